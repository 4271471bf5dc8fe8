// Stand-in for com.facebook.Session of the Facebook SDK 3.x, which can't be had here (a sign-in service):
// opening it starts the stand-in LoginActivity; when the player logs in there, the session opens with a
// new token for StandInServer's user and the asked permissions; when the login is cancelled (Back), it
// closes as CLOSED_LOGIN_FAILED with a FacebookException. The application id comes from the manifest
// meta-data com.facebook.sdk.ApplicationId. Status changes go to every added callback.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** Request code of the login screen; its result comes back through onActivityResult. */
	static final int LOGIN_REQUEST_CODE = 0xface;
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	private static Session activeSession;
	final String applicationId;
	private SessionState state = SessionState.CREATED;
	private AccessToken token;
	private List<String> requestedPermissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** A session that holds the given token without a login; it is active from now on. */
	public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken, StatusCallback callback) {
		Session session = new Builder(context).build();
		setActiveSession(session);
		session.token = accessToken;
		session.addCallback(callback);
		// The SDK's open with a token moves the session to OPENED. This stub stops at
		// CREATED_TOKEN_LOADED, so isOpened() is false until a login.
		session.setState(SessionState.CREATED_TOKEN_LOADED, null);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public SessionState getState() {
		return state;
	}

	public String getAccessToken() {
		return token == null ? null : token.token;
	}

	public Date getExpirationDate() {
		return token == null ? null : token.expires;
	}

	public List<String> getPermissions() {
		return token == null ? new ArrayList<String>() : token.permissions;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void openForPublish(OpenRequest request) {
		setState(SessionState.OPENING, null);
		logIn(request.activity, request.permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		// The SDK throws when new permissions are asked of a session that is not open, but this
		// stub starts the login in any state.
		logIn(request.activity, request.permissions);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK) {
			setState(isOpened() ? state : SessionState.CLOSED_LOGIN_FAILED, new FacebookException("User canceled log in."));
			return true;
		}
		List<String> permissions = new ArrayList<String>(getPermissions());
		for (String permission : requestedPermissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		Date now = new Date();
		token = new AccessToken(UUID.randomUUID().toString(), new Date(now.getTime() + TOKEN_LIFETIME_MS), now,
				AccessTokenSource.WEB_VIEW, permissions);
		setState(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
		return true;
	}

	public void closeAndClearTokenInformation() {
		token = null;
		setState(SessionState.CLOSED, null);
	}

	private void logIn(Activity activity, List<String> permissions) {
		requestedPermissions = permissions;
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}

	public static final class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			Bundle metaData;
			try {
				metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
			} catch (PackageManager.NameNotFoundException e) {
				throw new FacebookException(e.getMessage());
			}
			String applicationId = metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
			if (applicationId == null) {
				throw new FacebookException("No com.facebook.sdk.ApplicationId meta-data in the manifest");
			}
			return new Session(applicationId);
		}
	}

	public static final class OpenRequest {
		final Activity activity;
		List<String> permissions = new ArrayList<String>();
		SessionDefaultAudience defaultAudience;
		SessionLoginBehavior loginBehavior;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			this.defaultAudience = defaultAudience;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			this.loginBehavior = loginBehavior;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}
}
