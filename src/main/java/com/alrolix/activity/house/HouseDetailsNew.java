/*
 * Shows the details of one house listing, or else hands off to a web-based details screen when a
 * link is given. The house id and type come in through the Intent. The details load once through
 * an activity-scoped ViewModel, and each result rebuilds the tab pager, the bottom action bar and
 * the favourite icons. The pager starts with only the overview fragment; neighbourhood, records
 * and roomie tabs are appended after the data arrives, depending on its contents. Every click goes
 * through one onClick, which does nothing until the details have loaded. A shared floating service
 * view is attached on resume and detached on pause.
 */
package com.alrolix.activity.house;

import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.news.FMServiceView;
import com.alrolix.activity.property.HouseInfoDetails;
import com.alrolix.activity.roomie.RoomiePublishSucceed;
import com.alrolix.adapter.HouseDetailsPagerAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.AnalyzeUtils;
import com.alrolix.baseutils.analyze.matomo.MatomoHouseTracker;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.AgentsBean;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.bean.FeedHouseBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.HousePublisherBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.db.HouseHistoryDbUtils;
import com.alrolix.baseutils.glide.GlideLoader;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.chat.session.SessionHelper;
import com.alrolix.dialog.ContactDialog;
import com.alrolix.dialog.LoadingDialog;
import com.alrolix.dialog.ShareDialog;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.HouseNeighborhoodFragment;
import com.alrolix.fragment.HouseOverviewFragment;
import com.alrolix.fragment.HouseRecordsFragment;
import com.alrolix.fragment.HouseRoomieFragment;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.CircleImageView;
import com.alrolix.utils.GradeUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ViewPagerCompat;
import com.alrolix.viewpager.PagerSlidingTabStrip;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Most state lives in houseDetails, which is null until the first successful load. Clicks and most
 * helpers check it before doing anything.
 */
public class HouseDetailsNew extends BaseActivity implements View.OnClickListener {
    private ViewPagerCompat viewPager;
    private PagerSlidingTabStrip tabStrip;
    private String houseId;
    private String houseType;
    private ImageView collectButton;
    private ImageView shareButton;
    private ImageView collectBottomButton;
    private ImageView shareBottomButton;
    private LoadingDialog loadingDialog;
    private ShareDialog shareDialog;

    private ContactDialog contactDialog;
    private CircleImageView publisherAvatar;
    private RoomieInfoBean roomieInfo;
    private HouseDetailsBean houseDetails;
    /**
     * The same list instance is handed to HouseDetailsPagerAdapter in loadData. Tabs are added by
     * appending to this list and then notifying the adapter, so it must never be replaced with a
     * new list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * Short overloads fill in defaults: type "1", no link and no roomie data. All of them end in
     * the five-argument start.
     */
    public static void start(Context context, String houseId) {
        start(context, houseId, "1");
    }

    public static void start(Context context, String houseId, String type) {
        start(context, houseId, type, null);
    }

    public static void start(Context context, String houseId, String type, String href) {
        start(context, houseId, type, href, null);
    }

    /**
     * A null context makes this a silent no-op. A non-empty href always wins: the caller is sent
     * to HouseInfoDetails and houseId, type and roomieInfoBean are ignored.
     */
    public static void start(Context context, String houseId, String type, String href, RoomieInfoBean roomieInfoBean) {
        if (context == null) return;
        if (!TextUtils.isEmpty(href)) {
            HouseInfoDetails.start(context, href, null);
            return;
        }
        Intent intent = new Intent(context, HouseDetailsNew.class);
        // Empty values are left out of the Intent, so loadData reads null for them. An empty
        // houseId then makes the new screen close itself at once.
        if (!TextUtils.isEmpty(houseId))
            intent.putExtra("houseId", houseId);
        if (!TextUtils.isEmpty(type))
            intent.putExtra("houseType", type);
        if (roomieInfoBean != null)
            intent.putExtra("roomieBean", roomieInfoBean);
        context.startActivity(intent);
        // Both checks are separate, so a context of either base activity type plays its own open
        // animation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * isOpenBack is false, and the left toolbar button is bound to onClick in initParams instead,
     * so toolbar back and the hardware back key both go through handleBack.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleResId = R.string.houseDetails_title;
        toolBarConfig.titleColorResId = com.alrolix.house.R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = com.alrolix.house.R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = com.alrolix.house.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.isOpenBack = false;

        return toolBarConfig;
    }

