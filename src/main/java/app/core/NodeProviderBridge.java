/*
 * Adapts a NodeProviderHandler to the platform AccessibilityNodeProvider. Each provider callback
 * is forwarded to the handler with the same virtual id, and the handler's Object results are cast
 * to the platform types. wrap returns the provider typed as Object.
 */
package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Bridge class to interact with {@link android.view.accessibility.AccessibilityNodeProvider}
 */
class NodeProviderBridge
{
	interface NodeProviderHandler
	{
		Object getNodeInfo(int virtualId);

		boolean performNodeAction(int virtualId, int action, Bundle arguments);

		List<Object> findNodesByText(String text, int virtualId);
	}

	public static Object wrap(final NodeProviderHandler handler)
	{
		return new AccessibilityNodeProvider()
		{
			@Override public final AccessibilityNodeInfo createAccessibilityNodeInfo(final int virtualViewId)
			{
				return (AccessibilityNodeInfo) handler.getNodeInfo(virtualViewId);
			}

			@Override public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(final String text, final int virtualViewId)
			{
				// Raw cast: every element the handler returns must be an AccessibilityNodeInfo, or
				// code reading the list fails with ClassCastException.
				return (List) handler.findNodesByText(text, virtualViewId);
			}

			@Override public final boolean performAction(final int virtualViewId, final int action, final Bundle arguments)
			{
				return handler.performNodeAction(virtualViewId, action, arguments);
			}
		};
	}
}
