/*
 * Renders project rows for a search screen, each with a code as title, an address line, a room
 * summary and the first image. The address is built in a StringBuilder field that is cleared on
 * each bind. Glide loads go through the application instance rather than the adapter's context.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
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

public class MainSearchProjectHotAdapter extends BaseQuickAdapter<HouseListBean, BaseViewHolder> {

    /**
     * Reused for every bind and cleared with setLength(0) before the address is built.
     */
    private StringBuilder str = new StringBuilder();

    public MainSearchProjectHotAdapter(@Nullable List<HouseListBean> data) {
        super(R.layout.item_main_search_project_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListBean item) {
        helper.setText(R.id.main_search_project_hot_item_tv_title, item.getCode());
        str.setLength(0);
        // Address text takes the suburb and the district, joined by ", " when both exist.
        // The street is used only when both are empty.
        if (!TextUtils.isEmpty(item.getSuburb_name())) {
            str.append(item.getSuburb_name());
        }
        if (!TextUtils.isEmpty(item.getDistrict_name())) {
            // The separator goes in only when a suburb came first: a suburb and district give
            // "suburb, district", while a district alone gives just the district name.
            str.append(str.length() > 0 ? ", " : "").append(item.getDistrict_name());
        }
        if (str.length() == 0) {
            str.append(item.getStreet());
        }
        helper.setText(R.id.main_search_project_hot_item_tv_address, str);
        helper.setText(R.id.main_search_project_hot_item_tv_content, HouseSpannable.getHouseListTitle(
                item.getBedrooms(), item.getBathrooms(), item.getCarspaces()
        ));
        ImageView picture = helper.getView(R.id.main_search_project_hot_item_pic);
        // A null or empty image list loads the no-data drawable; otherwise the first image goes
        // through ImageUrlFormat with the size argument 320.
        if (item.getImages() != null && item.getImages().size() > 0) {
            // Because the loads are bound to the application, they are not tied to the lifecycle
            // of the screen that shows the list.
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320))
                    .into(picture);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.ic_picture_nodata)
                    .into(picture);
        }
    }

}
