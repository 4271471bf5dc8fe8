/*
 * Loads images from app assets or resources into Sprite objects sized for the display, and draws
 * them onto a Canvas. Asset loads go through decodeAssetBitmap, which decodes in two passes. It
 * calls decodeAssetWithFallback, which reads from DisplayScaler.assetFolder first and tries
 * DisplayScaler.assetDirectory once when that yields nothing. Resource loads use
 * decodeResourceBitmap instead, with no fallback. Each bitmap is then resized by scaleBitmap,
 * either by DisplayScaler.uiScale or stretched to the screen, and wrapped with its bounds. Drawing
 * needs the canvas field to be assigned first.
 */
package app.core;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public final class AndroidGraphicsHandler implements ImageFormats {
	/**
	 * Reused by every drawTexture call, so no Rect is allocated per draw.
	 */
	private Rect tempRect;


	private AssetManager assets;
	private GameActivity activity;

	/**
	 * True only while decodeAssetWithFallback makes its single retry from the fallback directory.
	 * It decides whether a failed pixel decode throws and blocks any further retry.
	 */
	private boolean isRetrying;
	public Paint paint;

	/**
	 * Target of drawTexture; it stays null until a caller assigns it, so it must be set before any
	 * drawing.
	 */
	public Canvas canvas;

	public AndroidGraphicsHandler(GameActivity activity) {
		this.tempRect = new Rect();
		this.activity = activity;
		this.assets = activity.getAssets();

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Leaves every field null, so loading and drawing need an instance built with the activity
	 * constructor.
	 */
	public AndroidGraphicsHandler() {
	}

	/**
	 * Spans from the origin to the bitmap's size, e.g. a 64x32 bitmap gives (0, 0, 64, 32); a null
	 * bitmap gives null.
	 */
	public static RectF boundsOf(Bitmap bitmap) {
		if (bitmap == null)
			return null;

		return new RectF(0, 0, (0 + bitmap.getWidth()), (0 + bitmap.getHeight()));
	}

	private Bitmap decodeAssetBitmap(String pathName, ImageFormat imageFormat) {
		final Bitmap.Config config = toBitmapConfig(imageFormat);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = config;
		// The first pass only reads the image size into opts and returns no bitmap. The second
		// pass decodes the pixels with the same options.
		opts.inJustDecodeBounds = true;

		decodeAssetWithFallback(DisplayScaler.assetFolder, pathName, opts);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = decodeAssetWithFallback(DisplayScaler.assetFolder, pathName, opts);

		return bitmap;
	}

	/**
	 * Opens assetDir/pathName and decodes it with opts. If nothing results, whether the open threw
	 * an IOException (swallowed here) or decoding failed, it calls itself once with
	 * DisplayScaler.assetDirectory. During the bounds-only pass decodeStream returns null, so that
	 * pass also goes through the retry.
	 */
	private Bitmap decodeAssetWithFallback(String assetDir, String pathName, BitmapFactory.Options opts) {

		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = assets.open(assetDir + File.separator + pathName);
			bitmap = BitmapFactory.decodeStream(in, null, opts);
			// On the retry, a file that opens but decodes to null throws. A file missing from both
			// directories is caught below and ends as a null return instead.
			if (!opts.inJustDecodeBounds && bitmap == null && isRetrying)
				throw new RuntimeException("Could not load bitmap from " + assetDir + File.separator + pathName + ";'");
		} catch (IOException ex) {
			if (!opts.inJustDecodeBounds) {
				String folder = DisplayScaler.assetFolder;
				String directory = DisplayScaler.assetDirectory;
			}
		} finally {
			// Runs on every path, including after the throw above.
			AppNavigator.closeQuietly(in);
		}

		// retry once from the fallback asset directory
		if (bitmap == null && !isRetrying) {
			isRetrying = true;
			bitmap = decodeAssetWithFallback(DisplayScaler.assetDirectory, pathName, opts);
		}

		// Reset after each call so the next load starts again from the primary directory with the
		// retry allowed.
		isRetrying = false;
		return bitmap;
	}

	/**
	 * Returns null when the decode fails. Otherwise it scales by uiScale, and the sprite's bounds
	 * match the scaled size.
	 */
	public final Sprite loadTexture(String pathName, ImageFormat imageFormat) {
		{

			Bitmap unscaled = decodeAssetBitmap(pathName, imageFormat);
			if (unscaled == null)
				return null;
			Bitmap bitmap = scaleBitmap(unscaled, false);
			return new Sprite(bitmap, imageFormat, boundsOf(bitmap));
		}
	}

	/**
	 * Stretches the image to the screen's width and height whatever its own size. A failed decode
	 * passes null through scaleBitmap and ends as a null return.
	 */
	public final Sprite loadRgb565Texture(String pathName) {

		{

			Bitmap unscaled = decodeAssetBitmap(pathName, ImageFormat.RGB565);
			Bitmap bitmap = scaleBitmap(unscaled, true);
			if (bitmap == null)
				return null;

			return new Sprite(bitmap, ImageFormat.RGB565, boundsOf(bitmap));
		}
	}

	/**
	 * Same two-pass decode as decodeAssetBitmap, but from an Android resource id, with no
	 * directory fallback or retry.
	 */
	public final Bitmap decodeResourceBitmap(int resId, ImageFormat imageFormat) {
		final Bitmap.Config config = toBitmapConfig(imageFormat);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = config;
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(activity.getResources(), resId, opts);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId, opts);
		return bitmap;
	}

	/**
	 * Resource version of loadRgb565Texture; the bitmap is also stretched to the full screen size.
	 */
	public final Sprite loadResourceRgb565Texture(int resId) {
		{

			Bitmap unscaled = decodeResourceBitmap(resId, ImageFormat.RGB565);
			Bitmap bitmap = scaleBitmap(unscaled, true);
			if (bitmap == null)
				return null;

			return new Sprite(bitmap, ImageFormat.RGB565, boundsOf(bitmap));
		}
	}

	/**
	 * Image and mask are decoded and scaled by uiScale separately. The sprite's bounds come from
	 * the mask, and the method returns null if either one fails.
	 */
	public final Sprite loadMaskedTexture(String pathName, String maskPathName, ImageFormat imageFormat) {

		{

			Bitmap bitmap = scaleBitmap(decodeAssetBitmap(pathName, imageFormat), false);
			Bitmap mask = scaleBitmap(decodeAssetBitmap(maskPathName, imageFormat), false);

			if ((bitmap == null) || (mask == null))
				return null;

			return new Sprite(bitmap, mask, imageFormat, boundsOf(mask));
		}
	}

	/**
	 * The mask id comes first in the arguments. When both ids are equal, the scaled image doubles
	 * as the mask, so the resource is decoded only once.
	 */
	public final Sprite loadMaskedResourceTexture(int maskResId, int pathResId, ImageFormat imageFormat) {

		{

			Bitmap bitmap = scaleBitmap(decodeResourceBitmap(pathResId, imageFormat), false);
			Bitmap mask =
					(maskResId != pathResId) ? scaleBitmap(decodeResourceBitmap(maskResId, imageFormat), false) : bitmap;

			if ((bitmap == null) || (mask == null))
				return null;
			return new Sprite(bitmap, mask, imageFormat, boundsOf(mask));
		}
	}

	/**
	 * With useScreenBounds the result is exactly screen size. Otherwise each side is multiplied by
	 * uiScale and truncated, e.g. 100x50 at uiScale 1.5 gives 150x75. The last argument turns on
	 * filtering while scaling.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, boolean useScreenBounds) {
		if (bitmap == null)
			return null;

		int width, height;
		if (useScreenBounds) {
			width = DisplayScaler.getScreenWidth();
			height = DisplayScaler.getScreenHeight();
		} else {
			width = (int) (bitmap.getWidth() * DisplayScaler.uiScale);
			height = (int) (bitmap.getHeight() * DisplayScaler.uiScale);
		}

		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Stretches the whole bitmap into the given edges on the canvas, with no Paint. The shared
	 * tempRect is overwritten on each call.
	 */
	public final void drawTexture(Sprite texture, int left, int top, int right, int bottom) {
		tempRect.left = left;
		tempRect.top = top;
		tempRect.right = right;
		tempRect.bottom = bottom;

		canvas.drawBitmap(texture.bitmap, null, tempRect, null);
	}

	/**
	 * Maps the three listed ImageFormat values to Bitmap.Config; any other value leaves the result
	 * null. A null imageFormat throws NullPointerException at the switch.
	 */
	private static Bitmap.Config toBitmapConfig(ImageFormat imageFormat) {
		Bitmap.Config config = null;

		switch (imageFormat) {
			case ARGB4444:
				config = Bitmap.Config.ARGB_4444;
				break;
			case ARGB8888:
				config = Bitmap.Config.ARGB_8888;
				break;
			case RGB565:
				config = Bitmap.Config.RGB_565;
				break;
		}
		return config;
	}

	/**
	 * Mirror string resource ids from R as constants, so code can reach them through this class.
	 */
	public static final int hello_user = R.string.hello_user;

	public static final int ok = R.string.ok;

	public static final int status_update = R.string.status_update;

	public static final int photo_post = R.string.photo_post;

	public static final int msg_like_page = R.string.msg_like_page;

	public static final int updating_timeline = R.string.updating_timeline;

	public static final int permission_not_granted = R.string.permission_not_granted;

	public static final int exception = R.string.exception;

	public static final int com_chartboost_app_id = R.string.com_chartboost_app_id;

	public static final int com_chartboost_app_signature = R.string.com_chartboost_app_signature;

	public static final int com_facebook_choose_friends = R.string.com_facebook_choose_friends;

	public static final int com_facebook_dialogloginactivity_ok_button = R.string.com_facebook_dialogloginactivity_ok_button;

	public static final int com_facebook_internet_permission_error_message = R.string.com_facebook_internet_permission_error_message;
	public static final int com_facebook_internet_permission_error_title = R.string.com_facebook_internet_permission_error_title;

	public static final int com_facebook_loading = R.string.com_facebook_loading;

	public static final int com_facebook_loginview_cancel_action = R.string.com_facebook_loginview_cancel_action;


	public static final int com_facebook_loginview_log_in_button = R.string.com_facebook_loginview_log_in_button;
	public static final int com_facebook_loginview_log_out_action = R.string.com_facebook_loginview_log_out_action;
	public static final int com_facebook_loginview_log_out_button = R.string.com_facebook_loginview_log_out_button;
	public static final int com_facebook_loginview_logged_in_as = R.string.com_facebook_loginview_logged_in_as;
	public static final int com_facebook_loginview_logged_in_using_facebook = R.string.com_facebook_loginview_logged_in_using_facebook;

	public static final int com_facebook_logo_content_description = R.string.com_facebook_logo_content_description;
	public static final int com_facebook_nearby = R.string.com_facebook_nearby;
	public static final int com_facebook_picker_done_button_text = R.string.com_facebook_picker_done_button_text;
	public static final int com_facebook_placepicker_subtitle_catetory_only_format = R.string.com_facebook_placepicker_subtitle_catetory_only_format;
	public static final int com_facebook_placepicker_subtitle_format = R.string.com_facebook_placepicker_subtitle_format;
	public static final int com_facebook_placepicker_subtitle_were_here_only_format = R.string.com_facebook_placepicker_subtitle_were_here_only_format;
	public static final int com_facebook_requesterror_password_changed = R.string.com_facebook_requesterror_password_changed;
	public static final int com_facebook_requesterror_permissions = R.string.com_facebook_requesterror_permissions;
	public static final int com_facebook_requesterror_reconnect = R.string.com_facebook_requesterror_reconnect;
	public static final int com_facebook_requesterror_relogin = R.string.com_facebook_requesterror_relogin;
	public static final int com_facebook_requesterror_web_login = R.string.com_facebook_requesterror_web_login;
	public static final int com_facebook_usersettingsfragment_log_in_button = R.string.com_facebook_usersettingsfragment_log_in_button;
	public static final int com_facebook_usersettingsfragment_logged_in = R.string.com_facebook_usersettingsfragment_logged_in;
	public static final int com_facebook_usersettingsfragment_not_logged_in = R.string.com_facebook_usersettingsfragment_not_logged_in;
	public static final int com_flurry_product_api_key = R.string.com_flurry_product_api_key;

	public static final int success = R.string.success;

	public static final int error = R.string.error;

	public static final int successfully_posted_post = R.string.successfully_posted_post;
}
