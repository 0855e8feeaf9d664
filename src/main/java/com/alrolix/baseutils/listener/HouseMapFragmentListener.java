/*
 * Callbacks from a house map view for page change, load-all, switching to the list and closing
 * school details.
 */
package com.alrolix.baseutils.listener;

import com.alrolix.baseutils.bean.HouseListBean;

public interface HouseMapFragmentListener {
    void onPageChange(HouseListBean houseListBean);
    void onLoadAllData();
    void onChangeToList();
    void onCloseSchoolDetails();
}
