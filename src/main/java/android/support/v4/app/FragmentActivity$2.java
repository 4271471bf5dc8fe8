package android.support.v4.app;

import android.graphics.Typeface;

import app.core.MusicPlayer;
import app.core.SoundEffects;
import app.core.Sprite;

/**
 * The shared sprites, sounds and font, filled by AssetLoaderScreen and read by the screens.
 */
public final class FragmentActivity$2 {
	public static Sprite ˊ;
	public static Sprite ˋ;
	public static SoundEffects ˎ;
	public static SoundEffects ˏ;
	public static SoundEffects ᐝ;
	public static SoundEffects ʻ;
	public static SoundEffects ʼ;
	public static MusicPlayer ʽ;
	public static MusicPlayer ͺ;
	public static Sprite ι;
	public static Sprite ʾ;
	public static Sprite ʿ;
	public static Typeface ˈ;
}
