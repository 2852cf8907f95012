/*
 * Binds collected BookVo items into grid cells showing the cover, the title, a VIP badge and, in
 * edit mode, a selection overlay. The editMode flag is read only inside convert, so after
 * setEditMode the host must rebind the rows before the overlay appears or hides. Tapping the cover
 * goes to CoverClickListener, and tapping the overlay goes to SelectClickListener.
 */
package com.calroren.bookteller.ui.mine.bookshelf.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.bookteller.constants.BookModel;
import base.app.core.ui.mine.shelf.listener.CoverClickListener;
import base.app.core.ui.mine.shelf.listener.SelectClickListener;
import com.calroren.bookteller.utils.AppUtils;
import com.vinsen.org.mylibrary.comm.CommUtils;

import com.calroren.bookteller.vo.book.BookVo;
import com.calroren.bookteller.R;
import com.vinsen.org.mylibrary.comm.CommHolder;
import com.vinsen.org.mylibrary.comm.CommRyAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectAdapter extends CommRyAdapter<BookVo> {
    /**
     * This field is public and nothing watches it: a change, direct or through setEditMode, shows
     * only on the next convert of each row.
     */
    public boolean editMode;

    public CollectAdapter(@Nullable Activity activity,
            @Nullable List<BookVo> list) {
        super(activity, list);
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    @Override
    public void convert(@NotNull CommHolder commHolder, @Nullable BookVo t, int position) {
        ImageView imageView = commHolder.getView(R.id.image);
        // A null item or a null cover URL throws NullPointerException before any visible state is
        // changed.
        if (t == null) {
            throw new NullPointerException();
        }
        String coverUrl = t.getCover();
        if (coverUrl == null) {
            throw new NullPointerException();
        }
        AppUtils.INSTANCE.loadImage(mContext, coverUrl, imageView, 20.0F);

        // Two columns with 16dp spacing on both sides and between them
        float screenWidth = CommUtils.getScreenWith(this.mContext);
        float density = CommUtils.getDensity(this.mContext);
        // With a 1080px screen at density 3 this gives (1080 - 144) / 2 = 468px, which is used as
        // the cover height.
        screenWidth -= density * 16 * 3;
        screenWidth /= 2;

        imageView.getLayoutParams().height = (int) screenWidth;

        imageView.setOnClickListener(new CoverClickListener(t));
        TextView titleView = commHolder.getView(R.id.title);
        titleView.setText(t.getTitle());
        ImageView model = commHolder.getView(R.id.model);

        // Only the VIP model code shows the badge. Every other value hides it, which also clears a
        // badge left over on a recycled holder.
        if (t.getModel() == BookModel.VIP.getCode()) {
            model.setVisibility(View.VISIBLE);
        } else {
            model.setVisibility(View.GONE);
        }

        View editItemCover = commHolder.getView(R.id.edit_item_cover);

        ImageView select = commHolder.getView(R.id.select_btn);

        if (this.editMode) {
            editItemCover.setVisibility(View.VISIBLE);
        } else {
            editItemCover.setVisibility(View.GONE);
        }

        if (t.isSelect()) {
            select.setImageResource(R.mipmap.item_edit_selected);
        } else {
            select.setImageResource(R.mipmap.item_edit_unselected);
        }

        // The listener gets both the item and the icon view that shows its selection, so both are
        // at hand when the overlay is tapped.
        editItemCover.setOnClickListener(new SelectClickListener(t, select));
    }


    @Override
    public int getItemLayoutId(int position) {
        return R.layout.bookshelf_collect_item;
    }
}
