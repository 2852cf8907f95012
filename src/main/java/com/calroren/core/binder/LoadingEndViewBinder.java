/*
 * Builds the MultiType row for a LoadingEndBean in code: a full-width, centred TextView telling
 * the user there are no more items.
 */
package com.calroren.core.binder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.module.bean.loading.LoadingEndBean;
import com.drakeet.multitype.ItemViewBinder;

/**
 * Row shown at the end of a list.
 */
public class LoadingEndViewBinder extends ItemViewBinder<LoadingEndBean, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        // 16dp converted to pixels by screen density; at density 3.0 the padding is (int)(16 *
        // 3.0) = 48px, and fractions are truncated.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText("没有更多了");
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Nothing to bind: the message is set once in onCreateViewHolder, so recycled holders need no
     * update.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, LoadingEndBean item) {
    }
}
