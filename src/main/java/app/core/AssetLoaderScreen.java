package app.core;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.fruitslash.MainActivity;
import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

import app.core.ImageFormats.ImageFormat;

/**
 * Loads the shared sprites, sounds and font into static slots before the menu starts; each slot is
 * filled only when still null, so returning here reuses what is already loaded.
 */
public final class AssetLoaderScreen extends GameScreen {
    private AndroidGraphicsHandler resourceLoader = GameActivity.getGraphics();

    public AssetLoaderScreen(MainActivity activity) {
        super(activity);
        Sprite background;
        if (FragmentActivity$2.ˊ == null) {
            AndroidGraphicsHandler androidGraphicsHandler = this.resourceLoader;
            Sprite loaded = androidGraphicsHandler.loadRgb565Texture("bg.png");
            // An asset file takes priority; the bundled drawable is the fallback when the asset is
            // missing.
            background = loaded == null ? androidGraphicsHandler.loadResourceRgb565Texture(R.drawable.bg) : loaded;
        } else {
            background = FragmentActivity$2.ˊ;
        }
        FragmentActivity$2.ˊ = background;
        Sprite sprite;
        if (FragmentActivity$2.ˋ == null) {
            AndroidGraphicsHandler androidGraphicsHandler = this.resourceLoader;
            ImageFormat imageFormat = ImageFormat.RGB565;
            // Buttons load as RGB565 textures, which keep no alpha channel.
            sprite = androidGraphicsHandler.loadTexture("btnback.png", imageFormat);
            if (sprite == null) {
                // When the texture asset is absent, the drawable is decoded and scaled; if that
                // also fails the slot stays null and loading is retried next time.
                Bitmap scaledBitmap = AndroidGraphicsHandler.scaleBitmap(androidGraphicsHandler.decodeResourceBitmap(R.drawable.btnback, imageFormat), false);
                sprite = scaledBitmap == null ? null : new Sprite(scaledBitmap, imageFormat, AndroidGraphicsHandler.boundsOf(scaledBitmap));
            }
        } else {
            sprite = FragmentActivity$2.ˋ;
        }
        FragmentActivity$2.ˋ = sprite;
        // Short effects go through loadSound, while the fuse and background tracks at 536-537 use
        // loadMusic.
        FragmentActivity$2.ˎ = FragmentActivity$2.ˎ == null ? SoundManager.getInstance().loadSound("game_over.ogg") : FragmentActivity$2.ˎ;
        FragmentActivity$2.ˏ = FragmentActivity$2.ˏ == null ? SoundManager.getInstance().loadSound(
                "progress_complete.ogg") : FragmentActivity$2.ˏ;
        FragmentActivity$2.ᐝ = FragmentActivity$2.ᐝ == null ? SoundManager.getInstance().loadSound("sliceheavy.ogg") : FragmentActivity$2.ᐝ;
        FragmentActivity$2.ʻ = FragmentActivity$2.ʻ == null ? SoundManager.getInstance().loadSound("bomb_exposed.ogg") : FragmentActivity$2.ʻ;
        FragmentActivity$2.ʽ = FragmentActivity$2.ʽ == null ? SoundManager.getInstance().loadMusic("bomb_fuse.ogg") : FragmentActivity$2.ʽ;
        FragmentActivity$2.ͺ = FragmentActivity$2.ͺ == null ? SoundManager.getInstance().loadMusic("oriental_sound.ogg") : FragmentActivity$2.ͺ;
        FragmentActivity$2.ʼ = FragmentActivity$2.ʼ == null ? SoundManager.getInstance().loadSound("launch.wav") : FragmentActivity$2.ʼ;
        Sprite popup;
        if (FragmentActivity$2.ι == null) {
            AndroidGraphicsHandler androidGraphicsHandler = this.resourceLoader;
            Sprite loaded = androidGraphicsHandler.loadRgb565Texture("buypro_popup.jpg");
            popup = loaded == null ? androidGraphicsHandler.loadResourceRgb565Texture(R.drawable.buypro_popup) : loaded;
        } else {
            popup = FragmentActivity$2.ι;
        }
        FragmentActivity$2.ι = popup;
        Sprite sprite2;
        if (FragmentActivity$2.ʾ == null) {
            AndroidGraphicsHandler androidGraphicsHandler2 = this.resourceLoader;
            ImageFormat imageFormat2 = ImageFormat.RGB565;
            sprite2 = androidGraphicsHandler2.loadTexture("btnok.png", imageFormat2);
            if (sprite2 == null) {
                Bitmap scaledBitmap2 = AndroidGraphicsHandler.scaleBitmap(androidGraphicsHandler2.decodeResourceBitmap(R.drawable.btnok, imageFormat2),
                        false);
                sprite2 = scaledBitmap2 == null ? null : new Sprite(scaledBitmap2, imageFormat2, AndroidGraphicsHandler.boundsOf(scaledBitmap2));
            }
        } else {
            sprite2 = FragmentActivity$2.ʾ;
        }
        // The OK and later buttons must be loaded before ButtonsView is created, since its
        // constructor positions them directly.
        FragmentActivity$2.ʾ = sprite2;
        Sprite sprite3;
        if (FragmentActivity$2.ʿ == null) {
            AndroidGraphicsHandler androidGraphicsHandler3 = this.resourceLoader;
            ImageFormat imageFormat3 = ImageFormat.RGB565;
            sprite3 = androidGraphicsHandler3.loadTexture("btnlater.png", imageFormat3);
            if (sprite3 == null) {
                Bitmap scaledBitmap3 = AndroidGraphicsHandler.scaleBitmap(androidGraphicsHandler3.decodeResourceBitmap(R.drawable.btnlater, imageFormat3),
                        false);
                sprite3 = scaledBitmap3 == null ? null : new Sprite(scaledBitmap3, imageFormat3, AndroidGraphicsHandler.boundsOf(scaledBitmap3));
            }
        } else {
            sprite3 = FragmentActivity$2.ʿ;
        }
        FragmentActivity$2.ʿ = sprite3;
        // Creating a Typeface from an asset throws if the font file is missing.
        FragmentActivity$2.ˈ = FragmentActivity$2.ˈ == null
                ? Typeface.createFromAsset(activity.getAssets(), "fruitslash.ttf") : FragmentActivity$2.ˈ;
    }

    @Override
    public final void update() {
        activity.setScreen(new MainMenuScreen(activity));
    }

    /**
     * Nothing is freed here because the loaded assets stay in static slots for later screens.
     */
    @Override
    public final void dispose() {
    }
}
