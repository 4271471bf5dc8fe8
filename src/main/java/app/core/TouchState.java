/*
 * Mutable holder for two vectors, a count and a scale.
 */
package app.core;

public final class TouchState
{
	public final Vector22 position = new Vector22();
	
	public final Vector22 velocity = new Vector22();
	
	public int count;
	
	public float scale;
}
