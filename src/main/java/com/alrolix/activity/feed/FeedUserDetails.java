/*
 * Shows a profile screen for a feed user, found by user id, or for an agent whose details are
 * mapped into the same user bean. Either load path ends in setUserData. That method stores the
 * bean, swaps in one of three header fragments, rebuilds the tab pages and shows or hides the
 * bottom action menu. The app bar's scroll offset drives notifyToolBarBg, which fades the toolbar
 * and status-bar strip from transparent to white and swaps the icons to gray. Clicks read the
 * stored bean and are ignored until a load has succeeded; link and unlink update the local
 * relation and then reload the profile.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.appbar.AppBarLayout;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentChat;
import com.alrolix.activity.agent.AgentDetails;
import com.alrolix.activity.agent.AgentEmail;
import com.alrolix.activity.chat.ChatDetails;
import com.alrolix.adapter.FiltersViewPagerAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.AgentDetailsBean;
import com.alrolix.baseutils.bean.ChatAgentBean;
import com.alrolix.baseutils.bean.FeedAgentBean;
import com.alrolix.baseutils.bean.FeedOfficeBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;
import com.alrolix.dialog.DialogShare;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.FeedUserHeader;
import com.alrolix.fragment.FeedUserHeaderAgent;
import com.alrolix.fragment.FeedUserHeaderAuthor;
import com.alrolix.fragment.FeedUserMain;
import com.alrolix.fragment.FeedUserNews;
import com.alrolix.house.R;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.SystemBarTintManager;
import com.alrolix.viewpager.BaseViewPager;
import com.alrolix.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class FeedUserDetails extends BaseActivity
        implements View.OnClickListener{

    /**
     * Tab pages handed to the pager adapter; setUserData clears and refills this same list on
     * every load, so the adapter always sees the latest set.
     */
    private List<BaseFragment> list_fragment = new ArrayList<>();
    /**
     * Scroll distance in pixels over which the toolbar fades in. notifyToolBarBg receives the
     * scroll offset divided by this value, so 0 means fully expanded and 1 or more means at least
     * 250dp scrolled.
     */
    private int height_header = ScreenUtil.getPxByDp(250);
    /**
     * Reused by getColor on each scroll event, which resets its length before building a new color
     * string.
     */
    private StringBuilder colorBuilder = new StringBuilder();

    private ImageView img_statusBar;
    private View layout_toolBar;
    private ImageView btn_close, btn_share, btn_report;
    private PagerSlidingTabStrip tabLayout;
    private BaseViewPager viewPager;
    private AppBarLayout appBarLayout;

    private DialogShare dialogShare;

    private String userId;
    private String agentId;
    /**
     * Last loaded profile, or null until a load succeeds; click handling, the menu and the toolbar
     * title all read it.
     */
    private FeedUserBean bean;
    private FeedUserDetailsModel viewModel;

    /**
     * Convenience overload that opens the user profile path with no agent id.
     */
    public static void start(Context context, String userId){
        start(context, userId, null);
    }

    public static void start(Context context, String userId, String agentId){
        if(context == null){
            return;
        }

        // A non-empty agent id opens the agent details screen instead and stops here, so this
        // activity is started only for the user path.
        if(!TextUtils.isEmpty(agentId)){
            AgentDetails.Companion.start(context, agentId);
            return;
        }

        Intent intent = new Intent(context, FeedUserDetails.class);
        if(!TextUtils.isEmpty(userId)){
            intent.putExtra("userId", userId);
        }
        if(!TextUtils.isEmpty(agentId)){
            intent.putExtra("agentId", agentId);
        }
        context.startActivity(intent);
        // Plays the opening transition on the caller when it is one of the two base activity
        // types; other contexts get no animation call.
        if(context instanceof BaseActivity){
            ((BaseActivity) context).openActivityAnim();
        }
        if(context instanceof BaseAactivity){
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // The status bar is hidden and the toolbar made transparent so the header can draw
        // underneath them; notifyToolBarBg later paints both white as the page scrolls.
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.isChangeStatusBarTextColor = true;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feed_user_details;
    }

    @Override
    protected void initParams() {
        // Uses the views that initView looks up, so it relies on initView having run first.
        btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share);
        btn_report.setImageResource(com.nzme.uikit.R.mipmap.icon_report);
        // INVISIBLE rather than GONE keeps the share button's space, so the report button does not
        // shift position.
        btn_share.setVisibility(View.INVISIBLE);
        // verticalOffset is zero or negative as the bar collapses; its absolute value over
        // height_header gives the fade fraction, for example 125dp scrolled gives 0.5.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            notifyToolBarBg((float) Math.abs(verticalOffset) / (float) height_header);
        });
        initStatusBar();

        btn_report.setOnClickListener(this);
        findViewById(R.id.feed_user_btn_link).setOnClickListener(this);
        findViewById(R.id.feed_user_btn_email).setOnClickListener(this);
        findViewById(R.id.feed_user_btn_phone).setOnClickListener(this);
        findViewById(R.id.feed_user_btn_chat).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_close = (ImageView) findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left);
        btn_share = (ImageView) findViewById(com.nzme.uikit.R.id.toolbar_common_img_right_two);
        btn_report = (ImageView) findViewById(com.nzme.uikit.R.id.toolbar_common_img_right);

        img_statusBar = (ImageView) findViewById(R.id.feed_user_details_statusBar);
        layout_toolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout);

        tabLayout = (PagerSlidingTabStrip) findViewById(R.id.feed_user_details_tabLayout);
        viewPager = (BaseViewPager) findViewById(R.id.feed_user_details_viewPager);
        appBarLayout = (AppBarLayout) findViewById(R.id.feed_user_details_appBarLayout);
    }

    @Override
    protected void loadData() {
        userId = getIntent().getStringExtra("userId");
        agentId = getIntent().getStringExtra("agentId");

        // With neither id there is nothing to load, so the screen shows an error toast and closes
        // at once.
        if(TextUtils.isEmpty(userId)
                && TextUtils.isEmpty(agentId)){
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // A user id takes precedence; agent data is loaded only when the user id is empty.
        if(!TextUtils.isEmpty(userId)){
            loadUserData();
        }else if(!TextUtils.isEmpty(agentId)){
            loadAgentData();
        }
    }

    private void initShare(){
    }

    // Sizes the placeholder view under the status bar to the status bar height
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            img_statusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_statusBar.getLayoutParams();
            // Sets the placeholder height to the measured status bar height, so content under the
            // hidden status bar starts below it.
            layoutParams.height = new SystemBarTintManager(this).getConfig().getStatusBarHeight();
            img_statusBar.setLayoutParams(layoutParams);
        }else{
            img_statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an ARGB string of white at the given opacity for Color.parseColor. For alpha 0.4: 0.4
     * × 255 = 102, hex "66", giving "#66FFFFFF". For alpha 0.04: 10.2 truncates to 10, hex "a",
     * which is padded to "0a" to give "#0aFFFFFF". Without the padding the string would have seven
     * digits, which parseColor rejects.
     */
    private String getColor(float alpha){
        colorBuilder.setLength(0);
        colorBuilder.append("#");
        alpha = alpha * 255;
        // Values below 16 produce a single hex digit, so a leading zero keeps the alpha at two
        // digits.
        if(alpha<16){
            colorBuilder.append("0").append(Integer.toHexString((int) alpha));
        }else{
            colorBuilder.append(Integer.toHexString((int) alpha));
        }
        colorBuilder.append("FFFFFF");
        return colorBuilder.toString();
    }

    /**
     * Kept as a field so every loadUserData call, including the reloads after link and unlink,
     * attaches the same observer.
     */
    private AlrolixObserver<FeedUserBean> userObserver = new AlrolixObserver<FeedUserBean>() {
        @Override
        protected void onFail(String message) {
            // A failed user load closes the screen. The agent path only hides the loading
            // indicator.
            dismissLoading();
            baseFinish();
            playCloseAnimation();
        }

        @Override
        protected void onStart() {
            showLoading();
        }

        @Override
        protected void loadSucceed(String message, FeedUserBean bean) {
            dismissLoading();
            setUserData(bean);
        }
    };

    private void loadUserData(){
        // Creates the view model lazily, so the user and agent paths and later reloads share one
        // instance.
        if(viewModel == null){
            viewModel = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        }
        viewModel.getUserDetails(userId).observe(this, userObserver);
    }

    private void loadAgentData(){
        if(viewModel == null){
            viewModel = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        }
        // Agent details are converted into the FeedUserBean shape so that setUserData, the headers
        // and the menu handle agents and users the same way.
        viewModel.getAgentDetails(agentId).observe(this, new AlrolixObserver<AgentDetailsBean>() {
            @Override
            protected void onFail(String message) {
                dismissLoading();
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void loadSucceed(String message, AgentDetailsBean agent) {
                dismissLoading();
                FeedUserBean userBean = new FeedUserBean();
                FeedAgentBean bean = new FeedAgentBean();
                userBean.setAgent(bean);
                bean.setFirst_name(agent.getName());
                bean.setIcon(agent.getIcon());
                bean.setId(agentId);
                bean.setJob_title(agent.getJob_title());
                // An absent numbers object becomes an empty mobile, which leaves the phone button
                // hidden in notifyMenu.
                bean.setMobile(agent.getAgent_numbers() == null ? "" : agent.getAgent_numbers().getMobile());
                FeedOfficeBean office = new FeedOfficeBean();
                office.setBg_color(agent.getBg_color());
                office.setIcon(agent.getOffice_icon());
                office.setName(agent.getOffice_name());
                bean.setOffice(office);

                // Marking the bean as an agent selects the agent header and adds the house tab. No
                // chat id or relation is set here, so the chat button is hidden and the link
                // button shows its unlinked label.
                userBean.setIs_agent(true);
                userBean.setAvatar(agent.getIcon());
                userBean.setNickname(agent.getName());
                // The bio is passed through filterHtml before it is stored as the brief.
                userBean.setBrief(HtmlRegexpUtil.filterHtml(agent.getBio()));
                setUserData(userBean);
            }
        });
    }

    private void setUserData(FeedUserBean bean){
        if(bean == null){
            return;
        }
        this.bean = bean;

        // Must come after the bean field is assigned, because addHeader reads the field and
        // returns early when it is null.
        addHeader();

        list_fragment.clear();
        // Tab order: the main page always comes first; the video page needs a user id; the news
        // page is added for news authors or news platform users; the house page is added for
        // agents.
        list_fragment.add(FeedUserMain.newInstance(userId, bean));
        if(!TextUtils.isEmpty(userId)) {
            list_fragment.add(FeedUserVideoShare.Companion.newInstance(userId));
        }
        if(bean.isIs_news_platform_user() || bean.isIs_news_author()){
            list_fragment.add(FeedUserNews.newInstance(userId));
        }
        if(bean.isIs_agent()){
            list_fragment.add(com.alrolix.fragment.FeedUserHouse.newInstance(bean));
        }
        viewPager.setAdapter(new FiltersViewPagerAdapter(getSupportFragmentManager(), list_fragment));
        // The limit equals the page count, so every tab page is kept alive while swiping.
        viewPager.setOffscreenPageLimit(list_fragment.size());
        tabLayout.setViewPager(viewPager);

        // The action menu is hidden for your own profile, detected either by a "self" relation or
        // by the shown user id matching the logged-in user's id.
        if(!TextUtils.equals(bean.getRelation(), "self")
                && !TextUtils.equals(userId, BaseApplication.getLoginBean().getUserId())){
            notifyMenu();
            findViewById(R.id.feed_user_layout_menu).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.feed_user_layout_menu).setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one header fragment. The agent flag wins over the news flags, and anything else gets
     * the plain user header. An existing fragment found by its tag is refreshed with the new bean
     * rather than recreated. Each choice replaces the same container, so only one header is ever
     * shown.
     */
    private void addHeader(){
        if(bean == null){
            return;
        }

        FeedUserHeader header = (FeedUserHeader) getSupportFragmentManager().findFragmentByTag("header_user");
        FeedUserHeaderAgent headerAgent = (FeedUserHeaderAgent) getSupportFragmentManager().findFragmentByTag("header_agent");
        FeedUserHeaderAuthor headerAuthor = (FeedUserHeaderAuthor) getSupportFragmentManager().findFragmentByTag("header_author");

        if(bean.isIs_agent()){
            if(headerAgent == null){
                headerAgent = (FeedUserHeaderAgent) FeedUserHeaderAgent.newInstance(userId, bean);
            }else{
                headerAgent.refreshData(bean);
            }
            // Commits allowing state loss because this runs from async load callbacks that may
            // arrive after the activity has saved its state, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.feed_user_details_header, headerAgent, "header_agent")
                    .commitAllowingStateLoss();
        }else if(bean.isIs_news_author() || bean.isIs_news_platform_user()){
            if(headerAuthor == null){
                headerAuthor = (FeedUserHeaderAuthor) FeedUserHeaderAuthor.newInstance(userId, bean);
            }else{
                headerAuthor.refreshData(bean);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.feed_user_details_header, headerAuthor, "header_author")
                    .commitAllowingStateLoss();
        }else{
            if(header == null){
                header = (FeedUserHeader) FeedUserHeader.newInstance(userId, bean);
            }else{
                header.refreshData(bean);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.feed_user_details_header, header, "header_user")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Requires a non-null bean. Each button's visibility follows from the data: email needs an
     * agent object, phone needs an agent with a non-empty mobile, chat needs a chat id, and link
     * needs a user id.
     */
    private void notifyMenu(){
        // A relation of "both" or "f" counts as already linked and shows the gray linked label;
        // any other value, null included, shows the blue link label.
        if(TextUtils.equals(bean.getRelation(), "both")
                || TextUtils.equals(bean.getRelation(), "f")){
            setText(R.id.feed_user_tv_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link_yes));
            setTextDrawableLeft(R.id.feed_user_tv_link, com.nzme.uikit.R.mipmap.icon_feed_user_link_yes);
            setTextColorRes(R.id.feed_user_tv_link, com.nzme.uikit.R.color.colorGraySuitable);
        }else {
            setText(R.id.feed_user_tv_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_user_details_link));
            setTextDrawableLeft(R.id.feed_user_tv_link, com.nzme.uikit.R.mipmap.icon_feed_user_link_no);
            setTextColorRes(R.id.feed_user_tv_link, com.nzme.uikit.R.color.colorBlue);
        }

        if(bean.getAgent() == null){
            findViewById(R.id.feed_user_btn_email).setVisibility(View.GONE);
        }else{
            findViewById(R.id.feed_user_btn_email).setVisibility(View.VISIBLE);
        }
        if(bean.getAgent() == null
                || TextUtils.isEmpty(bean.getAgent().getMobile())){
            findViewById(R.id.feed_user_btn_phone).setVisibility(View.GONE);
        }else{
            findViewById(R.id.feed_user_btn_phone).setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(bean.getNetease_id())){
            findViewById(R.id.feed_user_btn_chat).setVisibility(View.GONE);
        }else{
            findViewById(R.id.feed_user_btn_chat).setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(userId)){
            findViewById(R.id.feed_user_btn_link).setVisibility(View.GONE);
        }else{
            findViewById(R.id.feed_user_btn_link).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Below 0 the bars are fully transparent. Up to 0.2 the icons are white with no title. Above
     * 0.2 the icons turn gray and the nickname shows. At 1 or more the bars are solid white.
     * Between 0 and 1 the white is partly transparent; for example 0.5 gives "#7fFFFFFF".
     */
    private void notifyToolBarBg(float alpha){
        if(img_statusBar == null
                || layout_toolBar == null){
            return;
        }

        if(alpha <= 0){
            setToolTitle("");
            img_statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent));
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent));
            return;
        }

        if(alpha <= 0.2f){
            setToolTitle("");
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white);
            btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share);
            btn_report.setImageResource(com.nzme.uikit.R.mipmap.icon_report);
        }else{
            if(bean == null){
                setToolTitle("");
            }else {
                setToolTitle(bean.getNickname());
            }
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray);
            btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share_gray);
            btn_report.setImageResource(com.nzme.uikit.R.mipmap.icon_report_gray);
        }

        // Values of 1 or more are clamped to plain white, because getColor would otherwise produce
        // an alpha above 255, which takes three hex digits.
        if(alpha >= 1){
            img_statusBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
        }else {
            int color = Color.parseColor(getColor(alpha));
            img_statusBar.setBackgroundColor(color);
            layout_toolBar.setBackgroundColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click is ignored until profile data has loaded, because every branch below reads the
        // bean.
        if(bean == null){
            return;
        }

        switch (v.getId()){
            case com.nzme.uikit.R.id.toolbar_common_img_right:
                // 举报
                View viewReport = LayoutInflater.from(getContext()).inflate(R.layout.view_user_report_error, null, false);
                EditText et_title = (EditText) viewReport.findViewById(R.id.user_report_error_et_title);
                EditText et_content = (EditText) viewReport.findViewById(R.id.user_report_error_et_content);
                new AlertDialog.Builder(getContext())
                        .setTitle("举报")
                        .setView(viewReport)
                        .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm), (dialogInterface, i) -> {
                            // An empty title or description sends nothing; the dialog still
                            // closes, because the positive button dismisses it.
                            if(et_title.getText().length() == 0 || et_content.getText().length() == 0){
                                return;
                            }

                            showLoading();
                            // Sends the report against this user id; the response only clears the
                            // loading indicator, and nothing is shown to the user.
                            HouseApi.getInstance().houseReportError(7,
                                    "user",
                                    et_title.getText().toString(),
                                    et_content.getText().toString(),
                                    userId,
                                    new HttpListener() {
                                        @Override
                                        public void HttpFail(int statusCode) {
                                            dismissLoading();
                                        }

                                        @Override
                                        public <T> void HttpSucceed(int backType, String message, Headers headers, T bean) {
                                            dismissLoading();
                                        }
                                    });
                        })
                        .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null).show();

                break;
            case R.id.feed_user_btn_phone:
                // Only reachable when notifyMenu made the phone button visible, which requires an
                // agent with a mobile.
                CallUtils.call(getContext(), bean.getAgent().getMobile());
                break;
            case R.id.feed_user_btn_email:
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    return;
                }
                // The agent's type id is used when present, otherwise "5" is sent. The agent id
                // fills both id parameters.
                if (bean.getAgent() != null && !TextUtils.isEmpty(bean.getAgent().getType_id())) {
                    AgentEmail.start(getContext(), bean.getAgent().getId()
                            , bean.getAgent().getId()
                            , bean.getAgent().getType_id()
                            , null);
                } else {
                    AgentEmail.start(getContext(), bean.getAgent().getId()
                            , bean.getAgent().getId()
                            , "5"
                            , null);
                }
                break;
            case R.id.feed_user_btn_chat:
                // Logged before the login check, so a chat tap is recorded even when it only leads
                // to the login screen.
                GoogleAnalyticsUtils.logChat("userinfo", bean.getId());
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    return;
                }
                // Stops the logged-in user from opening a chat with their own chat id.
                if(TextUtils.equals(BaseApplication.getLoginBean().getNetease_id(), bean.getNetease_id())){
                    return;
                }
                if(bean.isIs_agent()){
                    ChatAgentBean agentBean = new ChatAgentBean(bean.getNickname(),
                            bean.getAvatar(),
                            bean.getNetease_id());
                    // An agent of type "5" opens the chat as "rental_agent"; every other agent
                    // opens it as "agent".
                    if(bean.getAgent() != null && TextUtils.equals(bean.getAgent().getType_id(), "5")){
                        AgentChat.start(getContext(), "rental_agent", null, agentBean);
                    }else{
                        AgentChat.start(getContext(), "agent", null, agentBean);
                    }
                    return;
                }else{
                    ChatDetails.Companion.start(getContext(), bean.getUser_id(), bean.getNickname()
                            , null, null, null, null
                            , null, null, null);
                }
                break;
            case R.id.feed_user_btn_link:
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    return;
                }
                showLoading();
                // Link and unlink toggle on the current relation. After success the local relation
                // is set to "f" or null, the menu is redrawn, and the profile is read again for its
                // fan count, which the server changed.
                if(TextUtils.equals(bean.getRelation(), "both")
                        || TextUtils.equals(bean.getRelation(), "f")){
                    FeedApi.userLinkCancel(0, bean.getId(), new HttpListener() {
                        @Override
                        public void HttpFail(int statusCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int backType, String message, Headers headers, T bean) {
                            dismissLoading();
                            // The callback's own parameter named bean hides the field, so the
                            // activity's bean is reached through FeedUserDetails.this. If it is
                            // null nothing is updated.
                            if(FeedUserDetails.this.bean == null){
                                return;
                            }
                            FeedUserDetails.this.bean.setRelation(null);
                            notifyMenu();
                            loadUserData();
                        }
                    });
                }else{
                    FeedApi.userLink(0, bean.getId(), new HttpListener() {
                        @Override
                        public void HttpFail(int statusCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int backType, String message, Headers headers, T bean) {
                            dismissLoading();
                            if(FeedUserDetails.this.bean == null){
                                return;
                            }
                            FeedUserDetails.this.bean.setRelation("f");
                            notifyMenu();
                            loadUserData();
                        }
                    });
                }
                break;
            case com.nzme.uikit.R.id.toolbar_common_img_right_two:
                // Shows a loading toast when no profile is loaded; otherwise this case does
                // nothing.
                if(bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_shareUtils_Load);
                    return;
                }
                break;
        }
    }

}
