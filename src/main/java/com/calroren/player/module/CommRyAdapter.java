/*
 * Base list adapter that inflates the layout the subclass picks for each view type and passes each
 * row's holder, data item and position to the subclass for binding. It keeps the supplied list as
 * its data, and its insert and delete methods change that list and then notify the view so the
 * rows animate.
 */
package com.calroren.player.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class CommRyAdapter<T> extends RecyclerView.Adapter<CommHolder> {
    private LayoutInflater inflater;
    protected ArrayList<T>    mDatas = new ArrayList<>();
    protected Context    mContext;
    /**
     * The given list is kept by reference, so changes made outside need a notify to show.
     */
    public CommRyAdapter(Context context, ArrayList<T> data) {
        mDatas = data;
        mContext=context;
        inflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View      inflate  = inflater.inflate(getLayoutRes(viewType),parent, false);
        return new CommHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder viewHolder, final int i) {
        if (mDatas.size()<i){
            return;
        }
        bindData(viewHolder,mDatas.get(i),i);
    }

    protected abstract void bindData(CommHolder viewHolder, T t,int postion);
    protected abstract int  getLayoutRes(int viewType);

    public void insert(T data, int position) {
        mDatas.add(position,data);
        notifyItemInserted(position);
        // Rows after the insert shift down one place, so their bound positions are refreshed too.
        notifyItemRangeChanged(position,mDatas.size() - position);
    }


    public void delete(int position) {
        mDatas.remove(position);
        //there is a animate
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,mDatas.size() + 1 - position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
