package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.notification.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SlashReminderReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Runs the AlarmService start and returns the alarm it set. */
	private ShadowAlarmManager.ScheduledAlarm remind(Intent start) {
		// Flags 0, start id 1. After setting its alarm, the service must stop itself.
		AlarmService service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	@Test
	public void livesReminderComesInHalfAnHourRestoresCreditsAndOpensTheGame() {
		// Level 0 means out of credits; the receiver is expected to bring it back to 5.
		GamePrefs.setLevel(context, 0);
		long now = System.currentTimeMillis();
		ShadowAlarmManager.ScheduledAlarm alarm = remind(new Intent(context, AlarmService.class).putExtra("key", 1));
		// 1800000 ms is 30 minutes. The 5000 ms tolerance covers the time between reading now and
		// scheduling the alarm.
		assertEquals(now + 1800000L, alarm.getTriggerAtMs(), 5000.0);
		new SlashReminderReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
		// The default of 10 differs from 5, so the test fails if nothing was written.
		assertEquals(5, context.getSharedPreferences("fruitslash", 0).getInt("levelkey", 10));
		Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(context.getPackageName(), 1);
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void missedYouReminderComesThreeDaysAfterTheGameCloses() {
		// Destroying the game starts AlarmService with key 2.
		GameDriver.start().onDestroy();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(2, start.getIntExtra("key", 0));
		long now = System.currentTimeMillis();
		// 259200000 ms is 3 days.
		assertEquals(now + 259200000L, remind(start).getTriggerAtMs(), 5000.0);
	}
}
