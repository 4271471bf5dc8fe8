/*
 * Contact for a type 2 edge shape as A and a type 3 shape as B; connect asserts that order and
 * execute passes both to solvePolygonContact.
 */
package app.core;

public class EdgeAndPolygonContact extends Contact {
    public EdgeAndPolygonContact(PhysicsWorld world) {
        super(world);
    }

    @Override
    public final void connect(Fixture a, int ai, Fixture b, int bi)
    {
        super.connect(a, ai, b, bi);
        assert bodyA.shape.type == 2;
        assert bodyB.shape.type == 3;
    }

    @Override
    public final void execute(BodyState state, Transform xfA, Transform xfB)
    {
        world.getSolver().solvePolygonContact(state, (EdgeShape)bodyA.shape, xfA, (Shape)bodyB.shape, xfB);
    }




}
