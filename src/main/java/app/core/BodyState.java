/*
 * Holds two PointState entries, start and end vectors, and the integers pending and kind.
 */
package app.core;

public final class BodyState {

    public static final class Kind {
        private static final int values[] = {
                 1, 2, 3
        };

        public static int[] getValues() {
            // Returns a copy of codes 1 to 3, so callers cannot change the shared table.
            return values.clone();
        }

        protected Kind()
        {
        }}

    public final PointState nodes[] = new PointState[2];
    public final Vector22 start;
    public final Vector22 end;
    public int pending;
    public int kind;

    public BodyState()
    {
        for(int i = 0; i < 2; i++)
            nodes[i] = new PointState();

        start = new Vector22();
        end = new Vector22();
        pending = 0;
    }
}
