package app.core;

/**
 * The ads part of GameSetup, holding the listener it reports to.
 */
public final class AdController {
	/**
	 * Final, so the listener stays the same for the controller's whole life.
	 */
	public final AdListener listener;

	public AdController(AdListener listener) {
		this.listener = listener;
	}
}
