/*
 * Binds one open-home time slot: a count badge and a time label, greyed out when the slot has no
 * count and drawn in active colours with a blue oval otherwise. The row currently selected gets a
 * light grey background. Count and selection are read from the bean on each bind, so changing
 * either needs a rebind.
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListOpenHomeBean;
import com.alrolix.house.R;

import java.util.List;

public class HouseListOpenHomeAdapter extends BaseQuickAdapter<HouseListOpenHomeBean, BaseViewHolder> {

    public HouseListOpenHomeAdapter(List<HouseListOpenHomeBean> data) {
        super(R.layout.item_house_list_open_home, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HouseListOpenHomeBean item) {
        helper.setText(R.id.houseList_openHome_item_tv_num,item.getCount());

        helper.setText(R.id.houseList_openHome_item_tv_time,item.getLabel());

        // A count counts as empty when it is null, "" or exactly "0"; values such as "00" or " 0"
        // take the active branch. isEmpty is checked first, so equals is never called on null.
        if(TextUtils.isEmpty(item.getCount()) || item.getCount().equals("0")){
            helper.setTextColor(R.id.houseList_openHome_item_tv_time, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
            helper.setTextColor(R.id.houseList_openHome_item_tv_num, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.houseList_openHome_item_tv_num,com.nzme.uikit.R.drawable.oval_gray_10);
        }else{
            helper.setTextColor(R.id.houseList_openHome_item_tv_time, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            helper.setTextColor(R.id.houseList_openHome_item_tv_num, BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            helper.setBackgroundRes(R.id.houseList_openHome_item_tv_num,com.nzme.uikit.R.drawable.oval_blue_10);
        }

        // The selected colour is parsed from a literal, while the unselected background comes from
        // a colour resource. Both branches set the background, so recycled rows are reset.
        if(item.isSelect()){
            helper.setBackgroundColor(R.id.houseList_openHome_item_layout,Color.parseColor("#eeeeee"));
        }else{
            helper.setBackgroundRes(R.id.houseList_openHome_item_layout,com.nzme.uikit.R.color.colorWhite);
        }
    }
}
