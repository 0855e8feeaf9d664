/*
 * Binds each calendar-day bean to a grid cell showing the day of month, with a four-way branch
 * choosing text colour, background and caption. The checks run in a fixed order: today first, then
 * disabled, then a selected time, then the plain default. So a day that is both disabled and has a
 * selected date still draws grey with no caption. A tips marker is shown separately whenever the
 * bean's list has entries.
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ChatHouseCalendarBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class ChatHouseCalendarAdapter extends BaseQuickAdapter<ChatHouseCalendarBean, BaseViewHolder> {

    public ChatHouseCalendarAdapter(@Nullable List<ChatHouseCalendarBean> data) {
        super(R.layout.item_chat_house_calendar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatHouseCalendarBean item) {


        // Today wins over every other state: grey text, no background, and a fixed caption marking
        // the current day.
        if (item.isCurrent()) {
            helper.setTextColor(R.id.chat_house_calendar_item_tv, Color.parseColor("#E2E0E4"));
            // Resource 0 clears any background a recycled cell kept from a selected day; each
            // branch resets it for the same reason.
            helper.setBackgroundRes(R.id.chat_house_calendar_item_tv, 0);
            helper.setVisible(R.id.chat_house_calendar_item_tv_content, true);
            helper.setText(R.id.chat_house_calendar_item_tv_content, "今日");
            helper.setTextColor(R.id.chat_house_calendar_item_tv_content, Color.parseColor("#E2E0E4"));
        } else if (!item.isEnabled()) {
            helper.setTextColor(R.id.chat_house_calendar_item_tv, Color.parseColor("#E2E0E4"));
            helper.setVisible(R.id.chat_house_calendar_item_tv_content, false);
            helper.setBackgroundRes(R.id.chat_house_calendar_item_tv, 0);
        } else if (!TextUtils.isEmpty(item.getSelectDate())) {
            helper.setTextColor(R.id.chat_house_calendar_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            helper.setBackgroundRes(R.id.chat_house_calendar_item_tv, com.nzme.uikit.R.drawable.bg_chat_house_calendar);
            helper.setVisible(R.id.chat_house_calendar_item_tv_content, true);
            helper.setText(R.id.chat_house_calendar_item_tv_content, DateUtils.getRuleTime(item.getSelectDate(), "HH:mm"));
            helper.setTextColor(R.id.chat_house_calendar_item_tv_content, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        } else {
            helper.setTextColor(R.id.chat_house_calendar_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            helper.setVisible(R.id.chat_house_calendar_item_tv_content, false);
            helper.setBackgroundRes(R.id.chat_house_calendar_item_tv, 0);
        }
        // A null or empty list hides the marker. BaseViewHolder.setVisible toggles between VISIBLE
        // and INVISIBLE, so the cell keeps its layout space either way.
        if (item.getList() != null && !item.getList().isEmpty()) {
            helper.setVisible(R.id.chat_house_calendar_item_tips,true);
        } else {
            helper.setVisible(R.id.chat_house_calendar_item_tips,false);
        }
        // The day number is set after the branch, so every state shows it, using the dd pattern on
        // the bean's date.
        helper.setText(R.id.chat_house_calendar_item_tv, DateUtils.getRuleTime(item.getDate(), "dd"));
    }
}
