package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obralin.fruitslash.MainActivity;
import com.obralin.gameframework.impl.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the game as its loop does: touches go to the loop view, frames are drawn on a bitmap canvas
 * that records the texts and bitmaps drawn.
 */
final class GameDriver {
	/**
	 * The texts drawn in the last frame, recorded instead of painted.
	 */
	static final List<String> texts = new ArrayList<String>();
	/** The bitmaps drawn in the last frame (not painted, which keeps long rounds quick), and where. */
	static final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	static final List<RectF> places = new ArrayList<RectF>();
	/**
	 * Matches the test qualifiers: 1280 by 768 dp at mdpi is 1280 by 768 pixels.
	 */
	private static final Bitmap buffer = Bitmap.createBitmap(1280, 768, Bitmap.Config.RGB_565);

	/** Starts the game and draws the loading screen's frame, which opens the main menu. */
	static MainActivity start() {
		// Gives every data source media info; Robolectric's media player shadow fails to prepare a
		// source that has none.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The field is static and would otherwise still hold an earlier test's screen.
		GameActivity.screen = null;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		frame();
		return activity;
	}

	/**
	 * Draws one frame of the loop on the buffer, recording its texts and bitmaps, then runs the
	 * main looper.
	 */
	static void frame() {
		texts.clear();
		bitmaps.clear();
		places.clear();
		GameActivity.gameLoop.drawFrame(new Canvas(buffer) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				bitmaps.add(bitmap);
				// Copied, so a later change to the caller's RectF cannot alter the record.
				places.add(new RectF(dst));
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				bitmaps.add(bitmap);
				places.add(new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()));
			}
		});
		// Runs the tasks the frame posted to the main looper before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames until done holds (at most 300). */
	static void framesUntil(BooleanSupplier done) {
		// The cap ends the loop when the condition never holds; callers assert afterwards.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			frame();
		}
	}

	/** Frames until another screen is current. */
	static GameScreen switched() {
		GameScreen current = GameActivity.screen;
		framesUntil(() -> GameActivity.screen != current);
		return GameActivity.screen;
	}

	static void tap(RectF bounds) {
		tap(bounds.centerX(), bounds.centerY());
	}

	static void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		GameActivity.gameLoop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		GameActivity.gameLoop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		frame();
	}

	/** The main menu once its fruit sprites have loaded (the spinner is up until then). */
	static MainMenuScreen menuReady() throws InterruptedException {
		MainMenuScreen menu = (MainMenuScreen) GameActivity.screen;
		// At most 3000 waits of 10 ms, about 30 s; the menu is returned even if it is still busy.
		for (int i = 0; i < 3000 && menu.busy; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return menu;
	}
}
