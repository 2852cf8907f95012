/*
 * Central navigation point for the app: each method builds an ARouter route from a path string,
 * attaches its arguments as extras under the private key constants, and calls navigation() without
 * a context. Overloads fill in default values and then delegate to the fullest variant, so only
 * one method per route writes the extras. web() is the one branching method: URLs that
 * AppUtils.isOurScheme accepts go to App.openUrl instead of the web route. The protocol, feedback
 * and about pages all pass through web() with the action bar shown.
 */
package com.calroren.bookteller.helper

import android.content.Context
import com.calroren.bookteller.App
import com.calroren.bookteller.constants.BKConstants
import com.calroren.bookteller.utils.AppUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.manager.ActivityManager

object JumpHelper {

    /**
     * These extra names must match the names the destination pages read, so renaming one here
     * means renaming it on the receiving side as well.
     */
    private const val bookIdKey = "bookId"
    private const val titleKey = "title"
    private const val topicIdKey = "topicId"

    private const val isEditKey = "isEdit"
    private const val changePhoneKey = "changePhone"

    private const val isOffLineKey = "isOffLine"
    private const val hideRightTextKey = "hideRightText"
    private const val hasEmbraveKey = "hasEmbrave"

    private const val urlKey = "url"
    private const val showActionBarKey = "showActionBar"

    private const val onlySearchKey = "onlySearch"

    fun home() {
        ARouter.getInstance()
            .build("/app/book/home")
            .navigation()
    }

    /**
     * Uses the same home route as the no-argument version, plus the given url stored as the url
     * extra.
     */
    fun home(url: String) {
        ARouter.getInstance()
            .build("/app/book/home")
            .withString(urlKey,url)
            .navigation()
    }

    fun more(bookId: String,title: String) {
        ARouter.getInstance()
            .build("/app/activity/more")
            .withString(bookIdKey,bookId)
            .withString(titleKey,title)
            .navigation()
    }

    fun detail(bookId: String, isSeries: Boolean) {
        ARouter.getInstance()
            .build("/app/book/detail")
            .withString(bookIdKey,bookId)
            .navigation()
    }

    /**
     * Shorthand for the picture player with hasEmbrave and hideRightText both false.
     */
    fun picPlayer(bookId: String) = picPlayer(bookId,false,false)

    fun picPlayer(bookId: String,hasEmbrave:Boolean,hideRightText:Boolean) {
        ARouter.getInstance()
            .build("/app/player/pic")
            .withString(bookIdKey,bookId)
            .withBoolean(hasEmbraveKey,hasEmbrave)
            .withBoolean(hideRightTextKey,hideRightText)
            .navigation()
    }

    /**
     * Targets the same /app/player/pic route as picPlayer but sets only bookId, leaving out both
     * boolean extras.
     */
    fun playEnd(bookId: String) {
        ARouter.getInstance()
            .build("/app/player/pic")
            .withString(bookIdKey,bookId)
            .navigation()
    }

    /**
     * The overloads form a chain: videoPlayer(id) becomes videoPlayer(id, false, false), and
     * videoPlayer(id, true) becomes videoPlayer(id, true, false).
     */
    fun videoPlayer(bookId: String) = videoPlayer(bookId,false,false)

    fun videoPlayer(bookId: String,hasEmbrave:Boolean) = videoPlayer(bookId,hasEmbrave,false)

    fun videoPlayer(bookId: String,hasEmbrave:Boolean,isOffLine:Boolean) {
        ARouter.getInstance()
            .build("/app/player/video")
            .withString(bookIdKey,bookId)
            .withBoolean(hasEmbraveKey,hasEmbrave)
            .withBoolean(isOffLineKey,isOffLine)
            .navigation()
    }

    fun series(bookId: String) {
        ARouter.getInstance()
            .build("/app/book/series")
            .withString(bookIdKey,bookId)
            .navigation()
    }

    fun login() {
        ARouter.getInstance()
            .build("/app/login")
            .navigation()
    }

