/*
 * Holds update and notification settings parsed from JSON; a new instance starts with null strings
 * and zero numbers, and parseJson fills it in place.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig {
	String message;
	public int latestVersionCode;
	String notificationTitle;
	String notificationMessage;
	public int nextUpdate;

	public AdConfig() {
		parseJson(null);
	}

	@Override
	public final java.lang.String toString() {
		return "Update Message : " + this.message + " \n" + "LibVersion Code : " + this.latestVersionCode + " \n" + "Notification Title : "
				+ this.notificationTitle + "\n" + "Notification Message : " + this.notificationMessage + "\n" + "Next Update : " + this.nextUpdate;
	}

	public final void parseJson(String json) {
		if (json == null) {
			return;
		}

		try {
			// Fields are assigned in order, so a missing or mistyped key leaves the earlier fields
			// updated and the later ones unchanged.
			JSONObject obj = new JSONObject(json);
			this.message = obj.getString("dmsg");
			this.latestVersionCode = obj.getInt("vc");
			this.notificationTitle = obj.getString("nTitle");
			this.notificationMessage = obj.getString("nMsg");
			this.nextUpdate = obj.getInt("nu");

		} catch (JSONException e) {

		}
	}
}
