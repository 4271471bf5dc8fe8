package app.core;

/**
 * Contact between two fruit bodies. Both fixtures must hold FruitShape bodies or the casts throw.
 */
public final class ContactAction extends Item
{
	public ContactAction(PhysicsWorld world)
	{
		super(world);
	}
	
	@Override
	public final void applyContact(ContactManifold manifold, BodyTransform xfA,
			BodyTransform xfB)
	{
		FruitShape atom1 = (FruitShape) firstFixture.body;
		FruitShape atom2 = (FruitShape) secondFixture.body;
		FruitCollision.resolve(manifold, atom1, xfA, atom2, xfB);
	}
}
