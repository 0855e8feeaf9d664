/*
 * Shows a Material TabLayout whose tabs come from a string array, backed by a hidden ViewPager
 * that holds the selection. setTabs gives the pager an adapter whose page titles are the strings
 * and links the TabLayout to it, so the tabs are built from those titles and selection stays in
 * step both ways. The getters and setSelectTab read and set the pager's current item.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alrolix.house.R;

public class SbTabLayout extends FrameLayout {
    private TabLayout tabLayout;
    private String[] tab_name;
    private ViewPager viewPager;

    public SbTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SbTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SbTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        viewPager = new ViewPager(getContext());
        // The pager only supplies page count, titles and the current index, so it stays GONE and
        // takes no space.
        viewPager.setVisibility(GONE);
        // Inflated with no parent, so root layout attributes in the XML that need a parent are not
        // applied; addView then gives it this frame's default params.
        tabLayout = (TabLayout) LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_sb_tab_layout,null,false);
        addView(viewPager);
        addView(tabLayout);
    }

    public int getSelectTab(){
        if(tabLayout == null || viewPager == null) return 0;
        return viewPager.getCurrentItem();
    }

    public String getSelectTag(){
        int tab = getSelectTab();
        // Returns null before setTabs has been called or when the index falls outside the array.
        if(tab_name == null || tab>=tab_name.length) return null;
        return tab_name[tab];
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public String[] getTabs() {
        return tab_name;
    }

    public void setSelectTab(int i){
        if(tabLayout == null || viewPager == null) return;
        viewPager.setCurrentItem(i);
    }

    public void setTabMode(int i){
        if(tabLayout == null) return;
        tabLayout.setTabMode(i);
    }

    public void setTabs(String[] tabs){
        // Null or empty arrays are ignored, leaving any earlier tabs in place.
        if(tabs ==null || tabs.length ==0 || tabLayout == null || viewPager == null) return;
        this.tab_name = tabs;
        viewPager.setAdapter(new ViewAdapter(tabs));
        tabLayout.setupWithViewPager(viewPager);
    }

    private class ViewAdapter extends PagerAdapter {

        private String[] tab_name;

        public ViewAdapter(String[] tab_name) {
            super();
            this.tab_name = tab_name;
        }

        @Override
        public int getCount() {
            return tab_name == null ? 0 : tab_name.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range, e.g. position 4 with 3 names reads index 1.
            return tab_name == null ? "" : tab_name[(position %= tab_name.length)];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return new View(getContext());
        }
    }
}
