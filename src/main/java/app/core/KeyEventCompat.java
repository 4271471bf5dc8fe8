package app.core;

import android.os.Build;
import android.view.KeyEvent;

public class KeyEventCompat {
	static KeyEventImpl impl;

	static {
		// The implementation is chosen once, when the class loads; the Honeycomb branch inherits
		// the forwarding behaviour from KeyEventIcs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			impl = new KeyEventHoneycomb();
		} else {
			impl = new KeyEventBase();
		}
	}

	public static void startTracking(KeyEvent event) {
		impl.startTracking(event);
	}

	static interface KeyEventImpl {
		public void startTracking(KeyEvent event);
	}

	/**
	 * Fallback that drops the event, so startTracking is a no-op below Honeycomb.
	 */
	static class KeyEventBase implements KeyEventImpl {

		@Override
		public void startTracking(KeyEvent event) {
			// Nothing to do on older platforms.
		}

	}

	static class KeyEventIcs extends KeyEventBase {

		@Override
		public void startTracking(KeyEvent event) {
			event.startTracking();
		}

	}

	static class KeyEventHoneycomb extends KeyEventIcs {
	}
}
