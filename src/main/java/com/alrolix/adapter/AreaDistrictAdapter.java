/*
 * Renders districts in the fixed item_area_district layout. The selected district gets a white
 * background, while the others keep the default background color. A count badge is filled from
 * getClickSuburbNum().
 */
package com.alrolix.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.house.R;

import java.util.List;

public class AreaDistrictAdapter extends BaseQuickAdapter<DistrictBean, BaseViewHolder> {

    public AreaDistrictAdapter(List<DistrictBean> data) {
        super(R.layout.item_area_district, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DistrictBean item) {

        helper.setText(R.id.areaDistrict_item_tv, item.getName());

        if (item.isSelect()) {
            helper.setBackgroundColor(R.id.areaDistrict_item_bg,
                    mContext.getResources().getColor(com.nzme.uikit.R.color.colorWhite));
        } else {
            helper.setBackgroundColor(R.id.areaDistrict_item_bg,
                    mContext.getResources().getColor(com.nzme.uikit.R.color.colorBg));
        }

        TextView textView = helper.getView(R.id.areaDistrict_item_tv_num);
        // The badge appears only for a non-null count other than the string "0"; INVISIBLE rather
        // than GONE keeps its space, so the row layout does not shift between the two states.
        if (item.getClickSuburbNum() != null && !item.getClickSuburbNum().equals("0")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getClickSuburbNum());
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }
}
