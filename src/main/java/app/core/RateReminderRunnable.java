/*
 * When AdEntryPoint.active is true, posts a RatingDialog on the checker's handler. Otherwise it
 * shows a notification whose tap opens the app's store page, using the title and message from
 * checker.config.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class RateReminderRunnable implements Runnable {
	private UpdateChecker checker;
	RateReminderRunnable(UpdateChecker checker) {
		this.checker = checker;
	}
	public final void run() {
		if (AdEntryPoint.active) {
			checker.handler.post(new RatingDialog(checker));
		} else {
			// The store link uses this app's own package name, and the application icon id is
			// passed along with the configured title and message.
			AccountUtil.showNotification(
					checker.context,
					PendingIntent.getActivity(checker.context, 0,
							new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + checker.context.getPackageName())), 0),
					checker.config.notificationTitle, checker.config.notificationMessage, checker.context.getApplicationInfo().icon,
					checker.config.notificationMessage, 0);
		}
	}
}
