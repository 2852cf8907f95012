package com.calroren.series.binder;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.commview.custemview.ExpandableTextView;
import com.calroren.series.R;
import com.drakeet.multitype.ItemViewBinder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

/**
 * Binds the series description string into an ExpandableTextView and keeps each row's expanded or
 * shrunk state across recycling. Expand and shrink callbacks record the state in a map keyed by
 * adapter position. The next bind at that position reads the state back. The text width is
 * measured once after the first layout and reused for later binds.
 */
public class SeriesListItemHeaderBinder extends ItemViewBinder<String, SeriesListItemHeaderBinder.ViewHolder> {

    /**
     * Stays 0 until the first posted measurement runs, so the very first bind passes a width of 0.
     */
    private int etvWidth;
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.series_item_header_layout, parent, false);
        ScreenAdapterTools.getInstance().loadView(itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final String s) {
        ExpandableTextView expandableTextView = holder.expandableTextView;
        expandableTextView.setText(s);
        if (etvWidth == 0) {
            expandableTextView.post(() -> etvWidth = expandableTextView.getWidth());
        }
        // The tag tells the shared listener which position the view currently shows.
        expandableTextView.setTag(holder.getAdapterPosition());
        Integer position = mPositionsAndStates.get(holder.getAdapterPosition());
        // Positions with no recorded state start at 0.
        expandableTextView.updateForRecyclerView(s, etvWidth, position == null ? 0 : position);
        expandableTextView.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                Object obj = view.getTag();
                if (obj instanceof Integer) {
                    mPositionsAndStates.put((Integer) obj, view.getExpandState());
                }
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                Object obj = view.getTag();
                if (obj instanceof Integer) {
                    mPositionsAndStates.put((Integer) obj, view.getExpandState());
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView expandableTextView;

        ViewHolder(View itemView) {
            super(itemView);
            expandableTextView = itemView.findViewById(R.id.series_item_header_desc);

        }
    }

}
