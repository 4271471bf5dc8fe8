package app.core;

/**
 * Mutable integer bounds, defaulting to 1..65535 with the value starting at 0, which is below
 * minValue.
 */
public final class IntRange
{
	public int minValue = 1;
	public int maxValue = 65535;
	public int value = 0;
}
