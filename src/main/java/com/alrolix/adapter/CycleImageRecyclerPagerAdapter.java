/*
 * Binds image URL strings to pager pages. Each ImageView is sized either to the full parent width
 * or to 80% of the screen width, depending on isFull, and empty URLs show a no-data picture.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class CycleImageRecyclerPagerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * This field is unboxed in convert, so it must not be null.
     */
    private Boolean isFull;
    /**
     * The params are built on the first bind and then shared by every page, so isFull and the
     * screen width are read only once. With a 1080 px screen and isFull false, the width is 1080 *
     * 8 / 10 = 864 px.
     */
    private ViewGroup.LayoutParams params;

    public CycleImageRecyclerPagerAdapter(@Nullable List<String> data, Boolean isFull) {
        super(R.layout.item_cycle_image_recycler_pager, data);
        this.isFull = isFull;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView pic = helper.getView(R.id.cycle_image_recycler_pager_item_pic);
        if (params == null) {
            params = new ViewGroup.LayoutParams(isFull ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtil.getScreenWidth() * 8 / 10, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        pic.setLayoutParams(params);
        if (TextUtils.isEmpty(item)) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            // Full-width pages pass null options, while narrow pages use the application's default
            // rounded options.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item, 720), pic,
                    isFull ? null : BaseApplication.getInstance().getDefaultRoundOptions());
        }
    }
}
