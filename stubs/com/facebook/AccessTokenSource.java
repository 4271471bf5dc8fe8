// Stand-in for com.facebook.AccessTokenSource of the Facebook SDK 3.x, which can't be had here: where an
// access token came from (WEB_VIEW: the stand-in LoginActivity).
package com.facebook;

public enum AccessTokenSource {
	FACEBOOK_APPLICATION_NATIVE, WEB_VIEW
}
