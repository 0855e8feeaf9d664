/*
 * Binds language rows for an agent's profile editor, reusing the suburb row layout: the label is
 * tinted blue when selected and gray otherwise, and the row shows a yes or no box. Selection is
 * read from each bean's isSelect, so toggling a row means flipping that flag and refreshing the
 * adapter.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.house.R;

import java.util.List;

/**
 * Languages an agent speaks (profile edit): each row with a check box that follows isSelect.
 */
public class UserProfileInformationLanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

    public UserProfileInformationLanguageAdapter(List<LanguageBean> data) {
        // Shares item_area_suburb, so it relies on the same text and icon ids as SuburbAdapter.
        super(R.layout.item_area_suburb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageBean item) {
        helper.setText(R.id.areaSuburb_item_tv, item.getLabel());
        helper.setTextColor(R.id.areaSuburb_item_tv, BaseApplication.getResColor(item.isSelect()
                ? com.nzme.uikit.R.color.colorBlue : com.nzme.uikit.R.color.colorGraySuitable));
        helper.setImageResource(R.id.areaSuburb_item_isSelect, item.isSelect()
                ? com.nzme.uikit.R.mipmap.icon_select_more_yes : com.nzme.uikit.R.mipmap.icon_select_more_no);
    }
}
