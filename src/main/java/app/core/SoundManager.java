package app.core;

import android.media.AudioManager;
import android.support.v4.app.SharedAssets;

import com.obralin.gameframework.impl.GameActivity;

/**
 * The one sound loader, made by the first GameActivity; later activities reuse it.
 */
public final class SoundManager {

	private static SoundLoader loader;

	/**
	 * Only the first call creates the loader. Later calls only route the volume keys to the music
	 * stream.
	 */
	public static void init(GameActivity activity) {
		if (loader == null)
			loader = new SoundLoader(activity);
		else
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public static SoundLoader getInstance() {
		return loader;
	}

	public static void playButtonClick(GameActivity activity) {
		// Plays at full volume on both channels, once, at normal rate, and only when GamePrefs has
		// sound on.
		if (GamePrefs.isSoundEnabled(activity))
			SharedAssets.clickSound.soundPool.play(SharedAssets.clickSound.soundId, 1, 1, 0, 0, 1);
	}
}
