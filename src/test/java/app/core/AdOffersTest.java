package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import com.obralin.fruitslash.MainActivity;
import com.obralin.gameframework.impl.GameActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The cross-promotion jobs through MainActivity, AdEntryPoint and AdManager against the stand-in
 * server on this machine (three ads; the first one's images are not downloaded yet when it is due).
 */
@RunWith(RobolectricTestRunner.class)
public class AdOffersTest {
	/**
	 * Package of the first ad in the stub list, the one offered first.
	 */
	private static final String MELON = "com.example.melondash";
	private AdServer server;
	private Context app;
	private ActivityController<MainActivity> controller;
	private NetworkInfo network;

	@Before
	public void setUp() throws Exception {
		server = new AdServer(new File("stubs/adserver"), 0);
		setServer(server.base());
		app = RuntimeEnvironment.getApplication();
		// Cleared so that no ad images from an earlier test count as downloaded.
		AdManager.libDir.mkdirs();
		for (File file : AdManager.libDir.listFiles())
			file.delete();
		// Statics outlive a test in the same process, so every flag the flows set is reset here.
		AdManager.appContext = null;
		AdManager.currentAd = null;
		OfferDialog.sShowing = false;
		DialogState.showing = false;
		AdEntryPoint.active = false;
		AdEntryPoint.reset();
		GameActivity.screen = null; // so the game starts afresh, ads and update check included
		// Gives every media source an empty info, so the game's MediaPlayer calls work under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Points the app at the stub server through the package's manifest meta-data.
	 */
	private void setServer(String base) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.obralin.fruitslash").applicationInfo.metaData.putString(AccountUtil.SERVER_SETTING, base);
	}

	/**
	 * Starts the game (the server names no newer version), waits for the ad list and brings up
	 * the first offer.
	 */
	private OfferDialog showOffer() throws Exception {
		server.answer("/vc.php", "{\"dmsg\": \"\", \"vc\": 1, \"nTitle\": \"\", \"nMsg\": \"\", \"nu\": 3}");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the startup downloads have ended, so the calls below see a finished ad list.
		waitFor(() -> !AdManager.adsFetching && !AdManager.levelFetching && !UpdateChecker.instance.downloading);
		MainActivity.reloadAds(); // the very first call never shows an offer
		MainActivity.reloadAds();
		// This second call would show the first ad, but its images are still missing.
		assertNull("no offer while its images are not downloaded", shown(OfferDialog.class));
		AdData melon = (AdData) AdManager.ads.get(0);
		waitFor(() -> AdManager.allFilesExist(melon.imageNames));
		MainActivity.reloadAds();
		// Runs main-looper posts due within a second, such as showing the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shown(OfferDialog.class);
	}

	/** The dialog of that kind on screen, or null. */
	private <T extends Dialog> T shown(Class<T> type) {
		// Dialogs stay in this list after dismissal, so isShowing filters out closed ones.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(dialog) && dialog.isShowing())
				return type.cast(dialog);
		}
		return null;
	}

	/** Claim Now closes the reward dialog. */
	private void claim() {
		RewardDialog reward = shown(RewardDialog.class);
		// The id the reward dialog gives its Claim Now view.
		reward.findViewById(7890).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(reward.isShowing());
	}

	private void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper so posted
		// results land.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition is still false after the wait.
		assertTrue(condition.call());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network is remembered on the first call, so going online again restores it.
		if (network == null)
			network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(online ? network : null);
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		// Robolectric keeps only the actions of a manifest receiver's filters, so a broadcast with
		// package data would reach no one: it is handed to the receiver the manifest names for it.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (receiver.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED))
				receiver.getBroadcastReceiver().onReceive(app, added);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void fireAlarm(int requestCode) throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			PendingIntent operation = alarm.operation;
			// Alarms are told apart by the request code of their PendingIntent.
			if (shadowOf(operation).getRequestCode() == requestCode) {
				operation.send();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// No alarm with that request code was scheduled.
		throw new AssertionError("no alarm " + requestCode);
	}

	private Notification notification(String title) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			// String.valueOf turns a missing title into "null", giving no match instead of a
			// NullPointerException.
			if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE))))
				return notification;
		}
		return null;
	}

	@Test
	public void offerAtStart() throws Exception {
		OfferDialog offer = showOffer();
		assertNotNull(offer);
		offer.findViewById(87455).performClick(); // Skip
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(offer.isShowing());

		// The ads take turns, each once its images are downloaded; other ads are skipped until Melon Dash is back.
		for (int i = 0; i < 100 && ((offer = shown(OfferDialog.class)) == null || !MELON.equals(offer.offer.packageName)); i++) {
			// Skips any other ad on screen. If Melon Dash is not back within 100 rounds, the steps
			// below fail.
			if (offer != null)
				offer.findViewById(87455).performClick();
			Thread.sleep(50);
			MainActivity.reloadAds();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		setOnline(false);
		// While offline, this button only raises the network alert; the offer stays up.
		offer.findViewById(87456).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("To Avail this offer Switch On your Network Connection.", shadowOf(alert).getMessage().toString());
		assertTrue(offer.isShowing());

		setOnline(true);
		// Online, the same button opens the market page, writes the package to the reward file and
		// closes the offer.
		offer.findViewById(87456).performClick();
		assertEquals(Uri.parse("market://details?id=" + MELON), shadowOf(controller.get()).getNextStartedActivity().getData());
		assertTrue(JsonUtils.FileStore.read(AdManager.rewardFile).contains(MELON));
		assertFalse(offer.isShowing());
	}

	@Test
	public void installRewardGivesAdFreeDays() throws Exception {
		showOffer().findViewById(87456).performClick();
		// Installing the promoted app after its click earns the reward.
		install(MELON);
		assertNotNull(shown(RewardDialog.class));
		MainActivity activity = controller.get();
		assertFalse("ads off during the 5 reward days", activity.canShowLevel1());
		claim();
		MainActivity.reloadAds();
		assertNull(shown(OfferDialog.class));

		// A timestamp six days back is past the five reward days.
		GamePrefs.setAdsTimestamp(activity, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6));
		assertTrue("ads back once the days ran out", activity.canShowLevel1());
	}

	@Test
	public void notificationsFromAlarms() throws Exception {
		showOffer().findViewById(87456).performClick();
		controller.pause().stop(); // sets the alarms; the game is in the background now

		fireAlarm(65476);
		assertNotNull(notification("Fruit Slash"));
		fireAlarm(65479);
		assertNotNull(notification("Fruit Slash Pro at half price"));

		install(MELON);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Thank You for downloading Melon Dash",
				shadowOf(manager).getNotification(12445).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		controller.start(); // the reward dialog waits for the game
		claim();
	}

	@Test
	public void updateCheck() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Fruit Slash 1.1 is out: new fruits and a sharper blade.", shadowOf(dialog).getMessage().toString());
		Button later = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(later.isEnabled());
		// The countdown is five seconds, well inside waitFor's ten.
		waitFor(() -> later.isEnabled()); // after the 5-second countdown
		assertEquals("Later", later.getText().toString());
		later.performClick();

		controller.pause().stop();
		fireAlarm(1487); // the periodic re-check, with the game in the background
		waitFor(() -> notification("Fruit Slash update") != null);
	}

	@Test
	public void adAnalytics() throws Exception {
		showOffer().findViewById(87456).performClick();
		install(MELON);
		claim();
		String events = "";
		// Analytics events are checked through the log lines under the FlurryAgent tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			events += item.msg + "\n";
		assertTrue(events, events.contains("Ad show=Melon Dash"));
		assertTrue(events, events.contains("Ad click=Melon Dash"));
		assertTrue(events, events.contains("Ad download=Melon Dash"));
	}

	@Test
	public void failedDownloadsEnd() throws Exception {
		setServer(server.base() + "/gone"); // every request is answered 404
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Passes only if every fetching flag clears even though all downloads failed.
		waitFor(() -> !AdManager.adsFetching && !AdManager.levelFetching && !UpdateChecker.instance.downloading);
	}

	@Test
	public void viewsKeptOverNewAdList() throws Exception {
		showOffer();
		int views = ((AdData) AdManager.ads.get(0)).viewCount;
		// Re-applies the same list file; the views counted so far must survive it.
		AdManager.applyConfig(app, new String(Files.readAllBytes(new File("stubs/adserver/fetch.json").toPath())));
		assertEquals(3, AdManager.ads.size());
		assertEquals(views, ((AdData) AdManager.ads.get(0)).viewCount);
	}

	@Test
	public void reminderForAdWithLink() throws Exception {
		showOffer();
		AdManager.adIndex = 1; // Berry Pop: opens a link, not installed, never shown
		controller.pause().stop();
		fireAlarm(65476);
		assertEquals("Pop the berries!", notification("Fruit Slash").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void imagesFromFiles() throws Exception {
		String url = server.base() + "/img/melon1"; // no extension
		assertEquals("melon1", FileNames.fileNameFromUrl(url));
		Files.copy(new File("stubs/adserver/img/melon1.png").toPath(), new File(AdManager.libDir, "melon1").toPath());
		// Counts this process's open file descriptors through /proc.
		int open = new File("/proc/self/fd").list().length;
		// After twenty loads, fewer than ten new descriptors means each load closes its file.
		for (int i = 0; i < 20; i++) {
			FileNames names = new FileNames();
			names.load(null, url);
			// Found in libDir under the name taken from the URL, without downloading.
			assertNotNull(names.memoryCache.get("melon1"));
		}
		assertTrue("files left open", new File("/proc/self/fd").list().length - open < 10);
	}
}
