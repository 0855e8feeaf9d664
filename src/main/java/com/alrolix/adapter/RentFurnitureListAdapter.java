/*
 * Shows a list of furniture options through CommonAdapter, each row with its label and a selected
 * or unselected state.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.FurnitureListBean;
import com.alrolix.house.R;

import java.util.List;

public class RentFurnitureListAdapter extends CommonAdapter<FurnitureListBean> {


    public RentFurnitureListAdapter(Context context, List<FurnitureListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FurnitureListBean data) {
        // The label is set for every row before the selection state is applied.
        holder.setText(R.id.areaSuburb_item_tv, data.getLabel());

        // Both branches set the icon and the text colour, so a reused row always matches its
        // item's isSelect value rather than a previous item's.
        if(data.isSelect()){
            holder.setImageResource(R.id.areaSuburb_item_isSelect, com.nzme.uikit.R.mipmap.icon_select_more_yes);
            holder.setTextColorRes(R.id.areaSuburb_item_tv, com.nzme.uikit.R.color.colorBlue);
        }else{
            holder.setImageResource(R.id.areaSuburb_item_isSelect, com.nzme.uikit.R.mipmap.icon_select_more_no);
            holder.setTextColorRes(R.id.areaSuburb_item_tv, com.nzme.uikit.R.color.colorGraySuitable);
        }

    }
}
