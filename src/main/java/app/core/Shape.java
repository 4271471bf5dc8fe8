package app.core;

/**
 * Convex polygon of at most 8 vertices, stored in place. getChildCount() reports 1.
 */
public class Shape extends Shape2 {

	/**
	 * The vertex count.
	 */
	public int vertexCount;

	/**
	 * The vertices of the shape. Note: use vertexCount, not vertices.length, to get
	 * the number of active vertices.
	 */
	public final Vector22[] vertices;

	/**
	 * The normals of the shape. Note: use vertexCount, not normals.length, to get the
	 * number of active normals.
	 */
	public final Vector22[] normals;

	/**
	 * Centroid of the shape.
	 */
	public final Vector22 centroid;

	/**
	 * Scratch vectors reused by computeMass, so one instance must not run it on two threads at
	 * once.
	 */
	private final Vector22 scratchCenter;
	private final Vector22 scratchAverage;
	private final Vector22 scratchEdge;
	private final Vector22 scratchPoint;
	private Transform transform;

	@Override
	public final int getChildCount() {
		return 1;
	}

	/**
	 * Preallocates 8 vertices and normals so reshaping never allocates, and a vertexCount above 8
	 * would index past the arrays. The 0.01 radius is a margin added around the bounding box.
	 */
	public Shape() {
		super(3);
		centroid = new Vector22();
		scratchCenter = new Vector22();
		scratchAverage = new Vector22();
		scratchEdge = new Vector22();
		scratchPoint = new Vector22();
		this.transform = new Transform();
		this.vertexCount = 0;
		vertices = new Vector22[8];
		for (int i = 0; i < 8; i++) {
			vertices[i] = new Vector22();
		}
		normals = new Vector22[8];
		for (int i = 0; i < 8; i++) {
			normals[i] = new Vector22();
		}
		this.radius = 0.01f;
		this.centroid.x = 0f;
		this.centroid.y = 0f;
	}

	/**
	 * Copies all 8 slots, not only the active ones.
	 */
	@Override
	public final Shape2 copy() {
		final Shape shape = new Shape();
		shape.centroid.x = centroid.x;
		shape.centroid.y = centroid.y;
		for (int i = 0; i < 8; i++) {
			shape.normals[i].x = normals[i].x;
			shape.normals[i].y = normals[i].y;
			shape.vertices[i].x = vertices[i].x;
			shape.vertices[i].y = vertices[i].y;
		}
		shape.radius = radius;
		shape.vertexCount = vertexCount;

		return shape;
	}

	/**
	 * Builds a box centered on the origin, counterclockwise from the lower-left corner. normals[i]
	 * is the outward normal of the edge from vertex i to i+1. For hx=2, hy=1 the vertices are
	 * (-2,-1), (2,-1), (2,1), (-2,1).
	 */
	public final void setAsBox(final float hx, final float hy) {
		vertexCount = 4;
		vertices[0].x = -hx;
		vertices[0].y = -hy;
		vertices[1].x = hx;
		vertices[1].y = -hy;
		vertices[2].x = hx;
		vertices[2].y = hy;
		vertices[3].x = -hx;
		vertices[3].y = hy;
		normals[0].x = 0.0f;
		normals[0].y = -1.0f;
		normals[1].x = 1.0f;
		normals[1].y = 0.0f;
		normals[2].x = 0.0f;
		normals[2].y = 1.0f;
		normals[3].x = -1.0f;
		normals[3].y = 0.0f;
		centroid.x = 0f;
		centroid.y = 0f;
	}

	/**
	 * Rotates each vertex by cos and sin, then translates. Vertex 0 seeds the bounds, so
	 * vertexCount must be at least 1, and childIndex is ignored. With cos 0, sin 1 and position
	 * (5,5), vertex (1,0) maps to (5,6). The box then grows by radius on every side.
	 */
	@Override
	public final void computeAABB(final Aabb aabb, final Transform xf, final int childIndex) {
		final Vector22 lower = aabb.lowerBound;
		final Vector22 upper = aabb.upperBound;

		final Rot v1 = xf.rotation;
		final Vector22 v2 = xf.position;

		final Vector22 v3 = vertices[0];
		lower.x = v1.cos * v3.x - v1.sin * v3.y + v2.x;
		lower.y = v1.sin * v3.x + v1.cos * v3.y + v2.y;
		upper.x = lower.x;
		upper.y = lower.y;

		for (int i = 1; i < vertexCount; ++i) {
			final Vector22 v4 = vertices[i];
			final float vX = v1.cos * v4.x - v1.sin * v4.y + v2.x;
			final float vY = v1.sin * v4.x + v1.cos * v4.y + v2.y;
			lower.x = (lower.x < vX) ? lower.x : vX;
			lower.y = (lower.y < vY) ? lower.y : vY;
			upper.x = (upper.x > vX) ? upper.x : vX;
			upper.y = (upper.y > vY) ? upper.y : vY;
		}

		aabb.lowerBound.x = lower.x - radius;
		aabb.lowerBound.y = lower.y - radius;
		aabb.upperBound.x = upper.x + radius;
		aabb.upperBound.y = upper.y + radius;
	}

