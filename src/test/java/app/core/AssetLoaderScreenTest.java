package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.fruitslash.MainActivity;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AssetLoaderScreenTest {

	@Test
	public void loadsTheSharedAssetsThenOpensTheMainMenuOnTheFirstFrame() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		GameActivity.screen = null;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(GameActivity.screen instanceof AssetLoaderScreen);
		assertNotNull(FragmentActivity$2.ˋ);
		assertNotNull(FragmentActivity$2.ʼ);
		assertNotNull(FragmentActivity$2.ͺ);
		assertNotNull(FragmentActivity$2.ˈ);
		GameActivity.gameLoop.drawFrame(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertTrue(GameActivity.screen instanceof MainMenuScreen);
		controller.pause();
	}
}
