/*
 * Plain holder of layout values (an enabled flag, scale, minimum x and y, mode and count) with no
 * behaviour.
 */
package app.core;

public final class GameLayout {
    public boolean enabled;
    public float scale, minX, minY;
    public int mode, count;
}
