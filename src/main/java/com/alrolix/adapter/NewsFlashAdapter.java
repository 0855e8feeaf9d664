/*
 * Binds news flash items to rows with expandable body text and a date line formatted with
 * DateUtils.CDayMinute.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.alrolix.baseutils.bean.NewsFlashBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;

import java.util.List;

public class NewsFlashAdapter extends BaseQuickAdapter<NewsFlashBean, BaseViewHolder> {
    public NewsFlashAdapter(@Nullable List<NewsFlashBean> data) {
        super(R.layout.item_news_flash, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFlashBean item) {
        ExpandableTextView exTv = helper.getView(R.id.news_flash_item_tv);
        // Content goes through the expandable view's own setContent rather than the holder's
        // setText, so that view's collapse and expand handling applies.
        exTv.setContent(item.getContent());
        helper.setText(R.id.news_flash_item_tv_date, DateUtils.getRuleTime(item.getTime(), DateUtils.CDayMinute));
    }
}
