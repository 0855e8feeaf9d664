/*
 * Renders news category tabs as labels. The tab at the position given to the constructor gets
 * white text on a blue oval, and every other tab gets gray text on an outlined oval.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.NewCategoryBean;
import com.alrolix.house.R;

import java.util.List;

public class NewTabsAdapter extends BaseQuickAdapter<NewCategoryBean, BaseViewHolder> {
    /**
     * Index of the highlighted tab. It is set once in the constructor, and nothing in this class
     * changes it later.
     */
    private int mCurItem;

    public NewTabsAdapter(@Nullable List<NewCategoryBean> data, int curItem) {
        super(R.layout.item_new_tabs, data);
        mCurItem = curItem;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewCategoryBean item) {
        holder.setText(R.id.new_tabs_item_tv, item.getLabel());
        // Compares against the holder's adapter position rather than any item field, so the
        // highlight is tied to list index, not to a category.
        if (holder.getAdapterPosition() == mCurItem) {
            holder.setTextColor(R.id.new_tabs_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            holder.setBackgroundRes(R.id.new_tabs_item_tv, com.nzme.uikit.R.drawable.oval_blue_4);
        } else {
            holder.setTextColor(R.id.new_tabs_item_tv, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            holder.setBackgroundRes(R.id.new_tabs_item_tv, com.nzme.uikit.R.drawable.oval_tr_line_4);
        }
    }
}
