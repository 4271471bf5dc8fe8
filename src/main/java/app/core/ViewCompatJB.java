package app.core;

import android.view.View;
import android.view.ViewParent;

/**
 * Static pass-throughs to View methods, letting callers use one helper class for invalidation,
 * animation posting and accessibility.
 */
class ViewCompatJB {
    ViewCompatJB() {
    }

    public static void postInvalidateOnAnimation(View view) {
        // Invalidates on the next animation frame rather than immediately.
        view.postInvalidateOnAnimation();
    }

    public static void postInvalidateOnAnimation(View view, int l, int t, int r, int b) {
        // Only the rectangle from (l, t) to (r, b) is redrawn, on the next animation frame.
        view.postInvalidateOnAnimation(l, t, r, b);
    }

    /**
     * The runnable runs on the UI thread at the next animation frame.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    /**
     * mode is one of View's IMPORTANT_FOR_ACCESSIBILITY constants.
     */
    public static void setImportantForAccessibility(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    /**
     * The nearest ancestor that matters for accessibility; parents in between may be skipped.
     */
    public static ViewParent getParentForAccessibility(View view) {
        return view.getParentForAccessibility();
    }
}
