package app.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link that is followed inside the dialog's WebView, by loading it there and reporting
 * it handled.
 */
final class LikeWebViewClient extends WebViewClient {
    private FacebookLikeDialog dialog;

    LikeWebViewClient(FacebookLikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
