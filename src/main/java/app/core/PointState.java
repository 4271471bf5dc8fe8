package app.core;

public final class PointState {
        public final Vector22 position;
        public float weight;
        public float angle;
        public final PackedColor transform;

        public PointState()
        {
            position = new Vector22();
            weight = 0.0F;
            angle = 0.0F;
            transform = new PackedColor();
        }
    }
