/*
 * Tests WebActivity and its MyWebViewClient. open() jumps to a URL with JumpHelper.web and returns
 * the screen's WebView. The first test checks that a signed-in load adds a statusBarHeight
 * parameter and sets token and userId cookies for h5HOST. It then calls the bridge object
 * registered as app to open a book, start a topic purchase and show a share image. The second test
 * calls shouldOverrideUrlLoading for the app's own scheme, a WeChat link with and without a
 * resolving app, an APK link and a plain page.
 */
package com.calroren.bookteller.ui.web

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BKConstants
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.scheme.SchemeActivity
import com.vinsen.org.mylibrary.comm.PreUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebTest {
    private lateinit var host: AppHost
    private val step = Duration.ofMillis(50)

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    private fun open(url: String): WebView {
        JumpHelper.web(url, true)
        val web: WebActivity = host.next()
        return web.findViewById(R.id.webview)
    }

    @Test
    fun aPageLoadsWithTheTokenAndItsBridgeOpensABookBuysATopicAndShowsTheShareImage() {
        val user = host.login()
        val view = open(BKConstants.h5HOST + "h5/topic.html?id=S1")
        // The loaded URL keeps the original query and adds statusBarHeight after it, so only the
        // prefix is checked.
        assertTrue(shadowOf(view).lastLoadedUrl.startsWith(BKConstants.h5HOST + "h5/topic.html?id=S1&statusBarHeight="))
        val cookies = CookieManager.getInstance().getCookie(BKConstants.h5HOST)
        // The cookies for h5HOST must carry the stored userToken and the signed-in user's id, and
        // the cookie string is the failure message.
        assertTrue(cookies, cookies.contains("token=" + PreUtils.getString("userToken", "")) && cookies.contains("userId=" + user.id))

        // what the page's script calls on the bridge "app"
        val app = shadowOf(view).getJavascriptInterface("app") as WebActivity
        // detail must open DetailActivity with the given bookId.
        app.detail("B1")
        val detail: DetailActivity = host.next()
        assertEquals("B1", detail.intent.getStringExtra("bookId"))

        // showVip for product 101 shows a dialog with a pay button; paying must create an unpaid
        // order for 101 on the server.
        app.showVip(101, "小熊好习惯系列", "", "9.9", "topic_s1")
        host.await(step) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.pay) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pay).performClick()
        val orders = host.server.users.values.single().orders
        host.await(step) { orders.isNotEmpty() }
        assertEquals(101L, orders.single().productId)
        assertFalse(orders.single().paid)

        // the share image shows its poster
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With storage permissions granted, showShareImage at 750 by 1334 must put a bitmap into
        // the dialog's shareimage view.
        app.showShareImage(750f, 1334f)
        host.await(step) { ShadowDialog.getLatestDialog()?.findViewById<ImageView>(R.id.shareimage)?.drawable is BitmapDrawable }
    }

    @Test
    fun ownLinksGoToTheAppOtherSchemesOutsideOnlyWhenHandledApksOutsidePagesStay() {
        val view = open(BKConstants.h5HOST + "h5/about.html")
        // A second client is built on the same activity and called directly, so each return value
        // and started intent can be checked.
        val client = MyWebViewClient(view.context as WebActivity)
        // Each read removes the next started intent, so null means nothing was started since the
        // last read.
        fun started(): Intent? = shadowOf(host.app).nextStartedActivity

        // A link in the app's own scheme is handled and started as a VIEW intent that resolves to
        // SchemeActivity.
        assertTrue(client.shouldOverrideUrlLoading(view, "buketintin://api.bookapp.example/bookDetailsPage?bookId=B2"))
        val own = started()!!
        assertEquals(Uri.parse("buketintin://api.bookapp.example/bookDetailsPage?bookId=B2"), own.data)
        assertEquals(SchemeActivity::class.java.name, own.resolveActivity(host.app.packageManager).className)

        val wx = "weixin://dl/business/?t=abc"
        // The weixin link is reported as handled both times, but it starts something only after a
        // resolver is registered for it.
        assertTrue(client.shouldOverrideUrlLoading(view, wx))
        assertNull(started())
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.tencent.mm"; name = "Launcher" } }
        shadowOf(host.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(wx)), handler)
        assertTrue(client.shouldOverrideUrlLoading(view, wx))
        assertEquals(wx, started()!!.dataString)

        val apk = BKConstants.h5HOST + "media/app-release.apk"
        // The APK link is started as an intent, while the plain h5 page starts nothing and loads
        // in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, apk))
        assertEquals(apk, started()!!.dataString)
        assertTrue(client.shouldOverrideUrlLoading(view, BKConstants.h5HOST + "h5/feedback.html"))
        assertNull(started())
        assertEquals(BKConstants.h5HOST + "h5/feedback.html", shadowOf(view).lastLoadedUrl)
    }
}
