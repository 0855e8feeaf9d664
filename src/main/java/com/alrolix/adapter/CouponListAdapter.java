/*
 * Binds each CouponListBean to a coupon card row. Rows whose type is "2" use the name as the
 * title, hide the date and name fields, and load a background image sized to 320. Other rows use
 * the label as the title, show the name and an end-date line, and fill the background with a solid
 * colour parsed from the bean. Every row then gets a logo or a default icon. The row is dimmed to
 * 40% opacity unless its status is "1".
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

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

public class CouponListAdapter extends BaseQuickAdapter<CouponListBean, BaseViewHolder> {

    public CouponListAdapter(@Nullable List<CouponListBean> data) {
        super(R.layout.item_coupon_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListBean item) {
        // This uses the same type "2" test as the branch below, so any other type, null included,
        // takes the label as the title.
        helper.setText(R.id.coupon_list_item_tv_title, TextUtils.equals(item.getType(), "2") ? item.getName() : item.getLabel());
        helper.setText(R.id.coupon_list_item_tv_brief, item.getBrief());
        helper.setText(R.id.coupon_list_item_tv_status, item.getStatus_string());
        ImageView pic_bg = helper.getView(R.id.coupon_list_item_pic_bg);
        if (TextUtils.equals(item.getType(), "2")) {
            helper.setVisible(R.id.coupon_list_item_tv_date, false);
            helper.setGone(R.id.coupon_list_item_tv_name, false);
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item.getBackground(), 320),
                    pic_bg);
        } else {
            // Both views are made visible again here because rows are recycled, and a type "2" row
            // bound earlier may have hidden them.
            helper.setVisible(R.id.coupon_list_item_tv_date, true);
            helper.setGone(R.id.coupon_list_item_tv_name, true);
            helper.setText(R.id.coupon_list_item_tv_name, item.getName());
            // The resource string carries a {value} placeholder, which is replaced by the end date
            // formatted with the pattern yyyy-MM-dd.
            helper.setText(R.id.coupon_list_item_tv_date, BaseApplication.getResString(com.nzme.uikit.R.string.coupon_expense_date_end).replace("{value}", DateUtils.getRuleTime(item.getEnd_date(), "yyyy-MM-dd")));
            try {
                // Color.parseColor throws on a null or malformed colour string. The catch keeps
                // the row bound by falling back to the blue colour resource.
                pic_bg.setImageDrawable(new ColorDrawable(Color.parseColor(item.getBg_color())));
            } catch (Exception e) {
                e.printStackTrace();
                pic_bg.setImageResource(com.nzme.uikit.R.color.colorBlue);
            }
        }
        CircleImageView pic = helper.getView(R.id.coupon_list_item_pic);
        // An empty or null logo sets the default icon explicitly, so a recycled row does not keep
        // the logo of the item it showed before.
        if (TextUtils.isEmpty(item.getLogo())) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_default_coupon_logo);
        } else {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item.getLogo(), 320),
                    pic);
        }
        // The CardView is used through its FrameLayout supertype, and only its alpha is changed.
        FrameLayout layout = (CardView) helper.getView(R.id.coupon_list_item_layout);
        if (TextUtils.equals(item.getStatus(), "1")) {
            layout.setAlpha(1);
        } else {
            layout.setAlpha(0.4f);
        }
    }
}
