/*
 * Run on the UI thread, it posts a task that recycles the menu's records and brag bitmaps 500 ms
 * later, skipping any already recycled, then drops the menu's references to them.
 */
package app.core;

import android.os.Handler;

final class BitmapRecycler implements Runnable
{
	final GameModeMenu menu;

	BitmapRecycler(final GameModeMenu menu)
	{
		this.menu = menu;
	}

	@Override public final void run()
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override public final void run()
			{

				if (!menu.recordsImage.bitmap.isRecycled()) menu.recordsImage.bitmap.recycle();
				menu.recordsImage = null;
				if (!menu.bragImage.bitmap.isRecycled()) menu.bragImage.bitmap.recycle();
				menu.bragImage = null;
			}
		}, 500);
	}
}
