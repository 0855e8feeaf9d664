/*
 * Binds news audio categories to cells showing a cover image and the category's name. An empty or
 * null cover falls back to a bundled placeholder. Otherwise the cover URL is passed through
 * ImageUrlUtils with a size of 320 and loaded via the Glide helper.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class NewsFMFineColumnsAdapter extends BaseQuickAdapter<NewsFMCategoryBean, BaseViewHolder> {
    public NewsFMFineColumnsAdapter(@Nullable List<NewsFMCategoryBean> data) {
        super(R.layout.item_news_fm_fine_columns, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFMCategoryBean item) {
        ImageView data_ivPic = (ImageView) helper.getView(R.id.news_fm_fine_columns_item_pic);
        if (TextUtils.isEmpty(item.getCover())) {
            // Setting the placeholder explicitly also replaces whatever image a recycled cell
            // showed before.
            data_ivPic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            // Loads with the application instance as context, not the adapter's own context.
            GlideLoadUtils.getInstance().load(BaseApplication.getInstance(),
                    ImageUrlUtils.ImageUrlFormat(item.getCover(), 320),
                    data_ivPic);
        }
        helper.setText(R.id.news_fm_fine_columns_item_tv, item.getCnname());
    }
}
