package app.core;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform's accessibility provider made by NodeProviderCompat, asked as an accessibility
 * service asks it.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeProviderCompatTest {
	@Test
	public void textSearchOnAProviderWithNoNodesFindsNone() {
		final AccessibilityNodeProvider provider = (AccessibilityNodeProvider) new NodeProviderCompat().getProvider();
		// View.NO_ID starts the search at the host view; a provider with no nodes returns null,
		// not an empty list.
		assertNull(provider.findAccessibilityNodeInfosByText("Play", View.NO_ID));
	}
}
