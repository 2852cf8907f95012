/*
 * Serves a list of ImageViews as ViewPager pages, with each page's object being the ImageView
 * itself. The view is added to the container when its page is created and removed when the page is
 * destroyed, which is why isViewFromObject compares by identity. The list is kept by reference, so
 * items the caller adds appear after notifyDataSetChanged.
 */
package com.calroren.bookteller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PicsAdapter extends PagerAdapter {

    private List<ImageView> imgs = new ArrayList<>();

    public PicsAdapter(List<ImageView> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(imgs.get(position));
        return imgs.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
