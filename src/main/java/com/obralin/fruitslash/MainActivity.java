/*
 * Hosts the game and wires ads and billing around it. createScreen, run from
 * GameActivity.onCreate, stores the display size in Dimensions, stops AlarmService, sets up the ad
 * offers and the PurchaseTracker singleton, and returns the first screen. Lifecycle hooks forward
 * to AdEntryPoint; onDestroy restarts AlarmService, disposes the billing helper and clears the
 * singleton. Ad-free state lives in GamePrefs: showRewardItems writes a day count, a start time
 * and a cleared wait flag, and shouldShowAds reads them back and resets them once the count is
 * passed. All three canShowLevel methods return what shouldShowAds returns.
 */
package com.obralin.fruitslash;

import android.content.Intent;
import android.util.DisplayMetrics;

import com.obralin.fruitslash.notification.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.core.AdData;
import app.core.AdEntryPoint;
import app.core.AssetLoaderScreen;
import app.core.BillingService;
import app.core.BillingSession;
import app.core.Dimensions;
import app.core.EventLogger;
import app.core.FruitSprites;
import app.core.GamePrefs;
import app.core.PurchaseTracker;
import core.SkuItem;
import app.core.SlashReminderReceiver;
import app.core.UpdateLevels;

public class MainActivity extends GameActivity implements BillingService {

	private static MainActivity instance;
	private UpdateLevels adConfig;
	private final String sku = "target";

	@Override
	public final AssetLoaderScreen createScreen() {

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Dimensions.bounds.width = metrics.widthPixels;
		Dimensions.bounds.height = metrics.heightPixels;
		// Halving by shift, so a display 1080 pixels wide gives centerX 540.
		Dimensions.bounds.centerX = metrics.widthPixels >> 1;
		Dimensions.bounds.centerY = metrics.heightPixels >> 1;
		Dimensions.bounds.right = metrics.widthPixels;
		Dimensions.bounds.bottom = metrics.heightPixels;

		Intent service = new Intent(this.activity.getBaseContext(), AlarmService.class);
		service.putExtra("key", 2);
		// AlarmService is stopped while the game runs and started again, with the same extra, in
		// onDestroy.
		this.activity.stopService(service);

		AdEntryPoint.onMainActivityCreate(this);
		instance = this;
		// Ad-free offer texts, fields separated by '|'
		adConfig = new UpdateLevels(
				"5|5|Get Pro Version Free|Get Pro Version Free|Download Now & Enjoy 5 Days of Ad-Free version."
				        + "| & Enjoy 5 Days of Ad-Free version."
				        + "|Thank You for downloading <br>"
				        + "APP_NAME"
				        + ".<br>"
				        + "You are rewarded a 5 Days Ad-Free Version.|"
				        + "Thank You for downloading <br>"
				        + "APP_NAME"
				        + " and completing the action.<br>"
				        + "You are rewarded a 10 Days Ad-Free Version.",
				        "2|3|Get Pro Version Free|Get Pro Version Free|Download Now & Enjoy 2 Days of Ad-Free version."
				                + "| & Enjoy 3 Days of Ad-Free version."
				                + "|Thank You for downloading <br>"
				                + "APP_NAME"
				                + ".<br>"
				                + "You are rewarded a 2 Days Ad-Free Version.|"
				                + "Thank You for downloading <br>"
				                + "APP_NAME"
				                + " and completing the action.<br>"
				                + "You are rewarded a 5 Days Ad-Free Version.",
				        "1|2|Get Pro Version Free|Get Pro Version Free|Download Now & Enjoy 1 Day of Ad-Free version."
				                + "| & Enjoy 2 Days of Ad-Free version."
				                + "|Thank You for downloading <br>"
				                + "APP_NAME"
				                + ".<br>"
				                + "You are rewarded a 1 Day Ad-Free Version.|"
				                + "Thank You for downloading <br>"
				                + "APP_NAME"
				                + " and completing the action.<br>"
				                + "You are rewarded a 3 Days Ad-Free Version.",
				7);

		// This activity fills both roles, so the ad code can call back into canShowLevel1-3, the
		// onAd callbacks and showRewardItems.
		AdEntryPoint.showInterstitial(this, this, adConfig);
		// The result is ignored; the call is made for its side effect of resetting an elapsed
		// ad-free period in GamePrefs before ads start.
		shouldShowAds();
		AdEntryPoint.onMainActivityStart(instance);

		ArrayList<SkuItem> items = new ArrayList<SkuItem>();
		SkuItem item = new SkuItem("target");
		items.add(item);

		if (PurchaseTracker.instance == null) {
			PurchaseTracker.instance = new PurchaseTracker();
		}
		PurchaseTracker tracker = PurchaseTracker.instance;
		// No ActionListener is given here, unlike InAppBillingActivity, which attaches itself as
		// one.
		tracker.attach(this, null, getResources().getString(R.string.base64id), items);

		return new AssetLoaderScreen(this);
	}

