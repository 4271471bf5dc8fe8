package android.support.v4.app;

import android.graphics.Typeface;

import app.core.MusicPlayer;
import app.core.SoundEffects;
import app.core.Sprite;

/**
 * The shared sprites, sounds and font, filled by AssetLoaderScreen and read by the screens.
 */
public final class SharedAssets {
	/**
	 * Static, so the assets outlive any one screen. Each field stays null until the loader assigns
	 * it.
	 */
	public static Sprite background;
	public static Sprite backButton;
	public static SoundEffects gameOverSound;
	public static SoundEffects progressCompleteSound;
	public static SoundEffects sliceSound;
	public static SoundEffects bombExposedSound;
	public static SoundEffects clickSound;
	public static MusicPlayer bombFuseMusic;
	public static MusicPlayer menuMusic;
	public static Sprite buyProPopup;
	public static Sprite okButton;
	public static Sprite laterButton;
	public static Typeface font;
}
