/*
 * Holds the loaded textures, sounds and layout for the game.
 */
package app.core;

public final class GameAssets {

	public Texture[] textures;

	public Sound[] sounds;

	public GameLayout layout;
}
