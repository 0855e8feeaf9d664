/*
 * Binds auction time slots: the slot start appears as separate day, month, weekday and time texts,
 * next to a button whose look and label depend on is_added(). Added slots get an outlined button
 * with blue text, and the others a filled blue button with white text, each with its own icon.
 */
package com.alrolix.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.baseutils.bean.AuctionTimeBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.AlrolixViewHolder;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.RadiusDrawable;

import java.util.List;

public class AuctionAdapter extends BaseQuickAdapter<AuctionTimeBean, AlrolixViewHolder> {

    public AuctionAdapter(List<AuctionTimeBean> data) {
        super(R.layout.item_house_auction, data);
    }

    @Override
    protected void convert(AlrolixViewHolder holder, AuctionTimeBean item) {
        // Each field formats the same start value with its own pattern, e.g. "dd" for the day of
        // the month and "HH:mm" for the 24-hour time.
        holder.setText(R.id.item_tv_day, DateUtils.getRuleTime(item.getStart(), "dd"));
        holder.setText(R.id.item_tv_month, DateUtils.getRuleTime(item.getStart(), "MM"));
        holder.setText(R.id.item_tv_week, DateUtils.getRuleTime(item.getStart(), "EEEE"));
        holder.setText(R.id.item_tv_hour, DateUtils.getRuleTime(item.getStart(), "HH:mm"));

        // The corner radius is 4dp; added slots get a 1dp blue stroke, and the rest get a blue
        // fill from the same drawable.
        RadiusDrawable drawablebtn = new RadiusDrawable(ScreenUtil.getPxByDp(4), item.is_added());
        if (item.is_added()) {
            drawablebtn.setStrokeColor(Color.parseColor("#20A4F8"));
            drawablebtn.setStrokeWidth(ScreenUtil.getPxByDp(1));
        } else {
            drawablebtn.setFillColor(Color.parseColor("#20A4F8"));
        }
        holder.setTextColor(R.id.item_tv_btn, Color.parseColor(item.is_added() ? "#20A4F8" : "#FFFFFF"));
        holder.setBackgroundColor(R.id.item_view_top, Color.parseColor("#20A4F8"));
        holder.setBackgroundColor(R.id.item_view_bottom, Color.parseColor("#F4FAFF"));
        holder.setBackground(R.id.item_btn, drawablebtn);
        holder.setText(R.id.item_tv_btn, item.is_added() ? "查看看房行程" : "添加到拍卖");
        // Slots not yet added put the white add icon in the first drawable slot, and added slots
        // put the right-pointing indicator in the third; 0 is passed for every unused slot.
        holder.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv_btn, item.is_added() ? 0 : com.nzme.uikit.R.mipmap.icon_add_white_small, 0,
                item.is_added() ? com.nzme.uikit.R.mipmap.icon_indicator_right_blue : 0, 0);
    }
}
