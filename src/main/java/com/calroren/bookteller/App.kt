package com.calroren.bookteller

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.Consts
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.pay.MiHelper
import com.umeng.commonsdk.UMConfigure
import com.vinsen.org.mylibrary.comm.PreUtils

/**
 * The application: sets up routing, the database, preferences and the SDKs, and opens links.
 */
class App : Application() {

    companion object {
        private lateinit var app: App

        @JvmStatic
        fun instance(): App = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        DataBaseHelper.init(this)
        seedRouterMap()
        ARouter.init(this)
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "bookteller", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
        MiHelper.init(this)
        // No cast survives the process; the home tab's cast status reads this flag
        PreUtils.saveBool("isThrowingScreen", false)
    }

    /**
     * ARouter finds its route classes by scanning the installed dex files unless its own cache
     * names them for the installed version; the cache is written here with this app's tables and
     * arouter-api's own ones (interceptor and autowired services).
     */
    private fun seedRouterMap() {
        val info = packageManager.getPackageInfo(packageName, 0)
        val prefix = Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR
        val routes = setOf(
            prefix + Consts.SUFFIX_ROOT + Consts.SEPARATOR + "app",
            prefix + Consts.SUFFIX_INTERCEPTORS + Consts.SEPARATOR + "app",
            prefix + Consts.SUFFIX_ROOT + Consts.SEPARATOR + "arouterapi",
            prefix + Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR + "arouterapi"
        )
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
            .putStringSet(Consts.AROUTER_SP_KEY_MAP, routes)
            .putString(Consts.LAST_VERSION_NAME, info.versionName)
            .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
            .commit()
    }

    /**
     * Own-scheme links land on SchemeActivity, web links in the browser. Failures such as no
     * matching handler are only logged.
     */
    fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The address an online video is played from: the link itself (no local cache proxy).
     */
    fun videoUrl(url: String): String = url
}
