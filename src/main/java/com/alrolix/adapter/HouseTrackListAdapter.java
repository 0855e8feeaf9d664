/*
 * Binds tracked-house rows, each showing a thumbnail and the address as its title.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseTrackListAdapter extends BaseQuickAdapter<HouseTrackListBean, BaseViewHolder> {

    public HouseTrackListAdapter(@Nullable List<HouseTrackListBean> data) {
        super(R.layout.item_house_track_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseTrackListBean item) {
        ImageView imageView = baseViewHolder.getView(R.id.house_track_list_item_pic);
        // With no image URL, a placeholder resource is set directly, which also replaces any image
        // left on a recycled row. Otherwise the URL is formatted at size 320 and loaded with the
        // application context.
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance()
                    .load(MyApplication.getInstance(),
                            ImageUrlUtils.ImageUrlFormat(item.getImage(), 320),
                            imageView);
        }
        baseViewHolder.setText(R.id.house_track_list_item_tv_title, item.getAddress());
    }
}
