/*
 * Runs one round of the slicing game and draws it. The constructor loads the HUD sprites, trying
 * an asset texture first and then a bundled resource. It builds a GameController, registers it in
 * the shared GameState singleton, and keeps the controller's FruitSlashGame for reading lives,
 * time and bombs. Each present steps the physics world once, updates the controller, then draws
 * the bodies in four layered passes and the HUD for the current mode. update switches to
 * GameOverScreen when the mode's end condition holds, and plays the bomb-hit sound and ray
 * animation. touch feeds the slice trail and opens the pause dialog; onStop and onStart restart
 * the game loop that showPauseMenu stops.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.app.SharedAssets;
import android.support.v4.app.FragmentTransaction;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

/**
 * Implements GameEventListener so showPauseMenu can register this screen with
 * PauseDialog.setListener.
 */
public final class PlayScreen extends GameScreen implements GameEventListener {

    /**
     * Static, so one flag is shared by every PlayScreen. update sets it to true right before each
     * switch to GameOverScreen, and nothing in this class sets it back to false.
     */
    public static boolean transitioning = false;
    /**
     * Chosen once in the constructor. Selects the end condition in update, the hint text, whether
     * score or stage is shown, and whether the clock, timer and progress bar are drawn.
     */
    private GameModes.GameMode mode;

    /**
     * Draws a bitmap onto a fixture at the pose held in its shared matrix. present points its
     * canvas at the current frame's canvas before any pass.
     */
    private ShapeRenderer pathRenderer;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Package-private HUD sprites. Each one is positioned in the constructor and drawn through its
     * bounds in present.
     */
    Sprite clockSprite, progressEndSprite, progressStartSprite, pauseButton;

    /**
     * Source and destination rectangles for the right-hand piece of the ONESHOT progress bar.
     * setProgress shortens both right edges together, so the visible part of the bitmap and its
     * on-screen width shrink at the same rate.
     */
    private Rect progressEndSrc;
    private RectF progressEndDst;

    private AndroidGraphicsHandler renderer = GameActivity.getGraphics();
    private GameState gameState;
    private GameController game;

    /**
     * Set in update once all ten bomb rays have been drawn, and cleared again right after the
     * white flash is handled.
     */
    private boolean pathsFinished;
    /**
     * Percentage from 100 down. In ONESHOT, update ends the game once it reaches 0 or below.
     */
    private int progress = 100;

    /**
     * Set only in onStop and read only in dispose. It decides whether the HUD bitmaps are
     * recycled.
     */
    private boolean exitRequested = false;

