/*
 * Runs one Facebook Graph operation for the game inside a short-lived full-screen activity, picked
 * by the Action in the launching intent's "action" extra. onCreate checks connectivity, then
 * reuses an open active session, restores a saved access token (on Blackberry devices or where the
 * Facebook app is absent), or opens a new publish session. Session changes arrive in call, which
 * may save the token and then hands the pending action to performAction. Each action sends Graph
 * requests or shows a web dialog, and its callback finishes the activity, usually through
 * showResult, which can report to the static resultListener. The static instance, intent,
 * pendingAction and currentUser fields are shared by the activity, its anonymous callbacks and the
 * nested classes.
 */
package com.obralin.gameframework.facebook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.obralin.fruitslash.R;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.core.AndroidGraphicsHandler;
import app.core.AppNavigator;
import app.core.BaseDialogFragment;
import app.core.Callback;
import app.core.FacebookLikeDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import app.core.JsonUtils;
import app.core.LayoutIds;
import app.core.LoggedInUserDialog;
import app.core.NamePair;
import core.ScoreEntry;
import app.core.AccessTokenData;
import app.core.StringCallback;
import app.core.UserNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check for fragments without a public no-argument constructor; ResultDialog,
 * declared inside showResult, only has a constructor taking the activity.
 */
@SuppressLint("ValidFragment")
public final class FacebookShare extends FragmentActivity implements Session.StatusCallback {

    /**
     * Set in onCreate and onResume to the live activity; static methods and the nested callbacks
     * reach the activity only through this field.
     */
    static FacebookShare instance;
    /**
     * Receives the result string from showResult and PageFanCallback: null after a successful
     * post, otherwise an error message.
     */
    public static StringCallback resultListener;
    // List of additional write permissions being requested
    private static final List<String> publishPermissions = Arrays.asList("publish_actions", "publish_stream");
    /**
     * Overwritten by both user callbacks with whatever user the me request returned, even when the
     * response carries an error.
     */
    static GraphUser currentUser;
    /**
     * Launching intent kept statically so actions can read extras such as message, page_name,
     * app_id and show_Notifications after onCreate returns.
     */
    private static Intent intent;
    /**
     * Action still to run once the session is open and permissions are granted; performAction sets
     * it to NONE before dispatching, and an action lacking a permission puts itself back so the
     * next opened-state callback retries it.
     */
    public static FacebookShare.Action pendingAction = FacebookShare.Action.NONE;
    public boolean running;
    /**
     * Together with pageId, filled on the worker thread in fetchGraphIds and read by PageFanQuery
     * to build its query; once set, later like actions in the same activity reuse them.
     */
    String userId;
    String pageId;
    /**
     * Set by openSession so that the next successful opened-state callback writes the token to the
     * "facebook_access_token" file once.
     */
    private boolean shouldSaveToken;
    /**
     * Shared by both retry loops in fetchGraphIds and reset before each of them.
     */
    private int retryCount = 0;
    /**
     * Cleared only when onCreate finds no connection, so that error is shown but not passed to
     * resultListener.
     */
    private boolean notifyResult = true;

    /**
     * Toggles the like dialog: a fragment already added under "like_on_facebook" is removed,
     * otherwise a new one is added. Needs instance to point at a created activity.
     */
    public static void showLikeDialog() {
        FragmentActivity activity = instance;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FacebookLikeDialog dialog = (FacebookLikeDialog) fragmentManager.findFragmentByTag("like_on_facebook");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (dialog != null) {
            transaction.remove(dialog);
        } else {
            transaction.add(FacebookLikeDialog.getInstance(), "like_on_facebook");
        }
        transaction.commit();
    }

