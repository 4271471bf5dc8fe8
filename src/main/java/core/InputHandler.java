package core;

import android.view.MotionEvent;
import android.view.View;

import com.obralin.gameframework.impl.GameActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.Pool;
import app.core.SoundEffects;
import app.core.TouchEvent;

/**
 * Turns the first finger's touches on the loop view into TouchEvents (0 down, 1 up, 2 dragged, screen
 * pixels) for the loop.
 */
public class InputHandler implements View.OnTouchListener {

	/**
	 * Keeps up to 100 returned events for reuse.
	 */
	private final Pool<TouchEvent> pool = new Pool<TouchEvent>(new SoundEffects(), 100);
	private final List<TouchEvent> queued = new ArrayList<TouchEvent>();
	private final List<TouchEvent> handedOut = new ArrayList<TouchEvent>();

	public InputHandler(GameActivity activity) {
		GameActivity.gameLoop.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		int type;
		// Only the first finger counts: other fingers' pointer actions fall to default and make no
		// event.
		switch (motion.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			type = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			type = 2;
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is reported as an up, so screens still see the touch end.
		case MotionEvent.ACTION_CANCEL:
			type = 1;
			break;
		default:
			// Returning true keeps the view sending the rest of the gesture.
			return true;
		}
		synchronized (this) {
			TouchEvent event = pool.newObject();
			event.type = type;
			event.pointerX = (int) motion.getX();
			event.pointerY = (int) motion.getY();
			queued.add(event);
		}
		return true;
	}

	/**
	 * The events queued since the last call; the previous batch goes back to the pool.
	 */
	public synchronized List<TouchEvent> getTouchEvents() {
		for (TouchEvent event : handedOut)
			pool.free(event);
		handedOut.clear();
		// The returned list is handedOut itself. It stays valid only until the next call, which
		// frees its events.
		handedOut.addAll(queued);
		queued.clear();
		return handedOut;
	}
}
