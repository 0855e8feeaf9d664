/*
 * Supplies a fixed list of fragments to a FragmentStatePagerAdapter. Page titles are chosen by
 * each fragment's class rather than its position.
 */
package com.alrolix.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.MainFeed;
import com.alrolix.fragment.MainNews;
import com.nzme.uikit.R;

import java.util.List;

public class MainDiscoverTabAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> list;

    public MainDiscoverTabAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A MainFeed page is titled feed_discover and a MainNews page feed_news. Any other
        // BaseFragment falls back to the Unknow string.
        BaseFragment baseFragment = list.get(position);
        if (baseFragment instanceof MainFeed)
            return BaseApplication.getResString(R.string.feed_discover);
        if (baseFragment instanceof MainNews)
            return BaseApplication.getResString(R.string.feed_news);
        return BaseApplication.getResString(R.string.Unknow);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);

    }
}
