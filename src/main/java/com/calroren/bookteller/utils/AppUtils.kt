/*
 * Gathers app-wide helpers: a one-second click throttle, building and recognising in-app router
 * links, login, VIP and eye-protection checks read from preferences and the local user table,
 * Glide image loading in several crop and corner styles, tab strips bound to a ViewPager, cache
 * size reporting and keyboard dismissal. The only state the helpers share is the last-click
 * timestamp, so they can be called in any order. logout clears the same token that isLogin reads.
 * The cache figure comes from walking Glide's disk cache folder and formatting its byte total.
 */
package com.calroren.bookteller.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.R
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.core.utils.glideutils.GlideRoundTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.vinsen.org.mylibrary.comm.PreUtils
import java.io.File
import java.math.BigDecimal

object AppUtils {
    /**
     * Shared by every caller of canNotClick, so one accepted tap anywhere starts the window for
     * all of them; it starts at the moment the object is first used, not at zero.
     */
    private var lastClickTime = System.currentTimeMillis()

    /**
     * Returns true while fewer than 1000 ms have passed since the last accepted click. Only an
     * accepted click (returning false) moves the timestamp, so rejected taps don't extend the
     * window. For example, with a click accepted at t=0, a tap at 600 ms gives true; a tap at 1200
     * ms gives false and restarts the window.
     */
    fun canNotClick(): Boolean {
        return if (System.currentTimeMillis() - lastClickTime < 1000) {
            true
        } else {
            lastClickTime = System.currentTimeMillis()
            false
        }
    }

    private const val SCHEME = "buketintin"
    private const val HOST = "api.bookapp.example"
    /**
     * Plain concatenation with no separator, so url is expected to begin with a slash; for
     * example, "/detail" is appended straight after the host.
     */
    fun getRouter(url: String): String {
        return "$SCHEME://$HOST$url"
    }

    /**
     * Recognises links built by getRouter, so scheme and host must both equal the constants
     * exactly as strings. Empty input, and URLs without a scheme or host, yield false.
     */
    fun isOurScheme(url: String): Boolean {
        return if (TextUtils.isEmpty(url)) {
            false
        } else {
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            val host = uri.host
            SCHEME == scheme && HOST == host
        }
    }

    /**
     * Logged in means a non-empty userToken in preferences; logout writes an empty string, which
     * this treats the same as a missing key.
     */
    fun isLogin(): Boolean {
        val userToken = PreUtils.getString("userToken", "")
        return !TextUtils.isEmpty(userToken)
    }

    fun isVip(): Boolean {
        val currentUser = DataBaseHelper.currentUser()
        // A missing current user counts as not VIP.
        return currentUser != null && currentUser.vip
    }

    /**
     * True once the stored watch time exceeds the stored eyeProtectTime limit; if neither is
     * stored, both default to 0 and the result is false.
     */
    fun eyeProtectTime(): Boolean {
        val watchTime = PreUtils.getLong("watchTime", 0)
        val helpTime = PreUtils.getInt("eyeProtectTime", 0)
        return watchTime > helpTime
    }

    /**
     * Clears the token first, so isLogin turns false, then empties the local user table that isVip
     * reads.
     */
    fun logout() {
        PreUtils.saveString("userToken", "")
        DataBaseHelper.deleteAllUser()
    }

    /**
     * This helper, loadImageOrigin, the radius overload, loadImageRightRound and loadCircleImg all
     * skip the memory cache, so each call decodes again from Glide's disk cache or the network.
     */
    fun loadImage(context: Context, url: String, imageView: ImageView) {

        Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
                .apply(RequestOptions().centerCrop() as RequestOptions).into(imageView)
    }

    fun loadImageOrigin(context: Context, url: String, imageView: ImageView) {

        // Same as loadImage but with empty options, so the bitmap is shown without a center crop.
        Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
                .apply(RequestOptions() as RequestOptions).into(imageView)
    }

    /**
     * Rounding is left to GlideRoundTransform with the given radius; no crop is requested here.
     */
    fun loadImage(context: Context, url: String, imageView: ImageView, radius: Float) {
        Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
                .apply(
                        RequestOptions().transform(GlideRoundTransform(radius)) as RequestOptions
                )
                .into(imageView)

    }

    /**
     * GlideRightRoundTransform center-crops to the target size itself and rounds only the
     * right-hand corners.
     */
    fun loadImageRightRound(context: Context, url: String, imageView: ImageView, radius: Float) {
        Glide.with(context).asBitmap().load(url).skipMemoryCache(true)
                .apply(
                        RequestOptions().centerCrop().transform(GlideRightRoundTransform(radius)) as RequestOptions
                )
                .into(imageView)

    }

    /**
     * The default avatar covers both the loading period and a failed load; GlideCircleTransform
     * does the circular cut.
     */
    fun loadCircleImg(context: Context, imageView: ImageView, url: String) {
        Glide.with(context).load(url)
                .skipMemoryCache(true)
                .transform(GlideCircleTransform())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(imageView)
    }


    /**
     * Loads a bundled resource id with Glide's default caching and no transformation.
     */
    fun loadLocal(
            context: Context,
            imageView: ImageView,
            resId: Int
    ) {
        Glide.with(context)
                .load(resId)
                .into(imageView)
    }

    /**
     * Reads from a file path on the device, shows a placeholder while loading, and rounds the
     * corners with GlideRoundTransform after a center crop.
     */
    fun loadLocal(context: Context, filePath: String, view: ImageView, radius: Float) {
        Glide.with(context)
                .load(
                        File(
                                filePath
                        )
                )
                .placeholder(R.mipmap.icon_place_holder)
                .apply(
                        RequestOptions().centerCrop().transform(GlideRoundTransform(radius)) as RequestOptions
                )
                .into(view)
    }

