package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.SharedAssets;

import com.obralin.fruitslash.MainActivity;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Startup shows the loader screen with the shared assets loaded; one frame moves on to the main
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetLoaderScreenTest {

	@Test
	public void loadsTheSharedAssetsThenOpensTheMainMenuOnTheFirstFrame() {
		// Empty media info for every source, so music loading works under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Cleared so the game starts afresh rather than reusing an earlier test's screen.
		GameActivity.screen = null;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(GameActivity.screen instanceof AssetLoaderScreen);
		assertNotNull(SharedAssets.backButton);
		assertNotNull(SharedAssets.clickSound);
		assertNotNull(SharedAssets.menuMusic);
		assertNotNull(SharedAssets.font);
		// Runs one frame directly on a bitmap canvas, without the frame thread.
		GameActivity.gameLoop.drawFrame(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertTrue(GameActivity.screen instanceof MainMenuScreen);
		// Pausing stops the frame thread.
		controller.pause();
	}
}
