package com.obralin.fruitslash;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obralin.gameframework.impl.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import adserver.AdServer;
import app.core.AccountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README): starts MainActivity in Robolectric with the stand-in ad server on this machine,
 * steps the game's own frames into a bitmap and plays the touches given in -Dtouches, writing the screen to
 * target/screens/NN.png after each step. Not part of the default test run.
 * Steps, separated by spaces: down:X,Y drag:X,Y up:X,Y (screen pixels), frames:N (N more frames), offline (the
 * network goes down) and dialog (a screen with the dialog that is showing drawn over the game).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	/**
	 * 1280 × 768 pixels matches the w1280dp-h768dp mdpi configuration, where 1 dp is 1 px.
	 */
	private final Bitmap screen = Bitmap.createBitmap(1280, 768, Bitmap.Config.ARGB_8888);
	private final File out = new File("target/screens");
	private int shot;

	@Test
	public void run() throws Exception {
		// Sends the app's log lines to the run's output.
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AdServer server = new AdServer(new File("stubs/adserver"), 0);
		// Points the app's SERVER_SETTING meta-data at this server.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.obralin.fruitslash").applicationInfo.metaData.putString(AccountUtil.SERVER_SETTING, server.base());
		out.mkdirs();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			// Thirty frames settle the first screen, which is written as 00.png.
			frames(30);
			// An empty property splits to a single "", which the loop skips.
			for (String step : System.getProperty("touches", "").trim().split("\\s+")) {
				if (step.isEmpty())
					continue;
				// Splitting on ':' and ',' turns "down:100,200" into [down, 100, 200].
				String[] parts = step.split("[:,]");
				if (parts[0].equals("offline")) {
					for (NetworkInfo network : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
						shadowOf(network).setConnectionStatus(false);
					continue;
				}
				if (parts[0].equals("dialog")) {
					// A dialog is a window of its own: it is drawn centred over the last frame.
					Dialog dialog = ShadowDialog.getLatestDialog();
					if (dialog != null && dialog.isShowing()) {
						View view = dialog.getWindow().getDecorView();
						Canvas canvas = new Canvas(screen);
						// For example, a view 600 px wide is placed at x = (1280 - 600) / 2 = 340.
						canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
						view.draw(canvas);
					}
					// Draws no frame, only the PNG, so the dialog stays drawn over the last frame.
					frames(0);
					continue;
				}
				if (parts[0].equals("frames")) {
					frames(Integer.parseInt(parts[1]));
					continue;
				}
				int action = parts[0].equals("down") ? MotionEvent.ACTION_DOWN
						: parts[0].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				long now = SystemClock.uptimeMillis();
				GameActivity.gameLoop.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
						Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), 0));
				frames(1);
			}
		} finally {
			server.stop();
		}
	}

	/** Draws n frames through the loop's own frame code, idling the main looper between them, then a PNG. */
	private void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			GameActivity.gameLoop.drawFrame(new Canvas(screen));
			// Each frame advances the looper 16 ms, about 60 frames per second; the real sleep
			// also gives background threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(16);
		}
		// Names run 00 to 99, then take three digits.
		File file = new File(out, String.format("%02d.png", shot++));
		try (OutputStream stream = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("screen: " + file);
	}
}
