/*
 * Formats each open-home session as one line of text, built in a buffer shared by all rows.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.OpenHomeBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class HouseMerchantOpenHomeAdapter extends BaseQuickAdapter<OpenHomeBean, BaseViewHolder> {
    private StringBuilder str_time = new StringBuilder();

    public HouseMerchantOpenHomeAdapter(@Nullable List<OpenHomeBean> data) {
        super(R.layout.item_house_merchant_open_home, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OpenHomeBean item) {
        // The buffer is cleared first because it is shared across binds. When an end is present,
        // the start in the long pattern is followed by " - " and the end time; with no end, only
        // the start part appears.
        str_time.setLength(0);
        str_time.append(DateUtils.getRuleTime(item.getStart(), "EEE dd MMM. HH:mm"));
        if (!TextUtils.isEmpty(item.getEnd())) {
            str_time.append(" - ").append(DateUtils.getRuleTime(item.getEnd(), "HH:mm"));
        }
        baseViewHolder.setText(R.id.house_merchant_open_home_item_tv, str_time);
    }
}
