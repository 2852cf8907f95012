/*
 * Drives the series screen. getData asks the model for the first page of books, and the series
 * observer turns the result into a header row plus one row per book for the view to render. The
 * bottom bar picks between a VIP link and a topic purchase, based on VIP state, series type and
 * purchase flag. Choosing a pay type in the purchase dialog creates an order, and the orderInfo
 * observer passes that order to MiHelper.pay. share and hanlderBottom read the series through
 * mView.currentSeries() and do nothing when it is null.
 */
package com.calroren.bookteller.ui.home.series.presenter

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.dialog.share.ShareEntity
import com.calroren.bookteller.dialog.share.ShareHelper
import com.calroren.bookteller.dialog.share.ShareListener
import com.calroren.bookteller.dialog.share.ShareType
import com.calroren.bookteller.listener.AppBarStateChangeListener
import com.calroren.bookteller.pay.MiHelper
import com.calroren.bookteller.pay.PayListener
import com.calroren.bookteller.pay.PayType
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.home.series.adapter.SeriesItemAdapter
import com.calroren.bookteller.ui.home.series.contract.SeriesContract
import com.calroren.bookteller.ui.home.series.model.SeriesModel
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.series.SeriesWrapper
import com.google.android.material.appbar.AppBarLayout
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.manager.ActivityManager
import com.vinsen.org.mylibrary.manager.ThreadManager

import java.util.Locale

class SeriesPresenter: BasePresenter<SeriesContract.View, SeriesModel>(),SeriesContract.Presenter {
    init {
        // Created in init, so mModel exists before observe or getData touch it.
        mModel = SeriesModel()
    }
    private var shareHelper: ShareHelper = ShareHelper()
    /**
     * Records the pay type last chosen in the topic pay dialog; it starts as XmPay.
     */
    private var payType: PayType = PayType.XmPay
    override fun observe() {
        shareHelper.init(mView.mActivity() as Activity)
        // Bound to the activity's lifecycle, so rows are built only while the activity is at least
        // started. An observer added late still receives the last posted series.
        mModel.series.observe(mView.mActivity() as LifecycleOwner, Observer { vo ->
            val list = mutableListOf<SeriesWrapper>()
            val wrapper=SeriesWrapper()
            wrapper.type = SeriesItemAdapter.header
            wrapper.desc = vo.desc
            wrapper.title = vo.title!!

            // A series without a book list closes the activity and never reaches render.
            if(vo.books == null){
                ActivityManager.getManager().kill(mView.mActivity() as Activity)
                return@Observer
            }

            // For three books, the header count is built from series_books with 3. The list then
            // holds four entries: one header and three normal rows.
            wrapper.bookNum = String.format(Locale.getDefault(),
                resources.getString(R.string.series_books,vo.books!!.size))
            list.add(wrapper)
            vo.books!!.forEach {
                val wrapper1=SeriesWrapper()
                wrapper1.type = SeriesItemAdapter.normal
                wrapper1.bookVo = it
                list.add(wrapper1)
            }
            mView.render(vo,list)
        })

        // Fires after createOrder succeeds. It pays with the new order id and the shown series'
        // product code, and both must be non-null.
        mModel.orderInfo.observe(mView.mActivity() as LifecycleOwner, Observer {
            MiHelper.pay(
                mView.mActivity() as Activity,
                it.orderId!!,
                mView.currentSeries()!!.productCode!!
            )
        })
    }

    override fun getData() {
        // Requests only page one, with up to 30 books; no later page is fetched here.
        val req = PageReq()
        req.pageNo = 1
        req.pageSize = 30
        mModel.loadData(req)
    }



