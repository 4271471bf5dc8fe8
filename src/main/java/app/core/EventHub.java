package app.core;

/**
 * Holds the handled flag EventHandler reads.
 */
final class EventHub {
	static final class State {
		/**
		 * False until set; isHandled only reads it.
		 */
		boolean handled;

		boolean isHandled() {
			return handled;
		}
	}
}
