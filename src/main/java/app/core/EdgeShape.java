/*
 * Line segment shape running from vertex0 to vertex1, with one child and a default radius of 0.01.
 * vertex2 and vertex3 hold optional neighbouring points, flagged by hasVertex0 and hasVertex3;
 * ChainShape.getChildEdge fills them when it hands out one of its edges. The bounds are padded by
 * radius, and the mass is zero.
 */
package app.core;

public final class EdgeShape extends Shape2 {

	public final Vector22 vertex0, vertex1, vertex2, vertex3;
	public boolean hasVertex0, hasVertex3;
	private final Vector22 scratch = new Vector22();

	@Override
	public final Object clone() {
		return copy();
	}
	public EdgeShape() {
		super(2);

		vertex0 = new Vector22();
		vertex1 = new Vector22();
		vertex2 = new Vector22();
		vertex3 = new Vector22();

		hasVertex0 = false;
		hasVertex3 = false;

		radius = 0.01f;
	}

	@Override
	public final int getChildCount() {
		return 1;
	}

	@Override
	public final void computeAABB(Aabb aabb, Transform xf, int childIndex) {
		Vector22 lower = aabb.lowerBound, upper = aabb.upperBound;
		Rot r = xf.rotation;

		// Both end points are rotated, then translated. The box around them is then grown by
		// radius on every side so the rounded segment fits inside.
		float v1x = (r.cos * vertex0.x - r.sin * vertex0.y) + xf.position.x, v1y = (r.sin * vertex0.x + r.cos * vertex0.y) + xf.position.y;
		float v2x = (r.cos * vertex1.x - r.sin * vertex1.y) + xf.position.x, v2y = (r.sin * vertex1.x + r.cos * vertex1.y) + xf.position.y;

		lower.x = v1x < v2x ? v1x : v2x;  lower.y = v1y < v2y ? v1y : v2y;
		upper.x = v1x > v2x ? v1x : v2x;  upper.y = v1y > v2y ? v1y : v2y;

		lower.x -= radius;  lower.y -= radius;
		upper.x += radius;  upper.y += radius;
	}

	@Override
	public final void computeMass(MassData massData, float density) {
		// Mass and inertia are zero whatever the density; only the centre is set.
		massData.mass = 0.0f;
		// centre of mass is the midpoint of the edge
		Vector22 center = massData.center;
		center.x = vertex0.x;  center.y = vertex0.y;
		center.x += vertex1.x;  center.y += vertex1.y;
		center.x *= 0.5f;  center.y *= 0.5f;
		massData.inertia = 0.0f;
	}

	@Override
	public final Shape2 copy() {

		EdgeShape clone = new EdgeShape();

		// Coordinates are copied into the clone's own vectors from its constructor, so moving the
		// clone's points leaves this edge unchanged.
		clone.radius = radius;
		clone.hasVertex0 = hasVertex0;
		clone.hasVertex3 = hasVertex3;
		clone.vertex2.x = vertex2.x;			clone.vertex2.y = vertex2.y;
		clone.vertex0.x = vertex0.x;			clone.vertex0.y = vertex0.y;
		clone.vertex1.x = vertex1.x;			clone.vertex1.y = vertex1.y;
		clone.vertex3.x = vertex3.x;			clone.vertex3.y = vertex3.y;

		return clone;
	}
}
