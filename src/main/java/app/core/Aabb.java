package app.core;

/**
 * An axis-aligned bounding box, written by the shapes' computeAABB.
 */
public final class Aabb {
	/**
	 * Both corners are final, so their coordinates are overwritten in place.
	 */
	public final Vector22 lowerBound = new Vector22();
	public final Vector22 upperBound = new Vector22();
}
