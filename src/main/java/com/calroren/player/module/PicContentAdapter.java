/*
 * Shows each book page as a cover image beside a vertical list of its text lines. For pages with
 * more than four lines, a task on one shared timer scrolls that list to the line matching the
 * fraction last given to setTextPostion. Each row keeps its task in a view tag, so rebinding a
 * recycled row replaces the old task. cancel stops the timer, and no row may be bound after that.
 */
package com.calroren.player.module;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.book.BookContentVO;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.player.R;
import com.calroren.player.binder.PicRightTextAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PicContentAdapter extends CommRyAdapter<BookContentVO> {
    /**
     * One timer thread runs the scroll tasks of all rows.
     */
    private Timer    mTimer = new Timer();
    private float percentage;
    private boolean showPinyin;

    public PicContentAdapter(Context context,ArrayList<BookContentVO> data) {
        super(context,data);
    }

    public void setTextPostion(float percentage) {
        this.percentage=percentage;
    }

    public void setShowPinyin(boolean showPinyin) {
        this.showPinyin=showPinyin;
    }

    /**
     * Stops the timer and every scroll task; the page calls it when it is destroyed.
     */
    public void cancel() {
        mTimer.cancel();
    }

    @Override
    protected void bindData(CommHolder viewHolder, BookContentVO bookContentVO, int postion) {
        ImageView image = viewHolder.getView(R.id.image);
        MineImageLoader.loadNormal(mContext,bookContentVO.getCoverUrl(),image);

        final RecyclerView    recyclerView = viewHolder.getView(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final ArrayList currentTexts = bookContentVO.getTexts();
        PicRightTextAdapter rightTextAdapter=new PicRightTextAdapter(mContext,currentTexts);
        rightTextAdapter.setShowPinyin(showPinyin);
        recyclerView.setAdapter(rightTextAdapter);
        // A recycled row still carries the previous page's task in this tag, so cancelling it
        // stops the old page's scrolling on this list.
        Object oldTask = recyclerView.getTag(R.id.recycler_view);
        if (oldTask instanceof TimerTask) {
            ((TimerTask) oldTask).cancel();
            recyclerView.setTag(R.id.recycler_view, null);
        }
        if (currentTexts.size() > 4){
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (percentage > 0) {
                        // The timer runs off the main thread, so the scroll is posted to the
                        // view's thread.
                        recyclerView.post (()-> {
                            // Example: percentage 0.5 with 10 lines gives 5, which is raised to 6,
                            // while a result of 0 or 1 is left unchanged.
                            int height=(int)(percentage * currentTexts.size());
                            if (height > 1){
                                height+=1;
                            }
                            recyclerView.smoothScrollToPosition(height);
                            layoutManager.scrollToPositionWithOffset(height, 3);
                        });
                    }
                }
            };
            recyclerView.setTag(R.id.recycler_view, task);
            // Runs at once and then every six seconds, and scheduling throws IllegalStateException
            // once cancel has stopped the timer.
            mTimer.scheduleAtFixedRate(task,0,6000);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.pic_detail_layout;
    }
}
