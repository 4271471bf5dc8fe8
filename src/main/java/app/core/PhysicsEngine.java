package app.core;

/**
 * The world's debug-draw slot (PhysicsWorld.blade), keeping the viewport it would draw through.
 * The game draws its bodies with ShapeRenderer, so nothing is drawn through this.
 */
public final class PhysicsEngine {
	public final ViewTransform viewport;

	public PhysicsEngine(ViewTransform viewport) {
		this.viewport = viewport;
	}
}
