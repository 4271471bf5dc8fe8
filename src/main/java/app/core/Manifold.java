package app.core;

/**
 * The contact points PositionSolverManifold reads: local points, normal and point, type (1 circles, 2 face
 * of A, 3 face of B) and the radii of both shapes.
 */
public final class Manifold {
	/**
	 * Only the first pointCount entries hold contact points, two at most.
	 */
	public final Vector22[] points = { new Vector22(), new Vector22() };
	public final Vector22 localNormal = new Vector22();
	public final Vector22 localPoint = new Vector22();
	public int type;
	public int pointCount;
	public float radiusA, radiusB;
}
