/*
 * Holds an angle and a center point, both public and mutable.
 */
package app.core;

public final class Texture {
	
	public float angle;
	
	public final Vector22 center = new Vector22();
}
