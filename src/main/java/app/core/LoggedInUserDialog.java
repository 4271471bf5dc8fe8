/*
 * Confirmation dialog showing the logged-in Facebook user's profile picture and name, with options
 * to change user or continue. newInstance reuses one static instance and replaces the static user,
 * so the dialog shows whichever user was passed last. Both buttons act on the hosting
 * FacebookShare activity and then dismiss the dialog.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.obralin.gameframework.facebook.FacebookShare;

/**
 * Dialogue Fragment for Showing Logged in User Info
 */
public final class LoggedInUserDialog extends BaseDialogFragment implements DialogInterface.OnClickListener
{
	private static GraphUser currentUser;
	private static LoggedInUserDialog instance;

	public static LoggedInUserDialog newInstance(final GraphUser user)
	{
		if (instance == null) instance = new LoggedInUserDialog();
		currentUser = user;
		return instance;
	}

	@Override public final Dialog onCreateDialog()
	{
		final ProfilePictureView profilePicture = new ProfilePictureView(getActivity());
		// currentUser must be set through newInstance first; the picture and the title both read
		// from it.
		profilePicture.setProfileId(currentUser.getId());
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Currently Logged in as " + currentUser.getName());
		builder.setView(profilePicture);
		builder.setMessage("Would you like to continue ?");
		builder.setPositiveButton("Change User", this);
		builder.setNegativeButton("Continue", this);
		return builder.create();
	}

	@Override public final void onResume()
	{
		super.onResume();
		dismissed = false;
		// Made non-cancelable on each resume, so the user has to pick a button.
		if (dialog != null) dialog.setCancelable(false);
	}

	@Override public final void onClick(final DialogInterface di, final int button)
	{
		final FacebookShare activity = (FacebookShare) getActivity();
		switch (button)
		{
			case DialogInterface.BUTTON_POSITIVE:
				// Change User: the active session is closed, its token cleared and the session
				// removed before a new one is opened.
				Session.getActiveSession().closeAndClearTokenInformation();
				Session.setActiveSession(null);
				activity.openSession();
				activity.running = true;
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// Continue runs the activity's pending action.
				activity.startAction(FacebookShare.pendingAction);
				break;
		}
		dismissDialog(false);
	}
}
