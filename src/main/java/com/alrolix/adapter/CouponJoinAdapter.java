/*
 * Binds participating merchant beans to rows showing name, address and a round logo. A missing
 * logo falls back to a default icon, and any other logo is loaded through GlideLoadUtils after its
 * URL is passed through ImageUrlFormat.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.CouponMerchantBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class CouponJoinAdapter extends BaseQuickAdapter<CouponMerchantBean, BaseViewHolder> {

    public CouponJoinAdapter(@Nullable List<CouponMerchantBean> data) {
        super(R.layout.item_coupon_join, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponMerchantBean item) {

        helper.setText(R.id.coupon_join_item_tv_title, item.getName());
        helper.setText(R.id.coupon_join_item_tv_address, item.getAddress());

        CircleImageView pic = helper.getView(R.id.coupon_join_item_pic);

        // Null or empty logos get the default icon, set explicitly so a recycled view doesn't keep
        // another merchant's image.
        if (TextUtils.isEmpty(item.getLogo())) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_default_coupon_logo);
        } else {
            // The logo URL is run through ImageUrlFormat with the value 320 before loading into
            // the view with the adapter's context.
            GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(item.getLogo(), 320),
                    pic);
        }
    }
}
