// Stand-in for com.facebook.Response of the Facebook SDK 3.x, which can't be had here: what StandInServer
// answered to a stand-in Request, or the error it answered instead.
package com.facebook;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Response {

	private final GraphUser graphObject;
	private final FacebookRequestError error;

	Response(final JSONObject json, FacebookRequestError error) {
		this.error = error;
		this.graphObject = json == null ? null : new GraphUser() {
			public Object getProperty(String name) {
				return json.opt(name);
			}

			public JSONObject getInnerJSONObject() {
				return json;
			}

			public String getId() {
				return json.optString("id", null);
			}

			public String getName() {
				return json.optString("name", null);
			}
		};
	}

	public FacebookRequestError getError() {
		return error;
	}

	public GraphUser getGraphObject() {
		return graphObject;
	}
}
