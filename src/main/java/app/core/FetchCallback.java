package app.core;

import android.content.Context;

import org.json.JSONException;

/**
 * Takes the ad list from the server: applies and saves it, records the fetch time and drops the
 * statistics it carried up.
 */
final class FetchCallback implements ImageLoadCallback {
	private final Context context;

	FetchCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onSuccess(byte[] data) {
		AdManager.ensureInitialized(context);
		// A malformed list is ignored, and the current ads are still saved and the fetch counted
		// as done.
		try {
			AdManager.applyConfig(context, new String(data));
		} catch (JSONException e) {
		}
		AdManager.saveAds();
		AdManager.adStats.lastTime = System.currentTimeMillis();
		// Only a successful fetch drops the statistics; onFailure keeps them.
		AdStatsStore.deleteStats();
		AdStatsStore.load();
		finish();
	}

	@Override
	public final void onFailure() {
		finish();
	}

	/**
	 * Ends the fetch, so the next one may start.
	 */
	private void finish() {
		// The flag is cleared before the stats are written, so the saved copy also reads false.
		AdManager.adStats.downloading = false;
		try {
			JsonUtils.FileStore.write(AdManager.downloadInfoFile, AdManager.adStats.toJson().toString());
		} catch (JSONException e) {
		}
		AdManager.resetAdsFetching();
	}
}
