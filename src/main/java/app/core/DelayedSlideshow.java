package app.core;

import android.widget.ImageSwitcher;

/**
 * Loads the offer's next image every three seconds until the dialog drops its slideshow task.
 */
final class DelayedSlideshow implements Runnable {
	private final OfferDialog dialog;
	private final String[] images;
	private final ImageSwitcher switcher;
	private int index;

	DelayedSlideshow(OfferDialog dialog, String[] images, ImageSwitcher switcher) {
		this.dialog = dialog;
		this.images = images;
		this.switcher = switcher;
	}

	@Override
	public final void run() {
		if (dialog.slideshowTask == null)
			return;
		// images must not be empty. The first run loads images[1], because index starts at 0, and
		// index wraps back to 0 after the last image.
		index = (index + 1) % images.length;
		FileNames.instance.load(dialog.slideshowTask, AdManager.imageBase + images[index]);
		// Reposts itself, so the loop stops only when slideshowTask is cleared.
		switcher.postDelayed(this, 3000L);
	}
}
