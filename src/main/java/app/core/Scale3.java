package app.core;

/**
 * Represents a scaling vector (sx, sy, sz).
 */
public final class Scale3 {

    public Scale3() {
        this.scaleZ = 0.0F;
        this.scaleY = 0.0F;
        this.scaleX = 0.0F;
    }

    /**
     * The byte argument is ignored; it only picks this preset of 0.4, 0.4, 1.0.
     */
    public Scale3(byte b) {
        this.scaleX = 0.4F;
        this.scaleY = 0.4F;
        this.scaleZ = 1.0F;
    }

    /**
     * Scale components.
     */
    private float scaleX, scaleY, scaleZ;
}
