/*
 * Lists previously searched areas from AreaHistoryDb rows, with the same add or remove icon and
 * single-select hiding as the live search list.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.db.AreaHistoryDb;
import com.alrolix.house.R;

import java.util.List;

public class SearchSuburbHistoryAdapter extends BaseQuickAdapter<AreaHistoryDb, BaseViewHolder> {
    private List<String> tags;
    private boolean isSingleSelect = false;

    public SearchSuburbHistoryAdapter(@Nullable List<AreaHistoryDb> data) {
        super(R.layout.item_search_suburb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaHistoryDb item) {
        helper.setText(R.id.search_suburb_item_tv_name, item.getLabel());
        // Here the stored label is compared against tags directly, with no markup to strip.
        if (tags != null && tags.contains(item.getLabel())) {
            helper.setImageResource(R.id.search_suburb_item_pic_isAdd, com.nzme.uikit.R.mipmap.icon_suburb_del);

        } else {
            helper.setImageResource(R.id.search_suburb_item_pic_isAdd, com.nzme.uikit.R.mipmap.icon_suburb_add);
        }
        helper.setGone(R.id.search_suburb_item_pic_isAdd, !isSingleSelect);
    }

    /**
     * Stores the chosen labels by reference and rebinds every row. setSingleSelect below only
     * stores its flag, which takes effect at the next bind.
     */
    public void notify(List<String> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }
}
