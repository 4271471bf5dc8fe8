package core;

import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obralin.gameframework.impl.GameActivity;

import java.util.List;

import app.core.GameScreen;
import app.core.TouchEvent;

/**
 * The content view and its frame thread, about 60 frames a second. The statics of GameActivity are read
 * each frame.
 */
public class GameLoop extends SurfaceView implements Runnable {

	/**
	 * 16 ms a frame gives about 62 frames a second when drawing takes no time. A frame longer than
	 * 16 ms skips the sleep.
	 */
	private static final long FRAME_MILLIS = 16;

	private final GameActivity activity;
	private volatile Thread thread;
	private volatile boolean running;

	public GameLoop(GameActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Starts the frame thread unless it runs; called from the thread itself it just goes on.
	 */
	public synchronized void resume() {
		if (running)
			return;
		running = true;
		// Called from the frame thread, the old loop is still inside run and sees running again,
		// so no second thread starts.
		if (thread != Thread.currentThread()) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Stops the frame thread and waits for it, unless called from it.
	 */
	public void pause() {
		stopThread();
		Thread old = thread;
		// Re-joins after an interrupt, so pause returns only once the thread has ended.
		while (old != null && old != Thread.currentThread() && old.isAlive()) {
			try {
				old.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Stops the frame thread after its current frame, without waiting; safe from the thread itself.
	 */
	public synchronized void stopThread() {
		running = false;
	}

	@Override
	public void run() {
		SurfaceHolder holder = getHolder();
		// A later resume replaces thread, so an older thread ends at its next check even when
		// running is true again.
		while (running && thread == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			Surface surface = holder.getSurface();
			if (surface != null && surface.isValid()) {
				// lockCanvas may return null while the surface goes away. That frame is skipped,
				// but its sleep still runs.
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					try {
						drawFrame(canvas);
					} finally {
						// Posting in finally releases the canvas even when a screen throws.
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			long left = FRAME_MILLIS - (System.currentTimeMillis() - start);
			if (left > 0) {
				try {
					Thread.sleep(left);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * One frame on the given canvas: queued touches, then the draw, then the update. Runs under the lock
	 * GameActivity.setScreen takes.
	 */
	public void drawFrame(Canvas canvas) {
		// The class lock keeps setScreen from swapping the screen in the middle of a frame.
		synchronized (GameActivity.class) {
			GameActivity.graphics.canvas = canvas;
			List<TouchEvent> events = activity.getInput().getTouchEvents();
			for (TouchEvent event : events) {
				// Events that arrive with no screen are dropped; the next getTouchEvents returns
				// them to the pool.
				if (GameActivity.screen != null) {
					GameScreen.press(event);
					GameActivity.screen.touch(event);
				}
			}
			// Read after the touches, so a screen set by a touch handler is the one presented and
			// updated.
			GameScreen screen = GameActivity.screen;
			if (screen != null) {
				screen.present();
				screen.update();
			}
		}
	}
}
