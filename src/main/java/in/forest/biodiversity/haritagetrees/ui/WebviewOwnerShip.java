/*
 * Activity that shows a web portal in a WebView under a custom toolbar title and lets the page's
 * file inputs pick an image through the system chooser. When the page asks for a file, the chrome
 * client stores its callback in filePathCallback and starts the chooser with request code 100.
 * onActivityResult then hands the parsed result to that callback and clears the field, so each
 * request is answered once.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

public class WebviewOwnerShip extends BaseActivity{
    /**
     * Pending page callback; it is non-null only between a file request and its result.
     */
    public ValueCallback<Uri[]> filePathCallback;
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ownership_webview);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_ownership);
        setSupportActionBar(toolbar);
            // The action bar exists here because setSupportActionBar was just called; the built-in
            // title is hidden so the toolbar's own TextView shows the text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView textView_title=(TextView) toolbar.findViewById(R.id.toolbar_title_ownership);
            textView_title.setText("OwnerShip");
        WebView myWebView = findViewById(R.id.ownership_webview);
        // DOM storage and JavaScript are on, content-URI access is allowed, and file-system access
        // is off.
        WebSettings ws = myWebView.getSettings();
        ws.setDomStorageEnabled(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccess(false);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(false);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setPluginState( WebSettings.PluginState.ON );
        myWebView.loadUrl("https://www.portal.example/");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A new request replaces any callback that is still pending.
                WebviewOwnerShip.this.filePathCallback=filePathCallback;
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Limits the picker to openable content of any image type.
                contentSelectionIntent.setType("image/*");

                Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Image Chooser");
                startActivityForResult(chooserIntent, 100);
                // Returning true tells the WebView that the app will deliver the result through
                // the stored callback.
                return true;
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Results for other request codes are ignored, and so is a result with no pending
            // callback.
            if (filePathCallback == null) return;
            // parseResult turns the result code and Intent into a Uri array, or null when the user
            // cancels; the page receives either one.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Clearing the field means a later result cannot be sent to a callback that has
            // already been answered.
            filePathCallback = null;
        }
    }

}
