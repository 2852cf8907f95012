/*
 * Shows each downloaded book as a tile whose state comes from DownloadHelper. The book now
 * downloading gets a shrinking progress overlay fed by a download listener. An unfinished record
 * gets a failed marker and a tap that restarts the download. A finished one opens the offline
 * player. The VIP marker and tap gating combine network state, the current user's VIP and login
 * flags and the book's model value, while in edit mode a mask covers the tile and the select
 * button flips the item's selection and posts the change on RxBus for DownloadFragment.
 */
package com.calroren.jingxuan.module.bookshelf.download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.app.base.CommHolder;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.dialog.VipOverDateTipsDialog;
import com.calroren.core.download.DownloadHelper;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;
import com.calroren.jingxuan.module.bookshelf.all.EditorAction;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownItemAdapter extends RecyclerView.Adapter<CommHolder> {

    /**
     * The constructor replaces this with the caller's own list, so changes the caller makes are
     * seen here but must be followed by a notify call.
     */
    private List<BookShelfItem> datas = new ArrayList<>();

    private Activity context;

    public DownItemAdapter(List<BookShelfItem> datas, Activity context) {
        this.datas = datas;
        this.context = context;
    }

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommHolder(LayoutInflater.from(context).inflate(R.layout.bookshelf_download_item, parent, false));
    }

    /**
     * Opens the player route with isOffLine set for this book and records the same shelf-download
     * analytics event as goDetail.
     */
    private void goVideo(BookShelfItem item) {
        ARouter.getInstance().build("/player/index")
                .withString("bookId", item.getId())
                .withInt("position", 2)
                .withBoolean("isOffLine", true)
                .navigation();
        UmengHelper.event(UmengHelper.SHELF_CLICK_DOWNBOOK);
    }

    private void goDetail(String bookId) {
        ARouter.getInstance()
                .build("/details/index")
                .withString("bookId", bookId)
                .navigation();
        UmengHelper.event(UmengHelper.SHELF_CLICK_DOWNBOOK);
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, final int position) {
        BookShelfItem item = datas.get(position);
        boolean isNetAble = AndroidUtil.isNetworkAvailable(context);
        // True only when a current user exists and is both VIP and logged in; a logged-out VIP
        // record counts as non-VIP.
        boolean isVip = DatabaseHelper.getCurrentUser() != null && DatabaseHelper.getCurrentUser().isVip() && DatabaseHelper.getCurrentUser().isLogin();
        // Model values below 3 count as free: model 2, tagged as restriction below, is free here,
        // while model 3, tagged VIP, is not.
        boolean isFree = item.getModel() < 3;

        ImageView vipOutIcon = holder.getView(R.id.vip_over_icon);
        if (isNetAble) { // 网络在线上时 会员的图标
            // Online, the VIP icon shows only for a non-free book and a non-VIP user, the same
            // condition that makes a tap open VipOverDateTipsDialog instead of navigating.
            if (isVip || isFree) {
                vipOutIcon.setVisibility(View.GONE);
            } else {
                vipOutIcon.setVisibility(View.VISIBLE);
            }
        } else { // 网络在线下时 隐藏会员的图标
            vipOutIcon.setVisibility(View.GONE);
        }

        // 书的封面
        ImageView cover = holder.getView(R.id.comm_grid_item_icon);

        // 开始的按钮
        ImageView start = holder.getView(R.id.start);

        // 标题
        TextView title = holder.getView(R.id.bookshelf_item_title);

        // 是否会员 是否限制类型的标签
        TextView tips = holder.getView(R.id.comm_grid_item_activity);

        // 封面在编辑模式的遮罩
        View jx_bookshelf_item_cover = holder.getView(R.id.jx_bookshelf_item_cover);

        // 是否被选择
        ImageView select_btn = holder.getView(R.id.bookshelf_select_btn);

        // 进度条百分比
        View progress_layout = holder.getView(R.id.progress_layout);

        // 下载进度条
        View progress = holder.getView(R.id.progress);

        // 下载中 图标
        ImageView downloaded_icon = holder.getView(R.id.downloading_icon);

        // 下载失败 图标
        ImageView download_failed_icon = holder.getView(R.id.download_failed_icon);

        // 下载失败 文字
        TextView download_failed_desc = holder.getView(R.id.download_failed_desc);

        // 隐藏 百分比进度条
        progress_layout.setVisibility(View.GONE);

        // 隐藏 下载进度条
        progress.setVisibility(View.GONE);

        // 隐藏 下载中 图标
        downloaded_icon.setVisibility(View.GONE);

        // 初始化下载失败图标 和文字
        download_failed_icon.setVisibility(View.GONE);
        // These resets clear state left by a previously bound item, because holders are recycled
        // and every later branch only switches on the views it needs.
        download_failed_desc.setVisibility(View.GONE);

        // 开始的图标
        start.setVisibility(View.VISIBLE);

        // 当前正在下载且未完成的书
        if (DownloadHelper.getHelper().getBookId().equals(item.getId()) && !DownloadHelper.getHelper().isComplete()) {
            // This branch matches only while DownloadHelper's current book id equals this item's
            // id and the download is not complete, so the start icon gives way to the progress
            // overlay and downloading icon.
            start.setVisibility(View.GONE);
            progress_layout.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            downloaded_icon.setVisibility(View.VISIBLE);
            // 下载的回调
            DownloadHelper.getHelper().setBkDownloadListener(p -> { // 进度
                // The listener outlives this bind, so it first checks that the holder still has a
                // position and still shows this exact item by reference; a recycled holder now
                // showing another book is left untouched.
                int pos = holder.getAdapterPosition();
                boolean bound = pos != RecyclerView.NO_POSITION && pos < datas.size() && datas.get(pos) == item;
                if (bound) {
                    // The overlay covers the part not yet downloaded: with a 300 px cover and p =
                    // 40, width = 300 - 300*40/100 = 180 px, reaching 0 at 100; the multiplication
                    // runs before the integer division.
                    int width = cover.getWidth() - cover.getWidth() * p / 100;
                    ViewGroup.LayoutParams params = progress.getLayoutParams();
                    params.width = width;
                    progress.setLayoutParams(params);
                }
                if (p == 100) {
                    if (bound) {
                        progress.setVisibility(View.GONE);
                    }
                    // At 100 the item is looked up by its current index rather than the bound
                    // position, so the right row is rebound even if the list has shifted or the
                    // holder was recycled.
                    int index = datas.indexOf(item);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }
            });
            // The tap opens the detail page, or the VIP dialog when online for a non-free book and
            // a non-VIP user.
            boolean finalIsVip = isVip;
            boolean finalIsFree = isFree;
            // throttleFirst lets the first tap through and drops further taps for one second, so a
            // double tap does not open two screens.
            RxView.clicks(holder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        if (isNetAble && !finalIsVip && !finalIsFree) {
                            VipOverDateTipsDialog.showDialog(context);
                        } else {
                            goDetail(item.getId());
                        }
                    });
        } else {
            // A download record exists but is not finished: the tile shows the failed icon and
            // text over the progress overlay, and a tap calls download for this id and rebinds
            // this position so the tile is redrawn from DownloadHelper's new state.
            if (!DownloadHelper.getHelper().getDownloadDao(item.getId()).isFinish()) {
                progress_layout.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                download_failed_icon.setVisibility(View.VISIBLE);
                download_failed_desc.setVisibility(View.VISIBLE);
                start.setVisibility(View.GONE);
                RxView.clicks(holder.itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            DownloadHelper.getHelper().download(item.getId());
                            notifyItemChanged(position);
                        });
            } else {
                // Finished download: same VIP gating as the downloading branch, but the permitted
                // tap opens the offline player instead of the detail page.
                boolean finalIsVip = isVip;
                boolean finalIsFree = isFree;
                RxView.clicks(holder.itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            if (isNetAble && !finalIsVip && !finalIsFree) {
                                VipOverDateTipsDialog.showDialog(context);
                            } else {
                                goVideo(item);
                            }
                        });
            }
        }

        // 封面高度
        cover.getLayoutParams().height = (int) ((AndroidUtil.getScreenWith(context) - 48 * AndroidUtil.getDensity(context)) / 2);

        // The height set just above is half of the screen width minus 48 dp, e.g. 1080 px at
        // density 3 gives (1080 - 144) / 2 = 468 px; the cover is then loaded from the item's
        // local path.
        MineImageLoader.loadLocal(context, item.getCover(), cover, 10);

        // 标题
        title.setText(item.getTitle());

        // 右上角的标签
        switch (item.getModel()) {
            // The corner tag shows restriction for model 2 and VIP for model 3; every other model
            // hides it.
            case 2:
                tips.setBackgroundResource(R.drawable.corner_restriction_bg);
                tips.setText(R.string.restriction);
                tips.setVisibility(View.VISIBLE);
                break;
            case 3:
                tips.setBackgroundResource(R.drawable.vip_corner_bg);
                tips.setText(R.string.vip);
                tips.setVisibility(View.VISIBLE);
                break;
            default:
                tips.setVisibility(View.GONE);
                break;
        }

        // 编辑模式 的遮罩
        if (item.isEdit()) {
            jx_bookshelf_item_cover.setVisibility(View.VISIBLE);
        } else {
            jx_bookshelf_item_cover.setVisibility(View.GONE);
        }

        // 编辑模式 是否被选择
        if (item.isSelected()) {
            select_btn.setImageResource(R.mipmap.jx_bookshelf_item_edit_selected);
        } else {
            select_btn.setImageResource(R.mipmap.jx_bookshelf_item_edit_unselected);
        }

        // The tap flips the item's flag before posting to DownloadFragment, so listeners read the
        // new state; the icon then shows selected only when the item is both in edit mode and
        // selected.
        RxView.clicks(select_btn) // 编辑模式 点击 选择或者不选择
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    item.setSelected(!item.isSelected());
                    // 通知全部选择模块的状态 去改变
                    RxBus.getInstance().post(DownloadFragment.TAG, EditorAction.SELECT_STATE_CHANGE);
                    if (item.isEdit() && item.isSelected()) {
                        select_btn.setImageResource(R.mipmap.jx_bookshelf_item_edit_selected);
                    } else {
                        select_btn.setImageResource(R.mipmap.jx_bookshelf_item_edit_unselected);
                    }
                });

        // Subscribing sets a click listener on the mask, making it clickable, so taps on the
        // visible mask are handled here and do nothing instead of reaching the item view's
        // listener.
        RxView.clicks(jx_bookshelf_item_cover) // 编辑模式
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
