/*
 * Shows each BookTextVO as its content text, with its pinyin in a subtitle line that one flag
 * hides or shows for all rows.
 */
package com.calroren.player.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calroren.core.bean.response.book.BookTextVO;
import com.calroren.player.R;
import com.calroren.player.module.CommHolder;
import com.calroren.player.module.CommRyAdapter;

import java.util.ArrayList;


/**
 * 描述: 带拼音
 */
public class PicRightTextAdapter extends CommRyAdapter<BookTextVO> {
    private boolean isShowPinyin = false;

    public PicRightTextAdapter(Context context, ArrayList<BookTextVO> itemList) {
        super(context, itemList);
    }

    /**
     * Only affects rows bound after the call; rows already on screen change when the list is
     * rebound.
     */
    public void setShowPinyin(boolean isShowPinyin) {
        this.isShowPinyin = isShowPinyin;
    }

    @Override
    protected void bindData(CommHolder holder, final BookTextVO item, int position) {
        ((TextView) holder.getView(R.id.title)).setText(item.getContent());
        TextView tv = holder.getView(R.id.subtitle);
        tv.setText(item.getPinyin());
        // Visibility is set in both branches because recycled rows may carry the other state.
        if (isShowPinyin) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.pic_right_text_item;
    }
}
