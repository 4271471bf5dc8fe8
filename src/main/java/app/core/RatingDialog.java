package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

/**
 * The update dialog: the config's message, an Update button that opens the store page, and a
 * Later button that can be pressed once CountdownTask has counted five seconds down.
 */
final class RatingDialog implements Runnable, DialogInterface.OnClickListener {
	private final UpdateChecker checker;

	RatingDialog(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void run() {
		// A static flag, so only one update dialog is up at a time; onClick here clears it.
		if (DialogState.showing)
			return;
		DialogState.showing = true;
		AlertDialog dialog = new AlertDialog.Builder(checker.context)
				.setTitle(checker.context.getApplicationInfo().loadLabel(checker.context.getPackageManager()))
				.setMessage(checker.config.message)
				.setCancelable(false)
				.setPositiveButton("Update", this)
				.setNegativeButton("Later", new DismissClickListener(this))
				.show();
		Button later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		// Later starts disabled; only CountdownTask, on its own thread, can enable it.
		later.setEnabled(false);
		new Thread(new CountdownTask(this, later)).start();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cleared before leaving for the store, so a later run can show the dialog again.
		DialogState.showing = false;
		checker.context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + checker.context.getPackageName())));
	}
}
