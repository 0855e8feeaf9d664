/*
 * Builds coloured tag views for a flow layout, drawing each tag's text and outline in the colour
 * its bean supplies.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseTagBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.house.R;
import com.alrolix.utils.RadiusDrawable;

import java.util.List;

public class HouseTagAdapter extends TagAdapter<HouseTagBean> {
    private Context context;
    private int color;
    /**
     * The corner radius of 2 dp and stroke of 1 dp are converted to pixels once in the constructor
     * and shared by every tag.
     */
    private int radius;
    private int strokeWidth;

    public HouseTagAdapter(Context context, List<HouseTagBean> list) {
        super(list);
        this.context = context;
        radius = ScreenUtil.getPxByDp(2);
        strokeWidth = ScreenUtil.getPxByDp(1);
    }

    @Override
    public View getView(FlowLayout parent, int position, HouseTagBean bean) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false);
        tv.setText(bean.getLabel());
        // A colour string that fails to parse, including a null one, falls back to the blue
        // resource colour. The field is overwritten on every call, so it only holds the last tag's
        // colour.
        try {
            color = Color.parseColor(bean.getColor());
        } catch (Exception e) {
            color = BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue);
            e.printStackTrace();
        }
        tv.setTextColor(color);
        // Each tag gets its own drawable, so the colours of different tags do not mix.
        RadiusDrawable drawable = new RadiusDrawable(radius, true);
        drawable.setStrokeColor(color);
        drawable.setStrokeWidth(strokeWidth);
        tv.setBackground(drawable);
        return tv;
    }
}
