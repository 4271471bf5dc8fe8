package app.core;

/**
 * Holds various particles' states.
 */

public final class ParticleState {

    /**
     * {@code float[] {x, y}}.
     */
    public float[] positions = new float[2];

    /**
     * {@code float[] {x, y}}.
     */
    public float[] velocities = new float[2];

    /**
     * Not tied to the array lengths, which stay fixed at two.
     */
    public int count;

}
