/*
 * Keeps a download tied to an app package, with a time and two flags, and writes lists of these
 * records out as JSON. A record read from JSON keeps that object, and toJsonString writes the
 * current fields back into it, so keys this class does not manage survive. The static helpers cast
 * every element of the raw Vector to DownloadRecord.
 */
package app.core;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadRecord {

	String packageName;
	String appPackageName;
	long time;
	boolean showDialog;
	boolean nonIncentiveAd;

	private JSONObject json;

	DownloadRecord(String packageName, String appPackageName, long time, boolean nonIncentiveAd) {
		this.packageName = packageName;
		this.appPackageName = appPackageName;
		this.time = time;
		this.showDialog = false;
		this.nonIncentiveAd = nonIncentiveAd;
	}

	DownloadRecord(JSONObject json) {
		this.json = json;

		String packageName = JsonUtils.fileStore.getString(json, "pkg", null);
		String appPackageName = JsonUtils.fileStore.getString(json, "app_pkg", null);
		long time = JsonUtils.fileStore.getLong(json, "time");
		boolean showDialog = JsonUtils.fileStore.getBoolean(json, "show_dialog", false);
		boolean nonIncentiveAd = JsonUtils.fileStore.getBoolean(json, "isNonIncentiveAd", false);

		this.packageName = packageName;
		this.appPackageName = appPackageName;
		this.time = time;
		this.showDialog = showDialog;
		this.nonIncentiveAd = nonIncentiveAd;


	}

	public static String toJsonString(Vector data) {
		// A null or empty list gives the text of an empty array, "[]".
		if (data == null || data.size() <= 0) return (new JSONArray()).toString();
		JSONArray array = new JSONArray();
		for (Enumeration enume = data.elements(); enume.hasMoreElements(); ) {
			DownloadRecord elem = (DownloadRecord) enume.nextElement();
			try {
				if (elem.json == null) {
					elem.json = new JSONObject();
				}
				elem.json.put("pkg", elem.packageName);
				elem.json.put("app_pkg", elem.appPackageName);
				elem.json.put("time", elem.time);
				elem.json.put("show_dialog", elem.showDialog);
				elem.json.put("isNonIncentiveAd", elem.nonIncentiveAd);
				array.put(elem.json);
			} catch (JSONException je) {
				// A record that fails to serialize is left out; the rest of the list is still
				// written.
				continue;
			}
		}
		return array.toString();
	}

	public static DownloadRecord findByPackage(Vector data, String packageName) {
		for (Enumeration enume = data.elements(); enume.hasMoreElements(); ) {
			DownloadRecord elem = (DownloadRecord) enume.nextElement();
			// Returns the first record whose packageName matches, or null after a full scan.
			if (elem.packageName.equals(packageName)) return elem;
		}
		return null;
	}

	public static boolean hasPendingDialog(Vector data) {
		for (Enumeration enume = data.elements(); enume.hasMoreElements(); ) {
			DownloadRecord elem = (DownloadRecord) enume.nextElement();
			// A record counts only if showDialog is true and nonIncentiveAd is false; showDialog
			// true with nonIncentiveAd true is passed over.
			if (elem.showDialog && !elem.nonIncentiveAd) return true;
		}
		return false;
	}

	@Override
	public final String toString() {
		return "Package Name : "+packageName
		+" App Package Name : "+appPackageName
		+" Time : "+time
		+" Show Dialog : "+showDialog
		+" Incentive Ad : "+nonIncentiveAd;
	}
}
