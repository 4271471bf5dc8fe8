package app.core;

/**
 * A fixture's collision filter: its category bits, the categories it collides with (maskBits), and
 * its group. Defaults are category 1, mask 65535 and group 0.
 */
public final class Filter
{
	public int categoryBits = 1;
	/**
	 * 65535 sets all 16 low bits, so by default every one of those categories is accepted.
	 */
	public int maskBits = 65535;
	public int groupIndex = 0;
}
