/*
 * Shows open-home time slots as single text lines. The icons on each line mark whether the slot
 * has been added: green when added, gray otherwise.
 */
package com.alrolix.adapter;

import android.content.Context;

import com.alrolix.baseutils.bean.OpenHomesBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

@Deprecated
public class HouseDetailsOpenAdapter extends CommonAdapter<OpenHomesBean> {

    private StringBuffer time=new StringBuffer();

    public HouseDetailsOpenAdapter(Context mContext, List<OpenHomesBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    public void convert(ViewHolder holder, final OpenHomesBean bean) {
        // The text is the start time, then "-" and the end time as HH:mm when an end exists, then
        // tab spacing and the full weekday name of the start date.
        time.setLength(0);
        time.append(DateUtils.getRuleTime(bean.getTime_start(),DateUtils.CTimeMinute));
        if(bean.getTime_end()!=null)time.append("-").append(DateUtils.getRuleTime(bean.getTime_end(),"HH:mm"));
        time.append("		").append( DateUtils.getRuleTime(bean.getTime_start(),"EEEE"));

        holder.setText(R.id.houseDetails_openHouse_item_tv, time.toString());

        // Both the left and right icons are set on every row, so a recycled row never keeps the
        // icons of a previous slot.
        if (bean.is_added()) {
            holder.setTextDrawableLeftAndRightRes(R.id.houseDetails_openHouse_item_tv,
                    com.nzme.uikit.R.mipmap.icon_oval_green_16, com.nzme.uikit.R.mipmap.icon_appointment_green);
        } else {
            holder.setTextDrawableLeftAndRightRes(R.id.houseDetails_openHouse_item_tv,
                    com.nzme.uikit.R.mipmap.icon_oval_gray_16, com.nzme.uikit.R.mipmap.icon_appointment_gray);
        }
    }
}
