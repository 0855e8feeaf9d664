/*
 * Renders suburbs in item_area_suburb, with blue text for selected rows and gray for the rest,
 * plus a marker image whose handling depends on isOne.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.house.R;

import java.util.List;

public class AreaSuburbAdapter extends BaseQuickAdapter<SuburbBean, BaseViewHolder> {

    /**
     * Switches the marker between a single-select mode and a multi-select mode; it starts false,
     * which gives the multi-select images.
     */
    private boolean isOne = false;

    public AreaSuburbAdapter(List<SuburbBean> data) {
        super(R.layout.item_area_suburb, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SuburbBean item) {

        helper.setText(R.id.areaSuburb_item_tv, item.getName());

        // In single-select mode every row gets the same check image and selection only toggles its
        // visibility; in multi-select mode the marker stays visible and its image swaps between
        // the yes and no icons.
        if (isOne) {
            helper.setImageResource(R.id.areaSuburb_item_isSelect,
                    com.nzme.uikit.R.mipmap.icon_select);
        }
        if (item.isSelect()) {
            helper.setTextColor(R.id.areaSuburb_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            if (isOne) {
                helper.setVisible(R.id.areaSuburb_item_isSelect, true);
            } else {
                helper.setImageResource(R.id.areaSuburb_item_isSelect,
                        com.nzme.uikit.R.mipmap.icon_select_more_yes);
            }

        } else {
            helper.setTextColor(R.id.areaSuburb_item_tv,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            if (isOne) {
                helper.setVisible(R.id.areaSuburb_item_isSelect, false);
            } else {
                helper.setImageResource(R.id.areaSuburb_item_isSelect,
                        com.nzme.uikit.R.mipmap.icon_select_more_no);
            }
        }
    }
}
