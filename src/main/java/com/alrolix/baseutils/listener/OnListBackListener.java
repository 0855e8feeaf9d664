/*
 * Callback that hands a list of DistrictBean items back to the caller.
 */
package com.alrolix.baseutils.listener;

import com.alrolix.baseutils.bean.DistrictBean;

import java.util.List;

public interface OnListBackListener {

    void onListBack(List<DistrictBean> list);
}
