/*
 * Wraps a Material TabLayout together with a hidden ViewPager that has no real pages, so the
 * pager's current item is the one record of which tab is selected. setTabs stores the bean list,
 * gives the pager a placeholder adapter with one entry per bean, and binds the tab strip to it.
 * From then on, tab taps move the pager and setSelectTab moves the tabs. Selection queries,
 * getSelectTag and registered listeners all go through the pager, so they only reflect tabs after
 * setTabs has run.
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
import com.alrolix.baseutils.BaseApplication;
import com.nzme.uikit.R;

import java.util.List;

@Deprecated
public class HouseTabLayout extends FrameLayout {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<HouseTabBean> tabs;

    public HouseTabLayout(@NonNull Context context) {
        this(context,null);
    }

    public HouseTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HouseTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        viewPager = new ViewPager(getContext());
        viewPager.setVisibility(View.GONE);
        // Inflated with no parent, so layout attributes on the inflated root are not applied when
        // it is added to this FrameLayout below.
        tabLayout = (TabLayout) LayoutInflater.from(getContext()).inflate(com.alrolix.house.R.layout.view_sb_tab_layout,null,false);
        tabLayout.setBackgroundColor(BaseApplication.getResColor(R.color.colorGray_bg));

        addView(viewPager);
        addView(tabLayout);
    }

    /**
     * Listeners also see tab taps, because once setTabs has bound the tabs, selecting one sets the
     * pager's current item.
     */
    public void addOnTabSelectedListener(@NonNull ViewPager.OnPageChangeListener listener) {
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(listener);
    }

    public int getSelectTab() {
        if (tabLayout == null || viewPager == null) {
            return 0;
        }

        return viewPager.getCurrentItem();
    }

    /**
     * Maps the pager index onto the stored list, e.g. index 1 with three beans returns the second
     * bean; null before setTabs or when the index is past the end.
     */
    public HouseTabBean getSelectTag() {
        int selectTab = getSelectTab();
        if (tabs != null && selectTab < tabs.size()) {
            return tabs.get(selectTab);
        }

        return null;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setSelectTab(int position) {
        if (tabLayout == null || viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    public void setTabMode(int mode) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.setTabMode(mode);
    }

    public void setTabs(List<HouseTabBean> tabs) {
        if (tabs == null || tabLayout == null || viewPager == null) {
            return;
        }
        // Old tabs are dropped first so repeated calls don't append to the previous set.
        tabLayout.removeAllTabs();
        this.tabs = tabs;
        for (HouseTabBean bean: tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(bean.getLabel()));
        }


        viewPager.setAdapter(new ViewAdapter(tabs));
        // Binding repopulates the tabs from the adapter's page titles, so the labels finally shown
        // come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Placeholder adapter where only the count and titles matter: pages are bare Views that are
     * never added to the container, and isViewFromObject returns false for every pair.
     */
    private class ViewAdapter extends PagerAdapter {

        private List<HouseTabBean> tabs;

        public ViewAdapter(List<HouseTabBean> tabs) {
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0: tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list, e.g. position 4 with three beans gives
            // label index 1.
            return tabs == null ? "" : tabs.get(position % tabs.size()).getLabel();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = new View(getContext());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return false;
        }
    }
}
