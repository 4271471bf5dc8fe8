package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

/**
 * Alarms, notifications, installed packages, the network and the server address for the ad
 * library, update check and purchase reports.
 */
public final class AccountUtil {

	/**
	 * Manifest meta-data: "scheme://host:port" that replaces the scheme and host of every server
	 * URL; empty, the URLs stay as the code gives them.
	 */
	public static final String SERVER_SETTING = "app.core.server";

	public static String serverUrl(Context context, String url) {
		// If the package or its meta-data is missing, base stays null and the url is returned
		// unchanged.
		String base = null;
		try {
			Bundle settings = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			base = settings == null ? null : settings.getString(SERVER_SETTING);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (base == null || base.equals(""))
			return url;
		return base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	private static PendingIntent alarmIntent(Context context, int requestCode) {
		Intent intent = new Intent(context, AdReceiver.class);
		intent.putExtra("ALARM_RQ_CODE", requestCode);
		// The request code is also the PendingIntent's code, so each code names its own alarm.
		// With flags 0, an equal intent and code give back the matching PendingIntent, which is
		// how cancelAlarm finds it.
		return PendingIntent.getBroadcast(context, requestCode, intent, 0);
	}

	/**
	 * The alarm comes back as a broadcast to AdReceiver with the extra ALARM_RQ_CODE.
	 */
	public static void setAlarm(Context context, int requestCode, long atMillis) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With RTC_WAKEUP, atMillis is wall-clock time since the epoch and the alarm wakes the
		// device. Setting again with the same code replaces the earlier alarm.
		manager.set(AlarmManager.RTC_WAKEUP, atMillis, alarmIntent(context, requestCode));
	}

	public static void cancelAlarm(Context context, int requestCode) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(alarmIntent(context, requestCode));
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void showNotification(Context context, PendingIntent intent, String title, String text, int icon, String ticker, int id) {
		// Auto-cancel removes the notification when it is tapped. Posting again with the same id
		// replaces the earlier notification.
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title).setContentText(text)
				.setTicker(ticker).setContentIntent(intent).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	/**
	 * Manifest meta-data of the application, or null.
	 */
	public static String getMetaString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData != null ? info.metaData.getString(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isOnline(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static void openStore(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// NEW_TASK lets a context that is not an activity start the store screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The first Google account of the device, or "".
	 */
	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}
}
