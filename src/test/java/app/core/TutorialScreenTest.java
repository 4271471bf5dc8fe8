package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.SharedAssets;

import com.obralin.fruitslash.InAppBillingActivity;
import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.notification.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class TutorialScreenTest {
	private MainActivity activity;
	private TutorialScreen popup;

	/** Out of credits, a mode button opens the popup. */
	@Before
	public void openPopup() throws Exception {
		activity = GameDriver.start();
		// Zero credits makes the mode button open the popup instead of a game.
		GamePrefs.setLevel(activity, 0);
		GameDriver.tap(GameDriver.menuReady().playButton.bounds);
		ModeSelectScreen modes = (ModeSelectScreen) GameDriver.switched();
		GameDriver.tap(modes.pipelineButton.bounds);
		popup = (TutorialScreen) GameDriver.switched();
	}

	@Test
	public void startsLivesReminderAndOkGoesToMenu() {
		// Key 1 is the lives reminder, which AlarmService schedules 30 minutes ahead.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, service.getIntExtra("key", 0));
		GameDriver.tap(SharedAssets.okButton.bounds);
		assertTrue(GameActivity.screen instanceof MainMenuScreen);
	}

	@Test
	public void buyProGoesToMenuAndOpensBilling() {
		GameDriver.tap(popup.buyProButton.bounds);
		// The menu is shown first, and the billing activity is started on top of it.
		assertTrue(GameActivity.screen instanceof MainMenuScreen);
		assertEquals(InAppBillingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
