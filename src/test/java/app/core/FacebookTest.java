package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import app.core.GameModes.GameMode;

import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.StandInServer;
import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.R;
import com.obralin.gameframework.facebook.FacebookShare;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs on a 1280x768 dp landscape screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class FacebookTest {
	private MainActivity activity;

	@Before
	public void startGame() throws Exception {
		// Statics outlive a test: each run starts without a session.
		Session.setActiveSession(null);
		activity = GameDriver.start();
		GameDriver.menuReady();
		// Drops intents started during startup, so each test sees only the ones it triggers.
		shadowOf(activity).clearNextStartedActivities();
	}

	private static AlertDialog shownDialog() {
		// Idles first, so a dialog posted to the main looper is up before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs FacebookShare with the intent the game started. */
	private FacebookShare nextShare() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FacebookShare.class.getName(), intent.getComponent().getClassName());
		// Builds the share activity from that very intent, so its extras choose the action.
		return Robolectric.buildActivity(FacebookShare.class, intent).setup().get();
	}

	/** Answers the stand-in login screen: RESULT_OK logs in, RESULT_CANCELED is Back. */
	private static void logIn(FacebookShare share, int resultCode) {
		ShadowActivity.IntentForResult login = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(com.facebook.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Hands the result straight to the share activity; no login screen runs.
		shadowOf(share).receiveResult(login.intent, resultCode, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Connect on the first-run prompt of the main menu, then the login. */
	private void connect() {
		AlertDialog prompt = shownDialog();
		assertTrue(prompt instanceof ConnectFacebookDialog);
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		logIn(nextShare(), Activity.RESULT_OK);
	}

	private FacebookShare brag(int score) {
		GameOverScreen screen = new GameOverScreen(activity, GameMode.TIMEATTACK, score);
		activity.setScreen(screen);
		// Taps inside the button's bounds, going through the screen's touch path.
		GameDriver.tap(screen.bragButton.bounds);
		return nextShare();
	}

	/** The like dialog, once the user and page ids are fetched on a worker thread. */
	private static FacebookLikeDialog likeDialog(FacebookShare share) throws InterruptedException {
		FacebookLikeDialog like = null;
		// Polls up to 300 times at 10 ms, about three seconds, for the fragment tagged
		// "like_on_facebook".
		for (int i = 0; i < 300 && like == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			like = (FacebookLikeDialog) share.getSupportFragmentManager().findFragmentByTag("like_on_facebook");
		}
		// Null if the ids did not arrive in time.
		return like;
	}

	private static JSONObject lastPost() {
		List<JSONObject> feed = StandInServer.posts("me/feed");
		return feed.get(feed.size() - 1);
	}

	@Test
	public void connectLogsInPostsQuietlyThenStartsTheLikeFlow() throws Exception {
		// Counted first, since earlier tests may already have posted.
		int before = StandInServer.posts("me/feed").size();
		connect();
		// Connecting also sets the "show" flag, the one that keeps the prompt from returning.
		assertTrue(GamePrefs.isFlagSet(activity, "show"));
		assertEquals(before + 1, StandInServer.posts("me/feed").size());
		// This post goes out with no result dialog, unlike a brag.
		assertEquals("Addictive game", lastPost().getString("caption"));
		Intent like = shadowOf(activity).getNextStartedActivity();
		// The like flow then starts as another FacebookShare with LIKE_APP.
		assertEquals(FacebookShare.Action.LIKE_APP, like.getSerializableExtra("action"));
		assertEquals("examplestudio", like.getStringExtra("app_url_to_like"));
	}

	@Test
	public void mayBeLaterStoresTheAnswerAndIsNotAskedAgain() throws Exception {
		click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(GamePrefs.isFlagSet(activity, "show"));
		// Maybe Later starts no share activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Reset so that a prompt from the second menu visit would be the latest dialog.
		ShadowAlertDialog.reset();
		activity.setScreen(new MainMenuScreen(activity));
		GameDriver.menuReady();
		// No prompt this time, since the answer was stored.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void likePageDialogOpensOnThePageAndCloses() throws Exception {
		connect();
		FacebookShare share = nextShare();
		Dialog dialog = likeDialog(share).getDialog();
		assertTrue(dialog.isShowing());
		WebView page = dialog.findViewById(R.id.web_view_dialog_like_page);
		assertEquals("https://www.facebook.com/examplestudio", shadowOf(page).getLastLoadedUrl());
		dialog.findViewById(R.id.bt_close_dialog_like_page).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Closing the like dialog also finishes the share activity.
		assertTrue(share.isFinishing());
	}

	@Test
	public void likePageRunsTheLikeFlowToo() throws Exception {
		Intent intent = new Intent(activity, FacebookShare.class).putExtra("action", FacebookShare.Action.LIKE_PAGE)
				.putExtra("app_url_to_like", "examplestudio");
		FacebookShare share = Robolectric.buildActivity(FacebookShare.class, intent).setup().get();
		logIn(share, Activity.RESULT_OK);
		assertTrue(likeDialog(share).getDialog().isShowing());
	}

	@Test
	public void bragPostsTheScoreAndShowsSuccess() throws Exception {
		FacebookShare share = brag(12);
		logIn(share, Activity.RESULT_OK);
		assertEquals("I just got new score  12 in TIMEATTACK. Dare to beat my score.", lastPost().getString("caption"));
		AlertDialog result = shownDialog();
		assertEquals("Success", shadowOf(result).getTitle());
		assertEquals("Feed Successfully Posted To Timeline", shadowOf(result).getMessage());
		// OK on the success dialog finishes the share activity.
		click(result, DialogInterface.BUTTON_POSITIVE);
		assertTrue(share.isFinishing());
	}

	@Test
	public void bragOfflineShowsNoConnection() {
		// Every network reports disconnected, so the brag stops before any share activity starts.
		for (NetworkInfo network : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(false);
		GameOverScreen screen = new GameOverScreen(activity, GameMode.CLASSIC, 5);
		activity.setScreen(screen);
		GameDriver.tap(screen.bragButton.bounds);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelledLoginShowsPermissionNotGrantedAndPostsNothing() {
		int before = StandInServer.posts("me/feed").size();
		logIn(brag(3), Activity.RESULT_CANCELED);
		// Back on the login leaves the session closed with a failed login.
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
		assertEquals("Permission Not Granted", shadowOf(shownDialog()).getMessage());
		// A cancelled login posts nothing.
		assertEquals(before, StandInServer.posts("me/feed").size());
	}

	@Test
	public void continuingWithASavedTokenWithoutPublishAsksForItOnceThenPosts() throws Exception {
		// As saved by a login where the player declined publishing.
		ObjectOutputStream out = new ObjectOutputStream(activity.openFileOutput("facebook_access_token", 0));
		// Valid for an hour (3600000 ms), with an empty permission list, so publishing is not
		// granted.
		out.writeObject(new AccessTokenData("token", new Date(System.currentTimeMillis() + 3600000L), new Date(),
				new ArrayList<String>(), AccessTokenSource.WEB_VIEW));
		out.close();
		int before = StandInServer.posts("me/feed").size();
		FacebookShare share = brag(7);
		AlertDialog user = shownDialog();
		shadowOf(share).clearNextStartedActivities();
		// The negative button continues as the saved user.
		click(user, DialogInterface.BUTTON_NEGATIVE);
		logIn(share, Activity.RESULT_OK);
		// After that one login, which grants publishing, no further login is requested.
		assertNull(shadowOf(share).getNextStartedActivityForResult());
		assertEquals(before + 1, StandInServer.posts("me/feed").size());
	}

	@Test
	public void declinedPermissionShowsPermissionNotGrantedInsteadOfAskingAgain() {
		Intent intent = new Intent(activity, FacebookShare.class).putExtra("action", FacebookShare.Action.READ_SCORE)
				.putExtra("for_all_apps", true);
		FacebookShare share = Robolectric.buildActivity(FacebookShare.class, intent).setup().get();
		// The first result opens the session.
		logIn(share, Activity.RESULT_OK);
		// The second declines the further permission it asks for.
		logIn(share, Activity.RESULT_CANCELED);
		assertEquals("Permission Not Granted", shadowOf(shownDialog()).getMessage());
		// No third request follows the decline.
		assertNull(shadowOf(share).getNextStartedActivityForResult());
	}

	@Test
	public void savedLoginShowsTheUserWhoCanLogOut() {
		logIn(brag(1), Activity.RESULT_OK);
		// Closes the success dialog of the first brag.
		click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		// As after a restart: only the token file the login saved is left.
		Session.setActiveSession(null);

		FacebookShare share = brag(2);
		AlertDialog user = shownDialog();
		assertEquals("Currently Logged in as " + StandInServer.USER_NAME, shadowOf(user).getTitle());
		Session saved = Session.getActiveSession();
		// Positive logs out: the saved session closes and a new login starts.
		click(user, DialogInterface.BUTTON_POSITIVE);
		assertEquals(SessionState.CLOSED, saved.getState());
		assertFalse(Session.getActiveSession().isOpened());
		assertNotNull(shadowOf(share).getNextStartedActivityForResult());
	}
}
