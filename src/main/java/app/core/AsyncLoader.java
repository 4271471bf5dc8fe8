/*
 * Abstract base whose subclasses build a support Loader from the nested callbacks, which cover
 * creating, finishing and resetting a load; isRetained reports false unless a subclass overrides
 * it.
 */
package app.core;

import android.os.Bundle;

import android.support.v4.content.Loader;

public abstract class AsyncLoader {

	public boolean isRetained() {
		return false;
	}

	public abstract static interface LoaderCallbacks<D>
    {

        public abstract Loader<D> onCreateLoader(int i, Bundle bundle);

        public abstract void onLoadFinished(Loader<D> loader, D d);

        public abstract void onLoaderReset(Loader<D> loader);
    }

	public abstract Loader createLoader(LoaderCallbacks g);
}
