/*
 * Binds banner entries to a row layout that holds one image and one caption, for the
 * BaseQuickAdapter list framework. An item either wraps a news record or carries its own title and
 * image. Both paths pass the image through ImageUrlUtils with a requested width of 720 and hand
 * the result to the shared Glide loader.
 */
package com.alrolix.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class ADBannerAdapter extends BaseQuickAdapter<ADBean, BaseViewHolder> {
    private ViewGroup.LayoutParams params;

    public ADBannerAdapter(@Nullable List<ADBean> data) {
        super(R.layout.item_ad_banner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ADBean item) {
        ImageView imageView = helper.getView(R.id.item_iv);
        // A non-null news record takes priority, so its subject and cover image are shown even
        // when the item's own title and image are also set.
        if (item.getNews() != null){
            helper.setText(R.id.item_tv, item.getNews().getSubject());
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getNews().getCover_img(), 720), imageView);
        } else {
            helper.setText(R.id.item_tv, item.getTitle());
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getImg(), 720), imageView);
        }
    }
}
