/*
 * Adds a select control to the house list: it registers select variants of the layouts for row
 * types 1 and 5 and, after the parent binds each house or rental row, sets the select button from
 * the item's flags.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.house.R;

import java.util.List;

public class HouseListSelectAdapter extends HouseListAdapter {

    public HouseListSelectAdapter(List<HouseListBean> data) {
        super(data);
        addItemType(1, R.layout.item_house_list_select);
        addItemType(5, R.layout.item_house_list_rent_select);
    }

    @Override
    protected void bindHouseItem(BaseViewHolder helper, HouseListBean item) {
        super.bindHouseItem(helper, item);
        // The select button's visibility follows the item's edit flag, while its icon below shows
        // the selected or unselected state from isSelect either way.
        if(item.isEdit()){
            helper.setGone(R.id.houseList_item_btn_select, true);
        }else{
            helper.setGone(R.id.houseList_item_btn_select, false);
        }
        if(item.isSelect()){
            helper.setImageResource(R.id.houseList_item_btn_select, com.nzme.uikit.R.mipmap
                    .icon_enquiry_select_more_yes);
        }else{
            helper.setImageResource(R.id.houseList_item_btn_select, com.nzme.uikit.R.mipmap
                    .icon_enquiry_select_more_no);
        }
    }

    @Override
    protected void bindRentItem(BaseViewHolder helper, HouseListBean item) {
        super.bindRentItem(helper, item);
        // Rental rows get the same select button handling as house rows.
        if(item.isEdit()){
            helper.setGone(R.id.houseList_item_btn_select, true);
        }else{
            helper.setGone(R.id.houseList_item_btn_select, false);
        }
        if(item.isSelect()){
            helper.setImageResource(R.id.houseList_item_btn_select, com.nzme.uikit.R.mipmap
                    .icon_enquiry_select_more_yes);
        }else{
            helper.setImageResource(R.id.houseList_item_btn_select, com.nzme.uikit.R.mipmap
                    .icon_enquiry_select_more_no);
        }
    }
}
