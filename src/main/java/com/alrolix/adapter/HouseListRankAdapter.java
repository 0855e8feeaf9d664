/*
 * Binds one ranking option in a single-choice list built on CommonAdapter. Each row shows a name,
 * shows or hides a selected marker with a matching text colour, and forwards taps on the row
 * button to an optional listener as an adapter position.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;

import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.house.R;

import java.util.List;

public class HouseListRankAdapter extends CommonAdapter<HouseListConditionBean> {

    /**
     * Null until setOnItemClickListener is called. It is read inside onClick rather than at bind
     * time, so a listener set after rows are bound still receives their clicks.
     */
    private OnItemClickListener onItemClickListener;

    public HouseListRankAdapter(Context context, List<HouseListConditionBean> data, final int layoutId) {
        super(context, data, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(ViewHolder holder, HouseListConditionBean rankList) {
        holder.setText(R.id.changeRegion_item_tv, rankList.getName());

        if (rankList.getIsSelect()) {
            holder.setVisible(R.id.changeRegion_item_isSelect, true);
            holder.setTextColorRes(R.id.changeRegion_item_tv, com.nzme.uikit.R.color.colorBlue);
        } else {
            holder.setVisible(R.id.changeRegion_item_isSelect, false);
            holder.setTextColorRes(R.id.changeRegion_item_tv, com.nzme.uikit.R.color.colorGraySuitable);
        }

        // The position is taken from the holder at the moment of the click, not captured when the
        // row was bound.
        holder.setOnClickListener(R.id.areaDistrict_item_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.getPosition());
            }
        });
    }
}
