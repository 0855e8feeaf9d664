/*
 * Shows one property listing and its contact actions. The start overloads build the launch Intent,
 * or open PropertyDetails when an address is given. loadData reads the extras, records the id in
 * history and, on the next pass of the UI queue, attaches the HouseDetailsContent fragment and
 * requests the details through HouseDetailsViewModel. Until that request succeeds the bean field
 * stays null and onClick ignores every tap. Once loaded, the bean decides whether the contact bar,
 * the roomie publish button or neither is shown, and the fragment's scroll value restyles the
 * toolbar. isWhiteTool records that style for notifyButtonColor.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentEmail;
import com.alrolix.activity.collect.DialogCollect;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.roomie.RoomiePublishSucceed;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.bean.FeedHouseBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.HousePublisherBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.db.HouseHistoryDbUtils;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.chat.session.SessionHelper;
import com.alrolix.dialog.DialogAgentList;
import com.alrolix.dialog.DialogShare;
import com.alrolix.house.R;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.GradeUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.StatusBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * describe：房源详情
 */

public class HouseDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Required. loadData finishes the screen at once when the extra is missing or empty.
     */
    private String houseId;
    /**
     * A string code compared against "-99" and "-666". The one-argument start passes "1". It is
     * null when no extra was put.
     */
    private String houseType;
    /**
     * Built on the first share tap and reused after that, so it keeps the texts taken from the
     * bean at that first tap.
     */
    private DialogShare dialogShare;
    /**
     * Created lazily and shared by the agent button and by the chat button when there is no
     * publisher.
     */
    private DialogAgentList dialogAgentList;
    private HouseDetailsContent fragment;
    /**
     * True once the fragment's scroll value passes 0.5. notifyButtonColor uses it to pick the
     * unfilled collect icon variant.
     */
    private Boolean isWhiteTool = false;

    private ImageView btn_collect;
    private ImageView btn_share;
    private CircleImageView pic_user;
    private ImageView btn_back;
    private View toolBar;
    /**
     * Stays null until the details request succeeds. onClick, performCollectClick and
     * addHouseNoteSucceed do nothing while it is null.
     */
    private HouseDetailsBean bean;
    /**
     * Taken from the "roomieBean" extra. When set and the listing qualifies, the publish button
     * replaces the contact bar, and publishRoomie needs it.
     */
    private RoomieInfoBean roomieBean;

    public static void start(Context context, String houseId) {
        start(context, houseId, "1");
    }

    public static void start(Context context, String houseId, String houseType) {
        start(context, houseId, houseType, null);
    }

    public static void start(Context context, String houseId, String houseType, String houseAddress) {
        start(context, houseId, houseType, houseAddress, null);
    }

    public static void start(Context context, String houseId, String houseType, String houseAddress, RoomieInfoBean bean) {
        start(context, houseId, houseType, houseAddress, bean, null, null);
    }

    /**
     * Precedence: a non-empty houseAddress sends the user to PropertyDetails, and the other
     * arguments are dropped. Empty houseId or houseType values are not put, so loadData reads null
     * for them. images travels as a single JSON string made by the app's Gson, for example
     * ["a.jpg","b.jpg"].
     */
    public static void start(Context context, String houseId, String houseType, String houseAddress, RoomieInfoBean bean, View viewFrom, List<String> images) {
        if (context == null) return;

        if (!TextUtils.isEmpty(houseAddress)) {
            PropertyDetails.start(context, houseAddress, null);
            return;
        }

        Intent intent = new Intent(context, HouseDetails.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        if (!TextUtils.isEmpty(houseType)) {
            intent.putExtra("houseType", houseType);
        }

        if (bean != null) {
            intent.putExtra("roomieBean", bean);
        }

        if (images != null ){
            intent.putExtra("images", BaseApplication.getGson().toJson(images));
        }

        context.startActivity(intent);
        // The two base activity classes are checked separately so the opening animation runs for a
        // caller of either type.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_house_details;
    }

    @Override
    protected void initView() {
        toolBar = findViewById(R.id.houseDetails_layout_tool);
        // The collect, share and back ids come from the uikit R class. The other views come from
        // this module's R.
        btn_collect = findViewById(com.nzme.uikit.R.id.houseDetails_btn_collect);
        btn_share = findViewById(com.nzme.uikit.R.id.houseDetails_btn_share);
        pic_user = findViewById(R.id.houseDetails_pic_user);
        btn_back = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left);
    }

    @Override
    protected void initParams() {
        ((StatusBar) findViewById(R.id.statusBar)).notifyHeight();
        // Every listener is this activity, so all taps go through the switch in onClick.
        pic_user.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_call).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_sms).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_email).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_chat).setOnClickListener(this);
        findViewById(R.id.roomie_publish_btn_next).setOnClickListener(this);
        findViewById(R.id.houseDetails_tv_user).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_agent).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        houseId = getIntent().getStringExtra("houseId");
        houseType = getIntent().getStringExtra("houseType");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // With no id there is nothing to load: a toast is shown, the screen closes with its
        // animation, and no fragment or request is started.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        GradeUtils.show(getContext());

        btn_collect.setFocusable(true);
        btn_collect.setFocusableInTouchMode(true);
        // Collect is hidden for these two types before any data arrives. notifyButtonStatus
        // applies the same rule again after loading.
        if (TextUtils.equals(houseType, "-99")|| TextUtils.equals(houseType, "-666")){
            btn_collect.setVisibility(View.GONE);
        }
        // The id is recorded in history as soon as the screen opens, even if the request later
        // fails.
        HouseHistoryDbUtils.addHouseId(houseId);
        // Posting defers the fragment transaction and the request until queued UI work has run.
        // The check stops both if the activity was closed in the meantime.
        btn_collect.post(() -> {
            if (isFinishing() || isDestroyed()){
                return;
            }
            addFragment(getIntent().getStringExtra("images"));
            getData();
        });
    }


    /**
     * Reuses a fragment already registered under the tag, for example after the activity is
     * recreated, and otherwise makes a new one. The scroll listener is set in both cases.
     */
    private void addFragment(String images) {
        // 添加Fragment
        fragment = (HouseDetailsContent) getSupportFragmentManager().findFragmentByTag("HOUSE_DETAILS_CONTENT");
        if (fragment == null) {
            fragment = HouseDetailsContent.newInstance(houseId, houseType,images);
        }

        // y drives the toolbar alpha directly, and 0.5 is the switch point. Example: y=0.3 gives
        // alpha 0.3, no title, white back and share icons, and isWhiteTool false. y=0.8 gives
        // alpha 0.8, the title, gray icons, and isWhiteTool true.
        fragment.setScrollChangedListener(y -> {
            if (toolBar != null) toolBar.setAlpha(y);
            setToolTitle(y > 0.5F ? BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_title) : null);
            if (btn_back != null)
                btn_back.setImageResource(y > 0.5F ? com.nzme.uikit.R.mipmap.icon_back_gray : com.nzme.uikit.R.mipmap.icon_back_white);
            if (btn_share != null)
                btn_share.setImageResource(y > 0.5F ? com.nzme.uikit.R.mipmap.icon_share_small : com.nzme.uikit.R.mipmap.icon_share_white_small);
            isWhiteTool = y > 0.5F;
            notifyButtonColor();
            changeStatusBarTextColor(y > 0.5F);
        });
        // The 500 ms delay gives the toolbar time to be measured, so the fragment receives its
        // real height as the tab top margin rather than zero.
        toolBar.postDelayed(() -> {
            if (fragment != null) {
                fragment.setTabTopMargin(toolBar.getMeasuredHeight());
            }
        }, 500);
        // commitAllowingStateLoss lets the transaction commit even if the activity state was
        // already saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.houseDetails_fragment_content, fragment, "HOUSE_DETAILS_CONTENT").commitAllowingStateLoss();
    }

    /**
     * 获取详情数据
     */
    private void getData() {
        // Scoped to this activity. The loaded bean is handed back to the view model at the end of
        // loadSucceed through setHouseDetailsBean.
        HouseDetailsViewModel detailsViewModel = new ViewModelProvider(this).get(HouseDetailsViewModel.class);
        detailsViewModel.getHouseDetails(houseId, houseType).observe(this, new AlrolixObserver<HouseDetailsBean>() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void onFail(String msg) {
                // Any load failure closes the screen, because the page has nothing to show without
                // the bean.
                HouseDetails.this.closeActivity();
            }

            @Override
            protected void loadSucceed(String retmsg, HouseDetailsBean bean) {
                HouseDetails.this.bean = bean;
                GoogleAnalyticsUtils.logHouseEvent("view_house", GoogleAnalyticsUtils.getHouseType(bean.getTypeId()), houseId);

                // Three outcomes. Both the publish button and the contact bar are hidden when the
                // status is 2 or 3, the type id is "-99", or the publisher is the logged-in user.
                // Otherwise a roomieBean shows only the publish button. Otherwise
                // notifyButtonStatus fills the contact bar and shows it.
                if (bean.getStatus() == 2
                        || bean.getStatus() == 3
                        || TextUtils.equals(bean.getTypeId(), "-99")
                        || (bean.getPublisher() != null
                        && TextUtils.equals(bean.getPublisher().getId(), BaseApplication.getLoginBean().getUserId()))) {
                    findViewById(R.id.roomie_publish_btn_next).setVisibility(View.GONE);
                    findViewById(R.id.houseDetails_layout_bottom).setVisibility(View.GONE);
                } else if (roomieBean != null) {
                    findViewById(R.id.roomie_publish_btn_next).setVisibility(View.VISIBLE);
                    findViewById(R.id.houseDetails_layout_bottom).setVisibility(View.GONE);
                } else {
                    notifyButtonStatus();
                    findViewById(R.id.roomie_publish_btn_next).setVisibility(View.GONE);
                    findViewById(R.id.houseDetails_layout_bottom).setVisibility(View.VISIBLE);
                }
                // Runs on every branch, so the collect icon reflects is_favourite as soon as data
                // arrives.
                notifyButtonColor();

                detailsViewModel.setHouseDetailsBean(bean);
            }
        });
    }

    /**
     * Silently does nothing unless a publisher with a non-empty Netease id exists and
     * UserConfig.isLogin passes. The local bean is the publisher, and this.bean is the listing
     * passed into the session.
     */
    private void goChat() {
        if (bean == null) return;
        HousePublisherBean bean = this.bean.getPublisher();
        if (bean == null) return;
        if (TextUtils.isEmpty(bean.getNetease_id())) return;
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) return;
        SessionHelper.startP2PSession(getContext(), bean.getNetease_id(), null, null, null, this.bean, null, null);

        // The rent-chat analytics call is made only for type ids "5" and "-1".
        if (TextUtils.equals(this.bean.getType_id(), "5") || TextUtils.equals(this.bean.getType_id(), "-1")) {
            AnalyzeApi.chatFromRent(0, bean.getId(), houseId, null);
        }
    }


    @Override
    public void onClick(View v) {
        // All buttons, including back, are ignored until the details have loaded.
        if (bean == null) return;
        switch (v.getId()) {
            case com.nzme.uikit.R.id.houseDetails_btn_collect:
                if (!UserConfig.isLogin(this, LoginActivity.class)) return;

                Bundle arguments = new Bundle();
                arguments.putString("houseId", houseId);
                arguments.putString("houseType", houseType);
                DialogCollect dialogCollect = DialogCollect.Companion.newInstance(false, arguments);
                // The dialog reports the new state. The favourite flag and the "collectYes" tag
                // are updated together, then the icon is redrawn. Returning null satisfies the
                // listener's return type.
                dialogCollect.setCollectListener(isCollect -> {
                    if (bean != null) {
                        bean.setIs_favourite(isCollect);
                        btn_collect.setTag(isCollect ? "collectYes" : null);
                        notifyButtonColor();
                    }
                    return null;
                });
                dialogCollect.show(getSupportFragmentManager(), "dialog_collect");
                break;
            case com.nzme.uikit.R.id.toolbar_common_btn_left:
                baseFinish();
                playCloseAnimation();
                break;
            case R.id.houseDetails_btn_call:
                // Logged before checking for a number, so a tap is counted even when no call is
                // placed.
                GoogleAnalyticsUtils.logPhone(GoogleAnalyticsUtils.getHouseType(bean.getType_id()), bean.getId());

                // Number priority: the first agent's phone, then the first office's phone, then
                // the publisher's mobile. If none exist, nothing is dialled.
                if (bean.getAgents() != null && !bean.getAgents().isEmpty() && bean.getAgents().get(0) != null) {
                    CallUtils.call(getContext(), bean.getAgents().get(0).getPhone_number());
                } else if (bean.getOffices() != null && !bean.getOffices().isEmpty() && bean.getOffices().get(0) != null) {
                    CallUtils.call(getContext(), bean.getOffices().get(0).getPhone_number());
                } else if (bean.getPublisher() != null) {
                    CallUtils.call(HouseDetails.this, bean.getPublisher().getMobile_number());
                }
                break;
            case R.id.houseDetails_btn_agent:
                if (dialogAgentList == null) {
                    dialogAgentList = new DialogAgentList(getContext(), bean);
                }
                dialogAgentList.show();
                break;
            case R.id.houseDetails_btn_email:
                GoogleAnalyticsUtils.logEmail(GoogleAnalyticsUtils.getHouseType(bean.getType_id()), bean.getId());

                // Email is possible only through the first agent. Without agents the tap only logs
                // the event.
                if (bean.getAgents() != null && !bean.getAgents().isEmpty() && bean.getAgents().get(0) != null) {
                    AgentEmail.start(getContext(), bean.getId(), String.valueOf(bean.getAgents().get(0).getId()), bean.getTypeId(), bean.getCode());
                }
                break;
            case R.id.houseDetails_btn_sms:
                GoogleAnalyticsUtils.logText(GoogleAnalyticsUtils.getHouseType(bean.getType_id()), bean.getId());

                if (bean.getPublisher() != null) {
                    // The message embeds the teaser and the share link through %s. An empty
                    // publisher mobile is passed on unchanged.
                    CallUtils.smsGlobal(this, bean.getPublisher().getMobile_number(), String.format("I am interested in this property, %s, Please send me more info. - %s.", bean.getTeaser(), bean.getShare_link()));
                }
                break;
            case R.id.houseDetails_btn_chat:
                GoogleAnalyticsUtils.logChat(GoogleAnalyticsUtils.getHouseType(bean.getType_id()), bean.getId());

                if (!UserConfig.isLogin(this, LoginActivity.class)) return;
                // A publisher means direct chat. Without one, the agent list dialog is shown
                // instead.
                if (bean.getPublisher() != null) {
                    goChat();
                } else {
                    if (dialogAgentList == null)
                        dialogAgentList = new DialogAgentList(getContext(), this.bean);
                    dialogAgentList.show();
                }
                break;
            case com.nzme.uikit.R.id.houseDetails_btn_share:
                if (bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_shareUtils_Load);
                    break;
                }
                GoogleAnalyticsUtils.logShare(GoogleAnalyticsUtils.getHouseType(bean.getType_id()), bean.getId());

                if (dialogShare == null) {
                    String shareTitle = bean.getTeaser();
                    String shareContent = bean.getTeaser() + "的户型，历史成交记录，学校，校网，政府数据和周边配套等信息，并提供最新的周边成交记录。安居网 新西兰最专业的中文房地产网站，新西兰房地产买卖/出租/商业地产平台, 安居网, 让新西兰找房变得如此简单";
                    String shareUrl = bean.getShare_link();
                    // The first listing image is used, or the fixed logo URL when the image list
                    // is null or empty.
                    String shareImage = bean.getImages() != null && !bean.getImages().isEmpty() ? bean.getImages().get(0) : "https://cdn.homesite.example/assets/logo-large.png?w=100";
                    FeedContentBean feedShareBean;
                    feedShareBean = new FeedContentBean();
                    String url;
                    // The type id picks the in-app path and the feed type. For example, houseId
                    // "123" with type "5" gives "/pages/rental/detail/main?id=123" and type
                    // "house". Type "-99" gives the transaction path and type "sold".
                    String id = String.valueOf(bean.getType().getId());
                    if (TextUtils.equals("-99", id)) {
                        url = String.format("/pages/house/transaction?id=%s", houseId);
                        feedShareBean.setType("sold");
                    } else if (TextUtils.equals("5", id) || TextUtils.equals("-1", id)) {
                        url = String.format("/pages/rental/detail/main?id=%s", houseId);
                        feedShareBean.setType("house");
                    } else {
                        url = String.format("/pages/house/detail/main?id=%s", houseId);
                        feedShareBean.setType("house");
                    }
                    feedShareBean.setId(houseId);

                    FeedHouseBean feedHouseBean = new FeedHouseBean();
                    feedHouseBean.setAddress(bean.getStreet());
                    feedHouseBean.setImages(bean.getImages());
                    feedHouseBean.setPrice_label(bean.getPrice_bold());
                    feedHouseBean.setTeaser(bean.getTeaser());
                    feedShareBean.setHouse(feedHouseBean);
                    dialogShare = new DialogShare(HouseDetails.this
                            , shareTitle
                            , shareContent
                            , shareImage
                            , shareUrl
                            , feedShareBean
                            , url);
                    // Logs only when the user actually sends a share from the dialog, separately
                    // from the logShare call on opening it.
                    dialogShare.setClickShareListener(shareType -> GoogleAnalyticsUtils.logShareSent(GoogleAnalyticsUtils.getHouseType(bean.getType_id()), bean.getId()));
                }
                dialogShare.show();
                break;
            case R.id.roomie_publish_btn_next:
                publishRoomie();
                break;
            // Avatar and name share one action: open the publisher's profile by user id, or else
            // the first agent's profile by agent id.
            case R.id.houseDetails_pic_user:
            case R.id.houseDetails_tv_user:
                if (bean.getPublisher() != null && !TextUtils.isEmpty(bean.getPublisher().getId())) {
                    FeedUserDetails.start(this, bean.getPublisher().getId());
                } else if (bean.getAgents() != null && !bean.getAgents().isEmpty()) {
                    FeedUserDetails.start(this, null, String.valueOf(bean.getAgents().get(0).getId()));
                }
                break;
        }
    }

    @Override
    protected void baseFinish() {
        // Finishes after any shared-element return transition instead of closing immediately.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_white;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorTransparent;
        config.isChangeStatusBarTextColor = false;
        config.isOpenBack = false;
        config.isHiddenStatusBar = true;
        return config;
    }

    /**
     * 通知收藏按钮
     */
    private void notifyButtonColor() {
        // A favourite always shows the filled icon. Otherwise the unfilled icon matches the
        // toolbar: the plain variant on the white toolbar and the white variant over the image.
        if (btn_collect != null && bean != null) {
            if (bean.is_favourite()) {
                btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_house_details_collect_yes);
            } else {
                btn_collect.setImageResource(isWhiteTool ? com.nzme.uikit.R.mipmap.icon_house_details_collect_no : com.nzme.uikit.R.mipmap.icon_house_details_collect_no_white);
            }
        }
    }

    /**
     * 通知按钮状态
     */
    private void notifyButtonStatus() {

        if (bean == null) return;

        // Uses the houseType from the Intent, while loadSucceed checks bean.getTypeId(). Status 2
        // or 3 hides both collect and share.
        if (bean.getStatus() == 2 || bean.getStatus() == 3 || TextUtils.equals(houseType, "-99")) {
            btn_collect.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
        } else {
            btn_share.setVisibility(View.VISIBLE);

            if (TextUtils.equals(houseType, "-666")) {
                btn_collect.setVisibility(View.GONE);
            } else {
                btn_collect.setVisibility(View.VISIBLE);
            }
        }

        // The tag mirrors is_favourite. The collect dialog listener writes the same values.
        if (bean.is_favourite()) {
            btn_collect.setTag("collectYes");
        } else {
            btn_collect.setTag(null);
        }

        // Publisher branch: chat is visible only with a Netease id, and the avatar and nickname
        // only with an avatar. SMS and call are shown, and email is hidden.
        if (bean.getPublisher() != null) {
            if (TextUtils.isEmpty(bean.getPublisher().getNetease_id())) {
                findViewById(R.id.houseDetails_btn_chat).setVisibility(View.GONE);
            } else {
                findViewById(R.id.houseDetails_btn_chat).setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(bean.getPublisher().getAvatar())) {
                pic_user.setVisibility(View.GONE);
            } else {
                pic_user.setVisibility(View.VISIBLE);
                findViewById(R.id.houseDetails_tv_user).setVisibility(View.VISIBLE);
                setText(R.id.houseDetails_tv_user, bean.getPublisher().getNickname());
                GlideLoadUtils.getInstance()
                        .load(this
                                , ImageUrlUtils.ImageUrlFormat(bean.getPublisher().getAvatar(), 320)
                                , pic_user);
            }

            findViewById(R.id.houseDetails_btn_sms).setVisibility(View.VISIBLE);
            findViewById(R.id.houseDetails_btn_call).setVisibility(View.VISIBLE);
            findViewById(R.id.houseDetails_btn_email).setVisibility(View.GONE);
        } else if (bean.getAgents() != null && !bean.getAgents().isEmpty()) {
            pic_user.setVisibility(View.VISIBLE);
            findViewById(R.id.houseDetails_tv_user).setVisibility(View.VISIBLE);
            setText(R.id.houseDetails_tv_user, bean.getAgents().get(0).getName());
            GlideLoadUtils.getInstance()
                    .load(this
                            , ImageUrlUtils.ImageUrlFormat(bean.getAgents().get(0).getOss_avatar(), 320)
                            , pic_user);
            findViewById(R.id.houseDetails_btn_agent).setVisibility(View.VISIBLE);
        } else {
            pic_user.setVisibility(View.GONE);
            findViewById(R.id.houseDetails_btn_call).setVisibility(View.VISIBLE);
            findViewById(R.id.houseDetails_btn_email).setVisibility(View.VISIBLE);
        }
    }


    public void isShowBottomLayout(int show) {
        // show goes unchanged to the base setVisibility helper for the bottom bar.
        setVisibility(R.id.houseDetails_layout_bottom, show);
    }

    /**
     * Fires only when the data has loaded and the collect button is visible. It goes through
     * onClick, so the same login check and dialog apply.
     */
    public void performCollectClick() {
        if (bean == null) return;
        if (btn_collect != null && btn_collect.getVisibility() == View.VISIBLE) {
            btn_collect.performClick();
        }
    }

    /**
     * Updates only the local favourite flag and redraws the icon. No request is made here.
     */
    public void addHouseNoteSucceed() {
        if (bean == null) return;
        bean.setIs_favourite(true);
        notifyButtonColor();
    }


    /**
     * Makes two requests. changeRentStatus sends "1" with no listener, so its result is ignored.
     * setInfo then sends allowShow "1", the houseId if present, and the roomie's flatmates id.
     */
    private void publishRoomie() {
        if (roomieBean == null) return;
        if (!TextUtils.isEmpty(houseId)) {
            HouseApi.getInstance().changeRentStatus(0, houseId, "1", null);
        }
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("allowShow", "1");
        if (!TextUtils.isEmpty(houseId)) {
            params.put("houseId", houseId);
        }
        params.put("flatmatesId", roomieBean.getFlatmates_id());

        RoomieApi.setInfo(0, params, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCode, String retMsg, Headers headers, T bean) {
                dismissLoading();
                // HouseDetails.this.bean is the listing. The callback's own bean parameter shadows
                // the field name. A missing listing shows an error and keeps the screen open.
                if (HouseDetails.this.bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                // On success the user is sent to the publish-success screen and this screen
                // finishes.
                RoomiePublishSucceed.start(getContext());
                baseFinish();
            }

            @Override
            public void HttpFail(int requestCode) {
                // On failure the loading indicator is removed, with no message, and the user can
                // retry.
                dismissLoading();
            }
        });
    }
}