    /**
     * initParams and loadData use these views without null checks, so this lookup has to have
     * filled them first.
     */
    @Override
    protected void initView() {
        tabStrip = (PagerSlidingTabStrip) findViewById(com.alrolix.house.R.id.houseDetails_tabs);
        viewPager = (ViewPagerCompat) findViewById(com.alrolix.house.R.id.houseDetails_viewPager);
        collectButton = (ImageView) findViewById(R.id.houseDetails_btn_collect);
        shareButton = (ImageView) findViewById(R.id.houseDetails_btn_share);
        collectBottomButton = (ImageView) findViewById(com.alrolix.house.R.id.houseDetails_btn_collect_bottom);
        shareBottomButton = (ImageView) findViewById(com.alrolix.house.R.id.houseDetails_btn_share_bottom);
        publisherAvatar = (CircleImageView) findViewById(com.alrolix.house.R.id.houseDetails_pic_user);
    }

    @Override
    protected void initParams() {
        setOffset(0);
        tabStrip.setTextSize(MyApplication.getResSizePx(R.dimen.textsize_ml));
        tabStrip.setTextColorResource(com.alrolix.house.R.color.colorGrayMore);
        tabStrip.setTextCheckedColorResource(R.color.colorBlue);

        // 标题
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Every listener here is this activity, so all the buttons share the switch in onClick.
        publisherAvatar.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareBottomButton.setOnClickListener(this);
        collectBottomButton.setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_call).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_chat).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.roomie_publish_btn_next).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_details_new;
    }

    /**
     * The Intent extras are read here rather than in start, so houseType can later be replaced by
     * the server's type id. When roomieInfo is present, the screen shows a publish button instead
     * of the contact bar.
     */
    @Override
    protected void loadData() {
        houseId = getIntent().getStringExtra("houseId");
        houseType = getIntent().getStringExtra("houseType");
        roomieInfo = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // Without an id nothing can be loaded, so the screen shows an error toast and closes with
        // its exit animation before any tracking or history write.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(com.alrolix.house.R.string.tips_Error);
            baseFinish();
            closeActivityAnim();
            return;
        }

        MatomoHouseTracker.trackView(houseId);
        GradeUtils.show(getContext());
        collectButton.setFocusable(true);
        collectButton.setFocusableInTouchMode(true);

        // sold 和 -666 类型不显示收藏
        if (TextUtils.equals(houseType, "-99")
                || TextUtils.equals(houseType, "-666")) {
            collectButton.setVisibility(View.GONE);
            collectBottomButton.setVisibility(View.GONE);
        }

        // Clearing first keeps the list to exactly one overview fragment before the adapter is
        // attached, even if loadData runs again on the same instance.
        fragments.clear();
        fragments.add(HouseOverviewFragment.newInstance(houseId, houseType));
        viewPager.setAdapter(new HouseDetailsPagerAdapter(getSupportFragmentManager(), fragments));
        // The adapter can hold at most four fragments: the overview plus the three optional tabs.
        // A limit of four on each side keeps every tab alive while the user switches between them.
        viewPager.setOffscreenPageLimit(4);
        tabStrip.setViewPager(viewPager);
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so fragments inside
        // it can get the same instance and the bean stored below.
        HouseDetailsViewModel viewModel = ViewModelProviders.of(this).get(HouseDetailsViewModel.class);
        com.alrolix.baseutils.aac.ResourceObserver<HouseDetailsBean> observer = new com.alrolix.baseutils.aac.ResourceObserver<HouseDetailsBean>() {
            @Override
            protected void onLoading() {
                showLoading();
            }

            // Success can arrive more than once for one observer. Everything here is written to be
            // re-run: the visibility rules are set again and the tab loop skips fragment types
            // that are already present.
            @Override
            protected void onSuccess(String s, HouseDetailsBean houseDetailsBean) {
                hideLoading();

                AnalyzeUtils.trackDetails(houseDetailsBean.getTypeId());
                houseDetails = houseDetailsBean;
                // From here on, houseType holds the server's type id instead of the Intent value.
                // The fragments appended below and updateActionButtons use this server type.
                houseType = houseDetailsBean.getTypeId();
                // Status 2 or 3, type "-99", or the publisher's id matching the logged-in user's
                // id hides both the roomie publish button and the bottom contact bar.
                if (houseDetailsBean.getStatus() == 2
                        || houseDetailsBean.getStatus() == 3
                        || TextUtils.equals(houseDetailsBean.getTypeId(), "-99")
                        || (houseDetailsBean.getPublisher() != null &&
                        TextUtils.equals(houseDetailsBean.getPublisher().getId(),
                                MyApplication.getLoginBean().getUserId()))) {
                    findViewById(com.alrolix.house.R.id.roomie_publish_btn_next).setVisibility(View.GONE);
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_bottom).setVisibility(View.GONE);
                } else {
                    // A roomie flow only gets the publish button. The contact bar, and with it
                    // updateActionButtons, is used only for a normal visit.
                    if (roomieInfo != null) {
                        findViewById(com.alrolix.house.R.id.roomie_publish_btn_next).setVisibility(View.VISIBLE);
                        findViewById(com.alrolix.house.R.id.houseDetails_layout_bottom).setVisibility(View.GONE);
                    } else {
                        updateActionButtons();
                        findViewById(com.alrolix.house.R.id.roomie_publish_btn_next).setVisibility(View.GONE);
                        findViewById(com.alrolix.house.R.id.houseDetails_layout_bottom).setVisibility(View.VISIBLE);
                    }
                }

                updateCollectState();
                viewModel.setHouseDetailsBean(houseDetails);
                boolean shouldAddTradingRecord = !TextUtils.equals(houseDetails.getTypeId(), "-99");
                boolean shouldAddInfo = true;
                boolean shouldAddRoomie = !TextUtils.equals(houseDetailsBean.getTypeId(), "-99") &&
                        !TextUtils.equals(houseDetailsBean.getTypeId(), "-666");
                // The records tab is dropped only when all three groups count as absent. Types "5"
                // and "-1" treat public records and histories as absent even when present.
                // Example: type "5" with an empty trading-record list and a non-empty history
                // gives true, true, true, so there is no records tab.
                if ((houseDetails.getTrading_records() == null || houseDetails.getTrading_records().isEmpty())
                        && (houseDetails.getPublic_records() == null ||
                        TextUtils.equals(houseDetails.getTypeId(), "5") || TextUtils.equals(houseDetails.getTypeId(), "-1"))
                        && (houseDetails.getHistories() == null || houseDetails.getHistories().isEmpty() ||
                        TextUtils.equals(houseDetails.getTypeId(), "5") || TextUtils.equals(houseDetails.getTypeId(), "-1"))) {
                    shouldAddTradingRecord = false;
                }
                // The neighbourhood tab needs both coordinates to be non-empty and not the literal
                // "0". Example: latitude "-36.8" with longitude "0" gives no tab.
                if (!TextUtils.isEmpty(houseDetails.getLongitude()) && !TextUtils.equals(houseDetails.getLongitude(), "0")
                        && !TextUtils.isEmpty(houseDetails.getLatitude()) && !TextUtils.equals(houseDetails.getLatitude(), "0"))
                    shouldAddInfo = true;
                else
                    shouldAddInfo = false;
                if (TextUtils.equals(houseDetails.getTypeId(), "-99") || TextUtils.equals(houseDetails.getTypeId(), "-666")) {
                    shouldAddRoomie = false;
                }
                // 增加tabs
                for (BaseFragment fragment : fragments) {
                    if (fragment instanceof HouseNeighborhoodFragment) {
                        shouldAddInfo = false;
                    }
                    if (fragment instanceof HouseRecordsFragment) {
                        shouldAddTradingRecord = false;
                    }
                    if (fragment instanceof HouseRoomieFragment) {
                        shouldAddRoomie = false;
                    }
                }
                // Tabs are appended in a fixed order after the overview: neighbourhood, then
                // records, then roomie. Any of them can be missing.
                if (shouldAddInfo) {
                    fragments.add(HouseNeighborhoodFragment.newInstance(houseId, houseType));
                }
                if (shouldAddTradingRecord) {
                    fragments.add(HouseRecordsFragment.newInstance(houseId, houseType));
                }
                if (shouldAddRoomie) {
                    fragments.add(HouseRoomieFragment.newInstance(houseId, houseType));
                }
                // The pager adapter and the tab strip each keep their own view of the list, so
                // both must be notified or the titles and pages drift apart.
                if (viewPager != null && viewPager.getAdapter() != null) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }
                if (tabStrip != null) {
                    tabStrip.notifyDataSetChanged();
                }
            }

            // A failed load leaves nothing to show, so the screen closes instead of staying empty.
            @Override
            protected void onError(String s) {
                hideLoading();
                baseFinish();
                closeActivityAnim();
            }
        };
        // Observing with this as lifecycle owner stops updates once the activity is destroyed, so
        // callbacks never touch views that are gone.
        viewModel.getHouseDetails(houseId, houseType).observe(this, observer);

        // 添加浏览历史
        HouseHistoryDbUtils.addHouseId(houseId);
    }

    /**
     * The dialog is created lazily once and reused. Repeated calls re-show the same instance
     * instead of stacking new dialogs.
     */
    public void showLoading() {
        if (getContext() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showDialog();
    }

    /**
     * If no dialog was ever created, this is a no-op, so a stray call is harmless.
     */
    public void hideLoading() {
        if (loadingDialog != null && getContext() != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * The top and bottom favourite icons always mirror houseDetails.is_favourite(). Call this
     * after every change to that flag so both icons stay in step.
     */
    private void updateCollectState() {
        if (collectButton == null || collectBottomButton == null || houseDetails == null) return;
        if (houseDetails.is_favourite()) {
            collectButton.setImageResource(R.mipmap.icon_house_details_collect_yes);
            collectBottomButton.setImageResource(R.mipmap.icon_house_details_collect_yes);
        } else {
            collectButton.setImageResource(R.mipmap.icon_house_details_collect_no);
            collectBottomButton.setImageResource(R.mipmap.icon_house_details_collect_no);
        }
    }

    /**
     * Status 2 or 3, or type "-99", hides all four favourite and share buttons. Otherwise the
     * share button is shown, and favourite buttons are hidden only for type "-666". Only the top
     * share button is made visible here; the bottom one keeps its layout visibility unless hidden.
     */
    private void updateActionButtons() {
        if (houseDetails == null) {
            return;
        }
        if (houseDetails.getStatus() != 2
                && houseDetails.getStatus() != 3
                && !TextUtils.equals(houseType, "-99")) {
            shareButton.setVisibility(View.VISIBLE);
            if (TextUtils.equals(houseType, "-666")) {
                collectButton.setVisibility(View.GONE);
                collectBottomButton.setVisibility(View.GONE);
            } else {
                collectButton.setVisibility(View.VISIBLE);
                collectBottomButton.setVisibility(View.VISIBLE);
            }
        } else {
            collectButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            collectBottomButton.setVisibility(View.GONE);
            shareBottomButton.setVisibility(View.GONE);
        }
        if (houseDetails.is_favourite()) {
            collectButton.setTag("collectYes");
        } else {
            collectButton.setTag(null);
        }

        // Contact options depend on who listed the house. A publisher gets chat only with a chat
        // id, an avatar only when one exists, and never the call button. Agents get the call
        // button plus chat when any agent has a chat id.
        if (houseDetails.getPublisher() != null) {
            if (TextUtils.isEmpty(houseDetails.getPublisher().getNetease_id())) {
                findViewById(com.alrolix.house.R.id.houseDetails_btn_chat).setVisibility(View.GONE);
            } else {
                findViewById(com.alrolix.house.R.id.houseDetails_btn_chat).setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(houseDetails.getPublisher().getAvatar())) {
                publisherAvatar.setVisibility(View.GONE);
            } else {
                publisherAvatar.setVisibility(View.VISIBLE);
                GlideLoader.getInstance().loadImage(this, ImageUrlUtils.ImageUrlFormat(houseDetails.getPublisher().getAvatar(), 320), publisherAvatar);
            }
            findViewById(com.alrolix.house.R.id.houseDetails_btn_call).setVisibility(View.GONE);
        } else if (houseDetails.getAgents() != null && !houseDetails.getAgents().isEmpty()) {
            publisherAvatar.setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.houseDetails_btn_call).setVisibility(View.VISIBLE);

            boolean hasChat = false;
            // Null agents and agents without a chat id are skipped. Example: [null, agent without
            // id, agent with id] sets hasChat to true, so one usable agent is enough.
            for (AgentsBean agent : houseDetails.getAgents()) {
                if (agent == null || TextUtils.isEmpty(agent.getNetease_id())) {
                    continue;
                }
                hasChat = true;
            }
            if (hasChat) {
                findViewById(com.alrolix.house.R.id.houseDetails_btn_chat).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.alrolix.house.R.id.houseDetails_btn_chat).setVisibility(View.GONE);
            }
        } else {
            publisherAvatar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Until the first load succeeds, every button, including the toolbar back button, does
        // nothing.
        if (houseDetails == null) return;
        switch (v.getId()) {
            case com.alrolix.house.R.id.houseDetails_btn_call:
                // Listings without a publisher open the contact dialog. It is built once with the
                // details held at that moment and reused afterwards.
                if (houseDetails.getPublisher() == null) {
                    if (contactDialog == null) {
                        contactDialog = new ContactDialog(getContext(), houseDetails);
                    }
                    contactDialog.show();
                    return;
                }
                // With a publisher, the call goes to the rental contact number, and only when
                // rental data exists. Analytics are still recorded whenever a type id is present.
                if (houseDetails.getRental() != null) {
                    CallUtils.call(this, houseDetails.getRental().getContact_no());
                }
                if (!TextUtils.isEmpty(houseDetails.getTypeId())) {
                    AnalyzeUtils.trackCall(houseDetails.getTypeId());
                }
                break;

            case com.alrolix.house.R.id.houseDetails_btn_chat:
                // isLogin takes the login screen class, so a logged-out user is stopped here
                // before any chat starts.
                if (!UserConfig.isLogin(this, LoginActivity.class)) {
                    return;
                }
                if (houseDetails.getPublisher() == null) {
                    if (contactDialog == null) {
                        contactDialog = new ContactDialog(getContext(), houseDetails);
                    }
                    contactDialog.show();
                    return;
                }
                startChat();

                com.alrolix.baseutils.analyze.matomo.MatomoChatTracker.trackChat(houseDetails.getId());
                break;

            case R.id.houseDetails_btn_collect:
            case com.alrolix.house.R.id.houseDetails_btn_collect_bottom:
                if (!UserConfig.isLogin(this, LoginActivity.class)) {
                    return;
                }
                showLoading();
                // The local flag changes only in the success callback, so a failed request leaves
                // the icons as they were. The two requests pass tags 0 and 1, which the listeners
                // do not read.
                if (!houseDetails.is_favourite()) {
                    HouseApi.getInstance().collectHouse(0, houseId, new HttpListener() {
                        @Override
                        public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                            hideLoading();
                            houseDetails.setIs_favourite(true);
                            updateCollectState();
                            ToastUtil.show(R.string.houseDetails_collect_yes);
                        }

                        @Override
                        public void HttpFail(int tag) {
                            hideLoading();
                        }
                    });
                    if (houseDetails != null) {
                        AnalyzeUtils.trackCollect(houseDetails.getTypeId());
                    }
                } else {
                    showLoading();
                    HouseApi.getInstance().collectHouseCancel(1, houseId, new HttpListener() {
                        @Override
                        public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                            hideLoading();
                            houseDetails.setIs_favourite(false);
                            updateCollectState();
                            ToastUtil.show(R.string.houseDetails_collect_no);
                        }

                        @Override
                        public void HttpFail(int tag) {
                            hideLoading();
                        }
                    });
                }
                break;

            case R.id.houseDetails_btn_share:
            case com.alrolix.house.R.id.houseDetails_btn_share_bottom:
                if (houseDetails == null) {
                    ToastUtil.show(R.string.tips_shareUtils_Load);
                    return;
                }
                // The share dialog is built on the first tap and cached. Its title, image and
                // route come from the details at that moment and are not rebuilt later.
                if (shareDialog == null) {
                    String title = houseDetails.getTeaser();
                    String desc = houseDetails.getTeaser() +
                            "的户型，历史成交记录，学校，校网，政府数据和周边配套等信息，并提供最新的周边成交记录。置家通 新西兰最专业的中文房地产网站，新西兰房地产买卖/出租/商业地产平台, 置家通, 让新西兰找房变得如此简单";
                    String url = houseDetails.getShare_link();
                    String imageUrl;
                    // The first listing image is the preview, with a fixed logo image used when
                    // the listing has none.
                    if (houseDetails.getImages() != null && !houseDetails.getImages().isEmpty())
                        imageUrl = houseDetails.getImages().get(0);
                    else
                        imageUrl = "https://s1.cdn.example/assets/logo-large.png?w=100";
                    FeedContentBean feedContent = new FeedContentBean();
                    String miniRoute;
                    // The type id is compared as a string. "-99" gives the transaction route and
                    // feed type "sold", and any other id gives the index route and type "house",
                    // both ending in houseId.
                    if (TextUtils.equals("-99", String.valueOf(houseDetails.getType().getId()))) {
                        miniRoute = "/pages/house/transaction?id=" + houseId;
                        feedContent.setType("sold");
                    } else {
                        miniRoute = "/pages/house/index?id=" + houseId;
                        feedContent.setType("house");
                    }
                    feedContent.setId(houseId);
                    FeedHouseBean feedHouse = new FeedHouseBean();
                    feedHouse.setAddress(houseDetails.getStreet());
                    feedHouse.setImages(houseDetails.getImages());
                    feedHouse.setPrice_label(houseDetails.getPrice_bold());
                    feedHouse.setTeaser(houseDetails.getTeaser());
                    feedContent.setHouse(feedHouse);

                    shareDialog = new ShareDialog(this, title, desc, imageUrl, url, feedContent, miniRoute);
                }
                shareDialog.show();
                break;

            case com.alrolix.house.R.id.houseDetails_pic_user:
                // Without a publisher id there is no profile to open, so an avatar tap is ignored.
                if (houseDetails.getPublisher() == null || TextUtils.isEmpty(houseDetails.getPublisher().getId())) {
                    return;
                }
                FeedUserDetails.start(this, houseDetails.getPublisher().getId());
                break;

            case com.alrolix.house.R.id.roomie_publish_btn_next:
                publishRoomie();
                break;
            case R.id.toolbar_common_btn_left:
                handleBack();
                break;
        }
    }

    /**
     * Only the key-down of back is consumed, so the hardware key follows the same tab-first rule
     * as the toolbar button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back first returns to the overview page and only then closes. Example: on the records tab at
     * index 2, the first press shows index 0 and the second press finishes the activity.
     */
    private void handleBack() {
        if (viewPager != null
                && viewPager.getAdapter() != null
                && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            baseFinish();
            closeActivityAnim();
        }
    }

    private void setOffset(float offset) {
    }

    //发起会话
    private void startChat() {
        if (houseDetails == null) {
            return;
        }
        HousePublisherBean bean = houseDetails.getPublisher();
        if (bean == null || TextUtils.isEmpty(bean.getNetease_id())) {
            return;
        }
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        AnalyzeUtils.trackChat();
        SessionHelper.startP2PSession(getContext(), bean.getNetease_id(), null, null, null, houseDetails, null, null);
    }

    /**
     * 标记为已收藏并刷新收藏图标
     */
    public void markFavourite() {
        if (houseDetails == null) return;
        houseDetails.setIs_favourite(true);
        updateCollectState();
    }

    /**
     * 切换到 HouseRecordsFragment 所在的 tab，并把参数传给它
     */
    public void selectRoomieTab(String tabId) {
        if (TextUtils.isEmpty(tabId) || viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        if (viewPager.getAdapter() instanceof HouseDetailsPagerAdapter) {
            HouseDetailsPagerAdapter adapter = (HouseDetailsPagerAdapter) viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof HouseRecordsFragment) {
                    viewPager.setCurrentItem(i, true);
                    ((HouseRecordsFragment) adapter.getItem(i)).selectTab(tabId);
                }
            }
        }
    }

    /**
     * 切换到neighborhood tab，并选中某一项
     */
    public void selectNeighborhoodTab(String tabLabel) {
        String[] tabLabels;
        if (TextUtils.equals(houseDetails.getTypeId(), "5")
                || TextUtils.equals(houseDetails.getTypeId(), "-1")) {
            tabLabels = MyApplication.getResArrayString(R.array.neighborhoodInfoTab_Rent);
        } else {
            tabLabels = MyApplication.getResArrayString(R.array.neighborhoodInfoTab);
        }
        int selected = Arrays.asList(tabLabels).indexOf(tabLabel);
        if (selected < 0 || selected >= tabLabels.length || viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        if (viewPager.getAdapter() instanceof HouseDetailsPagerAdapter) {
            HouseDetailsPagerAdapter adapter = (HouseDetailsPagerAdapter) viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof HouseNeighborhoodFragment) {
                    viewPager.setCurrentItem(i, true);
                    ((HouseNeighborhoodFragment) adapter.getItem(i)).selectTab(selected, tabLabels[selected]);
                }
            }
        }
    }

    /**
     * On the first page, the tab strip replaces the toolbar title only after the overview has
     * scrolled past half the screen width. Example: a 1080-pixel-wide screen needs more than 540
     * pixels of scroll. Any other page always shows the tabs, and the title is hidden whenever the
     * tabs are shown.
     */
    public void updateTabVisibility() {
        boolean shouldShowTab = true;
        if (viewPager.getCurrentItem() == 0) {
            if (fragments != null && !fragments.isEmpty() && fragments.get(0) != null &&
                    fragments.get(0) instanceof HouseOverviewFragment) {
                HouseOverviewFragment viewPagerFragment = (HouseOverviewFragment) fragments.get(0);
                shouldShowTab = viewPagerFragment.getScrollDistance() > ScreenUtil.getScreenWidth() / 2;
            }
        }
        if (shouldShowTab) {
            tabStrip.setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.toolbar_common_title).setVisibility(View.GONE);
        } else {
            tabStrip.setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.toolbar_common_title).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Roomie publishing only works when the screen was opened with roomie data. The rent status
     * request is sent with a null listener and is not awaited, while the roomie info request
     * drives the loading dialog.
     */
    private void publishRoomie() {
        if (roomieInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(houseId)) {
            HouseApi.getInstance().changeRentStatus(0, houseId, "1", null);
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("allowShow", "1");
        if (!TextUtils.isEmpty(houseId))
            map.put("houseId", houseId);
        map.put("flatmatesId", roomieInfo.getFlatmates_id());
        RoomieApi.setInfo(0, map, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                hideLoading();
                if (houseDetails == null) {
                    ToastUtil.show(com.alrolix.house.R.string.tips_Error);
                    return;
                }
                RoomiePublishSucceed.start(getContext());
                baseFinish();
            }

            @Override
            public void HttpFail(int tag) {
                hideLoading();
            }
        });
    }

    /**
     * One floating view from the application is shared between screens. A View can have only one
     * parent, so it is removed on pause so that the next screen can add it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setFmServiceAttached(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFmServiceAttached(true);
    }

    /**
     * Any failure here is caught and printed, so a missing root layout, or adding a view that
     * still has a parent, cannot crash the resume or pause step.
     */
    private void setFmServiceAttached(boolean attached) {
        final FMServiceView fmServiceView = MyApplication.getInstance().getFMServiceView();
        if (fmServiceView == null) {
            return;
        }
        try {
            FrameLayout root = (FrameLayout) findViewById(com.alrolix.house.R.id.house_details_layout);
            fmServiceView.refresh();
            if (attached) {
                root.addView(fmServiceView);
            }
            if (!attached) {
                root.removeView(fmServiceView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
