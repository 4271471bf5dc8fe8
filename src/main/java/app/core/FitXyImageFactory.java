/*
 * Supplies the offer dialog's image switchers with ImageViews that stretch each picture to fill
 * the whole frame, ignoring aspect ratio, built on the dialog's context.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class FitXyImageFactory implements ViewSwitcher.ViewFactory {
	private OfferDialog owner;

	FitXyImageFactory(OfferDialog ownerDialog) {
		this.owner = ownerDialog;
	}

	@Override
	public final View makeView() {
		ImageView i = new ImageView(this.owner.baseContext);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		return i;
	}
}
