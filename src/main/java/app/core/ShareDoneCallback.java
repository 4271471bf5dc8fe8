/*
 * Ends the connect-and-like flow by logging only when the like screen returns a null result. It
 * also hosts a static helper that starts looping music at full volume. That helper does nothing
 * when sound is off or the player is already playing.
 */
package app.core;

import com.obralin.gameframework.impl.GameActivity;

import java.io.IOException;

public final class ShareDoneCallback implements StringCallback {

	private LikeAppCallback parent;

	ShareDoneCallback(LikeAppCallback parent) {
		this.parent = parent;
	}

	public ShareDoneCallback() {
	}

	public static void playSound(MusicPlayer musicPlayer, GameActivity context) {
		if (!GamePrefs.isSoundEnabled(context)) {
			return;
		}
		musicPlayer.mediaPlayer.setLooping(true);
		musicPlayer.mediaPlayer.setVolume(1.0f, 1.0f);
		if (musicPlayer.mediaPlayer.isPlaying() == false) {
			try {
				// The lock on musicPlayer makes the check of playing and the prepare/start pair
				// one step. prepare() runs only while playing is false.
				synchronized (musicPlayer) {
					if (musicPlayer.playing == false) {
						musicPlayer.mediaPlayer.prepare();
					}
					musicPlayer.mediaPlayer.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onResult(String object) {
		// Only a null result is logged, so the logged parameter value is always null.
		if (object == null) {
			EventLogger.putParam("fb_result ", object);
			EventLogger.logEvent("MAIN_SCREEN");
		}
	}
}
