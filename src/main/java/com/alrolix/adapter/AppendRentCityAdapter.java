/*
 * Shows each district's name in the shared appendRentArea_item_tv text view, with CommonAdapter
 * inflating the given layout and reusing views.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.house.R;

import java.util.List;

public class AppendRentCityAdapter extends CommonAdapter<DistrictBean>{
    public AppendRentCityAdapter(Context context, List<DistrictBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DistrictBean item) {
        holder.setText(R.id.appendRentArea_item_tv, item.getName());
    }
}
