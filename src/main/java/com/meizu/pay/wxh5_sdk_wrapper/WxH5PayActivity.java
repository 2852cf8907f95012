/*
 * Drives a payment page in a hidden WebView and hands the flow to an external app, reporting the
 * outcome once through the MzThirdPartyPayResponse passed in the start intent. init reads the url,
 * referer and response extras, then start loads the page with a Referer header, or on 4.4.x
 * releases fetches the HTML in HtmlLoadRequestTask and loads it as data. When the page navigates
 * to a weixin: URL, that URL is launched with an ACTION_VIEW intent, and returning to this
 * activity reports success. Errors and timeouts report failure, and back presses report a cancel.
 * mResponse is cleared after the first report, so later paths only log.
 */
package com.meizu.pay.wxh5_sdk_wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meizu.flyme.indpay.process.R;
import com.meizu.pay_base_channel.IPayChannelLoading;
import com.meizu.pay_base_channel.PayChannelLoger;
import com.meizu.pay_base_channel.PayChannelManager;

import java.lang.ref.WeakReference;

public class WxH5PayActivity extends Activity {
    public static final String TAG = "WxH5PayActivity";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_REFERER = "referer";
    public static final String EXTRA_RESPONSE = "response";

    public UrlLoadTimeoutChecker mUrlLoadTimeoutChecker;
    public IPayChannelLoading mLoadingView;

    /**
     * Set only from the result of startWxActivity; once true, the next onResume counts as success
     * and the loading tip is no longer shown.
     */
    public boolean mWxActivityStarted = false;
    /**
     * Set by a back press so that a later weixin: navigation or loading timeout does nothing after
     * the user has left.
     */
    public boolean mBackCancel = false;

