/*
 * Shows a web page in a WebView and lets the page call back into the app. initView settles the url
 * and configures the WebView. Each onResume then reloads the current user's token and id into
 * cookies, installs the Chrome and navigation clients, exposes this activity to page scripts as
 * "app", and loads the url. The bridge methods arrive from page script and post their work to the
 * WebView. All of them except back first check that the loaded page's host matches the url field
 * before opening dialogs or routes. onResume dereferences webView and url, so initView must have
 * set them first.
 */
package com.calroren.core.app.pages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseAc;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.dialog.ShareBottomDialog;
import com.calroren.core.dialog.ShareWebDialog;
import com.calroren.core.dialog.TopicBottomDialog;
import com.calroren.core.utils.MyWebViewClient;
import com.calroren.core.utils.share.ShareAction;
import com.calroren.core.utils.share.ShareType;
import com.calroren.share.bean.ShareEntity;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/book/web_page")
public class WebActivity extends BaseAc {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Filled by the ARouter injector, possibly overwritten in initView, and given a time parameter
     * the first time onResume runs.
     */
    @Autowired
    public String url;

    WebView webView;

    private String token;
    private String userId;


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the cookies follow the current user. A null current user
        // would throw here.
        token = DatabaseHelper.getCurrentUser().getToken();
        userId = DatabaseHelper.getCurrentUser().getUserId();
        // createInstance has to run before the later CookieSyncManager.getInstance().sync() call.
        CookieSyncManager.createInstance(mActivity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each setCookie call adds one name=value pair for the same site, so the page sees token,
        // userId, version and statusBarHeight as separate cookies.
        cookieManager.setCookie("http://web.example", "token=" + token);
        cookieManager.setCookie("http://web.example", "userId=" + userId);
        cookieManager.setCookie("http://web.example", "version=1.2.8");
        // Integer half of the status bar height in pixels, for example 75 becomes 37. The same
        // value is sent again as a URL parameter below.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity) / 2;
        cookieManager.setCookie("http://web.example", "statusBarHeight=" + statusBarHeight);
        CookieSyncManager.getInstance().sync();
        webView.requestFocus();
        webView.setDrawingCacheEnabled(false);
        // Replaced on every resume. The poster for video elements is the placeholder drawable, or
        // the default poster if decoding throws.
        webView.setWebChromeClient(new WebChromeClient() {
            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                try {
                    return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.image_placeholder);
                } catch (Exception e) {
                    return super.getDefaultVideoPoster();
                }
            }

        });

        // Makes every @JavascriptInterface method of this activity callable from page script as
        // the object "app". This is re-registered on each resume.
        webView.addJavascriptInterface(this, "app");
        webView.setWebViewClient(new MyWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                boolean flag = false;
                // Non-http schemes are always consumed, but they are launched only when some
                // activity can handle the VIEW intent. Otherwise the click does nothing. http(s)
                // links containing ".apk" go to an external VIEW intent, and every other http(s)
                // link loads in this WebView.
                if (!url.startsWith("http")) {
                    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    if (getPackageManager().queryIntentActivities(localIntent, 65536).size() > 0)
                        flag = true;
                    if (flag) {
                        startActivity(localIntent);
                    }
                    return true;
                } else if (url.contains(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(intent);
                    return true;
                } else {
                    return false;
                }

            }
        });
        if (!url.contains("?")) {
            url += "?time=" + System.currentTimeMillis();
        }
        webView.loadUrl(url + "&statusBarHeight=" + ImmersionBar.getStatusBarHeight(mActivity) / 2);
    }

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initView() {

        // A nonempty extra overrides the injected value, while an empty or missing one keeps it.
        String url_str = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url_str)) {
            url = url_str;
        }

        // webView is assigned only here, and onResume relies on it.
        webView = (WebView) find(R.id.web_view);
        WebSettings webSettings = webView.getSettings();

        // JavaScript is needed for the page to reach the "app" interface and for
        // evaluateJavascript callbacks.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

    }

    @Override
    protected void loadData() {

    }

    /**
     * Compares the hosts of the url field and the page now shown, ignoring case. String.valueOf
     * turns a null url into "null", whose parsed host is null, so the result is false. It calls
     * webView.getUrl(), which is why callers run it inside their posted runnables.
     */
    private boolean isTrustedPage() {
        String host = Uri.parse(String.valueOf(url)).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(webView.getUrl())).getHost());
    }

    @JavascriptInterface
    public void share(String title, String content, String url, String imagePath) {
        // Bridge calls arrive on a background thread, so the check and the dialog are posted to
        // the WebView's thread.
        webView.post(() -> {
            if (!isTrustedPage()) return;
            ShareEntity entity = new ShareEntity("布克听听绘本 | " + title, content);
            entity.setUrl(url);
            entity.setImgUrl(imagePath);
            ShareBottomDialog.showShareDialog(mActivity, new ShareBottomDialog.ShareListener() {
                @Override
                public void result(ShareType shareType) {
                    // Share types other than WX, WX_FRIENDS and QQ leave shareStr empty, so
                    // shareCallback receives ''.
                    String shareStr = "";
                    switch (shareType) {
                        case WX:
                            shareStr = "wechat";
                            break;
                        case WX_FRIENDS:
                            shareStr = "wechatMoments";
                            break;
                        case QQ:
                            shareStr = "qq";
                            break;
                    }
                    // The page is told the chosen channel before the native share starts. The
                    // script's return value is discarded.
                    webView.evaluateJavascript("javascript:shareCallback('" + shareStr + "')", value -> {

                    });

                    ShareAction.share(shareType, entity);
                }

                @Override
                public void close() {

                }
            });
        });
    }

    @JavascriptInterface
    public void detail(String id) {
        webView.post(() -> {
            if (!isTrustedPage()) return;
            ARouter.getInstance().build("/details/index")
                    .withString("bookId", id)
                    .navigation();
        });
    }

    @JavascriptInterface
    public void vipCenter() {
        webView.post(() -> {
            if (!isTrustedPage()) return;
            ARouter.getInstance().build("/user/index")
                    .withInt("position", 2).navigation();
        });
    }

    @JavascriptInterface
    public void showShareImage(final float width, final float height) {
        Log.e("Jordan", "showShareImage ： w " + width + " h :" + height);
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (!isTrustedPage()) return;
                // Passes the aspect ratio as a float. For example, 750 by 1334 gives about 0.562,
                // and a zero height gives Infinity or NaN instead of throwing.
                ShareWebDialog.showPayDialog(mActivity, userId, width / height);
            }
        });
    }

    @JavascriptInterface
    public void showVip(int payType, String title, String description, String originalPrice, String presentPrice) {
        webView.post(() -> {
            if (!isTrustedPage()) return;
            TopicBottomDialog.showDialog(mActivity, payType, title,
                    description, originalPrice, result -> {
                        // result is inserted without quotes, so the page receives it as a
                        // JavaScript literal.
                        webView.evaluateJavascript("javascript:payCallback(" + result + ")", value -> {

                        });
                    });
        });
    }

    @JavascriptInterface
    public void back() {
        // Unlike the other bridge methods, this one has no host check. It steps back through
        // WebView history, or finishes the activity when there is none.
        webView.post(() -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                mActivity.finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The hardware back key follows the same history-first rule as the page's back().
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