    fun loadNormal(context: Context, url: String, view: ImageView, radius: Float) {
        // SIZE_ORIGINAL makes Glide decode at the source's full size instead of the view's size.
        val options = RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        // RESOURCE disk caching stores the decoded, transformed result, so a repeat load with the
        // same options skips decoding. The second apply merges the size override into the
        // crop-and-round options.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(RequestOptions().centerCrop().transform(GlideRoundTransform(radius)) as RequestOptions)
                .apply(options)
                .into(
                        view
                )
    }


    /**
     * Builds one tab per title with a custom view and styles the first as selected. It then links
     * tabs and pager both ways and adds a listener that restyles each tab before forwarding the
     * event to tabLisener. An empty title list adds no tabs but still attaches all three
     * listeners.
     */
    fun handleTablayout(
            mActivity: AppCompatActivity, titles: ArrayList<String>,
            tabLayout: TabLayout, viewPager: ViewPager,
            tabLisener: TabLayout.OnTabSelectedListener
    ) {
        val tLen = titles.size
        for (i in 0 until tLen) {
            val tab = tabLayout.newTab()
            tab.customView = getTabView(mActivity, i, titles)
            // The first tab is styled by hand because it is selected while being added. That
            // happens before the restyling listener below is registered, so the listener never
            // sees this first selection.
            if (i == 0) {
                val itemContent = tab.customView!!.findViewById<TextView>(R.id.item_content)
                val itemIcon = tab.customView!!.findViewById<View>(R.id.item_icon)
                itemIcon.visibility = View.VISIBLE
                itemContent.setTextColor(mActivity.resources.getColor(R.color.home_select))
                tabLayout.addTab(tab, true)
            } else {
                val itemContent = tab.customView!!.findViewById<TextView>(R.id.item_content)
                val itemIcon = tab.customView!!.findViewById<View>(R.id.item_icon)
                itemIcon.visibility = View.INVISIBLE
                itemContent.setTextColor(mActivity.resources.getColor(R.color.comm_text_color))
                tabLayout.addTab(tab)
            }
        }
        // Swiping the pager moves the tab indicator, and the next line makes tapping a tab switch
        // the page; together they keep both in step.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        // Styling runs before the caller's listener is called, so the caller sees the tab already
        // restyled. Every tab must carry a custom view from getTabView, or the !! lookups throw.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val itemContent = tab.customView!!.findViewById<TextView>(R.id.item_content)
                val itemIcon = tab.customView!!.findViewById<View>(R.id.item_icon)
                itemIcon.visibility = View.VISIBLE
                itemContent.setTextColor(mActivity.resources.getColor(R.color.home_select))
                tabLisener.onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val itemContent = tab.customView!!.findViewById<TextView>(R.id.item_content)
                val itemIcon = tab.customView!!.findViewById<View>(R.id.item_icon)
                itemIcon.visibility = View.INVISIBLE
                itemContent.setTextColor(mActivity.resources.getColor(R.color.comm_text_color))
                tabLisener.onTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                tabLisener.onTabReselected(tab)
            }
        })
    }

    /**
     * Inflated with no parent; the layout must hold the item_content and item_icon views that
     * handleTablayout looks up.
     */
    private fun getTabView(mActivity: AppCompatActivity, position: Int, titles: ArrayList<String>): View {
        val view =
                LayoutInflater.from(mActivity).inflate(R.layout.tab_item_layout, null)
        val itemContent = view.findViewById<View>(R.id.item_content) as TextView
        itemContent.text = titles[position]
        return view
    }


    /**
     * Measures Glide's default disk cache folder under the app cache directory; an exception
     * leaves the total at 0, which is reported as "0MB".
     */
    fun getCacheSize(context: Context): String {
        var total = 0.0
        try {
            val cacheFolder =
                    File(context.cacheDir.toString() + "/image_manager_disk_cache")
            total = getFolderSize(cacheFolder).toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return getFormatSize(total)
    }

    /**
     * 遍历文件夹
     */
    private fun getFolderSize(file: File): Long {
        var size = 0L
        try {
            // If the folder is missing or unreadable, listFiles gives null and the loop throws.
            // The catch then returns whatever was summed so far, which is 0 in that case.
            val fileList = file.listFiles()
            for (aFileList in fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory) {
                    size += getFolderSize(aFileList)
                } else {
                    size += aFileList.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }


    /**
     * Divides by 1024 at each step and picks the first unit whose value is below 1024, rounded
     * half-up to two decimals; anything under 1 MB is reported as "0MB". For example, 5,242,880
     * bytes → 5120 KB → 5 MB → "5.00MB", and 1,610,612,736 bytes → 1.5 GB → "1.50GB".
     */
    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0MB"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            BigDecimal(kiloByte.toString())
            return "0MB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            // Building from toString gives the BigDecimal the double's short decimal form rather
            // than its full binary expansion before rounding.
            val result2 = BigDecimal(megaByte.toString())
            return (result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB")
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return (result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB")
        }
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB")
    }

    /**
     * 关闭键盘
     */
    fun hideSoftInput(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        // The decor view's token identifies the activity's whole window, so no reference to the
        // focused field is needed; flag 0 asks for no special hide behaviour.
        val im = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(
                decorView.windowToken,
                0
        )
    }


}
