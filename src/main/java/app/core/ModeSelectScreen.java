/*
 * Mode-selection screen. The constructor starts menu music, loads the background and five masked
 * button sprites (each tried from an asset file with a bundled drawable as fallback) and places
 * them in scaled coordinates. A touch on a mode button records the GameMode and starts selectMode,
 * which update then repeats each frame, pushing the other buttons down until classic or sensai
 * passes the bottom edge. At that point startGame opens play or the tutorial. startGame also sets
 * exitRequested, so a later dispose posts a RecycleTask that frees the bitmaps; pause and dispose
 * both stop the menu music.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.SharedAssets;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

/**
 * Screen that lets the player pick a game mode; a pick nudges the other buttons down each frame
 * until they leave the screen, then the game starts.
 */
public final class ModeSelectScreen extends GameScreen {
   /**
    * Matches the 1800000 ms (30 minutes) literal checked in resume; changing one without the
    * other splits the timeout.
    */
   private final long timeoutMs = 1800000L;
   /**
    * Package-private so RecycleTask can recycle these bitmaps and set the fields to null once the
    * screen has been left.
    */
   Sprite backgroundImage;
   Sprite classicButton;
   Sprite pipelineButton;
   Sprite oneShotButton;
   Sprite timeAttackButton;
   Sprite sensaiButton;
   /**
    * Button whose slide-out is running; null when none, which makes update do nothing.
    */
   private Sprite selectedButton;
   /**
    * Set by the first accepted touch on back or a mode button, so later touches only log and
    * click. selectMode clears it when the game starts.
    */
   private boolean hasChosenMode;
   /**
    * Mode handed to PlayScreen; touch sets it before calling selectMode.
    */
   private GameModes.GameMode gameMode;
   /**
    * Set only in startGame; dispose reads it to decide whether to free this screen's bitmaps.
    */
   private boolean exitRequested;
   private AndroidGraphicsHandler renderer;

   public ModeSelectScreen(GameActivity activity) {
      super(activity);
      // Music starts here and is stopped by pause or dispose, not by this screen's touch handling.
      ShareDoneCallback.playSound(SharedAssets.menuMusic, activity);
      this.renderer = GameActivity.getGraphics();
      AndroidGraphicsHandler graphics = this.renderer;
      // The asset image is tried first; a null result means it could not be loaded, and the
      // bundled drawable is used instead.
      this.backgroundImage = graphics.loadRgb565Texture("gamemode.png");
      if(this.backgroundImage == null) {
         this.backgroundImage = graphics.loadResourceRgb565Texture(R.drawable.gamemode);
      }

      graphics = this.renderer;
      // Each button uses the same asset-then-resource fallback. Every sprite must end up non-null,
      // because the layout below calls setLeft and setTop on all of them.
      Sprite sprite = graphics.loadMaskedTexture("btnclassicf.png", "btnclassic.png", ImageFormats.ImageFormat.RGB565);
      this.classicButton = sprite;
      if(sprite == null) {
         sprite = graphics.loadMaskedResourceTexture(R.drawable.btnclassic, R.drawable.btnclassicf, ImageFormats.ImageFormat.RGB565);
         this.classicButton = sprite;
      }

      graphics = this.renderer;
      // The asset loader takes the pressed image first and the resource loader the button's own
      // image first, so each asset pair is the reverse of its fallback resource pair.
      sprite = graphics.loadMaskedTexture("btntimeattackf.png", "btntimeattack.png", ImageFormats.ImageFormat.RGB565);
      this.timeAttackButton = sprite;
      if(sprite == null) {
         sprite = graphics.loadMaskedResourceTexture(R.drawable.btntimeattack, R.drawable.btntimeattackf, ImageFormats.ImageFormat.RGB565);
         this.timeAttackButton = sprite;
      }

      graphics = this.renderer;
      sprite = graphics.loadMaskedTexture("btnsensaif.png", "btnsensai.png", ImageFormats.ImageFormat.RGB565);
      this.sensaiButton = sprite;
      if(sprite == null) {
         sprite = graphics.loadMaskedResourceTexture(R.drawable.btnsensai, R.drawable.btnsensaif, ImageFormats.ImageFormat.RGB565);
         this.sensaiButton = sprite;
      }

      graphics = this.renderer;
      sprite = graphics.loadMaskedTexture("btnpipelinef.png", "btnpipeline.png", ImageFormats.ImageFormat.RGB565);
      this.pipelineButton = sprite;
      if(sprite == null) {
         sprite = graphics.loadMaskedResourceTexture(R.drawable.btnpipeline, R.drawable.btnpipelinef, ImageFormats.ImageFormat.RGB565);
         this.pipelineButton = sprite;
      }

      graphics = this.renderer;
      sprite = graphics.loadMaskedTexture("btnoneshotf.png", "btnoneshot.png", ImageFormats.ImageFormat.RGB565);
      this.oneShotButton = sprite;
      if(sprite == null) {
         sprite = graphics.loadMaskedResourceTexture(R.drawable.btnoneshot, R.drawable.btnoneshotf, ImageFormats.ImageFormat.RGB565);
         this.oneShotButton = sprite;
      }

      // Positions are given in reference units and scaled to the device. Classic, time attack and
      // sensai share one row, and pipeline and one shot sit on a lower row; for example, classic
      // is at (250, 200) and pipeline at (400, 400) before scaling.
      SharedAssets.backButton.setLeft(DisplayScaler.scaleWidth(1100.0F));
      SharedAssets.backButton.setTop(DisplayScaler.scaleHeight(20.0F));
      this.classicButton.setLeft(DisplayScaler.scaleWidth(250.0F));
      this.classicButton.setTop(DisplayScaler.scaleHeight(200.0F));
      this.timeAttackButton.setLeft(DisplayScaler.scaleWidth(550.0F));
      // Copies the already scaled top from classic, so the row stays aligned without scaling 200
      // again.
      this.timeAttackButton.setTop(this.classicButton.top);
      this.sensaiButton.setLeft(DisplayScaler.scaleWidth(950.0F));
      this.sensaiButton.setTop(this.classicButton.top);
      this.pipelineButton.setLeft(DisplayScaler.scaleWidth(400.0F));
      this.pipelineButton.setTop(DisplayScaler.scaleHeight(400.0F));
      this.oneShotButton.setLeft(DisplayScaler.scaleWidth(750.0F));
      this.oneShotButton.setTop(this.pipelineButton.top);
   }

