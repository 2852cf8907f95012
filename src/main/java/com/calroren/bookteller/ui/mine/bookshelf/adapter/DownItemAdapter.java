/*
 * Binds DownloadEntity records into bookshelf grid cells and picks each cell's state and tap
 * action from the shared DownloadHelper singleton. A row whose id matches the helper's current
 * book, while that download is incomplete, shows progress views and registers a
 * DownloadProgressListener holding this adapter, the cover, the progress view and the position.
 * For any other row, the stored download record decides between a failed state with retry and a
 * finished state that reads the book. Network availability and the current user's VIP flag are
 * read on each bind and feed both the expired icon and the read listener.
 */
package com.calroren.bookteller.ui.mine.bookshelf.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.bookteller.constants.BookModel;
import com.calroren.bookteller.helper.UMHelper;
import com.calroren.bookteller.helper.download.DownloadHelper;
import base.app.core.ui.mine.shelf.listener.DownloadStartClickListener;
import base.app.core.ui.mine.shelf.listener.DownloadRetryClickListener;
import base.app.core.ui.mine.shelf.listener.ReadClickListener;
import base.app.core.ui.mine.shelf.listener.NoOpClickListener;
import base.app.core.ui.mine.shelf.listener.DownloadProgressListener;
import base.app.core.ui.mine.shelf.listener.EditSelectClickListener;
import base.common.android.router.RouterHelper;
import com.calroren.bookteller.utils.AppUtils;
import com.vinsen.org.mylibrary.comm.CommUtils;

