package app.core;

/**
 * Contact between two fruit bodies. Both fixtures must hold CircleShape shapes or the casts throw.
 */
public final class ContactAction extends Item
{
	public ContactAction(PhysicsWorld world)
	{
		super(world);
	}
	
	@Override
	public final void execute(BodyState manifold, Transform xfA,
			Transform xfB)
	{
		CircleShape atom1 = (CircleShape) bodyA.shape;
		CircleShape atom2 = (CircleShape) bodyB.shape;
		world.getSolver().resolve(manifold, atom1, xfA, atom2, xfB);
	}
}
