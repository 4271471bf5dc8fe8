// Stand-in for com.facebook.SessionLoginBehavior of the Facebook SDK 3.x, which can't be had here: how a
// login request would like to log in; the stand-in always uses its own LoginActivity.
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
