/*
 * Activity that opens the inspection report page in a WebView with JavaScript on and file access
 * off. Link clicks go through ReportWebViewClient so they stay in this view.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.os.Bundle;
import android.webkit.WebView;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

public class WebviewReport extends BaseActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_webview);
        WebView webView = (WebView) findViewById(R.id.help_webview);
        // The client is set before loadUrl, so navigations from the very first page already go
        // through it.
        webView.setWebViewClient(new ReportWebViewClient());

        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://reports.portal.example/PPInspection.aspx");
    }

}
