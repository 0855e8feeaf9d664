/*
 * Binds a mixed RecyclerView list of listing rows, property rows, agent and title rows and several
 * ad formats. The constructor registers one layout per item type, and convert dispatches each bind
 * to the method for that type. Ad views and video players created while binding are kept in
 * position-keyed maps. The attach and detach callbacks resume and pause them from those maps, and
 * the public destroy methods release them. Listing rows open a detail screen through
 * HouseClickListener and a collect dialog through CollectClickListener, and both find their item
 * in getData() from the layout position at bind time minus the header count.
 */
package com.alrolix.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentDetails;
import com.alrolix.activity.collect.DialogCollect;
import com.alrolix.activity.house.DialogCollectHouse;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseExpect1;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.PropertyListBean;
import com.alrolix.baseutils.db.HouseHistoryDbUtils;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.AdIntentUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.ADPlayerView;
import com.alrolix.view.HousePlanView;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * Each HouseListBean reports its own item type, and the base multi-item adapter inflates the
 * layout registered for it. mContext and getData() used throughout come from that base class.
 */
public class HouseListAdapter extends BaseMultiItemQuickAdapter<HouseListBean, BaseViewHolder> {
    /**
     * Holds the pager adapter of the most recently bound recommend or project row only. Every
     * bindRecommendItem call overwrites it, so it does not track any particular row.
     */
    private HouseListViewPagerAdapter adapter;
    /**
     * The maps are keyed by adapter position. A position may have no entry, so every lookup
     * must tolerate null, and destroyAdView, destroyNativeAdView and destroyPlayer release the
     * entries present.
     */
    private Map<Integer, PublisherAdView> map_ad = new HashMap<>();
    /**
     * Filled by adGoogleNative only when the item's ad object is a NativeContentAd, and emptied by
     * destroyNativeAdView.
     */
    private Map<Integer, NativeContentAdView> map_ad_native = new HashMap<>();
    /**
     * adLayout reuses the player at a position while its tag still equals the item's video URL, so
     * a row that is rebound for the same ad keeps its player instead of building a new one.
     */
    private Map<Integer, ADPlayerView> map_player = new HashMap<>();
    /**
     * Compared against "-99991" when binding the new-homes tag. While it is null, that tag depends
     * only on the item's own flags.
     */
    private String localTypeId = null;

    /**
     * The numbers here must match the cases in convert. A type registered without a case is
     * inflated but nothing is bound on it. Type 7 has no layout.
     */
    public HouseListAdapter(List<HouseListBean> data) {
        super(data);
        addItemType(1, R.layout.item_house_list_small);
        addItemType(4, R.layout.item_ad_google);
        addItemType(2, R.layout.item_house_list);
        addItemType(3, R.layout.item_main_home_ad);
        addItemType(5, R.layout.item_house_list_rent);
        addItemType(6, R.layout.item_native_google_style_small);
        addItemType(8, R.layout.item_main_home_ad_big);
        addItemType(9, R.layout.include_house_expect_entrance);
        addItemType(10, R.layout.item_house_list_project);
        addItemType(11, R.layout.item_house_list_property);
        addItemType(12, R.layout.item_house_list_property_recommended);
        addItemType(13, R.layout.item_house_list_title);
        addItemType(14, R.layout.item_house_list_agent_recommend);
        addItemType(15, R.layout.item_house_list_sold_recommend);
    }

    /**
     * Builds a fresh banner on every bind. The container is emptied first so a recycled row never
     * shows two banners, and a missing ad or empty unit code leaves the container empty.
     */
    private void adGoogle(BaseViewHolder helper, HouseListBean item) {
        FrameLayout adView = helper.getView(R.id.ad_item_adView);
        adView.removeAllViews();
        if (item.getAd() == null || TextUtils.isEmpty(item.getAd().getCode())) {
            return;
        }
        PublisherAdView mPublisherAdView = new PublisherAdView(MyApplication.getInstance());
        mPublisherAdView.setAdUnitId(item.getAd().getCode());
        int width = 0;
        int height = 0;
        // Width and height arrive as strings. A null or non-numeric value throws, and then both
        // fall back to 0. Example: width "320" parses, height "abc" throws, so both are reset to 0
        // and the smart banner is used.
        try {
            width = Integer.parseInt(item.getAd().getWidth());
            height = Integer.parseInt(item.getAd().getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            height = 0;
            width = 0;
        }
        // The smart banner is chosen only when both sides are 0. A pair such as 0 and 50 still
        // goes to new AdSize(0, 50).
        if (width == 0 && height == 0) {
            mPublisherAdView.setAdSizes(AdSize.SMART_BANNER);
        } else {
            mPublisherAdView.setAdSizes(new AdSize(width, height));
        }
        // Loading starts before the banner is added to the container on the next line.
        mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
        adView.addView(mPublisherAdView);
        // The view is recorded under its adapter position so that attach and detach callbacks can
        // resume and pause it. A later bind at the same position replaces the entry, and the
        // replaced view is then destroyed.
        PublisherAdView replaced = map_ad.put(helper.getAdapterPosition(), mPublisherAdView);
        if (replaced != null) {
            replaced.destroy();
        }
    }

    /**
     * Fills the native template from the item's own title, content and image, then registers those
     * views with the NativeContentAdView as body, headline and image before the ad object is
     * attached.
     */
    private void adGoogleNative(BaseViewHolder helper, HouseListBean item) {
        ImageView ad_item_pic = helper.getView(R.id.native_ad_item_pic);
        TextView ad_item_tv_title = helper.getView(R.id.native_ad_item_tv_title);
        TextView ad_item_tv_content = helper.getView(R.id.native_ad_item_tv_content);
        NativeContentAdView mNativeContentAdView = helper.getView(R.id.native_ad_item_layout);

        // If any view lookup fails or there is no native payload, nothing is set, so a recycled
        // row keeps the text and image it showed before.
        if (mNativeContentAdView == null
                || ad_item_pic == null
                || ad_item_tv_title == null
                || ad_item_tv_content == null
                || item.getAdNative() == null) {
            return;
        }

        ad_item_tv_title.setText(item.getAdNative().getTitle());
        ad_item_tv_content.setText(item.getAdNative().getContent());
        Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getAdNative().getImage(), 320)).into(ad_item_pic);

