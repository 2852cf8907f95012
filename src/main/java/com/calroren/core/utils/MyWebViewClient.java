/*
 * Intercepts WebView navigation: URLs accepted by AndroidUtil.isWmbbScheme go to
 * BaseApplication.AppContext.openUrl and never load in the WebView, and all others get default
 * handling.
 */
package com.calroren.core.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calroren.core.BaseApplication;

public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        if (AndroidUtil.isWmbbScheme(url)) {
            BaseApplication.AppContext.openUrl(url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
