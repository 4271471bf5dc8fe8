/*
 * Builds the first-run dialog that asks the player to connect a social account. Later closes it
 * with one of its two buttons, which only sets the "show" flag and logs. Connect hands off to
 * ConnectClickListener, which also posts a feed story.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.obralin.gameframework.impl.GameActivity;

public final class ConnectFacebookDialog extends AlertDialog {

	GameActivity activity;

	public ConnectFacebookDialog(GameActivity activity) {
		super(activity);
		this.activity = activity;
		setTitle("Fruit Slasher");
		setMessage("Thank you for downloading Fruit Slasher. We would like you to kindly connect the game with your Facebook account. And compete with your friends available on facebook.");
		setButton(DialogInterface.BUTTON_NEGATIVE, "May be later",
				new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialogInterface,
							int which) {
						GamePrefs
								.setFlag(ConnectFacebookDialog.this
										.getContext(), "show");
						ConnectFacebookDialog.this.dismiss();
						// This path logs straight through the analytics agent, while the Connect
						// path goes through EventLogger.
						FlurryAgent.logEvent("FB not connected 1st time");
					}
				});

		setButton(DialogInterface.BUTTON_POSITIVE, "Connect",
				new ConnectClickListener(this));
	}

}
