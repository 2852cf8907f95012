/*
 * Builds the MultiType row for a LoadingBean in code: a full-width, centred TextView with a fixed
 * loading message.
 */
package com.calroren.core.binder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.module.bean.loading.LoadingBean;
import com.drakeet.multitype.ItemViewBinder;

/**
 * Row shown while the next page loads.
 */
public class LoadingViewBinder extends ItemViewBinder<LoadingBean, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        // 16dp converted to pixels by screen density; at density 1.5 the padding is (int)(16 *
        // 1.5) = 24px, and fractions are truncated.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText("加载中...");
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Nothing to bind: the loading text is fixed when the view is built, so recycled holders need
     * no update.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, LoadingBean item) {
    }
}
