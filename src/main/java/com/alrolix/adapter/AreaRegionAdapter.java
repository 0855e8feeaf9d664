/*
 * Renders regions in item_area_region. A selected region shows accent-colored text on white, and
 * every other region shows gray text on the default background; the accent color depends on the
 * roomie flag.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.house.R;

import java.util.List;

public class AreaRegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {

    /**
     * Fixed at construction, and the one-argument constructor passes false. It affects only the
     * text color of a selected row.
     */
    private boolean isRoomie = false;

    public AreaRegionAdapter(List<RegionBean> data) {
        this(data, false);
    }

    public AreaRegionAdapter(List<RegionBean> data, boolean isRoomie) {
        super(R.layout.item_area_region, data);
        this.isRoomie = isRoomie;
    }

    @Override
    public void convert(BaseViewHolder helper, RegionBean item) {
        helper.setText(R.id.areaRegion_item_tv, item.getName());
        if (item.isSelect()) {
            // Selected rows get red text in roomie mode and blue otherwise, always on a white
            // background; unselected rows ignore the mode and use gray text on the background
            // color.
            if (isRoomie) {
                helper.setTextColor(R.id.areaRegion_item_tv,
                        BaseApplication.getResColor(com.nzme.uikit.R.color.colorRed));
            } else {
                helper.setTextColor(R.id.areaRegion_item_tv,
                        BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            }
            helper.setBackgroundColor(R.id.areaRegion_item_tv,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
        } else {
            helper.setTextColor(R.id.areaRegion_item_tv,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setBackgroundColor(R.id.areaRegion_item_tv,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorBg));
        }
    }
}
