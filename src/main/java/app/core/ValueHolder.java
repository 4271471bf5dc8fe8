package app.core;

/**
 * Holds a single value.
 */
public interface ValueHolder<E> {
	/**
	 * Returns the held value.
	 */
	E get();

	/**
	 * Replaces the value that get returns.
	 */
	void set(E value);
}
