package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps freed objects for reuse, up to maxSize; the factory makes new ones when none is free.
 */
public class Pool<T> {

	public interface Factory<T> {
		T create();
	}

	private final List<T> freeObjects;
	private final Factory<T> factory;
	private final int maxSize;

	public Pool(Factory<T> factory, int maxSize) {
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	public T newObject() {
		// Takes the last freed object so nothing shifts; a reused object keeps whatever fields it
		// had when it was freed.
		return freeObjects.isEmpty() ? factory.create() : freeObjects.remove(freeObjects.size() - 1);
	}

	public void free(T object) {
		// Once maxSize objects are waiting, further frees are dropped.
		if (freeObjects.size() < maxSize)
			freeObjects.add(object);
	}
}
