/*
 * Loads audio assets from the app package: music goes to a MusicPlayer, and short effects go into
 * one shared SoundPool that SoundEffects objects play from. The activity constructor also sends
 * the hardware volume keys to the music stream. The no-argument constructor leaves both fields
 * null, so the load methods need the activity constructor.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obralin.gameframework.impl.GameActivity;

import java.io.IOException;

public final class SoundLoader
{
	private AssetManager assets;
	private SoundPool soundPool;

	public SoundLoader (GameActivity activity)
	{
		activity.setVolumeControlStream (AudioManager.STREAM_MUSIC);
		assets = activity.getAssets ();
		// Up to 20 sounds can play at once, all on the music stream.
		soundPool = new SoundPool (20, AudioManager.STREAM_MUSIC, 0);
	}
	
	public final MusicPlayer loadMusic (String fileName) 
	{
		try 
		{
			AssetFileDescriptor assetDescriptor = this.assets.openFd (fileName);
			MusicPlayer musicPlayer = new MusicPlayer (assetDescriptor);
			assetDescriptor.close ();
			return (musicPlayer);
		} catch (IOException e)
		{
			throw new RuntimeException ("Could not load music '" + fileName + "'");
		}
	}
	
	public final SoundEffects loadSound (String fileName) 
	{
		int soundID = 0;
		try 
		{
			AssetFileDescriptor assetDescriptor = this.assets.openFd (fileName);
			// SoundPool decodes asynchronously, so the returned id may not be ready to play at
			// once.
			soundID = this.soundPool.load (assetDescriptor, 0);
			assetDescriptor.close ();
			SoundEffects effects = new SoundEffects (soundPool, soundID);
			return (effects);
		} catch (Exception e)
		{
			// Any failure, including a bad asset name or a null pool, comes out as a
			// RuntimeException that names the file.
			throw new RuntimeException ("Could not load Sound '" + fileName + "'");
		}
	}

	public SoundLoader ()
	{
	}
}
