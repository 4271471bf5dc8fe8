package com.obralin.gameframework.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

public final class FacebookShare$5 implements Runnable {
    @Override
    public final void run() {
        // Asks whether this user is a fan of this page; the ids are joined into the query unquoted
        // and must both be set.
        String query = "SELECT page_id FROM page_fan WHERE uid=" + share.userId + " AND page_id=" + share.pageId;
        Bundle bundle = new Bundle();
        bundle.putString("q", query);
        Session activeSession = Session.getActiveSession();
        new Request(activeSession, "/fql", bundle,
                HttpMethod.GET, new FacebookShare$5$1(this)).executeAsync();
    }

    private FacebookShare share;

    FacebookShare$5(FacebookShare tef) {
        share = tef;
    }
}
