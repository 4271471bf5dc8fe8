/*
 * Shows a full-screen dialog whose WebView opens a Facebook page named by an extra on the hosting
 * activity's intent. getInstance hands out one shared instance. The close button cancels the
 * dialog. Cancelling reports an empty string to FacebookShare's listener, if one is set, and then
 * finishes the hosting activity.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obralin.fruitslash.R;
import com.obralin.gameframework.facebook.FacebookShare;

public final class FacebookLikeDialog extends BaseDialogFragment implements View.OnClickListener {
    private static FacebookLikeDialog instance;

    /**
     * Created lazily on first use, and every later call returns that same object.
     */
    public static FacebookLikeDialog getInstance() {
        if (instance == null) {
            instance = new FacebookLikeDialog();
        }
        return instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.dialog_like_page, null);
        rootView.findViewById(R.id.bt_close_dialog_like_page).setOnClickListener(this);
        WebView webView = (WebView) rootView.findViewById(R.id.web_view_dialog_like_page).findViewById(R.id.web_view_dialog_like_page);
        webView.clearView();
        webView.setWebViewClient(new LikeWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // The page path comes from the "app_url_to_like" extra and is appended to the Facebook
        // base address.
        webView.loadUrl("https://www.facebook.com/" + getActivity().getIntent().getStringExtra("app_url_to_like"));
        return rootView;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The listener gets the same empty string on every cancel, whether it came from the close
        // button or the back key.
        if (FacebookShare.resultListener != null) {
            FacebookShare.resultListener.onResult("");
        }
        getActivity().finish();
        super.onCancel(dialog);
    }

    @Override
    public final void onClick(View v) {
        // Only the close button reacts. Cancelling goes through onCancel, so the listener is
        // notified and the activity finishes.
        if (R.id.bt_close_dialog_like_page == v.getId()) {
            dialog.cancel();
        }
    }
}
