// Stand-in for com.facebook.model.GraphUser of the Facebook SDK 3.x, which can't be had here: the user a
// stand-in "me" request answers.
package com.facebook.model;

public interface GraphUser extends GraphObject {

	String getId();

	String getName();
}
