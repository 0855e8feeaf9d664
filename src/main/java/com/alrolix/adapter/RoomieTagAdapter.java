/*
 * Turns each RoomieBusinessBean into a text chip for a flow layout that shows the bean's name;
 * nothing else of the bean is read.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;

import java.util.List;

public class RoomieTagAdapter extends TagAdapter<RoomieBusinessBean> {

    private Context context;

    public RoomieTagAdapter(Context context, List<RoomieBusinessBean> dataSources) {
        super(dataSources);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, RoomieBusinessBean roomieTag) {
        // The layout's root must itself be a TextView, because the inflated view is cast directly;
        // a different root would throw ClassCastException when the chip is built.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_roomie_tag,
                parent, false);
        tv.setText(roomieTag.getName());
        return tv;
    }
}
