/*
 * Renders a merchant's property listings, each row with a thumbnail, price, address, view count, a
 * dated status line and a badge image. convert fills every view on each bind, and a single
 * StringBuilder field is cleared and refilled to build the date line. Missing images and unknown
 * badge values fall back to a placeholder picture and an empty badge, so recycled rows never keep
 * another listing's picture or badge.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseMerchantListBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class MainMerchantListingsAdapter extends BaseQuickAdapter<HouseMerchantListBean, BaseViewHolder> {

    /**
     * Buffer reused across binds; setLength(0) before each use drops the previous row's text.
     */
    StringBuilder textBuilder = new StringBuilder();

    public MainMerchantListingsAdapter(@Nullable List<HouseMerchantListBean> data) {
        super(R.layout.item_main_merchant_listings, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseMerchantListBean item) {
        ImageView picture = helper.getView(R.id.main_merchant_listings_item_pic);
        // A null or empty image list loads the load-failed drawable; otherwise the first image URL
        // goes through ImageUrlFormat with the size argument 320.
        if (item.getImages() == null || item.getImages().isEmpty()) {
            Glide.with(mContext)
                    .load(com.nzme.uikit.R.mipmap.ic_picture_loadfailed)
                    .into(picture);
        } else {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320))
                    .into(picture);
        }
        helper.setText(R.id.main_merchant_listings_item_tv_price, item.getPrice());
        helper.setText(R.id.main_merchant_listings_item_tv_address, item.getAddress());
        helper.setText(R.id.main_merchant_listings_item_tv_viewNum, item.getView_count());

        textBuilder.setLength(0);
        // Publish status "1" shows the listing time and any other value, null included, shows the
        // offline time, giving text such as "label:dd/MM/yyyy".
        if (TextUtils.equals(item.getPublish_status(), "1")) {
            textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.main_merchant_listings_publish_time))
                    .append(":")
                    .append(DateUtils.getRuleTime(item.getList_at(), "dd/MM/yyyy"));
        } else {
            textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.main_merchant_listings_offline_time))
                    .append(":")
                    .append(DateUtils.getRuleTime(item.getOffline_at(), "dd/MM/yyyy"));
        }
        helper.setText(R.id.main_listings_item_tv_time, textBuilder);

        ImageView badgePicture = helper.getView(R.id.main_merchant_listings_item_pic_badge);
        // A missing badge or empty value clears the image with resource 0, just as the default
        // case does for unknown values, so a recycled row drops its old badge.
        if (item.getBadge() == null || TextUtils.isEmpty(item.getBadge().getValue())) {
            badgePicture.setImageResource(0);
        } else {
            switch (item.getBadge().getValue()) {
                case "1":   // on sale
                    badgePicture.setImageResource(com.nzme.uikit.R.mipmap.icon_merchant_house_sale);
                    break;
                case "2":   // for rent
                    badgePicture.setImageResource(com.nzme.uikit.R.mipmap.icon_merchant_house_rent);
                    break;
                case "5":   // sold
                    badgePicture.setImageResource(com.nzme.uikit.R.mipmap.icon_merchant_house_sold);
                    break;
                case "4":   // withdrawn
                    badgePicture.setImageResource(com.nzme.uikit.R.mipmap.icon_merchant_house_withdrawn);
                    break;
                case "3":   // new development
                    badgePicture.setImageResource(com.nzme.uikit.R.mipmap.icon_merchant_house_new_development);
                    break;
                default:
                    badgePicture.setImageResource(0);
                    break;
            }
        }
    }

}
