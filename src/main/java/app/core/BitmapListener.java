package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;

/**
 * Shows each loaded slideshow frame in the offer's image switcher, on the switcher's thread.
 */
final class BitmapListener implements BitmapCallback, Runnable {
	private final OfferDialog dialog;
	private final ImageSwitcher switcher;
	private final TranslateAnimation inAnimation;
	private final TranslateAnimation outAnimation;
	private final ProgressBar progress;
	private Bitmap bitmap;

	BitmapListener(OfferDialog dialog, ImageSwitcher switcher, String[] images, TranslateAnimation inAnimation,
			TranslateAnimation outAnimation, ProgressBar progress) {
		this.dialog = dialog;
		this.switcher = switcher;
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
		this.progress = progress;
	}

	/**
	 * A frame that failed to load is skipped.
	 */
	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		if (bitmap == null)
			return;
		// Only the latest bitmap is kept. A frame that arrives before run executes replaces it, so
		// only the newest one is shown.
		this.bitmap = bitmap;
		switcher.post(this);
	}

	@Override
	public final void run() {
		// The spinner hides when the first frame appears and stays hidden after that.
		progress.setVisibility(View.GONE);
		switcher.setInAnimation(inAnimation);
		switcher.setOutAnimation(outAnimation);
		switcher.setImageDrawable(new BitmapDrawable(dialog.baseContext.getResources(), bitmap));
	}
}
