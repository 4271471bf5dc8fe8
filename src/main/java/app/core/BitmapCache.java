/*
 * Memory cache of bitmaps that charges four bytes per pixel for each entry; for example, a 100x50
 * bitmap counts as 4*100*50 = 20000.
 */
package app.core;

import android.graphics.Bitmap;

final class BitmapCache extends ObjectCache {

	private FileNames loader; 

	BitmapCache(FileNames loader) {
		super();
		this.loader = loader;
	}

	@Override protected final int sizeOf(Object value) {
		Bitmap bmp = (Bitmap)value;
		return 4 * bmp.getWidth() * bmp.getHeight();
	}
}
