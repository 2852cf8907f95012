/*
 * Binds a list of menu entries into rows of icon, title, description and divider, and turns a row
 * tap into navigation. A tap first checks whether the entry requires login while the current user
 * is logged out, and if so routes to /user/index and stops. Otherwise the entry's path goes to the
 * app's URL handler when AndroidUtil.isWmbbScheme accepts it, or to one of two web routes chosen
 * by whether the path contains "isHiddenNav".
 */
package com.calroren.jingxuan.module.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.BaseApplication;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.module.MineItemVo;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.jingxuan.R;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class MineItemAdapter extends RecyclerView.Adapter<CommHolder> {

    private Activity mActivity;

    private List<MineItemVo> datas;

    /**
     * The list is kept by reference, so a caller that changes its contents must call
     * notifyDataSetChanged afterwards, as renderItems in the fragment does.
     */
    public MineItemAdapter(Activity mActivity, List<MineItemVo> datas) {
        this.mActivity = mActivity;
        this.datas = datas;
    }

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommHolder(LayoutInflater.from(mActivity).inflate(R.layout.usercenter_mine_items_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, int position) {
        MineItemVo item = datas.get(position);
        ImageView icon = holder.getView(R.id.icon);
        MineImageLoader.loadNormal(mActivity, item.getImageUrl(), icon);
        TextView title = holder.getView(R.id.title);
        title.setText(item.getTitle());

        TextView desc = holder.getView(R.id.desc);
        desc.setText(item.getDescription());

        View lineView = holder.getView(R.id.line);
        // The divider is hidden only under the last row; with 5 items, position 4 gives 4 + 1 == 5
        // and the line is GONE. VISIBLE is set explicitly because recycled holders may carry GONE
        // from an earlier last row.
        if ((position + 1) == datas.size()) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        String path = item.getPath();

        // The listener captures this row's item and path, so each rebind replaces it with the
        // current entry's values.
        holder.itemView.setOnClickListener(v -> {
            // An entry flagged as needing login sends a logged-out user to /user/index with
            // position 1 instead of opening its path.
            if (item.isLogin() && !DatabaseHelper.getCurrentUser().isLogin()) {
                ARouter.getInstance()
                        .build("/user/index")
                        .withInt("position", 1)
                        .navigation();
                return;
            }
            if (AndroidUtil.isWmbbScheme(path)) {
                BaseApplication.AppContext.openUrl(path);
            } else {
                // Paths carrying "isHiddenNav" open in /book/web_page; all other non-scheme paths
                // open in /more_activity/index with position 2.
                if (path.contains("isHiddenNav")) {
                    ARouter.getInstance()
                            .build("/book/web_page")
                            .withString("url", path)
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/more_activity/index")
                            .withInt("position", 2)
                            .withString("url", path)
                            .navigation();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The row type comes from the entry's own type; the presenter passes only type 1 entries, and
     * onCreateViewHolder inflates the same layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }
}
