package app.core;

import org.jbox2d.callbacks.ContactFilter;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

/**
 * The game's world, run by a JBox2D world. gravity may be changed in place; it is applied at each
 * step. Fixtures collide as CollisionFilter decides. The listener hears the begin of a contact as
 * beginContact and its end (also when a touching fixture or body is destroyed) as endContact, with
 * the contact class of the shape pair; polygon pairs have no contact class and are not reported.
 * enabled and awake are only stored.
 */
public class PhysicsWorld extends ContactFilter implements org.jbox2d.callbacks.ContactListener {
	public boolean enabled, awake;
	public final Vector22 gravity;
	public DebugDraw debugDraw;
	public Body bodies;
	private final World world;
	private final Collision solver;
	private final Vec2 scratch = new Vec2();
	private ContactListener listener;

	public PhysicsWorld(Vector22 gravity) {
		this.gravity = gravity;
		// JBox2D gets its own copy of gravity; step pushes the current values each time.
		world = new World(new Vec2(gravity.x, gravity.y));
		world.setContactListener(this);
		world.setContactFilter(this);
		solver = new Collision(world.getPool().getCollision());
	}

	public void addObject(ContactListener listener) {
		// Both addObject and init replace the single listener.
		this.listener = listener;
	}

	public void init(ContactListener listener) {
		this.listener = listener;
	}

	public void step(float dt, int velocityIterations, int positionIterations) {
		world.setGravity(scratch.set(gravity.x, gravity.y));
		for (Body b = bodies; b != null; b = b.next)
			b.body.setAngularVelocity(b.angularSpeed);
		world.step(dt, velocityIterations, positionIterations);
		for (Body b = bodies; b != null; b = b.next)
			b.readBack();
	}

	/**
	 * The new body goes first in the list, as in JBox2D.
	 */
	public Body createBody(BodyDef def) {
		final Body body = new Body(world, def);
		body.next = bodies;
		bodies = body;
		return body;
	}

	/**
	 * Fires the end of every contact the body is touching. A body no longer in the list is left
	 * alone.
	 */
	public void destroyBody(Body body) {
		// The body is unlinked before it is destroyed, so the list never holds a destroyed body.
		for (Body b = bodies, prev = null; b != null; prev = b, b = b.next) {
			if (b == body) {
				if (prev == null)
					bodies = b.next;
				else
					prev.next = b.next;
				// JBox2D reports endContact here for every touching contact, so the listener must
				// already be set.
				world.destroyBody(b.body);
				return;
			}
		}
	}

	public Collision getSolver() {
		return solver;
	}

	@Override
	public boolean shouldCollide(org.jbox2d.dynamics.Fixture a, org.jbox2d.dynamics.Fixture b) {
		// Every JBox2D fixture in this world must carry a project Fixture in m_userData; the
		// Fixture constructor sets it.
		return CollisionFilter.shouldCollide((Fixture) a.m_userData, (Fixture) b.m_userData);
	}

	@Override
	public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
		final Contact c = wrap(contact);
		if (c != null)
			listener.beginContact(c);
	}

	@Override
	public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
		final Contact c = wrap(contact);
		if (c != null)
			listener.endContact(c);
	}

	@Override
	public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.collision.Manifold oldManifold) {
	}

	@Override
	public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, ContactImpulse impulse) {
	}

	/**
	 * JBox2D orders the two fixtures of a pair as the contact classes expect: the edge or chain first,
	 * the circle last.
	 */
	private Contact wrap(org.jbox2d.dynamics.contacts.Contact contact) {
		final Fixture a = (Fixture) contact.m_fixtureA.m_userData;
		final Fixture b = (Fixture) contact.m_fixtureB.m_userData;
		final Contact c;
		// The type pair as a two-digit number: an edge (2) against a circle (1) gives 21.
		switch (a.shape.type * 10 + b.shape.type) {
			case 11: c = new CircleContact(this); break;
			case 21: c = new EdgeAndCircleContact(this); break;
			case 23: c = new EdgeAndPolygonContact(this); break;
			case 31: c = new PolygonAndCircleContact(this); break;
			case 41: c = new ChainAndCircleContact(this); break;
			case 43: c = new ChainAndPolygonContact(this); break;
			default: return null;
		}
		// A new wrapper is made for each event, so the begin and end of one pair are different
		// objects.
		c.connect(a, contact.m_indexA, b, contact.m_indexB);
		return c;
	}
}
