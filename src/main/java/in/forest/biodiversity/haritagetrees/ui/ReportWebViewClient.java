/*
 * A WebViewClient that sends every requested link back into the same WebView.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ReportWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning false also lets the WebView carry on with the navigation itself.
        return false;
    }
}
