/*
 * Handles the Connect button of ConnectFacebookDialog. It dismisses the dialog, sets the "show"
 * flag, logs the event and posts a feed story. The post's completion goes to LikeAppCallback,
 * which keeps this listener to reach the dialog's context.
 */
package app.core;

import android.content.DialogInterface;

import com.obralin.fruitslash.R;

final class ConnectClickListener implements DialogInterface.OnClickListener {

	ConnectFacebookDialog dialog;

	ConnectClickListener(ConnectFacebookDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		// The negative button sets the same "show" flag, so the flag is written whichever button
		// is pressed.
		GamePrefs.setFlag(this.dialog.getContext(), "show");
		EventLogger.putParam("connect ", "FB  connected 1st time");
		EventLogger.logEvent("MAIN_SCREEN");
		SoundEffects
				.postFeed(this.dialog.getContext(),
						"Fruit Slasher",
						"https://fbcdn-photos-c-a.akamaihd.net/hphotos-ak-ash3/t39.2081-0/p128x128/851580_1427154080874361_517589954_n.png",
						"http://share.example/share.php?pid=YOUR_APP_ID",
						"Addictive game",
						"Fruit slasher is a juicy game with scuishy and splatty fruit carnage. Addictive gameplay will keep you coming back for even higher scores."
								+ this.dialog.activity.getResources().getString(
										R.string.share_via_msg), false,
						new LikeAppCallback(this));
	}
}
