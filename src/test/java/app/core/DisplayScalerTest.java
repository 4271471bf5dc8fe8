package app.core;

import static org.junit.Assert.assertEquals;

import com.obralin.fruitslash.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowViewConfiguration;

/** A device with soft navigation keys (no permanent menu key) gets the layout of its screen's aspect ratio. */
@RunWith(RobolectricTestRunner.class)
public class DisplayScalerTest {
	@Before
	public void softKeys() {
		// Set before each test, since the folder choice checked here needs soft keys.
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
	}

	@After
	public void menuKey() {
		// Restored because the shadow's setting is static and would leak into later tests.
		ShadowViewConfiguration.setHasPermanentMenuKey(true);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-mdpi")
	public void sixteenByNineScreenUsesItsOwnFolder() {
		// Only the constructor runs; the activity is created but not started.
		new DisplayScaler(Robolectric.buildActivity(MainActivity.class).get());
		assertEquals("images_16_9", DisplayScaler.assetFolder);
		// The scale expected for this 640x360 dp screen.
		assertEquals(0.5f, DisplayScaler.uiScale, 0.001f);
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp-land-mdpi")
	public void threeByTwoScreenUsesItsOwnFolder() {
		new DisplayScaler(Robolectric.buildActivity(MainActivity.class).get());
		assertEquals("images_3_2", DisplayScaler.assetFolder);
	}
}
