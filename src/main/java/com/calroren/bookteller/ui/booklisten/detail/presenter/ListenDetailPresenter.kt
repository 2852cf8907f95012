/*
 * Drives the listen-book detail screen by turning the view's book id into model requests. observe
 * subscribes to the model's LiveData so results flow back to the view. loadData and the other
 * actions send requests, and their results arrive later through those observers. The share result
 * is cached in shareEntity and fed to a bottom sheet on share. mData holds the fixed rows of the
 * dialog opened by protect. observe has to run before share can do anything, because only its
 * observer fills shareEntity.
 */
package com.calroren.bookteller.ui.booklisten.detail.presenter

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.dialog.adapter.ListenProtectType
import com.calroren.bookteller.dialog.share.ShareEntity
import com.calroren.bookteller.dialog.share.ShareHelper
import com.calroren.bookteller.dialog.share.ShareListener
import com.calroren.bookteller.dialog.share.ShareType
import com.calroren.bookteller.ui.booklisten.detail.contract.ListenDetailContract
import com.calroren.bookteller.ui.booklisten.model.ListenDetailModel
import com.calroren.bookteller.ui.mine.bookshelf.BookType
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.listen.ListenProtectVo
import com.vinsen.org.mylibrary.manager.ThreadManager

import java.util.ArrayList
import java.util.HashMap

class ListenDetailPresenter : BasePresenter<ListenDetailContract.View, ListenDetailModel>(),
        ListenDetailContract.Presenter {

    var shareHelper = ShareHelper()
    /**
     * Rows for the timer dialog in display order: one header, six items and a bottom row. The Int
     * is a duration in milliseconds, and 0 and -1 mark the two rows that are not timed.
     */
    val mData = ArrayList<ListenProtectVo>()

    /**
     * The activity is cast to LifecycleOwner for each observer, so updates reach the view only
     * while that lifecycle is active and stop when it is destroyed.
     */
    override fun observe() {
        shareHelper.init(mView.mActivity())
        mData.add(ListenProtectVo(resources.getString(R.string.set_time_to_close), 0, ListenProtectType.Header.type))
        mData.add(ListenProtectVo(resources.getString(R.string.no_open), 0, ListenProtectType.Item.type))
        mData.add(ListenProtectVo(resources.getString(R.string.finish_current_book), -1, ListenProtectType.Item.type))
        // 15 * 60 * 1000 = 900000 ms; the next rows use the same minutes-to-milliseconds pattern
        // for 30, 40 and 50.
        mData.add(ListenProtectVo(resources.getString(R.string.fifty_min), 15 * 60 * 1000, ListenProtectType.Item.type))
        mData.add(ListenProtectVo(resources.getString(R.string.thrity_min), 30 * 60 * 1000, ListenProtectType.Item.type))
        mData.add(ListenProtectVo(resources.getString(R.string.fourty_min), 40 * 60 * 1000, ListenProtectType.Item.type))
        mData.add(ListenProtectVo(resources.getString(R.string.fixty_min), 50 * 60 * 1000, ListenProtectType.Item.type))
        mData.add(ListenProtectVo(resources.getString(R.string.cancel_text), 0, ListenProtectType.Bottom.type))

        mModel.detail.observe(
                mView.mActivity() as LifecycleOwner,
                Observer<BookVo> {
                    mView.render(it)
                }
        )

        mModel.collect.observe(
                mView.mActivity() as LifecycleOwner,
                Observer<Boolean> {
                    mView.collectRes(it)
                }
        )

        mModel.recommend.observe(
                mView.mActivity() as LifecycleOwner,
                Observer<List<BookVo>> {
                    mView.recommend(it)
                }
        )

        // Only stores the entity; nothing is shown until the user triggers share.
        mModel.share.observe(
                mView.mActivity() as LifecycleOwner,
                Observer<ShareEntity> {
                    shareEntity = it
                }
        )
    }

    init {
        // Assigned during construction, so mModel is set by the time observe and the action
        // methods use it.
        mModel = ListenDetailModel()
    }

    /**
     * Sends two independent requests for the same id; their results come back separately through
     * the detail and share observers, in no fixed order.
     */
    override fun loadData() {
        mModel.detail(mView.bookId())
        mModel.share(mView.bookId())
    }

    override fun recommend() {
        val map = HashMap<String, Any>()
        map["bookId"] = mView.bookId()
        mModel.recommend(map)
    }

    override fun collect() {
        val map = HashMap<String, Any>()
        map["bookId"] = mView.bookId()
        map["bookType"] = BookType.Listen.type
        // Toggles against the view's current state: a collected book is uncollected and the
        // reverse. The model then posts false or true, which reaches collectRes.
        if (mView.isCollect()) {
            mModel.cancelCollect(map)
        } else {
            mModel.collect(map)
        }
    }

    override fun protect() {
        // The dialog gets mData as its rows, and the listener only tells the view that it
        // finished; this presenter never reads which row was chosen.
        CommDialog.newDailog(mView.mActivity())
                .listenBookProtectTimer(mData, View.OnClickListener {
                        mView.setProtectFinish()
                })
    }

    /**
     * Null until the share request's result is observed; share does nothing while it is null.
     */
    private var shareEntity: ShareEntity? = null

    override fun share() {
        shareEntity?.let {
            // The entity is reused between shares, so the app name prefix is added only once
            val prefix = resources.getString(R.string.app_name) + " | "
            // With prefix "App | ", the title "Book" becomes "App | Book", and a second share
            // leaves it unchanged.
            if (it.title?.startsWith(prefix) != true) {
                it.title = prefix + it.title
            }
            CommDialog.newDailog(mView.mActivity())
                    .shareBottomDialog(object : ShareListener {
                        override fun share(type: ShareType) {
                            // QQ is shared on the calling thread, while both WeChat variants go
                            // through ThreadManager.doInBackGround and differ only in the boolean;
                            // other types are ignored.
                            when (type) {
                                ShareType.QQ -> {
                                    shareHelper.shareQQ(it)
                                }
                                ShareType.Wechat -> {
                                    ThreadManager.doInBackGround {
                                        shareHelper.shareWeChat(true, it)
                                    }

                                }
                                ShareType.Friend -> {
                                    ThreadManager.doInBackGround {
                                        shareHelper.shareWeChat(false, it)
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    })
        }

    }
}
