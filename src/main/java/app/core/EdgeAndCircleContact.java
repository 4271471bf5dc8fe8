/*
 * Contact for an edge shape paired with a circle shape; connect asserts type codes 2 and 1, and
 * execute hands both shapes and transforms to the solver.
 */
package app.core;

public class EdgeAndCircleContact extends Contact {
    public EdgeAndCircleContact(PhysicsWorld world) {
        super(world);
    }

    @Override
    public final void connect(Fixture a, int ai, Fixture b, int bi)
    {
        super.connect(a, ai, b, bi);
        assert bodyA.shape.type == 2;
        assert bodyB.shape.type == 1;
    }

    @Override
    public final void execute(BodyState state, Transform xfA, Transform xfB)
    {
        world.getSolver().solveCircleContact(state, (EdgeShape)bodyA.shape, xfA, (CircleShape)bodyB.shape, xfB);
    }


}
