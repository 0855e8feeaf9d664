/*
 * Lists school types in the district row layout, marking the selected type by text color and
 * background taken from the bean's flag.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.SchoolTypeBean;
import com.alrolix.house.R;

import java.util.List;

public class SchoolTypeAdapter extends BaseQuickAdapter<SchoolTypeBean, BaseViewHolder> {

    public SchoolTypeAdapter(@Nullable List<SchoolTypeBean> data) {
        super(R.layout.item_district, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolTypeBean item) {
        // The count view of that shared layout is made invisible rather than gone, so it still
        // takes its space.
        helper.setVisible(R.id.district_item_tv_num,false);
        helper.setText(R.id.district_item_tv_name, item.getValue());
        // Selected rows get blue text on white, and others gray text on the gray background. Both
        // branches set both values, so a reused row never keeps the other state.
        if (item.isSelect()) {

            helper.setTextColor(R.id.district_item_tv_name, BaseApplication
                    .getResColor(com.nzme.uikit.R.color.colorBlue));
            helper.setBackgroundRes(R.id.district_item_layout, com.nzme.uikit.R.color.colorWhite);

        } else {

            helper.setTextColor(R.id.district_item_tv_name, BaseApplication
                    .getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.district_item_layout, com.nzme.uikit.R.color.colorGray_bg);
        }
    }
}
