/*
 * Gives callers one scrolling API over two platform classes. A static block picks a strategy by
 * SDK level once per class load, and each instance holds a scroller object made by that strategy.
 * Every public method forwards the stored object to the matching strategy method, which casts it
 * back to Scroller or OverScroller. The strategy and the object type always agree because both
 * come from the same IMPL, which is never reassigned after the static block.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.OverScroller;
import android.widget.Scroller;

public class ScrollerCompat {

   /**
    * Created by IMPL.create, so its runtime type is Scroller under the base strategy and
    * OverScroller otherwise; only IMPL's methods cast it.
    */
   Object scroller;
   /**
    * Chosen once in the static block and shared by every instance.
    */
   static ScrollerImpl IMPL;

   static {
      int sdkInt = Build.VERSION.SDK_INT;
      // Levels 14 and up and levels 9 to 13 both end up with OverScroller, because the level-14
      // strategy adds nothing to the level-9 one; only below 9 is the plain Scroller used.
      if (sdkInt >= 14) {
         IMPL = new ScrollerImplApi14();
      } else if (sdkInt >= 9) {
         IMPL = new ScrollerImplApi9();
      } else {
         IMPL = new ScrollerImplBase();
      }
   }

   public static ScrollerCompat create(Context context, Interpolator interpolator) {
      return new ScrollerCompat(context, interpolator);
   }

   ScrollerCompat(Context context, Interpolator interpolator) {
      scroller = IMPL.create(context, interpolator);
   }

   public boolean isFinished() {
      return IMPL.isFinished(scroller);
   }

   public int getCurrX() {
      return IMPL.getCurrX(scroller);
   }

   public int getCurrY() {
      return IMPL.getCurrY(scroller);
   }

   public int getFinalX() {
      return IMPL.getFinalX(scroller);
   }

   public int getFinalY() {
      return IMPL.getFinalY(scroller);
   }

   public boolean computeScrollOffset() {
      return IMPL.computeScrollOffset(scroller);
   }

   /**
    * The end point is start plus delta, e.g. startX 0 with dx 300 and duration 250 gives getFinalX
    * 300, reached after 250 ms.
    */
   public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      IMPL.startScroll(scroller, startX, startY, dx, dy, duration);
   }

   public void abortAnimation() {
      IMPL.abortAnimation(scroller);
   }

   /**
    * Each method expects the object returned by create of the same implementation; an object of
    * the other scroller type fails its cast with ClassCastException.
    */
   interface ScrollerImpl {
      Object create(Context context, Interpolator interpolator);
      int getCurrX(Object scroller);
      int getCurrY(Object scroller);
      int getFinalX(Object scroller);
      int getFinalY(Object scroller);
      boolean computeScrollOffset(Object scroller);
      void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration);
      void abortAnimation(Object scroller);
      boolean isFinished(Object scroller);
   }

   static class ScrollerImplBase implements ScrollerImpl {

      @Override
      public Object create(Context context, Interpolator interpolator) {
         // A null interpolator selects the one-argument constructor, leaving the platform default
         // interpolation in place.
         if (interpolator != null) {
            return new Scroller(context, interpolator);
         } else {
            return new Scroller(context);
         }
      }

      @Override
      public boolean isFinished(Object scroller) {
         return ((Scroller)scroller).isFinished();
      }

      @Override
      public int getCurrX(Object scroller) {
         return ((Scroller)scroller).getCurrX();
      }

      @Override
      public int getCurrY(Object scroller) {
         return ((Scroller)scroller).getCurrY();
      }

      /**
       * Advances the animation to the current time and returns true while it is still running;
       * getCurrX and getCurrY give the new position only after this call.
       */
      @Override
      public boolean computeScrollOffset(Object scroller) {
         return ((Scroller)scroller).computeScrollOffset();
      }

      @Override
      public void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
         ((Scroller)scroller).startScroll(startX, startY, dx, dy, duration);
      }

      @Override
      public void abortAnimation(Object scroller) {
         ((Scroller)scroller).abortAnimation();
      }

      @Override
      public int getFinalX(Object scroller) {
         return ((Scroller)scroller).getFinalX();
      }

      @Override
      public int getFinalY(Object scroller) {
         return ((Scroller)scroller).getFinalY();
      }
   }

   static class ScrollerImplApi9 implements ScrollerImpl {

      @Override
      public Object create(Context context, Interpolator interpolator) {
         // The interpolator is passed straight through even when null; unlike the base strategy
         // there is no null branch here.
         return new OverScroller(context, interpolator);
      }

      @Override
      public boolean isFinished(Object scroller) {
         return ((OverScroller)scroller).isFinished();
      }

      @Override
      public int getCurrX(Object scroller) {
         return ((OverScroller)scroller).getCurrX();
      }

      @Override
      public int getCurrY(Object scroller) {
         return ((OverScroller)scroller).getCurrY();
      }

      @Override
      public int getFinalX(Object scroller) {
         return ((OverScroller)scroller).getFinalX();
      }

      @Override
      public int getFinalY(Object scroller) {
         return ((OverScroller)scroller).getFinalY();
      }

      @Override
      public boolean computeScrollOffset(Object scroller) {
         return ((OverScroller)scroller).computeScrollOffset();
      }

      @Override
      public void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
         ((OverScroller)scroller).startScroll(startX, startY, dx, dy, duration);
      }

      @Override
      public void abortAnimation(Object scroller) {
         ((OverScroller)scroller).abortAnimation();
      }
   }

   static class ScrollerImplApi14 extends ScrollerImplApi9 {}
}
