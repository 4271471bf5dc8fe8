/*
 * Lazily created singleton holding the level, a viewport, its debug drawer and a controller.
 * Static timing constants describe a 60 fps step.
 */
package app.core;

public final class GameState {
	public static GameState instance;
	public int level;
	public Owner viewport;
	public GameController controller;
	public DebugDraw debugDraw;
	public static float frameTime;
	public static int fps;
	public static int velocityIterations;
	public static int positionIterations;

	static {
		// One sixtieth of a second, matching fps below.
		frameTime = 0.016666668F;
		fps = 60;
		velocityIterations = 8;
		positionIterations = 3;
	}

	private GameState() {
		level = 1;
		viewport = new Owner();
		debugDraw = new DebugDraw(viewport);
	}

	public static GameState getInstance() {
		if (instance == null) {
			// Other code reads the static instance field directly, so this method must run before
			// them.
			instance = new GameState();
		}
		return instance;
	}

}
