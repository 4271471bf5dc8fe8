/*
 * Wraps Android's Notification.Builder. The constructor copies fields of an existing Notification
 * into the builder along with the extra arguments. The style setters then attach a big-text,
 * big-picture or inbox style, and build produces the final Notification. Each style constructor
 * attaches itself to the same builder, so any style call must come before build, and the last
 * style set is the one used.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

class NotificationBuilder {
	private Notification.Builder builder;
	
	public NotificationBuilder(
		Context context,	Notification notification,
		CharSequence contentTitle, CharSequence contentText,
		CharSequence contentInfo, RemoteViews tickerView,
		int number, PendingIntent contentIntent,
		PendingIntent fullScreenIntent, Bitmap largeIcon,
		int progressMax, int progress, boolean progressIndeterminate,
		boolean usesChronometer, int priority, CharSequence subText
	) {
		// Time, icon, content view, ticker, sound, vibration, lights, defaults and delete intent
		// come from the source notification. Ongoing, only-alert-once and auto-cancel are read
		// from its flag bits. The full-screen intent's high-priority argument is
		// FLAG_HIGH_PRIORITY from the same flags. Other flag bits are not carried over.
		builder = new Notification.Builder(context)
			.setWhen(notification.when)
			.setSmallIcon(notification.icon, notification.iconLevel)
			.setContent(notification.contentView)
			.setTicker(notification.tickerText, tickerView)
			.setSound(notification.sound, notification.audioStreamType)
			.setVibrate(notification.vibrate)
			
			.setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
			
			.setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
			.setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
			.setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
			.setDefaults(notification.defaults)
			
			.setContentTitle(contentTitle)
			.setContentText(contentText)
			.setSubText(subText)
			.setContentInfo(contentInfo)
			
			.setContentIntent(contentIntent)
			.setDeleteIntent(notification.deleteIntent)
			.setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
			
			.setLargeIcon(largeIcon)
			.setNumber(number)
			
			.setUsesChronometer(usesChronometer)
			.setPriority(priority)
			.setProgress(progressMax, progress, progressIndeterminate)
		;
	}
	
	public void addAction(int icon, CharSequence title, PendingIntent intent) {
		builder.addAction(icon, title, intent);
	}
	
	/**
	 * The summary text is applied only when hasSummaryText is true, so summaryText is ignored
	 * otherwise.
	 */
	public void setBigTextStyle(CharSequence bigContentTitle, boolean hasSummaryText, CharSequence summaryText, CharSequence bigText) {
		Notification.BigTextStyle style = new Notification.BigTextStyle(builder)
			.setBigContentTitle(bigContentTitle)
			.bigText(bigText);
		if (hasSummaryText) style.setSummaryText(summaryText);
	}
	
	/**
	 * bigLargeIcon is applied only when hasBigLargeIcon is true, and the summary only when
	 * hasSummaryText is true.
	 */
	public void setBigPictureStyle(CharSequence bigContentTitle, boolean hasSummaryText, CharSequence summaryText, Bitmap bigPicture, Bitmap bigLargeIcon, boolean hasBigLargeIcon) {
		Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder)
					.setBigContentTitle(bigContentTitle)
					.bigPicture(bigPicture);
		if (hasBigLargeIcon) style.bigLargeIcon(bigLargeIcon);
		if (hasSummaryText) style.setSummaryText(summaryText);
	}
	
	/**
	 * lines must not be null, since the loop iterates it directly; each entry becomes one inbox
	 * line, in list order.
	 */
	public void setInboxStyle(CharSequence bigContentTitle, boolean hasSummaryText, CharSequence summaryText, ArrayList<CharSequence> lines) {
		Notification.InboxStyle style = new Notification.InboxStyle(builder).setBigContentTitle(bigContentTitle);
		if (hasSummaryText) style.setSummaryText(summaryText);
		for (CharSequence line : lines) style.addLine(line);
	}
	
	public Notification build() { return builder.build(); }
}