   @Override
   public final void dispose() {
      // Stops the player first, then clears the playing flag under the player's own lock, the same
      // order pause uses.
      MusicPlayer music = SharedAssets.menuMusic;
      music.mediaPlayer.stop();
      synchronized(music) {
         music.playing = false;
      }
      // Bitmaps are freed only when the screen was left through startGame; leaving by back or
      // backPressed does not set exitRequested.
      if(this.exitRequested) {
         // Posted to the UI thread because RecycleTask creates a Handler, which needs that
         // thread's Looper, and waits 500 ms before recycling.
         this.activity.runOnUiThread(new RecycleTask(this));
      }

   }

   @Override
   public final void update() {
      // Runs each frame; with no selection, null makes this a no-op.
      this.selectMode(this.selectedButton);
   }

   @Override
   public final void present() {
      // Background is drawn first so the back button and the five mode buttons paint over it. Each
      // is stretched into its bounds rectangle with the renderer's shared paint.
      AndroidGraphicsHandler graphics = this.renderer;
      Sprite sprite = this.backgroundImage;
      graphics.drawTexture(sprite, 0, 0, DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());
      graphics = this.renderer;
      sprite = SharedAssets.backButton;
      RectF bounds = sprite.bounds;
      Paint paint = graphics.paint;
      // A null source rectangle draws the whole bitmap into bounds.
      graphics.canvas.drawBitmap(sprite.bitmap, null, bounds, paint);
      graphics = this.renderer;
      sprite = this.classicButton;
      bounds = sprite.bounds;
      paint = graphics.paint;
      graphics.canvas.drawBitmap(sprite.bitmap, null, bounds, paint);
      graphics = this.renderer;
      sprite = this.oneShotButton;
      bounds = sprite.bounds;
      paint = graphics.paint;
      graphics.canvas.drawBitmap(sprite.bitmap, null, bounds, paint);
      graphics = this.renderer;
      sprite = this.pipelineButton;
      bounds = sprite.bounds;
      paint = graphics.paint;
      graphics.canvas.drawBitmap(sprite.bitmap, null, bounds, paint);
      graphics = this.renderer;
      sprite = this.sensaiButton;
      bounds = sprite.bounds;
      paint = graphics.paint;
      graphics.canvas.drawBitmap(sprite.bitmap, null, bounds, paint);
      graphics = this.renderer;
      sprite = this.timeAttackButton;
      bounds = sprite.bounds;
      paint = graphics.paint;
      graphics.canvas.drawBitmap(sprite.bitmap, null, bounds, paint);
   }

