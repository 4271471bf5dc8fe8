/*
 * Custom view that draws the pause popup: the three sprites in array order into their bounds, then
 * two labels. It uses one paint with anti-aliasing, bitmap filtering, a shared font, black colour
 * and a text size of 50 units passed through DisplayScaler.applyScale. Its measured size is the
 * first sprite's width and height.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedAssets;
import android.view.MotionEvent;
import android.view.View;

public final class PauseMenuView extends View {
   /**
    * Smooths scaled bitmaps and text.
    */
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
   private Sprite[] buttons;

   /**
    * Expects at least three sprites; the array is stored, not copied, so changes to it show on the
    * next draw.
    */
   public PauseMenuView(FragmentActivity activity, Sprite[] sprites) {
      super(activity);
      this.buttons = sprites;
      this.paint.setTypeface(SharedAssets.font);
      this.paint.setColor(Color.BLACK);
      this.paint.setTextSize(DisplayScaler.applyScale(50.0F));
   }

   public final boolean onTouchEvent(MotionEvent event) {
      return super.onTouchEvent(event);
   }

   protected final void onDraw(Canvas canvas) {
      Paint paint = this.paint;
      // Draws sourceBitmap, not the scaledBitmap that PauseDialog recycles; because the source
      // rectangle is null, the whole bitmap is scaled to fill each sprite's bounds.
      canvas.drawBitmap(this.buttons[0].sourceBitmap, null, this.buttons[0].bounds, paint);
      canvas.drawBitmap(this.buttons[1].sourceBitmap, null, this.buttons[1].bounds, paint);
      canvas.drawBitmap(this.buttons[2].sourceBitmap, null, this.buttons[2].bounds, paint);
      canvas.drawText("Modes", DisplayScaler.scaleWidth(420.0F), DisplayScaler.scaleHeight(660.0F), paint);
      canvas.drawText("Resume", DisplayScaler.scaleWidth(760.0F), DisplayScaler.scaleHeight(660.0F), paint);
   }

   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Ignores the measure specs; the float sizes are truncated to whole pixels.
      this.setMeasuredDimension((int)this.buttons[0].width, (int)this.buttons[0].height);
   }
}
