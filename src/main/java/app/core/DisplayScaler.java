/*
 * Measures the display once and stores every scale factor in static fields, so the constructor
 * must run before any static getter or scale call, which until then return zero. It picks a layout
 * size and asset folder from the screen's aspect ratio. It then derives width and height scales
 * against a 1280x768 reference (768x1280 in portrait) and a UI scale against the chosen layout.
 * Screen code multiplies reference-layout coordinates by scaleWidth, scaleHeight or applyScale.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obralin.gameframework.impl.GameActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class for handling different device resolutions.
 * Define all classic resolutions here, add more if needed
 */
public final class DisplayScaler
{
	public static String assetDirectory = "images";

	private static int screenWidth;

	private static int screenHeight;

	private static float scaleWidth;

	private static float scaleHeight;

	private static float baseScale;

	public static float uiScale;

	private static int aspectId;

	private static int layoutWidth;

	private static int layoutHeight;

	private static DisplayMetrics metrics;

	public static String assetFolder;

	private static int refWidth;

	private static int refHeight;

	public DisplayScaler(final GameActivity activity)
	{
		final WindowManager win = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		win.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		final boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Long side over short side in the current orientation, e.g. 1920x1080 in landscape gives
		// 1.777.
		final float a = isLandscape ? ((float) metrics.widthPixels / (float) metrics.heightPixels) : ((float) metrics.heightPixels / (float) metrics.widthPixels);
		boolean flag = AppNavigator.supportsApi14();
		if (flag) flag = !ViewConfiguration.get(activity).hasPermanentMenuKey();
		// Below API 14, or with a hardware menu key, the ratio is forced to 0, which always falls
		// to the default case.
		float ar = flag ? a : 0;
		// The ratio is truncated after one decimal: 1.777 becomes 17, 1280x800's 1.6 becomes 16
		// and 1024x768's 1.333 becomes 13. Any unlisted value takes the default 1280x768 layout
		// with aspectId 0.
		switch ((int) (ar * 10))
		{
			case 17:
				aspectId = 1;
				layoutWidth = isLandscape ? 1280 : 720;
				layoutHeight = isLandscape ? 720 : 1280;
				assetFolder = "images_16_9";
				break;
			case 15:
				aspectId = 8;
				layoutWidth = isLandscape ? 320 : 240;
				layoutHeight = isLandscape ? 240 : 320;
				assetFolder = "images_3_2";
				break;
			case 13:
				aspectId = 4;
				layoutWidth = isLandscape ? 480 : 320;
				layoutHeight = isLandscape ? 320 : 480;
				assetFolder = "images_4_3";
				break;
			case 16:
				aspectId = 2;
				layoutWidth = isLandscape ? 1280 : 768;
				layoutHeight = isLandscape ? 768 : 1280;
				assetFolder = "images_5_3";
				break;
			default:
				aspectId = 0;
				layoutWidth = isLandscape ? 1280 : 768;
				layoutHeight = isLandscape ? 768 : 1280;
				assetFolder = "images_5_3";
				break;
		}
		DisplayMetrics metricss = getDisplayMetrics(win);
		// The reference is set by orientation unless the real display is square or already equals
		// the stored reference. The stored values start at zero, so the first construction sets it
		// for any non-square screen with a nonzero size.
		if (metricss.heightPixels != metricss.widthPixels && (metricss.widthPixels != refWidth || metricss.heightPixels != refHeight))
		{
			if (isLandscape)
			{
				refWidth = 1280;
				refHeight = 768;
			}
			else
			{
				refWidth = 768;
				refHeight = 1280;
			}
		}
		scaleWidth = (float) screenWidth / refWidth;
		scaleHeight = (float) screenHeight / refHeight;
		// Landscape takes the smaller factor so content fits both ways; portrait uses width alone.
		// For 1920x1080 in landscape the factors are 1.5 and 1.406, so baseScale is 1.406.
		baseScale = isLandscape ? scaleWidth < scaleHeight ? scaleWidth : scaleHeight : scaleWidth;
		if (aspectId != 0)
		{
			final DisplayMetrics metrics = getDisplayMetrics(win);
			final float scaleWidth1 = metrics.widthPixels / (float) layoutWidth;
			final float scaleHeight1 = metrics.heightPixels / (float) layoutHeight;
			// Same rule against the chosen layout size using the real pixel size, e.g. 1920x1080
			// against 1280x720 gives 1.5 both ways.
			uiScale = isLandscape ? scaleWidth1 < scaleHeight1 ? scaleWidth1 : scaleHeight1 : scaleWidth1;
		}
		else uiScale = baseScale;
	}

	/**
	 * Full-display size: getRealMetrics from API 17, the raw-size methods through reflection on
	 * API 14 only, otherwise the ordinary metrics. If reflection fails, the trace is printed and
	 * the metrics come back without the raw sizes.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private static DisplayMetrics getDisplayMetrics(final WindowManager win)
	{
		final DisplayMetrics metrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= 17) win.getDefaultDisplay().getRealMetrics(metrics);
		else if (Build.VERSION.SDK_INT == 14)
		{
			try
			{
				final Method mGetRawH = Display.class.getMethod("getRawHeight");
				final Method mGetRawW = Display.class.getMethod("getRawWidth");
				final int width = (Integer) mGetRawW.invoke(win.getDefaultDisplay());
				final int height = (Integer) mGetRawH.invoke(win.getDefaultDisplay());
				metrics.widthPixels = width;
				metrics.heightPixels = height;
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
		else win.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static float applyScale(final float f)
	{
		return f * baseScale;
	}

	public static float scaleWidth(final float d)
	{
		return scaleWidth * d;
	}

	public static float scaleHeight(final float f)
	{
		return scaleHeight * f;
	}

	public static int getScreenHeight()
	{
		return screenHeight;
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}
}
