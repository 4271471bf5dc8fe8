/*
 * Serializable holder for an access token, its expiry and last-refresh times, granted permissions
 * and source, with public mutable fields and no checks.
 */
package app.core;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class AccessTokenData implements Serializable {
	public String token;
	public Date expires;
	public Date lastRefresh;
	public List<String> permissions;
	public AccessTokenSource source;

	public AccessTokenData(String token, Date expires, Date lastRefresh, List<String> permissions, AccessTokenSource source) {
		this.token = token;
		this.expires = expires;
		this.lastRefresh = lastRefresh;
		// Keeps the caller's list reference, not a copy, so serialization works only if that list
		// is serializable.
		this.permissions = permissions;
		this.source = source;
	}
}
