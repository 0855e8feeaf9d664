/*
 * Binds DistrictBean rows for a district picker, showing the name, an optional count badge, and a
 * selected or unselected style. The isRoomie flag is fixed at construction and switches the accent
 * colour from blue to red, both for a selected name and for the count.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.house.R;

import java.util.List;

public class DistrictAdapter extends BaseQuickAdapter<DistrictBean, BaseViewHolder> {
    /**
     * The one-argument constructor leaves this false.
     */
    private boolean isRoomie = false;

    public DistrictAdapter(List<DistrictBean> mDatas) {
        this(mDatas, false);
    }

    public DistrictAdapter(List<DistrictBean> mDatas, boolean isRoomie) {
        super(R.layout.item_district, mDatas);
        this.isRoomie = isRoomie;
    }

    @Override
    protected void convert(BaseViewHolder helper, DistrictBean item) {
        helper.setText(R.id.district_item_tv_name, item.getName());
        // The count is shown only when it is non-empty and not the literal "0". For example, "3"
        // shows the badge, while "" or "0" hides it.
        if (!TextUtils.isEmpty(item.getClickSuburbNum()) && !item.getClickSuburbNum().equals("0")) {
            helper.setVisible(R.id.district_item_tv_num, true);
            helper.setText(R.id.district_item_tv_num, item.getClickSuburbNum());
        } else {
            helper.setVisible(R.id.district_item_tv_num, false);
        }
        // Each branch sets both the text colour and the background, so a recycled row never keeps
        // the style of the other state.
        if (item.isSelect()) {
            if (isRoomie) {
                helper.setTextColor(R.id.district_item_tv_name, BaseApplication.getResColor(com.nzme.uikit.R.color.colorRed));
            }else{
                helper.setTextColor(R.id.district_item_tv_name, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            }
            helper.setBackgroundRes(R.id.district_item_layout, com.nzme.uikit.R.color.colorWhite);
        } else {
            helper.setTextColor(R.id.district_item_tv_name, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.district_item_layout, com.nzme.uikit.R.color.colorGray_bg);
        }
        // The count colour depends only on isRoomie, not on whether the row is selected.
        if (isRoomie) {
            helper.setTextColor(R.id.district_item_tv_num, BaseApplication.getResColor(com.nzme.uikit.R.color.colorRed));
        } else {
            helper.setTextColor(R.id.district_item_tv_num, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        }
    }
}
