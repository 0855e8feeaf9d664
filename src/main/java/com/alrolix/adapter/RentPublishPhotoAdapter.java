package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.house.R;

import java.util.List;

/**
 * Photo slots of a listing being published: a slot holds a local path or URL (null or the
 * callers' "添加" placeholder = empty slot showing the add icon); the first filled slot is marked as the cover unless setShowCover(false).
 * Photos are reordered by dragging the picture.
 */
public class RentPublishPhotoAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
    private boolean showCover = true;

    public RentPublishPhotoAdapter(List<String> data) {
        super(R.layout.item_rent_publish_photo, data);
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView pic = helper.getView(R.id.rent_publish_photo_pic);
        boolean empty = TextUtils.isEmpty(item) || TextUtils.equals("添加", item);
        if (empty) {
            pic.setImageResource(R.mipmap.icon_rent_publish_photo_default);
        } else {
            Glide.with(mContext).load(item).into(pic);
        }
        helper.setGone(R.id.rent_publish_photo_btn_remove, !empty);
        helper.setGone(R.id.rent_publish_photo_tv_cover, showCover && !empty && helper.getAdapterPosition() == 0);
        helper.addOnClickListener(R.id.rent_publish_photo_btn_remove);
    }
}