    /**
     * The order matters here: sprites are loaded before progressEndSrc and progressEndDst, which
     * read progressEndSprite's size, and the controller is built before pathRenderer, which reads
     * its physics world and viewport.
     */
    public PlayScreen(GameActivity activity, GameModes.GameMode mode) {
        super(activity);

        this.mode = mode;

        bannerText = new TextLabel(renderer);

        // A null result means the asset texture could not be loaded, which selects the resource
        // fallback below. The same pattern repeats for both progress bar pieces.
        clockSprite = renderer.loadTexture("clock.png", ImageFormats.ImageFormat.RGB565);

        // fall back to the bundled drawable
        if (clockSprite == null) {

            Bitmap bm = renderer.decodeResourceBitmap(R.drawable.clock, ImageFormats.ImageFormat.RGB565);
            // scaleBitmap adapts the decoded resource to the screen. Its result, not the decode
            // result, is what the null check tests.
            bm = AndroidGraphicsHandler.scaleBitmap(bm, false);
            if (bm == null) {
                clockSprite = null;
            } else {
                clockSprite = new Sprite(bm, ImageFormats.ImageFormat.RGB565, AndroidGraphicsHandler.boundsOf(bm));
            }
        }

        progressEndSprite = renderer.loadTexture("progressbarend.png", ImageFormats.ImageFormat.RGB565);

        if (progressEndSprite == null) {

            Bitmap bm = renderer.decodeResourceBitmap(R.drawable.progressbarend, ImageFormats.ImageFormat.RGB565);
            bm = AndroidGraphicsHandler.scaleBitmap(bm, false);
            if (bm == null) {
                progressEndSprite = null;
            } else {
                progressEndSprite = new Sprite(bm, ImageFormats.ImageFormat.RGB565, AndroidGraphicsHandler.boundsOf(bm));
            }
        }

        progressStartSprite = renderer.loadTexture("prgressbarstart.png", ImageFormats.ImageFormat.RGB565);

        if (progressStartSprite == null) {

            Bitmap bm = renderer.decodeResourceBitmap(R.drawable.prgressbarstart, ImageFormats.ImageFormat.RGB565);
            bm = AndroidGraphicsHandler.scaleBitmap(bm, false);
            if (bm == null) {
                progressStartSprite = null;
            } else {
                progressStartSprite = new Sprite(bm, ImageFormats.ImageFormat.RGB565, AndroidGraphicsHandler.boundsOf(bm));
            }
        }

        // The pause button is built from two images. When the asset pair cannot be loaded, the
        // resource pair is used instead.
        pauseButton = renderer.loadMaskedTexture("resumf.png", "resum.png", ImageFormats.ImageFormat.RGB565);
        if (pauseButton == null) {
            pauseButton = renderer.loadMaskedResourceTexture(
                    R.drawable.resum, R.drawable.resumf, ImageFormats.ImageFormat.RGB565);
        }

        // The source covers the whole bitmap. The destination starts at design point (70, 23), and
        // its right edge is the sprite width plus scaleWidth(72). At scale 1 with a 200 px sprite,
        // that gives 0..200 drawn into 70..272.
        progressEndSrc = new Rect(0, 0, (int) progressEndSprite.width, (int) progressEndSprite.height);
        progressEndDst = new RectF(DisplayScaler.scaleWidth(70), DisplayScaler.scaleHeight(23), progressEndSprite.width
                + DisplayScaler.scaleWidth(70 + 2), progressEndSprite.height + DisplayScaler.scaleHeight(23));

        // Both paints are fully opaque at a scaled size of 40 and use the shared font. textPaint
        // is for the best score, stage and timer; whitePaint is for the score, the hint line and
        // the bomb rays.
        textPaint.setColor(0xFFDEFF44);
        textPaint.setTextSize(DisplayScaler.applyScale(40));
        textPaint.setTypeface(SharedAssets.font);

        whitePaint.setColor(0xFFFFFFFF);
        whitePaint.setTextSize(DisplayScaler.applyScale(40));
        whitePaint.setTypeface(SharedAssets.font);
        // The level field on the shared GameState is set to 2 before the controller is created.
        gameState = GameState.getInstance();
        gameState.level = 2;
        // The controller gets the same bannerText label that present animates, along with this
        // screen as its listener.
        game = new GameController(activity, mode, this, bannerText);
        GameState state = gameState;
        // controller must be assigned before world.init receives it. The debug draw and viewport are wired
        // from the shared GameState.
        state.controller = game;
        state.controller.world.debugDraw = state.debugDraw;
        state.controller.world.init(state.controller);
        state.controller.viewport = state.viewport;
        // Renders the bodies of the controller's own physics world through the controller's
        // viewport, so drawing and simulation share one world.
        pathRenderer = new ShapeRenderer(game.fruitGame.physicsWorld, game.viewport);

        // Positions are design units passed through DisplayScaler. The pause button top is 720 -
        // 50 = 670, near the bottom edge.
        pauseButton.setLeft(DisplayScaler.scaleWidth(20));
        pauseButton.setTop(DisplayScaler.scaleHeight(720 - (22 + 28)));

        progressStartSprite.setLeft(DisplayScaler.scaleWidth(65));
        progressStartSprite.setTop(DisplayScaler.scaleHeight(20));

        clockSprite.setLeft(DisplayScaler.scaleWidth(1));
        clockSprite.setTop(DisplayScaler.scaleHeight(10));

        // In the timed modes the clock moves to design x 1030, just left of the timer text that
        // present draws at x 1130.
        if (mode == GameModes.GameMode.SENSAI || mode == GameModes.GameMode.TIMEATTACK) {

            clockSprite.setLeft(DisplayScaler.scaleWidth(1080 - 50));
        }

        // fruitGame is the same FruitSlashGame the controller owns. Reads of lives, time and bombs
        // therefore see the live game.
        fruitGame = game.fruitGame;
    }

