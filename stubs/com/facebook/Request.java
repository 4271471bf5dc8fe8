// Stand-in for com.facebook.Request of the Facebook SDK 3.x, which can't be had here: a Graph API request
// answered by StandInServer from its path, parameters and method (no network). It needs a session holding
// an access token; async answers come back on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted(response.getGraphObject(), response);
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	public void executeAsync() {
		// The SDK does the request off the main thread. Here the answer is also worked out on the
		// main thread, after the caller returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response response = executeAndWait();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	public Response executeAndWait() {
		if (session == null || session.getAccessToken() == null) {
			return new Response(null, new FacebookRequestError("An access token is required to request this resource."));
		}
		try {
			return new Response(StandInServer.answer(graphPath, parameters, httpMethod), null);
		} catch (FacebookException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}
}
