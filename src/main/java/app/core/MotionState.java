/*
 * Holds a private position, velocity and damping, set to new vectors and zero on construction.
 */
package app.core;

public final class MotionState
{
    private Vector22 position;
    private Vector22 velocity;
    private float damping;

    public MotionState()
    {
        position = new Vector22();
        velocity = new Vector22();
        damping = 0.0F;
    }
}
