package app.core;

/**
 * Contact between two circles. Both fixtures must hold CircleShape shapes or the casts throw.
 */
public final class CircleContact extends Contact
{
	public CircleContact(PhysicsWorld world)
	{
		super(world);
	}
	
	@Override
	public final void execute(BodyState manifold, Transform xfA,
			Transform xfB)
	{
		CircleShape atom1 = (CircleShape) bodyA.shape;
		CircleShape atom2 = (CircleShape) bodyB.shape;
		// The result is written into manifold, replacing whatever it held before.
		world.getSolver().resolve(manifold, atom1, xfA, atom2, xfB);
	}
}
