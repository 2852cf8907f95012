/*
 * Wraps a list row and caches its child views by id, so repeated binds skip the view tree search.
 */
package com.calroren.player.module;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public  class CommHolder extends RecyclerView.ViewHolder{
    private SparseArray<View> views  = new SparseArray<>();
    public CommHolder(@NonNull View itemView) {
        super(itemView);
    }


    public <T extends View> T getView(int viewId) {
        // A missing id stores null, so it is searched again on each call.
        if (views.get(viewId) == null) {
            View view = itemView.findViewById(viewId);
            views.put(viewId,view);
        }
        return (T)views.get(viewId );
    }
}
