package com.obralin.fruitslash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.SharedAssets;

import com.obralin.gameframework.impl.GameActivity;

import app.core.GameScreen;
import app.core.MainMenuScreen;
import app.core.PurchaseTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void pauseStopsTheMenuMusicResumeRestartsItDestroySchedulesTheReminderAndDropsBilling() {
		// Robolectric's MediaPlayer shadow needs media info for every data source; this supplies
		// empty info for all of them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// screen is static, so it is cleared to keep a screen left by another test from passing
		// for the menu.
		GameActivity.screen = null;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(PurchaseTracker.instance.session.helper != null);
		// The menu screen exists only after a frame has been drawn.
		GameActivity.gameLoop.drawFrame(new Canvas(Bitmap.createBitmap(1280, 768, Bitmap.Config.RGB_565)));
		assertTrue(GameActivity.screen instanceof MainMenuScreen);
		assertTrue(SharedAssets.menuMusic.mediaPlayer.isPlaying());

		controller.pause().stop();
		assertFalse(SharedAssets.menuMusic.mediaPlayer.isPlaying());
		controller.start().resume();
		assertTrue(SharedAssets.menuMusic.mediaPlayer.isPlaying());

		// Destroy must clear the static PurchaseTracker instance and start the key-2 reminder.
		controller.pause().stop().destroy();
		assertNull(PurchaseTracker.instance);
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("key", 0));
	}

	@Test
	public void recreatedActivityGetsItsOwnLoopAndANewScreenNotTheDisposedOne() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		GameActivity.gameLoop.drawFrame(new Canvas(Bitmap.createBitmap(1280, 768, Bitmap.Config.RGB_565)));
		GameScreen menu = GameActivity.screen;

		// gameLoop is static. After recreate it must belong to the new activity, and its screen
		// must not be the old, disposed one.
		controller.recreate();
		assertSame(controller.get(), GameActivity.gameLoop.getContext());
		assertNotSame(menu, GameActivity.screen);
	}
}
