package app.core;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;

/**
 * A body of the game's world, over a JBox2D body. transform, linearVelocity and
 * angularSpeed are read back after every step; a changed angularSpeed is applied at the next step.
 * fixtureList is the first of its fixtures; edge is a def the edge builders reuse.
 */
public final class Body {
	public final Transform transform = new Transform();
	public Object userData;
	public Body next;
	public Fixture fixtureList;
	public final Vector22 linearVelocity = new Vector22();
	public float angularSpeed;
	public final FixtureDef edge = new FixtureDef();
	final org.jbox2d.dynamics.Body body;

	Body(World world, BodyDef def) {
		final org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		// 3 gives dynamic, 2 kinematic, and any other value static.
		d.type = def.type == 3 ? BodyType.DYNAMIC : def.type == 2 ? BodyType.KINEMATIC : BodyType.STATIC;
		d.position.set(def.position.x, def.position.y);
		d.linearVelocity.set(def.velocity.x, def.velocity.y);
		body = world.createBody(d);
		// The JBox2D body's user data points back to this wrapper.
		body.m_userData = this;
		// Fills the public fields at once, so they hold the start values before the first step.
		readBack();
	}

	/**
	 * The new fixture goes first in the body's list, as in JBox2D.
	 */
	public Fixture addFixture(FixtureDef def) {
		final org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = Fixture.convert(def.shape);
		d.density = def.density;
		d.isSensor = def.isSensor;
		// The game gives no friction: PIPELINE's queued icons slide along the pipe floor at the speed they got.
		d.friction = 0;
		final Fixture fixture = new Fixture(this, def, body.createFixture(d));
		fixture.next = fixtureList;
		fixtureList = fixture;
		return fixture;
	}

	/**
	 * Fires the end of every contact the fixture is touching.
	 */
	public void destroyFixture(Fixture fixture) {
		// A fixture that is not in the list is left alone, and nothing is destroyed.
		for (Fixture b = fixtureList, prev = null; b != null; prev = b, b = b.next) {
			if (b == fixture) {
				if (prev == null)
					fixtureList = b.next;
				else
					prev.next = b.next;
				body.destroyFixture(b.fixture);
				return;
			}
		}
	}

	/**
	 * Ignored by static bodies.
	 */
	public void setLinearVelocity(Vector22 v) {
		body.setLinearVelocity(new Vec2(v.x, v.y));
		// The velocity is read back from JBox2D, so a static body keeps reporting zero.
		linearVelocity.x = body.m_linearVelocity.x;
		linearVelocity.y = body.m_linearVelocity.y;
	}

	/**
	 * Rotation is copied as sine and cosine, not as an angle.
	 */
	final void readBack() {
		transform.position.x = body.m_xf.p.x;
		transform.position.y = body.m_xf.p.y;
		transform.rotation.sin = body.m_xf.q.s;
		transform.rotation.cos = body.m_xf.q.c;
		linearVelocity.x = body.m_linearVelocity.x;
		linearVelocity.y = body.m_linearVelocity.y;
		angularSpeed = body.m_angularVelocity;
	}
}
