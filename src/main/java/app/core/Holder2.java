package app.core;

/**
 * Holds a single value.
 */
public interface Holder2<E> {
	/**
	 * Returns the held value.
	 */
	E get();

	void set(E value);
}
