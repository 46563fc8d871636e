/*
 * Shows one web page, given by the "url" extra, in a full-screen WebView built in code.
 */
package com.quaviro.androidlibs.webview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
    private static final String TAG = "WebViewActivity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an activity, because Android will
     * not start an activity outside a task otherwise.
     */
    public static void actionStart(Context context, String url, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript is off by default in a WebView, and pages that need scripts only work after
        // this is set.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links clicked in the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or empty extra leaves the blank WebView on screen rather than finishing the
        // activity.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no url to show");
            return;
        }
        webView.loadUrl(url);
    }
}
