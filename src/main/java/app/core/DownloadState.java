/*
 * Holds whether a download is running, plus its start and last times. These are read from and
 * written back to a JSONObject under the keys downloading, start_time and last_time. Loading keeps
 * the source object, so toJson updates that same object and leaves any other keys in it untouched.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the state information of the download process
 */
final class DownloadState
{
	private JSONObject json;
	boolean downloading;
	long startTime;
	long lastTime;

	DownloadState()
	{
		downloading = false;
		startTime = 0;
		lastTime = 0;
	}

	DownloadState(final JSONObject json)
	{
		this.json = json;
		// A missing downloading key reads as false.
		final boolean downloading = JsonUtils.FileStore.getBoolean(json, "downloading", false);
		final long start = JsonUtils.FileStore.getLong(json, "start_time");
		final long last = JsonUtils.FileStore.getLong(json, "last_time");
		this.downloading = downloading;
		this.startTime = start;
		this.lastTime = last;
	}

	@Override public final String toString()
	{
		return "Downloading : " + downloading + " Start Time : " + startTime + " Last Time : " + lastTime;
	}

	final JSONObject toJson() throws JSONException
	{
		// A state built with the empty constructor gets a fresh object on its first save.
		if (json == null) json = new JSONObject();
		json.put("downloading", downloading);
		json.put("start_time", startTime);
		json.put("last_time", lastTime);
		return json;
	}

	final void loadFrom(final JSONObject json)
	{
		this.json = json;
		final boolean downloading = JsonUtils.FileStore.getBoolean(json, "downloading", false);
		final long start = JsonUtils.FileStore.getLong(json, "start_time");
		final long last = JsonUtils.FileStore.getLong(json, "last_time");
		this.downloading = downloading;
		this.startTime = start;
		this.lastTime = last;
	}
}
