package app.core;

/**
 * Mutable integer bounds, defaulting to 1..65535 with groupIndex starting at 0, which is below
 * minValue.
 */
public final class IntRange
{
	public int minValue = 1;
	public int maxValue = 65535;
	public int groupIndex = 0;
}
