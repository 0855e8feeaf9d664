/*
 * Shows a paged list of audio items for one playlist or channel, with a header holding a cover, a
 * date and a headline, and a toolbar that fades from transparent to white as the header scrolls
 * away. Callers launch it through start with a banner bean, a category bean or both as extras.
 * loadData reads them, fills the header, starts and binds FMService, then begins the first
 * refresh. Both refresh and load-more results land in one shared observer, which fills the list
 * the adapter displays. The service connection and a player listener keep the play button, the
 * highlighted row, the scroll position and each row's progress bar in step with playback.
 */
package com.alrolix.activity.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.NewsFMListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.bean.NewsFMIntroBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.FMPlayerListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FMViewModel;
import com.alrolix.dialog.DialogShare;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.receiver.FMService;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class FMList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private NewsFMListAdapter adapter;
    private ImageView btn_close, btn_share, pic;
    private TextView tv_title, tv_month, tv_day, tv_brief, btn_play;
    private ImageView img_statusBar;
    private View layout_toolBar;
    /**
     * Zero-based page index for the view model requests; reset to 0 on refresh and raised by one
     * on each load-more.
     */
    private int page = 0;
    /**
     * Header height in pixels, used as the scroll distance over which the toolbar goes from
     * transparent to opaque.
     */
    private int picHeight = ScreenUtil.getPxByDp(240);
    private NewsFMBannerBean bannerBean = null;
    private NewsFMCategoryBean categoryBean = null;
    /**
     * Reused by getColor on every scroll callback, so the builder is cleared before each use.
     */
    private StringBuilder colorBuilder = new StringBuilder();
    /**
     * The same list instance is handed to the adapter, so loads change it in place and then notify
     * the adapter instead of replacing it.
     */
    private List<NewsFMBean> list = new ArrayList<>();
    private DialogShare dialogShare;
    private String shareUrl;
    private String shareCover;
    /**
     * Read from the intent and cleared after the first automatic playList call, so autoplay
     * happens at most once per screen.
     */
    private boolean isAutoPlay = false;
    private NewsFMIntroBean intro;
    private String autoPlayId;
    /**
     * Set only from a banner and used for playlist requests and playlist share paths.
     */
    private String id;
    /**
     * Set only from a category and used for channel requests and channel share paths.
     */
    private String slug;

    /**
     * Opens the screen without autoplay.
     */
    public static void start(Context mContext, NewsFMCategoryBean categoryBean, NewsFMBannerBean bannerBean) {
        start(mContext, categoryBean, bannerBean, false);
    }

    public static void start(Context mContext, NewsFMCategoryBean categoryBean
            , NewsFMBannerBean bannerBean, boolean isAutoPlay) {
        start(mContext, categoryBean, bannerBean, isAutoPlay, null);
    }

    /**
     * Null beans and an empty autoPlayId are left out of the intent, so loadData reads them back
     * as null. A null context makes this a no-op.
     */
    public static void start(Context mContext, NewsFMCategoryBean categoryBean, NewsFMBannerBean bannerBean
            , boolean isAutoPlay, String autoPlayId) {
        if (mContext == null) return;
        Intent intent = new Intent(mContext, FMList.class);
        if (bannerBean != null) {
            intent.putExtra("bannerBean", bannerBean);
        }
        if (categoryBean != null) {
            intent.putExtra("categoryBean", categoryBean);
        }
        intent.putExtra("isAutoPlay", isAutoPlay);
        if (!TextUtils.isEmpty(autoPlayId)) {
            intent.putExtra("autoPlayId", autoPlayId);
        }

        // An application context is not an activity, so Android needs NEW_TASK to start an
        // activity from it.
        if (mContext instanceof BaseApplication) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With CLEAR_TOP, if this screen already exists in the task, activities above it are
        // removed instead of a second copy stacking on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mContext.startActivity(intent);
        // The open animation runs for either of the two activity base classes; any other context
        // type starts with no custom animation.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).openActivityAnim();
        }
        if (mContext instanceof BaseAactivity) {
            ((BaseAactivity) mContext).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fm_list;
    }

    /**
     * The status bar is hidden and the toolbar is transparent so the header cover shows behind
     * them; notifyToolBarBg repaints both as the list scrolls.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = com.nzme.uikit.R.string.FMDetails_title;
        toolBarConfig.isHiddenStatusBar = true;
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.color.colorTransparent;
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorTransparent;

        return toolBarConfig;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(com.nzme.uikit.R.id.toolbar_common_title);
        img_statusBar = findViewById(R.id.fm_list_statusBar);
        btn_close = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left);
        btn_share = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right);
        layout_toolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout);
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void initParams() {
        btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine), 1, ScreenUtil.getPxByDp(15));


        initStatusBar();

        // The empty view stays off until the first load finishes, so no empty state flashes during
        // the initial refresh.
        adapter = new NewsFMListAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.isUseEmpty(false);
        // Keeps the header visible when the empty view is shown.
        adapter.setHeaderAndEmpty(true);
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_news_fm_list, recyclerView, false);
        adapter.addHeaderView(headView);
        btn_play = headView.findViewById(R.id.fm_list_header_btn_play);
        pic = headView.findViewById(R.id.fm_list_header_pic);
        tv_day = headView.findViewById(R.id.fm_list_header_tv_day);
        tv_brief = headView.findViewById(R.id.fm_list_header_tv_brief);
        tv_month = headView.findViewById(R.id.fm_list_header_tv_month);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Computes how far the header has scrolled, as a fraction of picHeight, and passes
                // it to notifyToolBarBg. A zero distance or zero height sends 0, which avoids
                // dividing by zero.
                super.onScrolled(FMList.this.recyclerView, dx, dy);
                if (FMList.this.recyclerView == null) return;
                float scrollAllY = FMList.this.recyclerView.getFirstViewScrollYDistance(picHeight);
                if (scrollAllY == 0 || picHeight == 0) {
                    notifyToolBarBg(0);
                } else {
                    notifyToolBarBg(scrollAllY / (float) picHeight);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the whole list and the clicked position, passes the
                // current banner and category to the service, and logs the item id.
                if (list == null) return;
                FMDetails.start(getContext(), list, position);
                bindingFMService();
                GoogleAnalyticsUtils.logFmEvent("view_audio", list.get(position).getId());
            }
        });

        btn_play.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    /**
     * Does nothing until the service connection has delivered mService.
     */
    private void bindingFMService() {
        if (mService == null)
            return;
        mService.bindingFMService(bannerBean, categoryBean);
    }

    /**
     * On KitKat and later the placeholder view is sized to the real status bar height, so the
     * toolbar sits below the status bar while the colour fade still covers it.
     */
    private void initStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            img_statusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img_statusBar.getLayoutParams();
            linearParams.height = new SystemBarTintManager(this).getConfig().getStatusBarHeight();
            img_statusBar.setLayoutParams(linearParams);
        } else {
            img_statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Picks toolbar styling from the scroll fraction. At 0 or below it is fully transparent with
     * white icons. Above 0 and up to 0.7 the icons stay white over a partly white background.
     * Above 0.7 it switches to gray icons and dark status text. At 1 or more it is opaque white
     * with a bottom-line drawable. Example: half the header scrolled gives 0.5, so the icons are
     * white and the background is "#7fFFFFFF".
     */
    private void notifyToolBarBg(float progress) {
        if (img_statusBar == null || layout_toolBar == null)
            return;
        if (progress <= 0) {
            changeStatusBarTextColor(false);
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white);
            btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share);
            tv_title.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            img_statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent));
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent));
            // Returning here skips the colour computation below, which only handles values above
            // zero.
            return;
        } else if (progress <= 0.7f) {
            changeStatusBarTextColor(false);
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white);
            btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share);
            tv_title.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
        } else {
            changeStatusBarTextColor(true);
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray);
            btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share_gray);
            tv_title.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
        }

        if (progress >= 1) {
            changeStatusBarTextColor(true);
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray);
            tv_title.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore));
            img_statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            layout_toolBar.setBackgroundResource(com.nzme.uikit.R.drawable.line_bottom_white);
        } else {
            // Reached only for progress strictly between 0 and 1, so getColor's alpha stays
            // between 0 and 255.
            int color = Color.parseColor(getColor(progress));
            img_statusBar.setBackgroundColor(color);
            layout_toolBar.setBackgroundColor(color);
        }

    }

    // White with an alpha channel scaled from progress, as "#AARRGGBB"
    private String getColor(float progress) {
        // Alpha is truncated to an int and padded to two hex digits. Example: progress 0.05 gives
        // 12.75, then 12, then "c", padded to "#0cFFFFFF"; progress 0.5 gives 127, so "#7fFFFFFF".
        colorBuilder.setLength(0);
        colorBuilder.append("#");
        float alpha = 255f * progress;
        if (alpha < 16) {
            colorBuilder.append("0").append(Integer.toHexString((int) (alpha)));
        } else {
            colorBuilder.append(Integer.toHexString((int) (alpha)));
        }
        colorBuilder.append("FFFFFF");
        return colorBuilder.toString();
    }

    @Override
    protected void loadData() {
        // Fields are filled from the intent here instead of in onCreate-time setup because this
        // runs after initParams has built the header views.
        autoPlayId = getIntent().getStringExtra("autoPlayId");
        isAutoPlay = getIntent().getBooleanExtra("isAutoPlay", false);
        NewsFMBannerBean bannerBean = (NewsFMBannerBean) getIntent().getSerializableExtra("bannerBean");
        NewsFMCategoryBean categoryBean = (NewsFMCategoryBean) getIntent().getSerializableExtra("categoryBean");

        // With neither bean there is no id or slug to request, so the screen reports an error and
        // closes.
        if (categoryBean == null && bannerBean == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // The header date comes from the banner when it has one, otherwise from the current date.
        // It is shown as a month in "MMM" form and a day in "dd" form.
        String date = bannerBean == null ? null : bannerBean.getDate();
        if (TextUtils.isEmpty(date)) {
            date = DateUtils.getNowDate();
        }
        if (tv_month != null)
            tv_month.setText(DateUtils.getRuleTime(date, "MMM"));
        if (tv_day != null)
            tv_day.setText(DateUtils.getRuleTime(date, "dd"));
        // Both setters run. When both beans are present, the category's intro, share link, cover,
        // title and headline overwrite the banner's, and both id and slug end up set.
        setBannerData(bannerBean);
        setCategoryData(categoryBean);
        // The service is started before the refresh so its connection can sync the play button
        // once data arrives, whichever comes first.
        createService();
        // Runs after id or slug is set, because onRefresh only issues a request when one of them
        // is non-empty.
        refreshLayout.autoRefresh();
    }

    /**
     * Keeps the banner for later service binding, records its id for requests and sharing, and
     * logs a playlist view.
     */
    private void setBannerData(NewsFMBannerBean bannerBean) {
        if (bannerBean == null) return;
        this.bannerBean = bannerBean;
        id = bannerBean.getId();
        GoogleAnalyticsUtils.logFmEvent("view_playlist", id);
        setData(bannerBean.getIntro(), bannerBean.getShare_link()
                , bannerBean.getCover(), bannerBean.getTitle(), bannerBean.getHeadline());
    }

    /**
     * Keeps the category for later service binding, records its slug for requests and sharing, and
     * logs a channel view.
     */
    private void setCategoryData(NewsFMCategoryBean categoryBean) {
        if (categoryBean == null) return;
        this.categoryBean = categoryBean;
        slug = categoryBean.getSlug();
        GoogleAnalyticsUtils.logFmEvent("view_channel", slug);
        setData(categoryBean.getIntro(), categoryBean.getShare_link()
                , categoryBean.getCover(), categoryBean.getCnname(), categoryBean.getHeadline());
    }

    /**
     * An empty title or headline leaves the current text in place. The cover is decoded as RGB_565
     * to halve its memory, with one drawable shown both while loading and on failure.
     */
    private void setData(NewsFMIntroBean intro, String shareUrl, String shareCover
            , String title, String headline) {
        this.intro = intro;
        this.shareUrl = shareUrl;
        this.shareCover = shareCover;
        if (!TextUtils.isEmpty(title)) {
            setToolTitle(title);
        }
        if (tv_brief != null && !TextUtils.isEmpty(headline)) {
            tv_brief.setText(headline);
        }

        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(shareCover, 320), pic, new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate()
                .placeholder(com.nzme.uikit.R.mipmap.icon_news_fm_list_bg)
                .error(com.nzme.uikit.R.mipmap.icon_news_fm_list_bg)
                .priority(Priority.HIGH));
    }

    /**
     * Shared by refresh and load-more, so both request types feed the same list.
     */
    private AlrolixPageObserver<NewsFMBean[]> observer = new AlrolixPageObserver<NewsFMBean[]>() {
        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadFail(String msg) {
            refreshLayout.setRefreshing(false);
            // After a failed refresh the empty view is allowed, so the screen shows its empty
            // state instead of a blank area.
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadSucceed(String msg, String url, NewsFMBean[] result) {
            // A refresh replaces the whole list. Null entries are dropped, but FinishLoading
            // receives the raw result length with the page size of 10, so nulls still count toward
            // a full page.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            for (NewsFMBean item : result) {
                if (item != null) {
                    list.add(item);
                }
            }
            LoadMoreUtils.FinishLoading(result.length, 10, adapter);
            adapter.notifyDataSetChanged();

            // Re-checks the service after new data, since the play button state depends on whether
            // this list is the one being played.
            synchronizationService();
        }

        @Override
        protected void onLoadMoreStart() {
        }

        @Override
        protected void onLoadMoreFail(String msg) {
            // Undoes the increment from onLoadMoreRequested so the next attempt asks for the same
            // page again. Example: a failure on page 2 sets page back to 1, and the retry raises
            // it to 2.
            page--;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreSucceed(String msg, NewsFMBean[] result) {
            // Appends without clearing, keeping earlier pages.
            for (NewsFMBean item : result) {
                if (item != null) {
                    list.add(item);
                }
            }
            LoadMoreUtils.FinishLoading(result.length, 10, adapter);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onRefresh() {
        // A banner asks for page size 10 explicitly, while a category request passes only the slug
        // and page. When both are set, both requests run into the same observer.
        page = 0;
        if (!TextUtils.isEmpty(id)) {
            ViewModelProviders.of(this).get(FMViewModel.class)
                    .getBannerDetails(id, page, 10)
                    .observe(this, observer);
        }
        if (!TextUtils.isEmpty(slug)) {
            ViewModelProviders.of(this).get(FMViewModel.class)
                    .getFineColumnsDetails(slug, page)
                    .observe(this, observer);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so the observer sees the next page; onLoadMoreFail undoes
        // this.
        page++;
        if (!TextUtils.isEmpty(id)) {
            ViewModelProviders.of(this).get(FMViewModel.class)
                    .getBannerDetails(id, page, 10)
                    .observe(this, observer);
        }
        if (!TextUtils.isEmpty(slug)) {
            ViewModelProviders.of(this).get(FMViewModel.class)
                    .getFineColumnsDetails(slug, page)
                    .observe(this, observer);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The play button hands this list to the service or toggles it. The share button builds a
        // mini-program path and opens the share dialog.
        if (viewId == R.id.fm_list_header_btn_play) {
            playList();
        } else if (viewId == com.nzme.uikit.R.id.toolbar_common_img_right) {
            // Sharing needs a share link and either an id or a slug. The playlist id wins over the
            // channel slug. Example: id "42" gives
            // "/pages/audioNews/list/main?type=playlist&id=42".
            if (TextUtils.isEmpty(shareUrl)) return;
            StringBuilder path = new StringBuilder();
            if (!TextUtils.isEmpty(id)) {
                path.append("/pages/audioNews/list/main?");
                path.append("type=playlist");
                path.append("&");
                path.append("id=");
                path.append(id);
            } else if (!TextUtils.isEmpty(slug)) {
                path.append("/pages/audioNews/list/main?");
                path.append("type=channel");
                path.append("&");
                path.append("slug=");
                path.append(slug);
            }
            if (TextUtils.isEmpty(path)) return;
            // The dialog is built once with the fixed title and description text, cover, link and
            // path from the first click, and later clicks reuse it.
            if (dialogShare == null) {
                dialogShare = new DialogShare(getContext()
                        , "青禾fm播报 每天为您语音播报新西兰最受关注的头条资讯"
                        , "青禾fm播报，为您精选出最新最热的新闻资讯，是您上班路上和下班途中最好的陪伴，青禾 让生活遇见精致。"
                        , shareCover, shareUrl, null, path.toString());
            }
            dialogShare.show();
        }
    }

    /**
     * Needs a bound service and a non-empty list. If the service holds a different list, this list
     * is loaded from the autoplay index, started and bound to the current banner or category.
     * Otherwise the button toggles between pause and restart.
     */
    private void playList() {
        if (mService == null)
            return;
        if (list == null || list.isEmpty())
            return;
        if (!isSameList()) {
            mService.setPlayList(list, getAutoPlayIndex(), intro);
            mService.start();
            bindingFMService();
        } else {
            if (mService.isPlaying()) {
                mService.pause();
            } else {
                mService.restart();
            }
        }
    }

    /**
     * Returns the index of the first item whose id equals autoPlayId, but only when autoplay is
     * on. In every other case, including no match, it returns 0. Example: ids [a, b, c] with
     * autoPlayId "b" gives 1.
     */
    private int getAutoPlayIndex() {
        int autoIndex = 0;
        if (isAutoPlay && !TextUtils.isEmpty(autoPlayId)) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getId(), autoPlayId)) {
                    autoIndex = i;
                    break;
                }
            }
        }
        return autoIndex;
    }

    private FMService mService;
    private boolean isBound = false;

    /**
     * The service is started as well as bound, so it keeps playing after this screen unbinds.
     * isBound is set once bindService returns without throwing, and onDestroy uses it to decide
     * whether to unbind.
     */
    private void createService() {
        try {
            Intent serviceIntent = FMService.newIntent(getContext());
            startService(serviceIntent);
            bindService(serviceIntent, connection, BIND_AUTO_CREATE);
            isBound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            FMService.LocalBinder binder = (FMService.LocalBinder) iBinder;
            mService = binder.getService();
            mService.registerFMPlayerListener(listener);
            synchronizationService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so the service stops calling back into a destroyed screen.
        if (mService != null) {
            mService.unregisterFMPlayerListener(listener);
        }
        // Unbinding is skipped when the service was never bound. The started service keeps
        // running after this screen is destroyed.
        if (isBound) {
            isBound = false;
            unbindService(connection);
        }
    }

    /**
     * Returns true when every usable id in this screen's list also appears in the service's play
     * list. Null entries, empty ids and "-1" ids are skipped on both sides. This is a subset
     * check: a service list [a, b, c] matches a screen list [a, c], but not [a, d]. Either list
     * being empty gives false.
     */
    private boolean isSameList() {
        if (mService == null)
            return false;
        List<NewsFMBean> playList = mService.getPlayList();
        if (playList == null || playList.isEmpty())
            return false;
        if (list == null || list.isEmpty())
            return false;
        List<String> ids = new ArrayList<>();
        for (NewsFMBean bean : playList) {
            if (bean == null
                    || TextUtils.isEmpty(bean.getId())
                    || TextUtils.equals(bean.getId(), "-1"))
                continue;
            ids.add(bean.getId());
        }
        for (NewsFMBean bean : list) {
            if (bean == null
                    || TextUtils.isEmpty(bean.getId())
                    || TextUtils.equals(bean.getId(), "-1"))
                continue;
            if (ids.contains(bean.getId()))
                continue;
            else
                return false;
        }
        return true;
    }

    /**
     * Shows the pause icon only when this list is the one playing and playback is active, and the
     * play icon otherwise. It then highlights the service's current item in the adapter.
     */
    private void synchronizationService() {
        if (mService == null)
            return;
        if (isSameList()) {
            if (mService.isPlaying()) {
                btn_play.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_news_fm_list_pause_translucent, 0, 0, 0);
            } else {
                btn_play.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_news_fm_list_play_translucent, 0, 0, 0);
            }
        } else {
            btn_play.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_news_fm_list_play_translucent, 0, 0, 0);
        }

        // Without a service play list there is nothing to highlight or auto-start.
        if (mService.getPlayList() == null)
            return;
        NewsFMBean currentPlayBean = mService.getCurrentPlayBean();
        if (currentPlayBean != null && adapter != null) {
            adapter.notifyPlayFM(currentPlayBean.getId());
        }

        // With isAutoPlay set, this calls playList once, on the first sync with a loaded list.
        if (mService != null && list != null && !list.isEmpty() && isAutoPlay) {
            playList();
            // Cleared after the call so later refreshes and reconnects do not restart playback.
            isAutoPlay = false;
        }
    }

    private FMPlayerListener listener = new FMPlayerListener() {
        @Override
        public void onNext(NewsFMBean mPlayNewsFM, int position) {
            if (recyclerView == null || recyclerView.getAdapter() == null)
                return;
            if (position == 0)
                recyclerView.scrollToPositionWithOffset(0);
            if (position > 3) {
                recyclerView.scrollToPositionWithOffset(position - 3);
            }
        }

        @Override
        public void onStartPlay(NewsFMBean mPlayNewsFM, int position) {
            // Items with no id are ignored. The pause icon appears only when this screen's list is
            // the one playing, but the adapter highlight runs either way.
            if (mPlayNewsFM == null || TextUtils.isEmpty(mPlayNewsFM.getId()))
                return;
            if (isSameList()) {
                btn_play.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_news_fm_list_pause_translucent, 0, 0, 0);
            }
            if (adapter != null)
                adapter.notifyPlayFM(mPlayNewsFM.getId());
        }

        @Override
        public void onBufferingStart(NewsFMBean mPlayNewsFM, int count) {
            if (mService == null)
                return;
            // Shows the loading indicator only when the buffering count is 0.
            if (count == 0)
                showLoading();
        }

        @Override
        public void onBufferingEnd(NewsFMBean mPlayNewsFM, int position) {
            dismissLoading();
        }

        @Override
        public void onBufferingAllEnd() {
        }

        @Override
        public void onPausePlay(NewsFMBean mPlayNewsFM, int position) {
            // Switches to the play icon only when the paused list is this screen's list.
            if (isSameList()) {
                btn_play.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_news_fm_list_play_translucent, 0, 0, 0);
            }
        }

        @Override
        public void onCurrentPlayProgress(long currentTime, long totalTime, float percentage) {
            // Finds every row whose id matches the playing item and stores the percentage rounded
            // to an int, so 37.6 becomes 38. It then updates that row's progress bar if the row is
            // currently on screen.
            if (mService == null || adapter == null)
                return;
            NewsFMBean fmBean = mService.getCurrentPlayBean();
            if (fmBean == null || TextUtils.isEmpty(fmBean.getId()))
                return;
            if (TextUtils.equals(fmBean.getId(), "-1"))
                return;
            NewsFMBean item;
            View childView;
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                if (item == null || !TextUtils.equals(item.getId(), fmBean.getId()))
                    continue;
                item.setProgress(Math.round(percentage));
                // The header count is added because the adapter counts header rows in its
                // positions: with one header, list index 2 is adapter position 3.
                childView = adapter.getViewByPosition(recyclerView, i + adapter.getHeaderLayoutCount()
                        , R.id.news_fm_list_item_pro);
                // Rows scrolled off screen return no view; their stored progress is used when they
                // are bound again.
                if (childView == null || !(childView instanceof ProgressBar))
                    continue;
                ProgressBar view = (ProgressBar) childView;
                view.setProgress(item.getProgress());
            }
        }

        @Override
        public void onPlayError() {
        }
    };
}
