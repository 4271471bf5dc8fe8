// Stand-in for com.facebook.AccessToken of the Facebook SDK 3.x, which can't be had here: the token a
// stand-in Session holds, with its expiry and granted permissions.
package com.facebook;

import java.util.Date;
import java.util.List;

public final class AccessToken {

	final String token;
	final Date expires;
	final Date lastRefresh;
	final AccessTokenSource source;
	final List<String> permissions;

	AccessToken(String token, Date expires, Date lastRefresh, AccessTokenSource source, List<String> permissions) {
		this.token = token;
		this.expires = expires;
		this.lastRefresh = lastRefresh;
		this.source = source;
		this.permissions = permissions;
	}

	public static AccessToken createFromExistingAccessToken(String token, Date expires, Date lastRefresh,
			AccessTokenSource source, List<String> permissions) {
		// Nulls stay null here, while the SDK puts in default dates and a default source.
		return new AccessToken(token, expires, lastRefresh, source, permissions);
	}
}
