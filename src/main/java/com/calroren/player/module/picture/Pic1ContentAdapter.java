/*
 * Binds each BookContentVO to a row built from pic_1_detail_layout and loads the entry's cover URL
 * into that row's image view through MineImageLoader. CommRyAdapter supplies the holder and the
 * list handling.
 */
package com.calroren.player.module.picture;

import android.content.Context;
import android.widget.ImageView;

import com.calroren.core.bean.response.book.BookContentVO;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.player.R;
import com.calroren.player.module.CommHolder;
import com.calroren.player.module.CommRyAdapter;

import java.util.ArrayList;

public class Pic1ContentAdapter extends CommRyAdapter<BookContentVO> {

    public Pic1ContentAdapter(Context mContext, ArrayList<BookContentVO> datas) {
        super(mContext, datas);
    }

    @Override
    protected void bindData(CommHolder holder, BookContentVO entity, int position) {
        ImageView image = holder.getView(R.id.image);
        MineImageLoader.loadNormal(mContext, entity.getCoverUrl(), image);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // One layout serves every view type, so viewType is ignored.
        return R.layout.pic_1_detail_layout;
    }
}
