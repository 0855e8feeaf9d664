/*
 * Shows one row of item_house_info_details_agent for each string in the list. The string values
 * themselves are not written into the row.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.house.R;

import java.util.List;

public class HouseInfoDetailsAgentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HouseInfoDetailsAgentAdapter(@Nullable List<String> data) {
        super(R.layout.item_house_info_details_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
