/*
 * Decides where each link that the WebView tries to open goes. App-scheme links go to the app's
 * own router, other non-web schemes go to a matching external activity, .apk links go to an
 * external viewer, and the rest load in the same WebView.
 */
package com.calroren.bookteller.ui.web

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.calroren.bookteller.App
import com.calroren.bookteller.utils.AppUtils

class MyWebViewClient(private val mActivity: AppCompatActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        if (AppUtils.isOurScheme(url)) {
            App.instance().openUrl(url)
            return true
        } else if (!url.startsWith("http")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val matches: MutableList<*> = mActivity.packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // If no activity resolves the scheme, the click is dropped without starting anything.
            if (matches.isNotEmpty()) {
                mActivity.startActivity(intent)
            }

            return true
        }

        if (url.contains(".apk")) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            mActivity.startActivity(intent)
        } else {
            webView.loadUrl(url)
        }

        // Always true, so the WebView never navigates on its own and loads happen only through
        // loadUrl above.
        return true
    }
}
