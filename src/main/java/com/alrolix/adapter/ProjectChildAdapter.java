/*
 * Binds the child listings of a project to rows showing a thumbnail, a title and a bedroom,
 * bathroom and car-space summary built by HouseSpannable.
 */
package com.alrolix.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.ProjectHouseChildBean;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class ProjectChildAdapter extends BaseQuickAdapter<ProjectHouseChildBean, BaseViewHolder> {

    public ProjectChildAdapter(@Nullable List<ProjectHouseChildBean> data) {
        super(R.layout.item_project_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHouseChildBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.house_project_plan_item_pic);
        // The first image is loaded through ImageUrlFormat with 200. With a null or empty image
        // list, the no-data picture is also loaded through Glide, so Glide replaces any request
        // still pending on a recycled view.
        if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 200))
                    .into(imageView);
        } else {
            Glide.with(MyApplication.getInstance()).load(com.nzme.uikit.R.mipmap.ic_picture_nodata).into(imageView);
        }
        helper.setText(R.id.house_project_plan_item_tv_title, item.getTitle());
        helper.setText(R.id.house_project_plan_item_tv_content, HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(), item.getCarspaces()));
    }
}
