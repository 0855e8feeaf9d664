/*
 * Binds a mixed news feed to a RecyclerView, where each NewsListBean's item type picks one of
 * eleven row layouts and convert sends the row to a matching private binder. Google banner rows
 * and native ad rows are recorded in two maps keyed by adapter position. onViewDetachedFromWindow
 * pauses banners through that map, and the host calls destroyAdView and destroyNativeAdView when
 * the list goes away. The article rows (common, images, video) share one pattern: grey title once
 * read, an author fallback, the publish time written into two views, and categoryId choosing which
 * time view and tag appear. Flash, FM and topic-text rows build a fresh child adapter on every
 * bind.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.alrolix.MyApplication;
import com.alrolix.activity.news.FMList;
import com.alrolix.activity.news.NewsFlashActivity;
import com.alrolix.activity.news.TopicsDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.TopicsDetailsView;
import com.alrolix.view.TopicsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<NewsListBean, BaseViewHolder> {
    /**
     * Banner views keyed by the adapter position they were bound at. adGoogle adds entries and
     * removes stale ones, onViewDetachedFromWindow looks them up, and destroyAdView destroys them;
     * a later bind at the same position replaces the entry.
     */
    private Map<Integer, PublisherAdView> map_ad = new HashMap<>();
    /**
     * Native ad containers keyed by adapter position, filled only by adGoogleNative; a rebind at
     * the same position overwrites the earlier entry.
     */
    private Map<Integer, NativeContentAdView> map_ad_native = new HashMap<>();
    /**
     * Empty or null means the general feed, which shows the right-hand time view and the category
     * tag; any other value shows the left time view and hides the tag in the article rows.
     */
    private String categoryId;

    /**
     * Destroys each banner held in map_ad and skips null values; the map keeps its entries
     * afterwards.
     */
    public void destroyAdView() {
        if(map_ad == null){
            return;
        }

        for (Map.Entry<Integer, PublisherAdView> entry : map_ad.entrySet()) {
            if(entry == null){
                continue;
            }

            PublisherAdView adView = entry.getValue();
            if (adView == null){
                continue;
            }

            adView.destroy();
        }
    }

    /**
     * Destroys each native container held in map_ad_native and skips null values, mirroring
     * destroyAdView.
     */
    public void destroyNativeAdView() {
        if (map_ad_native == null){
            return;
        }

        for (Map.Entry<Integer, NativeContentAdView> entry : map_ad_native.entrySet()) {
            if (entry == null) {
                continue;
            }

            NativeContentAdView adView = entry.getValue();
            if (adView == null) {
                continue;
            }

            adView.destroy();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if(map_ad == null){
            return;
        }

        // The key is the holder's current position, so it matches only while the row sits where
        // adGoogle stored it; a non-banner row, or NO_POSITION (-1), finds nothing and returns.
        PublisherAdView adView = map_ad.get(holder.getAdapterPosition());
        if (adView == null) {
            return;
        }

        // Only pauses; the banner stays in map_ad and in the row until destroyAdView, or the next
        // adGoogle bind of this row, destroys it.
        adView.pause();
    }

    public NewsListAdapter(String categoryId, @Nullable List<NewsListBean> data) {
        super(data);
        this.categoryId = categoryId;

        // These numeric types must match the cases in convert; a new row kind needs a layout
        // registered here and a case added there.
        addItemType(0, R.layout.item_main_home_ad);//广告
        addItemType(7, R.layout.item_ad_google);//广告谷歌
        addItemType(1, R.layout.item_newlist_common);//普通新闻
        addItemType(3, R.layout.item_newlist_images);//图片新闻
        addItemType(2, R.layout.item_newlist_video);//视频新闻
        addItemType(4, R.layout.item_newlist_topics);//专题
        addItemType(5, R.layout.item_newlist_topics_details);//专题详情
        addItemType(11, R.layout.item_newlist_topics_details_text);//专题详情,只有文字
        addItemType(8, R.layout.item_native_google_style_small);//google广告
        addItemType(9, R.layout.item_newlist_flash);//快讯
        addItemType(10, R.layout.item_newlist_fm);//FM
    }

    private void adGoogle(BaseViewHolder helper, final NewsListBean bean){
        // A recycled banner row may still hold the previous banner, so it is destroyed first and
        // dropped from map_ad by value, because its old position key may no longer match.
        FrameLayout adView = helper.getView(R.id.ad_item_adView);
        for (int i = 0; i < adView.getChildCount(); i++) {
            View child = adView.getChildAt(i);
            if (child instanceof PublisherAdView) {
                ((PublisherAdView) child).destroy();
                map_ad.values().remove(child);
            }
        }
        // Clears the container even when no new ad follows, so a row without an ad code ends up
        // empty.
        adView.removeAllViews();
        if (bean.getAd() == null
                || TextUtils.isEmpty(bean.getAd().getCode())) return;
        // Built with the application context rather than the row's context.
        PublisherAdView view = new PublisherAdView(MyApplication.getInstance());
        view.setAdUnitId(bean.getAd().getCode());
        int width = 0;
        int height = 0;
        try {
            // For example, width "300" and height "250" give a 300x250 size, while a non-numeric
            // or null string throws and resets both to 0, which falls through to SMART_BANNER.
            width = Integer.parseInt(bean.getAd().getWidth());
            height = Integer.parseInt(bean.getAd().getHeight());
        }catch (Exception e){
            e.printStackTrace();
            height = 0;
            width = 0;
        }

        if (width == 0 && height == 0){
            view.setAdSizes(AdSize.SMART_BANNER);
        }else {
            view.setAdSizes(new AdSize(width, height));
        }

        view.loadAd(new PublisherAdRequest.Builder().build());
        adView.addView(view);
        // Stored under the position at bind time; this is the key that onViewDetachedFromWindow
        // and the cleanup in the next adGoogle bind depend on.
        map_ad.put(helper.getAdapterPosition(), view);
    }

    private void adGoogleNative(BaseViewHolder helper, final NewsListBean bean){
        ImageView itemImage = helper.getView(R.id.native_ad_item_pic);
        TextView itemName = helper.getView(R.id.native_ad_item_tv_title);
        TextView itemPrice = helper.getView(R.id.native_ad_item_tv_content);
        NativeContentAdView layout = helper.getView(R.id.native_ad_item_layout);

        // The views are checked before use, so a layout that lacks any of them binds nothing.
        if(layout == null || itemImage == null || itemName == null || itemPrice == null){
            return;
        }
        if (bean.getAdNative() == null) {
            return;
        }
        // Registered before binding so that destroyNativeAdView reaches this container even if the
        // image load or ad attachment below does nothing.
        map_ad_native.put(helper.getAdapterPosition(), layout);

        itemName.setText(bean.getAdNative().getTitle());
        itemPrice.setText(bean.getAdNative().getContent());

        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getAdNative().getImage(), 320),
                itemImage,
                BaseApplication.getInstance().getDefaultRoundOptions());

        // The headline, body and image views are registered as the native ad's asset views before
        // setNativeAd is called on the container.
        layout.setBodyView(itemPrice);
        layout.setHeadlineView(itemName);
        layout.setImageView(itemImage);

        // Only a NativeContentAd object is attached; any other ad object leaves the text and image
        // shown with no native ad set on the container.
        if(bean.getAdNative().getAd() != null
                && bean.getAdNative().getAd() instanceof NativeContentAd)
        layout.setNativeAd((NativeContentAd) bean.getAdNative().getAd());
    }

    private void adLayout(BaseViewHolder helper, final NewsListBean bean) {
        // Type 0 rows must carry an ad object, because getAd() is dereferenced with no null check;
        // a null image URL shows the no-data placeholder instead.
        ImageView imageView = helper.getView(R.id.ad_iv);
        if (bean.getAd().getImg() != null) {
            GlideLoadUtils.getInstance().load(mContext, bean.getAd().getImg(), imageView);
        } else {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        }

        helper.setText(R.id.mainHome_item_ad_tv_title, bean.getAd().getTitle());
    }

    private void commonLayout(BaseViewHolder helper, final NewsListBean bean) {
        ImageView imageView = helper.getView(R.id.newList_item_pic);
        Glide.with(MyApplication.getInstance())
                .load(ImageUrlUtils.ImageUrlFormat(bean.getCover_img(), 320))
                .into(imageView);
        helper.setText(R.id.newList_item_tv_title, bean.getSubject());
        // A clicked or already-viewed article gets the lighter grey title; an unread one gets the
        // darker grey.
        if(bean.is_click() || bean.is_viewed()){
            helper.setTextColor(R.id.newList_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
        }else{
            helper.setTextColor(R.id.newList_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        }
        if (bean.is_headline()) {
            helper.setVisible(R.id.newList_item_tv_headline, true);
        } else {
            helper.setVisible(R.id.newList_item_tv_headline, false);
        }

        // Author fallback: owner name first, then author, then "-". For example, an empty owner
        // name with an author set shows the author.
        if (!TextUtils.isEmpty(bean.getOwner_name())) {
            helper.setText(R.id.newList_item_tv_author, bean.getOwner_name());
        } else if (!TextUtils.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.newList_item_tv_author, bean.getAuthor());
        } else {
            helper.setText(R.id.newList_item_tv_author, "-");
        }
        // Both time views get the same text; which one shows depends on categoryId below. With no
        // publish time both are cleared.
        setPublishTime(helper, bean);

        // This visibility is only provisional, because the categoryId block below sets the tag's
        // visibility again; with empty categoryId the tag is shown even when its text is empty.
        if(TextUtils.isEmpty(bean.getCategory())) {
            helper.setVisible(R.id.newList_item_tv_tag, false);
        }else {
            helper.setVisible(R.id.newList_item_tv_tag, true);
            helper.setText(R.id.newList_item_tv_tag, bean.getCategory());
        }

        if (TextUtils.isEmpty(categoryId)) {
            helper.setVisible(R.id.newList_item_tv_time, true);
            helper.setVisible(R.id.newList_item_tv_time_left, false);
            helper.setVisible(R.id.newList_item_tv_tag, true);
        } else {
            helper.setVisible(R.id.newList_item_tv_time, false);
            helper.setVisible(R.id.newList_item_tv_time_left, true);
            helper.setVisible(R.id.newList_item_tv_tag, false);
        }

        // In this view holder, setGone(id, true) makes the view visible, so the select button
        // appears only in edit mode.
        if (bean.isEdit()) {
            helper.setGone(R.id.newList_item_btn_select, true);
        } else {
            helper.setGone(R.id.newList_item_btn_select, false);
        }

        if (bean.isSelect()) {
            helper.setImageResource(R.id.newList_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        } else {
            helper.setImageResource(R.id.newList_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }

        // Status "1" or "3" shows the live-now icon and "90" shows the ended icon; any other
        // status, or no live video, sets resource 0 and so clears the icon.
        if(bean.getLive_video() == null){
            helper.setImageResource(R.id.newList_item_tag_live, 0);
        }else{
            if(TextUtils.equals(bean.getLive_video().getStatus(), "1")
                    || TextUtils.equals(bean.getLive_video().getStatus(), "3")){
                helper.setImageResource(R.id.newList_item_tag_live, com.nzme.uikit.R.mipmap.icon_news_live_ing);
            } else if(TextUtils.equals(bean.getLive_video().getStatus(), "90")){
                helper.setImageResource(R.id.newList_item_tag_live, com.nzme.uikit.R.mipmap.icon_news_live_end);
            } else{
                helper.setImageResource(R.id.newList_item_tag_live, 0);
            }
        }

        helper.setVisible(R.id.newList_item_pic_video, bean.is_video());
    }

    private void imagesLayout(BaseViewHolder helper, final NewsListBean bean) {
        // A null or empty image list hides the whole thumbnail strip. Otherwise each of the three
        // slots shows only if the list is long enough: two images show pic1 and pic2 and hide
        // pic3, and images after the third are ignored.
        if(bean.getImages() != null && !bean.getImages().isEmpty()) {
            helper.setVisible(R.id.newList_item_layout, true);
            ImageView pic1 = helper.getView(R.id.newList_item_pic_1);
            ImageView pic2 = helper.getView(R.id.newList_item_pic_2);
            ImageView pic3 = helper.getView(R.id.newList_item_pic_3);

            if (bean.getImages().size() >= 1) {
                pic1.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0), 320),
                        pic1, BaseApplication.getInstance().getDefaultRoundOptions());
            } else {
                pic1.setVisibility(View.GONE);
            }

            if (bean.getImages().size() >= 2) {
                pic2.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getImages().get(1), 320),
                        pic2, BaseApplication.getInstance().getDefaultRoundOptions());
            } else {
                pic2.setVisibility(View.GONE);
            }

            if (bean.getImages().size() >= 3) {
                pic3.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.getImages().get(2), 320),
                        pic3, BaseApplication.getInstance().getDefaultRoundOptions());
            } else {
                pic3.setVisibility(View.GONE);
            }
        }else{
            helper.setVisible(R.id.newList_item_layout, false);
        }

        // The same title, author and time rules as commonLayout, without the edit, select or
        // live-status handling.
        helper.setText(R.id.newList_item_tv_title, bean.getSubject());
        if(bean.is_click() || bean.is_viewed()){
            helper.setTextColor(R.id.newList_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
        }else{
            helper.setTextColor(R.id.newList_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        }
        if (bean.is_headline()) {
            helper.setVisible(R.id.newList_item_tv_headline, true);
        } else {
            helper.setVisible(R.id.newList_item_tv_headline, false);
        }

        if (!TextUtils.isEmpty(bean.getOwner_name())) {
            helper.setText(R.id.newList_item_tv_author, bean.getOwner_name());
        } else if (!TextUtils.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.newList_item_tv_author, bean.getAuthor());
        } else {
            helper.setText(R.id.newList_item_tv_author, "-");
        }

        setPublishTime(helper, bean);

        // The tag text is set even when it is empty, and its visibility depends only on
        // categoryId.
        helper.setText(R.id.newList_item_tv_tag, bean.getCategory());

        if (TextUtils.isEmpty(categoryId)) {
            helper.setVisible(R.id.newList_item_tv_time, true);
            helper.setVisible(R.id.newList_item_tv_time_left, false);
            helper.setVisible(R.id.newList_item_tv_tag, true);
        } else {
            helper.setVisible(R.id.newList_item_tv_time, false);
            helper.setVisible(R.id.newList_item_tv_time_left, true);
            helper.setVisible(R.id.newList_item_tv_tag, false);
        }
    }

    private void videoLayout(BaseViewHolder helper, final NewsListBean bean) {
        ImageView imageView = helper.getView(R.id.newList_item_pic);
        // Video covers are requested at 720 rather than the 320 used for thumbnails.
        Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getCover_img(), 720)).into(imageView);
        helper.setText(R.id.newList_item_tv_title, bean.getSubject());
        if(bean.is_click() || bean.is_viewed()){
            helper.setTextColor(R.id.newList_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall));
        }else{
            helper.setTextColor(R.id.newList_item_tv_title, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        }
        if (bean.is_headline()) {
            helper.setVisible(R.id.newList_item_tv_headline, true);
        } else {
            helper.setVisible(R.id.newList_item_tv_headline, false);
        }

        if (!TextUtils.isEmpty(bean.getOwner_name())) {
            helper.setText(R.id.newList_item_tv_author, bean.getOwner_name());
        } else if (!TextUtils.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.newList_item_tv_author, bean.getAuthor());
        } else {
            helper.setText(R.id.newList_item_tv_author, "-");
        }

        setPublishTime(helper, bean);

        helper.setText(R.id.newList_item_tv_tag, bean.getCategory());

        if (TextUtils.isEmpty(categoryId)) {
            helper.setVisible(R.id.newList_item_tv_time, true);
            helper.setVisible(R.id.newList_item_tv_time_left, false);
            helper.setVisible(R.id.newList_item_tv_tag, true);
        } else {
            helper.setVisible(R.id.newList_item_tv_time, false);
            helper.setVisible(R.id.newList_item_tv_time_left, true);
            helper.setVisible(R.id.newList_item_tv_tag, false);
        }
    }

    private void topicsDetailsLayoutText(BaseViewHolder helper, final NewsListBean bean){
        // Rows without topic data return before any view is touched.
        if(bean.getTopicsTextBean() == null){
            return;
        }

        helper.setText(R.id.newList_item_tv_topics_title, bean.getTopicsTextBean().getSubject());

        MyRecyclerView recyclerView = helper.getView(R.id.newList_item_topicsDetailsView);
        recyclerView.setVertical();

        // A new TopicNewsAdapter is built on every bind, so the nested list always reflects the
        // current bean.
        TopicNewsAdapter adapter = new TopicNewsAdapter(bean.getTopicsTextBean().getNews_models());
        recyclerView.setAdapter(adapter);

        // The listener captures this bind's bean, and each bind replaces it, so a tap opens the
        // topic shown now.
        helper.setOnClickListener(R.id.newList_item_btn_topics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicsDetails.start(mContext, bean.getTopicsTextBean().getId());
            }
        });
    }

    private void topicsDetailsLayout(BaseViewHolder helper, final NewsListBean bean){
        if(bean.getTopicsBean() == null){
            return;
        }
        TopicsDetailsView detailsView = helper.getView(R.id.newList_item_topicsDetailsView);
        helper.setText(R.id.newList_item_tv_topics_title, bean.getTopicsBean().getSubject());
        // The news models go straight to TopicsDetailsView, which lays them out itself rather than
        // through a child adapter.
        detailsView.setData(bean.getTopicsBean().getNews_models());
        helper.setOnClickListener(R.id.newList_item_btn_topics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicsDetails.start(mContext, bean.getTopicsBean().getId());
            }
        });
    }

    private void topicsLayout(BaseViewHolder helper, final NewsListBean bean){
        TopicsView topicsView = helper.getView(R.id.newList_item_topicsView);
        // Passes the bean's topic list through unchanged; this row has no click handling of its
        // own.
        topicsView.setData(bean.getTopicsList());
    }

    private void flashLayout(BaseViewHolder helper, final NewsListBean bean){
        MyRecyclerView recyclerView = helper.getView(R.id.newList_item_recyclerView_flash);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecorationMargin();
        // A new NewsFlashAdapter is built on every bind from the bean's flash list.
        NewsFlashAdapter adapter = new NewsFlashAdapter(bean.getFlashList());
        recyclerView.setAdapter(adapter);

        helper.setOnClickListener(R.id.newList_item_btn_flash, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button opens the flash screen with no item selected.
                NewsFlashActivity.start(mContext);
            }
        });
    }

    /**
     * Both time views get the same text; with no publish time both are cleared.
     */
    private void setPublishTime(BaseViewHolder helper, NewsListBean bean) {
        // An empty or null publish_at gives "" without calling the formatter, so both time views
        // are blanked on recycled rows.
        String time = TextUtils.isEmpty(bean.getPublish_at())
                ? "" : DateUtils.formatTime(bean.getPublish_at(), DateUtils.CTime);
        helper.setText(R.id.newList_item_tv_time, time);
        helper.setText(R.id.newList_item_tv_time_left, time);
    }

    private void fmLayout(BaseViewHolder helper, final NewsListBean bean){
        // FM rows must carry an fm object, because getFm() is dereferenced with no null check.
        helper.setText(R.id.newList_item_tv_fm_title, bean.getFm().getTitle());
        helper.setText(R.id.newList_item_tv_fm_content, bean.getFm().getHeadline());
        MyRecyclerView recyclerView = helper.getView(R.id.newList_item_recyclerView_fm);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecorationMargin();
        NewsFMListAdapter adapter = new NewsFMListAdapter(bean.getFm().getAudios());
        recyclerView.setAdapter(adapter);
        // Each bind replaces the touch listener added by the previous bind of this row.
        Object oldListener = recyclerView.getTag(R.id.newList_item_recyclerView_fm);
        if (oldListener instanceof com.chad.library.adapter.base.listener.OnItemClickListener) {
            recyclerView.removeOnItemTouchListener((com.chad.library.adapter.base.listener.OnItemClickListener) oldListener);
        }
        // The tapped position indexes the same audio list that was given to NewsFMListAdapter
        // above, so the id passed on is that of the tapped audio.
        com.chad.library.adapter.base.listener.OnItemClickListener fmListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        FMList.start(mContext, null, bean.getFm(), true,
                                bean.getFm().getAudios().get(position).getId());
                    }
                };
        recyclerView.addOnItemTouchListener(fmListener);
        // The listener is stored under the RecyclerView's own id as the tag key, which is where
        // the next bind of this row looks for it to remove.
        recyclerView.setTag(R.id.newList_item_recyclerView_fm, fmListener);

        helper.setOnClickListener(R.id.newList_item_btn_fm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button opens the FM list with no audio id, unlike a tap on an audio
                // item.
                FMList.start(mContext, null, bean.getFm(), true);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsListBean item) {
        // A view type with no case binds nothing, leaving the row as inflated.
        switch (helper.getItemViewType()){
            case 7:
                adGoogle(helper, item);
                break;

            case 8:
                adGoogleNative(helper, item);
                break;

            case 0:
                adLayout(helper, item);
                break;

            case 1:
                commonLayout(helper, item);
                break;

            case 3:
                imagesLayout(helper, item);
                break;

            case 2:
                videoLayout(helper, item);
                break;

            case 4:
                topicsLayout(helper, item);
                break;

            case 5:
                topicsDetailsLayout(helper, item);
                break;

            case 11:
                topicsDetailsLayoutText(helper, item);
                break;

            case 9:
                flashLayout(helper, item);
                break;

            case 10:
                fmLayout(helper, item);
                break;
        }
    }
}
