/*
 * Static adapters for the JellyBean-level AccessibilityNodeInfo accessors, taking the node as
 * Object and casting it on every call, so a non-node argument throws ClassCastException.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeInfoCompatJellyBean {
    public static boolean isVisibleToUser2(final Object o) {
        return ((AccessibilityNodeInfo)o).isVisibleToUser();
    }

    public static void setVisibleToUser2(final Object o, final boolean visibleToUser) {
        ((AccessibilityNodeInfo)o).setVisibleToUser(visibleToUser);
    }

    public static void setMovementGranularities2(final Object o, final int movementGranularities) {
        ((AccessibilityNodeInfo)o).setMovementGranularities(movementGranularities);
    }

    public static int getMovementGranularities2(final Object o) {
        return ((AccessibilityNodeInfo)o).getMovementGranularities();
    }

    public static boolean isAccessibilityFocused2(final Object o) {
        // Reports accessibility focus, which is separate from the input focus that isFocused2
        // reads.
        return ((AccessibilityNodeInfo)o).isAccessibilityFocused();
    }

    public static void setAccessibilityFocused2(final Object o, final boolean accessibilityFocused) {
        ((AccessibilityNodeInfo)o).setAccessibilityFocused(accessibilityFocused);
    }

}
