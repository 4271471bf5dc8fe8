/*
 * Holds four x and y float pairs, from x1/y1 to x4/y4.
 */
package app.core;

public final class Metrics {

	public float x1;

	public float y1;

	public float x2;

	public float y2;

	public float x3;

	public float y3;

	public float x4;

	public float y4;
}
