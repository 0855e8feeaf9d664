/*
 * Serves prebuilt views as ViewPager pages. Each view is its own page key, which is why
 * isViewFromObject compares by identity.
 */
package com.alrolix.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages that are ready-made views.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private final List<View> list;

    public MyViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = list.get(position);
        // A View can have only one parent, and addView would throw if the view were still attached
        // elsewhere. So it is detached from its old parent first.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view only takes it out of the container. The list keeps it for the next
        // instantiateItem.
        container.removeView((View) object);
    }
}
