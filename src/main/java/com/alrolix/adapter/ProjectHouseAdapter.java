/*
 * Binds house listings into the same row layout used for project children, showing the first
 * image, the teaser as the title and a bedroom, bathroom and car-space summary.
 */
package com.alrolix.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class ProjectHouseAdapter extends BaseQuickAdapter<HouseListBean, BaseViewHolder> {
    public ProjectHouseAdapter(@Nullable List<HouseListBean> data) {
        super(R.layout.item_project_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.house_project_plan_item_pic);
        // A null or empty image list falls back to the no-data picture. It is loaded through Glide
        // so that any earlier request on the recycled view is replaced.
        if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 200))
                    .into(imageView);
        } else {
            Glide.with(MyApplication.getInstance()).load(com.nzme.uikit.R.mipmap.ic_picture_nodata).into(imageView);
        }
        // The title slot shows the listing's teaser text, not a separate title field.
        helper.setText(R.id.house_project_plan_item_tv_title, item.getTeaser());
        helper.setText(R.id.house_project_plan_item_tv_content, HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(), item.getCarspaces()));
    }
}
