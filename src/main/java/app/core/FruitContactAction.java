package app.core;

/**
 * Contact between an anchored body (kind 4) and a fruit (kind 1). The casts in applyContact rely
 * on that order, which connect asserts.
 */
public class FruitContactAction extends Item
{
	/**
	 * Reused on every applyContact call and rebound by bind each time.
	 */
	private final Contact tempState = new Contact();
	
	public FruitContactAction(PhysicsWorld world)
	{
		super(world);
	}
	
	@Override
	public final void applyContact(ContactManifold manifold, BodyTransform xfA,
			BodyTransform xfB)
	{
		AnchoredShape fA = (AnchoredShape) firstFixture.body;
		fA.bind(tempState, anchorPoint);
		FruitShape fB = (FruitShape) secondFixture.body;
		world.getSolver().add(manifold, tempState, xfA, fB, xfB);
	}
	
	@Override
	public final void connect(ContactFixture c0, int i0, ContactFixture c1, int i1)
	{
		super.connect(c0, i0, c1, i1);
		assert this.firstFixture.body.bodyKind == 4;
		assert this.secondFixture.body.bodyKind == 1;
	}
}
