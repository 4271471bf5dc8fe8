/*
 * Holds an accelerometer listener and an ad controller for a GameActivity. The listener is created
 * only when the device reports an accelerometer, so it stays null otherwise. The no-argument
 * constructor leaves both fields null. The static block copies four style resource ids into public
 * constants for code that reads them from here.
 */
package app.core;

import android.content.pm.PackageManager;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.impl.GameActivity;

public final class GameSetup {
	private AccelerometerListener sensors;
	public AdController ads;
	
	
	public static final int AppBaseTheme;
    public static final int AppTheme;
    public static final int com_facebook_loginview_default_style;
    public static final int com_facebook_loginview_silver_style;
	
	
	static {
		AppBaseTheme = com.obralin.fruitslash.R.style.AppBaseTheme;
        AppTheme = com.obralin.fruitslash.R.style.AppTheme;
        com_facebook_loginview_default_style = com.obralin.fruitslash.R.style.com_facebook_loginview_default_style;
        com_facebook_loginview_silver_style = com.obralin.fruitslash.R.style.com_facebook_loginview_silver_style;
	}

	public GameSetup() {
	}

	public GameSetup(GameActivity activity, AdListener adListener) {
		if (activity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_SENSOR_ACCELEROMETER))
			
			sensors = new AccelerometerListener(activity);
		ads = new AdController(adListener);
	}

}
