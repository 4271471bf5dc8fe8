/*
 * Frees the mode-select screen's bitmaps after it has been left. Run on the UI thread, it creates
 * a Handler for that thread's Looper and posts a job 500 ms later. The job recycles the background
 * and all five button bitmaps and sets each of those fields on the screen to null.
 */
package app.core;

import android.os.Handler;

final class RecycleTask implements Runnable {
   final ModeSelectScreen screen;

   RecycleTask(ModeSelectScreen screen) {
      this.screen = screen;
   }

  public void run()
  {new Handler().postDelayed(new Runnable() {
      public final void run() {
           Sprite sprite = screen.backgroundImage;
           // The isRecycled guard means a second run never recycles the same bitmap twice.
           if (!sprite.bitmap.isRecycled()) {
              sprite.bitmap.recycle();
           }
           screen.backgroundImage = null;
           sprite = screen.classicButton;
           if (!sprite.bitmap.isRecycled()) {
              sprite.bitmap.recycle();
           }
           screen.classicButton = null;
           sprite = screen.timeAttackButton;
           if (!sprite.bitmap.isRecycled()) {
              sprite.bitmap.recycle();
           }
           screen.timeAttackButton = null;
           sprite = screen.sensaiButton;
           if (!sprite.bitmap.isRecycled()) {
              sprite.bitmap.recycle();
           }
           screen.sensaiButton = null;
           sprite = screen.pipelineButton;
           if (!sprite.bitmap.isRecycled()) {
              sprite.bitmap.recycle();
           }
           screen.pipelineButton = null;
           sprite = screen.oneShotButton;
           if (!sprite.bitmap.isRecycled()) {
              sprite.bitmap.recycle();
           }
           screen.oneShotButton = null;
       }
    }, 500);
  }

}
