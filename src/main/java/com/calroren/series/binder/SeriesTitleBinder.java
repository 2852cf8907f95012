/*
 * Renders a Title item as the heading of its list in a MultiType list. A holder inflated from
 * series_title_item_layout keeps the series_title TextView, and each bind only sets that view's
 * text to the item's title, so recycled holders are reused as they are.
 */
package com.calroren.series.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.series.R;
import com.calroren.series.bean.Title;
import com.drakeet.multitype.ItemViewBinder;

/**
 * Shows a Title as the heading of the topic's list.
 */
public class SeriesTitleBinder extends ItemViewBinder<Title, SeriesTitleBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed with attachToRoot false, which keeps layout params of the parent's
        // type without adding the view; RecyclerView attaches it.
        return new ViewHolder(inflater.inflate(R.layout.series_title_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Title item) {
        holder.title.setText(item.getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.series_title);
        }
    }
}
