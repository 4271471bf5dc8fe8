package app.core;

/**
 * Contact between a chain (kind 4) and a polygon (kind 3). The casts in execute rely on
 * that order, which connect asserts.
 */
public class ChainAndPolygonContact extends Contact
{
	/**
	 * Reused on every execute call and refilled by getChildEdge each time.
	 */
	private final EdgeShape tempState = new EdgeShape();
	
	public ChainAndPolygonContact(PhysicsWorld world)
	{
		super(world);
	}
	
	@Override
	public final void execute(BodyState manifold, Transform xfA,
			Transform xfB)
	{
		ChainShape fA = (ChainShape) bodyA.shape;
		
		fA.getChildEdge(tempState, anchorPoint);
		
		// The shape is passed on as Shape. solvePolygonContact casts the converted shape to
		// PolygonShape, so it must be a polygon.
		Shape bombreflectorB = (Shape) bodyB.shape;
		
		world.getSolver().solvePolygonContact(manifold, tempState, xfA, bombreflectorB, xfB);
	}
	
	@Override
	public final void connect(Fixture c0, int i0, Fixture c1, int i1)
	{
		super.connect(c0, i0, c1, i1);
		// These asserts run only when assertions are enabled, so they are not checked in normal
		// runs.
		assert this.bodyA.shape.type == 4;
		assert this.bodyB.shape.type == 3;
	}
}