    public static void setResultListener(StringCallback listener) {
        resultListener = null;
        resultListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(getRequestedOrientation());
        super.onCreate(savedInstanceState);
        // Must come before setContentView further down; the window feature cannot be requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full screen plus keep-screen-on, applied by writing the modified attributes back to the
        // window.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(lp);
        intent = getIntent();
        // After recreation the action comes back from the name saved in onSaveInstanceState; on
        // first launch the intent must carry extras holding an Action under "action", or the cast
        // or getExtras call fails outside the try block.
        if (savedInstanceState != null) {
            pendingAction = Action.valueOf(savedInstanceState.getString("action"));
        } else {
            pendingAction = (Action) intent.getExtras().get("action");
        }
        // Offline start stops here, before the progress layout or any session work; showResult
        // still shows the dialog or finishes.
        if (!AppNavigator.isOnline(this)) {
            notifyResult = false;
            showResult("Error", "Not connected to Internet", "Not connected to Internet");
            return;
        }
        // Provides progress_bar_text, which performAction updates for the read, invite and
        // user-info actions.
        setContentView(LayoutIds.progress_bar_layout);
        Session session;
        try {
            session = Session.getActiveSession();
            // Token saved earlier by call() under the same file name; it is only used on the
            // branch below.
            AccessTokenData storedToken = (AccessTokenData) JsonUtils.FileStore.read(instance, "facebook_access_token");
            // Without the native app (or on Blackberry) the saved token is reused to avoid a new
            // login; with the app installed, login always goes through openSession.
            if (Build.BRAND.equalsIgnoreCase("Blackberry") || !isFacebookInstalled()) {
                if (session == null || !session.isOpened()) {
                    // Reused only while its expiry lies in the future, e.g. a token expiring
                    // tomorrow is restored, one that expired an hour ago triggers openSession
                    // instead.
                    if (storedToken != null && storedToken.expires.after(Calendar.getInstance().getTime())) {
                        AccessToken token = AccessToken.createFromExistingAccessToken(
                                storedToken.token, storedToken.expires, storedToken.lastRefresh, storedToken.source, storedToken.permissions);
                        // Session state changes from this open reach call() because this activity
                        // is the status callback.
                        Session.openActiveSessionWithAccessToken(instance, token, this);
                    } else {
                        openSession();
                    }
                } else {
                    // With notifications on, a posting action first shows the logged-in user's
                    // dialog through fetchCurrentUser rather than starting here.
                    if (intent.getBooleanExtra("show_Notifications", true) &&
                            (pendingAction == Action.POST_FEED || pendingAction == Action.POST_PHOTO || pendingAction == Action.POST_STATUS)) {
                        fetchCurrentUser();
                    } else {
                        startAction(pendingAction);
                    }
                }
            } else {
                if (session == null || !session.isOpened()) {
                    openSession();
                } else {
                    startAction(pendingAction);
                }
            }
        } catch (Exception ex) {
            // Any failure in the setup above ends in an error result whose text is the exception
            // message, which may be null.
            showResult("Error", ex.getMessage(), ex.getMessage());
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    public final void finish() {
        running = false;
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        Session session = Session.getActiveSession();
        // Forwards login and permission results to the session; without this, SSO and permission
        // requests never reach call().
        session.onActivityResult(this, requestCode, resultCode, results);
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored for every action except the two like actions, so posts and reads in
        // progress cannot be left by pressing back.
        if (pendingAction == Action.LIKE_APP || pendingAction == Action.LIKE_PAGE) {
            super.onBackPressed();
        }
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        // On Blackberry or without the native app, a session still holding only a loaded token
        // first shows the user dialog for posting actions, matching the branch in onCreate.
        if ((Build.BRAND.equalsIgnoreCase("Blackberry") || !isFacebookInstalled())
                && session.getState() == SessionState.CREATED_TOKEN_LOADED) {
            if ((pendingAction == Action.POST_FEED || pendingAction == Action.POST_PHOTO || pendingAction == Action.POST_STATUS)
                    && intent.getBooleanExtra("show_Notifications", true)) {
                fetchCurrentUser();
                return;
            }
        }
        // Reached for opened states without an error; token saving happens before the action so a
        // later launch can restore it.
        if (session.isOpened() && exception == null) {
            if (shouldSaveToken) {
                // Records now as the last refresh time and marks the source as the native
                // application.
                AccessTokenData storedToken = new AccessTokenData(session.getAccessToken(), session.getExpirationDate(),
                        Calendar.getInstance().getTime(), session.getPermissions(), AccessTokenSource.FACEBOOK_APPLICATION_NATIVE);
                OutputStream fos = null;
                ObjectOutputStream os = null;
                try {
                    // Each save replaces the earlier token file.
                    fos = instance.openFileOutput("facebook_access_token", MODE_PRIVATE);
                    os = new ObjectOutputStream(fos);
                    os.writeObject(storedToken);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The object stream is flushed and closed before the file stream; close
                    // failures are only logged.
                    if (os != null) {
                        try {
                            os.flush();
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared so later opened-state callbacks, such as after a permission grant, do
                // not rewrite the file.
                shouldSaveToken = false;
            }
            // Runs on every opened-state callback without an error (a declined permission ends in
            // the error below); because pendingAction is cleared first, later callbacks with NONE
            // do nothing.
            performAction();
        } else if ((pendingAction != Action.NONE && exception != null) || (state == SessionState.CLOSED_LOGIN_FAILED)) {
            // Covers a pending action whose session reported an exception, or a failed login;
            // pendingAction is then cleared so no later callback retries it.
            showResult("Error", "Permission Not Granted", exception.getMessage());
            pendingAction = Action.NONE;
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("FacebookShare.onSaveInstanceState()");
        // Stored by name so onCreate can rebuild it with Action.valueOf.
        outState.putString("action", pendingAction.name());

    }

    private void performAction() {
        // Text view from the progress layout set in onCreate; only some cases below write to it.
        TextView progressTextBar = (TextView) findViewById(R.id.progress_bar_text);
        String appUrlToLike;
        new StringBuilder().append(pendingAction).append(" Started");
        // Copying then clearing lets a post method that lacks permission set pendingAction back to
        // itself, so call() runs it again after the grant.
        FacebookShare.Action currentAction = pendingAction;
        pendingAction = Action.NONE;
        switch (currentAction) {
            case POST_PHOTO:
                postPhoto();
                break;
            case POST_STATUS:
                postStatus();
                break;
            case POST_SCORE:
                postScore();
                break;
            case POST_ON_PAGE:
                postToPage();
                break;
            case POST_FEED:
                postFeed();
                break;
            case READ_SCORE:
                progressTextBar.setText("Fetching Score");
                readScore();
                break;
            case READ_ALL_SCORE:
                progressTextBar.setText("Fetching Score");
                readAllScores();
                break;
            case LIKE_PAGE:
            case LIKE_APP:
                // The page or app URL from the extras is resolved to a Graph id on a worker thread
                // before the fan check.
                appUrlToLike = intent.getStringExtra("app_url_to_like");
                fetchGraphIds(appUrlToLike);
                break;
            case INVITE_FRIENDS:
                progressTextBar.setText("Process Friend Selection Request");
                showRequestsDialog();
                break;
            case FETCH_USER_INFO:
                progressTextBar.setText("Fetching User Info");
                Session session = Session.getActiveSession();
                // The callback stores the user and finishes; without an active session nothing is
                // sent and the activity stays open.
                if (session != null) {
                    Request request = Request.newMeRequest(session, new UserInfoCallback(this));
                    request.executeAsync();
                }
                break;
        }
    }

    /**
     * Resolves the user's and the page's Graph ids on a new thread, since fetchId blocks on
     * executeAndWait; returns false at once and the outcome arrives later through checkPageStatus
     * or an error result.
     */
    private boolean fetchGraphIds(final String appUrlToLike) {
        final Request requestForUserId = Request.newGraphPathRequest(Session.getActiveSession(), "me", null);
        final Request requestForPageId = Request.newGraphPathRequest(Session.getActiveSession(), appUrlToLike, null);
        Runnable graphIdRetriever = new Runnable() {
            @Override
            public final void run() {
                // Each id is requested again while it is missing, up to five attempts
                retryCount = 0;
                // retryCount++ < 5 holds for counts 0 to 4, so each id gets at most five attempts;
                // an id already set from an earlier run skips its loop entirely.
                while ((userId == null || userId.equals("")) && retryCount++ < 5) {
                    userId = fetchId(requestForUserId);
                }
                retryCount = 0;
                while ((pageId == null || pageId.equals("")) && retryCount++ < 5) {
                    pageId = fetchId(requestForPageId);
                }
                // Both ids are needed for the page-fan query; if either is still null or empty
                // after its attempts, a network error is reported instead.
                if (userId != null && !userId.equals("") && pageId != null && !pageId.equals("")) {
                    checkPageStatus();
                    return;
                }
                showResult("Error", "Error in Network Connection", "Error in Network Connection");
            }
        };
        new Thread(graphIdRetriever).start();
        return false;
    }

    /**
     * Runs the request synchronously and returns its "id" property, or null when there is no
     * response or no graph object.
     */
    private static String fetchId(Request request) {
        Response response = request.executeAndWait();
        if (response != null) {
            GraphObject graphObject = response.getGraphObject();
            if (graphObject != null) {
                return (String) graphObject.getProperty("id");
            }
        }
        return null;
    }

    private void checkPageStatus() {
        // Moves the page-fan query from the worker thread back onto the main thread.
        runOnUiThread(new PageFanQuery(this));
    }

    private void showRequestsDialog() {
        // The intent's extras become the dialog's parameters; completion finishes the activity
        // whether the user sent, cancelled or hit an error.
        WebDialog dialog = new WebDialog.RequestsDialogBuilder(instance, Session.getActiveSession(), intent.getExtras()).build();
        dialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public final void onComplete(Bundle values, FacebookException error) {
                instance.finish();
            }
        });
        dialog.show();
    }

    private void postStatus() {
        // Without publish_actions, hasPermissions has already requested it; the action is stored
        // so the opened-state callback after the grant posts it.
        if (hasPermissions("publish_actions")) {
            Request request = Request.newStatusUpdateRequest(
                    Session.getActiveSession(),
                    intent.getStringExtra("message"),
                    new Request.Callback() {
                        private FacebookShare client;
                        private String errorMessage;

                        {
                            client = FacebookShare.this;
                        }

                        @Override
                        public final void onCompleted(Response response) {
                            String message = null;
                            if (response.getError() == null) {
                                // Success passes the null message as the result, so resultListener
                                // gets null; failure passes the Graph error message as both dialog
                                // text and result.
                                client.showResult(client.getString(AndroidGraphicsHandler.success), "Status Successfully Changed", message);
                            } else {
                                client.showResult(client.getString(AndroidGraphicsHandler.error), errorMessage = response.getError().getErrorMessage(), errorMessage);
                            }
                        }
                    });
            request.executeAsync();
        } else {
            pendingAction = Action.POST_STATUS;
        }
    }

    private void postPhoto() {
        if (hasPermissions("publish_actions")) {
            // The whole extras bundle, including the action entry, is sent as the request
            // parameters to me/photos.
            Request request = new Request(Session.getActiveSession(), "me/photos", intent.getExtras(), HttpMethod.POST,
                    new Request.Callback() {
                        private FacebookShare client;
                        private String errorMessage;

                        {
                            client = FacebookShare.this;
                        }

                        @Override
                        public final void onCompleted(Response response) {
                            String message = null;
                            if (response.getError() == null) {
                                client.showResult(client.getString(AndroidGraphicsHandler.success), "Photo Successfully Posted To Timeline", message);
                            } else {
                                client.showResult(client.getString(AndroidGraphicsHandler.error), errorMessage = response.getError().getErrorMessage(), errorMessage);
                            }
                        }
                    });
            request.executeAsync();
        } else {
            pendingAction = Action.POST_PHOTO;
        }
    }

    private void postScore() {
        if (hasPermissions("publish_actions")) {
            Request request = new Request(Session.getActiveSession(), "me/scores", intent.getExtras(), HttpMethod.POST,
                    new Request.Callback() {
                        private FacebookShare client;
                        private String errorMessage;

                        {
                            client = FacebookShare.this;
                        }

                        @Override
                        public final void onCompleted(Response response) {
                            String message = null;
                            if (response.getError() == null) {
                                client.showResult(client.getString(AndroidGraphicsHandler.success), "Score Successfully Posted To Timeline", message);
                            } else {
                                client.showResult(client.getString(AndroidGraphicsHandler.error), errorMessage = response.getError().getErrorMessage(), errorMessage);
                            }
                        }
                    });
            // Sent as a one-request batch; the callback handles success and failure the same way
            // as the other posts.
            Request.executeBatchAsync(request);
        } else {
            pendingAction = Action.POST_SCORE;
        }
    }

    private void postToPage() {
        // Page posts need both publish permissions; if either is missing, both are requested.
        if (hasPermissions("publish_actions", "publish_stream")) {
            String pageName = intent.getStringExtra("page_name");
            intent.getExtras().putString("access_token", Session.getActiveSession().getAccessToken());
            // Path is the page name plus "/feed/", e.g. page_name "123" gives "123/feed/"; a
            // missing extra gives "null/feed/" through String.valueOf.
            Request request = new Request(Session.getActiveSession(), new StringBuilder(String.valueOf(pageName)).append("/feed/").toString(),
                    intent.getExtras(), HttpMethod.POST, new Request.Callback() {
                        private FacebookShare client;
                        private String errorMessage;

                        {
                            client = FacebookShare.this;
                        }

                        @Override
                        public final void onCompleted(Response response) {
                            String message = null;
                            if (response.getError() == null) {
                                client.showResult(client.getString(AndroidGraphicsHandler.success), "Successfully Posted To Timeline", message);
                            } else {
                                client.showResult(client.getString(AndroidGraphicsHandler.error), errorMessage = response.getError().getErrorMessage(), errorMessage);
                            }
                        }
                    });
            request.executeAsync();
        } else {
            pendingAction = Action.POST_ON_PAGE;
        }
    }

    private void postFeed() {
        // The extras bundle is posted to me/feed as the feed item's parameters.
        if (hasPermissions("publish_actions")) {
            Request request = new Request(Session.getActiveSession(), "me/feed", intent.getExtras(),
                    HttpMethod.POST, new Request.Callback() {
                        private FacebookShare client;
                        private String errorMessage;

                        {
                            client = FacebookShare.this;
                        }

                        @Override
                        public final void onCompleted(Response response) {
                            String message = null;
                            if (response.getError() == null) {
                                client.showResult(client.getString(AndroidGraphicsHandler.success), "Feed Successfully Posted To Timeline", message);
                            } else {
                                client.showResult(client.getString(AndroidGraphicsHandler.error), errorMessage = response.getError().getErrorMessage(), errorMessage);
                            }
                        }
                    });
            request.executeAsync();
        } else {
            pendingAction = Action.POST_FEED;
        }
    }

    private void readScore() {
        // Only scores across all apps need user_games_activity; the extra defaults to false, which
        // skips the check.
        if (intent.getBooleanExtra("for_all_apps", false)) {
            if (!hasPermissions("user_games_activity")) {
                pendingAction = Action.READ_SCORE;
                return;
            }
        }
        Request request = new Request(Session.getActiveSession(), "me/scores", null, HttpMethod.GET,
                new Request.Callback() {
                    private FacebookShare client;

                    {
                        client = FacebookShare.this;
                    }

                    @Override
                    public final void onCompleted(Response response) {
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                            client.showResult("Error", error.getErrorMessage(), error.getErrorMessage());
                        } else {
                            // Success parses the scores and finishes directly, without showResult,
                            // so no dialog is shown and resultListener is not called.
                            parseScores(response.getGraphObject().getInnerJSONObject());
                            instance.finish();
                        }
                    }
                });
        Request.executeBatchAsync(request);
    }

    private void readAllScores() {
        String appId = intent.getStringExtra("app_id");
        // Reads the scores of the app given by the app_id extra, e.g. "42" gives the path
        // "42/scores".
        Request request = new Request(Session.getActiveSession(), new StringBuilder(String.valueOf(appId)).append("/scores").toString(), null, HttpMethod.GET,
                new Request.Callback() {
                    private FacebookShare client;

                    {
                        client = FacebookShare.this;
                    }

                    @Override
                    public final void onCompleted(Response response) {
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                            client.showResult("Error", error.getErrorMessage(), error.getErrorMessage());
                        } else {
                            parseScores(response.getGraphObject().getInnerJSONObject());
                            instance.finish();
                        }
                    }
                });
        Request.executeBatchAsync(request);
    }

    /**
     * Builds one ScoreEntry per element of the "data" array, with the score read as a string; an
     * empty array gives an empty list, and any JSONException, such as a missing "data" array,
     * makes the whole result null.
     */
    private static ArrayList parseScores(JSONObject jsonObj) {
        ArrayList scoreList = null;
        try {
            scoreList = new ArrayList();
            JSONArray array = jsonObj.getJSONArray("data");
            JSONObject object = null;
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                ScoreEntry scoreEntry = new ScoreEntry();
                JSONObject jsonObject = object.optJSONObject("user");
                UserNode userParam = null;
                // optJSONObject yields null for a missing or non-object "user", so the entry keeps
                // a null user rather than an empty one.
                if (jsonObject instanceof JSONObject) {
                    userParam = new UserNode();
                    userParam.name = jsonObject.optString("name");
                    userParam.userId = jsonObject.optString("id");
                }
                scoreEntry.user = userParam;
                scoreEntry.score = object.optString("score");
                JSONObject jsonAppObject = object.optJSONObject("application");
                NamePair appParam = null;
                // The application id is stored in the pair's value field; missing fields inside
                // the object become empty strings through optString.
                if (jsonAppObject instanceof JSONObject) {
                    appParam = new NamePair();
                    appParam.name = jsonAppObject.optString("name");
                    appParam.value = jsonAppObject.optString("id");
                }
                scoreEntry.application = appParam;
                scoreList.add(scoreEntry);
            }
        } catch (JSONException e) {
            Log.d("Json", new StringBuilder("Exception occured ").append(e).toString());
            return null;
        }
        return scoreList;
    }

    /**
     * Returns true only when every listed permission is granted; otherwise it requests all listed
     * ones, granted or not, as publish permissions and returns false. E.g. ("publish_actions",
     * "publish_stream") with only publish_actions granted counts 1, which is below 2, so both are
     * requested.
     */
    private boolean hasPermissions(String... permissions) {
        int actualCount = 0;
        Session activeSession = Session.getActiveSession();
        for (String requestedPermission : permissions) {
            if (activeSession.getPermissions().contains(requestedPermission)) {
                actualCount++;
            }
        }
        if (actualCount >= permissions.length) {
            return true;
        }
        Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(this, Arrays.asList(permissions)));
        return false;
    }

