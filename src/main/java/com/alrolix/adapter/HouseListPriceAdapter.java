/*
 * Binds HouseListConditionBean options as checkbox rows, where the tick icon and the blue or grey
 * text follow getIsSelect. Taps on the row button report the holder's position to a listener set
 * later through setOnItemClickListener. Until that listener is set, taps do nothing.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;

import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.house.R;

import java.util.List;

public class HouseListPriceAdapter extends CommonAdapter<HouseListConditionBean> {
    private OnItemClickListener onItemClickListener;

    public HouseListPriceAdapter(Context context, List<HouseListConditionBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(ViewHolder holder, HouseListConditionBean data) {
        holder.setText(R.id.areaSuburb_item_tv, data.getName());
        if (data.getIsSelect()) {
            holder.setImageResource(R.id.areaSuburb_item_isSelect, com.nzme.uikit.R.mipmap.icon_select_more_yes);
            holder.setTextColorRes(R.id.areaSuburb_item_tv, com.nzme.uikit.R.color.colorBlue);
        } else {
            holder.setImageResource(R.id.areaSuburb_item_isSelect, com.nzme.uikit.R.mipmap.icon_select_more_no);
            holder.setTextColorRes(R.id.areaSuburb_item_tv, com.nzme.uikit.R.color.colorGraySuitable);
        }
        // The field is read inside onClick, so a listener assigned after rows are already bound
        // still receives their taps.
        holder.setOnClickListener(R.id.areaSuburb_item_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getPosition());
                }
            }
        });
    }

}
