package com.obralin.gameframework.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import app.core.Callback;
import app.core.LayoutIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the page-fan query. An empty result means the user is not yet a fan and passes on to
 * onDone; a match reports to the listener and finishes.
 */
public final class FacebookShare$5$1 implements Request.Callback {
    private FacebookShare$5 owner;

    FacebookShare$5$1(FacebookShare$5 owner0) {
        owner = owner0;
    }

    public static FacebookShare$5 getOwner(FacebookShare$5$1 callback) {
        return callback.owner;
    }

    @Override
    public final void onCompleted(Response response) {
        Callback onDone = new LayoutIds(this);
        String uid = null;
        GraphObject list = response.getGraphObject();
        if (list != null) {
            JSONObject anotherReferenceForList = list.getInnerJSONObject();
            try {
                JSONArray data = anotherReferenceForList.getJSONArray("data");
                // Only the first row is read; the query asks about one page, so one row means the
                // user is a fan.
                if (data.length() > 0) uid = ((JSONObject) data.get(0)).get("page_id").toString();

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (uid == null || uid.equals("")) onDone.onDone();
        else {
            if (FacebookShare.resultListener != null) {
                // When a match is found this is normally null, since a response with rows carries
                // no error.
                FacebookShare.resultListener.onResult(response != null && response.getError() != null ? response.getError().getErrorMessage() : null);
            }
            ((FacebookShare) FacebookShare.instance).finish();
        }
    }
}
