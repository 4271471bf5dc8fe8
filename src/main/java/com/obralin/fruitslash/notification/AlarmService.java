package com.obralin.fruitslash.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.SlashReminderReceiver;

/**
 * Schedules the reminder named by the "key" extra (1: lives back in 30 minutes, 2: three days),
 * then stops.
 */
public class AlarmService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An intent without "key" passes 0, which names neither reminder.
		SlashReminderReceiver.scheduleReminder(this, intent.getIntExtra("key", 0));
		stopSelf();
		// Not restarted if killed, so onStartCommand never sees a redelivered null intent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
