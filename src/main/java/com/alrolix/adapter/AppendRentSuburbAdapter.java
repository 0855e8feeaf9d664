/*
 * Shows each suburb's name in the shared appendRentArea_item_tv text view; inflating the given
 * layout and reusing views is left to CommonAdapter.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.house.R;

import java.util.List;

public class AppendRentSuburbAdapter extends CommonAdapter<SuburbBean> {
    public AppendRentSuburbAdapter(Context context, List<SuburbBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SuburbBean item) {
        holder.setText(R.id.appendRentArea_item_tv, item.getName());
    }
}
