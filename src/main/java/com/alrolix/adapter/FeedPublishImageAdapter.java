/*
 * Shows the pictures chosen for a new post in cells of item_sold_merchant_edit_pic. One marker
 * string stands for the add slot, and every other string is treated as an image source for Glide.
 * Every image, the add icon included, is loaded with the app's default round options.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.house.R;

import java.util.List;

public class FeedPublishImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedPublishImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_sold_merchant_edit_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView pic = helper.getView(R.id.sold_details_edit_pic_item_pic);
        // This marker item stands for the "add picture" slot
        if (TextUtils.equals(item, "添加")){
            Glide.with(mContext).load(com.nzme.uikit.R.mipmap.icon_feed_pic_add)
                    .apply(BaseApplication.getInstance().getDefaultRoundOptions())
                    .into(pic);
            // The marker cell shows the add icon and hides the button, so the button appears only
            // on picture cells.
            helper.setGone(R.id.sold_details_edit_pic_item_btn, false);
        }else {
            helper.setGone(R.id.sold_details_edit_pic_item_btn, true);
            // An empty entry loads the load-failed mipmap rather than an empty source. Any other
            // string is loaded exactly as given, with no ImageUrlFormat step.
            if (TextUtils.isEmpty(item)) {
                Glide.with(mContext).load(com.nzme.uikit.R.mipmap.ic_picture_loadfailed)
                        .apply(BaseApplication.getInstance().getDefaultRoundOptions())
                        .into(pic);
            } else {
                Glide.with(mContext).load(item)
                        .apply(BaseApplication.getInstance().getDefaultRoundOptions())
                        .into(pic);
            }
        }
        // The button listener is registered for every cell, including the marker cell where the
        // button is hidden.
        helper.addOnClickListener(R.id.sold_details_edit_pic_item_btn);

    }
}
