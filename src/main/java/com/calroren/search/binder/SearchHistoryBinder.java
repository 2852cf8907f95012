/*
 * Shows a SearchHistory as a single text row and turns a tap on it into a new search for that
 * keyword through SearchActivity.searchWithKey. Each holder is inflated from a layout and scaled
 * by ScreenAdapterTools, and it looks up its TextView once.
 */
package com.calroren.search.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.search.R;
import com.calroren.search.SearchActivity;
import com.calroren.search.bean.SearchHistory;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

public class SearchHistoryBinder extends ItemViewBinder<SearchHistory, SearchHistoryBinder.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_history_item_layout, parent, false);
        // Scales the inflated view tree before the holder wraps it, so each row is adapted once
        // when it is created, not on every bind.
        ScreenAdapterTools.getInstance().loadView(root);
        return new ViewHolder(root);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchHistory item) {
        holder.tv.setText(item.getKey());
        // Each bind adds a click subscription on the row. throttleFirst drops further taps within
        // one second of the first, so a double tap searches only once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    SearchActivity.searchWithKey(item.getKey());
                });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.search_history_key);
        }
    }
}
