/*
 * Binds stage rows with a title, an optional subtitle and a date, using a background that marks
 * the first stage and the final row.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.HouseStageBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class HouseMerchantStageAdapter extends BaseQuickAdapter<HouseStageBean, BaseViewHolder> {

    public HouseMerchantStageAdapter(@Nullable List<HouseStageBean> data) {
        super(R.layout.item_house_merchant_stage, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseStageBean item) {
        LinearLayout linearLayout = baseViewHolder.getView(R.id.house_item_stage_layout);
        // There are four backgrounds: the first row is blue and the others are gray, and the last
        // row uses the end variant of its colour. A list of one item gives the blue end image;
        // with three items the rows get blue, gray, then gray end.
        if (baseViewHolder.getAdapterPosition() + 1 >= getItemCount()) {
            if (baseViewHolder.getAdapterPosition() == 0) {
                linearLayout.setBackgroundResource(com.nzme.uikit.R.mipmap.icon_house_details_stage_end_blue);
            } else {
                linearLayout.setBackgroundResource(com.nzme.uikit.R.mipmap.icon_house_details_stage_end_gray);
            }
        } else {
            if (baseViewHolder.getAdapterPosition() == 0) {
                linearLayout.setBackgroundResource(com.nzme.uikit.R.mipmap.icon_house_details_stage_blue);
            } else {
                linearLayout.setBackgroundResource(com.nzme.uikit.R.mipmap.icon_house_details_stage_gray);
            }
        }
        // An empty sub_title hides the content view; otherwise the view is shown and filled.
        if (TextUtils.isEmpty(item.getSub_title())) {
            baseViewHolder.setGone(R.id.house_item_stage_tv_content, false);
        } else {
            baseViewHolder.setGone(R.id.house_item_stage_tv_content, true);
            baseViewHolder.setText(R.id.house_item_stage_tv_content, item.getSub_title());
        }
        baseViewHolder.setText(R.id.house_item_stage_tv_title, item.getTitle());
        // The pattern puts the date on one line and the AM/PM marker on the next.
        baseViewHolder.setText(R.id.house_item_stage_tv_time, DateUtils.getRuleTime(item.getTimestamp(), "dd/MM/yyyy\naa"));
    }
}
