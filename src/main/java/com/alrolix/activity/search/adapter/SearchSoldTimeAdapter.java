/*
 * Binds one sold-time option row: the option's key as text, with a selected or unselected icon at
 * the end of the text depending on isSelect. Because both states set an icon, a reused row never
 * keeps the previous option's mark.
 */
package com.alrolix.activity.search.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.HouseListSortBean;
import com.alrolix.house.R;

import java.util.List;

public class SearchSoldTimeAdapter extends BaseQuickAdapter<HouseListSortBean, BaseViewHolder> {

    public SearchSoldTimeAdapter(@Nullable List<HouseListSortBean> data) {
        super(R.layout.item_search_sold_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListSortBean item) {
        helper.setText(R.id.item_search_sold_time_tv, item.getKey());
        TextView textView = helper.getView(R.id.item_search_sold_time_tv);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isSelect() ?
                com.nzme.uikit.R.mipmap.icon_select_yes : com.nzme.uikit.R.mipmap.icon_roomie_select_no, 0);
    }
}
