/*
 * Binds a home-page rental card in grid form. The cover comes from the item's image (a placeholder
 * when there is none). Three text fields show column1 to column3. The favourite icon reflects
 * isIs_favourite, and clicks on it reach the adapter's child click listener.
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

import java.util.List;

/**
 * Grid card of a home-page rental: cover image, three text columns and
 * a favourite button whose clicks go to the adapter's child click listener.
 */
public class RentGridAdapter extends BaseQuickAdapter<MainHomeHouseBean, BaseViewHolder> {

    public RentGridAdapter(@Nullable List<MainHomeHouseBean> data) {
        super(R.layout.item_rent_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeHouseBean item) {
        // A null item leaves the reused card as it was.
        if (item == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.house_item_pic);
        if (TextUtils.isEmpty(item.getImage())) {
            // Without an image URL the no-picture placeholder is set directly and no load is
            // started.
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            // The URL is formatted by ImageUrlUtils, and the image is loaded with the application
            // context rather than an activity.
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.getImage(), 320), imageView);
        }
        helper.setText(R.id.house_item_tv_1, item.getColumn1());
        helper.setText(R.id.house_item_tv_2, item.getColumn2());
        helper.setText(R.id.house_item_tv_3, item.getColumn3());
        helper.setImageResource(R.id.house_item_btn_collect, item.isIs_favourite()
                ? com.nzme.uikit.R.mipmap.icon_house_list_collect_yes : com.nzme.uikit.R.mipmap.icon_house_list_collect_no);
        // Registering the child here is what routes favourite clicks to the child click listener
        // instead of the item click.
        helper.addOnClickListener(R.id.house_item_btn_collect);
    }
}
