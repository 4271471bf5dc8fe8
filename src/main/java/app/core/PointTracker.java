package app.core;

final class PointTracker {
    /**
     * None of these fields are read in the shown code.
     */
    private final MotionTracker tracker;
    private final Vector22 lastPoint;
    private final Vector22 currentPoint;

    PointTracker() {
        tracker = new MotionTracker();
        lastPoint = new Vector22();
        currentPoint = new Vector22();
    }
}
