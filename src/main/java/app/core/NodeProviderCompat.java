/*
 * Chooses when the class loads between two paths: an API 16 path that builds a platform
 * accessibility provider through NodeProviderBridge, and a base path that yields none. The
 * provider calls back into this object's getNodeInfo, performAction and findNodesByText,
 * unwrapping each compat node to its platform object with getImpl. The default methods report no
 * node, no handled action and no matches; a subclass overriding them changes what the provider
 * returns.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

public class NodeProviderCompat
{
	static class NodeProviderCompatBase implements NodeProviderCompatImpl
	{
		@Override public Object createProvider(NodeProviderCompat compat)
		{
			return null;
		}
	}

	static class NodeProviderCompatApi16 extends NodeProviderCompatBase
	{
		@Override public Object createProvider(final NodeProviderCompat compat)
		{
			return NodeProviderBridge.wrap(new NodeProviderBridge.NodeProviderHandler()
			{
				@Override public boolean performNodeAction(final int virtualId, final int action, final Bundle arguments)
				{
					return compat.performAction(virtualId, action, arguments);
				}

				@Override public List<Object> findNodesByText(final String text, final int virtualId)
				{
					final List<AccessibilityNodeInfoCompat> resultOfNativeCall = compat.findNodesByText(text, virtualId);
					// A null result passes through as null, not as an empty list.
					if (resultOfNativeCall == null) return null;
					final List<Object> result = new ArrayList<Object>();
					final int size = resultOfNativeCall.size();
					// Each compat node is replaced by its wrapped platform object, keeping the
					// order.
					for (int i = 0; i < size; i++)
						result.add(resultOfNativeCall.get(i).getImpl());
					return result;
				}

				@Override public Object getNodeInfo(final int virtualId)
				{
					final AccessibilityNodeInfoCompat resultOfNativeCall = compat.getNodeInfo(virtualId);
					if (resultOfNativeCall == null)
					{
						return null;
					}
					else
					{
						return resultOfNativeCall.getImpl();
					}
				}
			});
		}
	}

	interface NodeProviderCompatImpl
	{
		Object createProvider(NodeProviderCompat compat);
	}

	private final Object provider;

	private static NodeProviderCompatImpl impl;

	/**
	 * Selected once, when the class loads, from the running SDK level.
	 */
	static
	{
		if (android.os.Build.VERSION.SDK_INT >= 16) impl = new NodeProviderCompatApi16();
		else impl = new NodeProviderCompatBase();
	}

	public NodeProviderCompat()
	{
		// On API 16 and up, the provider's callbacks reach this instance, including subclass
		// overrides; below 16 the provider is null.
		provider = impl.createProvider(this);
	}

	/**
	 * Wraps an existing provider object without creating one.
	 */
	public NodeProviderCompat(final Object provider)
	{
		this.provider = provider;
	}

	public Object getProvider()
	{
		return provider;
	}

	public AccessibilityNodeInfoCompat getNodeInfo(final int virtualDescendantId)
	{
		return null;
	}

	public boolean performAction(final int virtualViewId, final int action, final Bundle arguments)
	{
		return false;
	}

	public List<AccessibilityNodeInfoCompat> findNodesByText(final String searched, final int virtualViewId)
	{
		return null;
	}
}
