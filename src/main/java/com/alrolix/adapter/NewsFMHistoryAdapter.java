/*
 * Builds rows of a history list for audio items: a headline, and a content line made of the item
 * title, optionally followed by a month-day date.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class NewsFMHistoryAdapter extends BaseQuickAdapter<NewsFMBannerBean, BaseViewHolder> {
    private StringBuilder builder = new StringBuilder();

    public NewsFMHistoryAdapter(@Nullable List<NewsFMBannerBean> data) {
        super(R.layout.item_news_fm_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFMBannerBean item) {
        helper.setText(R.id.news_fm_history_item_tv_title, item.getHeadline());

        // The builder is one field shared by every row, so it must be emptied before each row is
        // built.
        builder.setLength(0);
        builder.append(item.getTitle());
        String showTime = DateUtils.getRuleTime(item.getDate(), "MM月dd日");
        // When getRuleTime yields an empty result, the separator and date are left out. Title
        // "Morning" with date text "03月05日" shows "Morning - 03月05日"; without a date it shows just
        // "Morning".
        if (!TextUtils.isEmpty(showTime)) {
            builder.append(" - ").append(showTime);
        }
        helper.setText(R.id.news_fm_history_item_tv_content, builder);
    }
}
