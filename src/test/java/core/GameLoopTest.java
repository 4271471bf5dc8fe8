package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.obralin.gameframework.impl.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.GameScreen;
import app.core.Sprite;
import app.core.TouchEvent;

@RunWith(RobolectricTestRunner.class)
public class GameLoopTest {

	public static class TestActivity extends GameActivity {
		@Override
		public GameScreen createScreen() {
			return new RecordingScreen(this);
		}
	}

	static class RecordingScreen extends GameScreen {
		final List<String> calls = new ArrayList<String>();
		/**
		 * The 0..100 rectangle covers the point (10,20) that the button test touches.
		 */
		Sprite button = new Sprite(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null, new RectF(0, 0, 100, 100));

		RecordingScreen(GameActivity activity) {
			super(activity);
		}

		@Override
		public void resume() {
			recycleQueue.add(button);
		}

		@Override
		public void touch(TouchEvent e) {
			calls.add("touch " + e.type + " " + e.pointerX + "," + e.pointerY);
			// Passing the event on keeps the base screen's handling, which the button test needs
			// to press and release the button.
			super.touch(e);
		}

		@Override
		public void present() {
			calls.add("present");
		}

		@Override
		public void update() {
			calls.add("update");
		}
	}

	private ActivityController<TestActivity> controller;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

	@Before
	public void start() {
		// screen is static and outlives a test, so it is cleared before each activity is built.
		GameActivity.screen = null;
		controller = Robolectric.buildActivity(TestActivity.class).setup();
	}

	@After
	public void stop() {
		controller.pause();
	}

	private static void touch(int action, int x, int y) {
		GameActivity.gameLoop.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void frameHandsQueuedTouchesToTheScreenThenDrawsThenUpdates() {
		RecordingScreen screen = (RecordingScreen) GameActivity.screen;
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		touch(MotionEvent.ACTION_MOVE, 30, 40);
		touch(MotionEvent.ACTION_UP, 50, 60);
		GameActivity.gameLoop.drawFrame(canvas);
		assertSame(canvas, GameActivity.getGraphics().canvas);
		// Types are MotionEvent's action codes (DOWN 0, UP 1, MOVE 2) in arrival order. All
		// touches come before present, and present comes before update.
		assertEquals(Arrays.asList("touch 0 10,20", "touch 2 30,40", "touch 1 50,60", "present", "update"), screen.calls);
		// Each event is handed over once.
		GameActivity.gameLoop.drawFrame(canvas);
		// The first frame logged five entries, so this frame's entries are at 5 and 6, with no
		// touch before them.
		assertEquals(Arrays.asList("present", "update"), screen.calls.subList(5, 7));
	}

	@Test
	public void queuedButtonShowsItsPressedImageUntilReleasedOrLeft() {
		RecordingScreen screen = (RecordingScreen) GameActivity.screen;
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		GameActivity.gameLoop.drawFrame(canvas);
		assertSame(screen.button.sourceBitmap, screen.button.bitmap);
		touch(MotionEvent.ACTION_UP, 10, 20);
		GameActivity.gameLoop.drawFrame(canvas);
		assertSame(screen.button.scaledBitmap, screen.button.bitmap);
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		GameActivity.gameLoop.drawFrame(canvas);
		// Leaving the screen while the button is held must release it without an UP.
		screen.activity.setScreen(new RecordingScreen(screen.activity));
		assertSame(screen.button.scaledBitmap, screen.button.bitmap);
	}
}
