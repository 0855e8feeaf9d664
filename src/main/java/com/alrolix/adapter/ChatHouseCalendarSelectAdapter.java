/*
 * Renders each journey slot as one text line: the start time in HH:mm, followed by the person's
 * name and a fixed viewing suffix when a name is present.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.JourneyCalendarDataBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class ChatHouseCalendarSelectAdapter extends BaseQuickAdapter<JourneyCalendarDataBean, BaseViewHolder> {
    /**
     * One builder is reused for every row bound by this adapter instead of allocating per bind.
     */
    private StringBuilder builder;

    public ChatHouseCalendarSelectAdapter(@Nullable List<JourneyCalendarDataBean> data) {
        super(R.layout.item_chat_house_calendar_select, data);
        this.builder = new StringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyCalendarDataBean item) {

        // Clearing first stops text from the previously bound row leaking into this one.
        builder.setLength(0);
        builder.append(DateUtils.getRuleTime(item.getStart(), "HH:mm"));
        // Null or empty names leave just the time, with no trailing spaces or suffix.
        if (!TextUtils.isEmpty(item.getPerson_name())) {
            builder.append("  ").append(item.getPerson_name()).append("约看房");
        }
        helper.setText(R.id.chat_house_calendar_select_tv, builder);
    }
}
