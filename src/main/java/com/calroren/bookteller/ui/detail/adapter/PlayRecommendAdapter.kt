/*
 * Binds each recommended BookVo into a row showing its cover, a marker visible only when model is
 * 3, a lock icon, a status view and an auto-advance countdown. The row whose id equals
 * currentBookId is treated as the current book: it hides the status and lock views, and when
 * isReplay is set it starts a five-second CountDownTimer. When that timer finishes, or when any
 * row is tapped, the item and its position go to nextItemClickListener. Callers set currentBookId,
 * isReplay and the listener before the rows are bound.
 */
package com.calroren.bookteller.ui.detail.adapter

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.OnRyClickListener

class PlayRecommendAdapter(mContext: Activity, mDatas: MutableList<BookVo>)
    : CommRyAdapter<BookVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.playing_bottom_recommend_item
    }


    /**
     * Reassigned each time a replay countdown starts, so it only refers to the most recent timer.
     */
    lateinit var countDownTimer:CountDownTimer;

    //是否重复播放，重复播放则允许倒计时跳转到下一话
    var isReplay = false;

    /**
     * Dereferenced with !! on every click and when a countdown finishes, so it has to be set
     * before rows can be used.
     */
    var nextItemClickListener:OnRyClickListener<BookVo>?=null;

    var currentBookId :String?=null;

    override fun bindData(holder: CommHolder, item: BookVo?, position: Int) {
        AppUtils.loadImage(mContext, item!!.cover!!, holder.getView(R.id.cover), 13f)

        val recommendStatus = holder.getView<View>(R.id.status);
        val lockedIcon = holder.getView<View>(R.id.lock_img);
        val modelView  = holder.getView<ImageView>(R.id.model);
        when ( item.model ){
            3-> modelView.visibility = View.VISIBLE;
            else-> modelView.visibility = View.GONE;
        }

        //自动播放部分
        var replay_timer_container =  holder.getView<View>(R.id.replay_timer_container);
        var timeView = holder.getView<TextView>(R.id.time);

        // Only the current row can show the countdown; every other row hides it.
        if(  currentBookId  == item.id ){
            if( isReplay){

                //此时才做计时
                replay_timer_container.visibility = View.VISIBLE;
                timeView  .visibility = View.VISIBLE;

                // Cleared here so that binding the same row again does not start a second timer.
                isReplay = false;
                // Runs for 5000 ms in steps of 1000 ms. Integer division in onTick truncates, so
                // 4300 ms left shows as "4s".
                countDownTimer = object : CountDownTimer(5 * 1000 , 1000){
                    override fun onFinish() {
                        countDownTimer.cancel();
                        // Passes the row view and the position captured when the row was bound.
                        nextItemClickListener!!.onClick( holder.itemView,item , position);
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        timeView.text = (millisUntilFinished/1000) .toString()+"s"
                    }
                }

                countDownTimer.start();
            }else {
                replay_timer_container.visibility = View.GONE;
                timeView  .visibility = View.GONE;
            }
        }
        else {
            replay_timer_container.visibility = View.GONE;
            timeView  .visibility = View.GONE;
        }


        // A read value of false or null shows the lock, unless the row is the current book.
        if (item.read == true) {
            lockedIcon.visibility = View.GONE;
        } else {
            if( currentBookId  == item.id ){
                lockedIcon.visibility = View.GONE;
            }
            else {
                lockedIcon.visibility = View.VISIBLE;
            }
        }


        // The status view is shown on every row except the current one.
        if( currentBookId  == item.id ){
            recommendStatus.visibility = View.GONE;

        }
        else {
            recommendStatus.visibility = View.VISIBLE;
        }




        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                nextItemClickListener!!.onClick( view , item ,position)
            }

        })


    }
}
