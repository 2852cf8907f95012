/*
 * Serves a ViewPager pages from a fragment list and titles from the same index of a title list.
 * The page count follows the fragments alone.
 */
package com.calroren.core.adapter.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment pages with titles, for a TabLayout set up with the pager.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // Both lists are kept, not copied, so later changes the caller makes show through.
        this.fragments = fragments;
        this.titles = titles;
    }

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Arrays.asList wraps the array without copying it, so later writes to the array change
        // the titles.
        this(fm, fragments, Arrays.asList(titles));
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Only fragments sets the count, so titles needs at least as many entries, or getPageTitle
        // throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
