/*
 * Binds each house record to a horizontal list cell (item_house_horizontal), filling a photo and
 * two text columns. It loads images the same way as the grid adapter but has no favourite icon,
 * tags or third column.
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

public class HouseHorizontalAdapter extends BaseQuickAdapter<MainHomeHouseBean, BaseViewHolder> {

    public HouseHorizontalAdapter(@Nullable List<MainHomeHouseBean> data) {
        super(R.layout.item_house_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeHouseBean item) {
        // A null record leaves the reused cell unchanged.
        if (item == null) {
            return;
        }

        ImageView imageView = helper.getView(R.id.house_item_pic);
        // An empty image path shows the no-data placeholder. A non-empty path is passed to
        // ImageUrlFormat with 320 and loaded by Glide.
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.getImage(), 320), imageView);
        }

        // Columns are set directly, so a null column value clears the text view.
        helper.setText(R.id.house_item_tv_1, item.getColumn1());
        helper.setText(R.id.house_item_tv_2, item.getColumn2());
    }
}
