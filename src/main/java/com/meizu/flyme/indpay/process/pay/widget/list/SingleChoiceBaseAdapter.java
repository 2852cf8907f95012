/*
 * Base adapter for single-choice lists whose rows are ListItemView subclasses. Subclasses create a
 * row in getViewInstance and fill it in bindView, while getView reuses rows the list hands back.
 * The size hooks return -1 to leave the row's defaults alone.
 */
package com.meizu.flyme.indpay.process.pay.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单选ListView的Adapter基类。
 */
public abstract class SingleChoiceBaseAdapter<T, V extends ListItemView> extends BaseAdapter {
    /**
     * The list is held as given, not copied; call notifyDataSetChanged after changing it.
     */
    public List<T> mItems;
    public Context mContext;

    public abstract V getViewInstance(Context context);
    public abstract void bindView(int pos, V view);

    public int getItemMinHeight() {
        return -1;
    }

    public int getDividerPaddingLeft() {
        return -1;
    }

    public SingleChoiceBaseAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Returns the position itself, not the element in mItems.
     */
    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * New rows get their minimum height and divider padding once, at creation; recycled rows keep
     * theirs, and every row is rebound. The cast of a recycled view to V is unchecked, so
     * convertView must come from this adapter.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        V viewItem;

        if(view == null) {
            viewItem = getViewInstance(mContext);

            if(getItemMinHeight() >= 0) {
                viewItem.setItemMinHeight(getItemMinHeight());
            }

            if(getDividerPaddingLeft() >= 0) {
                viewItem.setDividerPaddingLeft(getDividerPaddingLeft());
            }

            view = viewItem;
        } else {
            viewItem = (V)view;
        }

        bindView(position, viewItem);

        return view;
    }
}
