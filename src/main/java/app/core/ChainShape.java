/*
 * Polyline collision shape in which count vertices give count-1 edge children, and each edge is
 * handed out as an EdgeShape together with its neighbouring points. prevVertex and nextVertex act
 * as extra neighbours beyond the two ends, but only where their has flags are set. Bounds are
 * computed for each child from two transformed vertices, and the chain has no mass.
 */
package app.core;

public class ChainShape extends Shape2 {
	
	private Vector22 	prevVertex = new Vector22(),
				nextVertex = new Vector22();

	private boolean hasPrevVertex = false, hasNextVertex = false;

	private final EdgeShape childEdge = new EdgeShape();

	public Vector22[] vertices = null;
	public int count;

	@Override
	public Object clone() {
		return copy();
	}

	public ChainShape() {
		super(4);
		radius = 0.01f;  count = 0;
	}

	/**
	 * Two vertices make one child edge, so a chain with count 5 has 4 children.
	 */
	@Override public final int getChildCount() { return count - 1; }

	/**
	 * Loads vertices index and index+1 into the edge. vertex2 gets the vertex before index, or
	 * prevVertex at the start. vertex3 gets the one after index+1, or nextVertex at the end. The
	 * flags record whether each neighbour is present.
	 */
	public final void getChildEdge(EdgeShape edge, int index) {
		assert (0 <= index && index < count - 1);
		edge.radius = radius;
		Vector22 v1 = vertices[index + 0];
		Vector22 v2 = vertices[index + 1];
		edge.vertex0.x = v1.x;  edge.vertex0.y = v1.y;
		edge.vertex1.x = v2.x;  edge.vertex1.y = v2.y;

		if (index > 0) {
			Vector22 v0 = vertices[index - 1];
			edge.vertex2.x = v0.x;  edge.vertex2.y = v0.y;
			edge.hasVertex0 = true;
		} else {
			edge.vertex2.x = prevVertex.x;  edge.vertex2.y = prevVertex.y;
			edge.hasVertex0 = hasPrevVertex;
		}
		
		if (index < count - 2) {
			Vector22 v3 = vertices[index + 2];
			edge.vertex3.x = v3.x;  edge.vertex3.y = v3.y;
			edge.hasVertex3 = true;
		} else {
			edge.vertex3.x = nextVertex.x;  edge.vertex3.y = nextVertex.y;
			edge.hasVertex3 = hasNextVertex;
		}
	}

	@Override
	public final void computeAABB(Aabb aabb, Transform xf, int childIndex) {
		assert (childIndex < count);
		Vector22 v1 = vertices[childIndex];
		// When childIndex is the last vertex, the pair wraps to vertex 0, so the last index pairs
		// with the first.
		int ii = childIndex + 1;  if (ii == count) ii = 0;
		Vector22 v2 = vertices[ii];

		Vector22 lower = aabb.lowerBound, upper = aabb.upperBound;
		Rot r = xf.rotation;
		Vector22 t = xf.position;

		// Each vertex is rotated by the transform's cos and sin, then translated. The box is the
		// min and max of the two results, and no radius is added.
		float v1x = (r.cos * v1.x - r.sin * v1.y) + t.x, v1y = (r.sin * v1.x + r.cos * v1.y) + t.y;
		float v2x = (r.cos * v2.x - r.sin * v2.y) + t.x, v2y = (r.sin * v2.x + r.cos * v2.y) + t.y;

		lower.x = v1x < v2x ? v1x : v2x;  lower.y = v1y < v2y ? v1y : v2y;
		upper.x = v1x > v2x ? v1x : v2x;  upper.y = v1y > v2y ? v1y : v2y;
	}

	@Override
	public final void computeMass(MassData massData, float density) {
		// A chain has zero mass, centre and inertia whatever the density.
		massData.mass = 0.0f;
		massData.center.x = 0.0f;
		massData.center.y = 0.0f;
		massData.inertia = 0.0f;
	}

	@Override
	public final Shape2 copy() {
		// The clone's radius is not copied and stays at the constructor's 0.01.
		ChainShape clone = new ChainShape();
		Vector22[] ov = vertices;  int oc = count;

		assert (clone.vertices == null && clone.count == 0);
		assert (2 <= oc);

		clone.count = oc;
		clone.vertices = new Vector22[clone.count];
		
		for (int i = 1; i < clone.count; ++i) {
			// Consecutive vertices with squared distance below 2.5e-05 (a distance of 0.005) raise
			// a RuntimeException before any vertex is copied.
			if (FastMath.distanceSquared(ov[i - 1], ov[i]) < 2.5e-05f) {
				throw new RuntimeException("Vertices of chain shape are too close together");
			}
		}
		
		// Each vertex is placed in a new Vector22 built from the source vertex.
		for (int i = 0; i < clone.count; ++i)
			clone.vertices[i] = new Vector22(ov[i]);

		clone.hasPrevVertex = false;
		clone.hasNextVertex = false;
		clone.prevVertex.x = prevVertex.x;  clone.prevVertex.y = prevVertex.y;
		clone.nextVertex.x = nextVertex.x;  clone.nextVertex.y = nextVertex.y;
		clone.hasPrevVertex = hasPrevVertex;  clone.hasNextVertex = hasNextVertex;
		return clone;
	}
}
