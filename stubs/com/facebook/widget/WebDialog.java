// Stand-in for com.facebook.widget.WebDialog of the Facebook SDK 3.x, which can't be had here: the requests
// dialog shows the request's message; nothing can be sent, so closing it reports a cancelled request to
// the listener.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog implements DialogInterface.OnCancelListener {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private OnCompleteListener listener;

	WebDialog(Context context, Bundle parameters) {
		super(context);
		TextView message = new TextView(context);
		message.setText(parameters == null ? null : parameters.getString("message"));
		setContentView(message);
		setOnCancelListener(this);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onComplete(null, new FacebookException("User canceled the request."));
		}
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle parameters;

		/**
		 * The session is ignored here, while the SDK's builder throws for a session that is not
		 * open.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters);
		}
	}
}