	/**
	 * For the unit square (0,0),(1,0),(1,1),(0,1) at density 1: area 1, mass 1, center (0.5,0.5).
	 * Inertia is 1/6 about s plus 1*0.5, giving about 0.667.
	 */
	@Override
	public final void computeMass(final MassData massData, final float density) {
		assert vertexCount >= 3;

		// Polygon mass, centroid, and inertia.
		// Each edge forms a triangle with the reference point s, with edges e1 and e2:
		// area = 0.5 * cross(e1, e2)
		// centroid = (1/3) * (e1 + e2)
		// The area of the polygon is the sum of the signed areas of the triangles.
		// The centroid of the polygon is the sum of the centroids of the triangles weighted
		// by the signed area.
		// Inertia of a triangle about s = (1/12) * cross(e1, e2) * (ex1*ex1 + ex2*ex1 + ex2*ex2
		// + ey1*ey1 + ey2*ey1 + ey2*ey2)

		final Vector22 center = scratchCenter;
		center.x = 0f;
		center.y = 0f;
		float area = 0f;
		float I = 0f;

		// s is the reference point for forming triangles: the average of the vertices.
		final Vector22 s = scratchAverage;
		s.x = 0f;
		s.y = 0f;

		for (int i = 0; i < vertexCount; ++i) {
			s.x += vertices[i].x;
			s.y += vertices[i].y;
		}
		float inv = 1.0f / (float) vertexCount;
		s.x *= inv;
		s.y *= inv;

		final Vector22 e1 = scratchEdge;
		final Vector22 e2 = scratchPoint;
		// e2 is the next vertex minus s, wrapping to vertex 0 for the last edge.
		for (int i = 0; i < vertexCount; ++i) {
			e1.x = vertices[i].x;
			e1.y = vertices[i].y;
			e1.x -= s.x;
			e1.y -= s.y;
			e2.x = s.x;
			e2.y = s.y;
			e2.x = -e2.x;
			e2.y = -e2.y;
			if (i + 1 < vertexCount) {
				e2.x += vertices[i + 1].x;
				e2.y += vertices[i + 1].y;
			} else {
				e2.x += vertices[0].x;
				e2.y += vertices[0].y;
			}
			// Counterclockwise vertices give a positive D, while clockwise order gives a negative
			// area and fails the check below.
			final float D = Vector22.cross(e1, e2);
			final float triangleArea = 0.5f * D;
			area += triangleArea;
			// Areas are in proportion to the masses.
			center.x += triangleArea * (1.0f / 3.0f) * (e1.x + e2.x);
			center.y += triangleArea * (1.0f / 3.0f) * (e1.y + e2.y);

			final float intx2 = e1.x * e1.x + e2.x * e1.x + e2.x * e2.x;
			final float inty2 = e1.y * e1.y + e2.y * e1.y + e2.y * e2.y;
			I += ((1.0f / 12.0f) * D) * (intx2 + inty2);
		}

		// Total mass
		massData.mass = density * area;

		// 1.1920929e-07 is float epsilon. With assertions off, a zero area makes the center
		// non-finite.
		assert (area > 1.1920929e-07f);
		center.x *= 1.0f / area;
		center.y *= 1.0f / area;
		massData.center.x = center.x;
		massData.center.y = center.y;
		massData.center.x += s.x;
		massData.center.y += s.y;

		// Inertia about the reference point.
		massData.inertia = I * density;

		// Shift to the center of mass, then to the origin.
		massData.inertia += massData.mass * (Vector22.dot(massData.center, massData.center) - Vector22.dot(center, center));

	}

	@Override
	public Object clone() {
		return copy();
	}
}
