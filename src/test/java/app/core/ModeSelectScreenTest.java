package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obralin.fruitslash.MainActivity;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class ModeSelectScreenTest {
	private MainActivity activity;

	@Before
	public void startGame() throws Exception {
		activity = GameDriver.start();
	}

	/** Play on the main menu. */
	private ModeSelectScreen modes() throws Exception {
		GameDriver.tap(GameDriver.menuReady().playButton.bounds);
		return (ModeSelectScreen) GameDriver.switched();
	}

	@Test
	public void eachModeButtonStartsARound() throws Exception {
		ModeSelectScreen modes = modes();
		for (int i = 0; i < 5; i++) {
			// Read anew on each pass, since modes is replaced by a fresh screen.
			Sprite[] buttons = { modes.classicButton, modes.timeAttackButton, modes.sensaiButton,
					modes.pipelineButton, modes.oneShotButton };
			GameDriver.tap(buttons[i].bounds);
			assertTrue(GameDriver.switched() instanceof PlayScreen);
			// A new screen, not the back button, brings back the mode list.
			activity.setScreen(modes = new ModeSelectScreen(activity));
		}
	}

	@Test
	public void outOfCreditsShowsWaitOrBuyPopupUnlessPurchased() throws Exception {
		// No credits left.
		GamePrefs.setLevel(activity, 0);
		ModeSelectScreen modes = modes();
		// A tap beside every button changes nothing.
		GameDriver.tap(640, 740);
		GameDriver.frame();
		assertSame(modes, GameActivity.screen);
		GameDriver.tap(modes.classicButton.bounds);
		// Without credits, a mode button opens TutorialScreen as the wait popup.
		assertTrue(GameDriver.switched() instanceof TutorialScreen);

		GamePrefs.setPurchased(activity);
		activity.setScreen(modes = new ModeSelectScreen(activity));
		GameDriver.tap(modes.classicButton.bounds);
		assertTrue(GameDriver.switched() instanceof PlayScreen);
	}

	@Test
	public void creditsComeBackThirtyMinutesAfterTheyRanOut() throws Exception {
		GamePrefs.setLevel(activity, 0);
		// 29 minutes after running out is too soon; at 30 minutes the credits refill to 5.
		GamePrefs.setRestrictionTime(activity, System.currentTimeMillis() - 29 * 60000L);
		modes();
		assertEquals(0, GamePrefs.getLevel(activity));
		GamePrefs.setRestrictionTime(activity, System.currentTimeMillis() - 30 * 60000L);
		// Constructing a ModeSelectScreen applies the refill check.
		activity.setScreen(new ModeSelectScreen(activity));
		assertEquals(5, GamePrefs.getLevel(activity));
	}

	@Test
	public void backButtonAndBackKeyReturnToMenu() throws Exception {
		modes();
		GameDriver.tap(android.support.v4.app.SharedAssets.backButton.bounds);
		assertTrue(GameActivity.screen instanceof MainMenuScreen);
		activity.setScreen(new ModeSelectScreen(activity));
		activity.onBackPressed();
		assertTrue(GameActivity.screen instanceof MainMenuScreen);
	}
}
