/*
 * Lists street suggestions while publishing a rental, one description per row.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.AppendRentAddressBean;
import com.alrolix.house.R;

import java.util.List;

/**
 * Street suggestions while publishing a rental: one address description a row.
 */
public class RentPublishStreetAdapter extends BaseQuickAdapter<AppendRentAddressBean, BaseViewHolder> {

    public RentPublishStreetAdapter(List<AppendRentAddressBean> data) {
        super(R.layout.item_append_rent_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppendRentAddressBean item) {
        // Only the description is shown. Any other field of the bean is not bound here.
        helper.setText(R.id.appendRentAddress_item_tv, item.getDescription());
    }
}