    private FruitSlashGame fruitGame;

     /**
      * Stops both the menu player and the bomb-fuse player unconditionally. dispose, by contrast,
      * stops the fuse player only when it is playing and leaves the menu player alone.
      */
     @Override
     public final void pause() {

     // menu music
     MusicPlayer menuMusic = SharedAssets.menuMusic;
     menuMusic.mediaPlayer.stop();
     // playing is changed while holding the music object's lock.
     synchronized (menuMusic) {
         menuMusic.playing = false;
     }
     // game music
     MusicPlayer gameMusic = SharedAssets.bombFuseMusic;
     gameMusic.mediaPlayer.stop();
     synchronized (gameMusic) {
         gameMusic.playing = false;
     }
     }

    /**
     * When exitRequested is set, recycling is posted to the UI thread and then delayed by 500 ms.
     * super.dispose therefore returns before any bitmap is recycled.
     */
    @Override
    public void dispose() {

        // Game music is stopped only if it is playing. playing is cleared under the music
        // object's lock, which is the same lock used in pause.
        if (SharedAssets.bombFuseMusic.mediaPlayer.isPlaying()) {
            MusicPlayer gameMusic = SharedAssets.bombFuseMusic;
            gameMusic.mediaPlayer.stop();
            synchronized (gameMusic) {
                gameMusic.playing = false;
            }
        }

        if (exitRequested) {
            (activity).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Created inside runOnUiThread, so this Handler posts to the UI thread's
                    // looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // Checking isRecycled keeps a bitmap from being recycled twice. Each
                            // sprite field is nulled afterwards, so this screen cannot draw its
                            // HUD after the delay runs.
                            if (!clockSprite.bitmap.isRecycled()) {
                                clockSprite.bitmap.recycle();
                            }
                            clockSprite = null;
                            if (!progressEndSprite.bitmap.isRecycled()) {
                                progressEndSprite.bitmap.recycle();
                            }
                            progressEndSprite = null;
                            if (!progressStartSprite.bitmap.isRecycled()) {
                                progressStartSprite.bitmap.recycle();
                            }
                            progressStartSprite = null;
                            if (!pauseButton.bitmap.isRecycled()) {
                                pauseButton.bitmap.recycle();
                            }
                            pauseButton = null;
                        }
                    }, 500L);
                }
            });
        }

        super.dispose();
    }

    /**
     * Centred pulsing message shared with the controller. present reads and changes its size and
     * flags every frame.
     */
    private TextLabel bannerText;

    /**
     * Ray animation state kept across update calls. pathIndex chooses which of the ten rays is
     * drawn and goes back to 0 after the tenth.
     */
    private int pathCount;
    private int pathIndex;

    @Override
    public void present() {

        // Advances the physics world by exactly one fixed step per frame, using the static
        // timestep and iteration counts. The controller then updates against the new positions.
        GameState gameState = this.gameState;
        gameState.controller.world.step(GameState.frameTime, GameState.velocityIterations, GameState.positionIterations);
        gameState.controller.update();

        // background
        renderer.drawTexture(SharedAssets.background, 0, 0, DisplayScaler.getScreenWidth(), DisplayScaler.getScreenHeight());

        ShapeRenderer pathRenderer = this.pathRenderer;
        // Set again every frame so the shape renderer always draws onto the graphics handler's
        // current canvas.
        pathRenderer.canvas=  renderer.canvas;
        // First pass: JUICE sprites, drawn first so every later pass paints over them. Each
        // non-null sprite matches exactly one of the four passes, so pass order sets the layering.
        for (Body body = pathRenderer.physicsWorld.bodies; body != null; body = body.next) {

            // The shared matrix takes this body's position and rotation (as sin and cos) so draw
            // places the bitmap at the body's pose. It is overwritten for each body.
            pathRenderer.matrix.position.x = body.transform.position.x;
            pathRenderer.matrix.position.y = body.transform.position.y;
            pathRenderer.matrix.rotation.sin = body.transform.rotation.sin;
            pathRenderer.matrix.rotation.cos = body.transform.rotation.cos;

            Fixture sharp = body.fixtureList;
            AnimatedSprite sprite = (AnimatedSprite) body.userData;

            if (sprite != null && sprite.source == GameModes.FrameSource.JUICE) {

                Bitmap bm;
                // A sprite with a frame list advances one frame per draw through nextFrame. A
                // sprite without one shows its single bitmap.
                if (sprite.frames != null) {
                    bm = sprite.nextFrame();
                } else {

                    bm = sprite.bitmap;
                }

                if (bm != null && sharp != null) {
                    pathRenderer.draw(sharp, pathRenderer.matrix, bm, sprite.halfWidth, sprite.halfHeight);
                }
            }
        }

        for (Body body = pathRenderer.physicsWorld.bodies; body != null; body = body.next) {

            pathRenderer.matrix.position.x = body.transform.position.x;
            pathRenderer.matrix.position.y = body.transform.position.y;
            pathRenderer.matrix.rotation.sin = body.transform.rotation.sin;
            pathRenderer.matrix.rotation.cos = body.transform.rotation.cos;

            Fixture sharp = body.fixtureList;
            AnimatedSprite sprite = (AnimatedSprite) body.userData;

            // Second pass: PIPELINE sprites, drawn over juice.
            if (sprite != null && sprite.source == GameModes.FrameSource.PIPELINE
                    && sprite.source != GameModes.FrameSource.JUICE) {

                Bitmap bm;
                if (sprite.frames != null) {
                    bm = sprite.nextFrame();
                } else {

                    bm = sprite.bitmap;
                }

                if (bm != null && sharp != null) {
                    pathRenderer.draw(sharp, pathRenderer.matrix, bm, sprite.halfWidth, sprite.halfHeight);
                }
            }
        }

        for (Body body = pathRenderer.physicsWorld.bodies; body != null; body = body.next) {

            pathRenderer.matrix.position.x = body.transform.position.x;
            pathRenderer.matrix.position.y = body.transform.position.y;
            pathRenderer.matrix.rotation.sin = body.transform.rotation.sin;
            pathRenderer.matrix.rotation.cos = body.transform.rotation.cos;

            // This pass draws one copy for every fixture in the body's chain. The other passes draw
            // only the first fixture.
            for (Fixture sharp = body.fixtureList; sharp != null; sharp = sharp.next) {

                AnimatedSprite sprite = (AnimatedSprite) body.userData;

                // Third pass: sprites of any other source that are not playing. Because this pass
                // goes through every fixture, nextFrame is called once per fixture, so a body with
                // two fixtures advances its animation twice per frame.
                if (sprite != null && sprite.source != GameModes.FrameSource.JUICE
                        && sprite.source != GameModes.FrameSource.PIPELINE
                        && !sprite.playing) {

                    Bitmap bm;
                    if (sprite.frames != null) {
                        bm = sprite.nextFrame();
                    } else {

                        bm = sprite.bitmap;
                    }

                    if (bm != null && sharp != null) {
                        pathRenderer.draw(sharp, pathRenderer.matrix, bm, sprite.halfWidth, sprite.halfHeight);
                    }
                }
            }
        }

        for (Body body = pathRenderer.physicsWorld.bodies; body != null; body = body.next) {

            pathRenderer.matrix.position.x = body.transform.position.x;
            pathRenderer.matrix.position.y = body.transform.position.y;
            pathRenderer.matrix.rotation.sin = body.transform.rotation.sin;
            pathRenderer.matrix.rotation.cos = body.transform.rotation.cos;

            Fixture sharp = body.fixtureList;
            AnimatedSprite sprite = (AnimatedSprite) body.userData;

            // Last pass: other-source sprites that are playing, drawn on top of all other bodies.
            if (sprite != null && sprite.playing && sprite.source != GameModes.FrameSource.PIPELINE
                    && sprite.source != GameModes.FrameSource.JUICE) {

                Bitmap bm;
                if (sprite.frames != null) {
                    bm = sprite.nextFrame();
                } else {

                    bm = sprite.bitmap;
                }

                if (bm != null && sharp != null) {
                    pathRenderer.draw(sharp, pathRenderer.matrix, bm, sprite.halfWidth, sprite.halfHeight);
                }
            }
        }

        // A null source rectangle draws the whole bitmap into the button bounds, after the bodies
        // so the button stays visible.
        renderer.canvas.drawBitmap(pauseButton.bitmap, null, pauseButton.bounds, renderer.paint);

        // The start piece is drawn whole. The end piece uses the rectangles that setProgress
        // trims.
        if (mode == GameModes.GameMode.ONESHOT) {

            renderer.canvas.drawBitmap(progressStartSprite.bitmap, null, progressStartSprite.bounds, renderer.paint);
            renderer.canvas.drawBitmap(progressEndSprite.bitmap, progressEndSrc, progressEndDst, renderer.paint);
        }

        // Hint line along the bottom, design y 730, chosen by mode. Any other mode draws no hint.
        switch (mode) {
        case CLASSIC:
            renderer.canvas.drawText("3 miss & Gameover", DisplayScaler.scaleWidth(120), DisplayScaler.scaleHeight(730), whitePaint);
            break;
        case TIMEATTACK:
            renderer.canvas.drawText("Time limit and Bomb to beware of", DisplayScaler.scaleWidth(120), DisplayScaler.scaleHeight(730), whitePaint);
            break;
        case SENSAI:
            renderer.canvas.drawText("watch out for time", DisplayScaler.scaleWidth(120), DisplayScaler.scaleHeight(730), whitePaint);
            break;
        case PIPELINE:
            renderer.canvas.drawText("Cut according to the pipeline", DisplayScaler.scaleWidth(120),
                    DisplayScaler.scaleHeight(730), whitePaint);
            break;
        case ONESHOT:
            renderer.canvas.drawText("Cut according pipe in one shot", DisplayScaler.scaleWidth(120),
                    DisplayScaler.scaleHeight(730), whitePaint);
            break;
        default:
            break;
        }

        // ONESHOT shows the stage number; every other mode shows the score and a best score.
        if (mode == GameModes.GameMode.ONESHOT) {

            renderer.canvas.drawText("Stage" + FruitSlashGame.getLevel(), DisplayScaler.scaleWidth(150),
                    DisplayScaler.scaleHeight(100), textPaint);
        } else {

            renderer.canvas.drawText("Score " + (FruitSlashGame.getScore()), DisplayScaler.scaleWidth(20),
                    DisplayScaler.scaleHeight(50), whitePaint);
            // The best line shows the current score when no best is stored or the current score
            // beats it. For example, stored 40 and current 55 shows 55, while current 30 shows 40.
            if (GamePrefs.getBestScore(activity, mode) == 0) {

                renderer.canvas.drawText("Best Score " + (FruitSlashGame.getScore()), DisplayScaler.scaleWidth(20),
                        DisplayScaler.scaleHeight(100), textPaint);
            } else if (GamePrefs.getBestScore(activity, mode) < FruitSlashGame.getScore()) {

                renderer.canvas.drawText("Best Score " + (FruitSlashGame.getScore()), DisplayScaler.scaleWidth(20),
                        DisplayScaler.scaleHeight(100), textPaint);

            } else {

                renderer.canvas.drawText("Best Score " + (GamePrefs.getBestScore(activity, mode)),
                        DisplayScaler.scaleWidth(20), DisplayScaler.scaleHeight(100), textPaint);
            }
        }

        // Turns the remaining seconds into minutes and seconds. For example, 125 gives minutes 2
        // and seconds 5, shown as "02:05"; 45 gives "00:45".
        if (mode == GameModes.GameMode.SENSAI || mode == GameModes.GameMode.TIMEATTACK) {

            String startSecond = null;
            int seconds = fruitGame.timeRemaining, minutes = 0;

            if (seconds >= 60) {
                minutes = (int) (seconds / 60);
                seconds = seconds - (60 * minutes);
            }

            if (minutes < 60) {

                startSecond = "0" + minutes;
            }

            if (seconds < 10) {

                startSecond += ":0" + seconds;
            } else {
                startSecond += ":" + seconds;
            }

            renderer.canvas.drawText(startSecond, DisplayScaler.scaleWidth(1130), DisplayScaler.scaleHeight(60),
                    textPaint);
        }
        // The clock is also drawn in ONESHOT, where no timer text goes beside it.
        if (mode == GameModes.GameMode.SENSAI || mode == GameModes.GameMode.TIMEATTACK
                || mode == GameModes.GameMode.ONESHOT) {

            renderer.canvas.drawBitmap(clockSprite.bitmap, null, clockSprite.bounds, renderer.paint);
        }

        // pulsing centred text: grows until maxSize, then shrinks until below minSize
        TextLabel text = this.bannerText;
        // While pulsing is set, the label grows by scaledSize each frame until its size exceeds
        // maxSize. It then shrinks until it drops below minSize, and then stops drawing.
        if( text.pulsing ) {

            // The per-character widths are measured again every frame because the text size
            // changes each frame. computeTotal sets total, which centres the string: on a 1280 px
            // screen with total 300, x = 640 - 150 = 490.
            text.paint.getTextWidths(text.text, text.values);
            text.computeTotal();

            text.graphics.canvas.drawText(text.text,
                    ((DisplayScaler.getScreenWidth() >> 1) - (text.total / 2.0f)), DisplayScaler.getScreenHeight() / 2, text.paint);

            // Both limits are checked before the size changes, so the label is drawn once above
            // maxSize before it starts shrinking, and once below minSize before pulsing stops.
            // growing is never set back to true here.
            if (text.paint.getTextSize() > text.maxSize) {
                text.growing = false;
            }

            if (text.paint.getTextSize() < text.minSize) {
                text.pulsing = false;
            }

            if (text.growing) {
                text.paint.setTextSize(text.paint.getTextSize() + text.scaledSize);
            } else {
                text.paint.setTextSize(text.paint.getTextSize() - text.scaledSize);
            }
        }
    }

    /**
     * Scales both right edges by progress percent of the sprite width. With width 200 and progress
     * 25, each right edge becomes left + 50. The stored progress is what update checks in ONESHOT.
     */
    public void setProgress(int progress) {

        this.progress = progress;

        progressEndDst.right = progressEndDst.left + ((progress * progressEndSprite.width) / 100f);
        progressEndSrc.right = (int) (progressEndSrc.left + ((progress * progressEndSprite.width) / 100f));
    }

    /**
     * Runs only the end check for the current mode: three misses in CLASSIC, time at or below 0 in
     * TIMEATTACK and SENSAI, any bomb in the list in PIPELINE, and progress at or below 0 in
     * ONESHOT. ONESHOT passes the level to GameOverScreen; the others pass the score.
     */
    @Override
    public void update() {

        if (mode == GameModes.GameMode.CLASSIC) {
            if (fruitGame.missCount >= 3) {
                PlayScreen.transitioning = true;
                activity.setScreen(new GameOverScreen(activity, mode,
                        FruitSlashGame.getScore()));
            }
        }

        if (mode == GameModes.GameMode.TIMEATTACK || mode == GameModes.GameMode.SENSAI) {

            if (fruitGame.timeRemaining <= 0) {
                PlayScreen.transitioning = true;
                activity.setScreen(new GameOverScreen(activity, mode,
                        FruitSlashGame.getScore()));
            }
        }
        if (mode == GameModes.GameMode.PIPELINE) {

            if (!fruitGame.bombs.isEmpty()) {
                PlayScreen.transitioning = true;
                activity.setScreen(new GameOverScreen(activity, mode,
                        FruitSlashGame.getScore()));
            }
        }

        if (mode == GameModes.GameMode.ONESHOT) {

            if (progress <= 0) {
                PlayScreen.transitioning = true;
                activity.setScreen(new GameOverScreen(activity, mode,
                        FruitSlashGame.getLevel()));
            }
        }

        // On a bomb hit the explosion sound plays when sound is enabled. The ray sequence runs
        // only in CLASSIC and TIMEATTACK.
        if (FruitSlashGame.isBombHit()) {

            System.out.println("bomb collide PlayScreen.update()");

            SoundEffects bombSound = SharedAssets.bombExposedSound;
            if (GamePrefs.isSoundEnabled(activity)) {
                bombSound.soundPool.play(bombSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }

            if (mode == GameModes.GameMode.CLASSIC || mode == GameModes.GameMode.TIMEATTACK) {

                // rays from the bomb towards the screen edges, one drawn per update
                Path path[] = new Path[10];
                Vector22 anchor = fruitGame.anchor;

                Path p = new Path();
                // On an empty path this sets the starting point, so each triangle begins at the
                // anchor.
                p.setLastPoint(anchor.x, anchor.y);
                // This first ray targets raw canvas pixels at the top-left corner. Most of the
                // others are placed relative to Dimensions.Bounds.
                p.lineTo(0, 0);
                p.lineTo(40, 0);
                p.lineTo(anchor.x, anchor.y);
                p.close();
                path[0] = p;

                Path p2 = new Path();
                p2.setLastPoint(anchor.x, anchor.y);
                p2.lineTo(80, 0);
                p2.lineTo(120, 0);
                p2.lineTo(anchor.x, anchor.y);
                p2.close();
                path[1] = p2;

                Path p3 = new Path();
                p3.setLastPoint(anchor.x, anchor.y);
                p3.lineTo(Dimensions.Bounds.right, 0);
                p3.lineTo(Dimensions.Bounds.right + 40, 0);
                p3.lineTo(anchor.x, anchor.y);
                p3.close();
                path[2] = p3;

                Path p4 = new Path();
                p4.setLastPoint(anchor.x, anchor.y);
                p4.lineTo(Dimensions.Bounds.left, Dimensions.Bounds.top);
                p4.lineTo(Dimensions.Bounds.left, Dimensions.Bounds.top + 40.0f);
                p4.lineTo(anchor.x, anchor.y);
                p4.close();
                path[3] = p4;

                Path p5 = new Path();
                p5.setLastPoint(anchor.x, anchor.y);
                p5.lineTo(Dimensions.Bounds.left, Dimensions.Bounds.top + 80.0f);
                p5.lineTo(Dimensions.Bounds.left, Dimensions.Bounds.top + 120.0f);
                p5.lineTo(anchor.x, anchor.y);
                p5.close();
                path[4] = p5;

                Path p6 = new Path();
                p6.setLastPoint(anchor.x, anchor.y);
                p6.lineTo(Dimensions.Bounds.right, Dimensions.Bounds.bottom);
                p6.lineTo(Dimensions.Bounds.right, Dimensions.Bounds.bottom + 40.0f);
                p6.lineTo(anchor.x, anchor.y);
                p6.close();
                path[5] = p6;

                Path p7 = new Path();
                p7.setLastPoint(anchor.x, anchor.y);
                p7.lineTo(Dimensions.Bounds.right - 40.0f, Dimensions.Bounds.bottom);
                p7.lineTo(Dimensions.Bounds.right - 80.0f, Dimensions.Bounds.bottom);
                p7.lineTo(anchor.x, anchor.y);
                p7.close();
                path[6] = p7;

                Path p8 = new Path();
                p8.setLastPoint(anchor.x, anchor.y);
                p8.lineTo(Dimensions.Bounds.right - 120.0f, Dimensions.Bounds.bottom);
                p8.lineTo(Dimensions.Bounds.right - 180.0f, Dimensions.Bounds.bottom);
                p8.lineTo(anchor.x, anchor.y);
                p8.close();
                path[7] = p8;

                Path p9 = new Path();
                p9.setLastPoint(anchor.x, anchor.y);
                p9.lineTo(0, Dimensions.Bounds.top);
                p9.lineTo(0, Dimensions.Bounds.top - 40);
                p9.lineTo(anchor.x, anchor.y);
                p9.close();
                path[8] = p9;

                Path p10 = new Path();
                p10.setLastPoint(anchor.x, anchor.y);
                p10.lineTo(0, Dimensions.Bounds.top + 80.0f);
                p10.lineTo(0, Dimensions.Bounds.top + 120.0f);
                p10.lineTo(anchor.x, anchor.y);
                p.close();
                path[9] = p10;

                // Set to 10 on every call, matching the ten rays built above.
                PlayScreen.this.pathCount = 10;

                renderer.canvas.drawPath(path[PlayScreen.this.pathIndex], whitePaint);
                PlayScreen.this.pathIndex++;

                // After the tenth ray, pathIndex wraps to 0 and pathsFinished is set. For example,
                // ray index 9 is drawn, pathIndex becomes 10, and the sequence completes.
                if (PlayScreen.this.pathCount <= PlayScreen.this.pathIndex) {

                    PlayScreen.this.pathsFinished = true;
                    PlayScreen.this.pathIndex = 0;
                }

                if (PlayScreen.this.pathsFinished) {

                    // The canvas is flooded white once the rays complete. Only CLASSIC then goes
                    // to game over; TIMEATTACK keeps playing.
                    renderer.canvas.drawColor(Color.WHITE);
                    if (mode != GameModes.GameMode.TIMEATTACK) {

                        PlayScreen.transitioning = true;
                        activity.setScreen(new GameOverScreen(activity, mode,
                                FruitSlashGame.getScore()));
                    }
                    PlayScreen.this.pathsFinished = false;
                }
            }
        }
    }

    /**
     * Reuses the dialog already registered under the "pause" tag, if there is one, so repeated
     * presses show it again instead of adding a second copy. The listener is set to this screen in
     * both branches.
     */
    private void showPauseMenu() {

        // The game loop stops before the dialog is shown, and onStart restarts it.
        GameActivity.stopGameLoop();
        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        PauseDialog pause = (PauseDialog) activity.getSupportFragmentManager().findFragmentByTag("pause");
        if (pause == null) {
            pause = new PauseDialog();
            PauseDialog.setListener(this);
            trans.add(pause, "pause");
        } else {
            PauseDialog.setListener(this);
            trans.show(pause);
        }
        trans.commit();
    }

    @Override
    public final void resume() {

        // This is a reference comparison, so only a pause button built from two images (normal and
        // pressed) is queued.
        if (pauseButton.sourceBitmap != pauseButton.scaledBitmap) {

            recycleQueue.add(pauseButton);
        }
    }

    /**
     * Handles every touch first for the slice trail, then checks the pause button, then passes the
     * event to the base screen.
     */
    @Override
    public void touch(TouchEvent event) {

        GameController game = this.game;

        switch (event.type) {

        case 0: // touch down

            // On touch down, the consumed-type set is cleared, active is set to false, and a new
            // trail starts at the touch point. Release sets active back to true.
            game.fruitGame.consumedTypes.clear();
            game.fruitGame.active = false;

            game.touchPoint.x = event.pointerX;
            game.touchPoint.y = event.pointerY;
            // The same touchPoint object is updated and passed on every down and drag event.
            FruitSlashGame.resetTrail(game.touchPoint);

            break;
        case 2: // touch dragged

            game.touchPoint.x = event.pointerX;
            game.touchPoint.y = event.pointerY;
            FruitSlashGame.addTrailPoint(game.touchPoint);
            break;
        case 1: // touch up

            game.fruitGame.active = true;
            break;
        default:
            break;
        }

        // The pause button reacts on release only. When it fires, the return skips super.touch,
        // so the base screen never sees that touch.
        switch (event.type) {
        case 1:
            if (inBounds(event, pauseButton.bounds)) {
                // The tap is logged before the click sound and the dialog, so it is recorded even
                // when sound is off.
                EventLogger.putParam("click", "on pause");
                EventLogger.logEvent("PLAY_SCREEN");

                SoundEffects clickSound = SharedAssets.clickSound;
                if (GamePrefs.isSoundEnabled(activity)) {
                    clickSound.soundPool.play(clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }

                showPauseMenu();
                return;
            }
            break;
        default:
            break;
        }

        super.touch(event);
    }

    @Override
    public void backPressed() {

        showPauseMenu();
    }

    @Override
    public void onStop() {

        // exitRequested must be set before this screen's dispose runs, so that dispose
        // schedules the bitmap recycling.
        this.exitRequested = true;
        // Leaving a paused game goes to ModeSelectScreen rather than back into this game.
        GameScreen next = new ModeSelectScreen(activity);
        activity.setScreen(next);
        // The loop restarts after the screen points at the new screen.
        GameActivity.startGameLoop();
    }

    @Override
    public void onStart() {

        GameActivity.startGameLoop();
    }
}
