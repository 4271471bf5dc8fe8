package app.core;

/**
 * A contact between two fixtures, as the world's listener receives it. The subclass tells the
 * shape pair; first and second lead to the bodies of fixture A and fixture B.
 */
public abstract class Contact {
	public final ContactEdge first = new ContactEdge();
	public final ContactEdge second = new ContactEdge();
	protected final PhysicsWorld world;
	public Fixture bodyA, bodyB;
	public int anchorPoint;

	public Contact(PhysicsWorld world) {
		this.world = world;
	}

	/**
	 * a and b are the two fixtures; ai is the child index of a (the edge of a chain).
	 */
	public void connect(Fixture a, int ai, Fixture b, int bi) {
		bodyA = a;
		bodyB = b;
		anchorPoint = ai;
		first.body = a.body;
		second.body = b.body;
	}

	/**
	 * Computes the contact points of the pair into state, at the given transforms.
	 */
	public abstract void execute(BodyState state, Transform xfA, Transform xfB);
}
