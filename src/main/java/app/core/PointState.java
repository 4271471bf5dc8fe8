/*
 * Holds a position, normal and tangent impulses that start at zero, and a ContactId; the object
 * references never change.
 */
package app.core;

public final class PointState {
        public final Vector22 position;
        public float normalImpulse;
        public float tangentImpulse;
        public final ContactId id;

        public PointState()
        {
            position = new Vector22();
            normalImpulse = 0.0F;
            tangentImpulse = 0.0F;
            id = new ContactId();
        }
    }
