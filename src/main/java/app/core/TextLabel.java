/*
 * Holds a text string with a Paint set up to draw it, plus an array of float values whose sum
 * computeTotal stores in total.
 */
package app.core;

import android.graphics.Paint;
import android.support.v4.app.SharedAssets;

public final class TextLabel {
	public String text;
	public float total;
	public float[] values;
	public boolean growing;
	public boolean pulsing;
	public float minSize;
	public float maxSize;
	public AndroidGraphicsHandler graphics;
	public float scaledSize;
	public Paint paint;

	public TextLabel(AndroidGraphicsHandler handler) {
		this.graphics = handler;
		this.scaledSize = DisplayScaler.applyScale(1.0F);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		this.paint.setTypeface(SharedAssets.font);
	}

	public TextLabel() {
	}

	/**
	 * values must be assigned before this is called. An empty array leaves total at 0.
	 */
	public final void computeTotal() {
		this.total = 0.0F;

		for (int i = 0; i < this.values.length; ++i) {
			this.total += this.values[i];
		}
	}
}
