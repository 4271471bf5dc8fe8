/*
 * Static entry points connect app lifecycle events and alarm broadcasts to the ad and update
 * subsystems. Most methods share one lazily created UpdateChecker.instance, which stays in place
 * until reset() clears it. onAppStart and onMainActivityCreate start update checks and ad
 * refreshes. scheduleReminder sets the update alarm under request code 1487. onAlarmReceived later
 * dispatches each fired alarm by its request code, first clearing that alarm's stored
 * shared-preference state and then acting on it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.provider.Settings.Secure;

import com.obralin.fruitslash.MainActivity;

import java.util.Random;

public final class AdEntryPoint {
	
	/**
	 * activate() sets this to true and deactivate() sets it to false. Nothing in this class reads
	 * it.
	 */
	public static boolean active;
	
	private static Random random = new Random();

	public static void init() {

	}

	public static void onAppStart(Context context) {

		// Several methods here repeat this lazy creation, so all of them share the first
		// UpdateChecker built with whatever context arrived first.
		if (UpdateChecker.instance == null) {
			UpdateChecker.instance = new UpdateChecker(context);
		}
		UpdateChecker updateChecker = UpdateChecker.instance;

		// updateAvailable is true when the configured versionCode is newer than the installed one.
		boolean updateAvailable = false;
		PackageInfo info = updateChecker.getInstalledPackageInfo();
		if (info != null) {
			int version = info.versionCode;
			if (updateChecker.config.latestVersionCode > version)
				updateAvailable = true;
		}

		// The download starts only when no newer version is configured and the success flag is
		// unset. For example, with installed 5 and configured 5, updateAvailable stays false, so a
		// false flag triggers startDownload().
		if (!(updateAvailable || updateChecker.getPrefs().getBoolean("DOWNLOAD_SUCCESSFULLY",
				false))) {
			updateChecker.startDownload();
		}

		// random.nextInt(5) gives 0 to 4, so the refresh delay is 0, 1000, 2000, 3000 or 4000 ms.
		AdManager.refresh(context, 1000 * random.nextInt(5));

	}

	public static void scheduleFromIntent(Context context, Intent intent) {
		AdManager.onPackageAdded(context, intent.getData());
	}

	public static void setAlarmEnabled(Context context, boolean isChecked) {
		AdManager.setEnabled(context, isChecked);
	}

	public static void onMainActivityStart(MainActivity activity) {

		// Once UpdateChecker.initialized is true, the activity start no longer shows the next ad.
		if (UpdateChecker.initialized) {
			return;
		}
		AdManager.showNextAd(activity);
	}

	public static void showInterstitial(MainActivity activity,
			MainActivity context, UpdateLevels levels) {

		AdManager.start(activity, context, levels);
	}

	public static void scheduleAlarms() {

		AdManager.scheduleAlarms();
	}

	public static void scheduleReminder(Context context) {
		if (UpdateChecker.instance == null) {
			UpdateChecker.instance = new UpdateChecker(context);
		}
		UpdateChecker updateChecker = UpdateChecker.instance;
		
		// Any earlier alarm with this request code is cancelled first, so at most one reminder
		// stays pending. That holds even when no new one is set below.
		AccountUtil.cancelAlarm(updateChecker.context, 1487);
		long lastTime = updateChecker.getPrefs().getLong("LAST_TIME", -1);
		// A stored value of -1 means no time was recorded, so no reminder is set. rescheduleAlarms
		// still runs in that case.
		if( lastTime != -1){
			//schedule notification
			AdConfig config = updateChecker.config;
			// A nextUpdate of 0 falls back to three days. That constant is int arithmetic
			// (259,200,000 ms), which still fits in an int.
			if (config.nextUpdate == 0){
				lastTime = lastTime + 1000 * 60 * 60 * 24 * 3;
			}else{
				// The long literal keeps the sum in long arithmetic. For example, a nextUpdate of
				// 2 adds 172,800,000 ms to lastTime.
				lastTime = lastTime + 1000L*60*60*24*config.nextUpdate;
			}
			AccountUtil.setAlarm(updateChecker.context, 1487, lastTime);
		}
		
		AdManager.rescheduleAlarms(context);
	}

	public static void onAlarmReceived(Context context, Intent intent) {

		// An intent without the extra reads as 0, which falls to the default case and does
		// nothing.
		switch (intent.getIntExtra("ALARM_RQ_CODE", 0)) {

		case 65474:
			// Each ad-related case first resets its stored alarm time to -1 and commits each
			// editor separately before acting.
			Editor prefs = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs.putLong("KEY_ALARM_AD_TIME", -1);
	        prefs.commit();
	        
	        Editor prefs1 = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs1.putBoolean("com.libxyz.KEY_ALARM_AD", true);
	        prefs1.commit();
	        
			// The pending flag is written even when offline. Only the fetch itself is skipped
			// without a connection.
			if (AccountUtil.isOnline(context) == false) {				
				return;
			}           
			AdManager.fetchAds(context, 1000 * random.nextInt(5));
			break;
			
		case 65475:
			Editor prefs2 = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs2.putLong("KEY_ALARM_AD_TIME", -1);
	        prefs2.commit();
	        
	        Editor prefs3 = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs3.putBoolean("com.libxyz.KEY_ALARM_INCENTIVE", true);
	        prefs3.commit();
			
			if (AccountUtil.isOnline(context) == false) {
				
				return;
			} 
			AdManager.fetchLevel(context, 1000 * random.nextInt(5));
			break;
			
		case 65476:
			Editor prefs4 = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs4.putLong("KEY_ALARM_AD_TIME", -1);
	        prefs4.commit();
	        
			AdManager.showPendingNotification(context);
			break;
			
		// This code matches the alarm set in scheduleReminder. Clearing ALARM_SET and
		// DOWNLOAD_SUCCESSFULLY lets checkForUpdate(true) run as if nothing were pending.
		case 1487:
			if (UpdateChecker.instance == null) {
				UpdateChecker.instance = new UpdateChecker(context);
			}
			UpdateChecker updateChecker = UpdateChecker.instance;
			Editor prefs1_1 = updateChecker.getPrefs().edit();
			prefs1_1.putBoolean("ALARM_SET", false);
			prefs1_1.commit();
			Editor prefs2_1 = updateChecker.getPrefs().edit();
			prefs2_1.putBoolean("DOWNLOAD_SUCCESSFULLY", false);
			prefs2_1.commit();

			updateChecker.checkForUpdate(true);
			break;
			
		// Request codes 65479 and 65480 both show the offer notification, but each one clears its
		// own stored alarm time.
		case 65479:
			Editor prefs5 = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs5.putLong("6_am_iap_discount_alarm_time", -1);
	        prefs5.commit();
	        
	        AdManager.showOfferNotification(context);
	        break;
	        
		case 65480:
			Editor prefs6 = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs6.putLong("7_pm_iap_discount_alarm_time", -1);
	        prefs6.commit();
	        
	        AdManager.showOfferNotification(context);
	        break;
	        
		// This case only clears the install-tracking time and flag. It shows nothing.
		case 65477:
			Editor prefs7 = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs7.putLong("KEY_LAST_APP_INSTALL_TIME", -1);
	        prefs7.commit();
	        
	        Editor prefs8 = context.getSharedPreferences("com.libxyz.SHARED_PREF",
					0).edit();
	        prefs8.putBoolean("com.libxyz.KEY_LAST_INSTALL_APP", false);
	        prefs8.commit();
	        
	        break;

		default:
			break;
		}
	}

	public static void onMainActivityCreate(MainActivity activity) {

		if (UpdateChecker.instance == null) {
			UpdateChecker.instance = new UpdateChecker(activity);
		}
		UpdateChecker updateChecker = UpdateChecker.instance;
		updateChecker.checkForUpdate(true);

	}

	public static String getAndroidId(Context context) {
		return Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);

	}

	public static void deactivate() {
		AdEntryPoint.active = false;
	}

	public static void activate(MainActivity activity) {
		AdEntryPoint.active = true;
		// The shared checker is repointed to the newest activity, so later calls through it use a
		// live context.
		if (UpdateChecker.instance != null) {
			UpdateChecker.instance.context = activity;
		}
		AdManager.onActivityStart(activity);
	}

	public static void reset() {
		// The next call that needs the checker builds a fresh one from its own context.
		UpdateChecker.instance = null;
		AdManager.clearStaticCache();
	}
}
