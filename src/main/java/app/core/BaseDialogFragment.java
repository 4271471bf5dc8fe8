package app.core;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog fragment base for the pause, rating, Facebook and result dialogs: a subclass builds its
 * dialog in the no-argument onCreateDialog(), and reads the shown dialog through the dialog field.
 */
public abstract class BaseDialogFragment extends DialogFragment {
	/** The dialog this fragment shows, set when it is created. */
	protected Dialog dialog;
	/** Set when the dialog is closed through dismissDialog. */
	protected boolean dismissed;
	private int animationStyle;

	/**
	 * The dialog to show; null lets the support fragment build a plain one with the theme.
	 */
	public Dialog onCreateDialog() {
		return null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog created = onCreateDialog();
		if (created == null) {
			// super builds a plain Dialog with the style set through setTheme.
			created = super.onCreateDialog(savedInstanceState);
		}
		// 0 means no animation style was set, so the theme's window animations stay.
		if (animationStyle != 0) {
			created.getWindow().setWindowAnimations(animationStyle);
		}
		dialog = created;
		return created;
	}

	/** The window animations of the dialog; set before the dialog is created. */
	public void setAnimationStyle(int style) {
		animationStyle = style;
	}

	/** The theme of the dialog; set before the dialog is created. */
	public void setTheme(int theme) {
		setStyle(STYLE_NORMAL, theme);
	}

	/**
	 * Closes the dialog and removes this fragment; allowStateLoss lets the removal run after the
	 * activity has saved its state.
	 */
	public void dismissDialog(boolean allowStateLoss) {
		dismissed = true;
		if (allowStateLoss) {
			// The fragment is removed first and the dialog is closed directly. dismiss() is
			// avoided here because it commits a normal transaction.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (dialog != null) {
				dialog.dismiss();
			}
		} else {
			// dismiss() throws IllegalStateException if it is called after the activity has saved
			// its state.
			dismiss();
		}
	}
}
