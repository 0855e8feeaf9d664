/*
 * Renders business categories as ChName labels, with the selected one in blue and the rest in
 * gray. Only the text color depends on selection, and each branch sets it, so a recycled holder
 * never keeps another item's color. Selection comes from the bean; nothing here changes it.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.house.R;

import java.util.List;

public class BusinessTypeAdapter extends BaseQuickAdapter<CategoryListBean, BaseViewHolder> {
    public BusinessTypeAdapter(@Nullable List<CategoryListBean> data) {
        super(R.layout.item_business_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryListBean item) {
        helper.setText(R.id.business_type_tv, item.getChName());
        if (item.isSelect()) {
            helper.setTextColor(R.id.business_type_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        } else {
            helper.setTextColor(R.id.business_type_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        }
    }
}
