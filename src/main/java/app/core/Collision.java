package app.core;

import org.jbox2d.collision.ManifoldPoint;
import org.jbox2d.collision.shapes.PolygonShape;

/**
 * The narrow phase the contact classes call through PhysicsWorld.getSolver(): the project's shapes
 * and transforms go to JBox2D's collision routines, and the manifold comes back into a BodyState
 * (pending = point count, kind 1 circles / 2 face A / 3 face B, start = local normal, end = local
 * point, one node per point).
 */
public final class Collision {
	/**
	 * The manifold and transforms are reused on every call. So one Collision must not serve two
	 * threads at once, and each result lasts only until copy.
	 */
	private final org.jbox2d.collision.Collision collision;
	private final org.jbox2d.collision.Manifold manifold = new org.jbox2d.collision.Manifold();
	private final org.jbox2d.common.Transform xfA = new org.jbox2d.common.Transform();
	private final org.jbox2d.common.Transform xfB = new org.jbox2d.common.Transform();

	Collision(org.jbox2d.collision.Collision collision) {
		this.collision = collision;
	}

	public void solveCircleContact(BodyState state, EdgeShape a, Transform xa, CircleShape b, Transform xb) {
		collision.collideEdgeAndCircle(manifold, (org.jbox2d.collision.shapes.EdgeShape) Fixture.convert(a), set(xfA, xa),
				(org.jbox2d.collision.shapes.CircleShape) Fixture.convert(b), set(xfB, xb));
		copy(state);
	}

	public void solvePolygonContact(BodyState state, EdgeShape a, Transform xa, Shape b, Transform xb) {
		collision.collideEdgeAndPolygon(manifold, (org.jbox2d.collision.shapes.EdgeShape) Fixture.convert(a), set(xfA, xa),
				(PolygonShape) Fixture.convert(b), set(xfB, xb));
		copy(state);
	}

	public void collidePolygonCircle(BodyState state, Shape a, Transform xa, CircleShape b, Transform xb) {
		collision.collidePolygonAndCircle(manifold, (PolygonShape) Fixture.convert(a), set(xfA, xa),
				(org.jbox2d.collision.shapes.CircleShape) Fixture.convert(b), set(xfB, xb));
		copy(state);
	}

	public void resolve(BodyState state, CircleShape a, Transform xa, CircleShape b, Transform xb) {
		collision.collideCircles(manifold, (org.jbox2d.collision.shapes.CircleShape) Fixture.convert(a), set(xfA, xa),
				(org.jbox2d.collision.shapes.CircleShape) Fixture.convert(b), set(xfB, xb));
		copy(state);
	}

	/**
	 * Rotation passes as sine and cosine directly, so no angle conversion is needed.
	 */
	private static org.jbox2d.common.Transform set(org.jbox2d.common.Transform out, Transform xf) {
		out.p.set(xf.position.x, xf.position.y);
		out.q.s = xf.rotation.sin;
		out.q.c = xf.rotation.cos;
		return out;
	}

	private void copy(BodyState state) {
		state.pending = manifold.pointCount;
		// JBox2D orders the manifold types as circles, face A, face B, so the +1 maps them to
		// kinds 1, 2 and 3.
		state.kind = manifold.type.ordinal() + 1;
		state.start.x = manifold.localNormal.x;
		state.start.y = manifold.localNormal.y;
		state.end.x = manifold.localPoint.x;
		state.end.y = manifold.localPoint.y;
		// Only the first pointCount nodes are written, and later nodes keep their old values.
		// nodes needs at least as many entries as a JBox2D manifold has points.
		for (int i = 0; i < manifold.pointCount; i++) {
			final ManifoldPoint p = manifold.points[i];
			final PointState n = state.nodes[i];
			n.position.x = p.localPoint.x;
			n.position.y = p.localPoint.y;
			n.normalImpulse = p.normalImpulse;
			n.tangentImpulse = p.tangentImpulse;
			n.id.indexA = p.id.indexA;
			n.id.indexB = p.id.indexB;
			n.id.typeA = p.id.typeA;
			n.id.typeB = p.id.typeB;
		}
	}
}
