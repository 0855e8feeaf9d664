/*
 * Binds each house record to a grid cell built from item_house_grid: a photo, three text columns,
 * a favourite icon and a tag row. The list-adapter base class calls convert once for each visible
 * row. The row's views are reused as the list scrolls, so each branch sets both of its states.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.MainHomeHouseBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.HouseTagLayout;

import java.util.List;

public class HouseGridAdapter extends BaseQuickAdapter<MainHomeHouseBean, BaseViewHolder> {

    public HouseGridAdapter(@Nullable List<MainHomeHouseBean> data) {
        super(R.layout.item_house_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeHouseBean item) {
        // A null record leaves the recycled cell exactly as it was last bound.
        if (item == null) {
            return;
        }

        ImageView imageView = helper.getView(R.id.house_item_pic);
        // With no image path the cell shows the local no-data picture; otherwise the path goes
        // through ImageUrlFormat with 320 before Glide loads it.
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.getImage(), 320), imageView);
        }

        helper.setText(R.id.house_item_tv_1, item.getColumn1());
        helper.setText(R.id.house_item_tv_2, item.getColumn2());
        helper.setText(R.id.house_item_tv_3, item.getColumn3());
        // setGone(id, true) makes the view visible and false makes it GONE, so the third column
        // takes up space only when it has text.
        helper.setGone(R.id.house_item_tv_3, !TextUtils.isEmpty(item.getColumn3()));


        // The icon depends only on isIs_favourite, so it shows the collected image when that is
        // true and the uncollected image otherwise.
        if (item.isIs_favourite()) {
            helper.setImageResource(R.id.house_item_btn_collect, com.nzme.uikit.R.mipmap.icon_house_list_collect_yes);
        } else {
            helper.setImageResource(R.id.house_item_btn_collect, com.nzme.uikit.R.mipmap.icon_house_list_collect_no);
        }

        HouseTagLayout houseTagLayout = helper.getView(R.id.house_item_tags);
        // The tag list is handed unchanged to HouseTagLayout, which builds the tag views itself.
        houseTagLayout.setTags(item.getTags());
    }
}
