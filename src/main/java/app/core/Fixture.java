package app.core;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;

/**
 * A fixture as the game sees it: its own copy of the shape, its body, its filter, one segment per
 * child of the shape, and the next fixture of the body. The JBox2D fixture behind it is made from
 * the same shape, turned into a JBox2D shape.
 */
public class Fixture {
	public final Shape2 shape;
	public final Body body;
	public final Filter filter = new Filter();
	public final int count;
	public final Segment[] segments;
	public Fixture next;
	final org.jbox2d.dynamics.Fixture fixture;

	Fixture(Body body, FixtureDef def, org.jbox2d.dynamics.Fixture fixture) {
		this.body = body;
		// The shape is copied, so later changes to def.shape do not reach this fixture.
		this.shape = def.shape.copy();
		this.fixture = fixture;
		filter.categoryBits = def.filter.categoryBits;
		filter.maskBits = def.filter.maskBits;
		filter.groupIndex = def.filter.groupIndex;
		// One segment per JBox2D proxy: a chain has one per edge, other shapes one.
		count = fixture.m_proxyCount;
		segments = new Segment[count];
		for (int i = 0; i < count; i++)
			segments[i] = new Segment();
		// PhysicsWorld casts m_userData back to this Fixture in its filter and contact callbacks.
		fixture.m_userData = this;
	}

	public static final class Segment {
		public final Aabb aabb = new Aabb();
	}

	/**
	 * The JBox2D shape for a project shape, by its type: 1 circle, 2 edge, 3 polygon, 4 chain.
	 * The project's EdgeShape runs from vertex0 to vertex1, with vertex2 before it and vertex3 after it.
	 */
	static org.jbox2d.collision.shapes.Shape convert(Shape2 s) {
		switch (s.type) {
			case 1: {
				final CircleShape c = (CircleShape) s;
				final org.jbox2d.collision.shapes.CircleShape out = new org.jbox2d.collision.shapes.CircleShape();
				out.m_p.set(c.center.x, c.center.y);
				out.m_radius = c.radius;
				return out;
			}
			case 2: {
				final EdgeShape e = (EdgeShape) s;
				final org.jbox2d.collision.shapes.EdgeShape out = new org.jbox2d.collision.shapes.EdgeShape();
				// The indices shift by one: vertex0 and vertex1 become m_vertex1 and m_vertex2,
				// and the neighbours vertex2 and vertex3 become m_vertex0 and m_vertex3.
				out.m_vertex1.set(e.vertex0.x, e.vertex0.y);
				out.m_vertex2.set(e.vertex1.x, e.vertex1.y);
				out.m_vertex0.set(e.vertex2.x, e.vertex2.y);
				out.m_vertex3.set(e.vertex3.x, e.vertex3.y);
				out.m_hasVertex0 = e.hasVertex0;
				out.m_hasVertex3 = e.hasVertex3;
				out.m_radius = e.radius;
				return out;
			}
			case 3: {
				final Shape p = (Shape) s;
				final PolygonShape out = new PolygonShape();
				// Only the first vertexCount entries are copied, and the normals are taken as
				// given, not recomputed.
				for (int i = 0; i < p.vertexCount; i++) {
					out.m_vertices[i].set(p.vertices[i].x, p.vertices[i].y);
					out.m_normals[i].set(p.normals[i].x, p.normals[i].y);
				}
				out.m_count = p.vertexCount;
				out.m_centroid.set(p.centroid.x, p.centroid.y);
				out.m_radius = p.radius;
				return out;
			}
			// Any type other than 1 to 3 is taken as a chain, and a shape of another class fails
			// at the cast.
			default: {
				final ChainShape c = (ChainShape) s;
				final Vec2[] v = new Vec2[c.count];
				for (int i = 0; i < c.count; i++)
					v[i] = new Vec2(c.vertices[i].x, c.vertices[i].y);
				final org.jbox2d.collision.shapes.ChainShape out = new org.jbox2d.collision.shapes.ChainShape();
				// createChain makes an open chain with no neighbour vertices beyond its two ends.
				out.createChain(v, c.count);
				out.m_radius = c.radius;
				return out;
			}
		}
	}
}
