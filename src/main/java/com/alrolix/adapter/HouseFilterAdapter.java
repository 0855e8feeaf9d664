/*
 * Builds a sectioned filter list in which header items render item_house_filter_header through
 * convertHead and content items render item_house_filter_content through convert. Each content row
 * wraps a HouseFilterDetailsBean in item.t and shows its label, plus its count when one is
 * present. Text colour marks zero-count, selected or normal options, and the background follows
 * selection alone.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseFilterBean;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.house.R;

import java.util.List;

public class HouseFilterAdapter extends BaseSectionQuickAdapter<HouseFilterBean, BaseViewHolder> {
    public HouseFilterAdapter(List<HouseFilterBean> data) {
        super(R.layout.item_house_filter_content, R.layout.item_house_filter_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseFilterBean item) {
        HouseFilterDetailsBean detailsBean = item.t;
        // The count is appended in parentheses only when present, so label "House" with num "12"
        // shows "House(12)"; an empty num shows just "House".
        helper.setText(R.id.house_filter_content_item_tv,
                (TextUtils.isEmpty(detailsBean.getNum()) ? detailsBean.getLabel()
                        : String.format("%s(%s)", detailsBean.getLabel(), detailsBean.getNum())));
        // Gray for a present count of zero or less outranks the selected blue. A selected
        // zero-count option therefore keeps gray text while still getting the checked background
        // below.
        if (!TextUtils.isEmpty(detailsBean.getNum()) && detailsBean.getNumInt() <= 0) {
            helper.setTextColor(R.id.house_filter_content_item_tv,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
        } else if (detailsBean.isSelected()) {
            helper.setTextColor(R.id.house_filter_content_item_tv,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        } else {
            helper.setTextColor(R.id.house_filter_content_item_tv,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
        }
        helper.setBackgroundRes(R.id.house_filter_content_item_tv, detailsBean.isSelected()
                ? R.drawable.oval_house_sort_check : R.drawable.oval_house_sort);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HouseFilterBean item) {
        // Header rows show only the section's header text.
        helper.setText(R.id.house_filter_header_item_tv, item.header);
    }
}
