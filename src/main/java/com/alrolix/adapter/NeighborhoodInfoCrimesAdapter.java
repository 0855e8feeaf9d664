/*
 * Binds crime records to rows of a single item layout, filling the row's three text views straight
 * from the record with no formatting.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.HouseCrimesDataBean;
import com.alrolix.house.R;

import java.util.List;

public class NeighborhoodInfoCrimesAdapter extends BaseQuickAdapter<HouseCrimesDataBean, BaseViewHolder> {
    public NeighborhoodInfoCrimesAdapter(@Nullable List<HouseCrimesDataBean> data) {
        super(R.layout.item_neighborhood_info_crimes, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseCrimesDataBean item) {
        helper.setText(R.id.neighborhood_info_crimes_item_tv_date,
                item.getDate_string());
        // The type view takes the category field and the description view takes the activity
        // field, so view names and bean fields do not pair up by name.
        helper.setText(R.id.neighborhood_info_crimes_item_tv_type,
                item.getCategory());
        helper.setText(R.id.neighborhood_info_crimes_item_tv_description,
                item.getActivity());
    }
}
