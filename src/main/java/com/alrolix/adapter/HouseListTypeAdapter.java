/*
 * Binds one category in a list whose rows each carry their own check image. A row shows the
 * getChName text and swaps between the selected and unselected icons and colours. Taps on the row
 * button are forwarded to an optional listener with the holder's position, the same pattern
 * HouseListRankAdapter uses.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;

import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.house.R;

import java.util.List;

public class HouseListTypeAdapter extends CommonAdapter<CategoryListBean> {

    /**
     * Null until setOnItemClickListener is called; it is read when the click happens, so assigning
     * it later still applies to rows already bound.
     */
    private OnItemClickListener onItemClickListener;

    public HouseListTypeAdapter(Context context, List<CategoryListBean> data, final int layoutId) {
        super(context, data, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, CategoryListBean item) {
        holder.setText(R.id.areaSuburb_item_tv, item.getChName());
        // Selection swaps the image resource instead of toggling a marker's visibility, and both
        // branches set the image and the colour so recycled rows are reset.
        if (item.isSelect()) {
            holder.setImageResource(R.id.areaSuburb_item_isSelect, com.nzme.uikit.R.mipmap.icon_select_more_yes);
            holder.setTextColorRes(R.id.areaSuburb_item_tv, com.nzme.uikit.R.color.colorBlue);
        } else {
            holder.setImageResource(R.id.areaSuburb_item_isSelect, com.nzme.uikit.R.mipmap.icon_select_more_no);
            holder.setTextColorRes(R.id.areaSuburb_item_tv, com.nzme.uikit.R.color.colorGraySuitable);
        }
        holder.setOnClickListener(R.id.areaSuburb_item_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.getPosition());
            }
        });
    }
}
