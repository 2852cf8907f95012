/*
 * Binds TopicVo items to grid cells: each cell shows a cover, a title and a count followed by "本",
 * and a tap opens the item's activity URL through BaseApplication.AppContext. The adapter keeps
 * the list it is given rather than a copy, so the owning fragment refills that list and then calls
 * notifyDataSetChanged.
 */
package com.calroren.core.app.pages.topicbuy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.BaseApplication;
import com.calroren.core.R;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.bean.response.book.TopicVo;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MineTopicAdapter extends RecyclerView.Adapter<CommHolder> {

    /**
     * The initial empty list is replaced by the constructor's argument; item count and binding
     * read straight from that caller-owned list.
     */
    private List<TopicVo> datas = new ArrayList<>();
    private Activity mActivity;

    public MineTopicAdapter(Activity activity, List<TopicVo> topicVos) {
        mActivity = activity;
        datas = topicVos;
    }

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommHolder(LayoutInflater.from(mActivity).inflate(R.layout.mine_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, int position) {
        TopicVo vo = datas.get(position);
        ImageView imageView = holder.getView(R.id.cover);
        // Cover height is half of the screen width minus 48 dp, truncated to pixels: a 1080 px
        // screen at density 3 gives (1080 − 144) / 2 = 468.
        int coverHeight = (int) ((AndroidUtil.getScreenWith(mActivity) - 48 * AndroidUtil.getDensity(mActivity)) / 2);
        // Set on every bind, so recycled cells get the height too.
        imageView.getLayoutParams().height = coverHeight;
        MineImageLoader.loadNormal(mActivity, vo.getCover(), imageView, 10);
        ((TextView) holder.getView(R.id.title)).setText(vo.getTitle());
        ((TextView) holder.getView(R.id.total)).setText(vo.getTotal() + "本");
        // The lambda captures this position's item, and rebinding a recycled cell replaces the
        // listener.
        holder.itemView.setOnClickListener(v -> {
            BaseApplication.AppContext.openUrl(vo.getActivityUrl());
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
