/*
 * Holds one app's list of AdStats records, read from a JSON object with an "app" name and a
 * "stats" array, or started empty for a given app name. Callers find or add a record for each ad
 * id and package pair through getOrCreateStat, then write the whole list back out with toJson.
 */
package app.core;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppAdStats {
	JSONObject json;
	String appName;
	private Vector stats;
	private static void parseStats(JSONArray array, Vector outputVector) throws JSONException {
		// A null or empty array returns before the clear, so the output vector keeps whatever it
		// already held.
		if (array == null || array.length() <= 0) return;
		outputVector.clear();
		for(int i = 0, until = array.length(); i < until; i++) {
			outputVector.add(new AdStats(array.getJSONObject(i)));
		}
	}
	public AppAdStats(JSONObject json) {
		this.json = json;
		stats = new Vector();
		// Any parse failure is swallowed, so appName can stay null, and stats keeps the records
		// that were added before the failure.
		try {
			appName = json.getString("app");
			parseStats(json.getJSONArray("stats"), stats);
		} catch(Exception ex) {}
	}
	public AppAdStats(String appName) {
		this.appName = appName;
		this.stats = new Vector();
	}
	/**
	 * Linear search on both adId and packageName. On a miss, a new record is appended, so a later
	 * call with the same pair returns that same object.
	 */
	public final AdStats getOrCreateStat(String adId, String packageName) {
		AdStats stat = null;
		if(stats != null && stats.size() > 0) {
			for(Iterator it = stats.iterator(); it.hasNext(); ) {
				AdStats s = (AdStats)it.next();
				if(s.adId.equals(adId) && s.packageName.equals(packageName)) {
					stat = s;
					break;
				}
			}
		}
		if(stat == null) {
			stat = new AdStats(adId, packageName, "f");
			stats.add(stat);
		}
		return stat;
	}
	final JSONArray toJson() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for(Iterator i = stats.iterator(); i.hasNext(); ) {
    		AdStats stat = (AdStats)i.next();
    		// A record's existing JSONObject is reused, so keys it already holds but that are not
    		// set below stay in the output.
    		if(stat.json == null)
    			stat.json = new JSONObject();
    		stat.json.put("adid", stat.adId);
    		stat.json.put("pkg", stat.packageName);
    		stat.json.put("iv", stat.incentiveViews);
    		stat.json.put("ic", stat.incentiveClicks);
    		stat.json.put("niv", stat.nonIncentiveViews);
    		stat.json.put("nic", stat.nonIncentiveClicks);
    		stat.json.put("dt", stat.downloadState);
    		jsonArray.put(stat.json);
    	}
		return jsonArray;
	}
}
