package app.core;

import android.app.Notification;
import android.content.Context;

/**
 * Notification builder with short setter names.
 */
public final class Notifications {

	/**
	 * These setters return void, so unlike Notification.Builder the calls cannot be chained.
	 */
	public static final class Builder extends Notification.Builder {

		public Builder(Context context) {
			super(context);
		}

		public void setIcon(int icon) {
			setSmallIcon(icon);
		}

		public void setTitle(CharSequence title) {
			setContentTitle(title);
		}

		public void setText(CharSequence text) {
			setContentText(text);
		}

		public void setBigText(CharSequence text) {
			// Shown only when the notification is expanded; the collapsed line comes from setText.
			setStyle(new Notification.BigTextStyle().bigText(text));
		}
	}
}
