package com.obralin.gameframework.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import app.core.AppNavigator;

/**
 * Stores the fetched user for FETCH_USER_INFO and closes the screen; an error only shows a toast
 * and leaves currentUser as returned.
 */
final class FacebookShare$4 implements Request.GraphUserCallback {
    private FacebookShare share;

    FacebookShare$4(FacebookShare s) {
        share = s;
    }

    @Override
    public final void onCompleted(GraphUser user, Response response) {
        FacebookShare.currentUser = user;
        if (response.getError() != null) {
            AppNavigator.showToast(FacebookShare.instance, "cannot fetch user info");
        }
        ((FacebookShare) FacebookShare.instance).finish();
    }
}
