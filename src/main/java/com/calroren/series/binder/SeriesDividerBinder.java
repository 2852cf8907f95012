/*
 * Renders each Divider item of a MultiType list as a caption row. onCreateViewHolder inflates the
 * row and the holder finds its TextView once, so binding a recycled row only sets the item's title
 * as the text.
 */
package com.calroren.series.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.series.R;
import com.calroren.series.bean.Divider;
import com.drakeet.multitype.ItemViewBinder;

/**
 * Shows a Divider: a caption row between the topic's header and its books.
 */
public class SeriesDividerBinder extends ItemViewBinder<Divider, SeriesDividerBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so that the layout's params are built for it.
        return new ViewHolder(inflater.inflate(R.layout.series_divider_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Divider item) {
        holder.title.setText(item.getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
