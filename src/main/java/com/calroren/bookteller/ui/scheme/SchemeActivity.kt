/*
 * Opens an in-app page from an external link and then closes itself. The link's path picks the
 * destination and its query parameters supply the ids. Paths it doesn't recognise are passed whole
 * to ARouter.
 */
package com.calroren.bookteller.ui.scheme

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.calroren.bookteller.helper.JumpHelper
import com.alibaba.android.arouter.launcher.ARouter

/**************************
 *
 * 外部web跳转页面
 *
 ****************************/
class SchemeActivity : AppCompatActivity() {

    /**
     * The activity must be started with a data Uri, because every `!!` below throws when
     * intent.data is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //起始地址
        val data: Uri? = intent.data

        //跳转的目的地址
        val uri = intent.data!!
        //获取路径
        val host = uri.path
        //获取参数
        val bookId = data!!.getQueryParameter("bookId")
        val topicId = data!!.getQueryParameter("topicId")
        val id = data!!.getQueryParameter("id")
        val url = data!!.getQueryParameter("url")
        val referer = data!!.getQueryParameter("referer")
        // When a needed parameter is missing, the `let` skips the jump, so nothing opens, but the
        // activity still finishes. For example, "/bookDetailsPage?bookId=7&referer=1" calls
        // detail("7", true), and any other referer value gives false.
        when (host) {
            "/bookDetailsPage" -> bookId?.let { JumpHelper.detail(it, "1" == referer) }
            "/bookcasePage" -> JumpHelper.collect()
            "/searchPage" -> JumpHelper.search(false)
            "/categoryPage" -> JumpHelper.cateSearch()
            "/loginPage" -> JumpHelper.login()
            "/listenBookProjectDetailPage" -> topicId?.let { JumpHelper.listenTopic(it) }
            "/listenBookPlayPage" -> bookId?.let { JumpHelper.listenDetail(it) }
            "/rechargePage" -> JumpHelper.vipCenter()
            "/setupPage" -> JumpHelper.setting()
            "/series" -> id?.let { JumpHelper.series(it) }
            "/seriesPage" -> if (!TextUtils.isEmpty(id)) {
                JumpHelper.series(id!!)
            } else {
                ARouter.getInstance().build(data).navigation()
            }
            "/webPage" -> url?.let { JumpHelper.web(it, false) }
            else -> ARouter.getInstance().build(data).navigation()
        }

        // Runs on every branch, so this activity never stays on screen after routing.
        finish()
    }

}
