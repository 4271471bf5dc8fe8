package core;

import app.core.GameScreen;

/**
 * What GameActivity provides to its loop and screens.
 */
public interface GameHost {

	/**
	 * The source of the touch events the loop drains each frame.
	 */
	InputHandler getInput();

	void setScreen(GameScreen screen);

	GameScreen createScreen();
}
