/*
 * Casts an event source to AccessibilityNodeInfo and returns its view id resource name; any other
 * type throws ClassCastException.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class ViewIdResolver {
  public static String resourceName(Object eventSource) {
    return ((AccessibilityNodeInfo) eventSource).getViewIdResourceName();
  }
}
