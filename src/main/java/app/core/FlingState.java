/*
 * Holds a private start point and speed, set to a new vector and zero on construction.
 */
package app.core;

public final class FlingState
        {
            private Vector22 startPoint;
            private float speed;

            public FlingState()
            {
                startPoint = new Vector22();
                speed = 0.0F;
            }
        }