    override fun share() {
        val vo = mView.currentSeries()
        if(vo!=null) {
            val entity = ShareEntity()
            // A series titled Autumn gives the app name, then " | ", then Autumn.
            entity.title = resources.getString(R.string.app_name) + " | " + vo.title
            entity.description = vo.desc
            entity.shareUrl = vo.shareUrl
            entity.cover = vo.listcover

            val dialog = CommDialog.newDailog(mView.mActivity() as Activity)
            dialog.shareBottomDialog(
                object : ShareListener {
                    override fun share(type: ShareType) {
                        when (type) {
                            ShareType.QQ -> shareHelper.shareQQ(entity)
                            // Wechat passes true and Friend passes false to shareWeChat, and both
                            // run on a background thread. QQ runs on the calling thread, and any
                            // other type does nothing.
                            ShareType.Wechat -> ThreadManager.doInBackGround {
                                shareHelper.shareWeChat(true, entity)
                            }
                            ShareType.Friend -> ThreadManager.doInBackGround {
                                shareHelper.shareWeChat(false, entity)
                            }
                            else -> {
                            }
                        }

                    }
                }
            )
        }
    }

    override fun hanlderBottom(
        recycleView: RecyclerView,
        price: TextView,
        discontPrice: TextView,
        buyContainer: View,
        topicContainer: View,
        openVip: View
    ) {

        val vo = mView.currentSeries()
        if(vo!=null){
            val params = recycleView.layoutParams as CoordinatorLayout.LayoutParams
            // VIP users only lose the buy bar. The topic bar, margin, prices and click handlers
            // are left as they were.
            if(AppUtils.isVip()){
                buyContainer.visibility = View.GONE
            } else{
                // Types 7 and 8 show both bars only when isBuy is set. Every other type shows the
                // buy bar and hides the topic bar.
                if(vo.type==7||vo.type==8){
                    if(vo.isBuy){
                        buyContainer.visibility = View.VISIBLE
                        topicContainer.visibility = View.VISIBLE
                        // The 50 is in dp: at density 3.0 the list gets a 150-pixel bottom margin,
                        // so the bar does not cover it.
                        params.bottomMargin = (50 * CommUtils.getDensity(mView.mActivity() as Context)).toInt()
                    } else{
                        buyContainer.visibility = View.GONE
                        topicContainer.visibility = View.GONE
                        params.bottomMargin = 0
                    }
                } else{
                    buyContainer.visibility = View.VISIBLE
                    topicContainer.visibility = View.GONE
                    params.bottomMargin = (50 * CommUtils.getDensity(mView.mActivity() as Context)).toInt()
                }

                // The first assignment replaces all paint flags with strike-through, and the next
                // line adds anti-aliasing back. The result is the original price drawn struck out.
                price.paint.flags  = Paint.STRIKE_THRU_TEXT_FLAG
                price.paint.flags  = price.paint.flags or Paint.ANTI_ALIAS_FLAG
                price.text = String.format(Locale.getDefault(),
                    resources.getString(R.string.money,vo.price))

                discontPrice.text = String.format(Locale.getDefault(),
                    resources.getString(R.string.money,vo.discountPrice))

                // A tap opens the pay dialog. Its callback builds the map sent to createOrder, and
                // a successful order reaches the orderInfo observer in observe.
                topicContainer.setOnClickListener {
                    CommDialog.newDailog(mView.mActivity() as Activity)
                        .topicPayDialog(vo.title!!,vo.discountPrice!!,object:
                            PayListener{
                            override fun pay(type: PayType) {
                                payType = type
                                val map = hashMapOf<String,Any?>()
                                map["payType"] = type.type
                                map["productId"] = vo.productId
                                map["payUrlType"] = 2
                                mModel.createOrder(map)
                            }
                        })
                }

                // Shown only for non-VIP users; a tap opens the VIP centre.
                buyContainer.setOnClickListener {
                    JumpHelper.vipCenter()
                }
            }
        }

    }

    override fun handleHeader(
        title: TextView,
        backImg: ImageView,
        shareImg: ImageView,
        appBarLayout: AppBarLayout
    ) {
        // Adds a new listener on every call, so calling this twice stacks two listeners.
        appBarLayout.addOnOffsetChangedListener(object: AppBarStateChangeListener(){
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                when(state){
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
                        title.visibility = View.VISIBLE
                        backImg.setImageResource(R.mipmap.back_with_bg)
                        shareImg.setImageResource(R.drawable.ic_share_topic_expand)
                    }
                }
            }

        })
    }
}
