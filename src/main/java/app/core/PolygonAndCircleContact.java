/*
 * Contact whose execute passes shape A as a Shape and shape B as a CircleShape to the solver's
 * collidePolygonCircle.
 */
package app.core;

public final class PolygonAndCircleContact extends Contact
{
    public PolygonAndCircleContact(PhysicsWorld world)
    {
        super(world);
    }

    @Override
    public final void execute(BodyState state, Transform xfA, Transform xfB)
    {
        world.getSolver().collidePolygonCircle(state, (Shape)bodyA.shape, xfA, (CircleShape)bodyB.shape, xfB);
    }
}
