/*
 * Shows one news article in an Android activity and drives its comments, likes, favourites,
 * sharing, audio playback and related lists. loadData loads a local HTML template into a WebView
 * built in code. When that page finishes, the details request (tag 0) is sent by id or by slug.
 * HttpSucceed then fills either the video layout or the picture-and-body layout, and pushes the
 * body into the template through JavaScript. Scrolling fades the toolbar, lazily fetches topics,
 * latest news and tag tabs, and logs one-shot analytics events. Audio goes through a started and
 * bound FMService. Most handlers read the shared `bean` and `newsId`, so they do nothing useful
 * until the tag 0 response arrives.
 */
package com.alrolix.activity.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.common.util.Base64Utils;
import com.google.gson.JsonElement;
import com.alrolix.MyApplication;
import com.alrolix.activity.PromotionView;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentDetails;
import com.alrolix.activity.event.SpecialEventList;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.feed.FeedVideoDetails;
import com.alrolix.activity.fresh.FreshDealerDetails;
import com.alrolix.activity.fresh.FreshSpecials;
import com.alrolix.activity.fresh.VoucherDetails;
import com.alrolix.activity.fresh.utils.AlrolixJavascriptInterface;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.knowledge.KnowledgeDetails;
import com.alrolix.activity.knowledge.KnowledgeList;
import com.alrolix.activity.media.LiveDetails;
import com.alrolix.activity.media.PlayerFragmentHG;
import com.alrolix.activity.media.TxLivePlayerActivity;
import com.alrolix.activity.office.OfficeDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.recipe.RecipeDetails;
import com.alrolix.activity.search.fragment.SearchTagListNested;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.adapter.CommentAdapter;
import com.alrolix.adapter.NewTagAdapter;
import com.alrolix.adapter.NewsListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.CommentBean;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.bean.FeedNewsBean;
import com.alrolix.baseutils.bean.FeedStreamingBean;
import com.alrolix.baseutils.bean.LivePlayerVodBean;
import com.alrolix.baseutils.bean.NewsDetailsBean;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.bean.NewsTagBean;
import com.alrolix.baseutils.bean.TopicsListBean;
import com.alrolix.baseutils.db.NewsDbUtils;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.FMPlayerListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ObservableScrollView;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.baseutils.viewmodel.SearchViewModel;
import com.alrolix.dialog.DialogNewComment;
import com.alrolix.dialog.DialogShare;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.house.R;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.http.exception.ApiException;
import com.alrolix.idles.page.mall.MallDetailActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.receiver.FMService;
import com.alrolix.utils.AdIntentUtils;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MeasureWebView;
import com.alrolix.utils.NewsCategoryUtils;
import com.alrolix.utils.RegexUtil;
import com.alrolix.view.StatusBar;
import com.alrolix.viewpager.RecyclerViewTabStrip;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;

/**
 * Serves as the HttpListener for its own two requests: tag 0 is the article details request and
 * tag 2 is the like request. Both HttpSucceed and HttpFail branch on that tag. Every other request
 * in the class passes its own anonymous listener instead.
 */
public class NewsDetails extends BaseActivity implements HttpListener, View.OnClickListener {

    private ImageView pic;
    private ImageView btn_collect, btn_collect_two, btn_share, btn_back;
    private ImageView btn_fm_play;
    private MeasureWebView webView;
    private FrameLayout fragment_layout;
    private SeekBar seekBar;
    private TextView tv_like, tv_like_video;
    private TagFlowLayout tagFlowLayout;
    private PlayerFragmentHG fragment_player;
    private ObservableScrollView scrollView;
    private RecyclerViewTabStrip tabLayout;
    private SearchTagListNested tagList;
    private List<String> list_tab = new ArrayList<>();

    private View toolBar;
    /**
     * The scroll distance over which the immersive toolbar fades from transparent to opaque. At
     * half of this distance, scrollChanged computes an alpha of 0.5.
     */
    private int scrollHeight = ScreenUtil.getPxByDp(150);
    private DialogShare dialogShare;
    private NewsDetailsBean bean;
    /**
     * Set by scrollChanged once the toolbar alpha passes 0.5. notifyButtonColor reads it to choose
     * between the white and the gray collect icon.
     */
    private Boolean isWhiteTool = false;
    /**
     * True when a cover picture or video player sits under a transparent toolbar. scrollChanged
     * returns early while it is false.
     */
    private boolean isImmersion = false;//是否有图的详情

    /**
     * Each of these lists is laid out vertically in initParams and has nested scrolling turned
     * off, so only the outer ObservableScrollView scrolls.
     */
    private MyRecyclerView recyclerView_comment, recyclerView_topics
            , recyclerView_newsRelated, recyclerView_newsLast, recyclerView_video;

    private PromotionView promotionView;
    private PromotionView promotionView1067;

    /**
     * Both are read from the intent in loadData, and at least one must be non-empty. When only the
     * slug is given, newsId stays empty until the tag 0 response supplies it.
     */
    private String newsId, newsSlug;

    /**
     * Layout resource that the base activity inflates for this screen.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_news_details;
    }

    /**
     * Starts with a transparent toolbar and status bar over a white page background.
     * notifyImmersion and scrollChanged later change the toolbar alpha and icons.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.newDetails_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorTransparent;
        config.isChangeStatusBarTextColor = true;
        config.isHiddenStatusBar = true;
        return config;
    }

    /**
     * Reads view fields such as webView, scrollView and promotionView, so initView must have
     * assigned them before this runs.
     */
    @Override
    protected void initParams() {
        // isImmersion is still false at this point, so the toolbar starts opaque with gray icons.
        // It only turns immersive once a video or cover picture is shown.
        notifyImmersion(isImmersion);
        ((StatusBar) findViewById(R.id.toolbar_common_statusBar)).notifyHeight();
        // Picks up a player fragment the fragment manager may already hold under this tag.
        // HttpSucceed then reuses it instead of creating a new one.
        fragment_player = (PlayerFragmentHG)
                getSupportFragmentManager().findFragmentByTag("fragment_player");

        // Both promotion views are lifecycle observers, so they follow this activity's start, stop
        // and destroy events.
        getLifecycle().addObserver(promotionView);
        getLifecycle().addObserver(promotionView1067);

        recyclerView_comment.setVertical();
        recyclerView_comment.setNestedScrollingEnabled(false);
        recyclerView_topics.setVertical();
        recyclerView_topics.addVerticalItemDecorationMargin();
        recyclerView_topics.setNestedScrollingEnabled(false);
        recyclerView_newsRelated.setVertical();
        recyclerView_newsRelated.addVerticalItemDecorationMargin();
        recyclerView_newsRelated.setNestedScrollingEnabled(false);
        recyclerView_newsLast.setVertical();
        recyclerView_newsLast.addVerticalItemDecorationMargin();
        recyclerView_newsLast.setNestedScrollingEnabled(false);
        recyclerView_video.setVertical();
        recyclerView_video.addVerticalItemDecorationMargin();
        recyclerView_video.setNestedScrollingEnabled(false);

        btn_share.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        btn_collect_two.setOnClickListener(this);
        btn_fm_play.setOnClickListener(this);
        tv_like_video.setOnClickListener(this);
        findViewById(R.id.fragment_player).setOnClickListener(this);
        findViewById(R.id.fragment_player_full).setOnClickListener(this);
        findViewById(R.id.newDetails_btn_share).setOnClickListener(this);
        findViewById(R.id.newDetails_btn_comment).setOnClickListener(this);
        findViewById(R.id.newDetails_btn_moreComment).setOnClickListener(this);
        findViewById(R.id.newDetails_tv_commentNum).setOnClickListener(this);
        findViewById(R.id.newDetails_btn_commentNum).setOnClickListener(this);
        findViewById(R.id.newDetails_pic_video).setOnClickListener(this);
        findViewById(R.id.feed_item_pic_user).setOnClickListener(this);
        findViewById(R.id.feed_item_btn_link).setOnClickListener(this);
        findViewById(R.id.newDetails_video_btn_share_weibo).setOnClickListener(this);
        findViewById(R.id.newDetails_video_btn_share_wechat).setOnClickListener(this);
        findViewById(R.id.newDetails_video_btn_share_wechat_friend).setOnClickListener(this);

        // JavaScript and DOM storage must be on, because the local template renders the article by
        // running setDevice and setContentCard. File access stays off even though the template
        // itself is loaded from the app assets.
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        // The page reaches this object as callBackFormJs. It also observes the activity lifecycle.
        AlrolixJavascriptInterface javascriptInterface = new AlrolixJavascriptInterface(this, webView, null, null);
        getLifecycle().addObserver(javascriptInterface);
        webView.addJavascriptInterface(javascriptInterface, "callBackFormJs");
        // LOAD_NO_CACHE makes the WebView fetch fresh copies of network resources instead of
        // reusing cached ones.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //choose scrollbar style
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // This client ties the template load to the data load and sends every clicked link to the
        // right handler.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(newsId)) {
                    NewApi.getInstance().newDetails(0, newsId, NewsDetailsBean.class, NewsDetails.this);
                } else if (!TextUtils.isEmpty(newsSlug)) {
                    NewApi.getInstance().newDetailsFromSlug(0, newsSlug, NewsDetailsBean.class, NewsDetails.this);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.logChat("error:" + error.getDescription());
                }

                dismissLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (TextUtils.isEmpty(s)) {
                    return true;
                }

                // For example, "tel:123456" becomes "123456", which CallUtils then dials.
                if (s.startsWith("tel:")) {
                    String phone = s.replace("tel:", "");
                    CallUtils.call(NewsDetails.this, phone);
                    return true;
                } else if (s.startsWith("mailto:")) {
                    // If no app can handle the mail intent, the exception is logged and the link
                    // is not loaded.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse(s));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }

                // An article link on the site's news path opens a new NewsDetails by slug. The
                // query is cut first, then the last path segment is taken: ".../news/abc-def?x=1"
                // gives "abc-def". If splitting throws, the link falls through to the generic web
                // handling below.
                if (s.startsWith("http://nz.site.example/news/")
                        || s.startsWith("https://nz.site.example/news/")
                        || s.startsWith("https://www.site.example/news/")) {
                    try {
                        String[] split = s.split("\\?")[0].split("/");
                        NewsDetails.start(getContext(), null, split[split.length - 1]);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Any other http(s) or URL-like link opens in WebActivity. Everything else, such
                // as a custom scheme, is loaded in this WebView.
                if (s.startsWith("http:") || s.startsWith("https:") || RegexUtil.checkURL(s)) {
                    WebActivity.start(NewsDetails.this, s, null);
                    return true;
                } else {
                    webView.loadUrl(s);
                    return true;
                }
            }
        });

