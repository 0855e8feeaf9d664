/*
 * Shows each region's name in the same appendRentArea_item_tv view used by the city and suburb
 * lists, leaving layout handling to CommonAdapter.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.house.R;

import java.util.List;

public class AppendRentRegionAdapter extends CommonAdapter<RegionBean> {
    public AppendRentRegionAdapter(Context context, List<RegionBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RegionBean item) {
        holder.setText(R.id.appendRentArea_item_tv, item.getName());
    }
}
