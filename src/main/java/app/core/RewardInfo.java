package app.core;

import org.json.JSONObject;

/**
 * One entry of the action file: the promoted app, the app that promoted it, the follow/like action
 * and whether the promoted app reported it done.
 */
final class RewardInfo {
	JSONObject json;
	String pkg;
	String appPkg;
	String action;
	boolean complete;

	RewardInfo(String pkg, String appPkg, String action) {
		this.pkg = pkg;
		this.appPkg = appPkg;
		this.action = action;
	}

	/**
	 * A missing key leaves pkg, appPkg or action null and complete false; the given object is kept
	 * in json.
	 */
	RewardInfo(JSONObject json) {
		this(JsonUtils.FileStore.getString(json, "pkg", null), JsonUtils.FileStore.getString(json, "app_pkg", null),
				JsonUtils.FileStore.getString(json, "action", null));
		this.json = json;
		this.complete = JsonUtils.FileStore.getBoolean(json, "isComplete", false);
	}

	String getActionName() {
		return action;
	}
}
