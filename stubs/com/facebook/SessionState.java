// Stand-in for com.facebook.SessionState of the Facebook SDK 3.x, which can't be had here: the states the
// stand-in Session goes through.
package com.facebook;

public enum SessionState {
	CREATED, CREATED_TOKEN_LOADED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
