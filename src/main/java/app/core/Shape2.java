package app.core;

public abstract class Shape2 {
	public float radius;

	public final int type;

	public abstract int getChildCount();

	public abstract Shape2 copy();

	/**
	 * Fills massData for the given density. Shape overwrites mass, center and inertia.
	 */
	public abstract void computeMass(final MassData massData, final float density);

	/**
	 * Given a transform, compute the associated axis aligned bounding box for a child
	 * shape.
	 * 
	 * @param aabb
	 *            returns the axis aligned box.
	 * @param xf
	 *            the world transform of the shape.
	 * @param childIndex
	 *            the child shape
	 */
	public abstract void computeAABB(final Aabb aabb, final Transform xf, final int childIndex);

	/**
	 * Delegates to copy(), so subclasses get cloning by implementing copy() alone.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	public Shape2(final int type) {
		this.type = type;
	}
}
