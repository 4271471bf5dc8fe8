/*
 * Loads one track from an asset file's byte range into a MediaPlayer, preparing it synchronously
 * in the constructor; playing is set once preparation succeeds and cleared when the player reports
 * completion.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener {
   public MediaPlayer mediaPlayer;
   public boolean playing;

   public MusicPlayer(AssetFileDescriptor assetDescriptor) {
      playing = false;
      mediaPlayer = new MediaPlayer();
      try
      {
         mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
               assetDescriptor.getStartOffset(),
               assetDescriptor.getLength());
         mediaPlayer.prepare();
         playing = true;

         mediaPlayer.setOnCompletionListener(this);
      }
      catch (Exception e)
      {
         // The constructor never returns on failure, so the player is released here.
         mediaPlayer.release();
         throw new RuntimeException("Could not load music");
      }
   }

   @Override
   public void onCompletion(MediaPlayer mp) {
      synchronized(this)
      {
         this.playing = false;
      }
   }
}
