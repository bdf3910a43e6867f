/*
 * Shows one full-screen WebView with JavaScript enabled, and loads a fixed address into it as soon
 * as the activity is created.
 */
package com.velrator.bscjhnjl;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity {
    private final String WebUrl = "https://app.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // WebView leaves JavaScript off by default, so scripted pages would not run without this.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());   //页面在应用内打开
        setContentView(webView);
        webView.loadUrl(WebUrl);
    }
}
