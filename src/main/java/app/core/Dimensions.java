package app.core;

/**
 * The screen size in pixels, filled by MainActivity.createScreen.
 */
public final class Dimensions {

	public static final Bounds bounds = new Bounds();

	public static final class Bounds {
		/**
		 * The fields are static, so every Bounds instance, bounds included, shares one set of
		 * values.
		 */
		public static float width, height, centerX, centerY, margin;
		public static float left, top, right, bottom;
	}
}
