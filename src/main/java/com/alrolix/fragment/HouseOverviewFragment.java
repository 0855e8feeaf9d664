package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alrolix.activity.house.HouseDetailsContent;
import com.alrolix.activity.house.HouseDetailsNew;
import com.alrolix.baseutils.utils.ObservableScrollView;

/**
 * The overview tab of HouseDetailsNew: the house details content, reporting how far it has been
 * scrolled so the host can swap its title for the tab strip. Written by h8b for HouseDetailsNew.
 */
public class HouseOverviewFragment extends HouseDetailsContent {
    private int scrollDistance;

    public static HouseOverviewFragment newInstance(String houseId, String houseType) {
        HouseOverviewFragment fragment = new HouseOverviewFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(houseId)) bundle.putString("houseId", houseId);
        if (!TextUtils.isEmpty(houseType)) bundle.putString("houseType", houseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getScrollDistance() {
        return scrollDistance;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        super.onScrollChanged(scrollView, x, y, oldx, oldy);
        scrollDistance = y;
        if (getActivity() instanceof HouseDetailsNew) {
            ((HouseDetailsNew) getActivity()).updateTabVisibility();
        }
    }
}
