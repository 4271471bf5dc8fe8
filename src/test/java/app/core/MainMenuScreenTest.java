package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.SharedAssets;
import android.view.View;

import com.obralin.fruitslash.InAppBillingActivity;
import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class MainMenuScreenTest {
	private MainActivity activity;
	private MainMenuScreen menu;

	@Before
	public void startGame() throws Exception {
		// Static and set by the rating test; cleared so every other test starts without it.
		PlayScreen.transitioning = false;
		activity = GameDriver.start();
		menu = GameDriver.menuReady();
		// Drops the activities started while the game opened, so each check sees only those the
		// test started.
		shadowOf(activity).clearNextStartedActivities();
	}

	@Test
	public void playLoadsSpritesBehindSpinnerThenOpensModes() {
		assertTrue(FruitSprites.initialized);
		assertEquals(View.GONE, menu.progressBar.getVisibility());
		// A tap beside every button changes nothing.
		GameDriver.tap(640, 20);
		// An extra frame gives the stray tap time to act before the check.
		GameDriver.frame();
		assertTrue(GameActivity.screen == menu && !menu.busy);
		GameDriver.tap(menu.playButton.bounds);
		assertTrue(GameDriver.switched() instanceof ModeSelectScreen);
	}

	@Test
	public void menuMusicPlaysAndSoundButtonStoresChoiceAndStopsOrStartsIt() {
		assertTrue(SharedAssets.menuMusic.mediaPlayer.isPlaying());
		GameDriver.tap(menu.soundButton.bounds);
		assertFalse(GamePrefs.isSoundEnabled(activity));
		assertFalse(SharedAssets.menuMusic.mediaPlayer.isPlaying());
		GameDriver.tap(menu.soundButton.bounds);
		assertTrue(GamePrefs.isSoundEnabled(activity));
		assertTrue(SharedAssets.menuMusic.mediaPlayer.isPlaying());
	}

	@Test
	public void shareOffersMessageToAppsOrToastsOffline() {
		// A copy of the play button's bounds, taken while the menu is first shown, for the tap
		// after the offline share.
		RectF play = new RectF(menu.playButton.bounds);
		GameDriver.tap(menu.shareButton.bounds);
		GameDriver.framesUntil(() -> !menu.busy);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.share_via_msg), send.getStringExtra(Intent.EXTRA_TEXT));

		// Every network is reported as disconnected, so sharing finds no connection.
		for (NetworkInfo network : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(false);
		GameDriver.tap(menu.shareButton.bounds);
		GameDriver.framesUntil(() -> !menu.busy);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The menu still works after the offline toast.
		GameDriver.tap(play);
		assertTrue(GameDriver.switched() instanceof ModeSelectScreen);
	}

	@Test
	public void recordsOpensRecordsScreen() {
		GameDriver.tap(menu.recordButton.bounds);
		assertTrue(GameDriver.switched() instanceof GameModeMenu);
	}

	@Test
	public void topFreeOpensDeveloperPageOnlyWithAStore() {
		GameDriver.tap(menu.moreAppsButton.bounds);
		GameDriver.framesUntil(() -> !menu.busy);
		// No activity handles the store's link yet, so nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A store activity that takes VIEW intents with the market scheme; once it is present, the
		// tap opens the developer page over https.
		ComponentName store = new ComponentName("market.app", "market.app.Store");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
		GameDriver.tap(menu.moreAppsButton.bounds);
		GameDriver.framesUntil(() -> !menu.busy);
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Games",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void getProOpensBillingUntilPurchased() {
		GameDriver.tap(menu.upgradeButton.bounds);
		GameDriver.framesUntil(() -> !menu.busy);
		assertEquals(InAppBillingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Once purchased, the button neither starts billing nor leaves the menu busy.
		GamePrefs.setPurchased(activity);
		GameDriver.tap(menu.upgradeButton.bounds);
		GameDriver.frame();
		assertFalse(menu.busy);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backClosesTheGame() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratingPromptEveryFourthReturnAfterARoundUntilRated() throws Exception {
		// Marks the returns below as returns from a round.
		PlayScreen.transitioning = true;
		// The counter goes from 3 to 4 on the first return, then back to 1 on the next, as the
		// loop expects.
		GamePrefs.setIntValue(activity, "pref", 3);
		for (int pref : new int[] { 4, 1 }) {
			GameDriver.tap(((MainMenuScreen) GameActivity.screen).recordButton.bounds);
			GameDriver.switched();
			activity.onBackPressed();
			GameDriver.menuReady();
			assertEquals(pref, GamePrefs.getIntValue(activity, "pref"));
		}
		RatingDialogFragment prompt = (RatingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
		((AlertDialog) prompt.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before checking which activity started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Rating sets "reviewok", which ends the prompts.
		assertTrue(GamePrefs.getFlag(activity, "reviewok"));
	}
}