    fun vipCenter() {
        ARouter.getInstance()
            .build("/app/vip/center")
            .navigation()
    }

    fun setting() {
        ARouter.getInstance()
            .build("/app/setting")
            .navigation()
    }

    fun cateSearch() {
        ARouter.getInstance()
            .build("/app/cate/search")
            .navigation()
    }

    fun cateEnArea() {
        ARouter.getInstance()
            .build("/app/cate/en")
            .navigation()
    }

    fun cateNewest() {
        ARouter.getInstance()
            .build("/app/cate/newest")
            .navigation()
    }

    fun cateBestSell() {
        ARouter.getInstance()
            .build("/app/cate/best_sell")
            .navigation()
    }

    fun babyDetail(isEdit: Boolean) {
        ARouter.getInstance()
            .build("/app/baby/info")
            .withBoolean(isEditKey,isEdit)
            .navigation()
    }

    fun babyHobby(isEdit: Boolean) {
        ARouter.getInstance()
            .build("/app/baby/hobby")
            .withBoolean(isEditKey,isEdit)
            .navigation()
    }

    fun order() {
        ARouter.getInstance()
            .build("/app/user/order")
            .navigation()
    }

    fun collect() {
        ARouter.getInstance()
            .build("/app/user/collect")
            .navigation()
    }

    fun download() {
        ARouter.getInstance()
            .build("/app/user/download")
            .navigation()
    }

    fun search(onlySearch: Boolean) {
        ARouter.getInstance()
            .build("/app/book/search")
            .withBoolean(onlySearchKey,onlySearch)
            .navigation()
    }

    fun lookHistory() {
        ARouter.getInstance()
            .build("/app/look/history")
            .navigation()
    }

    fun account() {
        ARouter.getInstance()
            .build("/app/account")
            .navigation()
    }

    fun changePhone(changePhone: Boolean) {
        ARouter.getInstance()
            .build("/app/phone/change")
            .withBoolean(changePhoneKey,changePhone)
            .navigation()
    }

    fun listenDetail(bookId: String) {
        ARouter.getInstance()
            .build("/listen/detail")
            .withString(bookIdKey,bookId)
            .navigation()
    }

    /**
     * listenTopic and listenMoreTopic send the same topicId extra to different routes,
     * /app/listen/topic and /app/listen/cards.
     */
    fun listenTopic(topicId: String) {
        ARouter.getInstance()
            .build("/app/listen/topic")
            .withString(topicIdKey,topicId)
            .navigation()
    }

    fun listenMoreTopic(topicId: String) {
        ARouter.getInstance()
            .build("/app/listen/cards")
            .withString(topicIdKey,topicId)
            .navigation()
    }

    /**
     * When the URL matches the app's own scheme it is handed to App.openUrl and showActionBar is
     * not used. Otherwise the web route receives both url and showActionBar.
     */
    fun web(url: String, showActionBar: Boolean) {
        if (AppUtils.isOurScheme(url)) {
            App.instance().openUrl(url)
        } else {
            ARouter.getInstance()
                .build("/app/book/web")
                .withString(urlKey,url)
                .withBoolean(showActionBarKey,showActionBar)
                .navigation()
        }
    }

    /**
     * These fixed-page shortcuts each pass a BKConstants URL to web() with showActionBar set to
     * true. If one of those URLs used the app's own scheme, it would go through openUrl instead of
     * the web route.
     */
    fun enLevelQuestion() = web(BKConstants.en_level_page,true)

    fun userProtocol() = web(BKConstants.user_protocol,true)

    fun userPrivateProtocol() = web(BKConstants.user_private_protocol,true)

    fun aboutUs() {
        // The version string is appended directly to about_us with no separator, so a base of X
        // plus version 2.1.0 yields X2.1.0. The top entry from ActivityManager supplies the
        // Context and must be a non-null Context for the cast to succeed.
        val url = BKConstants.about_us + CommUtils.getAppVersion(ActivityManager.getManager().top as Context)
        web(url,true)
    }

    fun feedBack() = web(BKConstants.feed_back,true)
}
