/*
 * Binds school rows with a name, two label lines and a select icon. The icon's image set depends
 * on a mode flag fixed at construction.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.house.R;

import java.util.List;

public class RegionSchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder> {

    /**
     * When true, rows use the roomie select icons instead of the default multi-select icons. The
     * one-argument constructor leaves it false.
     */
    private boolean isRoomie = false;

    public RegionSchoolAdapter(@Nullable List<SchoolBean> data) {
        this(data, false);
    }

    public RegionSchoolAdapter(List<SchoolBean> data, boolean isRoomie) {
        super(R.layout.item_region_school, data);
        this.isRoomie = isRoomie;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolBean item) {
        helper.setText(R.id.region_school_item_tv_name, item.getName());
        helper.setText(R.id.region_school_item_tv_content, item.getSub_label());
        helper.setText(R.id.region_school_item_tv_content_2, item.getPure_label());
        // Rows with an empty id hide both label lines via setGone(id, false), while rows with an
        // id show them. The texts are set first in either case.
        if (TextUtils.isEmpty(item.getId())) {
            helper.setGone(R.id.region_school_item_tv_content, false);
            helper.setGone(R.id.region_school_item_tv_content_2, false);
        } else {
            helper.setGone(R.id.region_school_item_tv_content, true);
            helper.setGone(R.id.region_school_item_tv_content_2, true);
        }

        // Each mode has its own yes/no icon pair for the item's select flag. Both branches always
        // set an image, so a recycled row never keeps the other state.
        if (isRoomie) {
            if (item.isSelect()) {
                helper.setImageResource(R.id.region_school_item_pic_isSelect, com.nzme.uikit.R.mipmap.icon_roomie_select_yes);
            } else {
                helper.setImageResource(R.id.region_school_item_pic_isSelect, com.nzme.uikit.R.mipmap.icon_roomie_select_no);

            }
        } else {
            if (item.isSelect()) {
                helper.setImageResource(R.id.region_school_item_pic_isSelect, com.nzme.uikit.R.mipmap.icon_select_more_yes);
            } else {
                helper.setImageResource(R.id.region_school_item_pic_isSelect, com.nzme.uikit.R.mipmap.icon_select_more_no);
            }
        }

    }
}
