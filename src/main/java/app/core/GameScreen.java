package app.core;

import android.graphics.RectF;

import com.obralin.gameframework.impl.GameActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the screens. GameActivity calls resume, pause, dispose and backPressed; the game loop calls
 * press and touch for each queued event, then present and update once per frame.
 */
public abstract class GameScreen {

	/**
	 * The two-image buttons of the current screen, queued by its resume; reset empties it on a switch.
	 */
	protected static List<Sprite> recycleQueue = new CopyOnWriteArrayList<Sprite>();

	public GameActivity activity;

	public GameScreen(GameActivity activity) {
		this.activity = activity;
	}

	public void resume() {
	}

	public void pause() {
	}

	public void dispose() {
	}

	/**
	 * Back closes the activity unless the screen goes elsewhere.
	 */
	public void backPressed() {
		activity.finish();
	}

	/**
	 * Per frame, after present, on the same canvas.
	 */
	public void update() {
	}

	/**
	 * Per frame draw.
	 */
	public void present() {
	}

	/**
	 * Per queued touch, after press.
	 */
	public void touch(TouchEvent event) {
	}

	/**
	 * Called by the loop for each touch before the screen's touch, so that a release the screen handles
	 * itself also counts: a queued button shows its pressed image (sourceBitmap) while touched and its own
	 * image again on release.
	 */
	public static void press(TouchEvent event) {
		// The copy-on-write list is iterated as a snapshot, so a button added meanwhile waits for
		// the next event.
		for (Sprite button : recycleQueue) {
			// Type 1 is the release, and it puts every button back to its own image. Otherwise a
			// button shows the pressed image only while the pointer is inside its bounds.
			button.bitmap = event.type != 1 && button.bounds.contains(event.pointerX, event.pointerY) ? button.sourceBitmap : button.scaledBitmap;
		}
	}

	protected boolean inBounds(TouchEvent e, RectF r) {
		// Compares the raw pointer position with r, with no scaling.
		return r.contains(e.pointerX, e.pointerY);
	}

	/**
	 * Restores the queued buttons to their own image and empties the queue.
	 */
	public static void reset() {
		for (Sprite button : recycleQueue) {
			button.bitmap = button.scaledBitmap;
		}
		// Images are restored before the queue is cleared, so no button is left drawn pressed
		// after a switch.
		recycleQueue.clear();
	}
}
