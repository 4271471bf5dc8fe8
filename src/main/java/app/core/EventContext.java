package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the queue that EventHandler posts event codes to.
 */
final class EventContext {
	final Queue queue = new Queue();

	static final class Queue {
		/**
		 * Codes are kept in posting order, duplicates included.
		 */
		final List<Integer> events = new ArrayList<Integer>();

		void post(int n) {
			events.add(n);
		}
	}
}
