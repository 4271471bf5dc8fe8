/*
 * Records screen that draws a background, a back button, a brag button and the best result of each
 * of the five game modes, read from GamePrefs on every present call. The constructor loads both
 * images from assets, falling back to bundled resources, and places buttons in 1280x768 reference
 * coordinates through DisplayScaler. Touching back returns to the main menu and flags the bitmaps
 * for release in dispose. Touching brag renders the same layout into an off-screen bitmap and
 * passes it to AppNavigator.shareViaApps.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.SharedAssets;

import app.core.GameModes.GameMode;
import app.core.ImageFormats.ImageFormat;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

/**
 * Displays the Game Modes with there best scores.
 */
public final class GameModeMenu extends GameScreen
{

	/**
	 * Anti-aliasing and bitmap filtering for label and score text; color, size and typeface are
	 * set in the constructor.
	 */
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private AndroidGraphicsHandler renderer;
	/**
	 * Set only when leaving by back, the one case in which dispose releases the bitmaps.
	 */
	private boolean backPressed;
	/**
	 * Package-visible so BitmapRecycler can recycle these bitmaps and null the references.
	 */
	Sprite recordsImage;
	Sprite bragImage;

	public GameModeMenu(final GameActivity game)
	{
		super(game);
		renderer = GameActivity.getGraphics();
		Sprite img = renderer.loadTexture("brag.png", ImageFormat.RGB565);
		// Asset lookup failed: the bundled resource is decoded in RGB565 and scaled, and a failed
		// decode leaves the image null.
		if (img == null)
		{
			Bitmap bmp = renderer.decodeResourceBitmap(R.drawable.brag, ImageFormat.RGB565);
			bmp = AndroidGraphicsHandler.scaleBitmap(bmp, false);
			img = bmp == null ? null : new Sprite(bmp, ImageFormat.RGB565, AndroidGraphicsHandler.boundsOf(bmp));
		}
		bragImage = img;
		// Same asset-then-resource fallback for the background, through the RGB565 helpers.
		img = renderer.loadRgb565Texture("recordsbg.png");
		if (img == null) img = renderer.loadResourceRgb565Texture(R.drawable.recordsbg);
		recordsImage = img;
		textPaint.setColor(0xFFDEFF44);
		// Size 60 is scaled by the base scale, e.g. about 84 px at 1.406.
		textPaint.setTextSize(DisplayScaler.applyScale(60f));
		textPaint.setTypeface(SharedAssets.font);
		// Reference x 1100 on a 1920-wide landscape screen (scaleWidth 1.5) lands at 1650 px.
		SharedAssets.backButton.setLeft(DisplayScaler.scaleWidth(1100f));
		SharedAssets.backButton.setTop(DisplayScaler.scaleHeight(20f));
		bragImage.setLeft(DisplayScaler.scaleWidth(650f));
		bragImage.setTop(DisplayScaler.scaleHeight(600f));
	}

	@Override public final void resume()
	{

	}

	/**
	 * Bitmaps are recycled only when leaving by back, and only after BitmapRecycler's delay on the
	 * UI thread.
	 */
	@Override public final void dispose()
	{
		if (backPressed) activity.runOnUiThread(new BitmapRecycler(this));
	}

	@Override public final void present()
	{
		// The background is stretched over the whole screen first, so every later draw sits on top
		// of it.
		renderer.drawTexture(recordsImage, 0, 0, DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());
		renderer.canvas.drawBitmap(SharedAssets.backButton.bitmap, null, SharedAssets.backButton.bounds, renderer.paint);
		renderer.canvas.drawBitmap(bragImage.bitmap, null, bragImage.bounds, renderer.paint);
		// Labels sit at reference x 200 and scores at x 900, in rows 100 apart from y 200; the
		// share path repeats these positions.
		renderer.canvas.drawText("Classic ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(200f)), textPaint);
		renderer.canvas.drawText("Time Attack ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(300f)), textPaint);
		renderer.canvas.drawText("Sensai ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(400f)), textPaint);
		renderer.canvas.drawText("Pipeline ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(500f)), textPaint);
		renderer.canvas.drawText("One Shot ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(600f)), textPaint);
		renderer.canvas.drawText(GamePrefs.getBestScore(activity, GameMode.CLASSIC) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(200f)), textPaint);
		renderer.canvas.drawText(GamePrefs.getBestScore(activity, GameMode.TIMEATTACK) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(300f)), textPaint);
		renderer.canvas.drawText(GamePrefs.getBestScore(activity, GameMode.SENSAI) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(400f)), textPaint);
		renderer.canvas.drawText(GamePrefs.getBestScore(activity, GameMode.PIPELINE) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(500f)), textPaint);
		// One Shot's best is shown prefixed with "Stage".
		renderer.canvas.drawText("Stage " + GamePrefs.getBestScore(activity, GameMode.ONESHOT), (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(600f)), textPaint);
	}


	@Override public final void touch(final TouchEvent e)
	{
		switch (e.type)
		{
			case 1: // touch up
				if (inBounds(e, SharedAssets.backButton.bounds))
				{
					// Set before setScreen so that dispose frees the bitmaps.
					backPressed = true;
					EventLogger.putParam("click", "on back records");
					EventLogger.logEvent("MAIN_SCREEN");
					SoundManager.playButtonClick(activity);
					activity.setScreen(new MainMenuScreen(activity));
					return;
				}

				if (inBounds(e, bragImage.bounds))
				{
					EventLogger.putParam("click", "on back records");
					EventLogger.logEvent("MAIN_SCREEN");
					SoundManager.playButtonClick(activity);
					// Draws the same layout as present into an off-screen bitmap so it can be
					// shared. RGB_565 has no alpha, which is fine for an opaque background.
					Bitmap bmp = Bitmap.createBitmap(DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight(), Bitmap.Config.RGB_565);
					Canvas cv = new Canvas(bmp);
					Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					cv.drawBitmap(recordsImage.bitmap, null, rect, null);
					cv.drawBitmap(recordsImage.bitmap, null, recordsImage.bounds, null);
					cv.drawText("Classic ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(200f)), textPaint);
					cv.drawText("Time Attack ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(300f)), textPaint);
					cv.drawText("Sensai ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(400f)), textPaint);
					cv.drawText("Pipeline ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(500f)), textPaint);
					cv.drawText("One Shot ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(600f)), textPaint);
					cv.drawText(GamePrefs.getBestScore(activity, GameMode.CLASSIC) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(200f)), textPaint);
					cv.drawText(GamePrefs.getBestScore(activity, GameMode.TIMEATTACK) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(300f)), textPaint);
					cv.drawText(GamePrefs.getBestScore(activity, GameMode.SENSAI) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(400f)), textPaint);
					cv.drawText(GamePrefs.getBestScore(activity, GameMode.PIPELINE) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(500f)), textPaint);
					cv.drawText("Stage " + GamePrefs.getBestScore(activity, GameMode.ONESHOT), (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(600f)), textPaint);
					// The bitmap is created on each tap and passed on; nothing here recycles it.
					AppNavigator.shareViaApps(activity, bmp, activity.getResources().getString(R.string.share_via_msg));
				}
				else super.touch(e);
				break;
			default:
				super.touch(e);
				break;
		}
	}

	/**
	 * Device back acts like the back button without the click sound or event log, and it also sets
	 * the flag so dispose frees the bitmaps.
	 */
	@Override public final void backPressed()
	{
		backPressed = true;
		activity.setScreen(new MainMenuScreen(activity));
	}
}
