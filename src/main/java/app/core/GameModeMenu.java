package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity$2;

import app.core.ImageFormats.ImageFormat;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

/**
 * Displays the Game Modes with there best scores.
 */
public final class GameModeMenu extends GameScreen
{

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private AndroidGraphicsHandler renderer;
	private boolean backPressed;
	Sprite recordsImage;
	Sprite bragImage;

	public GameModeMenu(final GameActivity game)
	{
		super(game);
		renderer = GameActivity.getGraphics();
		// The asset copy is tried first, then the bundled drawable, which is scaled to the
		// display.
		Sprite img = renderer.loadTexture("brag.png", ImageFormat.RGB565);
		if (img == null)
		{
			Bitmap bmp = renderer.decodeResourceBitmap(R.drawable.brag, ImageFormat.RGB565);
			bmp = AndroidGraphicsHandler.scaleBitmap(bmp, false);
			img = bmp == null ? null : new Sprite(bmp, ImageFormat.RGB565, AndroidGraphicsHandler.boundsOf(bmp));
		}
		bragImage = img;
		img = renderer.loadRgb565Texture("recordsbg.png");
		if (img == null) img = renderer.loadResourceRgb565Texture(R.drawable.recordsbg);
		recordsImage = img;
		textPaint.setColor(0xFFDEFF44);
		textPaint.setTextSize(DisplayScaler.applyScale(60f));
		textPaint.setTypeface(FragmentActivity$2.typeface);
		FragmentActivity$2.backButton.setWidth(DisplayScaler.scaleWidth(1100f));
		FragmentActivity$2.backButton.setHeight(DisplayScaler.scaleHeight(20f));
		// Throws if both image sources failed, because img can be null here.
		bragImage.setWidth(DisplayScaler.scaleWidth(650f));
		bragImage.setHeight(DisplayScaler.scaleHeight(600f));
	}

	@Override protected final void onLoad()
	{

	}

	@Override protected final void onRecycle()
	{
		// Bitmaps are freed only when leaving through the back button; other exits keep them.
		if (backPressed) activity.runOnUiThread(new BitmapRecycler(this));
	}

	@Override protected final void onDraw()
	{
		renderer.drawTexture(recordsImage, 0, 0, DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());
		renderer.drawTexture(FragmentActivity$2.backButton);
		renderer.drawTexture(bragImage);
		renderer.drawText("Classic ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(200f)), textPaint);
		renderer.drawText("Time Attack ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(300f)), textPaint);
		renderer.drawText("Sensai ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(400f)), textPaint);
		renderer.drawText("Pipeline ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(500f)), textPaint);
		renderer.drawText("One Shot ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(600f)), textPaint);
		renderer.drawText(GamePrefs.getBestScore(gameActivity, GameMode.CLASSIC) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(200f)), textPaint);
		renderer.drawText(GamePrefs.getBestScore(gameActivity, GameMode.TIMEATTACK) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(300f)), textPaint);
		renderer.drawText(GamePrefs.getBestScore(gameActivity, GameMode.SENSAI) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(400f)), textPaint);
		renderer.drawText(GamePrefs.getBestScore(gameActivity, GameMode.PIPELINE) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(500f)), textPaint);
		renderer.drawText("Stage " + GamePrefs.getBestScore(gameActivity, GameMode.ONESHOT), (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(600f)), textPaint);
	}


	@Override protected final void onEvent(final TouchEvent e)
	{
		switch (e.type)
		{
			// Type 1 is touch up.
			case 1: // touch up
				if (isInside(e, FragmentActivity$2.backButton.bounds))
				{
					// Set before setScreen so that onRecycle frees the bitmaps.
					backPressed = true;
					EventLogger.putParam("click", "on back records");
					EventLogger.logEvent("MAIN_SCREEN");
					SoundManager.playButtonClick(gameActivity);
					game.setScreen(new MainMenuScreen(activity));
					return;
				}

				if (isInside(e, bragImage.bounds))
				{
					EventLogger.putParam("click", "on back records");
					EventLogger.logEvent("MAIN_SCREEN");
					SoundManager.playButtonClick(gameActivity);
					// Draws the same layout as onDraw into an off-screen bitmap so it can be
					// shared. RGB_565 has no alpha, which is fine for an opaque background.
					Bitmap bmp = Bitmap.createBitmap(DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight(), Bitmap.Config.RGB_565);
					Canvas cv = new Canvas(bmp);
					Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					cv.drawBitmap(recordsImage.image, null, rect, null);
					// Draws a second time, into the sprite's own bounds, on top of the full-screen
					// copy.
					cv.drawBitmap(recordsImage.image, null, recordsImage.bounds, null);
					cv.drawText("Classic ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(200f)), textPaint);
					cv.drawText("Time Attack ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(300f)), textPaint);
					cv.drawText("Sensai ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(400f)), textPaint);
					cv.drawText("Pipeline ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(500f)), textPaint);
					cv.drawText("One Shot ", (DisplayScaler.scaleWidth(200f)), (DisplayScaler.scaleHeight(600f)), textPaint);
					cv.drawText(GamePrefs.getBestScore(gameActivity, GameMode.CLASSIC) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(200f)), textPaint);
					cv.drawText(GamePrefs.getBestScore(gameActivity, GameMode.TIMEATTACK) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(300f)), textPaint);
					cv.drawText(GamePrefs.getBestScore(gameActivity, GameMode.SENSAI) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(400f)), textPaint);
					cv.drawText(GamePrefs.getBestScore(gameActivity, GameMode.PIPELINE) + "", (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(500f)), textPaint);
					cv.drawText("Stage " + GamePrefs.getBestScore(gameActivity, GameMode.ONESHOT), (DisplayScaler.scaleWidth(900f)), (DisplayScaler.scaleHeight(600f)), textPaint);
					AppNavigator.shareViaApps(gameActivity, bmp, gameActivity.getResources().getString(R.string.share_via_msg));
				}
				else super.onEvent(e);
				break;
			default:
				super.onEvent(e);
				break;
		}
	}

	/**
	 * Hardware back does not set backPressed, so the bitmaps are not recycled on this path.
	 */
	@Override protected final void onBack()
	{
		game.setScreen(new MainMenuScreen(activity));
	}
}
