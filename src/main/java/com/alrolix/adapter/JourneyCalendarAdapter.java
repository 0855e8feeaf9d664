/*
 * Renders one day cell of a journey calendar strip: the weekday name and day of month from the
 * item's date_int, coloured to mark the selected day and whether the day has journey data.
 * Background and both text colours are set in every branch, so a recycled cell does not keep the
 * look of another day.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.JourneyCalendarBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class JourneyCalendarAdapter extends BaseQuickAdapter<JourneyCalendarBean, BaseViewHolder> {

    public JourneyCalendarAdapter(@Nullable List<JourneyCalendarBean> data) {
        super(R.layout.item_journey_calendar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyCalendarBean item) {

        // Both texts come from the same timestamp through DateUtils with different patterns:
        // "EEEE" for the full weekday name and "dd" for the two-digit day.
        helper.setText(R.id.journey_calendar_item_tv_title,DateUtils.getRuleTime(item.getDate_int(),"EEEE"));
        helper.setText(R.id.journey_calendar_item_tv_content,DateUtils.getRuleTime(item.getDate_int(),"dd"));

        if(item.isSelect()){
            helper.setBackgroundColor(R.id.journey_calendar_item, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            helper.setTextColor(R.id.journey_calendar_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            helper.setTextColor(R.id.journey_calendar_item_tv_content, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
        }else{
            // A background colour of 0 is fully transparent, which clears the blue left by a
            // previously selected cell.
            helper.setBackgroundColor(R.id.journey_calendar_item,0);
            // Unselected days with data get one gray shade and days without data another, so the
            // two read differently.
            if(item.isExistData()){
                helper.setTextColor(R.id.journey_calendar_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
                helper.setTextColor(R.id.journey_calendar_item_tv_content, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            }else{
                helper.setTextColor(R.id.journey_calendar_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
                helper.setTextColor(R.id.journey_calendar_item_tv_content, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
            }
        }
    }

}
