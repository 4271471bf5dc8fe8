/*
 * Frees the main menu's eight sprite bitmaps about half a second after the menu was left.
 * MainMenuScreen.dispose posts it to the UI thread. Its run then schedules a second runnable on a
 * Handler, which recycles each bitmap not already recycled and nulls the matching screen field.
 */
package app.core;

import android.os.Handler;

/**
 * Recycles the main menu bitmaps shortly after the screen was left.
 */
final class RecycleRunnable implements Runnable
{
	final MainMenuScreen screen;
	
	RecycleRunnable(MainMenuScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void run()
	{
		// new Handler() binds to the current thread's looper, which is the UI thread's since this
		// runs via runOnUiThread; the inner runnable fires after 500 milliseconds.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Each sprite gets the same two steps, a recycle unless already recycled and then
				// a null field, so the screen keeps no reference to a freed bitmap.
				if (!RecycleRunnable.this.screen.backgroundImage.bitmap.isRecycled()) {
					RecycleRunnable.this.screen.backgroundImage.bitmap.recycle();	
				}
				RecycleRunnable.this.screen.backgroundImage = null;
				
				if (!RecycleRunnable.this.screen.playButton.bitmap.isRecycled()) {
					RecycleRunnable.this.screen.playButton.bitmap.recycle();
				}
				RecycleRunnable.this.screen.playButton = null;
				
				if (!RecycleRunnable.this.screen.soundButton.bitmap.isRecycled()) {
					RecycleRunnable.this.screen.soundButton.bitmap.recycle();
				}
				RecycleRunnable.this.screen.soundButton = null;
				
				if (!RecycleRunnable.this.screen.soundOffButton.bitmap.isRecycled()) {
					RecycleRunnable.this.screen.soundOffButton.bitmap.recycle();
				}
				RecycleRunnable.this.screen.soundOffButton = null;
				
				if (!RecycleRunnable.this.screen.shareButton.bitmap.isRecycled()) {
					RecycleRunnable.this.screen.shareButton.bitmap.recycle();
				}
				RecycleRunnable.this.screen.shareButton = null;
				
				if (!RecycleRunnable.this.screen.recordButton.bitmap.isRecycled()) {
					RecycleRunnable.this.screen.recordButton.bitmap.recycle();
				}
				RecycleRunnable.this.screen.recordButton = null;
				
				if (!RecycleRunnable.this.screen.moreAppsButton.bitmap.isRecycled()) {
					RecycleRunnable.this.screen.moreAppsButton.bitmap.recycle();	
				}
				RecycleRunnable.this.screen.moreAppsButton = null;
				
				if (!RecycleRunnable.this.screen.upgradeButton.bitmap.isRecycled()) {
					RecycleRunnable.this.screen.upgradeButton.bitmap.recycle();
				}
				RecycleRunnable.this.screen.upgradeButton = null;
			}
		}, 500);
	}

}
