/*
 * Renders the route chips inside a bus stop row, one per route name. The selected flag, toggled by
 * the stop list's click listener, gives a red label on the checked background; every other chip
 * gets a gray label on the plain background. Both branches set the color and the background, so a
 * reused holder never keeps the previous chip's look.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.BusInfoStopRouteBean;
import com.alrolix.house.R;

import java.util.List;

public class BusInfoStopAdapter extends BaseQuickAdapter<BusInfoStopRouteBean, BaseViewHolder> {
    public BusInfoStopAdapter(@Nullable List<BusInfoStopRouteBean> data) {
        super(R.layout.item_bus_info_stop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusInfoStopRouteBean item) {
        helper.setText(R.id.bus_info_stop_item_tv, item.getName());
        if (item.isSelect()) {
            helper.setTextColor(R.id.bus_info_stop_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorRed));
            helper.setBackgroundRes(R.id.bus_info_stop_item_tv, com.nzme.uikit.R.drawable.drawable_bus_stop_bg_check);
        } else {
            helper.setTextColor(R.id.bus_info_stop_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            helper.setBackgroundRes(R.id.bus_info_stop_item_tv, com.nzme.uikit.R.drawable.drawable_bus_stop_bg);
        }
    }
}