import com.calroren.bookteller.database.DataBaseHelper;
import com.calroren.bookteller.database.entity.DownloadEntity;
import com.calroren.bookteller.database.entity.UserInfoEntity;
import com.calroren.bookteller.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vinsen.org.mylibrary.comm.CommHolder;
import com.vinsen.org.mylibrary.comm.CommRyAdapter;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class DownItemAdapter extends CommRyAdapter<DownloadEntity> {
    /**
     * Read on each bind to show or hide the edit overlay; changing it does not redraw the rows by
     * itself.
     */
    public boolean editMode;

    public final boolean isEditMode() {
        return this.editMode;
    }

    public DownItemAdapter(@Nullable Activity activity, @Nullable List<DownloadEntity> list) {
        super(activity, list);
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    @Override
    public void convert(@Nullable CommHolder commHolder,
            @Nullable DownloadEntity t, final int position) {

        boolean isNetwork = CommUtils.isNetworkAvailable(this.mContext);

        UserInfoEntity user = DataBaseHelper.INSTANCE.currentUser();
        // When no user is logged in, the user counts as non-VIP.
        final boolean isVip = (user != null ? user.getVip() : false);

        if (t == null) {
            throw new NullPointerException();
        }
        // Model codes below 3 count as normal. For example, model 2 is normal and model 3 is not,
        // so model 3 shows the expired icon for a non-VIP user who is online.
        final boolean isNormal = t.getModel() < 3;
        if (commHolder == null) {
            throw new NullPointerException();
        }

        // Online, a non-VIP user sees VIP-only books marked as expired
        View overDateIcon;
        overDateIcon = commHolder.getView(2131297098);
        if (isNetwork) {
            if (isVip || isNormal) {
                overDateIcon.setVisibility(View.GONE);
            } else {
                overDateIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // When offline, the icon is hidden whatever the user's VIP status.
            overDateIcon.setVisibility(View.GONE);
        }

        ImageView cover = commHolder.getView(R.id.comm_grid_item_icon);
        ImageView start = commHolder.getView(R.id.start);
        TextView title = commHolder.getView(R.id.bookshelf_item_title);
        ImageView model = commHolder.getView(R.id.model);
        if (t.getModel() == BookModel.VIP.getCode()) {
            model.setVisibility(View.VISIBLE);
        } else {
            model.setVisibility(View.GONE);
        }
        View editCover = commHolder.getView(R.id.jx_bookshelf_item_cover);
        ImageView select = commHolder.getView(R.id.bookshelf_select_btn);

        View progressLayout = commHolder.getView(R.id.progress_layout);
        final View progressView = commHolder.getView(R.id.progress);
        View downloading = commHolder.getView(R.id.downloading_icon);
        View downloadFailedIcon = commHolder.getView(R.id.download_failed_icon);
        View downloadFailedDesc = commHolder.getView(R.id.download_failed_desc);

        // Holders are recycled, so every state view is hidden and the start icon shown first. Each
        // branch below then turns on only the views it needs.
        progressLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        downloading.setVisibility(View.GONE);
        downloadFailedIcon.setVisibility(View.GONE);
        downloadFailedDesc.setVisibility(View.GONE);

        start.setVisibility(View.VISIBLE);

        // This book is the one currently being downloaded
        if (Objects.equals(DownloadHelper.INSTANCE.getBookId(), t.getId())
                && !DownloadHelper.INSTANCE.isComplete()) {
            start.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            downloading.setVisibility(View.VISIBLE);

            // Each bind of the in-progress row installs a new listener with the current cover,
            // progress view and position, so progress goes to the holder that now shows this book.
            DownloadHelper.INSTANCE.setBkDownloadListener(new DownloadProgressListener(this, cover, progressView,
                    position));
            commHolder.itemView.setOnClickListener(new DownloadStartClickListener(this, t));
        } else {

            // A row that is not the active download must have a stored record; a null record
            // throws NullPointerException.
            DownloadEntity entity = DownloadHelper.INSTANCE.getDownload(t.getId());
            if (entity == null) {
                throw new NullPointerException();
            }
            // A record not marked as downloaded is shown as failed, with the start icon hidden;
            // tapping the cell retries the download at this position.
            if (!entity.isDownload()) {
                progressLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                downloadFailedIcon.setVisibility(View.VISIBLE);
                downloadFailedDesc.setVisibility(View.VISIBLE);
                start.setVisibility(View.GONE);
                commHolder.itemView.setOnClickListener(new DownloadRetryClickListener(this, t, position));
            } else {
                // The read listener gets the same network, VIP and model flags this bind used for
                // the expired icon.
                commHolder.itemView.setOnClickListener(new ReadClickListener(this,
                        isNetwork, isVip, isNormal, t));
            }
        }

        // Two columns with 16dp spacing on both sides and between them
        float mHeight = CommUtils.getScreenWith(this.mContext)
                - CommUtils.getDensity(this.mContext) * 16 * 3;
        mHeight /= 2;
        // With a 1080px screen at density 3, the height is (1080 - 144) / 2 = 468px.
        cover.getLayoutParams().height = (int) mHeight;
        String coverUrl = t.getCover();
        // A null cover path or a null title throws NullPointerException, so every entity bound
        // here needs both.
        if (coverUrl == null) {
            throw new NullPointerException();
        }
        AppUtils.INSTANCE.loadLocal(mContext, coverUrl, cover, 10.0F);

        String text = t.getTitle();
        if (text == null) {
            throw new NullPointerException();
        }
        title.setText(text);

        if (editMode) {
            editCover.setVisibility(View.VISIBLE);
        } else {
            editCover.setVisibility(View.GONE);
        }

        if (t.isSelect()) {
            select.setImageResource(R.mipmap.item_edit_selected);
        } else {
            select.setImageResource(R.mipmap.item_edit_unselected);
        }
        select.setOnClickListener(new EditSelectClickListener(this, t, select));
        // Setting a listener makes the overlay clickable, so where it covers the cell its taps are
        // consumed and do not reach the cell's download or read handler.
        editCover.setOnClickListener(NoOpClickListener.INSTANCE);
    }


    @Override
    public int getItemLayoutId(int position) {
        return R.layout.bookshelf_download_item;
    }

    public final void openBookDetail(String bookId) {
        // Opens the book detail route for the given id and logs the download-shelf click event.
        RouterHelper.open("/app/book/detail", "bookId", bookId);
        UMHelper.Companion.event(UMHelper.SHELF_CLICK_DOWNBOOK);
    }

    public final void playOfflineVideo(String bookId) {
        // Opens the video player route for the given book with isOffLine true and hasEmbrave
        // false, then logs the same event as openBookDetail.
        ARouter.getInstance().build("/app/player/video")
                .withString("bookId", bookId)
                .withBoolean("hasEmbrave", false)
                .withBoolean("isOffLine", true)
                .navigation();
        UMHelper.Companion.event(UMHelper.SHELF_CLICK_DOWNBOOK);
    }
}
