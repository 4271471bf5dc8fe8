// Stand-in for com.facebook.SessionDefaultAudience of the Facebook SDK 3.x, which can't be had here: who
// sees what the app posts, as a login request asks for it.
package com.facebook;

public enum SessionDefaultAudience {
	EVERYONE
}
