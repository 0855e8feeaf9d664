/*
 * Inflates one chip per tag for a FlowLayout.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.bean.RentTagBean;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;

import java.util.List;

/**
 * Tags of a rental (its house and flatmate rules) as chips in the house details.
 */
public class RentHouseTagAdapter extends TagAdapter<RentTagBean> {
    private final Context context;

    public RentHouseTagAdapter(Context context, List<RentTagBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, RentTagBean bean) {
        // The chip is inflated with attachToRoot false, because FlowLayout adds the returned view
        // itself.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_roomie_tag, parent, false);
        // The chip text is the bean's id.
        tv.setText(bean.getId());
        return tv;
    }
}
