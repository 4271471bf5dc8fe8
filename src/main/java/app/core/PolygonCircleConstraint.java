package app.core;

public final class PolygonCircleConstraint extends Item
{
    public PolygonCircleConstraint(World world)
    {
        super(world);
    }

    @Override
    public final void execute(BodyState state, Transform xfA, Transform xfB)
    {
        Collision.collidePolygonCircle(state, (Shape)bodyA.shape, xfA, (CircleShape)bodyB.shape, xfB);
    }
}
