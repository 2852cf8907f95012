/*
 * Hosts a WebView page and exposes a JavaScript bridge named app to it. url and showActionBar must
 * hold their values before initView runs, since it reads them to show the toolbar and build the
 * address. initView configures the WebView, sets cookies for the page host, appends the status bar
 * height to url, records that URL's host and loads it. Every bridge method except back posts its
 * work to the main thread and runs it only when the page currently shown has the recorded host.
 * handlerEvent calls the page's payCallback for event type 10.
 */
package com.calroren.bookteller.ui.web

import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.constants.BKConstants
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.dialog.share.ShareHelper
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.web.contract.WebContract
import com.calroren.bookteller.ui.web.presenter.WebPresenter
import com.gyf.barlibrary.ImmersionBar
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.comm.PreUtils
import com.vinsen.org.mylibrary.manager.ThreadManager

class WebActivity : BaseActivity<WebPresenter>(),  WebContract.View {

    @JvmField
    var url: String = ""

    @JvmField
    var showActionBar: Boolean = false

    private val shareHelper = ShareHelper()

    private var mWebView: WebView? = null

    /**
     * Host of the first loaded URL, taken after the status bar parameter is appended, and null
     * until initView.
     */
    private var trustedHost: String? = null

    private fun isTrustedPage(): Boolean {
        // Returns false when no page is loaded or its URL has no host, so bridge calls are ignored
        // then. It reads WebView.url, so it must run on the main thread.
        val host = mWebView?.url?.let { Uri.parse(it).host } ?: return false
        return host == trustedHost
    }

    override fun initView() {
        shareHelper.init(mActivity)
        find<View>(R.id.toolbar).visibility = if (showActionBar) View.VISIBLE else View.GONE
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener { killSelf() }
        mWebView = find(R.id.webview)
        mWebView?.run {
            val settings = settings
            settings.javaScriptEnabled = true
            settings.blockNetworkImage = false
            settings.allowFileAccess = true
            settings.setAppCacheEnabled(true)
            settings.supportMultipleWindows()
            settings.domStorageEnabled = true
            settings.allowContentAccess = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.setJavaScriptCanOpenWindowsAutomatically(true)
            settings.loadsImagesAutomatically = true
            requestFocus()
            webChromeClient = WebChromeClient()
            // Makes this activity's @JavascriptInterface methods callable from page scripts as
            // window.app.
            addJavascriptInterface(this@WebActivity, "app")
            webViewClient = MyWebViewClient(this@WebActivity)
            // Cookies are set before the first loadUrl so the first request can carry them.
            setCookie()
            this@WebActivity.url += if (this@WebActivity.url.contains("?")) "&statusBarHeight=${statusBarHeight / 2}" else "?statusBarHeight=${statusBarHeight / 2}"
            // Taken before loadUrl so bridge calls from the first page already pass isTrustedPage.
            trustedHost = Uri.parse(this@WebActivity.url).host
            loadUrl(this@WebActivity.url)
        }
    }

    private fun setCookie() {
        CookieSyncManager.createInstance(mActivity)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val user = DataBaseHelper.currentUser()
        // The token falls back to an empty string when none is stored. All cookies go to
        // BKConstants.h5HOST, not to the loaded url's host.
        cookieManager.setCookie(BKConstants.h5HOST, "token=${PreUtils.getString("userToken", "")}")
        cookieManager.setCookie(BKConstants.h5HOST, "version=${CommUtils.getAppVersion(mActivity)}")
        // userId is set only when the database returns a current user.
        if (user != null)
            cookieManager.setCookie(BKConstants.h5HOST, "userId=${user?.id ?: ""}")
        cookieManager.setCookie(BKConstants.h5HOST, "statusBarHeight=${ImmersionBar.getStatusBarHeight(mActivity) / 2}")
        CookieSyncManager.getInstance().sync()
    }

    @JavascriptInterface
    fun showShareImage(w: Float, h: Float) {
        // Bridge methods are called on a WebView thread, so the work, including the host check, is
        // posted to the main thread.
        ThreadManager.doInMainThread {
            if (!isTrustedPage()) return@doInMainThread
            // Without both storage permissions, only a request is made and nothing is shared on
            // this call.
            if (isHavePermission(arrayOf(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    ))) {
                mPresenter.shareBigImg(w, h)
            } else {
                requestPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }
    }

    @JavascriptInterface
    fun share(title: String, desc: String, img: String, target: String) {
        ThreadManager.doInMainThread {
            if (!isTrustedPage()) return@doInMainThread
            mPresenter.share(title, desc, img, target)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_web

    override fun initPresenter() {
        mPresenter = WebPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
    }

    override fun handlerEvent(event: MessageEvent) {
        super.handlerEvent(event)
        // Event type 10 calls the page's payCallback(true), and the script's result is ignored.
        if (event.type == 10) {
            mWebView?.evaluateJavascript("javascript:payCallback(true)"
            ) {}
        }
    }

    @JavascriptInterface
    fun showVip(productId: Int, name: String, desc: String, price: String, productCode: String) {
        ThreadManager.doInMainThread {
            if (!isTrustedPage()) return@doInMainThread
            mPresenter.topicBuy(productId, name, desc, price, productCode)
        }
    }

    @JavascriptInterface
    fun detail(bookId: String) {
        ThreadManager.doInMainThread {
            if (!isTrustedPage()) return@doInMainThread
            JumpHelper.detail(bookId, false)
        }
    }
    @JavascriptInterface
    fun vipCenter() {
        ThreadManager.doInMainThread {
            if (!isTrustedPage()) return@doInMainThread
            JumpHelper.vipCenter()
        }
    }

    @JavascriptInterface
    fun back() {
        killSelf()
    }
}
