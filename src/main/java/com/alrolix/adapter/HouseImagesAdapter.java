/*
 * Shows a sectioned photo gallery of labelled images in one list. Header rows carry only a label,
 * and content rows carry a label and an image. The row type comes from each ImageLabelListBean's
 * item type, and convert branches on it.
 */
package com.alrolix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.ImageLabelListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseImagesAdapter extends BaseMultiItemQuickAdapter<ImageLabelListBean, BaseViewHolder> {
    public HouseImagesAdapter(List<ImageLabelListBean> imageBeans) {
        super(imageBeans);
        // Item type 0 maps to the header layout and type 1 to the content layout. A bean with any
        // other type has no layout registered here.
        addItemType(0, R.layout.item_house_images_header);
        addItemType(1, R.layout.item_house_images_content);

    }

    @Override
    protected void convert(BaseViewHolder helper, ImageLabelListBean item) {
        // Header rows bind only the label text. Content rows also load the picture, formatted with
        // 720, into the content image view. Any other view type binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.house_images_header_item_tv, item.getLabel());
                break;
            case 1:
                helper.setText(R.id.house_images_content_item_tv, item.getLabel());
                ImageView imageView = helper.getView(R.id.house_images_content_item_pic);
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getImageUrl(), 720), imageView);
                break;
        }

    }

}
