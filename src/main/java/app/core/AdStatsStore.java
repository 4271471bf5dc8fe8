/*
 * Keeps per-app ad counters in memory and persists them as JSON in an "adstats" file under
 * AdManager.libDir. load() must run first, because it creates the entries list that findStats
 * searches and extends. The record methods bump view or click counts, or set a download state, on
 * the stat found for an ad id and package. save() serialises every entry and writes the file, and
 * deleteStats() removes the file without touching memory.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.JsonUtils.FileStore;

public final class AdStatsStore {

	private static final File statsFile = new File(AdManager.libDir, "adstats");

	private static Vector entries;

	/**
	 * The per-app record is always matched on the host context's package name, not on the
	 * packageName argument. That argument only selects the stat inside the record, and a missing
	 * record is created and appended.
	 */
	private static AdStats findStats(Context context, String adId, String packageName) {
		Object appStats = null;
		if (entries != null) {
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				AppAdStats adStats = (AppAdStats) iterator.next();
				if (adStats.appName.equals(context.getPackageName())) {
					appStats = adStats;
					break;
				}
			}
			if (appStats == null) {
				appStats = new AppAdStats(context.getPackageName());
				entries.add(appStats);
			}
		}
		AdStats stats = ((AppAdStats) appStats).getOrCreateStat(adId, packageName);
		return stats;
	}

	public static void load() {
		// The list is replaced before reading, so a missing file leaves it empty. A parse error
		// leaves whatever entries were added before the failure.
		entries = new Vector();
		try {
			String json = FileStore.read(statsFile);
			if (json == null) {
				return;
			} else {
				JSONObject root = new JSONObject(json);

				parseStats(root.getJSONArray("adstats"), entries);
			}
		} catch (IOException i) {
			// Ignored
		} catch (JSONException j) {

		}

	}

	public static void recordView(Context context, String adId, String packageName,
			boolean isNotIncentiveAd) {
		AdStats stats = findStats(context, adId, packageName);
		if (stats != null) {
			if (isNotIncentiveAd)
				stats.nonIncentiveViews++;
			else
				stats.incentiveViews++;
		}
	}

	private static void parseStats(JSONArray array, Vector list)
			throws JSONException {
		if (list == null || (array == null)) {
			return;
		} else {
			// An empty array leaves the list unchanged. Otherwise the list is cleared and refilled
			// with one AppAdStats per element.
			if (array != null && (array.length()) > 0) {
				list.clear();
				int len = array.length();
				for (int i = 0; i < len; i++) {
					list.add(new AppAdStats(array.getJSONObject(i)));
				}
			}
		}
	}

	public static void save() {
		String json = toJson();
		if (json == null) {
			return;
		} else {
			FileStore.write(statsFile, json);
		}
	}

	public static void recordClick(Context context, String adId, String packageName,
			boolean isNotIncentiveAd) {
		AdStats stats = findStats(context, adId, packageName);
		if (stats != null) {
			if (isNotIncentiveAd)
				stats.nonIncentiveClicks++;
			else
				stats.incentiveClicks++;
		}
	}

	private static JSONArray toJsonArray(Vector list) throws JSONException {
		JSONArray array = new JSONArray();
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				for (Iterator i = list.iterator(); i.hasNext();) {
					AppAdStats appAdStats = (AppAdStats) i.next();
					// Each entry's existing JSON object is reused when present, and its "app" and
					// "stats" keys are overwritten on every save.
					if (appAdStats.json == null)
						appAdStats.json = new JSONObject();
					appAdStats.json.put("app", appAdStats.appName);
					appAdStats.json.put("stats", appAdStats.toJson());
					array.put(appAdStats.json);
				}
			}
		}
		return array;
	}

	public static String toJson() {
		JSONObject j = new JSONObject();
		// Any exception is swallowed, which leaves the object without "adstats" and makes the
		// result "{}".
		try {
			j.put("adstats", toJsonArray(entries));
		} catch (Exception e) {
		}
		return j.toString();
	}

	public static void recordDownload(Context context, String adId, String packageName,
			boolean notIncentiveAd) {
		AdStats stats = findStats(context, adId, packageName);
		if (stats != null)
			stats.downloadState = notIncentiveAd ? "n" : "i";
	}

	public static void deleteStats() {
		if (statsFile.exists()) {
			statsFile.delete();
		}
	}
}
