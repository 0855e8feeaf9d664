/*
 * Lists regions by name in the change-region row layout.
 */
package com.alrolix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.house.R;

import java.util.List;

public class SelectRegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {

    public SelectRegionAdapter(@Nullable List<RegionBean> data) {
        super(R.layout.item_changeregion, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionBean item) {
        // The selection marker is always made invisible, so every row shows only the region name
        // while keeping the marker's space.
        helper.setVisible(R.id.changeRegion_item_isSelect, false);
        helper.setText(R.id.changeRegion_item_tv, item.getName());
    }
}
