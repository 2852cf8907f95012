/*
 * Binds BookClassificationBean items to grid tiles for a MultiTypeAdapter. Each tile shows the
 * category's small image, and a tap opens ClassificationActivity on that category's detail view.
 * Layout sizes are adapted to the screen when each view is inflated.
 */
package com.calroren.classification.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.classification.ClassificationActivity;
import com.calroren.classification.R;
import com.calroren.classification.bean.BookClassificationBean;
import com.calroren.core.utils.MineImageLoader;
import com.drakeet.multitype.ItemViewBinder;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.concurrent.TimeUnit;

public class ClassificationItemBinder extends ItemViewBinder<BookClassificationBean, ClassificationItemBinder.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.bookclass_image_item, parent, false);
        // Rescales the inflated tile's dimensions for the current screen before the holder looks
        // up its views.
        ScreenAdapterTools.getInstance().loadView(root);
        return new ViewHolder(root);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BookClassificationBean item) {

        // The small background image goes into the view named bigImage, the one the holder looks
        // up.
        MineImageLoader.loadNormal(holder.itemView.getContext(), item.getSmallBackImage(), holder.bigImage);

        // throttleFirst lets only the first tap in each one-second window through, so a double tap
        // opens a single detail screen. The item captured here is the one bound at this time.
        RxView.clicks(holder.bigImage).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(n -> ClassificationActivity.launch(item));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bigImage;
        ImageView smallImage;
        TextView bigTitle;
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bigImage = itemView.findViewById(R.id.classification_item_big_img);
            bigTitle = itemView.findViewById(R.id.classification_item_big_title);
        }
    }
}
