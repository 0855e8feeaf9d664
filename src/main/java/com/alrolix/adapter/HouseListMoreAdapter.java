/*
 * Renders a list of HouseListConditionBean options as toggle-style text chips and reports taps by
 * adapter position. Selected options get white text on the selected background, and the others get
 * the default grey on the unselected background. A name of exactly "5" is shown with the 以上
 * suffix, and other names are shown as they are.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.bean.HouseListConditionBean;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.house.R;

import java.util.List;

public class HouseListMoreAdapter extends CommonAdapter<HouseListConditionBean> {
    private OnItemClickListener listener;
    private Context context;

    public HouseListMoreAdapter(Context context, List<HouseListConditionBean> datas, int layoutId) {
        // This constructor passes a null listener, so taps on the chips are ignored.
        this(context, datas, layoutId, null);
    }

    public HouseListMoreAdapter(Context context, List<HouseListConditionBean> datas, int layoutId
            , OnItemClickListener listener) {
        super(context, datas, layoutId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, HouseListConditionBean data) {
        TextView tv_name = holder.getView(R.id.houseList_more_item_tv);

        if (data.getIsSelect()) {
            tv_name.setTextColor(context.getResources().getColor(com.nzme.uikit.R.color.colorWhite));
            tv_name.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.drawable.drawable_houselist_more_select_yes));
        } else {
            tv_name.setTextColor(context.getResources().getColor(com.nzme.uikit.R.color.colorGraySuitable));// 默认字体颜色
            tv_name.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.drawable.drawable_houselist_more_select_no));// 默认背景
        }

        if (data.getName() != null && data.getName().equals("5")) {
            tv_name.setText("5以上");
        } else {
            tv_name.setText(data.getName());
        }

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder at tap time rather than taken from a
                    // value captured during convert.
                    listener.onItemClick(holder.getPosition());
                }
            }
        });
    }
}
