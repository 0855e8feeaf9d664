/*
 * Binds a vertical list of house cards: a cover image, a round avatar placed over the card's right
 * side, three text columns and a favourite icon. Taps on the favourite icon are passed to the
 * adapter's item child click listener. Empty avatar or image URLs fall back to bundled placeholder
 * pictures instead of loading through Glide.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.MainHomeHouseBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class RentVerticalAdapter extends BaseQuickAdapter<MainHomeHouseBean, BaseViewHolder> {
    /**
     * Avatar layout params, built once on the first bind and then shared by every row's avatar
     * view.
     */
    private RelativeLayout.LayoutParams params;

    public RentVerticalAdapter(@Nullable List<MainHomeHouseBean> data) {
        super(R.layout.item_rent_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeHouseBean item) {
        if (item == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.house_item_pic);
        CircleImageView circleImageView = helper.getView(R.id.house_item_pic_user);
        if (params == null) {
            int defSize = ScreenUtil.getPxByDp(60);
            params = new RelativeLayout.LayoutParams(defSize, defSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = defSize / 4;
            // Integer division truncates before the multiply. If the screen were 1080 px wide and
            // 20 dp were 60 px, (1080 - 60) / 23 = 44, times 12 gives 528; with a 180 px avatar
            // the top margin is 528 - 90 = 438.
            params.topMargin = (ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(20)) / 23 * 12 - defSize / 2;
        }
        circleImageView.setLayoutParams(params);
        if (TextUtils.isEmpty(item.getAvatar())) {
            circleImageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            GlideLoadUtils.getInstance()
                    .load(MyApplication.getInstance(),
                            ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 320),
                            circleImageView);
        }
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance()
                    .load(MyApplication.getInstance(),
                            ImageUrlUtils.ImageUrlFormat(item.getImage(), 320),
                            imageView);
        }
        helper.setText(R.id.house_item_tv_tag, item.getColumn1());
        helper.setText(R.id.house_item_tv_1, item.getColumn2());
        helper.setText(R.id.house_item_tv_2, item.getColumn3());
        // The icon is set on both branches, so a recycled view never keeps the previous row's
        // favourite state.
        if (item.isIs_favourite()) {
            helper.setImageResource(R.id.house_item_btn_collect, com.nzme.uikit.R.mipmap.icon_house_list_collect_yes);
        } else {
            helper.setImageResource(R.id.house_item_btn_collect, com.nzme.uikit.R.mipmap.icon_house_list_collect_no);
        }
        // Registering this view id lets the screen handle favourite taps through the adapter's
        // item child click listener.
        helper.addOnClickListener(R.id.house_item_btn_collect);
    }
}
