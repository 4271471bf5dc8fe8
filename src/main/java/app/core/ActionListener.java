/*
 * Callback pair with begin and end hooks that implementers provide.
 */
package app.core;

public interface ActionListener {
	void begin();

	void end();
}
