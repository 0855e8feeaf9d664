/*
 * Binds open-home time slots to rows. Each row shows the day, month, weekday and hour range taken
 * from the slot's start time, plus a button whose text, colors and icons depend on the slot's
 * is_added flag.
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.baseutils.bean.OpenHomesBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.AlrolixViewHolder;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.RadiusDrawable;

import java.util.List;

public class OpenHomeAdapter extends BaseQuickAdapter<OpenHomesBean, AlrolixViewHolder> {

    public OpenHomeAdapter(List<OpenHomesBean> data) {
        super(R.layout.item_house_auction, data);
    }

    @Override
    protected void convert(AlrolixViewHolder helper, OpenHomesBean item) {
        helper.setText(R.id.item_tv_day, DateUtils.getRuleTime(item.getTime_start(), "dd"));
        helper.setText(R.id.item_tv_month, DateUtils.getRuleTime(item.getTime_start(), "MM"));
        helper.setText(R.id.item_tv_week, DateUtils.getRuleTime(item.getTime_start(), "EEEE"));

        // With no end time only the start hour is shown. Otherwise the hour reads as start and end
        // joined by a dash, for example 10:00 - 10:30.
        if (!TextUtils.isEmpty(item.getTime_end()))
            helper.setText(R.id.item_tv_hour, String.format("%s - %s", DateUtils.getRuleTime(item.getTime_start(), "HH:mm"), DateUtils.getRuleTime(item.getTime_end(), "HH:mm")));
        else
            helper.setText(R.id.item_tv_hour, DateUtils.getRuleTime(item.getTime_start(), "HH:mm"));

        // A new drawable is built on every bind from 4dp converted to pixels and the added flag.
        // Added slots get a 1dp green stroke; others get a solid green fill.
        RadiusDrawable drawable = new RadiusDrawable(ScreenUtil.getPxByDp(4), item.is_added());
        if (item.is_added()) {
            drawable.setStrokeColor(Color.parseColor("#0FB007"));
            drawable.setStrokeWidth(ScreenUtil.getPxByDp(1));
        } else {
            drawable.setFillColor(Color.parseColor("#0FB007"));
        }

        // Added slots use green text on the outlined button, and other slots use white text on the
        // filled one.
        helper.setTextColor(R.id.item_tv_btn, item.is_added() ? Color.parseColor("#0FB007") : Color.parseColor("#FFFFFF"));
        helper.setBackground(R.id.item_btn, drawable);

        helper.setText(R.id.item_tv_btn, item.is_added() ? "查看看房行程" : "添加看房行程");
        // Compound drawable arguments are left, top, right, bottom, and a zero resource clears
        // that side. As a result, exactly one side carries an icon in each state: a left add icon
        // when not added, a right arrow when added.
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv_btn,
                item.is_added() ? 0 : com.nzme.uikit.R.mipmap.icon_add_white_small,
                0,
                item.is_added() ? com.nzme.uikit.R.mipmap.icon_indicator_right_green : 0,
                0);
    }
}
