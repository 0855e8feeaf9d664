/*
 * Serves a fixed list of fragments to a ViewPager, one page each, in list order.
 */
package com.alrolix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alrolix.fragment.BaseFragment;

import java.util.List;

/** Pages of the house details screen (overview, records, neighbourhood...), one fragment each. */
public class HouseDetailsPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> list;

    public HouseDetailsPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instance from the list is returned for a position each time.
        return list.get(position);
    }
}
