package it.ixnenex.supermeteo.utils;

/**
 * A point of the temperature curve, in pixels.
 */
public class EPointF {

    private final float x;
    private final float y;

    public EPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
