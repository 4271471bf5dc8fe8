package app.core;

/**
 * Takes an event code and tells whether it was handled.
 */
interface EventListener {
	boolean handleEvent(int n);
}
