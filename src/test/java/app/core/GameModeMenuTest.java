package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.SharedAssets;

import app.core.GameModes.GameMode;

import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class GameModeMenuTest {
	private MainActivity activity;
	private GameModeMenu records;

	@Before
	public void openRecords() throws Exception {
		activity = GameDriver.start();
		// Stored before the records screen opens, so it has them to show.
		GamePrefs.saveBestScore(activity, 42, GameMode.CLASSIC);
		GamePrefs.saveBestScore(activity, 7, GameMode.ONESHOT);
		GameDriver.tap(GameDriver.menuReady().recordButton.bounds);
		records = (GameModeMenu) GameDriver.switched();
	}

	@Test
	public void showsBestScorePerModeAndOneShotAsStage() {
		GameDriver.frame();
		assertTrue(GameDriver.texts.contains("42"));
		// ONESHOT's best is shown as a stage, not as a bare number.
		assertTrue(GameDriver.texts.contains("Stage 7"));
	}

	@Test
	public void bragSharesAnImageOfTheRecords() {
		GameDriver.tap(records.bragImage.bounds);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(activity.getString(R.string.share_via_msg), send.getStringExtra(Intent.EXTRA_TEXT));
		// The shared image must have been written to a non-empty file.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void backButtonReturnsToMenu() {
		// The back button is shared, so its bounds come from SharedAssets, not from the screen.
		GameDriver.tap(SharedAssets.backButton.bounds);
		assertTrue(GameActivity.screen instanceof MainMenuScreen);
	}
}
