/*
 * Circle collision shape with a local center and a radius, and a single child.
 */
package app.core;

public final class CircleShape extends Shape2 {

	public final Vector22 center = new Vector22();

	@Override
	public final Object clone() {
		return copy();
	}
	public CircleShape() {
		super(1);
		radius = 0.0f;
	}

	@Override
	public final Shape2 copy() {

		CircleShape clone = new CircleShape();
		clone.center.x = center.x;
		clone.center.y = center.y;
		clone.radius = radius;
		return clone;
	}

	@Override
	public final int getChildCount() {
		return 1;
	}

	@Override
	public final void computeAABB(Aabb aabb, Transform transform, int childIndex) {
		Rot tr = transform.rotation;
		Vector22 tl = transform.position;
		// The center is rotated and translated into world space, and the box extends radius on
		// each side. For example, center (1,0) under the identity transform with radius 2 gives a
		// box from (-1,-2) to (3,2).
		float rpx = tr.cos * center.x - tr.sin * center.y + tl.x;
		float rpy = tr.sin * center.x + tr.cos * center.y + tl.y;
		aabb.lowerBound.x = rpx - radius;
		aabb.lowerBound.y = rpy - radius;
		aabb.upperBound.x = rpx + radius;
		aabb.upperBound.y = rpy + radius;
	}

	@Override
	public final void computeMass(MassData massData, float density) {
		// Mass is pi*r*r*density. Inertia is the disk's 0.5*mass*r^2 plus mass times the squared
		// distance of the center from the origin.
		massData.mass = 3.1415927f * density * radius * radius;
		massData.center.x = center.x;
		massData.center.y = center.y;

		// inertia about the local origin
		massData.inertia = massData.mass * (0.5f * radius * radius + (center.x * center.x + center.y * center.y));
	}
}
