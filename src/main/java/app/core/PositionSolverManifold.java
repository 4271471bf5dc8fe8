package app.core;

/**
 * Computes the world-space normal, point and separation of one contact point.
 */ 
public class PositionSolverManifold {
	/** Constructs a manifold solver.
	 */
	PositionSolverManifold() {
		separation = 0f;
	}
	
	/*
	 * Contact normal's x,y coordinate.
	 */
	public final Vector22 delta = new Vector22();
	
	/*
	 * Contact point in world space.
	 */
	public final Vector22 midpoint = new Vector22();
	
	/*
	 * Separation along the contact normal.
	 */
	public float separation;
	
	/*
	 * Compute normal, point and separation for the given point of the manifold.
	 */
	public final void solve(final Manifold manifold, final Transform xfA, final Transform xfB, int index) {
		// The assert runs only with assertions enabled, so an empty manifold is not caught
		// otherwise. The index must also be below pointCount.
		assert (manifold.pointCount > 0);
		final Rot xxA = xfA.rotation;
		final Rot xxB = xfB.rotation;
		// points[index] is read before the switch, so an index past the array throws even for a
		// type the switch ignores.
		final Vector22 pointB = manifold.points[index];
		
		// Any type other than 1, 2 or 3 leaves delta, midpoint and separation as the previous call
		// left them.
		switch (manifold.type) {
			// Circles
			case 1:
			{
				final Vector22 pointA = manifold.localPoint;
				// The circle case always uses points[0], whatever index is passed. pointB is read
				// above but not used here.
				final Vector22 point = manifold.points[0];
				
				// World point = rotated local point + position. With cos 0, sin 1, local (1, 0)
				// and position (2, 3), this gives (2, 4).
				final float axx = xxA.cos * pointA.x - xxA.sin * pointA.y + xfA.position.x;
				final float ayy = xxA.sin * pointA.x + xxA.cos * pointA.y + xfA.position.y;
				final float bxx = xxB.cos * point.x - xxB.sin * point.y + xfB.position.x;
				final float byy = xxB.sin * point.x + xxB.cos * point.y + xfB.position.y;
				
				delta.x = bxx - axx;
				delta.y = byy - ayy;
				delta.normalize();
				
				midpoint.x = (axx + bxx) * 0.5f;
				midpoint.y = (ayy + byy) * 0.5f;
				
				// The normalized delta is dotted with the raw offset, giving center distance minus
				// both radii. For example, centers 3 apart with radii 1 and 0.5 give a separation
				// of 1.5.
				separation = delta.x * (bxx - axx) + delta.y * (byy - ayy)
						- manifold.radiusA - manifold.radiusB;
			} break;
			
			// Face of A
			case 2:
			{
				final Vector22 normal = manifold.localNormal;
				final Vector22 pointA = manifold.localPoint;
				
				// Compute normal in world space
				delta.x = xxA.cos * normal.x - xxA.sin * normal.y;
				delta.y = xxA.sin * normal.x + xxA.cos * normal.y;
				
				// Compute world space points
				final float axx = xxA.cos * pointA.x - xxA.sin * pointA.y + xfA.position.x;
				final float ayy = xxA.sin * pointA.x + xxA.cos * pointA.y + xfA.position.y;
				final float bxx = xxB.cos * pointB.x - xxB.sin * pointB.y + xfB.position.x;
				final float byy = xxB.sin * pointB.x + xxB.cos * pointB.y + xfB.position.y;
				
				// Compute separation along normal
				separation = delta.x * (bxx - axx) + delta.y * (byy - ayy)
						- manifold.radiusA - manifold.radiusB;
				
				// The contact point is the manifold point in world space, not a midpoint between
				// the bodies.
				midpoint.x = bxx ;
				midpoint.y = byy;
			} break;
			
			// Face of B
			case 3:
			{
				// Here the reference face is on B, so the normal and localPoint use B's transform
				// and the manifold point uses A's.
				final Vector22 normal = manifold.localNormal;
				final Vector22 pointA = manifold.localPoint;
				
				// Compute normal in world space
				delta.x = xxB.cos * normal.x - xxB.sin * normal.y;
				delta.y = xxB.sin * normal.x + xxB.cos * normal.y;
				
				// Compute world space points
				final float axx = xxB.cos * pointA.x - xxB.sin * pointA.y + xfB.position.x;
				final float ayy = xxB.sin * pointA.x + xxB.cos * pointA.y + xfB.position.y;
				final float bxx = xxA.cos * pointB.x - xxA.sin * pointB.y + xfA.position.x;
				final float byy = xxA.sin * pointB.x + xxA.cos * pointB.y + xfA.position.y;
				
				// Compute separation along normal
				separation = delta.x * (bxx - axx) + delta.y * (byy - ayy)
						- manifold.radiusA - manifold.radiusB;
				
				// Separation and point are set before the normal is flipped below, so separation
				// keeps the sign measured along B's face normal.
				midpoint.x = bxx ;
				midpoint.y = byy;
				
				// Normal points from A to B
				delta.x = -delta.x;
				delta.y = -delta.y;
			} break;
			
			default:
				break;
		}
	}
}