    /**
     * Runs the action at once when publish_actions is granted; otherwise requests it and leaves
     * the action pending for call(). With no active session nothing happens and pendingAction
     * keeps its old value.
     */
    public final void startAction(Action newAction) {
        Session session = Session.getActiveSession();
        if (session != null) {
            pendingAction = newAction;
            if (session.getPermissions().contains("publish_actions")) {
                performAction();
                return;
            }
            Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(this,
                    Arrays.asList(new String[]{"publish_actions"})));
        }
    }

    /**
     * Reuses an existing session unless it is missing, failed or closed, then opens it for
     * publishing with publish_actions and publish_stream, visible to everyone, using single
     * sign-on with a fallback.
     */
    public final void openSession() {
        Session session = Session.getActiveSession();
        // Set before opening so the opened-state callback saves the new token.
        shouldSaveToken = true;
        if (session == null
                || (session.getState() == SessionState.CLOSED_LOGIN_FAILED)
                || (session.getState() == SessionState.CLOSED)) {
            session = new Session.Builder(instance).build();
            Session.setActiveSession(session);
        }
        Session.OpenRequest loginRequest = new Session.OpenRequest(this);
        loginRequest.setDefaultAudience(SessionDefaultAudience.EVERYONE);
        loginRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
        loginRequest.setPermissions(publishPermissions);
        // Registered before the open call so every state change from this login reaches call().
        session.addCallback(this);
        session.openForPublish(loginRequest);
        // On these devices a session still holding only a loaded token shows the user dialog here
        // as well.
        if (Build.BRAND.equalsIgnoreCase("Blackberry") || !isFacebookInstalled()) {
            if (session.getState() == SessionState.CREATED_TOKEN_LOADED) {
                fetchCurrentUser();
            }
        }
    }

    /**
     * Sends a me request whose callback shows the logged-in user dialog; does nothing without an
     * active session.
     */
    private void fetchCurrentUser() {
        Session session = Session.getActiveSession();
        if (session == null) {
            return;
        }
        Request request = Request.newMeRequest(session, new LoggedInUserCallback(this));
        Request.executeBatchAsync(request);
    }

    /**
     * The title and message fill the dialog; result is what resultListener receives.
     */
    private void showResult(final String title, final String message, final String result) {
        // With the native app installed, the session and its token are cleared after each result,
        // so the next launch logs in again; on Blackberry or without the app the session is kept
        // and the saved token file stays usable.
        if (!Build.BRAND.equalsIgnoreCase("Blackberry") && isFacebookInstalled()) {
            Session activeSession = Session.getActiveSession();
            if (activeSession != null) {
                activeSession.closeAndClearTokenInformation();
            }
            Session.setActiveSession(null);
        }
        // With notifications on, the listener is told and the activity finishes only when OK is
        // pressed; otherwise both happen at once.
        if (intent.getBooleanExtra("show_Notifications", true)) {
            FragmentTransaction transaction = instance.getSupportFragmentManager().beginTransaction();
            // Local fragment capturing title, message and result; it keeps the activity so the
            // click handler can read notifyResult.
            final class ResultDialog extends BaseDialogFragment {

                private FacebookShare client;

                ResultDialog(FacebookShare share) {
                    client = share;
                }

                @Override
                public final Dialog onCreateDialog() {
                    return new AlertDialog.Builder(instance).setTitle(title).setMessage(message).setPositiveButton(AndroidGraphicsHandler.ok, new DialogInterface.OnClickListener() {
                        private ResultDialog dialog;

                        {
                            dialog = ResultDialog.this;
                        }

                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (resultListener != null && dialog.client.notifyResult) {
                                resultListener.onResult(result);
                            }
                            instance.finish();
                        }
                    }).create();
                }
            }
            transaction.add(new ResultDialog(this), "Result_Dialog");
            transaction.commit();
        } else {
            if (resultListener != null && notifyResult) {
                resultListener.onResult(result);
            }
            instance.finish();
        }
    }

    /**
     * Detects the native Facebook app by its package name; a missing package throws
     * NameNotFoundException, which maps to false.
     */
    private boolean isFacebookInstalled() {
        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * NONE means nothing is pending. Values travel in the intent as a Serializable extra and in
     * saved state by name.
     */
    public static enum Action {

        NONE, POST_PHOTO, POST_FEED, POST_STATUS,
        POST_SCORE, POST_ON_PAGE, READ_SCORE, READ_ALL_SCORE,
        INVITE_FRIENDS, LIKE_PAGE, FETCH_USER_INFO, LIKE_APP
    }

    /**
     * Stores the fetched user and shows LoggedInUserDialog as a non-cancelable dialog; an error
     * only adds a toast, and the dialog is shown anyway.
     */
    static final class LoggedInUserCallback implements Request.GraphUserCallback {
        private FacebookShare share;

        LoggedInUserCallback(FacebookShare s) {
            share = s;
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
            // Allows the commit after the activity's state has been saved, since this network
            // callback can arrive at any time.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Stores the fetched user and finishes without calling resultListener; an error only shows a
     * toast first.
     */
    static final class UserInfoCallback implements Request.GraphUserCallback {
        private FacebookShare share;

        UserInfoCallback(FacebookShare s) {
            share = s;
        }

        @Override
        public final void onCompleted(GraphUser user, Response response) {
            FacebookShare.currentUser = user;
            if (response.getError() != null) {
                AppNavigator.showToast(FacebookShare.instance, "cannot fetch user info");
            }
            FacebookShare.instance.finish();
        }
    }

    /**
     * Asks the FQL endpoint whether the user is a fan of the page, e.g. userId "10" and pageId
     * "20" give "SELECT page_id FROM page_fan WHERE uid=10 AND page_id=20"; the answer is handled
     * in PageFanCallback.
     */
    public static final class PageFanQuery implements Runnable {
        @Override
        public final void run() {
            String query = "SELECT page_id FROM page_fan WHERE uid=" + share.userId + " AND page_id=" + share.pageId;
            Bundle bundle = new Bundle();
            bundle.putString("q", query);
            Session activeSession = Session.getActiveSession();
            new Request(activeSession, "/fql", bundle,
                    HttpMethod.GET, new PageFanCallback(this)).executeAsync();
        }

        private FacebookShare share;

        PageFanQuery(FacebookShare s) {
            share = s;
        }
    }

    /**
     * Reads the first row's page_id: no row means the user is not yet a fan and the LayoutIds
     * callback runs; a row means the user already is, so the listener is told and the activity
     * finishes.
     */
    public static final class PageFanCallback implements Request.Callback {
        private PageFanQuery owner;

        PageFanCallback(PageFanQuery owner) {
            this.owner = owner;
        }

        /**
         * Gives access to the query that created the callback, since the owner field is private.
         */
        public static PageFanQuery getOwner(PageFanCallback callback) {
            return callback.owner;
        }

        @Override
        public final void onCompleted(Response response) {
            Callback onDone = new LayoutIds(this);
            String uid = null;
            GraphObject list = response.getGraphObject();
            if (list != null) {
                JSONObject json = list.getInnerJSONObject();
                try {
                    JSONArray data = json.getJSONArray("data");
                    // Only the first row matters because the query filters on a single page id.
                    if (data.length() > 0) uid = ((JSONObject) data.get(0)).get("page_id").toString();

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            if (uid == null || uid.equals("")) onDone.onDone();
            else {
                if (FacebookShare.resultListener != null) {
                    // Passes the response's error message if it has one, otherwise null.
                    FacebookShare.resultListener.onResult(response != null && response.getError() != null ? response.getError().getErrorMessage() : null);
                }
                FacebookShare.instance.finish();
            }
        }
    }
}
