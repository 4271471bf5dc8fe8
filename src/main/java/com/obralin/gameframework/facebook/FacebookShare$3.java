package com.obralin.gameframework.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import app.core.AppNavigator;
import app.core.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import app.core.LoggedInUserDialog;

/**
 * Shows the logged-in user in a dialog that cannot be cancelled; the dialog is shown even when
 * fetching the user failed.
 */
final class FacebookShare$3 implements Request.GraphUserCallback {
    private FacebookShare share;
    private final boolean flag;

    FacebookShare$3(FacebookShare s) {
        share = s;
        flag = true;
    }

    @Override
    public final void onCompleted(GraphUser user, Response response) {
        FacebookShare.currentUser = user;
        if (response.getError() != null) {
            AppNavigator.showToast(FacebookShare.instance, "cannot fetch user info");
        }
        BaseDialogFragment dialog = LoggedInUserDialog.newInstance(FacebookShare.currentUser);
        FragmentManager fragmentManager = share.getSupportFragmentManager();
        dialog.setCancelable(false);
        dialog.setShowsDialog(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, "session_info");
        // Allows state loss because the reply can arrive after the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }
}
