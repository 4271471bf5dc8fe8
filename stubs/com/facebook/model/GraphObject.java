// Stand-in for com.facebook.model.GraphObject of the Facebook SDK 3.x, which can't be had here: an object
// StandInServer answers, read by property or as its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	Object getProperty(String name);

	JSONObject getInnerJSONObject();
}
