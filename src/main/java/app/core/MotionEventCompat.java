/*
 * Adds multi-touch MotionEvent access that works across platform levels. The action masks are
 * decoded directly, and the pointer queries go through the MotionEventImpl picked once in the
 * static block. Callers normally read getActionMasked and getActionIndex first. They then map
 * between pointer ids and indices with findPointerIndex and getPointerId before reading
 * coordinates.
 */
package app.core;

import android.os.Build;
import android.view.MotionEvent;

public class MotionEventCompat {
	static MotionEventImpl impl;

	static {
		// MotionEventEclair is used from Eclair on, where multi-pointer calls
		// exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			impl = new MotionEventEclair();
		} else {
			impl = new MotionEventBase();
		}
	}

	public static int getActionMasked(MotionEvent event) {
		// ACTION_MASK keeps the low byte. For example, action 0x0105 gives 5, which is
		// ACTION_POINTER_DOWN.
		return event.getAction() & MotionEvent.ACTION_MASK;
	}

	public static int getActionIndex(MotionEvent event) {
		// The index sits in the second byte. For example, (0x0105 & 0xff00) >> 8 gives pointer
		// index 1.
		return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

	public static int findPointerIndex(MotionEvent event, int pointerId) {
		return impl.findPointerIndex(event, pointerId);
	}

	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return impl.getPointerId(event, pointerIndex);
	}

	public static float getX(MotionEvent event, int pointerIndex) {
		return impl.getX(event, pointerIndex);
	}

	public static float getY(MotionEvent event, int pointerIndex) {
		return impl.getY(event, pointerIndex);
	}

	public static int getPointerCount(MotionEvent event) {
		return impl.getPointerCount(event);
	}

	static interface MotionEventImpl {
		public int findPointerIndex(MotionEvent event, int pointerId);

		public int getPointerId(MotionEvent event, int pointerIndex);

		public float getX(MotionEvent event, int pointerIndex);

		public float getY(MotionEvent event, int pointerIndex);

		public int getPointerCount(MotionEvent event);
	}

	/**
	 * Treats every event as a single pointer with id 0 at index 0. Any other index throws, and
	 * findPointerIndex returns -1 for an unknown id.
	 */
	static class MotionEventBase implements MotionEventImpl {

		@Override
		public int findPointerIndex(MotionEvent event, int pointerId) {
			return pointerId == 0 ? 0 : -1;
		}

		@Override
		public int getPointerId(MotionEvent event, int pointerIndex) {
			if (pointerIndex == 0) {
				return 0;
			}

			throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex) {
			if (pointerIndex == 0) {
				return event.getX();
			}
			throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex) {
			if (pointerIndex == 0) {
				return event.getY();
			}
			throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
		}

		@Override
		public int getPointerCount(MotionEvent event) {
			return 1;
		}

	}

	/**
	 * Every call forwards to the platform MotionEvent, so the behaviour for bad indices is whatever
	 * it gives.
	 */
	static class MotionEventEclair implements MotionEventImpl {

		@Override
		public int findPointerIndex(MotionEvent event, int pointerId) {
			return event.findPointerIndex(pointerId);
		}

		@Override
		public int getPointerId(MotionEvent event, int pointerIndex) {
			return event.getPointerId(pointerIndex);
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex) {
			return event.getX(pointerIndex);
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex) {
			return event.getY(pointerIndex);
		}

		@Override
		public int getPointerCount(MotionEvent event) {
			return event.getPointerCount();
		}
	}
}
