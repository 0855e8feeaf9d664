/*
 * Renders category tabs labelled by ChName. A tab whose bean is flagged selected gets white text
 * on the blue oval background, and every other tab gets gray text on the outlined oval. Each
 * branch sets both values, so a recycled holder never carries over another tab's style. The flag
 * is only read here; nothing in this adapter changes it.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.house.R;

import java.util.List;

public class BusinessTabsAdapter extends BaseQuickAdapter<CategoryListBean, BaseViewHolder> {
    public BusinessTabsAdapter(@Nullable List<CategoryListBean> data) {
        super(R.layout.item_new_tabs, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryListBean item) {
        helper.setText(R.id.new_tabs_item_tv, item.getChName());
        if (item.isSelect()) {
            helper.setTextColor(R.id.new_tabs_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            helper.setBackgroundRes(R.id.new_tabs_item_tv, com.nzme.uikit.R.drawable.oval_blue_4);
        } else {
            helper.setTextColor(R.id.new_tabs_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.new_tabs_item_tv, com.nzme.uikit.R.drawable.oval_tr_line_4);
        }
    }
}
