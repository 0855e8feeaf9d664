/*
 * Fills each row of a list of rent-address suggestions with the bean's description text; inflation
 * and view reuse are left to CommonAdapter, which receives the layoutId as given.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.AppendRentAddressBean;
import com.alrolix.house.R;

import java.util.List;

public class AppendRentAddressAdapter extends CommonAdapter<AppendRentAddressBean> {
    public AppendRentAddressAdapter(Context context, List<AppendRentAddressBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AppendRentAddressBean item) {
        holder.setText(R.id.appendRentAddress_item_tv, item.getDescription());
    }
}
