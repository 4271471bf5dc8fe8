/*
 * Base for objects that each own a physics world with downward gravity and register themselves as
 * its contact listener.
 */
package app.core;

public abstract class PhysicsObject implements ContactListener {
	
	public Owner viewport;

	public PhysicsWorld world;

	public PhysicsObject() {

		world = new PhysicsWorld(new Vector22(0, -10.0f));
		world.enabled = true;
		world.awake = true;
		world.addObject(this);
		// GameState.getInstance must have run first; otherwise instance is null and this throws a
		// NullPointerException.
		viewport = GameState.instance.viewport;
	}

	public abstract void update();

	@Override
	public void beginContact(Contact contact) {

	}

	@Override
	public void endContact(Contact contact) {

	}

}
