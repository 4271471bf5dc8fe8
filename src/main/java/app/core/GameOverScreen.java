/*
 * End-of-game screen. The constructor lowers the stored level by one, saves the best score, loads
 * and places the title and three button sprites, and asks the activity to reload ads on the UI
 * thread. present paints the background, title and buttons, then a score or stage line. touch
 * routes a tap to home, retry or brag. Home and retry set buttonPressed, which lets dispose free
 * the bitmaps once the screen is left.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.app.SharedAssets;

import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.R;
import com.obralin.fruitslash.notification.AlarmService;
import com.obralin.gameframework.impl.GameActivity;
import android.os.Handler;

public final class GameOverScreen extends GameScreen {
	
	
	

    /**
     * Anti-aliased, bitmap-filtered paint for the score line; its typeface, colour and scaled size
     * are set in the constructor.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private AndroidGraphicsHandler renderer;
	private GameModes.GameMode mode;
	private int score;
	Sprite titleImage;
	Sprite retryButton;
	Sprite homeButton;
	Sprite bragButton;
	/**
	 * Set only by the home and retry taps; brag keeps the screen open and leaves this false.
	 */
	private boolean buttonPressed;

    @Override
    public final void dispose() {
        // Once a button has been pressed, leaving the screen posts a delayed cleanup. The
        // isRecycled checks keep a repeat harmless.
        if(buttonPressed)
        {
            // new Handler() binds to the looper of the thread that creates it, so it is created
            // inside the UI-thread runnable to get the main looper.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Handler handler = new Handler();
                    // Free the bitmaps shortly after this screen has been left
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if(!titleImage.bitmap.isRecycled())
                                titleImage.bitmap.recycle();
                            if(!retryButton.bitmap.isRecycled())
                                retryButton.bitmap.recycle();
                            if(!homeButton.bitmap.isRecycled())
                                homeButton.bitmap.recycle();
                            if(!bragButton.bitmap.isRecycled())
                                bragButton.bitmap.recycle();
                        }
                    }, 500L);
                }
            });
        }
    }

    @Override
    public final void resume()
    {
        // Only buttons with a pressed image are queued, so touch shows that image while held.
        if(homeButton.sourceBitmap != homeButton.scaledBitmap)
            recycleQueue.add(homeButton);
        if(retryButton.sourceBitmap != retryButton.scaledBitmap)
            recycleQueue.add(retryButton);
        super.resume();
    }

    @Override
    public final void touch(TouchEvent event)
    {
        // Buttons are tested in the order home, retry, brag, so the first hit wins. A hit returns
        // before super.touch, so only misses and other event types reach it.
        switch(event.type) {
        // Only event type 1 is checked against the buttons; every event, including unhandled ones,
        // also reaches super.touch.
        case 1:
            if(inBounds(event, homeButton.bounds)) {
                buttonPressed = true;
                EventLogger.putParam("click", "on home");
                // String.valueOf turns a null mode into the text "null" instead of throwing.
                EventLogger.putParam("current mode", (new StringBuilder(String.valueOf(mode))).toString());
                EventLogger.logEvent("game over");
                activity.setScreen(new ModeSelectScreen(activity));
                return;
            }
            if(inBounds(event, retryButton.bounds)) {
                buttonPressed = true;
                EventLogger.putParam("click", "on retry");
                EventLogger.putParam("current mode", (new StringBuilder(String.valueOf(mode))).toString());
                EventLogger.logEvent("game over");
                // The constructor has already lowered the level, so a player at level 1 reaches 0
                // here. If they have not purchased, retry records the restriction time, starts the
                // alarm service and opens the tutorial instead of a new game.
                if(!GamePrefs.isPurchased(activity) && GamePrefs.getLevel(activity) <= 0)
                {
                    GamePrefs.setRestrictionTime(activity, System.currentTimeMillis());
                    Intent intent = new Intent(activity.getBaseContext(), AlarmService.class);
                    intent.putExtra("key", 1);
                    activity.startService(intent);
                    activity.setScreen(new TutorialScreen(activity));
                    return;
                }
                activity.setScreen(new PlayScreen(activity, mode));
                return;
            }
            if(inBounds(event, bragButton.bounds)) {
                EventLogger.putParam("click", "on brag");
                EventLogger.putParam("current mode", (new StringBuilder(String.valueOf(mode))).toString());
                EventLogger.logEvent("game over");
                if(AppNavigator.isOnline(activity))
                {
                    String s = (new StringBuilder("I just got new score  ")).append(score).append(" in ").append(mode).append(". Dare to beat my score.").toString();
                    Context context = activity;
                    SoundEffects.postFeed(context, "Fruit Slasher", "https://fbcdn-photos-c-a.akamaihd.net/hphotos-ak-ash3/t39.2081-0/p128x128/851580_1427154080874361_517589954_n.png", "http://share.example/share.php?pid=PID_PLACEHOLDER", s, (new StringBuilder(String.valueOf(context.getResources().getString(R.string.share_via_msg)))).append("Fruit slasher is a juicy game with scuishy and splatty fruit carnage. Addictive gameplay will keep you coming back for even higher scores.").toString(), true, null);
                    return;
                }
                // Offline brag taps only show a toast and post nothing.
                AppNavigator.showToast(activity, "No internet connection");
                return;
            }
            break;
        default:
            break;
        }
        super.touch(event);
    }

    public GameOverScreen(GameActivity gameActivity, GameModes.GameMode gamemode, int score)
    {
        super(gameActivity);
        textPaint.setTypeface(SharedAssets.font);
        textPaint.setColor(0xffffff00);
        textPaint.setTextSize(DisplayScaler.applyScale(50F));
        mode = gamemode;
        this.score = score;
        // Every game-over screen lowers the stored level by one with no floor, so it can drop
        // below zero; the retry check uses <= 0 for that reason.
        GamePrefs.setLevel((Context) activity, GamePrefs.getLevel(activity) - 1);
        renderer = GameActivity.getGraphics();
        AndroidGraphicsHandler androidgraphicshandler = renderer;
        // Each sprite first tries the handler's texture loader and falls back to a bundled
        // drawable when that returns null.
        Sprite sprite = androidgraphicshandler.loadRgb565Texture("");
        if(sprite == null)
            sprite = androidgraphicshandler.loadResourceRgb565Texture(com.obralin.fruitslash.R.drawable.gameover);
        titleImage = sprite;
        androidgraphicshandler = renderer;
        ImageFormats.ImageFormat imageformat = app.core.ImageFormats.ImageFormat.RGB565;
        // The masked loaders pair a normal image with a pressed one. resume queues these buttons
        // when the two differ.
        Sprite sprite1 = androidgraphicshandler.loadMaskedTexture("btnretryf.png", "btnretry.png", imageformat);
        if(sprite1 == null)
            sprite1 = androidgraphicshandler.loadMaskedResourceTexture(com.obralin.fruitslash.R.drawable.btnretry, com.obralin.fruitslash.R.drawable.btnretryf, imageformat);
        retryButton = sprite1;
        androidgraphicshandler = renderer;
        imageformat = app.core.ImageFormats.ImageFormat.RGB565;
        sprite1 = androidgraphicshandler.loadMaskedTexture("btnhomef.png", "btnhome.png", imageformat);
        if(sprite1 == null)
            sprite1 = androidgraphicshandler.loadMaskedResourceTexture(com.obralin.fruitslash.R.drawable.btnhome, com.obralin.fruitslash.R.drawable.btnhomef, imageformat);
        homeButton = sprite1;
        androidgraphicshandler = renderer;
        imageformat = app.core.ImageFormats.ImageFormat.RGB565;
        sprite = androidgraphicshandler.loadTexture("brag.png", imageformat);
        if(sprite == null)
        {
            // Brag has no pressed image. Its fallback decodes the drawable, scales it, and wraps
            // it in a Sprite whose bounds come from the bitmap; a null bitmap leaves the sprite
            // null.
            Bitmap bitmap = AndroidGraphicsHandler.scaleBitmap(androidgraphicshandler.decodeResourceBitmap(com.obralin.fruitslash.R.drawable.brag, imageformat), false);
            if(bitmap == null)
                sprite = null;
            else
                sprite = new Sprite(bitmap, imageformat, AndroidGraphicsHandler.boundsOf(bitmap));
        }
        bragButton = sprite;

        // Positions are given on a design grid and converted by DisplayScaler, so the layout keeps
        // its proportions on other screen sizes.
        bragButton.setLeft(DisplayScaler.scaleWidth(170F));
        bragButton.setTop(DisplayScaler.scaleHeight(110F));
        homeButton.setLeft(DisplayScaler.scaleWidth(200F));
        homeButton.setTop(DisplayScaler.scaleHeight(540F));
        retryButton.setLeft(DisplayScaler.scaleWidth(1000F));
        // Retry reuses home's top, so the two buttons sit on one row.
        retryButton.setTop(homeButton.top);
        GamePrefs.saveBestScore(activity, score, gamemode);
        
        // Ad reloading touches views, so it is posted to the UI thread instead of running on the
        // caller's thread.
        gameActivity.runOnUiThread(new Runnable() {

            @Override
            public final void run()
            {
                MainActivity.reloadAds();
            }
        });
    }

    /**
     * Back is ignored here; the screen is left only through its buttons.
     */
    @Override
    public final void backPressed()
    {
    }

    @Override
    public final void pause()
    {
    }

    @Override
    public final void present()
    {
        // Draw order matters: background, then title, then buttons, then text, each painted over
        // the last.
        renderer.drawTexture(SharedAssets.background, 0, 0, DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());
        renderer.drawTexture(titleImage, (int)DisplayScaler.scaleWidth(120F), (int)DisplayScaler.scaleHeight(100F), (int)DisplayScaler.scaleWidth(1200F), (int)DisplayScaler.scaleHeight(700F));
        AndroidGraphicsHandler androidgraphicshandler = renderer;
        // A null source rect draws the whole bitmap scaled into the button bounds, which are also
        // the touch areas.
        androidgraphicshandler.canvas.drawBitmap(homeButton.bitmap, null, homeButton.bounds, androidgraphicshandler.paint);
        androidgraphicshandler = renderer;
        androidgraphicshandler.canvas.drawBitmap(retryButton.bitmap, null, retryButton.bounds, androidgraphicshandler.paint);
        androidgraphicshandler = renderer;
        androidgraphicshandler.canvas.drawBitmap(bragButton.bitmap, null, bragButton.bounds, androidgraphicshandler.paint);
        // In ONESHOT mode the score field holds the stage reached, so a value of 7 is shown as
        // "Stage 7" and not as a score.
        if(mode != GameModes.GameMode.ONESHOT){
        	
            String s = (new StringBuilder("Score  ")).append(score).toString();
            float f = DisplayScaler.scaleWidth(590F);
            float f1 = DisplayScaler.scaleHeight(640F);
            renderer.canvas.drawText(s, f, f1, textPaint);
        }else {
        	
			String s1 = (new StringBuilder("Stage ")).append(score).toString();
			float f2 = DisplayScaler.scaleWidth(600F);
			float f3 = DisplayScaler.scaleHeight(640F);
			renderer.canvas.drawText(s1, f2, f3, textPaint);
		
        }
    }

}
