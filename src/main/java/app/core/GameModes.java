package app.core;

/**
 * The game modes (their names key the stored best scores), the body kinds, and the launch slots.
 */
public interface GameModes {

	enum GameMode {
		/**
		 * Names key the stored best scores, so renaming a mode loses its saved best.
		 */
		CLASSIC, TIMEATTACK, SENSAI, PIPELINE, ONESHOT
	}

	enum FrameSource {
		APPLE, BANANA, BLAST, BOMB, BOUNDARY, CUTFRUIT, JUICE, KNIFE, MANGO, NO_ACTION, ONESHOT, ORANGE, PEAR,
		PIPELINE, PIPE_LINE_LOWER_LIMIT, PIPE_LINE_UPPER_LIMIT, STRAWERRY, WATERMALON
	}

	/**
	 * Launch x positions in 1280-wide design units, left to right.
	 */
	int[] SPAWN_X = { 160, 320, 480, 640, 800, 960, 1120 };
}
