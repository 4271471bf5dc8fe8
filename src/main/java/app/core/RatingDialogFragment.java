/*
 * Shows a rating prompt with the review message, an Ok button and a later button, and logs which
 * one was chosen under "review dialog". Ok also opens the store page for this app's own package
 * and sets the "reviewok" flag. Any click then dismisses the dialog.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;

import com.obralin.fruitslash.R;

public final class RatingDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener{

	@Override
	public final Dialog onCreateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Rating");
        // Both format arguments are empty strings, so the review_msg placeholders are filled with
        // nothing before the HTML is parsed.
        builder.setMessage(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.review_msg), "","")));
        builder.setPositiveButton("Ok", this);
        builder.setNegativeButton("May Be Later", this);
        return builder.create();
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			EventLogger.putParam("click", "on ok");
			EventLogger.logEvent("review dialog");
			AppNavigator.openStore(getActivity(), getActivity().getPackageName().toString());
			GamePrefs.setFlag(getActivity(), "reviewok");
			break;
		case DialogInterface.BUTTON_NEGATIVE:

			EventLogger.putParam("click", "on may be later");
			EventLogger.logEvent("review dialog");
			break;
		default:
			break;
		}
		// This runs for every button value, including unknown ones, so the dialog always closes
		// after a click.
		dismissDialog(false);
	}

}
