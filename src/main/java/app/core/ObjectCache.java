package app.core;

import android.support.v4.util.LruCache;

/**
 * Memory cache of keyed objects, limited to an eighth of the heap by the sizes sizeOf gives.
 */
class ObjectCache extends LruCache<String, Object> {

	ObjectCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected final int sizeOf(String key, Object value) {
		return sizeOf(value);
	}

	protected int sizeOf(Object value) {
		// Each entry counts 1 unless a subclass overrides this, so the limit then caps the number
		// of entries.
		return 1;
	}
}