   @Override
   public final void resume() {
      // A stored time of zero means no restriction is recorded, so the check is skipped. Otherwise
      // the check passes once 1800000 ms have passed since that stored time.
      long restrictionTime;
      // Once the timeout has elapsed, reset the stored value to 5 and clear the timestamp
      if((restrictionTime = GamePrefs.getRestrictionTime(this.activity)) > 0L && System.currentTimeMillis() - restrictionTime >= 1800000L) {
         GamePrefs.setLevel((Context)this.activity, 5);
         GamePrefs.setRestrictionTime(this.activity, 0L);
      }

      Sprite button;
      // Buttons with a pressed image are queued on recycleQueue, so touch shows that image while
      // they are held.
      if((button = this.classicButton).sourceBitmap != button.scaledBitmap) {
         recycleQueue.add(button);
      }

      if((button = this.oneShotButton).sourceBitmap != button.scaledBitmap) {
         recycleQueue.add(button);
      }

      if((button = this.pipelineButton).sourceBitmap != button.scaledBitmap) {
         recycleQueue.add(button);
      }

      if((button = this.sensaiButton).sourceBitmap != button.scaledBitmap) {
         recycleQueue.add(button);
      }

      if((button = this.timeAttackButton).sourceBitmap != button.scaledBitmap) {
         recycleQueue.add(button);
      }

   }

   @Override
   public final void pause() {
      // Stops the menu music the same way dispose does, but never frees bitmaps.
      MusicPlayer music = SharedAssets.menuMusic;
      music.mediaPlayer.stop();
      synchronized(music) {
         music.playing = false;
      }
   }

   @Override
   public final void backPressed() {
      // System back always opens the main menu, even during the slide-out, and does not set
      // exitRequested.
      this.activity.setScreen(new MainMenuScreen(this.activity));
   }

   /**
    * exitRequested is set before setScreen, so a dispose run during the switch already sees it and
    * posts RecycleTask.
    */
   private void startGame() {
      this.exitRequested = true;
      // The tutorial is shown only when the game is not purchased and the stored level is 0 or
      // less; the level of 5 written by resume therefore leads straight to play.
      if(GamePrefs.isPurchased(this.activity) || GamePrefs.getLevel(this.activity) > 0) {
         this.activity.setScreen(new PlayScreen(this.activity, this.gameMode));
      } else {
         this.activity.setScreen(new TutorialScreen(this.activity));
      }

   }

   /**
    * Called once from touch and then every frame from update with the same button. Each call moves
    * the four other buttons down by the scaled 10 units while the chosen one stays put. The stop
    * test watches classic and sensai, and at least one of them always moves because only one
    * button is chosen. For example, with a scaled step of 10, a screen height of 720 and a top of
    * 200, the test passes on the 53rd call, when top reaches 730.
    */
   private void selectMode(Sprite button) {
      if(button != null) {
         this.selectedButton = button;
         Sprite sprite;
         if(button != this.sensaiButton) {
            sprite = this.sensaiButton;
            sprite.setTop(sprite.top + DisplayScaler.applyScale(10.0F));
         }

         if(button != this.timeAttackButton) {
            sprite = this.timeAttackButton;
            sprite.setTop(sprite.top + DisplayScaler.applyScale(10.0F));
         }

         if(button != this.classicButton) {
            sprite = this.classicButton;
            sprite.setTop(sprite.top + DisplayScaler.applyScale(10.0F));
         }

         if(button != this.oneShotButton) {
            sprite = this.oneShotButton;
            sprite.setTop(sprite.top + DisplayScaler.applyScale(10.0F));
         }

         if(button != this.pipelineButton) {
            sprite = this.pipelineButton;
            sprite.setTop(sprite.top + DisplayScaler.applyScale(10.0F));
         }

         // Strictly greater than the screen height, so a button resting exactly on the bottom edge
         // does not yet start the game.
         if(this.classicButton.top > DisplayScaler.getScreenHeight() || this.sensaiButton.top > DisplayScaler.getScreenHeight()) {
            this.startGame();
            // Clearing both makes update a no-op and lets touch accept a choice again.
            this.hasChosenMode = false;
            this.selectedButton = null;
         }
      }

   }

