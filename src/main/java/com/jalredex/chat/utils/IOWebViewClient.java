package com.jalredex.chat.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebViewClient: http and https links open in the same WebView; any other scheme (tel:,
 * mailto:, app links) goes to the system, and is dropped when nothing can open it.
 */
public class IOWebViewClient extends WebViewClient {

    private Activity mActivity;
    private WebView mWebView;

    public IOWebViewClient(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) return false;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.d("IOWebViewClient:no app for " + url);
        }
        return true;
    }
}
