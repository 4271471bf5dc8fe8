/*
 * Handles the outcome of a download. On success it stores the current time, passes the parsed JSON
 * to AdManager.incentive when that is set, saves the raw text, and clears the first-download flag
 * when the constructor asked it to. All of these go to one shared preferences file. Both outcomes
 * end with AdManager.resetLevelFetching, except for the early return taken when
 * AdManager.appContext is still null after ensureInitialized.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class IncentiveCallback implements ImageLoadCallback
{
	private final Context context;
	private final boolean firstDownload;
	
	IncentiveCallback(Context context, boolean firstDownload)
	{
		this.context = context;
		this.firstDownload = firstDownload;
	}
	
	@Override
	public void onSuccess(byte[] dataRecv)
	{
		AdManager.ensureInitialized(context);
		if (AdManager.appContext == null)
		{
			return;
		}
		// The bytes are decoded with the platform default charset.
		String dataString = new String(dataRecv);
		try
		{
			// The timestamp is committed before parsing, so it is stored even when the JSON is
			// invalid. A JSONException skips the saves that follow it.
			long currentTimeMillis = System.currentTimeMillis();
			SharedPreferences.Editor editor = context.getSharedPreferences("com.libxyz.SHARED_PREF", 0).edit();
			editor.putLong("com.libxyz.KEY_LAST_TIME_INCENTIVE", currentTimeMillis);
			editor.commit();
			if (AdManager.incentive != null)
			{
				AdManager.incentive.parseJson(new JSONObject(dataString));
			}
			SharedPreferences.Editor jsonEditor = context.getSharedPreferences("com.libxyz.SHARED_PREF", 0).edit();
			jsonEditor.putString("com.libxyz.KEY_INCENTIVIZE_JSON", dataString);
			jsonEditor.commit();
			if (firstDownload)
			{
				SharedPreferences.Editor firstDownloadEditor = context.getSharedPreferences("com.libxyz.SHARED_PREF", 0).edit();
				firstDownloadEditor.putBoolean("com.libxyz.KEY_INCENTIVE_FIRST_DOWNLOAD", false);
				firstDownloadEditor.commit();
			}
		}
		catch (JSONException e)
		{
		}
		AdManager.resetLevelFetching();
	}
	
	@Override
	public void onFailure()
	{
		AdManager.resetLevelFetching();
	}
}