        mNativeContentAdView.setBodyView(ad_item_tv_content);
        mNativeContentAdView.setHeadlineView(ad_item_tv_title);
        mNativeContentAdView.setImageView(ad_item_pic);

        // The ad object is attached, and the view recorded in map_ad_native, only for a
        // NativeContentAd. Any other payload still shows its text and image without being
        // registered.
        if (item.getAdNative().getAd() != null && item.getAdNative().getAd() instanceof NativeContentAd) {
            map_ad_native.put(helper.getAdapterPosition(), mNativeContentAdView);
            mNativeContentAdView.setNativeAd((NativeContentAd) item.getAdNative().getAd());
        }
    }

    /**
     * Binds an in-house ad row for types 3 and 8. It sets a static image, an optional video player
     * in layout_adPlayerView and the title, and it makes a row tap route through AdIntentUtils
     * with the ad's type, ids, url and title.
     */
    private void adLayout(BaseViewHolder helper, HouseListBean item) {
        if (item.getAd() == null) {
            return;
        }

        //initView
        ImageView adView = helper.getView(R.id.ad_iv);
        // Only a null image shows the placeholder. An empty but non-null string still goes to
        // GlideLoadUtils.
        if (item.getAd().getImg() != null) {
            GlideLoadUtils.getInstance().load(mContext, item.getAd().getImg(), adView);
        } else {
            adView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        }

        //initPlayer
        if (TextUtils.isEmpty(item.getAd().getVideo_url())) {
            // In this BaseViewHolder, setGone(id, visible) shows the view when the flag is true
            // and makes it GONE when false, so false hides the player container here. Every
            // setGone call below reads the same way.
            helper.setGone(R.id.layout_adPlayerView, false);
        } else {
            helper.setGone(R.id.layout_adPlayerView, true);
            FrameLayout adView_Layout = helper.getView(R.id.layout_adPlayerView);
            // The container is emptied before the map lookup, which also takes a reused player out
            // of it.
            adView_Layout.removeAllViews();
            ADPlayerView adPlayerView = map_player.get(helper.getAdapterPosition());
            // A player kept for another ad's video at this position is released first.
            if (adPlayerView != null && !item.getAd().getVideo_url().equals(adPlayerView.getTag())) {
                // The stale player is unhooked from its parent and from the activity lifecycle
                // before onDestroy, so the lifecycle no longer calls into a destroyed view.
                if (adPlayerView.getParent() instanceof FrameLayout) {
                    ((FrameLayout) adPlayerView.getParent()).removeView(adPlayerView);
                }
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).getLifecycle().removeObserver(adPlayerView);
                }
                adPlayerView.onDestroy();
                // Clearing the reference makes the next block build a replacement.
                adPlayerView = null;
            }
            // A new player is built when none is kept for this position or the kept one was just
            // released. Its URL is stored as the view tag, which the check above compares on the
            // next bind. Only a BaseActivity context registers it as a lifecycle observer.
            if (adPlayerView == null) {
                adPlayerView = new ADPlayerView(mContext);
                adPlayerView.setData(item.getAd().getVideo_url());
                adPlayerView.setTag(item.getAd().getVideo_url());
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).getLifecycle().addObserver(adPlayerView);
                }
                map_player.put(helper.getAdapterPosition(), adPlayerView);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adPlayerView.setLayoutParams(layoutParams);
                // The player's details action replays a click on the whole row, so it opens the
                // same target as the row listener set below.
                adPlayerView.setOnAdDetailsClickListener(() -> {
                    helper.getConvertView().performClick();
                });
            }
            // A reused player can still sit in another row's container after recycling. That
            // container is emptied of all its children, not just the player, so that addView does
            // not throw for a view that already has a parent.
            if (adPlayerView.getParent() != null && adPlayerView.getParent() instanceof FrameLayout) {
                ((FrameLayout) adPlayerView.getParent()).removeAllViews();
            }
            adView_Layout.addView(adPlayerView);
        }

        //AD
        helper.setText(R.id.mainHome_item_ad_tv_title, item.getAd().getTitle());
        // The lambda captures this bind's item. A later bind replaces the listener with one for
        // the new item.
        helper.getConvertView().setOnClickListener(v ->
                AdIntentUtils.adIntent(mContext,
                        item.getAd().getType(),
                        item.getAd().getId(),
                        item.getAd().getUrl(),
                        item.getAd().getTitle(),
                        item.getAd().getAd_id()));
    }

    /**
     * Destroys the player kept for one holder's position and drops it from the map. A position
     * with no player is a no-op.
     */
    private void destroyPlayer(BaseViewHolder helper) {
        if (map_player == null) {
            return;
        }
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that is no longer
        // bound. No entry is stored under -1, so nothing happens then.
        ADPlayerView playerView = map_player.get(helper.getAdapterPosition());
        if (playerView == null) {
            return;
        }
        playerView.onDestroy();
        map_player.remove(helper.getAdapterPosition());
    }

    /**
     * Only a BaseActivity has a loading indicator to hide. Any other context is ignored, as it is
     * in showLoading.
     */
    private void dismissLoading() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoading();
        }
    }

    /**
     * Called from onViewDetachedFromWindow so a banner scrolled off screen is paused. The entry
     * stays in the map for resumeAdView.
     */
    private void pauseAdView(BaseViewHolder helper) {
        if (map_ad == null) {
            return;
        }
        PublisherAdView mPublisherAdView = map_ad.get(helper.getAdapterPosition());
        if (mPublisherAdView == null) {
            return;
        }
        mPublisherAdView.pause();
    }

    /**
     * The player stays in the map after onPause so resumePlayer can restart it when the row is
     * attached again.
     */
    private void pausePlayer(BaseViewHolder helper) {
        if (map_player == null) {
            return;
        }
        ADPlayerView playerView = map_player.get(helper.getAdapterPosition());
        if (playerView == null) {
            return;
        }
        playerView.onPause();
    }

    /**
     * Counterpart of pauseAdView, called on attach. A banner just created by adGoogle is already
     * in the map by then, so resume is also called on it.
     */
    private void resumeAdView(BaseViewHolder helper) {
        if (map_ad == null) {
            return;
        }
        PublisherAdView mPublisherAdView = map_ad.get(helper.getAdapterPosition());
        if (mPublisherAdView == null) {
            return;
        }
        mPublisherAdView.resume();
    }

    /**
     * Counterpart of pausePlayer. Positions without a video player are skipped.
     */
    private void resumePlayer(BaseViewHolder helper) {
        if (map_player == null) {
            return;
        }
        ADPlayerView playerView = map_player.get(helper.getAdapterPosition());
        if (playerView == null) {
            return;
        }
        playerView.onResume();
    }

    /**
     * The dialog needs a fragment manager, so nothing is shown unless the context is a
     * BaseActivity. The dialog is added under the tag "collectHouse".
     */
    private void showCollectHouseDialog(String id) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            DialogCollectHouse dialog = DialogCollectHouse.newInstance(id);
            dialog.show(((BaseActivity) mContext).getSupportFragmentManager(),
                    "collectHouse");
        }
    }

    private void showLoading() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoading();
        }
    }

    /**
     * Chooses the detail screen. A row carrying a PropertyListBean opens PropertyDetails with its
     * id and address. A row of type "-99" with a non-empty property id opens PropertyDetails with
     * that id and no address. Everything else opens HouseDetails with the id, the type, the tapped
     * view and the image list. Example: type "-99" with an empty property id goes to HouseDetails.
     */
    private void startHouseActivity(View v, HouseListBean item) {
        if (item.getPropertyBean() != null) {
            PropertyDetails.start(mContext,
                    item.getPropertyBean().getId(),
                    item.getPropertyBean().getAddress());
        } else {
            if (!TextUtils.isEmpty(item.getProperty_id())
                    && TextUtils.equals(item.getType_id(), "-99")) {
                PropertyDetails.start(mContext,
                        item.getProperty_id(),
                        null);
            } else {
                HouseDetails.start(mContext,
                        item.getId(), item.getType_id(),
                        null, null, v, item.getImages());
            }
        }

    }

    /**
     * Destroys every banner and empties the map, so a later attach finds nothing to resume. Null
     * values are skipped.
     */
    public void destroyAdView() {
        if (map_ad == null) {
            return;
        }
        for (Map.Entry<Integer, PublisherAdView> entry : map_ad.entrySet()) {
            if (entry == null) {
                continue;
            }
            PublisherAdView value = entry.getValue();
            if (value == null) {
                continue;
            }
            value.destroy();
        }
        map_ad.clear();
    }

    /**
     * Same as destroyAdView for native views. Each NativeContentAdView is destroyed through its
     * NativeAdView type.
     */
    public void destroyNativeAdView() {
        if (map_ad_native == null) {
            return;
        }
        for (Map.Entry<Integer, NativeContentAdView> entry : map_ad_native.entrySet()) {
            if (entry == null) {
                continue;
            }
            NativeAdView value = entry.getValue();
            if (value == null) {
                continue;
            }
            value.destroy();
        }
        map_ad_native.clear();
    }

    /**
     * Called by the base adapter for each bind. Types 2 and 10 share bindRecommendItem, and types
     * 3 and 8 share adLayout. Each bind method looks up ids from its own layout, so a case must
     * call the method that matches the layout registered for that type.
     */
    @Override
    protected void convert(BaseViewHolder helper, HouseListBean item) {
        switch (helper.getItemViewType()) {
            case 2:
                bindRecommendItem(helper, item);
                break;
            case 1:
                bindHouseItem(helper, item);
                break;
            case 5:
                bindRentItem(helper, item);
                break;
            case 4:
                adGoogle(helper, item);
                break;
            case 3:
                adLayout(helper, item);
                break;
            case 8:
                adLayout(helper, item);
                // Type 8 adds a subtitle after adLayout. A null ad sets an empty subtitle rather
                // than leaving the recycled row's text.
                helper.setText(R.id.mainHome_item_ad_tv_subTitle, item.getAd() == null ? "" : item.getAd().getSub_title());
                break;
            case 6:
                adGoogleNative(helper, item);
                break;
            case 9:
                // Type 9 does not read the item. It forces the block visible, sets the button text
                // and opens HouseExpect1 from the button.
                helper.setVisible(R.id.layout_houseExpect, true);
                helper.setText(R.id.btn_houseExpect, "编辑定制买房需求");
                helper.setOnClickListener(R.id.btn_houseExpect, v -> {
                    HouseExpect1.Companion.start(mContext);
                });
                break;
            case 10:
                bindRecommendItem(helper, item);
                // Type 10 is a recommend row plus a plan view filled from the item's home plans.
                HousePlanView housePlanView = helper.getView(R.id.houseList_item_housePlanView);
                housePlanView.setData(item.getHome_plans());
                break;
            case 11:
                // Types 11 and 12 bind the item's PropertyListBean. The flag selects the larger
                // image width for type 12.
                bindPropertyItem(helper, item.getPropertyBean(), false);
                break;
            case 12:
                bindPropertyItem(helper, item.getPropertyBean(), true);
                break;
            case 13:
                helper.setText(R.id.item_tv_title, item.getTeaser());
                break;
            case 14:
                // Name card text and image are set only when the agent is present, so a null agent
                // leaves whatever the recycled row showed.
                if (item.getAgent() != null) {
                    helper.setText(R.id.houseList_item_tv_title, item.getAgent().getName_card_text());
                    GlideLoadUtils.getInstance().load(mContext,
                            ImageUrlUtils.ImageUrlFormat(item.getAgent().getNameCardCover(), 720),
                            (ImageView) helper.getView(R.id.houseList_item_pic));
                }
                // The click listener is set even when the agent is null, and a tap on such a row
                // does nothing.
                helper.getConvertView().setOnClickListener(v -> {
                    if (item.getAgent() != null) {
                        AgentDetails.Companion.start(mContext, item.getAgent().getId());
                    }
                });
                break;
            case 15:
                bindSoldItem(helper, item);
                break;
        }
    }

    /**
     * Reads every field from the PropertyListBean passed in. The row click goes through
     * HouseClickListener, which re-reads the HouseListBean at this index and opens PropertyDetails
     * because that bean carries a property bean.
     */
    protected void bindPropertyItem(BaseViewHolder helper, PropertyListBean item, boolean isRecommend) {
        helper.setText(R.id.item_tv_title, item.getLabel());
        helper.setText(R.id.houseList_item_tv_address, item.getPropertyAddress());
        helper.setText(R.id.houseList_item_tv_content, HouseSpannable.getHouseArea(item.getFloorArea(),
                item.getLandArea(), item.getBedrooms(), item.getBathrooms()));
        ImageView ivCover = helper.getView(R.id.houseList_item_pic);
        // Recommended rows request the cover with 720 and plain rows with 320. An empty cover
        // shows the placeholder.
        if (!TextUtils.isEmpty(item.getCover())) {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item.getCover(), isRecommend ? 720 : 320), ivCover);
        } else {
            ivCover.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        }
        helper.setText(R.id.item_tv_zone, item.getTitle());
        // The zone label shows only when the title is non-empty.
        helper.setGone(R.id.item_tv_zone, !TextUtils.isEmpty(item.getTitle()));
        helper.getConvertView().setOnClickListener(new HouseClickListener(ivCover, helper.getLayoutPosition()));
    }

    /**
     * Binds a compact listing row. The blocks run in order and later ones override earlier ones:
     * the status block below hides tags that the tag block may have shown.
     */
    protected void bindHouseItem(BaseViewHolder helper, HouseListBean item) {
        //Pic
        ImageView houseList_item_pic = helper.getView(R.id.houseList_item_pic);
        // Image priority is pic, then the first entry of images, then the placeholder. Example: an
        // empty pic with images [a, b] loads a. Glide is bound to the application, so the request
        // does not follow the activity lifecycle.
        if (!TextUtils.isEmpty(item.getPic())) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getPic(), 320))
                    .into(houseList_item_pic);
        } else if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320))
                    .into(houseList_item_pic);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.ic_picture_nodata)
                    .into(houseList_item_pic);
        }

        helper.setText(R.id.item_tv_zone, item.getTitle());
        // The zone label shows only for type "-99" with a non-empty title.
        helper.setGone(R.id.item_tv_zone, !TextUtils.isEmpty(item.getTitle()) && TextUtils.equals(item.getType_id(), "-99"));

        //Collect
        helper.setImageResource(R.id.houseList_item_btn_collect, item.is_favourite()
                ? com.nzme.uikit.R.mipmap.icon_house_item_collect_yes
                : com.nzme.uikit.R.mipmap.icon_house_item_collect_no);

        //Tag
        helper.setVisible(R.id.houseList_item_tag_note, item.haveUserNote());
        // Tag flags go through setGone, so hidden tags take no space. The note tag above uses
        // setVisible, which hides with INVISIBLE and keeps its slot.
        helper.setGone(R.id.houseList_item_tag_new, item.isNew_listing());
        helper.setGone(R.id.houseList_item_tag_openHome, item.is_open_homes());
        helper.setGone(R.id.houseList_item_tag_offPlan, item.isIs_off_plan());
        // The new-homes tag needs new_homes, no off-plan flag, and a localTypeId other than
        // "-99991". Example: new_homes true, off-plan false and localTypeId null shows it.
        // Off-plan true hides it whatever new_homes says.
        helper.setGone(R.id.houseList_item_tag_newHomes, item.isNew_homes() && !item.isIs_off_plan() &&
                !TextUtils.equals(localTypeId, "-99991"));
        helper.setGone(R.id.houseList_item_tag_archiland, item.isIs_archiland());
        // The 360 tag needs a type other than "-99" and a non-empty 3D view value.
        helper.setGone(R.id.houseList_item_tag_360, !TextUtils.equals(item.getType_id(), "-99")
                && !TextUtils.isEmpty(item.getThree_d_view()));
        helper.setGone(R.id.houseList_item_tag_video, item.is_video());

        //Update
        helper.setText(R.id.houseList_item_tv_update, item.getList_at_label());
        // A null or malformed colour makes Color.parseColor throw, and the label falls back to
        // colorBlue. Example: "#FF0000" shows red, and an empty string falls back.
        try {
            helper.setTextColor(R.id.houseList_item_tv_update, Color.parseColor(item.getList_at_label_color()));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setTextColor(R.id.houseList_item_tv_update, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        }
        // The update label is hidden for type "-99" and shown for every other type.
        helper.setGone(R.id.houseList_item_tv_update, !TextUtils.equals(item.getType_id(), "-99"));

        //Sold Date
        if (TextUtils.equals(item.getType_id(), "-99")) {//Sold
            // For type "-99" the collect button is hidden with setVisible, which keeps its space.
            // When there is a sold date, "{value}" in the resource template is replaced with that
            // date formatted by the CMonth pattern string.
            helper.setVisible(R.id.houseList_item_btn_collect, false);
            if (!TextUtils.isEmpty(item.getSold_date())) {
                helper.setText(R.id.houseList_item_tv_soldDate,
                        BaseApplication.getResString(com.nzme.uikit.R.string.houseList_item_sold_date).replace("{value}",
                                DateUtils.getRuleTime(item.getSold_date(), BaseApplication.getResString(com.nzme.uikit.R.string.CMonth))));
                helper.setVisible(R.id.houseList_item_tv_soldDate, true);
            } else {
                helper.setVisible(R.id.houseList_item_tv_soldDate, false);
            }
        } else {
            helper.setVisible(R.id.houseList_item_btn_collect, true);
            helper.setVisible(R.id.houseList_item_tv_soldDate, false);
        }

        //Sold
        if (TextUtils.equals(item.getType_id(), "-99")) {//Sold
            // This runs after the tag block and overrides it. Type "-99", status "2" and status
            // "3" each show the status tag and hide the new, open-home, new-homes, off-plan and
            // archiland tags. The "-99" check comes first, so such an item shows its bold price,
            // or the sold string, whatever its status.
            helper.setVisible(R.id.houseList_item_tag_status, true);
            helper.setVisible(R.id.houseList_item_tag_new, false);
            helper.setVisible(R.id.houseList_item_tag_openHome, false);
            helper.setVisible(R.id.houseList_item_tag_newHomes, false);
            helper.setVisible(R.id.houseList_item_tag_offPlan, false);
            helper.setVisible(R.id.houseList_item_tag_archiland, false);
            if (TextUtils.isEmpty(item.getPrice_bold())) {
                helper.setText(R.id.houseList_item_tag_status, BaseApplication.getResString(com.nzme.uikit.R.string.sold));
            } else {
                helper.setText(R.id.houseList_item_tag_status, item.getPrice_bold());
            }
        } else if (TextUtils.equals(item.getStatus(), "2")) {//Sold
            helper.setVisible(R.id.houseList_item_tag_status, true);
            helper.setVisible(R.id.houseList_item_tag_new, false);
            helper.setVisible(R.id.houseList_item_tag_openHome, false);
            helper.setVisible(R.id.houseList_item_tag_newHomes, false);
            helper.setVisible(R.id.houseList_item_tag_offPlan, false);
            helper.setVisible(R.id.houseList_item_tag_archiland, false);
            helper.setText(R.id.houseList_item_tag_status, BaseApplication.getResString(com.nzme.uikit.R.string.sold));
        } else if (TextUtils.equals(item.getStatus(), "3")) {//Offline
            helper.setVisible(R.id.houseList_item_tag_status, true);
            helper.setVisible(R.id.houseList_item_tag_new, false);
            helper.setVisible(R.id.houseList_item_tag_openHome, false);
            helper.setVisible(R.id.houseList_item_tag_newHomes, false);
            helper.setVisible(R.id.houseList_item_tag_offPlan, false);
            helper.setVisible(R.id.houseList_item_tag_archiland, false);
            helper.setText(R.id.houseList_item_tag_status, BaseApplication.getResString(com.nzme.uikit.R.string.offline));
        } else {
            // Any other status only hides the status tag. The remaining tags keep what the tag
            // block set.
            helper.setVisible(R.id.houseList_item_tag_status, false);
        }

        //Alpha
        if (item.is_viewed() || HouseHistoryDbUtils.isExistHouseId(String.valueOf(item.getId()))) {
            // Text is dimmed when the server marks the item viewed or when its id is in the local
            // history database, which is queried on every bind. Both branches set alpha, so a
            // recycled row returns to 1.
            helper.setAlpha(R.id.houseList_item_tv_title, 0.4f);
            helper.setAlpha(R.id.houseList_item_tv_address, 0.4f);
            helper.setAlpha(R.id.houseList_item_tv_content, 0.4f);
        } else {
            helper.setAlpha(R.id.houseList_item_tv_title, 1f);
            helper.setAlpha(R.id.houseList_item_tv_address, 1f);
            helper.setAlpha(R.id.houseList_item_tv_content, 1f);
        }

        //Listener
        helper.getConvertView().setOnClickListener(new HouseClickListener(houseList_item_pic, helper.getLayoutPosition()));
        // Rows of type "-99" keep this listener even though their collect button was hidden above.
        helper.setOnClickListener(R.id.houseList_item_btn_collect, new CollectClickListener(helper, helper.getLayoutPosition()));

        if (TextUtils.equals(item.getType_id(), "-99")) {//Sold
            // An empty sold price is written back to the bean as "" before the template replace,
            // because String.replace throws on a null replacement.
            if (TextUtils.isEmpty(item.getSold_price())) {
                item.setSold_price("");
            }
            helper.setText(R.id.houseList_item_tv_title,
                    BaseApplication.getResString(com.nzme.uikit.R.string.houseList_item_sold_price).replace("{value}", item.getSold_price()));
        } else if (TextUtils.equals(item.getStatus(), "2")) {
            helper.setText(R.id.houseList_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.houseList_just_sold));
        } else {
            helper.setText(R.id.houseList_item_tv_title, item.getPrice());
        }

        helper.setText(R.id.houseList_item_tv_address, item.getHouseAddress());
        helper.setText(R.id.houseList_item_tv_content, HouseSpannable.getHouseArea(item.getFloorarea(),
                item.getLandarea(), item.getBedrooms(), item.getBathrooms()));
    }

    /**
     * Binds a rental row. Unlike bindHouseItem it has no status, sold-date or new-homes handling.
     * The title comes from the teaser, and the price has its own view.
     */
    protected void bindRentItem(BaseViewHolder helper, HouseListBean item) {
        //Pic
        ImageView houseList_item_pic = helper.getView(R.id.houseList_item_pic);
        if (!TextUtils.isEmpty(item.getPic())) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getPic(), 320))
                    .into(houseList_item_pic);
        } else if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320))
                    .into(houseList_item_pic);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.ic_picture_nodata)
                    .into(houseList_item_pic);
        }

        //Collect
        helper.setImageResource(R.id.houseList_item_btn_collect, item.is_favourite()
                ? com.nzme.uikit.R.mipmap.icon_house_item_collect_yes
                : com.nzme.uikit.R.mipmap.icon_house_item_collect_no);

        //Tag
        helper.setVisible(R.id.houseList_item_tag_note, item.haveUserNote());

        // Unlike bindHouseItem, the 360 tag ignores the type id.
        helper.setGone(R.id.houseList_item_tag_360, !TextUtils.isEmpty(item.getThree_d_view()));
        helper.setGone(R.id.houseList_item_tag_video, item.is_video());

        //Update
        helper.setText(R.id.houseList_item_tv_update, item.getList_at_label());
        // Same colour fallback as in bindHouseItem: an unparsable colour gives colorBlue.
        try {
            helper.setTextColor(R.id.houseList_item_tv_update, Color.parseColor(item.getList_at_label_color()));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setTextColor(R.id.houseList_item_tv_update, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        }

        //Alpha
        if (item.is_viewed() || HouseHistoryDbUtils.isExistHouseId(String.valueOf(item.getId()))) {
            helper.setAlpha(R.id.houseList_item_tv_title, 0.4f);
            helper.setAlpha(R.id.houseList_item_tv_address, 0.4f);
            helper.setAlpha(R.id.houseList_item_tv_content, 0.4f);
            // Rental rows also dim the separate price view.
            helper.setAlpha(R.id.houseList_item_tv_price, 0.4f);
        } else {
            helper.setAlpha(R.id.houseList_item_tv_title, 1f);
            helper.setAlpha(R.id.houseList_item_tv_address, 1f);
            helper.setAlpha(R.id.houseList_item_tv_content, 1f);
            helper.setAlpha(R.id.houseList_item_tv_price, 1f);
        }

        //Rent tag
        if (item.getTags() == null || item.getTags().isEmpty()) {
            // No tags hides both rent tags. One tag shows only the first. Two or more show the
            // first two and ignore the rest. Example: tags [A, B, C] show A and B.
            helper.setGone(R.id.houseList_item_tag_rent, false);
            helper.setGone(R.id.houseList_item_tag_rent_2, false);
        } else {
            //2
            if (item.getTags().size() > 1) {
                helper.setGone(R.id.houseList_item_tag_rent_2, true);
                try {
                    helper.setText(R.id.houseList_item_tag_rent_2, item.getTags().get(1).getLabel());
                    helper.setBackgroundColor(R.id.houseList_item_tag_rent_2, Color.parseColor(item.getTags().get(1).getColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.setGone(R.id.houseList_item_tag_rent_2, false);
                }
                // The tag is shown before the try, so a failed label or colour parse ends with the
                // second tag hidden.
            } else {
                helper.setGone(R.id.houseList_item_tag_rent_2, false);
            }

            //1
            helper.setGone(R.id.houseList_item_tag_rent, true);
            // As with the second tag, the first tag is shown before its label and colour are set.
            // A bad colour hides it again even though its label may already be set.
            try {
                helper.setText(R.id.houseList_item_tag_rent, item.getTags().get(0).getLabel());
                helper.setBackgroundColor(R.id.houseList_item_tag_rent, Color.parseColor(item.getTags().get(0).getColor()));
            } catch (Exception e) {
                e.printStackTrace();
                helper.setGone(R.id.houseList_item_tag_rent, false);
            }
        }

        //Listener
        helper.getConvertView().setOnClickListener(new HouseClickListener(houseList_item_pic, helper.getLayoutPosition()));
        helper.setOnClickListener(R.id.houseList_item_btn_collect, new CollectClickListener(helper, helper.getLayoutPosition()));

        //Info
        helper.setText(R.id.houseList_item_tv_address, item.getHouseAddress());
        // The area arguments are null, and only bedrooms and bathrooms are supplied.
        helper.setText(R.id.houseList_item_tv_content,
                HouseSpannable.getHouseArea(null, null, item.getBedrooms(), item.getBathrooms()));
        helper.setText(R.id.houseList_item_tv_price, item.getPrice());
        helper.setText(R.id.houseList_item_tv_title, item.getTeaser());
    }

    /**
     * Binds a sold-listing card with the agent photo, office logo and colour, the sold price and
     * the sold date. Only the row click is wired, and there is no collect listener.
     */
    protected void bindSoldItem(BaseViewHolder helper, HouseListBean item) {
        //Pic
        ImageView houseList_item_pic = helper.getView(R.id.houseList_item_pic);
        if (!TextUtils.isEmpty(item.getPic())) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getPic(), 320))
                    .into(houseList_item_pic);
        } else if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 320))
                    .into(houseList_item_pic);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.ic_picture_nodata)
                    .into(houseList_item_pic);
        }

        //Agent
        CircleImageView houseList_item_icon = helper.getView(R.id.houseList_item_icon);
        // An empty agent icon loads the default user picture, so a recycled row never keeps
        // another agent's face.
        if (TextUtils.isEmpty(item.getAgent_icon())) {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.pic_default_user_icon)
                    .into(houseList_item_icon);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getAgent_icon(), 320))
                    .into(houseList_item_icon);
        }

        //Logo
        ImageView houseList_item_pic_office = helper.getView(R.id.houseList_item_pic_office);
        // Clearing the drawable for an empty office icon stops a recycled row from showing another
        // office's logo.
        if (TextUtils.isEmpty(item.getOffice_icon())) {
            houseList_item_pic_office.setImageDrawable(null);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getOffice_icon(), 200))
                    .into(houseList_item_pic_office);
        }
        // An empty colour uses colorPrimary. A non-empty string that Color.parseColor rejects also
        // falls back to colorPrimary.
        if (TextUtils.isEmpty(item.getOffice_color())) {
            helper.setBackgroundColor(R.id.houseList_item_layout_office, BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
        } else {
            try {
                helper.setBackgroundColor(R.id.houseList_item_layout_office, Color.parseColor(item.getOffice_color()));
            } catch (Exception e) {
                helper.setBackgroundColor(R.id.houseList_item_layout_office, BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
            }
        }

        //Info
        helper.setText(R.id.item_tv_sold_by, String.format("Sold by：\n%s", item.getAgent_name()));
        // The agent name and number go on two lines. String.format renders a null value as the
        // text "null".
        helper.setText(R.id.houseList_item_tv_agent, String.format("%s\n%s", item.getAgent_name(), item.getAgent_number()));
        // An empty sold price is replaced by "" inline, without writing to the bean, so
        // String.replace never gets null.
        helper.setText(R.id.houseList_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.houseList_item_sold_price)
                .replace("{value}", TextUtils.isEmpty(item.getSold_price()) ? "" : item.getSold_price()));

        // Unlike bindHouseItem, the date is formatted even when sold_date is empty, using the
        // inline pattern "MM月dd日 EEE".
        helper.setText(R.id.houseList_item_tv_soldDate, String.format("售出时间 %s",
                DateUtils.getRuleTime(item.getSold_date(), "MM月dd日 EEE")));
        helper.setText(R.id.houseList_item_tv_address, item.getHouseAddress());
        helper.setText(R.id.houseList_item_tv_content, HouseSpannable.getHouseArea(item.getFloorarea(),
                item.getLandarea(), item.getBedrooms(), item.getBathrooms()));
        helper.getConvertView().setOnClickListener(new HouseClickListener(houseList_item_pic, helper.getLayoutPosition()));
    }

    /**
     * Binds the large card for types 2 and 10: an image pager, agent and office branding, tags,
     * update label, price and content line. A new pager adapter is built on every bind and also
     * stored in the adapter field.
     */
    protected void bindRecommendItem(BaseViewHolder helper, HouseListBean item) {
        //ViewPager
        ViewPager houseList_item_viewPager = helper.getView(R.id.houseList_item_viewPager);
        houseList_item_viewPager.setAdapter(adapter = new HouseListViewPagerAdapter(mContext, item.getImages()));
        // A tap on a pager page opens the same detail screen as the row, with the pager as the
        // view handed to startHouseActivity.
        adapter.setOnItemClickListener(position -> {
            startHouseActivity(houseList_item_viewPager, item);
        });

        //Agent
        CircleImageView houseList_item_icon = helper.getView(R.id.houseList_item_icon);
        if (TextUtils.isEmpty(item.getAgent_icon())) {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.pic_default_user_icon)
                    .into(houseList_item_icon);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getAgent_icon(), 320))
                    .into(houseList_item_icon);
        }

        //Logo
        ImageView houseList_item_pic_office = helper.getView(R.id.houseList_item_pic_office);
        if (TextUtils.isEmpty(item.getOffice_icon())) {
            houseList_item_pic_office.setImageDrawable(null);
        } else {
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getOffice_icon(), 200))
                    .into(houseList_item_pic_office);
        }
        if (TextUtils.isEmpty(item.getOffice_color())) {
            helper.setBackgroundColor(R.id.houseList_item_layout_office, BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
        } else {
            try {
                helper.setBackgroundColor(R.id.houseList_item_layout_office, Color.parseColor(item.getOffice_color()));
            } catch (Exception e) {
                helper.setBackgroundColor(R.id.houseList_item_layout_office, BaseApplication.getResColor(com.nzme.uikit.R.color.colorPrimary));
            }
        }

        //Collect
        helper.setImageResource(R.id.houseList_item_btn_collect, item.is_favourite()
                ? com.nzme.uikit.R.mipmap.icon_house_item_collect_yes
                : com.nzme.uikit.R.mipmap.icon_house_item_collect_no);

        //Tag
        helper.setVisible(R.id.houseList_item_tag_note, item.haveUserNote());
        helper.setGone(R.id.houseList_item_tag_new, item.isNew_listing());
        helper.setGone(R.id.houseList_item_tag_openHome, item.is_open_homes());
        // An empty open-home label falls back to the default string resource.
        if (TextUtils.isEmpty(item.getOpen_home_label())) {
            helper.setText(R.id.houseList_item_tag_openHome, BaseApplication.getResString(com.nzme.uikit.R.string.houseList_openHome));
        } else {
            helper.setText(R.id.houseList_item_tag_openHome, item.getOpen_home_label());
        }
        helper.setGone(R.id.houseList_item_tag_offPlan, item.isIs_off_plan());
        helper.setGone(R.id.houseList_item_tag_newHomes, item.isNew_homes() && !item.isIs_off_plan() &&
                !TextUtils.equals(localTypeId, "-99991"));
        helper.setText(R.id.houseList_item_tv_update, item.getList_at_label());
        try {
            helper.setTextColor(R.id.houseList_item_tv_update, Color.parseColor(item.getList_at_label_color()));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setTextColor(R.id.houseList_item_tv_update, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        }

        helper.setGone(R.id.houseList_item_tag_archiland, item.isIs_archiland());
        helper.setGone(R.id.houseList_item_tag_360, !TextUtils.isEmpty(item.getThree_d_view()));
        helper.setGone(R.id.houseList_item_tag_video, item.is_video());

        //Alpha
        if (item.is_viewed() || HouseHistoryDbUtils.isExistHouseId(item.getId())) {
            helper.setAlpha(R.id.houseList_item_tv_address, 0.4f);
            helper.setAlpha(R.id.houseList_item_tv_content, 0.4f);
        } else {
            helper.setAlpha(R.id.houseList_item_tv_address, 1f);
            helper.setAlpha(R.id.houseList_item_tv_content, 1f);
        }

        //Listener
        helper.getConvertView().setOnClickListener(new HouseClickListener(houseList_item_viewPager, helper.getLayoutPosition()));
        helper.setOnClickListener(R.id.houseList_item_btn_collect, new CollectClickListener(helper, helper.getLayoutPosition()));

        // Only status "2" is treated as sold, and the title shows the sold-price template with an
        // empty sold price replaced by "". Every other status shows the price.
        if (TextUtils.equals(item.getStatus(), "2")) {//Sold
            helper.setText(R.id.houseList_item_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.houseList_item_sold_price)
                    .replace("{value}", TextUtils.isEmpty(item.getSold_price()) ? "" : item.getSold_price()));
        } else {
            helper.setText(R.id.houseList_item_tv_title, item.getPrice());
        }

        helper.setText(R.id.houseList_item_tv_address, item.getHouseAddress());

        // The content line shows bedrooms and bathrooms unless the item is a project with a
        // non-empty office name. In that case it shows the sales-team line with that name.
        if (!item.is_project() || TextUtils.isEmpty(item.getOffice_name())) {
            helper.setText(R.id.houseList_item_tv_content,
                    HouseSpannable.getHouseArea(null, null, item.getBedrooms(), item.getBathrooms()));

        } else {
            helper.setText(R.id.houseList_item_tv_content, String.format("销售团队：%s", item.getOffice_name()));
        }
    }

    /**
     * Takes effect on the next bind only. Nothing here notifies the adapter, so rows already bound
     * keep their new-homes tag until they are rebound.
     */
    public void setLocalTypeId(String localTypeId) {
        this.localTypeId = localTypeId;
    }

    /**
     * Resumes the banner and the player stored under this holder's position, if any.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        resumeAdView(holder);
        resumePlayer(holder);
    }

    /**
     * Pauses them on detach while leaving both in their maps, so the next attach can resume them.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        pauseAdView(holder);
        pausePlayer(holder);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Each player gets onPause before onDestroy, and then the map is emptied, so later attach
     * calls find nothing to resume.
     */
    public void destroyPlayer() {
        if (map_player == null) {
            return;
        }
        for (Map.Entry<Integer, ADPlayerView> entry : map_player.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (entry.getValue() == null) {
                continue;
            }
            entry.getValue().onPause();
            entry.getValue().onDestroy();
        }
        map_player.clear();
    }

    /**
     * Fixes the row's data index when the row is bound: the layout position minus the header
     * count. Example: with one header, a row at layout position 3 reads getData().get(2). The view
     * passed in is handed to startHouseActivity when the row is tapped.
     */
    private class HouseClickListener implements View.OnClickListener {
        private View pic;
        private int position;

        public HouseClickListener(View pic, int position) {
            this.pic = pic;
            this.position = position - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View v) {
            startHouseActivity(this.pic, getData().get(position));
        }
    }

    private class CollectClickListener implements View.OnClickListener {
        private int position;

        /**
         * Uses the same index rule as HouseClickListener: the layout position minus the header
         * count.
         */
        public CollectClickListener(BaseViewHolder helper, int position) {
            this.position = position - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View v) {
            // isLogin is given LoginActivity as its second argument. A false result ends the click
            // with no dialog.
            if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                return;
            }

            // Skips the click when the index is past the end of the current data or the slot is
            // null, for example after the list has shrunk since binding.
            if (position >= getData().size() || getData().get(position) == null) {
                return;
            }
            HouseListBean item = getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("houseId", item.getId());
            bundle.putString("houseType", item.getType_id());
            DialogCollect dialogCollect = DialogCollect.Companion.newInstance(false, bundle);
            // When the dialog reports a result, the favourite flag is written to the bean and the
            // whole list is rebound, which redraws the collect icon from is_favourite.
            dialogCollect.setCollectListener(isFavourite -> {
                item.setIs_favourite(isFavourite);
                notifyDataSetChanged();
                return null;
            });
            // The listener is set before this point, so it is in place when the dialog shows. Only
            // a BaseActivity supplies the fragment manager needed to show it.
            if (mContext instanceof BaseActivity) {
                dialogCollect.show(((BaseActivity) mContext).getSupportFragmentManager(),
                        "dialog_collect");
            }
        }
    }

}
