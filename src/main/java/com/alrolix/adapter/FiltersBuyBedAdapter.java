/*
 * Renders bedroom filter chips from FiltersBedBean items, with the layout id supplied by the
 * caller. Each chip shows its title and takes white text on the blue drawable when isSelect() is
 * true, or gray text on the gray drawable otherwise.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FiltersBedBean;
import com.alrolix.house.R;

import java.util.List;

public class FiltersBuyBedAdapter extends BaseQuickAdapter<FiltersBedBean, BaseViewHolder>{
    public FiltersBuyBedAdapter(int layoutResId, List<FiltersBedBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, FiltersBedBean item) {
        helper.setText(R.id.filtersBuy_bed_item_tv, item.getTitle());
        // Both colour and background are set in each branch so a recycled chip never keeps the
        // other state's look.
        if(item.isSelect()){
            helper.setTextColor(R.id.filtersBuy_bed_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            helper.setBackgroundRes(R.id.filtersBuy_bed_item_tv, com.nzme.uikit.R.drawable.drawable_filters_blue);
        }else {
            helper.setTextColor(R.id.filtersBuy_bed_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.filtersBuy_bed_item_tv, com.nzme.uikit.R.drawable.drawable_filters_gray);
        }
    }
}
