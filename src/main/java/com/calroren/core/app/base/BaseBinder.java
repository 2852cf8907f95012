/*
 * Lets item binders supply only a layout id. Each row is inflated into a CommHolder, and
 * onBindViewHolder does nothing unless a subclass overrides it.
 */
package com.calroren.core.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;

/**
 * MultiType binder that inflates getLayoutId() into a CommHolder.
 */
public abstract class BaseBinder<T> extends ItemViewBinder<T, CommHolder> {
    protected Context mActivity;

    public BaseBinder(Context context) {
        this.mActivity = context;
    }

    protected abstract int getLayoutId();

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params, and the RecyclerView
        // adds the row itself.
        return new CommHolder(inflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, T item) {
    }
}
