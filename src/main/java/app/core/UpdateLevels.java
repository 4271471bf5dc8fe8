/*
 * Holds three level strings and three update timing numbers. They are filled either from explicit
 * arguments or from a JSON object, and both paths go through assignFields. getLevelPart then reads
 * one '|'-separated piece of a chosen level string.
 */
package app.core;

import org.json.JSONObject;

public final class UpdateLevels {
	String level1;
	String level2;
	String level3;
	int nextUpdate;
	int sleepTime;
	int notificationTime;
	JSONObject source;

	/**
	 * Defaults notificationTime to 3. The four-argument constructor fixes nextUpdate at 1 and
	 * sleepTime at 0.
	 */
	public UpdateLevels(String level1, String level2, String level3) {
		this(level1, level2, level3, 3);
	}

	public UpdateLevels(String level1, String level2, String level3, int notificationTime) {
		this.assignFields(1, level1, level2, level3, 0, notificationTime);
	}

	UpdateLevels(JSONObject obj) {
		this.parseJson(obj);
	}

	private void assignFields(int nextUpdate, String level1, String level2, String level3, int sleepTime,
			int notificationTime) {
		this.nextUpdate = nextUpdate;
		this.level1 = level1;
		this.level2 = level2;
		this.level3 = level3;
		this.sleepTime = sleepTime;
		this.notificationTime = notificationTime;
	}

	@Override
	public final String toString() {
		return "Level 1 : " + this.level1 + " Level 2 : " + this.level2 + " Level 3 : " + this.level3 + " Next Update : "
				+ this.nextUpdate + " Sleep Time : " + this.sleepTime + " Notification Next Time : "
				+ this.notificationTime;
	}

	/**
	 * Returns piece partIndex of level 1, 2 or 3 split on '|'; for example, "a|b|c" with index 1
	 * gives "b". Any other level, a null string, a string without '|' or an out-of-range index
	 * gives null.
	 */
	final String getLevelPart(int level, int partIndex) {
		String levelStr = null;

		try {
			switch (level) {
				case 1 :
					levelStr = this.level1;
					break;
				case 2 :
					levelStr = this.level2;
					break;
				case 3 :
					levelStr = this.level3;
			}

			if (levelStr != null && levelStr.contains("|")) {
				String[] parts = levelStr.split("\\|");
				return parts[partIndex];
			}
		} catch (Exception ignored) {
		}

		return null;
	}

	final void parseJson(JSONObject obj) {
		this.source = obj;
		// The JSON defaults differ from the constructors: nu falls back to 1, st to 1 and nn to 7.
		this.assignFields(JsonUtils.FileStore.getInt(this.source, "nu", 1),
				JsonUtils.FileStore.getString(this.source, "lv1", null),
				JsonUtils.FileStore.getString(this.source, "lv2", null),
				JsonUtils.FileStore.getString(this.source, "lv3", null),
				JsonUtils.FileStore.getInt(this.source, "st", 1), JsonUtils.FileStore.getInt(this.source, "nn", 7));
	}
}
