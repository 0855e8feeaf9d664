/*
 * Binds a photo grid in which the first cell can be a camera tile and the other cells show local
 * images with their pick order. The host passes the ordered list of picked paths through
 * notifyData. Each bound cell then looks up its own path in that list to show a 1-based number.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.house.R;
import com.alrolix.photo.model.ImageItem;

import java.util.List;

public class PhotoSelectorAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

    public PhotoSelectorAdapter(List<ImageItem> data) {
        super(R.layout.item_photo_selector, data);
    }

    private StringBuilder stringBuilder = new StringBuilder();

    private List<String> list_select;

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        ImageView imageView = (ImageView) helper.getView(R.id.photoSelector_item_pic);
        // Only the cell at position 0 with an empty path is treated as the camera tile. It hides
        // the number badge and shows a camera icon.
        if (helper.getAdapterPosition() == 0 && TextUtils.isEmpty(item.path)) {
            helper.setGone(R.id.photoSelector_item_tv, false);
            imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_camera);
        } else {
            stringBuilder.setLength(0);
            stringBuilder.append("file://").append(item.path);
            Glide.with(MyApplication.getInstance()).load(stringBuilder.toString()).into(imageView);

            // Example: with picked paths [a, b], the cell for b gets index 1 and shows 2. A path
            // not in the list, or a null list, keeps -1 and hides the badge.
            int position = -1;
            if (list_select != null && !TextUtils.isEmpty(item.path)) {
                position = list_select.indexOf(item.path);
            }
            if (position >= 0) {
                position = position + 1;
            }
            if (item.isChecked && position > 0) {
                helper.setText(R.id.photoSelector_item_tv, String.valueOf(position));
                helper.setGone(R.id.photoSelector_item_tv, true);
            } else {
                helper.setGone(R.id.photoSelector_item_tv, false);
            }
        }
    }

    /**
     * Counts checked items across all data, independent of the picked-path list.
     */
    public int getCheckNum() {
        int num = 0;
        for (ImageItem item : getData()) {
            if (item.isChecked) {
                num++;
            }
        }
        return num;
    }

    /**
     * Keeps the caller's list as given and redraws every row so each badge reflects the new order.
     */
    public void notifyData(List<String> list_select) {
        this.list_select = list_select;
        notifyDataSetChanged();
    }
}
