// Stand-in for the Facebook Graph API servers, which can't be had here (a sign-in service): the stand-in
// Request is answered from what it carries. "me" is the one stand-in user; any other name is a page that
// gets an id when first asked for; a POST to NODE/EDGE (e.g. me/feed) is kept with a new id (and logged,
// tag StandInServer) so a run or a test can read it back with posts(); GET NODE/EDGE lists what was posted
// there; the FQL page_fan query finds no like (likes are made on the page's own site, which can't be had).
// Nothing is sent anywhere.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class StandInServer {

	/** The user every stand-in login signs in as. */
	public static final String USER_ID = "100001";
	public static final String USER_NAME = "Stand-in User";

	private static final Pattern PAGE_FAN = Pattern.compile("FROM page_fan WHERE uid=(\\w+) AND page_id=(\\w+)");
	private static final Map<String, String> ids = new HashMap<String, String>();
	private static final Map<String, List<JSONObject>> edges = new HashMap<String, List<JSONObject>>();
	private static int lastId = 200000;

	/** What was posted to NODE/EDGE (e.g. "me/feed"), oldest first. */
	public static synchronized List<JSONObject> posts(String path) {
		String[] parts = path.split("/");
		return new ArrayList<JSONObject>(edge(id(parts[0]) + "/" + parts[1]));
	}

	static synchronized JSONObject answer(String graphPath, Bundle parameters, HttpMethod method) {
		String[] parts = graphPath.replaceAll("^/+|/+$", "").split("/");
		try {
			if (parts[0].equals("fql") && method == HttpMethod.GET) {
				return pageFan(parameters == null ? "" : parameters.getString("q"));
			}
			String node = id(parts[0]);
			if (parts.length == 1 && method == HttpMethod.GET) {
				return new JSONObject().put("id", node).put("name", parts[0].equals("me") ? USER_NAME : parts[0]);
			}
			if (parts.length == 2 && method == HttpMethod.GET) {
				return new JSONObject().put("data", new JSONArray(edge(node + "/" + parts[1])));
			}
			if (parts.length == 2 && method == HttpMethod.POST) {
				JSONObject post = new JSONObject();
				if (parameters != null) {
					for (String key : parameters.keySet()) {
						post.put(key, String.valueOf(parameters.get(key)));
					}
				}
				post.put("id", node + "_" + ++lastId);
				post.put("from", new JSONObject().put("id", USER_ID).put("name", USER_NAME));
				edge(node + "/" + parts[1]).add(post);
				Log.i("StandInServer", "POST " + graphPath + " " + post);
				return new JSONObject().put("id", post.getString("id"));
			}
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
		throw new FacebookException("Unsupported " + method + " request: " + graphPath);
	}

	private static JSONObject pageFan(String query) throws JSONException {
		if (!PAGE_FAN.matcher(query).find()) {
			throw new FacebookException("Unsupported query: " + query);
		}
		return new JSONObject().put("data", new JSONArray());
	}

	/** "me" is the user; a number is an id already; any other name gets an id when first asked for. */
	private static String id(String name) {
		if (name.equals("me")) {
			return USER_ID;
		}
		if (name.matches("\\d+")) {
			return name;
		}
		if (!ids.containsKey(name)) {
			ids.put(name, String.valueOf(++lastId));
		}
		return ids.get(name);
	}

	private static List<JSONObject> edge(String key) {
		if (!edges.containsKey(key)) {
			edges.put(key, new ArrayList<JSONObject>());
		}
		return edges.get(key);
	}
}
