package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Hands the ad library's broadcasts to AdEntryPoint: installed packages, boot, network changes,
 * and the alarms that AccountUtil.setAlarm sets.
 */
public final class AdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
			AdEntryPoint.scheduleFromIntent(context, intent);
		else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
			AdEntryPoint.scheduleReminder(context);
		else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			AdEntryPoint.onAppStart(context);
		else
			AdEntryPoint.onAlarmReceived(context, intent);
	}
}
