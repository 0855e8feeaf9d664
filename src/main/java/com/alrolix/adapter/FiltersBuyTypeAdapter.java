/*
 * Renders property-type filter chips from PropertyTypeBean items, with the layout id chosen by the
 * caller. Each chip shows getLabel() and takes white text on the blue drawable when selected, or
 * gray text on the gray drawable when not.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.house.R;

import java.util.List;

public class FiltersBuyTypeAdapter extends BaseQuickAdapter<PropertyTypeBean, BaseViewHolder>{
    public FiltersBuyTypeAdapter(int layoutResId, List<PropertyTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyTypeBean item) {
        helper.setText(R.id.filtersBuy_type_item_tv, item.getLabel());
        // Every branch resets both text colour and background, because recycled chips would
        // otherwise keep their previous selection styling.
        if(item.isSelect()){
            helper.setTextColor(R.id.filtersBuy_type_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            helper.setBackgroundRes(R.id.filtersBuy_type_item_tv, com.nzme.uikit.R.drawable.drawable_filters_blue);
        }else {
            helper.setTextColor(R.id.filtersBuy_type_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.filtersBuy_type_item_tv, com.nzme.uikit.R.drawable.drawable_filters_gray);
        }
    }
}
