/*
 * Binds one sort option into the shared single-choice row layout. The selected option gets blue
 * text and a visible marker; every other option gets grey text with the marker hidden. This
 * adapter sets up no click handling of its own.
 */
package com.alrolix.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListSortBean;
import com.alrolix.house.R;

import java.util.List;

public class HouseListSortAdapter extends BaseQuickAdapter<HouseListSortBean, BaseViewHolder> {

    public HouseListSortAdapter(List<HouseListSortBean> data) {
        super(R.layout.item_changeregion,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HouseListSortBean item) {
        helper.setText(R.id.changeRegion_item_tv,item.getKey());
        // Both branches set the colour and the visibility, so a recycled row never shows a stale
        // selection.
        if (item.isSelect()) {
            helper.setTextColor(R.id.changeRegion_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            helper.setVisible(R.id.changeRegion_item_isSelect, true);
        } else {
            helper.setTextColor(R.id.changeRegion_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            helper.setVisible(R.id.changeRegion_item_isSelect, false);
        }
    }
}
