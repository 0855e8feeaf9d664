/*
 * Shows editable picture thumbnails in which the last row is always an add tile. Every other row
 * shows its image with a delete button, whose clicks go to the adapter's child click listener.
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

public class SoldAddMerchantEditPicAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

    public SoldAddMerchantEditPicAdapter(@Nullable List<String> data) {
        super(R.layout.item_sold_merchant_edit_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = (ImageView) helper.getView(R.id.sold_details_edit_pic_item_pic);
        // The row at the last adapter position shows the add icon and hides delete, whatever
        // string the list holds there, so the final entry acts as the add slot.
        if (helper.getAdapterPosition() >= getItemCount() - 1) {
            Glide.with(mContext).load(com.nzme.uikit.R.mipmap.icon_pic_add)
                    .apply(BaseApplication.getInstance().getDefaultRoundOptions())
                    .into(imageView);
            helper.setGone(R.id.sold_details_edit_pic_item_btn, false);

        } else {
            helper.setGone(R.id.sold_details_edit_pic_item_btn, true);

            // An empty string shows the load-failed picture instead of loading from an empty path.
            if (TextUtils.isEmpty(item)) {

                Glide.with(mContext).load(com.nzme.uikit.R.mipmap.ic_picture_loadfailed)
                        .apply(BaseApplication.getInstance().getDefaultRoundOptions())
                        .into(imageView);

            } else {
                Glide.with(mContext).load(item)
                        .apply(BaseApplication.getInstance().getDefaultRoundOptions())
                        .into(imageView);
            }
        }
        // Registered on every row, including the add tile, whose button is gone there and cannot
        // be tapped.
        helper.addOnClickListener(R.id.sold_details_edit_pic_item_btn);
    }
}
