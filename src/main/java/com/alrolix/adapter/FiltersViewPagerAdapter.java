/*
 * Serves a caller-supplied list of BaseFragment pages to a ViewPager through FragmentPagerAdapter.
 * The page count is the list size, or zero for a null list. Each page title is a fixed label
 * chosen by the fragment's runtime class.
 */
package com.alrolix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alrolix.activity.feed.FeedUserVideoShare;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.FeedUserHouse;
import com.alrolix.fragment.FeedUserMain;
import com.alrolix.fragment.FeedUserNews;
import com.alrolix.fragment.FeedUserShare;

import java.util.List;

public class FiltersViewPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> list;

    public FiltersViewPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or an index past the end yields a null title.
        if (list == null || position >= list.size()) return null;
        BaseFragment fragment = list.get(position);
        if (fragment instanceof FeedUserMain) {
            return "主页";
        } else if (fragment instanceof FeedUserShare || fragment instanceof FeedUserVideoShare) {
            return "分享";
        } else if (fragment instanceof FeedUserNews) {
            return "文章";
        } else if (fragment instanceof FeedUserHouse) {
            return "房源";
        } else {
            return "未知";
        }
    }
}
