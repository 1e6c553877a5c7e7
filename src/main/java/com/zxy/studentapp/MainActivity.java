/*
 * Builds its screen only after X5webviewUtils.startBusiness calls back. The screen is a
 * JavaScript-enabled X5 WebView that shows the bundled index page, with a HybridHandlerPlugin
 * exposed to that page as the hybrid object. Activity results are handed on to that plugin.
 */
package com.zxy.studentapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.veldetra.utils.HybridHandlerPlugin;
import com.zxy.studentapp.common.utils.X5webviewUtils;

public class MainActivity extends Activity {

    private HybridHandlerPlugin hybridHandlerPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback may come on the 6-second fallback thread.
        X5webviewUtils.startBusiness(this, () -> runOnUiThread(() -> {
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            hybridHandlerPlugin = new HybridHandlerPlugin(webView, this);
            webView.addJavascriptInterface(hybridHandlerPlugin, "hybrid");
            setContentView(webView);
            webView.loadUrl("file:///android_asset/index.html");
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The plugin is set only after the startBusiness callback has run; every result, such as
        // the image picker's, goes to it.
        hybridHandlerPlugin.onActivityResult(requestCode, resultCode, data);
    }
}
