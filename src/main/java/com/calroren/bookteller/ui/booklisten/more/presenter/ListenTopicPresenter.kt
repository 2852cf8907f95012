/*
 * Drives the listening topic screen: getData asks the model to load the topic, the observer from
 * observe turns it into a header row plus one row per book and hands both to the view, share
 * builds a share entry from the view's current topic, and handleHeader swaps header icons as the
 * app bar collapses. observe must run before share, since it initialises shareHelper with the
 * activity.
 */
package com.calroren.bookteller.ui.booklisten.more.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.dialog.share.ShareEntity
import com.calroren.bookteller.dialog.share.ShareHelper
import com.calroren.bookteller.dialog.share.ShareListener
import com.calroren.bookteller.dialog.share.ShareType
import com.calroren.bookteller.listener.AppBarStateChangeListener
import com.calroren.bookteller.ui.booklisten.more.contract.ListenTopicContract
import com.calroren.bookteller.ui.booklisten.more.model.ListenTopicModel
import com.calroren.bookteller.ui.home.series.adapter.SeriesItemAdapter
import com.calroren.bookteller.vo.series.SeriesWrapper
import com.google.android.material.appbar.AppBarLayout
import com.vinsen.org.mylibrary.manager.ActivityManager
import com.vinsen.org.mylibrary.manager.ThreadManager
import java.util.Locale

class ListenTopicPresenter : BasePresenter<ListenTopicContract.View, ListenTopicModel>(),
    ListenTopicContract.Presenter {
    var shareHelper = ShareHelper()

    init {
        mModel = ListenTopicModel()
    }

    override fun observe() {
        shareHelper.init(mView.mActivity())
        // Bound to the activity's lifecycle; a topic posted before registration still arrives
        // because LiveData keeps its latest value.
        mModel.series.observe(mView.mActivity(), Observer {
            val series = ArrayList<SeriesWrapper>()
            val topic = SeriesWrapper()
            topic.type = SeriesItemAdapter.header
            // desc and title are required: a null value throws here, before the books check below.
            topic.desc = it.desc!!
            topic.title = it.title!!
            // A topic without books closes the screen
            if (it.books == null) {
                // The activity is ended and rendering skipped, so the view never gets a topic with
                // null books; an empty list still renders just the header.
                ActivityManager.getManager().kill(mView.mActivity())
                return@Observer
            }

            // The header carries the book count, e.g. three books fill R.string.series_books with
            // 3.
            topic.bookNum = String.format(
                Locale.getDefault(),
                resources.getString(R.string.series_books, it.books!!.size)
            )

            series.add(topic)

            // Each book follows the header as a normal row, so three books give a four-row list.
            for (book in it.books!!) {
                val item = SeriesWrapper()
                item.type = SeriesItemAdapter.normal
                item.bookVo = book
                series.add(item)
            }

            mView.render(it, series)
        })
    }

    override fun getData() {
        mModel.loadData(mView.topicId())
    }

    override fun share() {
        // Nothing is shared until the view reports a loaded topic.
        val series = mView.currentSeries() ?: return
        val entity = ShareEntity()
        // The app name and topic title are joined with " | ".
        entity.title = "${resources.getString(R.string.app_name)} | ${series.title}"
        entity.description = series.desc
        entity.shareUrl = series.shareUrl
        entity.cover = series.backGroundImg
        CommDialog.newDailog(mView.mActivity())
                .shareBottomDialog(object : ShareListener {
                    override fun share(type: ShareType) {
                        when (type) {
                            ShareType.QQ -> {
                                shareHelper.shareQQ(entity)
                            }
                            ShareType.Wechat -> {
                                // Both WeChat targets run on a background thread and differ only
                                // in the boolean passed; QQ shares on the calling thread and other
                                // types do nothing.
                                ThreadManager.doInBackGround(Runnable { shareHelper.shareWeChat(true, entity) })
                            }
                            ShareType.Friend -> {
                                ThreadManager.doInBackGround(Runnable { shareHelper.shareWeChat(false, entity) })
                            }
                            else -> {
                            }
                        }
                    }
                })
    }

    override fun handleHeader(
        title: TextView,
        backImg: ImageView,
        shareImg: ImageView,
        appBarLayout: AppBarLayout
    ) {
        // Expanded hides the title and uses the icon variants with background; collapsed shows the
        // title with the red back icon.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        title.visibility = View.GONE
                        backImg.setImageResource(R.mipmap.back_with_bg)
                        shareImg.setImageResource(R.drawable.ic_share_topic_expand)
                    }
                    State.COLLAPSED -> {
                        title.visibility = View.VISIBLE
                        backImg.setImageResource(R.drawable.ic_back_red)
                        shareImg.setImageResource(R.drawable.ic_share_topic)
                    }
                    else -> {
                        // Intermediate states show the title but keep the expanded icons.
                        title.visibility = View.VISIBLE
                        backImg.setImageResource(R.mipmap.back_with_bg)
                        shareImg.setImageResource(R.drawable.ic_share_topic_expand)
                    }
                }
            }
        })
    }

}
