package app.core;

/**
 * The world's debug-draw slot (PhysicsWorld.debugDraw), keeping the viewport it would draw through.
 * The game draws its bodies with ShapeRenderer, so nothing is drawn through this.
 */
public final class DebugDraw {
	/**
	 * Final, so the viewport stays the same once this debug-draw slot is filled.
	 */
	public final ViewTransform viewport;

	public DebugDraw(ViewTransform viewport) {
		this.viewport = viewport;
	}
}