	public static void reloadAds() {
		// Uses the static instance set in createScreen, which is null before the first
		// createScreen.
		AdEntryPoint.onMainActivityStart(instance);
	}

	@Override
	public void onStart() {

		super.onStart();
		AdEntryPoint.activate(this);
	}

	@Override
	public void onPause() {

		super.onPause();
		AdEntryPoint.scheduleAlarms();
	}

	@Override
	public void onDestroy() {
		Intent service = new Intent(this.activity.getBaseContext(), AlarmService.class);
		service.putExtra("key", 2);
		// Started before super.onDestroy, which disposes the current screen.
		this.activity.startService(service);
		super.onDestroy();

		AdEntryPoint.reset();
		if (PurchaseTracker.instance != null) {
			BillingSession session = PurchaseTracker.instance.session;
			if (session.helper != null) {
				// Failures from dispose are ignored so that the helper and the singleton below are
				// still cleared.
				try {
					session.helper.dispose();
				} catch (Exception e) {
				}
			}
			session.helper = null;
			// The next createScreen or InAppBillingActivity then builds and attaches a fresh
			// tracker.
			PurchaseTracker.instance = null;
		}
	}

	@Override
	public void onStop() {

		super.onStop();
		AdEntryPoint.deactivate();
	}

	@Override
	public void onDetachedFromWindow() {

		// Static sprite state survives only across configuration changes, not a real finish.
		if (isFinishing()) {
			FruitSprites.initialized = false;
			screen = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	public final boolean canShowLevel1() {

		return shouldShowAds();
	}

	@Override
	public final boolean canShowLevel2() {

		return shouldShowAds();
	}

	@Override
	public final boolean canShowLevel3() {

		return shouldShowAds();
	}

	private boolean shouldShowAds() {
		// Ads stay on while the wait flag is set, without checking the timestamp.
		if (GamePrefs.isWait(activity)) {
			return true;
		}

		long timestamp = GamePrefs.getAdsTimestamp(activity);
		boolean expired = expireAdFree(activity, timestamp);

		return !expired;
	}

	@Override
	public final void onAdClicked(final AdData ad) {
		EventLogger.putParam("Ad click", ad.appName);
		EventLogger.logEvent("MAIN_SCREEN");
	}

	@Override
	public final void onAdShown(final AdData ad) {
		EventLogger.putParam("Ad show", ad.appName);
		EventLogger.logEvent("MAIN_SCREEN");
	}

	@Override
	public final void onRewardShown(final AdData ad) {
		EventLogger.putParam("Ad download", ad.appName);
		EventLogger.logEvent("MAIN_SCREEN");

	}

	/**
	 * Returns true while the period is running and false once it has run out, after resetting
	 * GamePrefs; shouldShowAds inverts this. With an ads time of 5, a timestamp 3 days back
	 * returns true and ads stay off, while a timestamp 6 days back resets the time to 0, sets
	 * wait, enables the alarm and returns false.
	 */
	private static boolean expireAdFree(final GameActivity activity, Long timestamp) {
		long current = System.currentTimeMillis();
		long diff = current - timestamp;
		long days = TimeUnit.MILLISECONDS.toDays(diff);

		// toDays rounds down and the test is strict, so at exactly 5 whole days of a 5-day period
		// this still returns true.
		if (((int) days) > GamePrefs.getAdsTime(activity)) {
			GamePrefs.setAdsTime(activity, 0);
			GamePrefs.setWait(activity, true);
			AdEntryPoint.setAlarmEnabled(activity, true);
			return false;
		}
		return true;
	}

	@Override
	public final void showRewardItems(String[] skus) {
		// Non-numeric SKUs are skipped, so {"2","3","x"} gives 5 days. An empty array gives 0,
		// which still reads as running until a whole day has passed.
		int accumulator = 0;
		for (String sku : skus) {
			try {
				accumulator = accumulator + Integer.parseInt(sku);
			} catch (NumberFormatException e) {
			}
		}
		long start = System.currentTimeMillis();
		GamePrefs.setAdsTimestamp(this, start);
		GamePrefs.setAdsTime(activity, accumulator);
		GamePrefs.setWait(activity, false);
		AdEntryPoint.setAlarmEnabled(activity, false);
	}
}
