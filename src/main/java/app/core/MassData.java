package app.core;

public final class MassData {
	/**
	 * The mass of the shape.
	 */
	public float mass;

	/**
	 * The position of the shape's centroid relative to the shape's origin.
	 */
	public final Vector22 center;

	/**
	 * The rotational inertia of the shape.
	 */
	public float inertia;

	public MassData() {
		this.inertia = 0f;
		this.mass = 0f;
		this.center = new Vector22();
	}

	/**
	 * Gives the copy its own center vector, so later edits to one never show in the other.
	 */
	private MassData(final MassData clone) {
		mass = clone.mass;
		inertia = clone.inertia;
		final Vector22 oc = clone.center;
		center = new Vector22(oc.x, oc.y);
	}

	@Override
	public Object clone() {
		return new MassData(this);
	}
}
