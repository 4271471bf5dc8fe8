package app.core;

import org.json.JSONObject;

/**
 * A promoted app installed through an offer, with the version code it had.
 */
final class InstallRecord {
	JSONObject json;
	String packageName;
	int versionCode;

	InstallRecord(String packageName, int versionCode) {
		this.packageName = packageName;
		this.versionCode = versionCode;
	}

	InstallRecord(JSONObject json) {
		// A missing pkg gives null and a missing vc gives 0, and the source JSON is kept as well.
		this(JsonUtils.FileStore.getString(json, "pkg", null), JsonUtils.FileStore.getInt(json, "vc", 0));
		this.json = json;
	}
}