        // Clicks on the hot topic list. The data checks guard against a stale position or a
        // foreign item type before the cast.
        recyclerView_topics.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData() == null || !(adapter.getData() instanceof List) || position >= adapter.getData().size() || adapter.getData().get(position) == null || !(adapter.getData().get(position) instanceof NewsListBean)) {
                    return;
                }
                NewsListBean newsListBean = ((NewsListBean) adapter.getData().get(position));
                // Item types 4, 5, 9, 10 and 11 are not clickable here. The click returns before
                // the item is marked as clicked.
                switch (newsListBean.getItemType()) {
                    case 5:
                    case 11:
                        return;
                    case 4:
                        return;
                    case 9:
                        return;
                    case 10:
                        return;
                }
                // An ad item goes to the ad router. Any other item is recorded as read and opened
                // as a new article. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                // instance in the task instead of stacking duplicates.
                newsListBean.setIs_click(true);
                if (newsListBean.is_ad()) {
                    ADBean ad = newsListBean.getAd();
                    AdIntentUtils.adIntent(NewsDetails.this, ad.getType(),
                            ad.getId(), ad.getUrl(), ad.getTitle(), ad.getAd_id());
                } else {
                    NewsDbUtils.saveNewId(String.valueOf(newsListBean.getId()));
                    startActivity(new Intent(NewsDetails.this, NewsDetails.class)
                            .putExtra("newId", String.valueOf(newsListBean.getId()))
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    openActivityAnim();
                }
            }
        });

        // The related, video and latest lists open the tapped item through start. That call also
        // records the id as read and plays the opening animation.
        recyclerView_newsRelated.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter,
                                          View view, int position) {
                if (adapter == null) return;
                NewsListBean item = (NewsListBean) adapter.getItem(position);
                if (item == null) return;
                NewsDetails.start(NewsDetails.this, String.valueOf(item.getId()));
            }
        });

        recyclerView_video.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter,
                                          View view, int position) {
                if (adapter == null) return;
                NewsListBean item = (NewsListBean) adapter.getItem(position);
                if (item == null) return;
                NewsDetails.start(NewsDetails.this, String.valueOf(item.getId()));
            }
        });

        recyclerView_newsLast.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) return;
                NewsListBean item = (NewsListBean) adapter.getItem(position);
                if (item == null) return;
                NewsDetails.start(NewsDetails.this, String.valueOf(item.getId()));
            }
        });

        // `height` is the scroll view's own visible height, not its content height. The thresholds
        // are fractions of one screen of scrolling. With height 1800, the bottom branch fires past
        // y = 1800 / 3 * 2 = 1200, and the middle event fires for y between 600 and 1200.
        scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            scrollChanged(y);

            int height = scrollView.getHeight();
            if (height <= 0) {
                return;
            }
            // This runs once per activity. It loads the topics, latest news and tag tabs the first
            // time the user scrolls far enough, then returns. That scroll event therefore skips
            // the middle, related and latest checks.
            if (isFirstBottom && y > (height / 3 * 2)) {
                lazyLoadOtherData();
                isFirstBottom = false;
                GoogleAnalyticsUtils.logNewsEvent("scroll_news_end", newsId);
                return;
            }
            if (isFirstMiddle) {
                int h = height / 3;
                if (y > h && y < h * 2) {
                    isFirstMiddle = false;
                    GoogleAnalyticsUtils.logNewsEvent("scroll_news_middle", newsId);
                }
            }
            // Each flag lets its event fire once. It fires only when its section is visible and
            // the scroll offset passes the top of that section's list.
            if (isRelative && getVisibility(R.id.houseDetails_layout_news) == View.VISIBLE
                    && y > recyclerView_newsRelated.getTop()) {
                isRelative = false;
                GoogleAnalyticsUtils.logNewsEvent("scroll_relative", newsId);
            }
            if (isLatest && getVisibility(R.id.houseDetails_layout_newsLast) == View.VISIBLE
                    && y > recyclerView_newsLast.getTop()) {
                isLatest = false;
                GoogleAnalyticsUtils.logNewsEvent("scroll_latest", newsId);
            }
        });

        // Only user drags seek, and only when the service is bound and the article has audio. The
        // duration is parsed from a string, and a parse failure leaves it at 0, which cancels the
        // seek.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mService == null || bean == null || bean.getAudio() == null) {
                    return;
                }
                int duration = 0;
                try {
                    duration = Integer.parseInt(bean.getAudio().getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (duration <= 0) {
                    return;
                }
                // The product is duration * progress * 10. With a duration of 200 seconds and
                // progress 50, that gives 200 * 50 * 10 = 100000, which is halfway through in
                // milliseconds when progress runs from 0 to 100.
                mService.seekTo(duration * progress * 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Switching a tab reuses the single tag list fragment with the new tag. The position is
        // checked against list_tab because the tabs come from a separate request.
        tabLayout.setOnPageChangeListener(position -> {
            if (position >= list_tab.size()) {
                return;
            }
            showTagListFragment(list_tab.get(position));
        });
    }

    /**
     * Binds views that initParams and the response handlers use later. The WebView is created in
     * code and added to a FrameLayout, which lets onDestroy detach it before destroying it.
     */
    @Override
    protected void initView() {
        pic = findViewById(R.id.newDetails_pic);
        tabLayout = findViewById(R.id.search_house_tabLayout);
        scrollView = findViewById(R.id.scrollView);
        btn_collect = findViewById(R.id.toolbar_common_img_right_two);
        btn_share = findViewById(R.id.toolbar_common_img_right);
        btn_collect_two = findViewById(R.id.newDetails_btn_collect);
        recyclerView_comment = findViewById(R.id.newDetails_recyclerView_comment);
        recyclerView_topics = findViewById(R.id.newDetails_recyclerView_topic);
        recyclerView_newsRelated = findViewById(R.id.houseDetails_recyclerView_newsRelated);
        recyclerView_newsLast = findViewById(R.id.houseDetails_recyclerView_newsLast);
        recyclerView_video = findViewById(R.id.newDetails_recyclerView_video);
        btn_fm_play = findViewById(R.id.newDetails_btn_fm_play);
        seekBar = findViewById(R.id.newDetails_bar_fm);
        tv_like_video = findViewById(R.id.newDetails_video_tv_like);
        toolBar = findViewById(R.id.toolbar_common_layout_bg);
        btn_back = findViewById(R.id.toolbar_common_btn_left);
        promotionView = findViewById(R.id.promotionView);
        promotionView1067 = findViewById(R.id.promotionView_1067);
        webView = new MeasureWebView(this);
        ((FrameLayout) findViewById(R.id.newDetails_webView)).addView(webView);
        // View.setNestedScrollingEnabled exists only from API 21. Turning it off keeps the WebView
        // from scrolling on its own inside the outer scroll view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * An article id or a slug is required; with neither, the screen shows an error and closes at
     * once. The template load starts the chain that fetches the details. The view event and the
     * audio service start here only when the id is known; for a slug, HttpSucceed starts them once
     * the id arrives.
     */
    @Override
    protected void loadData() {
        newsId = getIntent().getStringExtra("newId");
        newsSlug = getIntent().getStringExtra("newsSlug");
        if (TextUtils.isEmpty(newsId) && TextUtils.isEmpty(newsSlug)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        showLoading();
        webView.loadUrl("file:///android_asset/news/news.html");
        if (!TextUtils.isEmpty(newsId)) {
            setOtherData();
        }
    }

    /**
     * Does nothing unless the header is immersive and the video player is hidden. Alpha grows
     * linearly from 0 at the top to 1 at scrollHeight. Past 0.5, the title, dark icons, filled or
     * gray collect icon and dark status bar text take over. Exactly 0.5 still counts as
     * transparent.
     */
    private void scrollChanged(int y) {
        if (!isImmersion || getVisibility(R.id.fragment_player) == View.VISIBLE) {
            return;
        }
        if (y >= scrollHeight) {
            toolBar.setAlpha(1f);
        } else if (y <= 0) {
            toolBar.setAlpha(0);
        } else {
            float alpha = (float) y / (float) scrollHeight;
            toolBar.setAlpha(alpha);
        }
        float alpha = ((View) toolBar).getAlpha();
        setToolTitle(alpha > 0.5f ? BaseApplication.getResString(R.string.newDetails_title) : null);
        if (btn_back != null) {
            btn_back.setImageResource(alpha > 0.5f ? R.mipmap.icon_back_gray : R.mipmap.icon_back_white);
        }
        if (btn_share != null) {
            btn_share.setImageResource(alpha > 0.5f ? R.mipmap.icon_share_small : R.mipmap.icon_share_white_small);
        }
        isWhiteTool = alpha > 0.5f;
        notifyButtonColor();
        changeStatusBarTextColor(alpha > 0.5f);
    }

    /**
     * startService keeps the service running apart from this binding. isBound records whether
     * bindService succeeded, and onDestroy uses it to decide whether to unbind. Exceptions are
     * only logged, and the audio controls then stay inactive because mService remains null.
     */
    @SuppressLint("WrongConstant")
    private void createService() {
        try {
            Intent intent = FMService.newIntent(getContext());
            startService(intent);
            isBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once newsId is known, either from the intent in loadData or from the slug response in
     * HttpSucceed.
     */
    private void setOtherData() {
        GoogleAnalyticsUtils.logNewsEvent("view_news", newsId);
        createService();
    }

    /**
     * Each of the three calls needs the article id, so the method waits for it. It is reached only
     * from the first deep scroll.
     */
    private void lazyLoadOtherData() {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        getTopicsHotList();
        getLastNewList();
        getTagList();
    }

    /**
     * Public so code outside this class can switch the header mode. Immersive mode hides the
     * toolbar title, shows the shade over the picture and uses white share icons. The status bar
     * text is dark exactly when the header is not immersive.
     */
    public void notifyImmersion(boolean isImmersion) {
        this.isImmersion = isImmersion;
        if (isImmersion) {
            toolBar.setAlpha(0.0f);
            setToolTitle("");
            setVisibility(R.id.view_shade, View.VISIBLE);
            setVisibility(R.id.toolbar_common_tv_title, View.GONE);
            btn_share.setImageResource(R.mipmap.icon_share_white_small);
        } else {
            toolBar.setAlpha(1.0f);
            setVisibility(R.id.view_shade, View.GONE);
            setVisibility(R.id.toolbar_common_tv_title, View.VISIBLE);
            btn_share.setImageResource(R.mipmap.icon_share_gray_small);
        }
        changeStatusBarTextColor(!isImmersion);
    }

    /**
     * Returns until the details have loaded, because the favourite state comes from `bean`. The
     * in-page button always uses the gray "not collected" icon. The toolbar copy is white only
     * while the immersive toolbar is still mostly transparent.
     */
    private void notifyButtonColor() {
        if (btn_collect == null || bean == null) {
            return;
        }
        if (bean.isIs_favourite()) {
            btn_collect.setImageResource(R.mipmap.icon_house_details_collect_yes);
            btn_collect_two.setImageResource(R.mipmap.icon_house_details_collect_yes);
        } else {
            btn_collect_two.setImageResource(R.mipmap.icon_house_details_collect_no);
            btn_collect.setImageResource(!isWhiteTool && isImmersion
                    ? R.mipmap.icon_house_details_collect_no_white
                    : R.mipmap.icon_house_details_collect_no);
        }
    }

    /**
     * A poster relation of "both" or "f" counts as already followed, and any other value,
     * including null, shows the follow state. The follow handler in onClick sets these same values
     * after a successful request.
     */
    private void notifyUserLinkState() {
        if (bean == null || bean.getPoster() == null) {
            return;
        }
        if (TextUtils.equals(bean.getPoster().getRelation(), "both")
                || TextUtils.equals(bean.getPoster().getRelation(), "f")) {
            setText(R.id.feed_item_btn_link, BaseApplication.getResString(R.string.feed_link_yes));
            setBackgroundRes(R.id.feed_item_btn_link, R.drawable.drawable_feed_link_yes);
        } else {
            setText(R.id.feed_item_btn_link, BaseApplication.getResString(R.string.feed_link));
            setBackgroundRes(R.id.feed_item_btn_link, R.drawable.drawable_feed_link);
        }
    }

    /**
     * Tells the template the platform, then hands over the body as Base64 inside a single-quoted
     * JavaScript string. The Base64 alphabet has no quotes, so the HTML cannot break the string
     * literal. replaceBlank strips whitespace and line breaks that would end the javascript: URL.
     * The video layout passes an empty string.
     */
    private void setNewsBody(String body) {
        webView.loadUrl("javascript:setDevice('android');");
        body = Base64Utils.encode(body.getBytes());
        body = RegexUtil.replaceBlank(body);
        webView.loadUrl(String.format("javascript:setContentCard('%s')", body));
    }

    /**
     * Looks up views that exist only after one of the two ViewStubs is inflated, so it must run
     * right after that inflate. Both stub layouts need to provide these ids.
     */
    private void initViewStub() {
        tv_like = findViewById(R.id.newDetails_tv_like);
        tagFlowLayout = findViewById(R.id.newDetails_tagFlowLayout);
        tv_like.setOnClickListener(this);
        findViewById(R.id.newDetails_btn_share_weibo).setOnClickListener(this);
        findViewById(R.id.newDetails_btn_share_wechat).setOnClickListener(this);
        findViewById(R.id.newDetails_btn_share_wechat_friend).setOnClickListener(this);
        findViewById(R.id.newDetails_btn_reportMistake).setOnClickListener(this);
        // A tag tap opens the tag's news list. The guards drop taps whose position is outside the
        // current tag list.
        tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            if (bean == null || bean.getTags() == null || position >= bean.getTags().size()) {
                return true;
            }
            NewsTagBean tag = (NewsTagBean) bean.getTags().get(position);
            if (tag == null) {
                return true;
            }
            NewsTagList.start(getContext(), tag.getId(), tag.getCustom_name());
            return false;
        });
    }

    /**
     * The dialog is built once and then reused, so it keeps the subject, cover and link of the
     * first bean it saw. Articles with a live video are shared as type "streaming" with its
     * status; all others are shared as "news". The last argument is an in-app page path keyed by
     * the slug.
     */
    private void initShare() {
        if (dialogShare != null) {
            return;
        }
        FeedContentBean contentBean = new FeedContentBean();
        contentBean.setId(newsId);
        if (bean.getLive_video() == null) {
            contentBean.setType("news");
            FeedNewsBean newsBean = new FeedNewsBean();
            newsBean.setBrief(bean.getBrief());
            newsBean.setCover_image(bean.getCover_img());
            newsBean.setSubject(bean.getSubject());
            contentBean.setNews(newsBean);
        } else {
            contentBean.setType("streaming");
            FeedStreamingBean streamingBean = new FeedStreamingBean();
            streamingBean.setBrief(bean.getBrief());
            streamingBean.setCover_image(bean.getCover_img());
            streamingBean.setSubject(bean.getSubject());
            streamingBean.setStatus(bean.getLive_video().getStatus());
            contentBean.setStreaming(streamingBean);
        }
        dialogShare = new DialogShare(this, bean.getSubject(), bean.getBrief(), bean.getCover_img(),
                bean.getShare_link(), contentBean, "/pages/news/details/main?slug=" + bean.getSlug());
        dialogShare.setClickShareListener(type -> GoogleAnalyticsUtils.logNewsEvent("share_sent", newsId));
    }

    /**
     * Only the first topic in the response is shown. The list is hidden on failure, on an empty
     * response and before the topic's news models are checked.
     */
    private void getTopicsHotList() {
        NewApi.getInstance().newTopicsList(0, newsId, TopicsListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                recyclerView_topics.setVisibility(View.GONE);
            }

            @Override
            public <T> void HttpSucceed(int code, String msg, Headers headers, T t) {
                TopicsListBean[] entity = (TopicsListBean[]) t;
                if (entity == null || entity.length == 0) {
                    recyclerView_topics.setVisibility(View.GONE);
                    return;
                }
                recyclerView_topics.setVisibility(View.VISIBLE);
                TopicsListBean bean = entity[0];
                if (bean != null) {
                    if (bean != null && bean.getNews_models() != null && !bean.getNews_models().isEmpty()) {
                        addTopicsHotList(bean);
                    }
                }

            }
        });
    }

    /**
     * The whole topic goes into a single list row. NewsListAdapter uses the topic bean set on that
     * row to draw it.
     */
    private void addTopicsHotList(TopicsListBean bean) {
        List<NewsListBean> list = new ArrayList<>();
        NewsListBean newsBean = new NewsListBean();
        newsBean.setTopicsTextBean(bean);
        list.add(newsBean);
        recyclerView_topics.setAdapter(new NewsListAdapter(null, list));
    }

    /**
     * Each item's type_id is forced to "0" before it reaches the adapter. The section is shown
     * only when at least one item arrives; a failure leaves its visibility as it was.
     */
    private void getLastNewList() {
        NewApi.getInstance().newListLast(0, NewsListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {

            }

            @Override
            public <T> void HttpSucceed(int code, String msg, Headers headers, T t) {
                NewsListBean[] entity = (NewsListBean[]) t;
                if (entity == null || entity.length == 0) {
                    return;
                }
                findViewById(R.id.houseDetails_layout_newsLast).setVisibility(View.VISIBLE);
                List<NewsListBean> list = new ArrayList<>();
                for (NewsListBean item : entity) {
                    item.setType_id("0");
                    list.add(item);
                }
                recyclerView_newsLast.setAdapter(new NewsListAdapter(null, list));
            }
        });
    }

    /**
     * Requests the tag tabs for the "home" scope through the shared SearchViewModel. The observer
     * is tied to this activity's lifecycle. Null tags are dropped, and the first remaining tag is
     * shown at once.
     */
    private void getTagList() {
        ViewModelProviders.of(this).get(SearchViewModel.class).tagList("home")
                .observe(this, new AlrolixObserver<String[]>() {
                    @Override
                    protected void loadSucceed(String data, String[] tags) {
                        list_tab.clear();
                        for (String tag : tags) {
                            if (tag != null) {
                                list_tab.add(tag);
                            }
                        }
                        tabLayout.setViewPager(list_tab, 0);
                        if (!list_tab.isEmpty()) {
                            showTagListFragment(list_tab.get(0));
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                    }

                    @Override
                    protected void onStart() {
                    }
                });
    }

    /**
     * Hides the count when it is empty or "0". Comment type "2" hides the comment button with
     * INVISIBLE, which keeps its space. Type "1" asks a logged-out user to log in first. Both item
     * handlers re-check the position against the captured list.
     */
    private void setCommentList(NewsDetailsBean bean) {
        if (TextUtils.isEmpty(bean.getComment_no())
                || TextUtils.equals(bean.getComment_no(), "0")) {
            setVisibility(R.id.newDetails_tv_commentNum, View.GONE);
        } else {
            setVisibility(R.id.newDetails_tv_commentNum, View.VISIBLE);
        }
        setText(R.id.newDetails_tv_commentNum, bean.getComment_no());
        if (TextUtils.equals(bean.getComment_type(), "2")) {
            setVisibility(R.id.newDetails_btn_comment, View.INVISIBLE);
        } else {
            setVisibility(R.id.newDetails_btn_comment, View.VISIBLE);
            if (TextUtils.equals(bean.getComment_type(), "1")
                    && !UserConfig.isLogin()) {
                setText(R.id.newDetails_btn_comment, "登录后可发表评论");
            } else {
                setText(R.id.newDetails_btn_comment, BaseApplication.getResString(R.string.newDetails_publishComments));
            }
        }
        List<CommentBean> comment = bean.getComments();
        if (comment != null && !comment.isEmpty()) {
            setVisibility(R.id.newDetails_layout_hotComment, View.VISIBLE);
            CommentAdapter adapter = new CommentAdapter(comment);
            recyclerView_comment.setAdapter(adapter);
            // Tapping a comment opens the reply dialog with that comment's id. The submitted reply
            // goes through comment, like a top-level comment.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (comment == null || position >= comment.size()) {
                    return;
                }
                CommentBean commentBean = comment.get(position);
                AlertDialog dialog = new DialogNewComment(getContext()
                        , commentBean.getUser_nick_name(), commentBean.getId(), bean == null ? "0" : bean.getComment_type()
                        , (context, id, is_anonymous, is_forward) -> comment(context, id, is_anonymous, is_forward));
                dialog.show();
            });
            adapter.setOnItemChildClickListener((adapter12, view, position) -> {
                if (comment == null || position >= comment.size()) {
                    return;
                }
                CommentBean commentBean = comment.get(position);
                switch (view.getId()) {
                    case R.id.feed_comment_item_tv_tower_1:
                    case R.id.feed_comment_item_tv_tower_2:
                    case R.id.feed_comment_item_layout_tower:
                        // The thread screen receives the current number of child comments, 0 when
                        // the list is null, along with the article id and the comment type.
                        int num = commentBean.getChildren_comment() == null ? 0 : commentBean.getChildren_comment().size();
                        NewsCommentTower.start(getContext(), commentBean.getId(), String.valueOf(num)
                                , commentBean.getUser_nick_name(), newsId, null
                                , bean == null ? "0" : bean.getComment_type());
                        break;
                }
            });
        } else {
            setVisibility(R.id.newDetails_layout_hotComment, View.GONE);
        }
    }

    /**
     * Chooses cancel or add from the bean's current favourite flag. The flag and icons change only
     * after the server confirms, so a failed request leaves the screen unchanged.
     */
    private void collect() {
        showLoading();
        if (bean.isIs_favourite()) {
            NewApi.getInstance().collectNewCancel(0, newsId, new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                    bean.setIs_favourite(false);
                    dismissLoading();
                    notifyButtonColor();
                    ToastUtil.show(R.string.houseDetails_collect_no);
                }
            });
        } else {
            NewApi.getInstance().collectNew(0, newsId, new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                    bean.setIs_favourite(true);
                    dismissLoading();
                    notifyButtonColor();
                    ToastUtil.show(R.string.houseDetails_collect_yes);
                }
            });
        }
    }

    /**
     * Re-fetches the whole article after a new comment but only redraws the comment section, so
     * the rest of the page keeps its state.
     */
    private void notifyComment() {
        NewApi.getInstance().newDetails(0, newsId, NewsDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
            }

            @Override
            public <T> void HttpSucceed(int code, String msg, Headers headers, T data) {
                NewsDetailsBean result = (NewsDetailsBean) data;
                if (result == null) {
                    return;
                }
                setCommentList(result);
            }
        });
    }

    /**
     * Empty text is ignored before the loading indicator appears. `comment_id` is null for a
     * top-level comment and a comment's id for a reply, as passed by the dialogs. The request is
     * sent only once newsId is known.
     */
    private void comment(String context, String comment_id
            , boolean is_anonymous, boolean is_forward) {
        if (TextUtils.isEmpty(context)) {
            return;
        }
        showLoading();
        HttpListener httpListener = new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int code, String msg, Headers headers, T data) {
                dismissLoading();
                ToastUtil.show(R.string.tips_comment_Successfully);
                notifyComment();
                UserConfig.isLogin(getContext(), LoginActivity.class);
            }
        };
        if (!TextUtils.isEmpty(newsId)) {
            NewApi.getInstance().addComment(0, newsId, comment_id, context
                    , is_anonymous, is_forward, httpListener);
        }
    }

    /**
     * When the service's playlist is not exactly this article's audio, the playlist is replaced
     * with a one-item list and playback starts. Otherwise the same button toggles between pause
     * and resume.
     */
    private void playFm() {
        if (mService == null || bean == null || bean.getAudio() == null) {
            return;
        }
        if (!isSameList()) {
            List<NewsFMBean> list = new ArrayList<>();
            list.add(bean.getAudio());
            mService.setPlayList(list, 0);
            mService.start();
            bindingFMService();
            GoogleAnalyticsUtils.logNewsEvent("play_audio", newsId);
            return;
        }
        if (mService.isPlaying()) {
            mService.pause();
            GoogleAnalyticsUtils.logNewsEvent("stop_audio", newsId);
        } else {
            mService.restart();
            GoogleAnalyticsUtils.logNewsEvent("play_audio", newsId);
        }
    }

    /**
     * Every click is ignored until the details have loaded, so buttons do nothing while the
     * loading indicator is up.
     */
    @Override
    public void onClick(View v) {
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            // Both like buttons send the same request with tag 2, and HttpSucceed case 2 updates
            // both. An article already liked ignores further taps.
            case R.id.newDetails_tv_like:
                if (bean == null || bean.isThumbed()) {
                    return;
                }
                showLoading();
                GoogleAnalyticsUtils.logNewsEvent("like", newsId);
                NewApi.getInstance().thumbNew(2, newsId, this);
                break;
            case R.id.newDetails_video_tv_like:
                if (bean == null || bean.isThumbed()) {
                    return;
                }
                showLoading();
                GoogleAnalyticsUtils.logNewsEvent("like", newsId);
                NewApi.getInstance().thumbNew(2, newsId, this);
                break;
            case R.id.newDetails_btn_comment:
                new DialogNewComment(NewsDetails.this, bean == null ? "0" : bean.getComment_type()
                        , (context, id, is_anonymous, is_forward) -> comment(context, id, is_anonymous, is_forward)).show();
                break;
            case R.id.newDetails_btn_collect:
                // Both collect buttons, the in-page one here and the toolbar one below, need a
                // logged-in user before collect runs.
                if (!UserConfig.isLogin(this, LoginActivity.class)) {
                    ToastUtil.show(R.string.noLogin);
                    return;
                }
                collect();
                break;
            case R.id.newDetails_btn_commentNum:
            case R.id.newDetails_tv_commentNum:
            case R.id.newDetails_btn_moreComment:
                GoogleAnalyticsUtils.logNewsEvent("view_comments", newsId);
                NewsCommentList.start(NewsDetails.this, newsId, null, bean == null ? "0" : bean.getComment_type());
                break;

            case R.id.feed_item_pic_user:
                if (bean == null || bean.getPoster() == null) {
                    return;
                }
                FeedUserDetails.start(getContext(), bean.getPoster().getId());
                break;
            // Following or unfollowing the poster needs a login. The local relation becomes "f"
            // after a follow and null after an unfollow, and notifyUserLinkState redraws the
            // button from it.
            case R.id.feed_item_btn_link:
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    return;
                }
                if (bean != null && bean.getPoster() != null) {
                    showLoading();
                    GoogleAnalyticsUtils.logNewsEvent("follow", newsId);
                    if (TextUtils.equals(bean.getPoster().getRelation(), "both")
                            || TextUtils.equals(bean.getPoster().getRelation(), "f")) {
                        FeedApi.userLinkCancel(0, bean.getPoster().getId(), new HttpListener() {
                            @Override
                            public void HttpFail(int code) {
                                dismissLoading();
                            }

                            @Override
                            public <T> void HttpSucceed(int code, String msg, Headers headers, T data) {
                                dismissLoading();
                                if (bean != null && bean.getPoster() != null) {
                                    bean.getPoster().setRelation(null);
                                    notifyUserLinkState();
                                }
                            }
                        });
                    } else {
                        FeedApi.userLink(0, bean.getPoster().getId(), new HttpListener() {
                            @Override
                            public void HttpFail(int code) {
                                dismissLoading();
                            }

                            @Override
                            public <T> void HttpSucceed(int code, String msg, Headers headers, T data) {
                                dismissLoading();
                                if (bean != null && bean.getPoster() != null) {
                                    bean.getPoster().setRelation("f");
                                    notifyUserLinkState();
                                }
                            }
                        });
                    }
                }
                break;

            // The live video status picks the player. "1" or "3" plays the HLS pull URL. "90" with
            // recordings plays the first recording's HD MP4. "0" only shows a not-started toast.
            // Without a live video, a plain video plays if there is one. A missing URL makes the
            // tap do nothing.
            case R.id.newDetails_pic_video: //直播
                if (bean.getLive_video() != null && (TextUtils.equals(bean.getLive_video().getStatus(), "1")
                        || TextUtils.equals(bean.getLive_video().getStatus(), "3"))) {
                    if (TextUtils.isEmpty(bean.getLive_video().getHls_pull_url())) {
                        return;
                    }
                    TxLivePlayerActivity.Companion.start(getContext(), bean.getLive_video().getHls_pull_url());
                } else if (bean.getLive_video() != null && bean.getLive_video().getVods() != null && !bean.getLive_video().getVods().isEmpty()
                        && TextUtils.equals(bean.getLive_video().getStatus(), "90")) {
                    if (TextUtils.isEmpty(((LivePlayerVodBean) bean.getLive_video().getVods().get(0)).getHd_mp4_url())) {
                        return;
                    }
                    TxLivePlayerActivity.Companion.start(getContext(), ((LivePlayerVodBean) bean.getLive_video().getVods().get(0)).getHd_mp4_url());
                } else if (bean.getLive_video() != null && TextUtils.equals(bean.getLive_video().getStatus(), "0")) {
                    ToastUtil.show(R.string.live_not_on);
                } else if (bean.getVideo() != null) {
                    ImageUrlUtils.playVideo(NewsDetails.this, bean.getVideo());
                }
                break;
            case R.id.newDetails_btn_fm_play:
                playFm();
                break;
            // The share dialog is built on first use; the toolbar and in-page share buttons open
            // its full chooser. The buttons below pass one channel key and share to that channel
            // directly.
            case R.id.newDetails_btn_share:
            case R.id.toolbar_common_img_right:
                if (bean != null) {
                    GoogleAnalyticsUtils.logNewsEvent("share", newsId);
                    initShare();
                    dialogShare.show();
                } else {
                    ToastUtil.show(R.string.tips_shareUtils_Load);
                }
                break;
            case R.id.toolbar_common_img_right_two:
                if (UserConfig.isLogin(NewsDetails.this, LoginActivity.class)) {
                    collect();
                } else {
                    ToastUtil.show(R.string.noLogin);
                }
                break;
            case R.id.newDetails_video_btn_share_weibo:
            case R.id.newDetails_btn_share_weibo:
                if (bean != null) {
                    initShare();
                    dialogShare.show("weibo");
                } else {
                    ToastUtil.show(R.string.tips_shareUtils_Load);
                }
                break;
            case R.id.newDetails_video_btn_share_wechat:
            case R.id.newDetails_btn_share_wechat:
                if (bean != null) {
                    initShare();
                    dialogShare.show("wechat");
                } else {
                    ToastUtil.show(R.string.tips_shareUtils_Load);
                }
                break;
            case R.id.newDetails_video_btn_share_wechat_friend:
            case R.id.newDetails_btn_share_wechat_friend:
                if (bean != null) {
                    initShare();
                    dialogShare.show("wechat_friend");
                } else {
                    ToastUtil.show(R.string.tips_shareUtils_Load);
                }
                break;
            case R.id.newDetails_btn_reportMistake:
                reportMistake();
                break;
        }
    }

    /**
     * 举报纠错
     */
    private void reportMistake() {
        // Both fields are required and the article must be loaded. Otherwise the positive button
        // just closes the dialog and sends nothing. The report is filed as type "news" under the
        // article id.
        View view = LayoutInflater.from(this).inflate(R.layout.view_housedetails_report_error, null, false);
        EditText et_title = view.findViewById(R.id.houseDetails_report_error_et_title),
                et_content = view.findViewById(R.id.houseDetails_report_error_et_content);
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(BaseApplication.getResArrayString(R.array.houseDetails_more)[1])
                .setView(view)
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm), (dialog, which) -> {
                    if (TextUtils.isEmpty(et_title.getText()) || TextUtils.isEmpty(et_content.getText())
                            || bean == null) {
                        return;
                    }
                    showLoading();
                    HouseApi.getInstance().houseReportError(0, "news",
                            et_title.getText().toString(),
                            et_content.getText().toString(), String.valueOf(bean.getId()),
                            new HttpListener() {
                                @Override
                                public void HttpFail(int tag) {
                                    dismissLoading();
                                }

                                @Override
                                public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                                    ToastUtil.show(R.string.tips_publishError_Successfully);
                                    dismissLoading();
                                }
                            });
                }).setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show();
    }

    /**
     * A failed details request (tag 0) closes the screen, because nothing on it can be shown. A
     * failed like (tag 2) only dismisses the loading indicator.
     */
    @Override
    public void HttpFail(int tag) {
        dismissLoading();
        if (tag == 0) {
            baseFinish();
            playCloseAnimation();
        }
    }

    @Override
    public <T> void HttpSucceed(int tag, String msg, Headers headers, T object) {
        switch (tag) {
            case 0:
                // The bean from here on backs every handler. For a slug-opened article, this is
                // the point where newsId becomes known and the view event and audio service start.
                bean = (NewsDetailsBean) object;
                if (!TextUtils.isEmpty(newsSlug)) {
                    newsId = bean.getId();
                    setOtherData();
                }

                // Focusing the scroll view and resetting it to the top shows the page from its
                // start after the layout fills in.
                scrollView.requestFocus();
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.setScrollY(0);

                // A non-empty video URL selects the video layout: its ViewStub, an empty WebView
                // body, and the player in place of the cover picture and brief. inflate replaces
                // the stub, so findViewById returns null for it on a later response and the stub
                // is skipped.
                if (!TextUtils.isEmpty(bean.getH_video_url())) {
                    ViewStub viewStub = findViewById(R.id.view_stub_video);
                    if (viewStub != null) {
                        viewStub.inflate();
                    }
                    initViewStub();
                    setNewsBody("");
                    setVisibility(R.id.newDetails_pic_layout, View.GONE);
                    setVisibility(R.id.newDetails_tv_brief, View.GONE);
                    setVisibility(R.id.fragment_player, View.VISIBLE);
                    setVisibility(R.id.layout_video_expand, View.VISIBLE);
                    // A restored fragment found in initParams is reused. Otherwise a new player is
                    // created from the video URL, size and cover.
                    if (fragment_player == null) {
                        fragment_player = PlayerFragmentHG.newInstance(
                                bean.getH_video_url(), bean.getH_video_size(), bean.getCover_img());
                    }
                    // The player lives in a FrameLayout with a fixed id so the fragment can be
                    // placed into it. playerFull can then move that frame between the normal and
                    // full-screen containers. commitAllowingStateLoss avoids an exception if the
                    // response lands after the activity state was saved.
                    if (fragment_layout == null) {
                        fragment_layout = new FrameLayout(getContext());
                        fragment_layout.setId(R.id.fragment_player_id);
                    }
                    fragment_layout.removeAllViews();
                    ((ViewGroup) findViewById(R.id.fragment_player)).removeAllViews();
                    ((ViewGroup) findViewById(R.id.fragment_player)).addView(fragment_layout);
                    getSupportFragmentManager().beginTransaction()
                            .replace(fragment_layout.getId(), fragment_player, "fragment_player").commitAllowingStateLoss();
                    tv_like_video.setVisibility(View.VISIBLE);
                    tv_like_video.setText(bean.getThumb_num() + " " + BaseApplication.getResString(R.string.newDetails_like));
                    if (bean.isThumbed()) {
                        tv_like_video.setBackgroundResource(R.drawable.oval_gray_25);
                        tv_like_video.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                        tv_like_video.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_new_like_no, 0, 0, 0);
                    } else {
                        tv_like_video.setBackgroundResource(R.drawable.oval_blue_25);
                        tv_like_video.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
                        tv_like_video.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_new_like_yes, 0, 0, 0);
                    }
                    // The video layout swaps the common toolbar for a bare back toolbar and
                    // switches to immersive mode. From then on, scrollChanged returns early
                    // because the player is visible.
                    ToolBarConfig config = new ToolBarConfig();
                    config.backgroundDrawableResource = R.color.colorWhite;
                    config.isHiddenStatusBar = true;
                    initBackToolBar(config);
                    setVisibility(R.id.toolbar_common_layout, View.GONE);

                    notifyImmersion(true);
                } else {
                    // The common layout: body HTML goes to the WebView, the player sections are
                    // hidden, and the cover picture is shown if present.
                    ViewStub viewStub = findViewById(R.id.view_stub_common);
                    if (viewStub != null) {
                        viewStub.inflate();
                    }
                    initViewStub();
                    setNewsBody(bean.getBody());
                    setVisibility(R.id.fragment_player, View.GONE);
                    setVisibility(R.id.layout_video_expand, View.GONE);
                    if (!TextUtils.isEmpty(bean.getCover_img())) {
                        // The cover is requested in a 720-wide format. Its height is scaled to the
                        // screen width less 20dp. For example, a 720x480 image on a 1080 px screen
                        // at density 3 gives width 1020 and height ceil(480 / 720 * 1020) = 680.
                        // Immersive mode starts only once the picture is ready, so articles
                        // without one keep the opaque toolbar.
                        Glide.with(MyApplication.getInstance())
                                .load(ImageUrlUtils.ImageUrlFormat(bean.getCover_img(), 720))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(
                                            Drawable resource,
                                            Transition<? super Drawable> transition) {
                                        if (resource == null) {
                                            return;
                                        }
                                        float width = ScreenUtil.getScreenWidth()
                                                - ScreenUtil.getPxByDp(20);
                                        float height = resource.getIntrinsicHeight();
                                        float picWidth = resource.getIntrinsicWidth();
                                        LinearLayout.LayoutParams params =
                                                (LinearLayout.LayoutParams) findViewById(R.id.newDetails_pic_layout).getLayoutParams();
                                        params.height = (int) Math.ceil(height / picWidth * width);
                                        findViewById(R.id.newDetails_pic_layout).setLayoutParams(params);
                                        pic.setImageDrawable(resource);
                                        notifyImmersion(true);
                                        notifyButtonColor();
                                        btn_back.setImageResource(
                                                !isImmersion ? R.mipmap.icon_back_gray : R.mipmap.icon_back_white);
                                    }
                                });
                    } else {
                        findViewById(R.id.newDetails_pic_layout).setVisibility(View.GONE);
                    }
                    // A live video with status "1", "3" or "90", or with any recordings, shows the
                    // play badge over the picture. Without a cover, a placeholder image is shown
                    // so the badge has something to sit on.
                    if (bean.getLive_video() != null && (TextUtils.equals(bean.getLive_video().getStatus(), "1")
                            || TextUtils.equals(bean.getLive_video().getStatus(), "3")
                            || TextUtils.equals(bean.getLive_video().getStatus(), "90")
                            || bean.getLive_video().getVods() != null && !bean.getLive_video().getVods().isEmpty())) {
                        findViewById(R.id.newDetails_pic_video).setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(bean.getCover_img())) {
                            pic.setImageResource(R.mipmap.ic_picture_loadfailed);
                            findViewById(R.id.newDetails_pic_layout).setVisibility(View.VISIBLE);
                        }
                    } else if (bean.is_video()) {
                        findViewById(R.id.newDetails_pic_video).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.newDetails_pic_video).setVisibility(View.GONE);
                    }
                }
                // The rest applies to both layouts. tv_like is found by initViewStub, so it exists
                // whichever stub was inflated.
                setText(R.id.newDetails_tv_title, bean.getSubject());
                tv_like.setVisibility(View.VISIBLE);
                tv_like.setText(bean.getThumb_num() + " " + BaseApplication.getResString(R.string.newDetails_like));
                if (bean.isThumbed()) {
                    tv_like.setBackgroundResource(R.drawable.oval_gray_25);
                    tv_like.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_new_like_no, 0, 0, 0);
                } else {
                    tv_like.setBackgroundResource(R.drawable.oval_blue_25);
                    tv_like.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_new_like_yes, 0, 0, 0);
                }
                // The avatar is loaded in a 200-pixel format. The name falls back from the
                // poster's nickname to the author field and then to "-".
                CircleImageView avatar = findViewById(R.id.feed_item_pic_user);
                if (bean.getPoster() == null || TextUtils.isEmpty(bean.getPoster().getAvatar())) {
                    avatar.setImageResource(R.mipmap.icon_default_user_avatar);
                } else {
                    GlideLoadUtils.getInstance().load(getContext(),
                            ImageUrlUtils.ImageUrlFormat(bean.getPoster().getAvatar(), 200), avatar);
                }
                if (bean.getPoster() != null && !TextUtils.isEmpty(bean.getPoster().getNickname())) {
                    setText(R.id.feed_item_tv_userName, bean.getPoster().getNickname());
                } else if (!TextUtils.isEmpty(bean.getAuthor())) {
                    setText(R.id.feed_item_tv_userName, bean.getAuthor());
                } else {
                    setText(R.id.feed_item_tv_userName, "-");
                }
                // Builds a line such as "<time>\t\t1200<views label>". The view count and its
                // label are added only when the count is non-empty.
                StringBuffer buffer = new StringBuffer();
                buffer.append(DateUtils.formatTime(bean.getPublish_at(), DateUtils.CDayMinute));
                if (!TextUtils.isEmpty(bean.getViewed_no())) {
                    buffer.append("\t\t");
                    buffer.append(bean.getViewed_no());
                    buffer.append(BaseApplication.getResString(R.string.newDetails_views));
                }
                setText(R.id.feed_item_tv_time, buffer);
                setVisibility(R.id.feed_item_btn_delete, View.GONE);
                // Without a poster, the follow button turns INVISIBLE and keeps its space. With
                // one, it shows the current follow state.
                if (bean.getPoster() == null) {
                    setVisibility(R.id.feed_item_btn_link, View.INVISIBLE);
                } else {
                    setVisibility(R.id.feed_item_btn_link, View.VISIBLE);
                    notifyUserLinkState();
                }

                setFM();

                setText(R.id.newDetails_tv_brief, bean.getBrief());

                // The first promotion view takes the article's own ad. The second loads slot
                // "1067" with an aspect string of "H,300:250".
                promotionView.setData(bean.getAd());
                promotionView1067.loadData("1067", "H,300:250");

                setCommentList(bean);

                if (bean.getRelates() == null || bean.getRelates().size() == 0) {
                    findViewById(R.id.houseDetails_layout_news).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.houseDetails_layout_news).setVisibility(View.VISIBLE);
                    recyclerView_newsRelated.setAdapter(new NewsListAdapter(null, bean.getRelates()));
                }

                if (bean.getVideo_relates() == null || bean.getVideo_relates().isEmpty()) {
                    recyclerView_video.setVisibility(View.GONE);
                } else {
                    recyclerView_video.setVisibility(View.VISIBLE);
                    recyclerView_video.setAdapter(new NewsListAdapter(null, bean.getVideo_relates()));
                }

                notifyButtonColor();
                // At most the first 10 tags are shown. The loop stops when the copy reaches 10
                // items.
                if (bean.getTags() == null || bean.getTags().isEmpty()) {
                    tagFlowLayout.setVisibility(View.GONE);
                } else {
                    tagFlowLayout.setVisibility(View.VISIBLE);
                    List<NewsTagBean> list = new ArrayList<>();
                    for (NewsTagBean item : bean.getTags()) {
                        if (list.size() >= 10) {
                            break;
                        }
                        list.add(item);
                    }
                    tagFlowLayout.setAdapter(new NewTagAdapter(getContext(), list));
                }
                setText(R.id.newsDetails_tv_disclaimer_title, bean.getDisclaimer_title());
                setText(R.id.newsDetails_tv_disclaimer_content, bean.getDisclaimer());

                // The comment hint starts its fade and slide animation 2 seconds after it appears.
                // showCommentTipsAnim checks that the activity is still alive at that point.
                if (NewsCategoryUtils.isShowCommentTips()) {
                    View view = findViewById(R.id.newDetails_tips_comment);
                    view.setVisibility(View.VISIBLE);
                    view.postDelayed(() -> showCommentTipsAnim(view), 2000);
                }

                dismissLoading();
                break;
            // The server's like count is not stored back into the bean, so both labels show the
            // loaded count plus one. For example, "41" becomes 42. A non-numeric count throws
            // inside the try, and every view update after that point is skipped.
            case 2:
                try {
                    dismissLoading();
                    bean.setThumbed(true);
                    tv_like.setVisibility(View.VISIBLE);
                    tv_like.setBackgroundResource(R.drawable.oval_gray_25);
                    tv_like.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_new_like_no, 0, 0, 0);
                    tv_like.setText((Integer.parseInt(bean.getThumb_num()) + 1) + " " + BaseApplication.getResString(R.string.newDetails_like));
                    tv_like_video.setVisibility(View.VISIBLE);
                    tv_like_video.setBackgroundResource(R.drawable.oval_gray_25);
                    tv_like_video.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                    tv_like_video.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_new_like_no, 0, 0, 0);
                    tv_like_video.setText((Integer.parseInt(bean.getThumb_num()) + 1) + " " + BaseApplication.getResString(R.string.newDetails_like));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * mService is set only once the binding connects, and each use checks it for null until then.
     * isBound records whether bindService was accepted.
     */
    private FMService mService;
    private boolean isBound;
    /**
     * On connect, the listener is registered before synchronizationService runs. The play button
     * therefore shows the service's current state at once and follows later changes.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FMService.LocalBinder binder = (FMService.LocalBinder) service;
            mService = binder.getService();
            mService.registerFMPlayerListener(listener);
            synchronizationService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 判断是否通播同档列表
     */
    private boolean isSameList() {
        // True only when the service's playlist holds exactly one item and its id equals this
        // article's audio id. Lists from other screens with several items never match.
        if (mService == null) {
            return false;
        }
        List<NewsFMBean> list = mService.getPlayList();
        if (list == null || list.isEmpty() || list.size() > 1
                || bean == null || bean.getAudio() == null
                || !TextUtils.equals(list.get(0).getId(), bean.getAudio().getId())) {
            return false;
        }
        return true;
    }

    /**
     * 同步通播状态
     */
    private void synchronizationService() {
        // The button shows pause only while the service is playing this article's own audio. Any
        // other playlist leaves it showing play.
        if (mService == null) {
            return;
        }
        if (isSameList()) {
            if (mService.isPlaying()) {
                btn_fm_play.setImageResource(R.mipmap.icon_news_details_fm_pause);
            } else {
                btn_fm_play.setImageResource(R.mipmap.icon_news_details_fm_play);
            }
            NewsFMBean currentPlayBean = null;
            List<NewsFMBean> list = mService.getPlayList();
            if (list == null) {
                return;
            }
            currentPlayBean = mService.getCurrentPlayBean();
        } else {
            btn_fm_play.setImageResource(R.mipmap.icon_news_details_fm_play);
        }
    }

    /**
     * The service calls this listener for every playlist. The start and pause icon updates apply
     * to any item with an id. The progress updates apply only to this article's audio.
     */
    private FMPlayerListener listener = new FMPlayerListener() {

        @Override
        public void onStartPlay(NewsFMBean bean, int index) {
            if (bean == null || TextUtils.isEmpty(bean.getId())) {
                return;
            }
            btn_fm_play.setImageResource(R.mipmap.icon_news_details_fm_pause);
        }

        @Override
        public void onPausePlay(NewsFMBean bean, int index) {
            if (bean == null || TextUtils.isEmpty(bean.getId())) {
                return;
            }
            btn_fm_play.setImageResource(R.mipmap.icon_news_details_fm_play);
        }

        @Override
        public void onPlayError() {
        }

        @Override
        public void onBufferingAllEnd() {
        }

        // The loading indicator shown for the first item is dismissed when buffering ends,
        // whatever the index.
        @Override
        public void onBufferingEnd(NewsFMBean bean, int index) {
            dismissLoading();
        }

        @Override
        public void onBufferingStart(NewsFMBean bean, int index) {
            if (mService == null) {
                return;
            }
            if (index == 0) {
                showLoading();
            }
        }

        @Override
        public void onNext(NewsFMBean bean, int index) {

        }

        // Progress is ignored when no item is playing, when its id is "-1", or when its id differs
        // from this article's audio. The seek bar takes the percent rounded to an int. The time
        // label converts `current` from milliseconds to whole seconds before formatting.
        @Override
        public void onCurrentPlayProgress(long current, long duration, float percent) {
            if (mService == null) {
                return;
            }
            NewsFMBean currentPlayBean = mService.getCurrentPlayBean();

            if (currentPlayBean == null || TextUtils.isEmpty(currentPlayBean.getId())
                    || TextUtils.equals(currentPlayBean.getId(), "-1")
                    || bean == null || bean.getAudio() == null
                    || !TextUtils.equals(currentPlayBean.getId(), bean.getAudio().getId())) {
                return;
            }
            seekBar.setProgress(Math.round(percent));
            setText(R.id.newDetails_tv_fm_current, stringForTime(String.valueOf(current / 1000)));
        }
    };

    /**
     * Runs from a delayed post, so it first checks that the activity is still alive. The hint
     * fades out and slides down 70dp over 500 ms, then is set to GONE so it stops taking space.
     */
    private void showCommentTipsAnim(View view) {
        if (view == null) {
            return;
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "alpha",
                1.0f, 0.0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY",
                0.0f, ScreenUtil.getPxByDp(70));

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.playTogether(objectAnimator1, objectAnimator2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                setVisibility(R.id.newDetails_tips_comment, View.GONE);
            }
        });
        animSet.start();
    }

    /**
     * One fragment instance is created on first use and reused after that. Each call places it
     * into the container again and passes it the new tag with the "home" scope.
     */
    private void showTagListFragment(String tag) {
        if (tagList == null) {
            tagList = SearchTagListNested.newInstance(tag, "home");
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_house_fragment, tagList, "fragment_tagList").
                commitAllowingStateLoss();
        tagList.notifyData(tag, "home");
    }

    /**
     * The audio section appears only when the article has audio. The duration string is treated as
     * seconds by stringForTime.
     */
    private void setFM() {
        if (bean == null || bean.getAudio() == null) {
            setVisibility(R.id.newDetails_layout_fm, View.GONE);
            return;
        }
        setVisibility(R.id.newDetails_layout_fm, View.VISIBLE);
        setText(R.id.newDetails_tv_fm_all, stringForTime(bean.getAudio().getDuration()));
    }

    /**
     * 绑定fm service
     */
    private void bindingFMService() {
        // Attaches this article's id to the service's current playback. It is called after a new
        // one-item playlist starts in playFm.
        if (mService == null) {
            return;
        }
        NewsFMBannerBean mBean = new NewsFMBannerBean();
        mBean.setNewsId(newsId);
        mService.bindingFMService(mBean, null);
    }

    /**
     * Formats a number of seconds given as a string. Unparseable or non-positive input gives
     * "00:00". For example, 125 gives "02:05" and 3725 gives "01:02:05". Locale.US keeps the
     * digits ASCII.
     */
    private static String stringForTime(String msecondTime) {
        int time = 0;
        try {
            time = Integer.parseInt(msecondTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int totalSeconds;
        if (time < 1) {
            return "00:00";
        }
        totalSeconds = time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours == 0) {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent, stopped, has JavaScript turned off, and is
        // cleared before destroy. Destroying it while it is still attached to a parent can fail or
        // leak.
        super.onDestroy();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        // Unbinds whenever a bind was made, even if the service has not connected yet. The
        // service was also started, so it can outlive this unbinding.
        if (mService != null) {
            // The listener is removed first so the service stops calling into this finished
            // activity.
            mService.unregisterFMPlayerListener(listener);
        }
        if (isBound) {
            unbindService(connection);
            isBound = false;
        }
    }

    /**
     * Back while the full-screen player is shown only leaves full screen. Every other key, and
     * back otherwise, gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (getVisibility(R.id.fragment_player_full) == View.VISIBLE && fragment_player != null) {
                    fragment_player.changeScreen();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * One-shot flags for the scroll handler, each cleared the first time its condition holds. They
     * are per activity instance, so a new instance fires its events again.
     */
    private boolean isFirstBottom = true, isFirstMiddle = true
            , isRelative = true, isLatest = true;

    /**
     * Public so code outside this class can switch full screen. The player frame is removed from
     * one container and added to the other. Leaving full screen also scrolls the page back to the
     * top.
     */
    public void playerFull(boolean full) {
        if (fragment_player == null || fragment_layout == null) {
            return;
        }
        if (scrollView != null && !full) {
            scrollView.setScrollY(0);
        }
        setVisibility(R.id.fragment_player_full, full ? View.VISIBLE : View.INVISIBLE);
        ((ViewGroup) findViewById(full ? R.id.fragment_player
                : R.id.fragment_player_full)).removeView(fragment_layout);
        ((ViewGroup) findViewById(full ? R.id.fragment_player_full
                : R.id.fragment_player)).addView(fragment_layout);
    }

    /**
     * Opens an article by id only.
     */
    public static void start(final Context context, String id) {
        start(context, id, null);
    }

    /**
     * A null context does nothing. Opening by id also records the id as read. NEW_TASK is added
     * when the caller is the application context, which has no task of its own. Both base activity
     * types get the opening animation.
     */
    public static void start(Context context, String newId, String newsSlug) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewsDetails.class);
        if (!TextUtils.isEmpty(newId)) {
            intent.putExtra("newId", newId);
            NewsDbUtils.saveNewId(newId);
        }
        if (!TextUtils.isEmpty(newsSlug)) {
            intent.putExtra("newsSlug", newsSlug);
        }
        if (context instanceof BaseApplication) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * Turns a card request's JSON into a call to the page's response(type, data) function. The
     * JSON is passed as Base64 for the same quoting reason as setNewsBody. The call runs on the UI
     * thread because WebView methods must. Empty JSON and failures send nothing to the page.
     */
    private class WebNewHttpListener implements HttpNewListener<JsonElement> {
        private String type;

        public WebNewHttpListener(String type) {
            this.type = type;
        }

        @Override
        public void HttpSucceed(String json, Headers headers, JsonElement element) {
            if (webView == null || TextUtils.isEmpty(json)) {
                return;
            }
            runOnUiThread(() -> {
                String body = Base64Utils.encode(json.getBytes());
                body = RegexUtil.replaceBlank(body);
                body = String.format("javascript:response('%s','%s');", type, body);
                webView.loadUrl(body);
            });
        }

        @Override
        public void HttpFail(ApiException error) {
        }
    }

    @Deprecated
    class JavaScriptInterface {
        NewsDetails activity;

        @JavascriptInterface
        public void toast(String msg) {
            ToastUtil.show(msg);
        }

        /**
         * The two-argument form forwards with a null extra. Only the "feed" type reads the extra.
         */
        @JavascriptInterface
        public void jumpDetail(String type, String id) {
            jumpDetail(type, id, null);
        }

        /**
         * Picks the card API from the page's type and delivers the result to response() under the
         * same type. Ids of the form "first-second" are split on "-": for "12-34", the grocery
         * calls receive "34" and then "12". Ids with fewer than two parts are ignored. Unknown
         * types do nothing.
         */
        @JavascriptInterface
        public void request(String type, String id) {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                return;
            }
            switch (type) {
                case "estimate":
                    NewApi.getInstance().cardFromProperty(id, activity.new WebNewHttpListener(type));
                    break;
                case "specialList":
                    FreshApi.INSTANCE.specialsCard(id, activity.new WebNewHttpListener(type), null, "1");
                    break;
                case "groceriesListing": {
                    String[] ids = id.split("-");
                    if (ids.length < 2) {
                        return;
                    }
                    FreshApi.INSTANCE.goodsDetails(ids[1], ids[0], activity.new WebNewHttpListener(type), "1", true);
                    break;
                }
                case "groceriesDealer":
                    FreshApi.INSTANCE.dealerDetailsToNews(id, activity.new WebNewHttpListener(type));
                    break;
                case "groceriesVoucher": {
                    String[] ids = id.split("-");
                    if (ids.length < 2) {
                        return;
                    }
                    FreshApi.INSTANCE.voucherDetails(ids[1], ids[0], activity.new WebNewHttpListener(type));
                    break;
                }
                case "house":
                    NewApi.getInstance().cardFromHouse(id, "4", activity.new WebNewHttpListener(type));
                    break;
                case "motor":
                    NewApi.getInstance().cardFromCar(id, activity.new WebNewHttpListener(type));
                    break;
                case "marketplace":
                    NewApi.getInstance().cardFromUsedGoods(id, activity.new WebNewHttpListener(type));
                    break;
                case "agent":
                    NewApi.getInstance().cardFromAgent(id, activity.new WebNewHttpListener(type));
                    break;
                case "office":
                    NewApi.getInstance().cardFromOffice(id, activity.new WebNewHttpListener(type));
                    break;
                case "live":
                case "opencourse":
                    NewApi.getInstance().cardFromEvent(id, activity.new WebNewHttpListener(type));
                    break;
                case "sold":
                    NewApi.getInstance().cardFromSold(id, activity.new WebNewHttpListener(type));
                    break;
                case "knowledge_topic":
                    NewApi.getInstance().cardFromKnowledgeTopics(id, activity.new WebNewHttpListener(type));
                    break;
                case "knowledge_news":
                    NewApi.getInstance().cardFromKnowledgeNews(id, activity.new WebNewHttpListener(type));
                    break;
                case "localAd":
                    HouseApi.getInstance().adList(id, activity.new WebNewHttpListener(type));
                    break;
                case "feed":
                    FeedApi.details(id, activity.new WebNewHttpListener(type));
                    break;
                case "specialEvent":
                    FreshApi.INSTANCE.specialsCard(id, activity.new WebNewHttpListener(type), null, "1");
                    break;
                case "vote":
                    NewApi.getInstance().voteDetails(id, activity.new WebNewHttpListener(type));
                    break;
                case "recommendHouse":
                    // The two recommend types reuse one request. They differ only by the fixed
                    // category label in the first argument.
                    NewApi.getInstance().cardFromRecommend("买房", id, activity.new WebNewHttpListener(type));
                    break;
                case "recommendMotor":
                    NewApi.getInstance().cardFromRecommend("汽车", id, activity.new WebNewHttpListener(type));
                    break;
            }
        }

        /**
         * Opens the native screen for a card the user tapped. The split ids follow the same
         * "first-second" order as in request. "house" and "recommendHouse" share a screen, as do
         * "motor" and "recommendMotor". Unknown types do nothing.
         */
        @JavascriptInterface
        public void jumpDetail(String type, String id, String extra) {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                return;
            }
            switch (type) {
                case "estimate":
                    PropertyDetails.start(activity.getContext(), id, null);
                    break;
                case "specialList":
                    SpecialEventList.Companion.start(activity.getContext(), id, null);
                    break;
                case "groceriesListing": {
                    String[] ids = id.split("-");
                    if (ids.length < 2) {
                        return;
                    }
                    FreshDealerDetails.Companion.start(activity.getContext(), ids[0], ids[1], null, false, null, null);
                    break;
                }
                case "groceriesDealer":
                    FreshDealerDetails.Companion.start(activity.getContext(), id, null, null, false, null, null);
                    break;
                case "groceriesVoucher": {
                    String[] ids = id.split("-");
                    if (ids.length < 2) {
                        return;
                    }
                    VoucherDetails.Companion.start(activity.getContext(), ids[1], ids[0]);
                    break;
                }
                case "house":
                case "recommendHouse":
                    HouseDetails.start(activity.getContext(), id);
                    break;
                case "motor":
                case "recommendMotor":
                    activity.startActivity(new Intent(activity.getContext(), BuyCarCarDetailActivity.class)
                            .putExtra("arg", id));
                    activity.openActivityAnim();
                    break;
                case "marketplace":
                    MallDetailActivity.Companion.start(activity.getContext(), id);
                    break;
                case "agent":
                    AgentDetails.Companion.start(activity.getContext(), id);
                    break;
                case "office":
                    activity.startActivity(new Intent(activity.getContext(), OfficeDetails.class)
                            .putExtra("officeId", id));
                    activity.openActivityAnim();
                    break;
                case "live":
                case "opencourse":
                    LiveDetails.Companion.start(activity.getContext(), id);
                    break;
                case "sold":
                    // A sold listing opens the house screen with the extra argument "-99".
                    HouseDetails.start(activity.getContext(), id, "-99");
                    break;
                case "knowledge_topic":
                    KnowledgeList.Companion.start(activity.getContext(), id);
                    break;
                case "knowledge_news":
                    KnowledgeDetails.Companion.start(activity.getContext(), id);
                    break;
                // For "localAd", the id holds a JSON array of ads rather than an id. Only the
                // first parsed ad is routed, and an empty or unparseable array opens nothing.
                case "localAd":
                    ADBean[] adBeans = (ADBean[]) AlroLixNewHttpUtils.getBean(id, ADBean[].class);
                    if (adBeans != null && adBeans.length > 0) {
                        ADBean ad = adBeans[0];
                        AdIntentUtils.adIntent(activity.getContext(), ad.getType(),
                                ad.getId(), ad.getUrl(), ad.getTitle(), ad.getAd_id());
                    }
                    break;
                case "feed":
                    // The extra argument selects the recipe screen when it equals "recipe". Any
                    // other feed item opens the video feed screen.
                    if (TextUtils.equals(extra, "recipe")) {
                        RecipeDetails.Companion.start(activity.getContext(), id);
                    } else {
                        FeedVideoDetails.Companion.start(activity.getContext(), id);
                    }
                    break;
                case "article":
                    NewsDetails.start(activity.getContext(), id, null);
                    break;
                case "specialEvent":
                    FreshSpecials.Companion.start(activity.getContext(), id);
                    break;
            }
        }

        /**
         * Only the "voting" type is handled. If voting needs a login and the user is not logged
         * in, the page receives callback("voting", base64 of {"id": id}) on the UI thread.
         * Otherwise the vote with `arg` is submitted, and the server reply returns through
         * response().
         */
        @JavascriptInterface
        public void request(String type, String id, String arg, String needLogin) {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                return;
            }
            switch (type) {
                case "voting":
                    if (TextUtils.equals(needLogin, "true")
                            && !UserConfig.isLogin(activity.getContext(), LoginActivity.class)) {
                        activity.runOnUiThread(() -> {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", id);
                            String body = BaseApplication.getGson().toJson(map);
                            body = Base64Utils.encode(body.getBytes());
                            body = RegexUtil.replaceBlank(body);
                            body = String.format("javascript:callback('%s','%s');", type, body);
                            activity.webView.loadUrl(body);
                        });
                    } else {
                        NewApi.getInstance().voteSubmit(id, arg, activity.new WebNewHttpListener(type));
                    }
                    break;
            }
        }

        /**
         * Empty URLs are dropped before the viewer opens. An empty or missing array opens nothing.
         * The index is passed through unchanged.
         */
        @JavascriptInterface
        public void viewImages(int index, String[] images, String PDFUrl) {
            if (images == null || images.length == 0) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            for (String url : images) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                list.add(url);
            }
            LookBigImage.start(activity.getContext(), list, index);
        }

        @JavascriptInterface
        public void webviewDone() {
        }

        @JavascriptInterface
        public void webviewResize() {
        }
    }
}
