/*
 * Base for dialogs whose content slides in from above when created and slides down out of view
 * before the dialog is dismissed. Subclasses build the view in createContentView, which onCreate
 * calls. This class listens to both animations: onAnimationEnd sets shown after the slide-in and
 * calls dismiss after the slide-out. The back key goes through dismissWithSlide instead of closing
 * at once.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

abstract class BaseDialog extends Dialog implements Animation.AnimationListener {

	protected Context baseContext;
	protected ViewGroup contentView;

	protected boolean shown;

	private TranslateAnimation slideInAnimation;
	private TranslateAnimation slideOutAnimation;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.baseContext = context;

		// Set up animations to slide panels in and out.
		boolean portraitMode = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Both slides last 600 ms in portrait and 350 ms in landscape.
		int duration = portraitMode ? 600 : 350;

		slideInAnimation =
			new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
		slideInAnimation.setDuration(duration);

		slideOutAnimation =
			new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f);
		slideOutAnimation.setDuration(duration);
	}

	public abstract ViewGroup createContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = createContentView();
		setContentView(contentView);

		contentView.startAnimation(slideInAnimation);
		slideInAnimation.setAnimationListener(this);
	}

	protected final void dismissWithSlide() {
		if (contentView != null) {
			// Skips the restart while the slide-out is already attached, so a second back press
			// during it does not start it again.
			if (contentView.getAnimation() != slideOutAnimation) {
				contentView.startAnimation(slideOutAnimation);
				slideOutAnimation.setAnimationListener(this);				
			}
		} else {
			// Before onCreate there is no view to animate, so the dialog closes at once.
			dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		dismissWithSlide();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == slideInAnimation) {
			shown = true;
		} else if (animation == slideOutAnimation) {
			dismiss();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// shown is false from the start of either slide until the slide-in finishes.
		if (animation == slideInAnimation) {
			shown = false;
		} else if (animation == slideOutAnimation) {
			shown = false;
		}
	}

}
