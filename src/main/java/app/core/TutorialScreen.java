/*
 * Draws a popup image with an OK button and a buy-pro button and handles taps on them. The
 * constructor loads both textures, falling back to bundled drawables when the asset load returns
 * null, places the buttons on one row and starts the alarm service. Either button sets finishing
 * and replaces this screen with the main menu; the buy button also opens the billing activity.
 * dispose schedules recycling of the two bitmaps only when finishing is set.
 */
package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.SharedAssets;

import com.obralin.fruitslash.InAppBillingActivity;
import com.obralin.fruitslash.R;
import com.obralin.fruitslash.notification.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

public final class TutorialScreen extends GameScreen {

   private boolean finishing; //set when a button leaves this screen
   
   private AndroidGraphicsHandler graphics = GameActivity.getGraphics();
   
   Sprite buyProButton;
   Sprite delayPopup;

	public TutorialScreen(GameActivity activity) {
		super(activity);

      ImageFormats.ImageFormat format = ImageFormats.ImageFormat.RGB565;
      buyProButton =
            graphics.loadTexture("btn_buy_pro.png", format);
      if (buyProButton == null) {
         // buyProButton must be non-null after this branch, since setLeft below dereferences it.
         Bitmap bitmap = AndroidGraphicsHandler.scaleBitmap(graphics.decodeResourceBitmap(R.drawable.btn_buy_pro, format), false);
         buyProButton = bitmap == null ? null : new Sprite(bitmap, format, AndroidGraphicsHandler.boundsOf(bitmap));
      }
      delayPopup =
            graphics.loadRgb565Texture("delay_popup.jpg");
      
      if (delayPopup == null) {
      delayPopup =
            graphics.loadResourceRgb565Texture(R.drawable.delay_popup);
      }

		// Fixed coordinates go through DisplayScaler before being applied; the buy button's left
		// edge below is scaled the same way.
		SharedAssets.okButton.setLeft(DisplayScaler.scaleWidth(350f));
		SharedAssets.okButton.setTop(DisplayScaler.scaleHeight(520f));

		buyProButton.setLeft(DisplayScaler.scaleWidth(720f));
		// Puts the buy button on the same row as the OK button.
		buyProButton.setTop(SharedAssets.okButton.top);

      // Starts AlarmService with the integer extra key set to 1 each time this screen is
      // constructed.
      Intent i = new Intent(activity.getBaseContext(), AlarmService.class);
      i.putExtra("key", 1);
      activity.startService(i);

 	}

   @Override
   public void backPressed() {
   }

   @Override
   public void update() {
   }

   @Override
   public void dispose() {
      // When finishing is false the bitmaps are kept, so disposing without a button press leaves
      // both sprites usable.
      if(finishing)
      {
         //recycle Sources
         activity.runOnUiThread(new Runnable() {
            public void run() {
               // Posted from inside runOnUiThread, so the Handler binds to the UI thread's looper.
               // The release runs 500 ms later, and present must not run after it because both
               // sprites are set to null.
               new Handler().postDelayed(new Runnable() {
                  public void run() {
                     // Only scaledBitmap is recycled; sourceBitmap, which present draws for
                     // buyProButton, is left untouched.
                     if(!buyProButton.scaledBitmap.isRecycled())
                     {
                        buyProButton.scaledBitmap.recycle();
                     }
                     buyProButton = null;
                     if(!delayPopup.scaledBitmap.isRecycled())
                     {
                        delayPopup.scaledBitmap.recycle();
                     }
                     delayPopup = null;
                  }
               }, 500L);
            }
         });
      }
      super.dispose();
   }

   @Override
   public void present() {
      // The popup is drawn first so both buttons appear over it; it uses graphics.paint while the
      // buttons use no paint.
      graphics.canvas.drawBitmap(delayPopup.scaledBitmap, null, delayPopup.bounds, graphics.paint);
      graphics.canvas.drawBitmap(SharedAssets.okButton.sourceBitmap, null, SharedAssets.okButton.bounds, null);
      graphics.canvas.drawBitmap(buyProButton.sourceBitmap, null, buyProButton.bounds, null);
	}

	@Override
	public void touch(TouchEvent event) {
		switch(event.type) {
			// Only type 1 is handled. Other types, and type-1 touches outside both buttons, fall
			// through to super.touch.
			case 1:
            if(inBounds(event, SharedAssets.okButton.bounds))
				{
               // Both buttons log the same event name and differ only in the click parameter and
               // the billing launch.
               EventLogger.putParam("click", "on ok of restriction");
               EventLogger.logEvent("MODE_SCREEN");
               SoundEffects sound = SharedAssets.clickSound;
               if (GamePrefs.isSoundEnabled(activity)) {
                  // Full volume on both channels, priority 0, no loop, normal playback rate.
                  sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
               }
					//dispose
					finishing = true;

					//switch to main menu screen
					activity.setScreen(new MainMenuScreen(activity));
					return;
				}

            // The OK check runs first and returns, so a touch inside both rectangles counts only
            // as OK.
            if(inBounds(event, buyProButton.bounds))
				{
               EventLogger.putParam("click", "on buy pro");
               EventLogger.logEvent("MODE_SCREEN");
               SoundEffects sound = SharedAssets.clickSound;
               if (GamePrefs.isSoundEnabled(activity)) {
                  sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
               }
					//dispose
					finishing = true;

					//switch to main menu screen
					activity.setScreen(new MainMenuScreen(activity));
               Intent i = new Intent(activity, InAppBillingActivity.class);
               activity.startActivity(i);
					return;
				}
         break;
		}
		super.touch(event);
	}
}
