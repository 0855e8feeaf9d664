/*
 * Supplies tag views for the flow layout from HouseFilterFlowBean items, each inflating
 * item_house_filter_flow and showing the item's label. The isShowRemove flag decides whether the
 * layout's compound drawables stay on the tag. The two-argument constructor defaults this flag to
 * true.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alrolix.baseutils.bean.HouseFilterFlowBean;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;
import com.alrolix.view.HouseFilterFlowView;

import java.util.List;

public class HouseFilterFlowAdapter extends TagAdapter<HouseFilterFlowBean> {
    private boolean isShowRemove;
    private Context mContext;

    public HouseFilterFlowAdapter(Context context, List<HouseFilterFlowBean> datas) {
        this(context, true, datas);
    }

    public HouseFilterFlowAdapter(Context context, boolean isShowRemove, List<HouseFilterFlowBean> datas) {
        super(datas);
        this.mContext = context;
        this.isShowRemove = isShowRemove;
    }

    @Override
    public View getView(FlowLayout parent, int position, HouseFilterFlowBean item) {
        // A fresh view is inflated on every call, without reuse, and attached to nothing so the
        // parent can add it itself.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_filter_flow,
                parent, false);
        HouseFilterFlowView textView = convertView.findViewById(R.id.house_filter_flow_item_tv);
        // With isShowRemove false, every compound drawable defined by the layout is cleared,
        // leaving plain text.
        if (!isShowRemove) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        textView.setText(item.getLabel());
        return convertView;
    }
}
