/*
 * Shows a plain X5 WebView of the bundled index page; unlike MainActivity, it enables no
 * JavaScript and registers no bridge.
 */
package com.zxy.studentapp.business.web;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/index.html");
    }
}
