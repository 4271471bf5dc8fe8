/*
 * A pause popup that cannot be cancelled. onCreateView loads a background and two button bitmaps,
 * using packaged drawables when a file load returns null, places the buttons, and returns a
 * PauseMenuView that slides in from the left. Touches are swallowed until the slide-in ends. After
 * that, releasing over home calls onStop and releasing over resume calls onStart on the PlayScreen
 * given to setListener, each after the dialog is dismissed. onDestroy recycles the scaled bitmaps
 * of all three sprites.
 */
package app.core;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

public final class PauseDialog extends BaseDialogFragment implements View.OnTouchListener, Animation.AnimationListener {
   /**
    * Static, so every instance shares it; onTouch calls it without a null check, so it must be set
    * before a button is released.
    */
   private static PlayScreen listener;
   /**
    * False from onCreateView until the slide-in ends; while it is false, onTouch ignores the
    * buttons.
    */
   private boolean animationDone;
   private Sprite background;
   private Sprite homeButton;
   private Sprite resumeButton;

   public static void setListener(PlayScreen screen) {
      listener = screen;
   }

   public final void onAnimationEnd(Animation animation) {
      this.animationDone = true;
   }

   public final void onAnimationRepeat(Animation animation) {
   }

   public final void onAnimationStart(Animation animation) {
   }

   public final void onCreate(Bundle savedInstanceState) {
      this.setAnimationStyle(android.R.style.Animation_Dialog);
      super.onCreate(savedInstanceState);
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.getActivity();
      AndroidGraphicsHandler graphics = GameActivity.getGraphics();
      Sprite sprite;
      // A null from the file loader selects the bundled-resource fallback; each sprite follows the
      // same pattern.
      if((sprite = graphics.loadRgb565Texture("gamepausebg.png")) == null) {
         sprite = graphics.loadResourceRgb565Texture(R.drawable.gamepausebg);
      }

      this.background = sprite;
      if((sprite = graphics.loadMaskedTexture("btnresumepopup.png", "btnhomepopup.png", ImageFormats.ImageFormat.RGB565)) == null) {
         sprite = graphics.loadMaskedResourceTexture(R.drawable.btnhomepopup, R.drawable.btnresumepopup, ImageFormats.ImageFormat.RGB565);
      }

      this.homeButton = sprite;
      if((sprite = graphics.loadMaskedTexture("btnresumepopup.png", "btnhomepopup.png", ImageFormats.ImageFormat.RGB565)) == null) {
         sprite = graphics.loadMaskedResourceTexture(R.drawable.btnhomepopup, R.drawable.btnresumepopup, ImageFormats.ImageFormat.RGB565);
      }

      this.resumeButton = sprite;
      // Coordinates are design units passed through DisplayScaler. PauseMenuView draws its labels
      // at nearby units (420 and 760 across, 660 down) so the text sits on these buttons.
      this.homeButton.setLeft(DisplayScaler.scaleWidth(400.0F));
      this.homeButton.setTop(DisplayScaler.scaleHeight(610.0F));
      this.resumeButton.setLeft(DisplayScaler.scaleWidth(750.0F));
      this.resumeButton.setTop(DisplayScaler.scaleHeight(610.0F));
      TranslateAnimation slideIn;
      (slideIn = new TranslateAnimation((float)(-DisplayScaler.getScreenWidth()), 0.0F, 0.0F, 0.0F)).setDuration(1500L);
      slideIn.setInterpolator(new OvershootInterpolator());
      // The dialog listens for the end of the slide-in so onAnimationEnd can enable the buttons.
      slideIn.setAnimationListener(this);
      PauseMenuView menuView;
      (menuView = new PauseMenuView(this.getActivity(), new Sprite[]{this.background, this.homeButton, this.resumeButton})).setOnTouchListener(this);
      menuView.setAnimation(slideIn);
      slideIn.start();
      this.animationDone = false;
      // Colour 0 is fully transparent, so only the view's bitmaps show instead of a default dialog
      // backdrop.
      this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      return menuView;
   }

   /**
    * Dereferences all three sprite fields, so it depends on onCreateView having run; the
    * references are dropped before the base teardown.
    */
   public final void onDestroy() {
      Sprite sprite;
      if(!(sprite = this.background).scaledBitmap.isRecycled()) {
         sprite.scaledBitmap.recycle();
      }

      this.background = null;
      if(!(sprite = this.homeButton).scaledBitmap.isRecycled()) {
         sprite.scaledBitmap.recycle();
      }

      this.homeButton = null;
      if(!(sprite = this.resumeButton).scaledBitmap.isRecycled()) {
         sprite.scaledBitmap.recycle();
      }

      this.resumeButton = null;
      super.onDestroy();
   }

   public final void onResume() {
      // Applied on every resume so the back key and outside touches cannot close the dialog; only
      // the buttons dismiss it.
      this.dialog.setCancelable(false);
      super.onResume();
   }

   public final boolean onTouch(View view, MotionEvent event) {
      if(!this.animationDone) {
         // Consuming the event keeps touches during the animation from doing anything.
         return true;
      } else {
         // Buttons act on release.
         if(event.getAction() == MotionEvent.ACTION_UP) {
            // Bounds are tested against view-local getX/getY. Home is checked first, so it wins
            // where both bounds contain the point.
            if(this.homeButton.bounds.contains(event.getX(), event.getY())) {
               this.dismissDialog(true);
               listener.onStop();
            } else if(this.resumeButton.bounds.contains(event.getX(), event.getY())) {
               this.dismissDialog(true);
               listener.onStart();
            }
         }

         return true;
      }
   }
}
