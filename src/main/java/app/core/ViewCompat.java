/*
 * Routes view helper calls through one implementation object chosen once by SDK level, so each
 * public static method is a thin forwarder. The implementations form a single inheritance chain up
 * from ViewCompatBaseImpl, each level overriding only what it changes, so behavior at a level is
 * the nearest override along that chain. Where nothing overrides it, the base falls back to
 * delayed posts, no-ops and fixed zero results.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.view.View;
import android.view.ViewParent;

public class ViewCompat {

	public static void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
		impl.setAccessibilityDelegate(v, delegate);
	}

	public static void postInvalidateOnAnimation(View view) {
    	impl.postInvalidateOnAnimation(view);
	}

	public static void postInvalidateOnAnimation(View view, int left, int top, int right, int bottom) {
    	impl.postInvalidateOnAnimation(view, left, top, right, bottom);
	}

	public static void postOnAnimation(View view, Runnable action) {
    	impl.postOnAnimation(view, action);
	}

	public static void setImportantForAccessibility(View view, int type) {
		impl.setImportantForAccessibility(view, type);
	}

	public static int getImportantForAccessibility(View view) {
		return impl.getImportantForAccessibility(view);
	}

	public static void setLayerType(View view, int type, Paint paint) {
		impl.setLayerType(view, type, paint);
	}

	public static void setLayerPaint(View view, Paint paint) {
		impl.setLayerPaint(view, paint);
	}

	public static int getLayerType(View view) {
		return impl.getLayerType(view);
	}

	public static ViewParent getParentForAccessibility(View view) {
		return impl.getParentForAccessibility(view);
	}

	public static boolean hasOverlappingRendering(View view) {
		return impl.hasOverlappingRendering(view);
	}

	/**
	 * Assigned once by the static initializer during class initialization, so it is set before any
	 * forwarder above can run.
	 */
	static ViewCompatImpl impl;
    static {
        // Checked from the highest threshold down, and the first match wins; SDK 15 fails 17 and
        // 16, passes 14 and gets ViewCompatJbImpl, while SDK 8 falls through to
        // ViewCompatBaseImpl.
        final int version = android.os.Build.VERSION.SDK_INT;
        if (version >= 17) {
            impl = new ViewCompatJbMr2Impl();
        } else if (version >= 16) {
            impl = new ViewCompatJbMr1Impl();
        } else if (version >= 14) {
            impl = new ViewCompatJbImpl();
        } else if (version >= 11) {
            impl = new ViewCompatHcImpl();
        } else if (version >= 9) {
            impl = new ViewCompatGbImpl();
        } else {
            impl = new ViewCompatBaseImpl();
        }
    }

	/**
	 * Contract each level implements, matching the static forwarders of ViewCompat one to one.
	 */
	interface ViewCompatImpl {
		void postInvalidateOnAnimation(View view);

		void postInvalidateOnAnimation(View view, int left, int top, int right, int bottom);

		void setImportantForAccessibility(View view, int type);

		void setLayerType(View view, int type, Paint paint);

		int getImportantForAccessibility(View view);

		void setLayerPaint(View view, Paint paint);

		int getLayerType(View view);

		void postOnAnimation(View view, Runnable action);

		ViewParent getParentForAccessibility(View view);

		void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate);

		boolean hasOverlappingRendering(View v);
	}

	static class ViewCompatBaseImpl implements ViewCompatImpl {

		@Override
		public void postInvalidateOnAnimation(View view) {
			// With no animation-frame hook, the invalidate is posted after getRedrawDelay(), which
			// a subclass can override to change the wait for every delayed call here.
			view.postInvalidateDelayed(getRedrawDelay());
		}

		@Override
		public void postInvalidateOnAnimation(View view, int left, int top, int right, int bottom) {
			view.postInvalidateDelayed(getRedrawDelay(), left, top, right, bottom);
		}

        /**
         * Fixed 10 ms delay used below level 11. Hc and later replace it with ViewCompatHC's
         * frame delay.
         */
        long getRedrawDelay() {
            return 10l;
        }

		@Override
		public void postOnAnimation(View view, Runnable action) {
			// Runs the action after the same redraw delay instead of on the next animation frame.
			view.postDelayed(action, getRedrawDelay());
		}

		@Override
		public void setImportantForAccessibility(View view, int type) {
			// no-op
		}

		@Override
		public int getImportantForAccessibility(View view) {
			// Fixed placeholder; setImportantForAccessibility above stores nothing, so a value set
			// at this level is never read back.
			return 0;
		}

		@Override
		public void setLayerType(View view, int type, Paint paint) {
			// No-op
		}

		@Override
		public void setLayerPaint(View view, Paint paint) {
			// No-op
		}

		@Override
		public int getLayerType(View view) {
			// Reports zero whatever the view's state, because setLayerType at this level does
			// nothing.
			return 0;
		}

		@Override
		public ViewParent getParentForAccessibility(View view) {
			// Falls back to the plain view parent.
			return view.getParent();
		}

		@Override
		public void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
		}

		@Override
		public boolean hasOverlappingRendering(View v) {
			Drawable background = v.getBackground();
			// True only when a background exists and reports itself fully opaque; a null
			// background or any translucent format gives false.
			return background != null && background.getOpacity() == PixelFormat.OPAQUE;
		}
	}


	/**
	 * Moves animation posting, accessibility importance and the accessibility parent to
	 * ViewCompatJB; all other methods come from ViewCompatJbImpl and its ancestors.
	 */
	static class ViewCompatJbMr1Impl extends ViewCompatJbImpl {

		@Override
		public void postInvalidateOnAnimation(View view) {
			ViewCompatJB.postInvalidateOnAnimation(view);
		}

		@Override
		public void postInvalidateOnAnimation(View view, int left, int top, int right, int bottom) {
			ViewCompatJB.postInvalidateOnAnimation(view, left, top, right, bottom);
		}

		@Override
		public void postOnAnimation(View view, Runnable action) {
			ViewCompatJB.postOnAnimation(view, action);
		}

		@Override
		public void setImportantForAccessibility(View view, int type) {
			ViewCompatJB.setImportantForAccessibility(view, type);
		}

		@Override
		public ViewParent getParentForAccessibility(View view) {
			return ViewCompatJB.getParentForAccessibility(view);
		}
	}


	static class ViewCompatJbImpl extends ViewCompatHcImpl {

		@Override
		public void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
			// Delegates to the support library class of the same simple name, so the call must be
			// fully qualified to avoid resolving to this class.
			android.support.v4.view.ViewCompat.setAccessibilityDelegate(v, delegate);
		}
	}


	static class ViewCompatHcImpl extends ViewCompatGbImpl {
        @Override
        long getRedrawDelay() {
            // Replaces the base fixed delay, so from this level up the inherited delayed posts
            // wait for ViewCompatHC's frame delay, until a subclass overrides those calls.
            return ViewCompatHC.getFrameDelay();
        }

		@Override
		public int getLayerType(View view) {
			return ViewCompatHC.getLayerType(view);
		}

		@Override
		public void setLayerType(View view, int type, Paint paint) {
			ViewCompatHC.setLayerType(view, type, paint);
		}

		@Override
		public void setLayerPaint(View view, Paint paint) {
			// The current layer type is read and applied again together with the new paint, then
			// invalidate() forces a redraw so the paint takes effect.
			int layerType = getLayerType(view);
			setLayerType(view, layerType, paint);
			view.invalidate();
		}
	}


	static class ViewCompatGbImpl extends ViewCompatIcsImpl {
	}


	static class ViewCompatIcsImpl extends ViewCompatBaseImpl {

		@Override
		public boolean hasOverlappingRendering(View v) {
			// Asks the view itself instead of checking its background.
			return v.hasOverlappingRendering();
		}
	}

	static class ViewCompatJbMr2Impl extends ViewCompatJbMr1Impl {

		@Override
		public void setLayerPaint(View view, Paint paint) {
			// Uses the view's own setLayerPaint in place of the get-then-reapply approach
			// inherited from ViewCompatHcImpl, with no explicit invalidate here.
			view.setLayerPaint(paint);
		}

		@Override
		public int getImportantForAccessibility(View view) {
			// Reads the real value from the view instead of the base placeholder zero.
			return view.getImportantForAccessibility();
		}

	}
}
