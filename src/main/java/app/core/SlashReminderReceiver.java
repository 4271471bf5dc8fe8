/*
 * Schedules reminder alarms and posts a notification when one fires. scheduleReminder registers a
 * wakeup alarm with AlarmManager that broadcasts back to this receiver with a "key" extra.
 * onReceive reads that key, builds a notification whose big text depends on it, and posts it. It
 * then stops AlarmService with an intent carrying the matching key.
 */
package app.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.R;
import com.obralin.fruitslash.notification.AlarmService;

import java.util.Calendar;

public class SlashReminderReceiver extends BroadcastReceiver {
	private final long longDelayMs = 259200000L;

	private Context context;

	private final long shortDelayMs = 1800000L;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A missing extra gives 0, which matches neither case, so only the shared title and text
		// are shown. The else branch below then stops the service with key 2.
		int key = intent.getIntExtra("key", 0);

		// The request code is the key, so each key owns its own pending intent. Cancel-current
		// replaces an older one for the same key.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, key, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_CANCEL_CURRENT);

		Notifications.Builder notificationBuilder = new Notifications.Builder(context);

		notificationBuilder.setIcon(R.drawable.icon);
		notificationBuilder.setTitle("Fruit Slash");
		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setText("You are being missed.");
		notificationBuilder.setAutoCancel(true);

		switch (key) {
			case 1 :
				GamePrefs.setLevel(context, 5);
				notificationBuilder.setBigText("Your lives are back. Go slash\'em now!.");
				break;
			case 2 :
				notificationBuilder.setBigText("Fruits are waiting for you. Go & Cut them now.");
		}

		// The notification is posted with the package name as tag and the key as id, so a later
		// reminder with the same key replaces the earlier one.
		Notification notification = notificationBuilder.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(context.getPackageName(), key,
				notification);

		if (key == 1) {
			Intent stopIntent = new Intent(this.context, AlarmService.class);
			stopIntent.putExtra("key", 1);
			this.context.stopService(stopIntent);
		} else {
			Intent stopIntent = new Intent(this.context, AlarmService.class);
			stopIntent.putExtra("key", 2);
			this.context.stopService(stopIntent);
		}

	}

	public static void scheduleReminder(Context context, int type) {
		Intent intent = new Intent(context, SlashReminderReceiver.class);
		PendingIntent pendingIntent = null;
		long triggerTime = 0;

		switch (type) {
			case 1 :
				intent.putExtra("key", 1);
				// 1800000 ms is 30 minutes. The one-shot flag lets this pending intent be used
				// only once.
				triggerTime = Calendar.getInstance().getTimeInMillis() + 1800000L;
				pendingIntent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_ONE_SHOT);
				break;
			case 2 :
				intent.putExtra("key", 2);
				// 259200000 ms is 72 hours, or three days. Cancel-current replaces any pending
				// intent already registered for request code 2.
				triggerTime = Calendar.getInstance().getTimeInMillis() + 259200000L;
				pendingIntent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
	}
}