    public WebView mWebView;
    public MzThirdPartyPayResponse mResponse;
    public String mUrl;
    public String mReferer;
    public AsyncTask<Void, Void, String> mRequestTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayChannelLoger.w(TAG, "wx h5 activity onCreate");
        init();
    }

    @Override
    public void onResume() {
        PayChannelLoger.trace(TAG, "onResume");
        super.onResume();

        // The first onResume after onCreate sees false here; only a return from the launched app
        // reaches notifySuccess.
        if (mWxActivityStarted) {
            PayChannelLoger.w("resume after WxActivityStarted");
            notifySuccess();
        }
    }

    @Override
    public void onPause() {
        PayChannelLoger.trace(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        PayChannelLoger.w(TAG, "wx h5 activity onDestroy");

        hideLoading();

        super.onDestroy();
        // Any path that has not reported yet ends as a cancel here: code RESULT_CANCELED with a
        // null description, which WeakRefResponse turns into notifyCanceled rather than
        // notifyError.
        if (mResponse != null) {
            mResponse.onError(Activity.RESULT_CANCELED, null);
            mResponse = null;
        }
        // Cancelling the fetch keeps onPostExecute from loading into this finished activity's
        // WebView, and cancelling the checker stops its callbacks after destruction.
        if (null != mRequestTask && !mRequestTask.isCancelled()) {
            mRequestTask.cancel(true);
        }
        cancelTimeoutChecker();
    }

    @Override
    public void onBackPressed() {
        PayChannelLoger.trace(TAG, "onBackPressed");
        // finish leads to onDestroy, which reports the cancel.
        mBackCancel = true;
        finish();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(EXTRA_URL);
            mReferer = intent.getStringExtra(EXTRA_REFERER);
            mResponse = intent.getParcelableExtra(EXTRA_RESPONSE);
        }
        // All three extras are required; otherwise finish runs before any view or loading dialog
        // exists, and onDestroy still reports a cancel if a response did arrive.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mReferer)
                || mResponse == null) {
            finish();
            return;
        }

        setContentView(setupWebView());

        // Created before start so the timeout callback has a dialog to show; the user cannot
        // dismiss it.
        mLoadingView = PayChannelManager.getPayLoadingBuilderInstance().instancePayChannelLoading(this);
        mLoadingView.setCancelable(false);

        start();
    }

    private WebView setupWebView() {
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // The page is never shown; it is loaded only so its navigation to a weixin: URL can be
        // caught in shouldOverrideUrlLoading.
        mWebView.setVisibility(View.GONE);

        mWebView.setWebViewClient(mWebChromeClient);

        return mWebView;
    }

    private void start() {
        PayChannelLoger.trace(TAG, "start load wx url");
        if (isSpecialOsVersion()) {
            // On 4.4.x the page HTML is fetched manually and then loaded as data
            mRequestTask = new HtmlLoadRequestTask(mWebView, mUrl, mReferer);
            mRequestTask.execute();
        } else {
            mWebView.loadUrl(mUrl, WxH5Util.getExtraHeaders(mReferer));
        }
        // Started after both load paths, so it also covers the background HTML fetch.
        startTimeoutChecker();
    }

    private boolean isSpecialOsVersion() {
        String version = Build.VERSION.RELEASE;
        // Example: a release of "4.4.2" takes the manual fetch path, while "4.4" or "5.0" load the
        // URL directly.
        if (!TextUtils.isEmpty(version) && version.startsWith("4.4.")) {
            PayChannelLoger.e("special android version:" + version);
            return true;
        }
        return false;
    }

    private void startTimeoutChecker() {
        mUrlLoadTimeoutChecker = new UrlLoadTimeoutChecker(new UrlLoadTimeoutChecker.ITimeoutListener() {
            @Override
            public void onLoadingTimeout() {
                if (!mWxActivityStarted && !mBackCancel) {
                    startLoading();
                }
            }

            @Override
            public void onTimeout() {
                notifyError(getString(R.string.wxh5_load_timeout));
            }
        });
        mUrlLoadTimeoutChecker.start();
    }

    public WebViewClient mWebChromeClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PayChannelLoger.trace(TAG, "shouldOverrideUrlLoading");
            // Returning true keeps the WebView from loading the weixin: scheme itself; the dialog
            // and timeout are cleared first so neither fires while the other app is in front, and
            // a failed launch reports an unknown error.
            if (!mBackCancel && WxH5Util.isWxAppAction(url)) {
                hideLoading();
                cancelTimeoutChecker();
                mWxActivityStarted = WxH5Util.startWxActivity(WxH5PayActivity.this, url);
                PayChannelLoger.w(TAG, "start wx activity:" + mWxActivityStarted);
                if (!mWxActivityStarted) {
                    notifyError(getString(R.string.pay_base_channel_pay_unknown_error));
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PayChannelLoger.trace(TAG, "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PayChannelLoger.trace(TAG, "onPageFinished");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            PayChannelLoger.e(TAG, "onReceivedError:" + error);
            super.onReceivedError(view, request, error);
        }
    };

    public static final Intent getStartIntent(Context packageContext, String url, String referer, MzThirdPartyPayResponse response) {
        Intent intent = new Intent(packageContext, WxH5PayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_REFERER, referer);
        // The response travels as a parcelable extra and is read back in init with
        // getParcelableExtra.
        intent.putExtra(EXTRA_RESPONSE, response);
        return intent;
    }

    /**
     * Reports code 0 with a description, then clears mResponse so onDestroy does not also report a
     * cancel.
     */
    private void notifyError(String desc) {
        if (mResponse != null) {
            mResponse.onError(0, desc);
            mResponse = null;
        } else {
            PayChannelLoger.e(TAG, "notifyError while response is null");
        }
        finish();
    }

    private void notifySuccess() {
        if (mResponse != null) {
            mResponse.onResult(null);
            mResponse = null;
        } else {
            PayChannelLoger.e(TAG, "notifySuccess while response is null");
        }
        finish();
    }

    private void cancelTimeoutChecker() {
        if (mUrlLoadTimeoutChecker != null) {
            mUrlLoadTimeoutChecker.cancel();
            mUrlLoadTimeoutChecker = null;
        }
    }

    private void startLoading() {
        try {
            mLoadingView.setMessage(getString(R.string.wxh5_loading_tip));
            if (!mLoadingView.isShowing()) {
                mLoadingView.show();
            }
        } catch (Exception e) {
        }
    }

    private void hideLoading() {
        try {
            // hideLoading also runs from onDestroy after init returned early, when mLoadingView is
            // still null; the catch absorbs that exception.
            if (mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the page HTML off the main thread with the Referer header, then loads it into a
     * WebView held only weakly.
     */
    public static class HtmlLoadRequestTask extends AsyncTask<Void, Void, String> {

        public final WeakReference<WebView> mWebView;
        public final String mUrl;
        public final String mReferer;

        private HtmlLoadRequestTask(WebView webView, String url, String referer) {
            mWebView = new WeakReference<WebView>(webView);
            mUrl = url;
            mReferer = referer;
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                PayChannelLoger.trace("start load wx html!");
                SimpleHttpRequest httpRequest = new SimpleHttpRequest(mUrl);
                httpRequest.headers(WxH5Util.getExtraHeaders(mReferer));
                // Any failure returns null, which onPostExecute treats like an empty page.
                return httpRequest.sync();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String htmlString) {
            try {
                PayChannelLoger.trace("end load wx html:" + (!TextUtils.isEmpty(htmlString)));
                WebView webView = mWebView.get();
                // A cancelled task or a collected WebView skips loading entirely.
                if (isCancelled() || webView == null) {
                    return;
                }
                if (!TextUtils.isEmpty(htmlString)) {
                    // With a null base URL the HTML is loaded as data; an empty or failed fetch
                    // falls back to loading the URL directly with the same Referer header.
                    webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
                } else {
                    PayChannelLoger.trace("load wx page normal");
                    webView.loadUrl(mUrl, WxH5Util.getExtraHeaders(mReferer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
