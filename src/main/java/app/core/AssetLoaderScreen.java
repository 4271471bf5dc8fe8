/*
 * Fills the SharedAssets static fields with images, sounds, music and the font, then hands control
 * to the main menu on the first update. Each asset is loaded only while its field is still null,
 * so building this screen again reuses what is already in memory. Images first try a file by name
 * through the graphics handler and fall back to a bundled drawable resource when that returns
 * null. ButtonsView draws the popup and button sprites from these fields without null checks, so
 * this constructor has to run before it.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.SharedAssets;

import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

import app.core.ImageFormats.ImageFormat;

public final class AssetLoaderScreen extends GameScreen {
    /**
     * Taken once when the screen is built, from the activity-wide graphics handler.
     */
    private AndroidGraphicsHandler resourceLoader = GameActivity.getGraphics();

    public AssetLoaderScreen(MainActivity activity) {
        super(activity);
        Sprite background;
        // Tries bg.png first and uses R.drawable.bg only when that load returns null. A field that
        // is already set is written back unchanged.
        if (SharedAssets.background == null) {
            AndroidGraphicsHandler androidGraphicsHandler = this.resourceLoader;
            Sprite loaded = androidGraphicsHandler.loadRgb565Texture("bg.png");
            background = loaded == null ? androidGraphicsHandler.loadResourceRgb565Texture(R.drawable.bg) : loaded;
        } else {
            background = SharedAssets.background;
        }
        SharedAssets.background = background;
        Sprite sprite;
        if (SharedAssets.backButton == null) {
            AndroidGraphicsHandler androidGraphicsHandler = this.resourceLoader;
            ImageFormat imageFormat = ImageFormat.RGB565;
            sprite = androidGraphicsHandler.loadTexture("btnback.png", imageFormat);
            if (sprite == null) {
                // For the fallback, the drawable is decoded in RGB565 and passed through
                // scaleBitmap, and the sprite's bounds are taken from the scaled bitmap. If
                // scaling yields null, the sprite and the shared field stay null.
                Bitmap scaledBitmap = AndroidGraphicsHandler.scaleBitmap(androidGraphicsHandler.decodeResourceBitmap(R.drawable.btnback, imageFormat), false);
                sprite = scaledBitmap == null ? null : new Sprite(scaledBitmap, imageFormat, AndroidGraphicsHandler.boundsOf(scaledBitmap));
            }
        } else {
            sprite = SharedAssets.backButton;
        }
        SharedAssets.backButton = sprite;
        // Short effects go through loadSound, while the bomb fuse and menu music tracks use
        // loadMusic.
        SharedAssets.gameOverSound = SharedAssets.gameOverSound == null ? SoundManager.getInstance().loadSound("game_over.ogg") : SharedAssets.gameOverSound;
        SharedAssets.progressCompleteSound = SharedAssets.progressCompleteSound == null ? SoundManager.getInstance().loadSound(
                "progress_complete.ogg") : SharedAssets.progressCompleteSound;
        SharedAssets.sliceSound = SharedAssets.sliceSound == null ? SoundManager.getInstance().loadSound("sliceheavy.ogg") : SharedAssets.sliceSound;
        SharedAssets.bombExposedSound = SharedAssets.bombExposedSound == null ? SoundManager.getInstance().loadSound("bomb_exposed.ogg") : SharedAssets.bombExposedSound;
        SharedAssets.bombFuseMusic = SharedAssets.bombFuseMusic == null ? SoundManager.getInstance().loadMusic("bomb_fuse.ogg") : SharedAssets.bombFuseMusic;
        SharedAssets.menuMusic = SharedAssets.menuMusic == null ? SoundManager.getInstance().loadMusic("oriental_sound.ogg") : SharedAssets.menuMusic;
        SharedAssets.clickSound = SharedAssets.clickSound == null ? SoundManager.getInstance().loadSound("launch.wav") : SharedAssets.clickSound;
        Sprite popup;
        // Loaded the same way as the background, from a JPEG file with a drawable fallback.
        if (SharedAssets.buyProPopup == null) {
            AndroidGraphicsHandler androidGraphicsHandler = this.resourceLoader;
            Sprite loaded = androidGraphicsHandler.loadRgb565Texture("buypro_popup.jpg");
            popup = loaded == null ? androidGraphicsHandler.loadResourceRgb565Texture(R.drawable.buypro_popup) : loaded;
        } else {
            popup = SharedAssets.buyProPopup;
        }
        SharedAssets.buyProPopup = popup;
        Sprite sprite2;
        // The OK and Later buttons follow the same file-then-resource path as the back button.
        if (SharedAssets.okButton == null) {
            AndroidGraphicsHandler androidGraphicsHandler2 = this.resourceLoader;
            ImageFormat imageFormat2 = ImageFormat.RGB565;
            sprite2 = androidGraphicsHandler2.loadTexture("btnok.png", imageFormat2);
            if (sprite2 == null) {
                Bitmap scaledBitmap2 = AndroidGraphicsHandler.scaleBitmap(androidGraphicsHandler2.decodeResourceBitmap(R.drawable.btnok, imageFormat2),
                        false);
                sprite2 = scaledBitmap2 == null ? null : new Sprite(scaledBitmap2, imageFormat2, AndroidGraphicsHandler.boundsOf(scaledBitmap2));
            }
        } else {
            sprite2 = SharedAssets.okButton;
        }
        SharedAssets.okButton = sprite2;
        Sprite sprite3;
        if (SharedAssets.laterButton == null) {
            AndroidGraphicsHandler androidGraphicsHandler3 = this.resourceLoader;
            ImageFormat imageFormat3 = ImageFormat.RGB565;
            sprite3 = androidGraphicsHandler3.loadTexture("btnlater.png", imageFormat3);
            if (sprite3 == null) {
                Bitmap scaledBitmap3 = AndroidGraphicsHandler.scaleBitmap(androidGraphicsHandler3.decodeResourceBitmap(R.drawable.btnlater, imageFormat3),
                        false);
                sprite3 = scaledBitmap3 == null ? null : new Sprite(scaledBitmap3, imageFormat3, AndroidGraphicsHandler.boundsOf(scaledBitmap3));
            }
        } else {
            sprite3 = SharedAssets.laterButton;
        }
        SharedAssets.laterButton = sprite3;
        // Creates the typeface from the fruitslash.ttf asset only once and then shares it like the
        // other assets.
        SharedAssets.font = SharedAssets.font == null
                ? Typeface.createFromAsset(activity.getAssets(), "fruitslash.ttf") : SharedAssets.font;
    }

    /**
     * All loading happens in the constructor, so the first frame only swaps to the menu screen.
     */
    @Override
    public final void update() {
        activity.setScreen(new MainMenuScreen(activity));
    }

    /**
     * Nothing is released here, because the loaded assets stay in SharedAssets for later screens.
     */
    @Override
    public final void dispose() {
    }
}
