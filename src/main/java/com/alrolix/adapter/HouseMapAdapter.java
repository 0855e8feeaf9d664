/*
 * Binds house cards in two forms. Types 1, 2, 5 and 10 share one listing layout, which
 * commonConvert fills; type 7 uses an estimate layout, which estimateConvert fills. convert first
 * sizes each card from the supplied width, giving edge cards and middle cards different widths,
 * then fills the card and sets a tap that opens a details screen chosen by item type. On estimate
 * cards the action button runs onTrackClick, which fetches property details behind a shared
 * loading dialog. It then hands them to showTrackDialog, which routes to a track status, claim or
 * subscribe flow.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.property.HouseTrackStatusActivity;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.property.claim.ClaimSubscribeActivity;
import com.alrolix.activity.property.claim.ClaimSucceedActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.PropertyDetailsBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.PropertyAssetConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.dialog.DialogHouseTrack;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

import okhttp3.Headers;

public class HouseMapAdapter extends BaseMultiItemQuickAdapter<HouseListBean, BaseViewHolder> {
    /**
     * Available width in pixels that card widths are cut from; it is set once in the constructor.
     */
    private int width;
    /**
     * Scratch buffer reused for every listing address; commonConvert clears it before each bind so
     * text from the previous item never carries over.
     */
    private StringBuilder str_address = new StringBuilder();
    /**
     * Created by showLoading on the first request and reused afterwards.
     */
    private DialogLoading loading;

    public HouseMapAdapter(@Nullable List<HouseListBean> data, int width) {
        super(data);
        // All listing types share item_house_map and only type 7 gets its own layout; convert
        // dispatches on these same numbers.
        this.addItemType(1, R.layout.item_house_map);
        this.addItemType(2, R.layout.item_house_map);
        this.addItemType(10, R.layout.item_house_map);
        this.addItemType(5, R.layout.item_house_map);
        this.addItemType(7, R.layout.item_house_map_estimate);
        // A width of 0 falls back to the full screen width.
        if (width == 0) {
            this.width = ScreenUtil.getScreenWidth();
        } else {
            this.width = width;
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseListBean item) {
        LinearLayout linearLayout = baseViewHolder.getView(R.id.house_map_item_layout);
        // Estimate cards use 60 dp of side space and listing cards 30 dp, converted to pixels.
        int padding = ScreenUtil.getPxByDp(baseViewHolder.getItemViewType() == 7 ? 60 : 30);
        // The first card keeps its left side view and the last card keeps its right one, and each
        // gives up one padding; a single item takes this first branch. With a 1080 px width and a
        // padding of 90 px, end cards are 990 px wide and middle cards 900 px.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.setGone(R.id.house_map_item_layout_left, true);
            baseViewHolder.setGone(R.id.house_map_item_layout_right, false);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(width - padding, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (baseViewHolder.getLayoutPosition() >= mData.size() - 1) {
            baseViewHolder.setGone(R.id.house_map_item_layout_left, false);
            baseViewHolder.setGone(R.id.house_map_item_layout_right, true);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(width - padding, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            baseViewHolder.setGone(R.id.house_map_item_layout_left, false);
            baseViewHolder.setGone(R.id.house_map_item_layout_right, false);
            // Middle cards hide both side views and give up the padding on both sides.
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(width - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Item types without a case here are sized but not filled.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
            case 2:
            case 5:
                commonConvert(baseViewHolder, item);
                break;
            case 10:
                commonConvert(baseViewHolder, item);
                break;
            case 7:
                estimateConvert(baseViewHolder, item);
                break;
        }

        // The listener captures this bind's item, so a recycled view gets a new listener on its
        // next bind.
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (mContext == null || item == null || baseViewHolder == null) {
                return;
            }
            // Estimate items open the property page with the street and the current asset mode.
            // All other items open the listing page keyed by id, type_id and property_id.
            if (item.getItemType() == 7) {
                PropertyDetails.start(mContext, item.getId(), item.getStreet(), PropertyAssetConfig.INSTANCE.isAsset());
            } else {
                HouseDetails.start(mContext, item.getId(), item.getType_id(), item.getProperty_id());
            }
        });
    }

    private void commonConvert(BaseViewHolder baseViewHolder, HouseListBean item) {
        // The first image is requested at size 720. With no images a placeholder resource is
        // loaded instead, so a recycled view does not keep an old photo.
        ImageView imageView = baseViewHolder.getView(R.id.house_map_item_pic);
        if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 720))
                    .into(imageView);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.ic_picture_nodata)
                    .into(imageView);
        }
        // Status "2" replaces the price with the just-sold string.
        if (TextUtils.equals(item.getStatus(), "2")) {
            baseViewHolder.setText(R.id.house_map_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.houseList_just_sold));
        } else {
            baseViewHolder.setText(R.id.house_map_item_tv_title, item.getPrice_bold());
        }

        str_address.setLength(0);
        // For type_id "-99" with address data, only the first address-list entry is shown.
        // Otherwise the text is the street, a line break, then "suburb, district" when both are
        // set. For example, "12 Main St", "Suburb" and "District" give "12 Main St\nSuburb,
        // District".
        if (TextUtils.equals(item.getType_id(), "-99")
                && item.getAddress() != null && !item.getAddressList().isEmpty()) {
            str_address.append(item.getAddressList().get(0));
        } else {
            if (!TextUtils.isEmpty(item.getStreet())) {
                str_address.append(item.getStreet());
            }
            // The line break is added even when there is no street.
            str_address.append("\n");
            if (!TextUtils.isEmpty(item.getSuburb_name())
                    && !TextUtils.isEmpty(item.getDistrict_name())) {
                str_address.append(item.getSuburb_name()).append(", ").append(item.getDistrict_name());
            }

        }

        baseViewHolder.setText(R.id.house_map_item_tv_address, str_address);
        baseViewHolder.setText(R.id.house_map_item_tv_content,
                HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(), item.getCarspaces()));

    }

    private void estimateConvert(BaseViewHolder baseViewHolder, HouseListBean item) {
        String type;
        int color;
        // type_id picks the badge: "sold", "rv", or any other value falls to the last label, and
        // each has its own fixed background colour.
        if (TextUtils.equals(item.getType_id(), "sold")) {
            type = BaseApplication.getResString(com.nzme.uikit.R.string.house_map_sold);
            color = Color.parseColor("#E50001");
        } else if (TextUtils.equals(item.getType_id(), "rv")) {
            type = BaseApplication.getResString(com.nzme.uikit.R.string.house_map_cv);
            color = Color.parseColor("#6F7485");
        } else {
            type = BaseApplication.getResString(com.nzme.uikit.R.string.house_map_avm);
            color = Color.parseColor("#0EA800");
        }
        baseViewHolder.setText(R.id.house_map_item_tv_type, type);
        baseViewHolder.setBackgroundColor(R.id.house_map_item_tv_type, color);

        // Estimate cards show the teaser as the title and the street alone as the address, with
        // floor and land area as the content line.
        baseViewHolder.setText(R.id.house_map_item_tv_title, item.getTeaser());
        baseViewHolder.setText(R.id.house_map_item_tv_address, item.getStreet());
        baseViewHolder.setText(R.id.house_map_item_tv_content,
                HouseSpannable.getHouseArea(item.getFloorarea(), item.getLandarea()));
        TextView textView = baseViewHolder.getView(R.id.house_map_item_btn);
        // The button label depends on whether the item is already tracked and on the global asset
        // mode, which gives four fixed texts.
        if (item.isTracked()) {
            textView.setText(PropertyAssetConfig.INSTANCE.isAsset() ? "已添加, 编辑房屋" : "已订阅, 编辑订阅");
        } else {
            textView.setText(PropertyAssetConfig.INSTANCE.isAsset() ? "添加到我的资产" : "订阅房屋估价更新");
        }
        // A new listener is built on each bind so the click always refers to this item.
        textView.setOnClickListener(new onTrackClick(baseViewHolder.getAdapterPosition(), item));
    }

    /**
     * Click handler for the estimate button; it holds the position and item from the bind that
     * created it.
     */
    private class onTrackClick implements View.OnClickListener {
        private int index;
        private HouseListBean bean;

        public onTrackClick(int index, HouseListBean bean) {
            this.index = index;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // The loading dialog stays up until the request answers; the failure and success
            // callbacks both dismiss it before doing anything else.
            showLoading();
            HouseApi.getInstance().houseInfoDetails(0, bean.getId(), PropertyDetailsBean.class, new HttpListener() {
                @Override
                public void HttpFail(int httpCode) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int actionId, String r, Headers headers, T result) {
                    dismissLoading();
                    // The result is cast to PropertyDetailsBean because that class was passed as
                    // the response type; this local shadows the list item field.
                    PropertyDetailsBean bean = (PropertyDetailsBean) result;
                    showTrackDialog(index, bean);
                }
            });
        }
    }

    private void showTrackDialog(int position, PropertyDetailsBean bean) {

        // Nothing happens unless the context is a BaseActivity, whose fragment manager hosts the
        // dialog, and the user is logged in.
        if (mContext != null && bean != null) {
            if (mContext instanceof BaseActivity) {
                if (!UserConfig.isLogin(mContext, LoginActivity.class)) return;
                GoogleAnalyticsUtils.logEngagementAction("track_property", "");
                // An already tracked property skips the dialog: track_status "2" opens the status
                // screen, and any other status opens the claim result screen.
                if (bean.isTracked()) {
                    if (TextUtils.equals(bean.getTrack_status(), "2")) {
                        HouseTrackStatusActivity.start(mContext, bean.getTrack_type(), bean.getTrack_status());
                    } else {
                        ClaimSucceedActivity.Companion.start(mContext, bean.getTrack_type(), bean, true);
                    }
                    return;
                }

                GoogleAnalyticsUtils.logEngagementAction("track_house", bean.getId());

                // Untracked properties get the track dialog. An empty track type from it is
                // ignored; otherwise the subscribe screen starts with the chosen type.
                DialogHouseTrack.newInstance(bean.getId(), bean.getAddress())
                        .setListener(trackType -> {
                            if (TextUtils.isEmpty(trackType)) return;
                            ClaimSubscribeActivity.Companion.start(mContext, trackType, bean);
                        })
                        .show(((BaseActivity) mContext).getSupportFragmentManager(), "houseTrack");
            }
        }


    }

    public void dismissLoading() {
        // Dismissal is skipped when the dialog was never created.
        if (loading != null && mContext != null) {
            loading.dismiss();
        }
    }

    public void showLoading() {
        if (mContext == null) return;
        // There is one dialog instance per adapter, and repeated calls reuse it.
        if (loading == null) {
            loading = new DialogLoading(mContext);
        }
        loading.showLoading();
    }
}
