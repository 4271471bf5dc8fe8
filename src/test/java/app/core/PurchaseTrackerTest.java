package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.SharedAssets;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingHelper;
import com.obralin.fruitslash.InAppBillingActivity;
import com.obralin.fruitslash.MainActivity;

import java.io.File;
import java.util.Map;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test starts from a fresh game opened on the purchase screen; the tests differ only in the
 * button tapped and in the answer queued beforehand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class PurchaseTrackerTest {
	private MainActivity game;
	private InAppBillingActivity screen;

	/** Get Pro on the main menu opens the purchase screen. */
	@Before
	public void openPurchaseScreen() throws Exception {
		game = GameDriver.start();
		MainMenuScreen menu = GameDriver.menuReady();
		GameDriver.tap(menu.upgradeButton.bounds);
		// The intent is read only after the menu stops being busy; read any earlier, there may be
		// no started activity yet.
		GameDriver.framesUntil(() -> !menu.busy);
		// Robolectric records the started activity without launching it, so the screen is built
		// from that intent and keeps its extras.
		Intent intent = shadowOf(game).getNextStartedActivity();
		screen = Robolectric.buildActivity(InAppBillingActivity.class, intent).setup().get();
	}

	@After
	public void clearServer() {
	}

	/**
	 * Taps the centre of bounds on the screen's root view, then idles the main looper so that
	 * posted work, such as a dialog, has run before the caller asserts.
	 */
	private void tap(RectF bounds) {
		long now = SystemClock.uptimeMillis();
		ViewGroup content = screen.findViewById(android.R.id.content);
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyEndsUnpaidWithErrorDialogAndNothingStored() {
		// With no paid answer queued, buying ends in the error dialog.
		tap(SharedAssets.okButton.bounds);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Purchase could not be completed at this time. Please try again later.",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertFalse(GamePrefs.isPurchased(game));
	}

	@Test
	public void laterClosesTheScreen() {
		tap(SharedAssets.laterButton.bounds);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void paidAnswerStoresThePurchase() {
		// Queues a paid answer for the next purchase only.
		BillingHelper.answerPaidOnce();
		tap(SharedAssets.okButton.bounds);
		assertTrue(GamePrefs.isPurchased(game));
	}

	/** Long press on the error dialog's OK reports to the server; only its grant stores the purchase. */
	@Test
	public void inHouseReportGrantsOnlyOnTheServersGrant() throws Exception {
		AdServer server = new AdServer(new File("stubs/adserver"), 0);
		// Points the app's SERVER_SETTING meta-data at this server so the report is sent here.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.obralin.fruitslash").applicationInfo.metaData.putString(AccountUtil.SERVER_SETTING, server.base());
		try {
			tap(SharedAssets.okButton.bounds);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performLongClick();
			// The report arrives without the looper being idled, so it is polled for at most 300 ×
			// 10 ms, about 3 s. If nothing came, get(0) below fails.
			for (int i = 0; i < 300 && server.sent("/iap.php").isEmpty(); i++) {
				Thread.sleep(10);
			}
			Map<String, String> report = server.sent("/iap.php").get(0);
			assertEquals("inhouse", report.get("rt"));
			assertEquals("target", report.get("sku"));
			// Gives the server's first answer time to arrive and be handled; without this wait,
			// assertFalse could pass before the reply is processed.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(GamePrefs.isPurchased(game));

			// From here the server grants sku "target", so the second report must store the
			// purchase.
			server.answer("/iap.php", "{\"usid\": \"\", \"sku_id\": \"target\", \"result\": 1}");
			tap(SharedAssets.okButton.bounds);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performLongClick();
			// Idles on every round so that the grant's main-thread work can run.
			for (int i = 0; i < 300 && !GamePrefs.isPurchased(game); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(GamePrefs.isPurchased(game));
		} finally {
			// Stops the server even when an assertion fails.
			server.stop();
		}
	}
}
