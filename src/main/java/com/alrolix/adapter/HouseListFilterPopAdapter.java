/*
 * Binds one option in the filter popup: its label, its count, and a check icon drawn to the right
 * of the count view that reflects the option's selected flag. The icon is read from the bean on
 * each bind, so changing the selection in the bean only shows once the row is rebound.
 */
package com.alrolix.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.house.R;

import java.util.List;

public class HouseListFilterPopAdapter extends BaseQuickAdapter<HouseFilterDetailsBean, BaseViewHolder> {

    public HouseListFilterPopAdapter(@Nullable List<HouseFilterDetailsBean> data) {
        super(R.layout.item_house_list_filter_pop,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HouseFilterDetailsBean item) {
        helper.setText(R.id.house_list_filter_pop_item_tv_label,item.getLabel());
        helper.setText(R.id.house_list_filter_pop_item_tv_num,item.getNum());
        TextView textView = helper.getView(R.id.house_list_filter_pop_item_tv_num);

        // Both branches set the right-hand drawable, so a recycled row never keeps the previous
        // item's icon. Passing 0 clears the other three sides.
        if(item.isSelected()){
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_select_yes, 0);
        }else{
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_select_no, 0);
        }
    }
}
