/*
 * Fallback cell for activity types with no dedicated binder. It inflates a fixed empty layout and
 * shows none of the item's data.
 */
package com.calroren.jingxuan.binder.first;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.jingxuan.R;
import com.drakeet.multitype.ItemViewBinder;

public class ActivityEmptyItemBinder extends ItemViewBinder<ActivityVO, ActivityEmptyItemBinder.ViewHolder> {
    @NonNull
    @Override
    public ActivityEmptyItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.first_empty_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Nothing is bound. Every activity routed here looks the same, so a recycled holder needs no
     * reset.
     */
    @Override
    public void onBindViewHolder(@NonNull ActivityEmptyItemBinder.ViewHolder holder, @NonNull ActivityVO activityVO) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
