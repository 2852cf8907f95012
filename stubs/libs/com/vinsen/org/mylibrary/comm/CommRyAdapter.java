// Stands in for com.vinsen.org.mylibrary.comm.CommRyAdapter (vinsen "mylibrary", not served):
// a RecyclerView adapter over a list the caller keeps; subclasses give the layout of a view type
// and fill a row from its item. Older subclasses use the names getItemLayoutId/convert instead.
package com.vinsen.org.mylibrary.comm;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommRyAdapter<T> extends RecyclerView.Adapter<CommHolder> {
    protected Activity mContext;
    protected List<T> mDatas;
    /** Screen width in pixels and display density, for sizing rows. */
    protected int screenWidth;
    protected float density;

    public CommRyAdapter(Activity mContext, List<T> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        screenWidth = CommUtils.getScreenWith(mContext);
        density = CommUtils.getDensity(mContext);
    }

    /** Layout inflated for rows of this view type. */
    protected int getLayoutRes(int viewType) {
        return getItemLayoutId(viewType);
    }

    /** Fills a row from its item. */
    protected void bindData(CommHolder holder, T data, int position) {
        convert(holder, data, position);
    }

    /** Older name of getLayoutRes. */
    public int getItemLayoutId(int position) {
        throw new IllegalStateException(getClass().getName() + " gives no layout");
    }

    /** Older name of bindData. */
    public void convert(CommHolder holder, T data, int position) {
    }

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutRes(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, int position) {
        bindData(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
