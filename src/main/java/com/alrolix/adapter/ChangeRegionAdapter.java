/*
 * Lists regions by name and marks the selected one. setVisible(false) makes the mark invisible
 * rather than gone, so its space is kept in every row whether or not the row is selected.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.house.R;

import java.util.List;

public class ChangeRegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {
    public ChangeRegionAdapter(List<RegionBean> data) {
        super(R.layout.item_changeregion, data);
    }

    @Override
    public void convert(BaseViewHolder holder, RegionBean bean) {
        holder.setText(R.id.changeRegion_item_tv, bean.getName());
        if (bean.isSelect()) {
            holder.setVisible(R.id.changeRegion_item_isSelect, true);
        } else {
            holder.setVisible(R.id.changeRegion_item_isSelect, false);
        }
    }
}
