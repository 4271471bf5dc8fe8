/*
 * Static adapters over AccessibilityNodeInfo that take nodes typed as Object and cast them before
 * calling the matching framework method. Every call casts its argument, so anything other than an
 * AccessibilityNodeInfo throws ClassCastException, and a null node throws NullPointerException. A
 * node usually comes from obtain, is read or filled through the getters and setters, and is handed
 * back with recycle2, after which it must not be used again.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeInfoCompatIcs {
    public static Object obtain(final Object info) {
        // Returns a pool-backed copy of the given node, still typed as Object; the copy is
        // independent of the source and needs its own recycle2 call.
        return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)info);
    }

    public static void addAction2(final Object o, final int n) {
        ((AccessibilityNodeInfo)o).addAction(n);
    }

    public static void addChild2(final Object o, final View view) {
        ((AccessibilityNodeInfo)o).addChild(view);
    }

    public static int getActions2(final Object o) {
        // Returns all added actions as one bitmask; test a single action with a bitwise AND.
        return ((AccessibilityNodeInfo)o).getActions();
    }

    public static void getBoundsInParent2(final Object o, final Rect rect) {
        ((AccessibilityNodeInfo)o).getBoundsInParent(rect);
    }

    public static void getBoundsInScreen2(final Object o, final Rect rect) {
        ((AccessibilityNodeInfo)o).getBoundsInScreen(rect);
    }

    public static CharSequence getClassName2(final Object o) {
        return ((AccessibilityNodeInfo)o).getClassName();
    }

    public static CharSequence getContentDescription2(final Object o) {
        return ((AccessibilityNodeInfo)o).getContentDescription();
    }

    public static CharSequence getPackageName2(final Object o) {
        return ((AccessibilityNodeInfo)o).getPackageName();
    }

    public static CharSequence getText2(final Object o) {
        return ((AccessibilityNodeInfo)o).getText();
    }

    public static boolean isCheckable2(final Object o) {
        return ((AccessibilityNodeInfo)o).isCheckable();
    }

    public static boolean isChecked2(final Object o) {
        return ((AccessibilityNodeInfo)o).isChecked();
    }

    public static boolean isClickable2(final Object o) {
        return ((AccessibilityNodeInfo)o).isClickable();
    }

    public static boolean isEnabled2(final Object o) {
        return ((AccessibilityNodeInfo)o).isEnabled();
    }

    public static boolean isFocusable2(final Object o) {
        return ((AccessibilityNodeInfo)o).isFocusable();
    }

    public static boolean isFocused2(final Object o) {
        return ((AccessibilityNodeInfo)o).isFocused();
    }

    public static boolean isLongClickable2(final Object o) {
        return ((AccessibilityNodeInfo)o).isLongClickable();
    }

    public static boolean isPassword2(final Object o) {
        return ((AccessibilityNodeInfo)o).isPassword();
    }

    public static boolean isScrollable2(final Object o) {
        return ((AccessibilityNodeInfo)o).isScrollable();
    }

    public static boolean isSelected2(final Object o) {
        return ((AccessibilityNodeInfo)o).isSelected();
    }

    public static void setBoundsInParent2(final Object o, final Rect rect) {
        ((AccessibilityNodeInfo)o).setBoundsInParent(rect);
    }

    public static void setBoundsInScreen2(final Object o, final Rect rect) {
        ((AccessibilityNodeInfo)o).setBoundsInScreen(rect);
    }

    public static void setClassName2(final Object o, final CharSequence className) {
        ((AccessibilityNodeInfo)o).setClassName(className);
    }

    public static void setClickable2(final Object o, final boolean clickable) {
        ((AccessibilityNodeInfo)o).setClickable(clickable);
    }

    public static void setContentDescription2(final Object o, final CharSequence contentDescription) {
        ((AccessibilityNodeInfo)o).setContentDescription(contentDescription);
    }

    public static void setEnabled2(final Object o, final boolean enabled) {
        ((AccessibilityNodeInfo)o).setEnabled(enabled);
    }

    public static void setFocusable2(final Object o, final boolean focusable) {
        ((AccessibilityNodeInfo)o).setFocusable(focusable);
    }

    public static void setFocused2(final Object o, final boolean focused) {
        ((AccessibilityNodeInfo)o).setFocused(focused);
    }

    public static void setLongClickable2(final Object o, final boolean longClickable) {
        ((AccessibilityNodeInfo)o).setLongClickable(longClickable);
    }

    public static void setPackageName2(final Object o, final CharSequence packageName) {
        ((AccessibilityNodeInfo)o).setPackageName(packageName);
    }

    public static void setParent2(final Object o, final View view) {
        ((AccessibilityNodeInfo)o).setParent(view);
    }

    public static void setSelected2(final Object o, final boolean selected) {
        ((AccessibilityNodeInfo)o).setSelected(selected);
    }

    public static void setSource2(final Object o, final View view) {
        ((AccessibilityNodeInfo)o).setSource(view);
    }

    public static void recycle2(final Object o) {
		((AccessibilityNodeInfo)o).recycle();
    };
}
