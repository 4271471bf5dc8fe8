package app.core;

/**
 * Set while the update dialog is shown, so a second notice does not open another one.
 */
final class DialogState {
	/**
	 * Static, so one flag is shared by every dialog for as long as the process lives.
	 */
	static boolean showing;
}
