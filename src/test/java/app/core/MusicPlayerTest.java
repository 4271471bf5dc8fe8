package app.core;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	@Test
	public void menuMusicAssetLoads() throws Exception {
		// Robolectric's MediaPlayer plays only sources it has been told about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Context context = RuntimeEnvironment.getApplication();
		MusicPlayer music = new MusicPlayer(context.getAssets().openFd("oriental_sound.ogg"));
		assertTrue(music.playing);
	}
}
