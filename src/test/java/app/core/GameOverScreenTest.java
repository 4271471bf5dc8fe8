package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.core.GameModes.GameMode;

import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.notification.AlarmService;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class GameOverScreenTest {
	private MainActivity activity;

	@Before
	public void startGame() {
		activity = GameDriver.start();
	}

	/** Ends a round the way PlayScreen does. */
	private GameOverScreen gameOver(GameMode mode, int score) {
		// Drawn once, so texts holds this screen's frame.
		GameOverScreen screen = new GameOverScreen(activity, mode, score);
		activity.setScreen(screen);
		GameDriver.frame();
		return screen;
	}

	@Test
	public void showsResultSavesOnlyAHigherBestAndUsesACredit() {
		GamePrefs.saveBestScore(activity, 20, GameMode.CLASSIC);
		gameOver(GameMode.CLASSIC, 30);
		assertTrue(GameDriver.texts.contains("Score  30"));
		assertEquals(30, GamePrefs.getBestScore(activity, GameMode.CLASSIC));
		// Each game over uses one credit: 9 after this round, 8 after the next.
		assertEquals(9, GamePrefs.getLevel(activity));
		// A lower score leaves the stored best as it is.
		gameOver(GameMode.CLASSIC, 10);
		assertEquals(30, GamePrefs.getBestScore(activity, GameMode.CLASSIC));
		assertEquals(8, GamePrefs.getLevel(activity));
		gameOver(GameMode.ONESHOT, 3);
		assertTrue(GameDriver.texts.contains("Stage 3"));
	}

	@Test
	public void retryStartsARoundOrTheWaitPopupWithAReminder() {
		GameDriver.tap(gameOver(GameMode.SENSAI, 5).retryButton.bounds);
		assertTrue(GameActivity.screen instanceof PlayScreen);

		// This game over uses the last credit, so retry finds none: it shows the wait popup,
		// records a restriction time and starts AlarmService with "key" 1.
		GamePrefs.setLevel(activity, 1);
		GameDriver.tap(gameOver(GameMode.SENSAI, 5).retryButton.bounds);
		assertTrue(GameActivity.screen instanceof TutorialScreen);
		assertTrue(GamePrefs.getRestrictionTime(activity) > 0);
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, service.getIntExtra("key", 0));
	}

	@Test
	public void homeGoesToModes() {
		// A tap beside every button changes nothing.
		GameOverScreen screen = gameOver(GameMode.PIPELINE, 4);
		GameDriver.tap(640, 10);
		assertTrue(GameActivity.screen == screen);
		GameDriver.tap(screen.homeButton.bounds);
		assertTrue(GameActivity.screen instanceof ModeSelectScreen);
	}

	@Test
	public void bragPostsTheScoreToFacebook() {
		GameDriver.tap(gameOver(GameMode.TIMEATTACK, 12).bragButton.bounds);
		Intent post = shadowOf(activity).getNextStartedActivity();
		assertEquals(FacebookShare.class.getName(), post.getComponent().getClassName());
		// The caption has two spaces before the score and names the mode by its enum name.
		assertEquals("I just got new score  12 in TIMEATTACK. Dare to beat my score.", post.getStringExtra("caption"));
	}
}
