/*
 * Binds each CouponListBean to a merchant-side row: the name as the title, the label in the price
 * slot, the user's avatar or a default icon, and a used-time line. The avatar URL is passed
 * through ImageUrlUtils with size 320 before Glide loads it. The date text is built by filling the
 * {value} placeholder of a resource string.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.CouponListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class CouponMerchantAdapter extends BaseQuickAdapter<CouponListBean, BaseViewHolder> {

    public CouponMerchantAdapter(@Nullable List<CouponListBean> data) {
        super(R.layout.item_coupon_merchant, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListBean item) {
        helper.setText(R.id.coupon_merchant_item_tv_title, item.getName());
        helper.setText(R.id.coupon_merchant_item_tv_price, item.getLabel());
        CircleImageView pic = helper.getView(R.id.coupon_merchant_item_pic);
        // An empty or null avatar sets the default icon explicitly, so a recycled row never shows
        // the previous user's picture.
        if (TextUtils.isEmpty(item.getUser_avatar())) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getUser_avatar(), 320), pic);
        }
        // The pattern "HH:mm:ss" prints minutes and seconds with zero padding, so 9:05:07 shows
        // as 09:05:07.
        helper.setText(R.id.coupon_merchant_item_tv_date, BaseApplication.getResString(com.nzme.uikit.R.string.coupon_expense_date)
                .replace("{value}", DateUtils.getRuleTime(item.getUsed_time(), "yyyy-MM-dd HH:mm:ss")));
    }
}