   @Override
   public final void touch(TouchEvent event) {
      // Only event type 1 is handled here; every other type goes straight to the base class.
      switch(event.type) {
      case 1:
         // Targets are tested in this order and the first hit returns, so where bounds overlap the
         // earlier target wins.
         if(this.inBounds(event, SharedAssets.backButton.bounds)) {
            EventLogger.putParam("click", "on back");
            EventLogger.logEvent("MODE_SCREEN");
            SoundEffects sound = SharedAssets.clickSound;
            // The click sound plays on every hit, even after a choice was made, whenever sound is
            // enabled in prefs.
            if(GamePrefs.isSoundEnabled(this.activity)) {
               sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }
            // Once a mode has been picked, hasChosenMode also blocks this button, so the slide-out
            // cannot be cut short from here. It also stops a repeated tap from opening the menu
            // twice.
            if(!this.hasChosenMode) {
               GameScreen nextScreen = new MainMenuScreen(this.activity);
               // The current screen is disposed before the menu becomes current, so music stops
               // and pending cleanup can run.
               this.activity.setScreen(nextScreen);
               this.hasChosenMode = true;
            }

            return;
         }

         Sprite button;
         if(this.inBounds(event, (button = this.classicButton).bounds)) {
            EventLogger.putParam("click", "on classic");
            EventLogger.logEvent("MODE_SCREEN");
            SoundEffects sound = SharedAssets.clickSound;
            if(GamePrefs.isSoundEnabled(this.activity)) {
               sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }
            // Only the first mode touch is accepted: it stores the mode, starts the slide-out with
            // this button and locks further choices.
            if(!this.hasChosenMode) {
               this.gameMode = GameModes.GameMode.CLASSIC;
               this.selectMode(button);
               this.hasChosenMode = true;
            }

            return;
         }

         if(this.inBounds(event, (button = this.timeAttackButton).bounds)) {
            EventLogger.putParam("click", "on timeattack");
            EventLogger.logEvent("MODE_SCREEN");
            SoundEffects sound = SharedAssets.clickSound;
            if(GamePrefs.isSoundEnabled(this.activity)) {
               sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }
            if(!this.hasChosenMode) {
               this.gameMode = GameModes.GameMode.TIMEATTACK;
               this.selectMode(button);
               this.hasChosenMode = true;
            }

            return;
         }

         if(this.inBounds(event, (button = this.oneShotButton).bounds)) {
            EventLogger.putParam("click", "on one shot");
            EventLogger.logEvent("MODE_SCREEN");
            SoundEffects sound = SharedAssets.clickSound;
            if(GamePrefs.isSoundEnabled(this.activity)) {
               sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }
            if(!this.hasChosenMode) {
               this.gameMode = GameModes.GameMode.ONESHOT;
               this.selectMode(button);
               this.hasChosenMode = true;
            }

            return;
         }

         if(this.inBounds(event, (button = this.sensaiButton).bounds)) {
            EventLogger.putParam("click", "on sensai");
            EventLogger.logEvent("MODE_SCREEN");
            SoundEffects sound = SharedAssets.clickSound;
            if(GamePrefs.isSoundEnabled(this.activity)) {
               sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }
            if(!this.hasChosenMode) {
               this.gameMode = GameModes.GameMode.SENSAI;
               this.selectMode(button);
               this.hasChosenMode = true;
            }

            return;
         }

         if(this.inBounds(event, (button = this.pipelineButton).bounds)) {
            EventLogger.putParam("click", "on pipeline");
            EventLogger.logEvent("MODE_SCREEN");
            SoundEffects sound = SharedAssets.clickSound;
            if(GamePrefs.isSoundEnabled(this.activity)) {
               sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }
            if(!this.hasChosenMode) {
               this.gameMode = GameModes.GameMode.PIPELINE;
               this.selectMode(button);
               this.hasChosenMode = true;
            }

            return;
         }
      // A type 1 event that hits no target reaches here by fall-through, so the base class handles
      // it too.
      default:
         super.touch(event);
      }
   }
}
