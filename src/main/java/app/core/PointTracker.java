/*
 * Creates a MotionState and two Vector22 objects when constructed and keeps them in final fields.
 */
package app.core;

final class PointTracker {
    /**
     * None of these fields are read.
     */
    private final MotionState tracker;
    private final Vector22 lastPoint;
    private final Vector22 currentPoint;

    PointTracker() {
        tracker = new MotionState();
        lastPoint = new Vector22();
        currentPoint = new Vector22();
    }
}
