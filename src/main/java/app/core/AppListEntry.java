/*
 * Pairs a package name with its JSON object; json stays null until InstallList fills it before
 * saving.
 */
package app.core;

import org.json.JSONObject;

final class AppListEntry {

	final String packageName;
	JSONObject json;

	public AppListEntry(String packageName) {
		this.packageName = packageName;
		this.json = null;
	}

	public AppListEntry(JSONObject json) {
		this.json = json;
		this.packageName = JsonUtils.fileStore.getString(json, "PACKAGE_NAME", null);
	}

}
