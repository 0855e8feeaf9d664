/*
 * Shows one property listing in a scrolling fragment and handles the actions a user can take on
 * it. Listing data comes from the activity-scoped HouseDetailsViewModel and each emission is
 * stored in bean. setData then paints the views, and initHouse adds more for listings whose status
 * is neither 2 nor 3. After that, network requests for live events, a suburb report,
 * recommendations and map extras run, and their callbacks reveal more sections. addTabs rebuilds
 * the section tab bar from whichever sections are currently visible, so it runs after setData and
 * again whenever an asynchronous section appears. Scrolling fades the tab bar in, logs one-time
 * analytics per section, toggles the host activity's bottom bar and highlights a tab, while
 * EventBus messages update live sign-ups and user notes.
 */
package com.alrolix.activity.house;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.alrolix.MyApplication;
import com.alrolix.activity.PromotionView;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentChat;
import com.alrolix.activity.agent.AgentEmail;
import com.alrolix.activity.event.EventSignUp;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.adapter.HouseLiveAdapter;
import com.alrolix.activity.media.LiveDetails;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.adapter.AchilandReportAdapter;
import com.alrolix.adapter.AuctionAdapter;
import com.alrolix.adapter.FurnitureListAdapter;
import com.alrolix.adapter.HouseDetailsAgentAdapter;
import com.alrolix.adapter.HouseDetailsLinkPeopleAdapter;
import com.alrolix.adapter.HouseInfoDetailsSchoolAdapter;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.adapter.HouseLocationTopAdapter;
import com.alrolix.adapter.HouseTagAdapter;
import com.alrolix.adapter.OpenHomeAdapter;
import com.alrolix.adapter.ProjectChildAdapter;
import com.alrolix.adapter.ProjectHouseAdapter;
import com.alrolix.adapter.RentHouseTagAdapter;
import com.alrolix.adapter.RoomieTagAdapter;
import com.alrolix.adapter.TradingRecordAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.analyze.AnalyticsUtils;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.PropertyApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.AboutAreaExtra;
import com.alrolix.baseutils.bean.AchilandReportBean;
import com.alrolix.baseutils.bean.AgentsBean;
import com.alrolix.baseutils.bean.AuctionTimeBean;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.bean.BusInfoBean;
import com.alrolix.baseutils.bean.ChatAgentBean;
import com.alrolix.baseutils.bean.ChatHouseBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.HouseLiveBean;
import com.alrolix.baseutils.bean.HouseNoteBean;
import com.alrolix.baseutils.bean.Md5BoundaryBean;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.bean.OpenHomesBean;
import com.alrolix.baseutils.bean.ProjectHouseChildBean;
import com.alrolix.baseutils.bean.PropertyDetailsSchoolBean;
import com.alrolix.baseutils.bean.RentTagBean;
import com.alrolix.baseutils.bean.RentTagsBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.SuburbReportBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.listener.ScrollChangedListener;
import com.alrolix.baseutils.listener.ScrollViewListener;
import com.alrolix.baseutils.model.HouseTabs;
import com.alrolix.baseutils.model.MapFunctionAlias;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ObservableScrollView;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.baseutils.viewmodel.HouseLinkUserListViewModel;
import com.alrolix.dialog.DialogLyfTips;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.HorizontalDecoration;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ExpandableWebView;
import com.alrolix.utils.HelpTipsUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.ADTopView;
import com.alrolix.view.CycleImageRecyclerPager;
import com.alrolix.view.HouseCapitalView;
import com.alrolix.view.HouseDevelopmentView;
import com.alrolix.view.HouseEstimateView;
import com.alrolix.view.HouseMapEntrance;
import com.alrolix.view.HouseNoteView;
import com.alrolix.view.HouseTabBean;
import com.alrolix.view.HouseTabView;
import com.alrolix.view.PropertyHistory;
import com.alrolix.view.SuburbReportView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Receives scroll callbacks from the ObservableScrollView registered in setListeners, and acts as
 * the shared click handler for every button wired by id through setOnClickListener, plus the
 * Achiland report views bound in achilandReport.
 */
public class HouseDetailsContent extends BaseFragment implements ScrollViewListener, View.OnClickListener {
    /**
     * Scratch buffer shared by setData, initHouse, setRoomieData and the image counter listener.
     * Every user calls setLength(0) before appending, so leftover text from an earlier use never
     * leaks into the next label.
     */
    private StringBuilder textBuilder = new StringBuilder();
    private ADTopView adTopView;
    private CycleImageRecyclerPager cycleImagePager;
    private ObservableScrollView scrollView;
    /**
     * Scroll distance in pixels over which the tab bar fades from transparent to opaque in
     * onScrollChanged. For example, 150 dp at a density of 3 gives 450 px.
     */
    private int scrollHeight = ScreenUtil.getPxByDp(150);
    private TextView tv_cycleImageNum, btn_houseDetails;
    private MyRecyclerView recyclerView_auction, recyclerView_openHome, recyclerView_projectChild,
            recyclerView_projectHouse, recyclerView_agent, recyclerView_bargain, recyclerView_furniture,
            recyclerView_linkPeople, recyclerView_live;
    private ExpandableWebView webView_houseDetails;
    private SuburbReportView suburbReportView;
    private MyRecyclerView recyclerView_location_top;
    private MyRecyclerView recyclerView_recommend, recyclerView_school;
    private HouseTabView tabLayout;
    private PropertyHistory propertyHistory;
    private HouseCapitalView houseCapitalView;
    /**
     * The listing currently on screen. It stays null until the first ViewModel emission, which is
     * why click handlers, touch listeners and event handlers all return early while it is null.
     */
    private HouseDetailsBean bean;
    private HouseMapEntrance mapEntrance;
    private HouseEstimateView houseEstimateView;
    private HouseDevelopmentView developmentView;
    private HouseNoteView houseNote;
    /**
     * Index of the tab last highlighted by onScrollChanged. It is kept so that setSelectTab is
     * only called when the computed index actually changes.
     */
    private int lastSelectItem = 0;
    private ScrollChangedListener onScrollChangedListener;
    /**
     * Visible sections in display order, rebuilt by addTabs. A position in this list is the same
     * position in tabLayout, which both the tab click handler and the scroll tracking rely on.
     */
    private List<HouseTabBean> tabs = new ArrayList<>();
    /**
     * Added to the scroll position before the analytics checks, so a section counts as viewed once
     * its top enters the upper two thirds of the screen. For example, on a 2400 px screen the
     * offset is 1600, and scrolling to 500 compares 2100 against each section's top.
     */
    private int offset_y = ScreenUtil.getScreenHeight() * 2 / 3;
    /**
     * Recomputed on every scroll event and pushed to the host HouseDetails activity. It is false
     * once the agents section has scrolled into the offset viewport.
     */
    public boolean isShowBottomLayout = true;
    private PromotionView promotionView, promotionView1002;
    /**
     * One-shot flags for the scroll analytics events. Each is cleared the first time its section
     * is reached and never set back to true, so each event is logged at most once per fragment
     * instance.
     */
    private boolean is_scroll_description = true;
    private boolean is_scroll_open_home = true;
    private boolean is_scroll_location = true;
    private boolean is_scroll_estimate = true;
    private boolean is_scroll_cv = true;
    private boolean is_scroll_history = true;
    private boolean is_scroll_agent = true;
    private boolean is_scroll_archiland = true;
    private boolean is_scroll_suburb_report = true;
    private boolean is_scroll_recommend = true;
    private boolean is_scroll_near_sold = true;

    /**
     * Builds the fragment with its arguments. Only non-empty values are put in the bundle, so an
     * absent id, type or image list reads back as null from getArguments().getString. loadData
     * reads only the "images" entry.
     */
    public static HouseDetailsContent newInstance(String id, String houseType, String images) {
        HouseDetailsContent content = new HouseDetailsContent();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("houseId", id);
        }
        if (!TextUtils.isEmpty(houseType)) {
            bundle.putString("houseType", houseType);
        }
        if (!TextUtils.isEmpty(images)) {
            bundle.putString("images", images);
        }
        content.setArguments(bundle);
        return content;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_house_details;
    }

    /**
     * Looks up the views every other method uses, through both the base-class findViewById helper
     * and getView().findViewById. Later methods assume these fields are non-null once this has
     * run.
     */
    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        propertyHistory = findViewById(R.id.propertyHistory);
        houseCapitalView = findViewById(R.id.houseCapitalView);
        houseEstimateView = findViewById(R.id.houseEstimateView);
        scrollView = getView().findViewById(R.id.houseDetails_scrollView);
        cycleImagePager = getView().findViewById(R.id.houseDetails_cycleImagePager);
        tv_cycleImageNum = getView().findViewById(R.id.houseDetails_tv_cycleImageNum);
        // The description web view is created in code and inserted at index 0 of its FrameLayout,
        // so it is drawn beneath the container's other children. onDestroy detaches and destroys
        // this instance.
        webView_houseDetails = new ExpandableWebView(getActivity());
        ((FrameLayout) getView().findViewById(R.id.houseDetails_webView_houseDetails))
                .addView(webView_houseDetails, 0);
        btn_houseDetails = getView().findViewById(R.id.houseDetails_btn_houseDetails);
        houseNote = getView().findViewById(R.id.houseDetails_layout_note);
        recyclerView_auction = getView().findViewById(R.id.houseDetails_recyclerView_auction);
        recyclerView_openHome = getView().findViewById(R.id.houseDetails_recyclerView_openHome);
        recyclerView_projectChild = getView().findViewById(R.id.houseDetails_recyclerView_projectChild);
        recyclerView_projectHouse = getView().findViewById(R.id.houseDetails_recyclerView_projectHouse);
        recyclerView_agent = getView().findViewById(R.id.houseDetails_recyclerView_agent);
        recyclerView_bargain = getView().findViewById(R.id.houseDetails_recyclerView_bargain);
        recyclerView_furniture = getView().findViewById(R.id.houseDetails_rent_recyclerView_furniture);
        recyclerView_linkPeople = getView().findViewById(R.id.houseDetails_recyclerView_linkPeople);

        recyclerView_location_top = findViewById(R.id.recyclerView_location_top);
        recyclerView_recommend = findViewById(R.id.houseDetails_recyclerView_recommend);
        recyclerView_school = findViewById(R.id.houseDetails_recyclerView_school);
        recyclerView_live = findViewById(R.id.recyclerView_live);


        adTopView = findViewById(R.id.adTopView);
        suburbReportView = findViewById(R.id.suburbReportView);
        developmentView = findViewById(R.id.house_development_view);
        mapEntrance = findViewById(R.id.houseMapEntrance);
        promotionView = findViewById(R.id.promotionView);
        promotionView1002 = findViewById(R.id.promotionView_1002);
    }

    /**
     * Hooks the custom section views into the fragment lifecycle, configures list orientation and
     * spacing, and wires every click, touch and scroll listener. The handlers read bean lazily, so
     * they are safe to register before any data arrives.
     */
    @Override
    protected void setListeners() {
        // These views receive this fragment's lifecycle events from now on and need no manual
        // start or stop calls.
        getLifecycle().addObserver(promotionView);
        getLifecycle().addObserver(promotionView1002);
        getLifecycle().addObserver(mapEntrance);
        getLifecycle().addObserver(developmentView);
        getLifecycle().addObserver(suburbReportView);
        getLifecycle().addObserver(houseEstimateView);
        tv_cycleImageNum.setFocusable(true);
        tv_cycleImageNum.setFocusableInTouchMode(true);
        recyclerView_school.setVertical();
        recyclerView_recommend.setVertical();
        // Nested scrolling is turned off on the inner lists so they are laid out at full height
        // and move with the outer ObservableScrollView, instead of scrolling on their own.
        recyclerView_recommend.setNestedScrollingEnabled(false);
        recyclerView_auction.setHorizontal();
        recyclerView_auction.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        recyclerView_openHome.setHorizontal();
        recyclerView_openHome.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        recyclerView_projectChild.setNestedScrollingEnabled(false);
        recyclerView_projectChild.setVertical();
        recyclerView_projectHouse.setNestedScrollingEnabled(false);
        recyclerView_projectHouse.setVertical();
        recyclerView_agent.setNestedScrollingEnabled(false);
        recyclerView_agent.setVertical();
        recyclerView_bargain.setNestedScrollingEnabled(false);
        recyclerView_bargain.setVertical();
        // Five-column grids. The link-people list never holds more than five entries (up to four
        // users plus one trailing count item), so it fits in a single row.
        recyclerView_furniture.setGridLayout(5);
        recyclerView_furniture.setNestedScrollingEnabled(false);
        recyclerView_linkPeople.setGridLayout(5);
        recyclerView_linkPeople.setNestedScrollingEnabled(false);
        recyclerView_linkPeople.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        recyclerView_location_top.setGridLayout(5);
        recyclerView_live.setVertical();
        // Updates the "current/total" counter whenever the pager page changes. The modulo folds
        // any reported position onto the list: position 7 with 5 images gives 7 % 5 + 1 = 3, so
        // the label reads "3/5".
        cycleImagePager.setListener(position -> {
            if (bean == null) return;
            if (bean.getImages() == null || bean.getImages().isEmpty()) return;
            if (getView() == null) return;
            textBuilder.setLength(0);
            textBuilder.append(position % bean.getImages().size() + 1)
                    .append("/").append(bean.getImages().size());
            tv_cycleImageNum.setText(textBuilder);
        });
        // While there are images, this stops parent views, such as the vertical scroll view, from
        // intercepting the gesture, so horizontal swipes reach the pager. It returns false so the
        // pager still handles the event itself.
        cycleImagePager.setOnTouchListener((v, event) -> {
            if (bean == null) return false;
            if (bean.getImages() == null || bean.getImages().isEmpty()) return false;
            if (getView() == null) return false;
            cycleImagePager.requestDisallowInterceptTouchEvent(true);
            return false;
        });
        // The auction list is built in initHouse with exactly one entry, so only position 0 is
        // acted on. An already-added auction opens JourneyActivity; otherwise an appointment of
        // type "3" is requested.
        recyclerView_auction.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (bean == null
                        || bean.getAuction_time() == null
                        || position > 0) return;

                if (bean.getAuction_time().is_added()) {
                    JourneyActivity.start(getActivity());
                } else {
                    appointment("3", 0);
                }
            }
        });
        // An open-home session already added opens JourneyActivity. Otherwise the position is
        // passed to appointment, which uses it to pick that session's start and end times.
        recyclerView_openHome.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (bean == null || bean.getOpen_homes() == null) return;

                if (bean.getOpen_homes().get(position).is_added()) {
                    JourneyActivity.start(getActivity());
                } else {
                    appointment("2", position);
                }
            }
        });
        // Opens the tapped project plan as its own details page, passing the fixed type argument
        // "-666". Items that are not ProjectHouseChildBean are ignored.
        recyclerView_projectChild.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) return;
                if (adapter.getItem(position) == null) return;
                if (!(adapter.getItem(position) instanceof ProjectHouseChildBean)) return;
                ProjectHouseChildBean bean = (ProjectHouseChildBean) adapter.getItem(position);
                HouseDetails.start(getContext(), bean.getId(), "-666");
            }
        });
        // Each project house is opened with its own numeric id turned into a string and its own
        // type id.
        recyclerView_projectHouse.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) return;
                if (adapter.getItem(position) == null) return;
                if (!(adapter.getItem(position) instanceof HouseListBean)) return;
                HouseListBean bean = (HouseListBean) adapter.getItem(position);
                HouseDetails.start(getContext(), String.valueOf(bean.getId()), bean.getType_id());
            }
        });
        // Opens a trading record with the fixed type argument "-99" and the record's property id
        // as an extra argument.
        recyclerView_bargain.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) return;
                if (adapter.getItem(position) == null) return;
                if (!(adapter.getItem(position) instanceof BargainListBean)) return;
                BargainListBean bean = (BargainListBean) adapter.getItem(position);
                HouseDetails.start(getContext(), bean.getId(), "-99", bean.getProperty_id());
            }
        });
        // Inside this handler the local name bean shadows the field. It holds the tapped agent,
        // while the listing itself is reached as HouseDetailsContent.this.bean.
        recyclerView_agent.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || bean == null) return;
                AgentsBean bean = (AgentsBean) adapter.getItem(position);
                if (bean == null) return;
                switch (view.getId()) {
                    // Logs the phone action, records the call through callAnalyze with the agent
                    // id and the listing id (both turned into strings), then hands the agent's
                    // number to CallUtils.call.
                    case R.id.house_agent_item_btn_call:
                        GoogleAnalyticsUtils.logPhone(GoogleAnalyticsUtils.getHouseType(HouseDetailsContent.this.bean.getType_id()),
                                HouseDetailsContent.this.bean.getId());
                        HouseApi.getInstance().callAnalyze(0, "houseAgentPhone",
                                String.valueOf(bean.getId()), String.valueOf(HouseDetailsContent.this.bean.getId()));
                        CallUtils.call(getContext(), bean.getPhone_number());
                        break;
                    case R.id.house_agent_item_btn_sms:
                        GoogleAnalyticsUtils.logText(GoogleAnalyticsUtils.getHouseType(HouseDetailsContent.this.bean.getType_id()),
                                HouseDetailsContent.this.bean.getId());
                        CallUtils.smsGlobal(getContext(), bean.getPhone_number(), String.format(
                                "I am interested in this property, %s, Please send me more info. - %s.",
                                HouseDetailsContent.this.bean.getTeaser(), HouseDetailsContent.this.bean.getShare_link()));
                        break;
                    case R.id.house_agent_item_btn_email:
                        GoogleAnalyticsUtils.logEmail(GoogleAnalyticsUtils.getHouseType(HouseDetailsContent.this.bean.getType_id()),
                                HouseDetailsContent.this.bean.getId());
                        AgentEmail.start(getContext(),
                                HouseDetailsContent.this.bean.getId(),
                                bean.getId(),
                                HouseDetailsContent.this.bean.getTypeId(),
                                HouseDetailsContent.this.bean.getCode());
                        break;
                    case R.id.house_agent_item_btn_wechat:
                        GoogleAnalyticsUtils.logWechat(GoogleAnalyticsUtils.getHouseType(HouseDetailsContent.this.bean.getType_id()),
                                HouseDetailsContent.this.bean.getId());
                        // Copies the agent's getWechat_no() value to the system clipboard through
                        // the application context, then shows a dialog that repeats the copied
                        // value with a single dismiss button.
                        ClipboardManager clip = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(bean.getWechat_no());
                        new AlertDialog.Builder(getContext()).setTitle("微信号已复制").setMessage(String.format("微信号“%s”已复制，请打开微信，选择“添加朋友”添加到联系人", bean.getWechat_no()))
                                .setPositiveButton("知道了", null).show();
                        break;
                    case R.id.house_agent_item_btn_chat:
                        // Chat needs an agent with a netease id and a logged-in user. If either is
                        // missing, the method returns before any analytics are logged or any chat
                        // is opened.
                        if (TextUtils.isEmpty(bean.getNetease_id())) {
                            return;
                        } else {
                            if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                                return;
                            }
                        }

                        GoogleAnalyticsUtils.logChat(GoogleAnalyticsUtils.getHouseType(HouseDetailsContent.this.bean.getType_id()),
                                HouseDetailsContent.this.bean.getId());
                        // Builds the chat payload from the listing. The first image is used as the
                        // picture only when the list is non-empty, and the type label only when
                        // the type object exists.
                        ChatAgentBean agentBean = new ChatAgentBean(bean.getName(), bean.getImage(), bean.getNetease_id());
                        ChatHouseBean houseBean = new ChatHouseBean();
                        houseBean.setHouseId(HouseDetailsContent.this.bean.getId());
                        if (HouseDetailsContent.this.bean.getImages() != null && !HouseDetailsContent.this.bean.getImages().isEmpty()) {
                            houseBean.setHousePic(HouseDetailsContent.this.bean.getImages().get(0));
                        }
                        if (HouseDetailsContent.this.bean.getType() != null) {
                            houseBean.setHouseType(HouseDetailsContent.this.bean.getType().getCh());
                        }
                        houseBean.setHouseCode(HouseDetailsContent.this.bean.getCode());
                        houseBean.setHouseTitle(HouseDetailsContent.this.bean.getTeaser());
                        // The chat channel follows the listing's type id: "-1" opens a "flatmate"
                        // chat, "-99999" a "rental" chat, and any other value a "house" chat.
                        if (TextUtils.equals(HouseDetailsContent.this.bean.getTypeId(), "-1")) {
                            AgentChat.start(getContext(), "flatmate", houseBean, agentBean);
                        } else if (TextUtils.equals(HouseDetailsContent.this.bean.getTypeId(), "-99999")) {
                            AgentChat.start(getContext(), "rental", houseBean, agentBean);
                        } else {
                            AgentChat.start(getContext(), "house", houseBean, agentBean);
                        }
                        break;
                    case R.id.house_agent_item_btn_user:
                        FeedUserDetails.start(getContext(), bean.getUser_id(), bean.getId());
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView_location_top.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item of the location strip is a label string. An empty label does nothing;
                // any other label goes to selectLocation and is logged together with the listing
                // id and type id.
                String title = ((HouseLocationTopAdapter) adapter).getItem(position);
                if (TextUtils.isEmpty(title)) return;
                selectLocation(title);
                AnalyticsUtils.houseLocationClick(bean.getId(), bean.getTypeId(), title);
            }
        });
        cycleImagePager.setOnImageClickListener((urls, position) -> {
            if (getActivity() == null) return;
            if (getView() == null) return;
            LookBigImage.start(getContext(), (ArrayList<String>) urls, position);
        });
        // Tab 0 jumps to the very top. Any other tab scrolls so the section's top sits just below
        // the tab bar laid over the content: a section at 1200 px with a 120 px bar scrolls to
        // 1080.
        tabLayout.setOnItemClickListener(position -> {
            // Ends any nested scroll that is still in progress before scrollTo jumps to the target
            // position.
            scrollView.stopNestedScroll();
            if (position == 0) {
                scrollView.scrollTo(0, 0);
            } else {
                View view = findViewById(tabs.get(position).getViewId());
                if (view == null) return;
                int y = view.getTop() - tabLayout.getHeight();
                scrollView.scrollTo(0, y);
            }
        });
        // From here on, every scroll of the outer view is delivered to onScrollChanged.
        scrollView.setScrollViewListener(this);
        //点击
        setOnClickListener(R.id.houseDetails_btn_video, this);
        setOnClickListener(R.id.houseDetails_btn_calculator, this);
        setOnClickListener(R.id.houseDetails_btn_360, this);
        setOnClickListener(R.id.houseDetails_btn_door, this);
        setOnClickListener(R.id.houseDetails_btn_bargain, this);
        setOnClickListener(R.id.houseDetails_btn_reportMistake, this);
        setOnClickListener(R.id.houseDetails_btn_exchangeAlert, this);
        setOnClickListener(R.id.houseDetails_btn_projectChild, this);
        setOnClickListener(R.id.houseDetails_btn_projectHouse, this);
        setOnClickListener(R.id.houseDetails_tv_address, this);
        setOnClickListener(R.id.houseDetails_btn_recommend, this);
        setOnClickListener(R.id.houseDetails_btn_school, this);
        setOnClickListener(R.id.btn_house_live, this);
        //长按
        setOnLongClickListener(R.id.houseDetails_tv_title);
        setOnLongClickListener(R.id.houseDetails_tv_price);
        setOnLongClickListener(R.id.houseDetails_tv_priceTwo);
        setOnLongClickListener(R.id.houseDetails_tv_code);
        setOnLongClickListener(R.id.houseDetails_tv_categoryName);
        setOnLongClickListener(R.id.houseDetails_tv_landarea);
        setOnLongClickListener(R.id.houseDetails_tv_floorarea);
        setOnLongClickListener(R.id.houseDetails_tv_address);
        setOnLongClickListener(R.id.houseDetails_tv_urbanArea);
        setOnLongClickListener(R.id.houseDetails_tv_marketDate);
        setOnLongClickListener(R.id.houseDetails_tv_time);
        setOnLongClickListener(R.id.houseDetails_rent_tv_address);
        setOnLongClickListener(R.id.houseDetails_rent_tv_urbanArea);
        setOnLongClickListener(R.id.houseDetails_rent_tv_liveTime);
        setOnLongClickListener(R.id.houseDetails_rent_tv_releaseTime);
        setOnLongClickListener(R.id.houseDetails_rent_tv_updateTime);
    }

    /**
     * Shows the preview images passed in the arguments at once, then waits for the full listing
     * from the ViewModel. Because the ViewModel is taken from the activity, this fragment and its
     * host share the same instance.
     */
    @Override
    protected void loadData() {
        if (getActivity() == null) return;
        if (getArguments() != null) {
            // The "images" argument is a JSON list of URLs. When it is missing or parses to
            // nothing, the pager stays empty until setData supplies the listing's own images.
            String images = getArguments().getString("images");
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> list = AlroLixNewHttpUtils.getBean(images, type, false);
            if (list != null && !list.isEmpty()) {
                cycleImagePager.setBannerList(list, true);
                tv_cycleImageNum.setText(String.format("1/%s", list.size()));
            }
        }

        //初始化数据
        new ViewModelProvider(getActivity()).get(HouseDetailsViewModel.class).getHouseDetails().observe(this, houseDetails -> {
            if (houseDetails == null) return;

            // Each non-null emission swaps the empty placeholder for the data layout and replaces
            // bean. Everything below re-runs on every emission, not only the first.
            setVisibility(R.id.layout_data, View.VISIBLE);
            setVisibility(R.id.layout_empty, View.GONE);
            bean = houseDetails;
            // setData has to run before addTabs, because addTabs builds the tab list from the
            // visibility that setData and initHouse just set.
            setData();

            // These requests are started without waiting on one another. The recommendation and
            // suburb-report callbacks call addTabs again once their sections have data.
            getLiveList(bean.getId());
            getSuburbReport(bean.getId());
            getHouseRecommend(bean.getId());
            addTabs();
            getOtherMapData();
        });
        // The advert request depends only on the fragment, not on the listing, so it runs once per
        // loadData call rather than once per emission.
        getAd();
    }

    /**
     * Shows only the first returned advert in the top banner. Empty results and failures leave the
     * banner untouched, and replies that arrive after the view is gone are dropped.
     */
    private void getAd() {
        HouseApi.getInstance().adDetails("1061", new HttpNewListener<List<ADBean>>() {
            @Override
            public void HttpSucceed(String message, Headers headers, List<ADBean> result) {
                if (getActivity() == null || getView() == null || result == null
                        || result.isEmpty()) return;
                adTopView.setData(result.get(0));
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });
    }

    /**
     * Shows the live-event section only when the listing has at least one event. An empty result
     * or a failed request both hide it.
     */
    private void getLiveList(String id) {
        HouseApi.getInstance().liveList(id, new HttpNewListener<List<HouseLiveBean>>() {
            @Override
            public void HttpSucceed(String message, Headers headers, List<HouseLiveBean> result) {
                if (result == null || result.isEmpty()) {
                    setVisibility(R.id.layout_live, View.GONE);
                } else {
                    setVisibility(R.id.layout_live, View.VISIBLE);
                    HouseLiveAdapter adapter = new HouseLiveAdapter(result);
                    // The join button needs a logged-in user before it opens sign-up for the
                    // tapped event; the view button opens the event details with no login check.
                    adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
                        switch (view.getId()) {
                            case R.id.item_btn_join:
                                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                                    EventSignUp.Companion.start(getActivity(), adapter.getData().get(position).getEventId());
                                }
                                break;
                            case R.id.item_btn_view:
                                LiveDetails.Companion.start(getActivity(), adapter.getData().get(position).getEventId());
                                break;
                            default:
                                break;
                        }
                    });
                    recyclerView_live.setAdapter(adapter);
                }
            }

            @Override
            public void HttpFail(ApiException e) {
                setVisibility(R.id.layout_live, View.GONE);
            }
        });
    }

    /**
     * Adds bus stops, lot boundaries with their distances, and schools to the shared bean object
     * when each reply arrives. No view is refreshed here; readers of bean see the new values the
     * next time they read them.
     */
    private void getOtherMapData() {
        if (bean == null || getActivity() == null) return;
        HouseApi.getInstance().busInfo(bean.getId(), new HttpNewListener<List<BusInfoBean>>() {
            @Override
            public void HttpSucceed(@NotNull String message, Headers headers, List<BusInfoBean> result) {
                bean.setBus_stops(result);
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });

        // Boundaries are looked up by property id, so the request is skipped for listings that
        // have none.
        if (!TextUtils.isEmpty(bean.getProperty_id())) {
            PropertyApi.boundaries(bean.getProperty_id(), new HttpNewListener<Md5BoundaryBean>() {
                @Override
                public void HttpSucceed(@NotNull String message, Headers headers, Md5BoundaryBean result) {
                    bean.setBoundaries(result.getBoundaries());
                    bean.setBoundary_distances(result.getBoundaryDistances());
                }

                @Override
                public void HttpFail(ApiException e) {
                }
            });
        }

        HouseApi.getInstance().schools(bean.getId(), new HttpNewListener<PropertyDetailsSchoolBean>() {
            @Override
            public void HttpSucceed(@NotNull String message, Headers headers, PropertyDetailsSchoolBean result) {
                bean.setPropertySchools(result);
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });
    }

    /**
     * Loads listings similar to this one and shows up to three of them. The request is skipped
     * entirely for type id "-99".
     */
    private void getHouseRecommend(String id) {
        if (TextUtils.equals(bean.getType_id(), "-99")) return;

        HttpListener httpListener = new HttpListener() {
            @Override
            public void HttpFail(int flag) {
            }

            @Override
            public <T> void HttpSucceed(int flag, String code, Headers headers, T bean) {
                if (getView() == null) return;
                // The reply is parsed as HouseListBean[] because that class is passed to
                // houseDetailsRecommend below.
                HouseListBean[] result = (HouseListBean[]) bean;
                if (result == null || result.length == 0) return;
                setVisibility(R.id.houseDetails_layout_recommend, View.VISIBLE);
                List<HouseListBean> list = new ArrayList<>();
                // Takes the first three results in order and clears their project and recommended
                // flags before they are handed to HouseListAdapter. For example, five results show
                // only the first three.
                for (HouseListBean item : result) {
                    if (list.size() >= 3) break;
                    item.setIs_project(false);
                    item.setIs_recommended(false);
                    list.add(item);
                }
                recyclerView_recommend.setAdapter(new HouseListAdapter(list));

                // The recommendation section has only just become visible, so the tab list is
                // rebuilt to include it.
                addTabs();
            }
        };
        HouseApi.getInstance().houseDetailsRecommend(0, id, 0, HouseListBean[].class, httpListener);
    }

    /**
     * Fetches the suburb report for most listing types. Type ids "5", "-1" and "-99" skip the
     * request.
     */
    private void getSuburbReport(String id) {
        if (TextUtils.equals(bean.getType_id(), "5")
                || TextUtils.equals(bean.getType_id(), "-1")
                || TextUtils.equals(bean.getType_id(), "-99")) {
            return;
        }
        HouseApi.getInstance().houseSuburbReport(id, new HttpNewListener<SuburbReportBean>() {
            @Override
            public void HttpSucceed(String message, Headers headers, SuburbReportBean result) {
                // The report is shown only when it names a suburb and has at least one trending
                // entry; otherwise the view keeps whatever state it had.
                if (result == null) return;
                if (TextUtils.isEmpty(result.getSuburb())) return;
                if (result.getTrending() == null || result.getTrending().isEmpty()) return;
                suburbReportView.setData(result, bean.getCategoryName());
                addTabs();
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });
    }

    /**
     * Books an open-home session (type "2") or the auction (type "3") for the logged-in user. A
     * user who is not logged in only sees a toast. Type "1" returns after the login check without
     * any request.
     */
    private void appointment(String type, int position) {
        if (getView() == null || getActivity() == null || bean == null) return;
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
            ToastUtil.show(com.nzme.uikit.R.string.noLogin);
            return;
        }
        if (TextUtils.equals(type, "1")) return;
        String startTime = null;
        String endTime = null;
        // The position is checked against the list size before it is used, so the start and end
        // times stay null if the open-home list changed since the click.
        if (TextUtils.equals(type, "2") && bean.getOpen_homes() != null && position < bean.getOpen_homes().size()
                && bean.getOpen_homes().get(position) != null) {
            startTime = bean.getOpen_homes().get(position).getTime_start();
            endTime = bean.getOpen_homes().get(position).getTime_end();
        }
        if (TextUtils.equals(type, "3") && bean.getAuction_time() != null) {
            startTime = bean.getAuction_time().getStart();
        }
        // The loading indicator is shown before the request, and both the success and the failure
        // callback dismiss it.
        showLoading();
        HouseApi.getInstance().addAppointment(0, type, String.valueOf(bean.getId()), startTime, endTime, null,
                new HttpListener() {
                    @Override
                    public void HttpFail(int flag) {
                        dismissLoading2();
                    }

                    @Override
                    public <T> void HttpSucceed(int flag, String code, Headers headers, T bean) {
                        dismissLoading2();
                        appointmentSucceed(position, type);
                    }
                });
    }

    /**
     * Marks the booked item as added in the shared bean and refreshes its list. The next tap then
     * takes the already-added branch in the click listeners and opens JourneyActivity.
     */
    private void appointmentSucceed(int position, String type) {
        if (bean == null || getView() == null || getActivity() == null) return;
        if (TextUtils.equals(type, "2") && bean.getOpen_homes() != null && position < bean.getOpen_homes().size()
                && bean.getOpen_homes().get(position) != null) {
            bean.getOpen_homes().get(position).setIs_added(true);
            if (recyclerView_openHome.getAdapter() != null) {
                recyclerView_openHome.getAdapter().notifyItemChanged(position);
            }
        }
        // The auction list holds a single item, so the whole adapter is refreshed instead of one
        // position.
        if (TextUtils.equals(type, "3")) {
            bean.getAuction_time().setIs_added(true);
            if (recyclerView_auction.getAdapter() != null) {
                recyclerView_auction.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the section tabs from the sections whose views are currently VISIBLE, then sorts
     * them. It must run after any change to a section's visibility, which is why setData's caller
     * and two asynchronous callbacks all invoke it.
     */
    private void addTabs() {
        tabs.clear();

        // The basic-details tab is always added, even when its layout is hidden because there is
        // no description.
        View view = findViewById(R.id.houseDetails_layout_houseDetails);
        tabs.add(new HouseTabBean(view.getId(), HouseTabs.BASIC.ordinal(), HouseTabs.BASIC.getLabel(), HouseTabs.BASIC.getName()));
        if (mapEntrance != null) {
            if (mapEntrance.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(mapEntrance.getId(), HouseTabs.MAP.ordinal(), HouseTabs.MAP.getLabel(), HouseTabs.MAP.getName()));
            }
        }
        if (developmentView != null) {
            if (developmentView.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(developmentView.getId(), HouseTabs.DEVELOPMENT.ordinal(), HouseTabs.DEVELOPMENT.getLabel(), HouseTabs.DEVELOPMENT.getName()));
            }
        }
        if (suburbReportView != null) {
            if (suburbReportView.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(suburbReportView.getId(), HouseTabs.SUBURB_REPORT.ordinal(), HouseTabs.SUBURB_REPORT.getLabel(), HouseTabs.SUBURB_REPORT.getName()));
            }
        }
        if (houseCapitalView != null) {
            if (houseCapitalView.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(houseCapitalView.getId(), HouseTabs.PUBLIC_REPORT.ordinal(), HouseTabs.PUBLIC_REPORT.getLabel(), HouseTabs.PUBLIC_REPORT.getName()));
            }
        }
        if (propertyHistory != null) {
            if (propertyHistory.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(propertyHistory.getId(), HouseTabs.PROPERTY_HISTORY.ordinal(), HouseTabs.PROPERTY_HISTORY.getLabel(), HouseTabs.PROPERTY_HISTORY.getName()));
            }
        }
        if (houseEstimateView != null) {
            if (houseEstimateView.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(houseEstimateView.getId(), HouseTabs.ESTIMATE.ordinal(), HouseTabs.ESTIMATE.getLabel(), HouseTabs.ESTIMATE.getName()));
            }
        }
        view = findViewById(R.id.houseDetails_layout_projectChild);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(view.getId(), HouseTabs.PROJECT_CHILD.ordinal(), HouseTabs.PROJECT_CHILD.getLabel(), HouseTabs.PROJECT_CHILD.getName()));
            }
        }
        view = findViewById(R.id.houseDetails_layout_projectHouse);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(view.getId(), HouseTabs.PROJECT_HOUSE.ordinal(), HouseTabs.PROJECT_HOUSE.getLabel(), HouseTabs.PROJECT_HOUSE.getName()));
            }
        }
        view = findViewById(R.id.houseDetails_layout_achiland_report);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(view.getId(), HouseTabs.ACHILAND_REPORT.ordinal(), HouseTabs.ACHILAND_REPORT.getLabel(), HouseTabs.ACHILAND_REPORT.getName()));
            }
        }
        view = findViewById(R.id.houseDetails_layout_bargain);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(view.getId(), HouseTabs.TRANSACTION.ordinal(), HouseTabs.TRANSACTION.getLabel(), HouseTabs.TRANSACTION.getName()));
            }
        }
        view = findViewById(R.id.houseDetails_layout_school);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(view.getId(), HouseTabs.SCHOOL.ordinal(), HouseTabs.SCHOOL.getLabel(), HouseTabs.SCHOOL.getName()));
            }
        }
        view = findViewById(R.id.houseDetails_layout_recommend);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                tabs.add(new HouseTabBean(view.getId(), HouseTabs.RECOMMEND.ordinal(), HouseTabs.RECOMMEND.getLabel(), HouseTabs.RECOMMEND.getName()));
            }
        }

        // Collections.sort uses HouseTabBean's own ordering. Each bean was built with its
        // HouseTabs ordinal, so the displayed order does not depend on the order of the adds
        // above.
        Collections.sort(tabs);
        tabLayout.setTabs(tabs);
    }

    /**
     * Two fixed labels open the matching development-map function on developmentView; any other
     * label, including the school label sent from onClick, opens mapEntrance on that label.
     */
    private void selectLocation(String title) {
        if (getActivity() == null) return;

        if (TextUtils.equals(title, "城市规划")) {
            developmentView.startActivity(MapFunctionAlias.DEVELOPMENT_ZONING);
        } else if (TextUtils.equals(title, "地下水管道")) {
            developmentView.startActivity(MapFunctionAlias.DEVELOPMENT_UNDERGROUND);
        } else {
            mapEntrance.toMap(title);
        }
    }

    /**
     * Shows a dialog with title and content fields for reporting an error in the listing. The
     * dialog's title is entry 1 of the houseDetails_more resource array.
     */
    private void reportMistake() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_housedetails_report_error,
                null, false);
        EditText etTitle = view.findViewById(R.id.houseDetails_report_error_et_title);
        EditText etContent = view.findViewById(R.id.houseDetails_report_error_et_content);
        new AlertDialog.Builder(getActivity())
                .setTitle(BaseApplication.getResArrayString(com.nzme.uikit.R.array.houseDetails_more)[1])
                .setView(view).setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm),
                (dialog, which) -> {
                    // The report is sent only when both fields are non-empty and a listing is
                    // loaded. Otherwise Confirm simply closes the dialog and nothing is sent.
                    if (!TextUtils.isEmpty(etTitle.getText())
                            && !TextUtils.isEmpty(etContent.getText())
                            && bean != null) {
                        showLoading();
                        HouseApi.getInstance().houseReportError(0, "house", etTitle.getText().toString(),
                                etContent.getText().toString(), bean.getId(), new HttpListener() {
                                    @Override
                                    public void HttpFail(int flag) {
                                        dismissLoading2();
                                    }

                                    @Override
                                    public <T> void HttpSucceed(int flag, String code, Headers headers, T bean) {
                                        ToastUtil.show(com.nzme.uikit.R.string.tips_publishError_Successfully);
                                        dismissLoading2();
                                    }
                                });
                    }
                })
                .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null)
                .show();
    }

    /**
     * Paints every field shared by all listing statuses, then chooses between the sold layout
     * (status 2), the withdrawn layout (status 3) and the full layout built by initHouse. It
     * returns at once when the fragment has no view.
     */
    private void setData() {
        if (getView() == null) return;
        // A listing with no images shows "0/0" and leaves the pager's current banner list
        // untouched.
        if (bean.getImages() == null || bean.getImages().isEmpty()) {
            tv_cycleImageNum.setText("0/0");
        } else {
            cycleImagePager.setBannerList(bean.getImages(), true);
            cycleImagePager.setHouseId(bean.getId());
            tv_cycleImageNum.setText(String.format("1/%s", bean.getImages().size()));
        }
        // The live button follows whether the listing has an open-home live event at all; onClick
        // opens that event's details.
        setVisibility(R.id.btn_house_live, bean.getOpen_home_live() == null ? View.GONE : View.VISIBLE);
        setText(R.id.houseDetails_tv_title, bean.getTeaser());
        if (bean.getCategory() != null) {
            setText(R.id.houseDetails_tv_categoryName, bean.getCategory().getCh());
        }
        // For type ids "5" and "-1" the calculator button is made INVISIBLE, not GONE, so it keeps
        // its space in the layout.
        if (!TextUtils.equals(bean.getTypeId(), "5")
                && !TextUtils.equals(bean.getTypeId(), "-1")) {
            setVisibility(R.id.houseDetails_btn_calculator, View.VISIBLE);
        } else {
            setVisibility(R.id.houseDetails_btn_calculator, View.INVISIBLE);
        }
        setText(R.id.houseDetails_tv_content, HouseSpannable.getHouseListTitle(bean.getBedrooms(), bean.getBathrooms(), bean.getCarspaces()));
        // Builds the compact room summary and skips empty or "0" counts. For example, bedrooms
        // "3", bathrooms "2" and carspaces "0" give "3室2卫".
        textBuilder.setLength(0);
        if (!TextUtils.isEmpty(bean.getBedrooms())
                && !TextUtils.equals(bean.getBedrooms(), "0")) {
            textBuilder.append(bean.getBedrooms()).append("室");
        }
        if (!TextUtils.isEmpty(bean.getBathrooms())
                && !TextUtils.equals(bean.getBathrooms(), "0")) {
            textBuilder.append(bean.getBathrooms()).append("卫");
        }
        if (!TextUtils.isEmpty(bean.getCarspaces())
                && !TextUtils.equals(bean.getCarspaces(), "0")) {
            textBuilder.append(bean.getCarspaces()).append("车");
        }
        // When every count was skipped, the label shows "-" instead of staying blank.
        if (TextUtils.isEmpty(textBuilder)) {
            textBuilder.append("-");
        }
        setText(R.id.houseDetails_tv_content_personage, textBuilder);
        // Land area is shown with an " m²" suffix; an empty or "0" value hides the whole land-area
        // row.
        if (!TextUtils.isEmpty(bean.getLandarea()) && !bean.getLandarea().equals("0")) {
            setText(R.id.houseDetails_tv_landarea, bean.getLandarea() + " m²");
        } else {
            setVisibility(R.id.houseDetails_layout_landarea, View.GONE);
        }

        // Floor area fills two labels from the same buffer. When it is missing, the floor row is
        // hidden and the compact label shows "-".
        if (!TextUtils.isEmpty(bean.getFloorarea()) && !bean.getFloorarea().equals("0")) {
            textBuilder.setLength(0);
            textBuilder.append(bean.getFloorarea()).append(" m²");
            setText(R.id.houseDetails_tv_floorarea, textBuilder);
            setText(R.id.houseDetails_tv_area_personage, textBuilder);
        } else {
            setVisibility(R.id.houseDetails_layout_floorarea, View.GONE);
            setText(R.id.houseDetails_tv_area_personage, "-");
        }
        // Because && binds tighter than ||, the area block is hidden for any project, or when both
        // land area and floor area are empty or "0".
        if (bean.is_project()
                || (TextUtils.isEmpty(bean.getLandarea()) || bean.getLandarea().equals("0"))
                && (TextUtils.isEmpty(bean.getFloorarea()) || bean.getFloorarea().equals("0"))) {
            setVisibility(R.id.houseDetails_layout_area, View.GONE);
        }
        //房源编号
        setText(R.id.houseDetails_tv_code, bean.getCode());

        //房源详情。描述
        if (!TextUtils.isEmpty(bean.getDescription())) {
            setVisibility(R.id.houseDetails_layout_houseDetails, View.VISIBLE);
            // The web view is tied to its shadow view and to the expand button, and setNoScroll
            // leaves all scrolling to the outer scroll view before the description HTML is loaded.
            webView_houseDetails.setShadow(getView().findViewById(R.id.houseDetails_webView_shadow));
            webView_houseDetails.setTextView(btn_houseDetails);
            webView_houseDetails.setNoScroll();
            webView_houseDetails.loadHtmlCode(bean.getDescription());
        } else {
            setVisibility(R.id.houseDetails_layout_houseDetails, View.GONE);
        }

        setText(R.id.houseDetails_tv_address, bean.getStreet());
        textBuilder.setLength(0);
        // Shows the area line as "suburb, district", for example "Suburb, District".
        textBuilder.append(bean.getSuburb_name()).append(", ").append(bean.getDistrict_name());
        setText(R.id.houseDetails_tv_urbanArea, textBuilder);
        setText(R.id.houseDetails_tv_marketDate, DateUtils.getHouseUpdateTime(bean.getMarket_time()));
        setText(R.id.houseDetails_tv_time, DateUtils.getHouseUpdateTime(bean.getUpdate_at()));
        //笔记
        setUserNoteData();
        // A listing with no user note triggers the first-time help tip check under the
        // "help_tips_house_note" key.
        if (!bean.haveUserNote()) {
            HelpTipsUtils.isFirst(getContext(), "help_tips_house_note");
        }

        // The agents block stays visible if there is at least one office or at least one agent; it
        // is hidden only when both lists are empty.
        if ((bean.getOffices() == null || bean.getOffices().isEmpty())
                && (bean.getAgents() == null || bean.getAgents().isEmpty())) {
            setVisibility(R.id.houseDetails_layout_agents, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_agents, View.VISIBLE);
        }
        if (bean.getOffices() == null || bean.getOffices().isEmpty()) {
            setVisibility(R.id.houseDetails_layout_office, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_office, View.VISIBLE);
            ImageView ivOffice = getView().findViewById(R.id.houseDetails_pic_office);
            LinearLayout layoutOffice = getView().findViewById(R.id.houseDetails_layout_office);
            TextView tvOfficeName = getView().findViewById(R.id.houseDetails_tv_officeName);

            Glide.with(this)
                    .load(ImageUrlUtils.ImageUrlFormat(bean.getOffices().get(0).getImage(), 200))
                    .into(ivOffice);
            tvOfficeName.setText(bean.getOffices().get(0).getName());
            // Color.parseColor throws on a malformed color string. The catch then falls back to
            // the blue background and white text resource colors.
            try {
                layoutOffice.setBackgroundColor(Color.parseColor(bean.getOffice_color()));
                tvOfficeName.setTextColor(Color.parseColor(bean.getFont_color()));
            } catch (Exception e) {
                e.printStackTrace();
                layoutOffice.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
                tvOfficeName.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            }
        }
        // With no agents the adapter is set to null, which clears any rows left from an earlier
        // emission.
        if (bean.getAgents() == null || bean.getAgents().isEmpty()) {
            recyclerView_agent.setAdapter(null);
        } else {
            recyclerView_agent.setAdapter(new HouseDetailsAgentAdapter(bean.getAgents()));
        }
        // mapEntrance receives the bean object itself. Its visibility after this call decides
        // whether the location strip, the address navigation icon and the school block are set up.
        mapEntrance.setData(bean.getLatitude(), bean.getLongitude(), bean, null);
        if (mapEntrance.getVisibility() == View.VISIBLE) {
            // This local list shadows the tabs field; it holds the labels of the location strip,
            // not section tabs.
            List<String> tabs = new ArrayList<>();
            if (TextUtils.equals(bean.getTypeId(), "-1") || TextUtils.equals(bean.getTypeId(), "5")) {
                tabs.addAll(Arrays.asList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.neighborhoodInfoTab_Rent)));
            } else if (TextUtils.equals(bean.getTypeId(), "6")
                    || TextUtils.equals(bean.getTypeId(), "2")
                    || TextUtils.equals(bean.getTypeId(), "3")) {
                tabs.addAll(Arrays.asList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.neighborhoodInfoTab_Business)));
            } else {
                tabs.addAll(Arrays.asList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.neighborhoodInfoTab)));
            }
            // Labels are removed by their exact text when the listing's flag is off; remove on a
            // label that is not in the list leaves the list unchanged.
            if (!bean.isIs_show_pipe()) {
                tabs.remove("地下水管道");
            }
            if (!bean.isIs_show_unitary_plan()) {
                tabs.remove("城市规划");
            }
            if (!bean.isIs_show_capital_growth_heat_map()) {
                tabs.remove("增长热力图");
            }
            if (!bean.isIs_show_avm_heat_map()) {
                tabs.remove("房价热力图");
            }
            // Overwrites the first label of the chosen resource list with the fixed location
            // label, which needs the list to have at least one entry.
            tabs.set(0, "位置信息");
            recyclerView_location_top.setAdapter(new HouseLocationTopAdapter(tabs));
            setVisibility(R.id.lines_location_top, tabs.isEmpty() ? View.GONE : View.VISIBLE);
            setVisibility(R.id.recyclerView_location_top, tabs.isEmpty() ? View.GONE : View.VISIBLE);
            setTextDrawableRight(R.id.houseDetails_tv_address, com.nzme.uikit.R.mipmap.icon_house_details_address_navigation);

            // Schools are hidden for type ids "2" and "6", or when there are none. Otherwise up to
            // the first three schools are listed with the listing's coordinates for distance.
            if (bean.getSchools() == null || bean.getSchools().isEmpty()
                    || TextUtils.equals(bean.getType_id(), "2")
                    || TextUtils.equals(bean.getType_id(), "6")) {
                setVisibility(R.id.houseDetails_layout_school, View.GONE);
            } else {
                setVisibility(R.id.houseDetails_layout_school, View.VISIBLE);
                List<SchoolBean> list = new ArrayList<>();
                for (SchoolBean item : bean.getSchools()) {
                    if (list.size() >= 3) break;
                    list.add(item);
                }
                recyclerView_school.setAdapter(new HouseInfoDetailsSchoolAdapter(list, bean.getLatitude(), bean.getLongitude()));
            }
        } else {
            // Without a visible map entrance the location strip is hidden and the address loses
            // its navigation icon, and drawable 0 clears it.
            setVisibility(R.id.lines_location_top, View.GONE);
            setVisibility(R.id.recyclerView_location_top, View.GONE);
            setTextDrawableRight(R.id.houseDetails_tv_address, 0);
        }

        // Bundles the pipe and unitary-plan flags with the boundaries and boundary distances that
        // bean holds at this moment.
        AboutAreaExtra extra = new AboutAreaExtra(null,
                bean.isIs_show_pipe(),
                bean.isIs_show_unitary_plan(),
                bean.getBoundaries(),
                bean.getBoundary_distances());

        developmentView.setData(bean.getLatitude(), bean.getLongitude(),
                bean.getTitle(),
                bean.getLandarea(),
                bean.getUnitary_plan_zone(),
                extra);

        // Status 2 hides the booking, enquiry, media, rental, roomie and linked-people sections,
        // the user note and the capital view, and shows the sold banner. initHouse is not called
        // for this status.
        if (bean.getStatus() == 2) {
            setVisibility(R.id.houseDetails_layout_bottom, View.GONE);
            setVisibility(R.id.houseDetails_tv_lose_price, View.VISIBLE);
            setVisibility(R.id.houseDetails_tv_lose_time, View.VISIBLE);
            setVisibility(R.id.houseDetails_layout_lose, View.VISIBLE);
            setVisibility(R.id.houseDetails_layout_seeHouse, View.GONE);
            setVisibility(R.id.houseDetails_layout_enquiry, View.GONE);
            setVisibility(R.id.houseDetails_layout_bargain, View.GONE);
            setVisibility(R.id.houseDetails_btn_video, View.GONE);
            setVisibility(R.id.houseDetails_btn_360, View.GONE);
            setVisibility(R.id.houseDetails_btn_door, View.GONE);
            setVisibility(R.id.houseDetails_layout_rent, View.GONE);
            setVisibility(R.id.houseDetails_layout_roomie, View.GONE);
            setVisibility(R.id.houseDetails_layout_link_people, View.GONE);
            houseNote.setVisibility(View.GONE);
            houseCapitalView.setVisibility(View.GONE);
            // Builds the sold-price line, for example "- <label>：$1,250,000 -" for a sold price of
            // "1250000", using the sold-null text when no price is present.
            textBuilder.setLength(0);
            textBuilder.append("- ").append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldPrice)).append("：");
            if (bean.getSold_price() != null) {
                textBuilder.append("$").append(PriceUtils.addComma(bean.getSold_price()));
            } else {
                textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldNull));
            }
            textBuilder.append(" -");
            setText(R.id.houseDetails_tv_lose_price, textBuilder);
            textBuilder.setLength(0);
            // The sold date is formatted with DateUtils.CMonth and wrapped in the same dash
            // framing as the price line.
            textBuilder.append("-").append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldData)).append("：");
            textBuilder.append(DateUtils.getRuleTime(bean.getSold_date(), DateUtils.CMonth)).append(" -");
            setText(R.id.houseDetails_tv_lose_time, textBuilder);
            // A single property shows the sold name with its price and date; a project shows the
            // all-sold name and hides both lines.
            if (!bean.is_project()) {
                setText(R.id.houseDetails_tv_lose_name, BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_sold));
                setVisibility(R.id.houseDetails_tv_lose_price, View.VISIBLE);
                setVisibility(R.id.houseDetails_tv_lose_time, View.VISIBLE);
            } else {
                setText(R.id.houseDetails_tv_lose_name, BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_allSold));
                setVisibility(R.id.houseDetails_tv_lose_price, View.GONE);
                setVisibility(R.id.houseDetails_tv_lose_time, View.GONE);
            }
        } else if (bean.getStatus() == 3) {
            // Status 3 hides the same sections as status 2 plus the time row, and shows only the
            // lose banner without price or date lines.
            setVisibility(R.id.houseDetails_layout_bottom, View.GONE);
            setVisibility(R.id.houseDetails_tv_lose_price, View.GONE);
            setVisibility(R.id.houseDetails_tv_lose_time, View.GONE);
            setVisibility(R.id.houseDetails_layout_lose, View.VISIBLE);
            setVisibility(R.id.houseDetails_layout_seeHouse, View.GONE);
            setVisibility(R.id.houseDetails_layout_enquiry, View.GONE);
            setVisibility(R.id.houseDetails_layout_bargain, View.GONE);
            setVisibility(R.id.houseDetails_btn_video, View.GONE);
            setVisibility(R.id.houseDetails_btn_360, View.GONE);
            setVisibility(R.id.houseDetails_btn_door, View.GONE);
            setVisibility(R.id.houseDetails_layout_rent, View.GONE);
            setVisibility(R.id.houseDetails_layout_roomie, View.GONE);
            setVisibility(R.id.houseDetails_layout_link_people, View.GONE);
            setVisibility(R.id.houseDetails_layout_time, View.GONE);
            setText(R.id.houseDetails_tv_lose_name, BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldOut));
            houseNote.setVisibility(View.GONE);
            houseCapitalView.setVisibility(View.GONE);
        } else {
            // Any other status keeps the lose banner INVISIBLE, so it still takes up space, and
            // shows the time row and the note view.
            setVisibility(R.id.houseDetails_layout_lose, View.INVISIBLE);
            setVisibility(R.id.houseDetails_layout_time, View.VISIBLE);
            houseNote.setVisibility(View.VISIBLE);

            // initHouse fills the remaining sections, then upLoginState refreshes the history
            // view's login-dependent state.
            initHouse();
            upLoginState();
        }
    }

    /**
     * Fills the sections that only active listings show: media buttons, adverts, bookings, project
     * lists, trading records, price, estimate, rental, tags, linked users, history, public records
     * and the Achiland report. It is called only from setData's last branch.
     */
    private void initHouse() {

        //是否显示视频按钮
        if (bean.is_video()) {
            setVisibility(R.id.houseDetails_btn_video, View.VISIBLE);
        } else {
            setVisibility(R.id.houseDetails_btn_video, View.GONE);
        }
        //是否显示360按钮
        if (!TextUtils.isEmpty(bean.getThree_d_view())) {
            setVisibility(R.id.houseDetails_btn_360, View.VISIBLE);
        } else {
            setVisibility(R.id.houseDetails_btn_360, View.GONE);
        }
        //是否显示户型图按钮
        if (bean.getFloor_plan_images() == null || bean.getFloor_plan_images().isEmpty()) {
            setVisibility(R.id.houseDetails_btn_door, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_btn_door, View.VISIBLE);
        }
        //广告
        promotionView.setData(bean.getAd());
        // The bean's own advert goes to the first promotion view, while the second one loads slot
        // "1002" with the "H,300:250" argument.
        promotionView1002.loadData("1002", "H,300:250");

        //是否显示拍卖时间
        if (bean.getAuction_time() == null || !bean.is_auction()
                || TextUtils.isEmpty(bean.getAuction_time().getStart())) {
            setVisibility(R.id.houseDetails_layout_auctionTime, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_auctionTime, View.VISIBLE);
            // The auction is wrapped in a one-item list, which matches the position > 0 check in
            // the auction click listener.
            List<AuctionTimeBean> list = new ArrayList<>();
            list.add(bean.getAuction_time());
            recyclerView_auction.setAdapter(new AuctionAdapter(list));
        }
        //是否显示看房场
        if (bean.getOpen_homes() == null || bean.getOpen_homes().isEmpty()) {
            setVisibility(R.id.houseDetails_layout_openHouse, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_openHouse, View.VISIBLE);
            recyclerView_openHome.setAdapter(new OpenHomeAdapter(bean.getOpen_homes()));
        }
        // The wrapper around open homes and the auction is hidden only when both children were
        // just set to GONE above.
        if (getVisibility(R.id.houseDetails_layout_openHouse) == View.GONE
                && getVisibility(R.id.houseDetails_layout_auctionTime) == View.GONE) {
            setVisibility(R.id.houseDetails_layout_seeHouse, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_seeHouse, View.VISIBLE);
        }
        //项目产品
        if (!bean.is_project() || bean.getHome_plans() == null || bean.getHome_plans().isEmpty()) {
            setVisibility(R.id.houseDetails_layout_projectChild, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_projectChild, View.VISIBLE);
            // When there are more than three plans, only the first three are listed and the "more"
            // button opens the full list via onClick; three or fewer are listed in full with the
            // button hidden.
            if (bean.getHome_plans().size() > 3) {
                List<ProjectHouseChildBean> list = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    list.add(bean.getHome_plans().get(i));
                }
                recyclerView_projectChild.setAdapter(new ProjectChildAdapter(list));
                setVisibility(R.id.houseDetails_btn_projectChild, View.VISIBLE);
            } else {
                setVisibility(R.id.houseDetails_btn_projectChild, View.GONE);
                recyclerView_projectChild.setAdapter(new ProjectChildAdapter(bean.getHome_plans()));
            }
        }
        //项目房源
        if (!bean.is_project() || bean.getHouses_of_project() == null || bean.getHouses_of_project().isEmpty()) {
            setVisibility(R.id.houseDetails_layout_projectHouse, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_projectHouse, View.VISIBLE);
            // Same rule as the project plans: more than three houses shows three plus the "more"
            // button, otherwise all of them without it.
            if (bean.getHouses_of_project().size() > 3) {
                List<HouseListBean> list = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    list.add(bean.getHouses_of_project().get(i));
                }
                recyclerView_projectHouse.setAdapter(new ProjectHouseAdapter(list));
                setVisibility(R.id.houseDetails_btn_projectHouse, View.VISIBLE);
            } else {
                setVisibility(R.id.houseDetails_btn_projectHouse, View.GONE);
                recyclerView_projectHouse.setAdapter(new ProjectHouseAdapter(bean.getHouses_of_project()));
            }
        }
        //成交记录
        if (bean.getTrading_records() == null || bean.getTrading_records().isEmpty()) {
            setVisibility(R.id.houseDetails_layout_bargain, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_bargain, View.VISIBLE);
            recyclerView_bargain.setAdapter(new TradingRecordAdapter(bean.getTrading_records(), bean.getLatitude(), bean.getLongitude()));
        }
        // Integer.parseInt requires the type id to be a numeric string such as "-1" or "5".
        String priceOne = PriceUtils.initPrice(Integer.parseInt(bean.getTypeId()), bean.getPrice_method(), bean.getPrice(), bean.is_project());
        setText(R.id.houseDetails_tv_price, priceOne);
        setText(R.id.houseDetails_tv_price_personage, priceOne);
        // The second price line shows the auction date when the price method id is 3 and an
        // auction exists. A non-empty tender date, checked next, then replaces it.
        if (bean.getPrice_method() != null && bean.getPrice_method().getId() == 3 && bean.getAuction_time() != null) {
            setText(R.id.houseDetails_tv_priceTwo, DateUtils.getRuleTime(bean.getAuction_time().getStart(), DateUtils.CDay));
        } else {
            setText(R.id.houseDetails_tv_priceTwo, "");
        }
        if (!TextUtils.isEmpty(bean.getTender_date())) {
            setText(R.id.houseDetails_tv_priceTwo, DateUtils.getRuleTime(bean.getTender_date(), DateUtils.CDay));
        }

        //房产估值
        if (TextUtils.equals(bean.getTypeId(), "5") || TextUtils.equals(bean.getTypeId(), "-1")) {
            houseEstimateView.setVisibility(View.GONE);
        } else {
            // The estimate section is shown for every type id except "5" and "-1", and is given
            // the location, property and suburb ids, the street, landlord info and the automated
            // valuation.
            houseEstimateView.setVisibility(View.VISIBLE);
            houseEstimateView.setData(bean.getLatitude(),
                    bean.getLongitude(),
                    bean.getProperty_id(),
                    String.valueOf(bean.getSuburb_id()), bean.getStreet(),
                    bean.getLandlord_info(),
                    bean.getAvm(),
                    null);
        }

        //出租房源
        if (TextUtils.equals(bean.getTypeId(), "-1")
                && bean.getRental() != null) {
            // For type id "-1" with rental data, the rental block replaces the general content
            // block. Every other listing gets the reverse.
            setVisibility(R.id.houseDetails_layout_content, View.GONE);
            setVisibility(R.id.houseDetails_layout_rent, View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getStreet())) {
                setText(R.id.houseDetails_rent_tv_address, bean.getStreet());
            }
            setText(R.id.houseDetails_rent_tv_urbanArea, bean.getSuburb_name() + ", " + bean.getDistrict_name());
            // A move-in date in the future is shown formatted; a past or present date is replaced
            // by the literal "move in any time" label.
            setText(R.id.houseDetails_rent_tv_liveTime, DateUtils.isFutureTime(bean.getRental().getMove_in_date()) ?
                    DateUtils.getRuleTime(bean.getRental().getMove_in_date(), DateUtils.CDay) : "随时入住");
            recyclerView_furniture.setAdapter(new FurnitureListAdapter(bean.getRental().getFurniture()));
            setText(R.id.houseDetails_rent_tv_releaseTime, DateUtils.getRuleTime(bean.getMarket_time(), DateUtils.CDayMinute));
            setText(R.id.houseDetails_rent_tv_updateTime, DateUtils.getRuleTime(bean.getUpdate_at(), DateUtils.CDayMinute));

            // Lists the rental's restrictions, joined with a comma only when both apply. For
            // example, smoke false and pet false give "不吸烟，不养宠物", and pet false alone gives just
            // "不养宠物".
            textBuilder.setLength(0);
            if (!bean.getRental().isSmoke()) {
                textBuilder.append("不吸烟");
            }
            if (!bean.getRental().isPet()) {
                if (textBuilder.length() != 0) {
                    textBuilder.append("，");
                }
                textBuilder.append("不养宠物");
            }
            setText(R.id.houseDetails_rent_tv_claim, textBuilder);
        } else {
            setVisibility(R.id.houseDetails_layout_rent, View.GONE);
            setVisibility(R.id.houseDetails_layout_content, View.VISIBLE);
        }
        //租赁标签
        if (bean.getRental() != null) {
            // The rental tag label is chosen from the rental's own type id: "5" gives one label,
            // "-1" gives one of two labels depending on whether rental_type is "2". Any other type
            // id hides the tag.
            String typeName = null;
            if (TextUtils.equals("5", bean.getRental().getType_id())) {
                typeName = "整租";
            }
            if (TextUtils.equals("-1", bean.getRental().getType_id())) {
                if (TextUtils.equals(bean.getRental().getRental_type(), "2")) {
                    typeName = "合租";
                } else {
                    typeName = "独立单间";
                }
            }
            if (TextUtils.isEmpty(typeName)) {
                setVisibility(R.id.houseDetails_tag_rent, View.GONE);
            } else {
                setText(R.id.houseDetails_tag_rent, typeName);
                setVisibility(R.id.houseDetails_tag_rent, View.VISIBLE);
            }
        } else {
            setVisibility(R.id.houseDetails_tag_rent, View.GONE);
        }
        //租客
        if (bean.getPublisher() == null || bean.getRental() == null) {
            setVisibility(R.id.houseDetails_layout_roomie, View.GONE);
        } else {
            // The roomie block needs both a publisher and rental data; setRoomieData fills it
            // before it is made visible.
            setRoomieData();
            setVisibility(R.id.houseDetails_layout_roomie, View.VISIBLE);
        }
        //租房标签
        if (bean.getRental() == null || bean.getRental().getRental_tags() == null
                || bean.getRental().getRental_tags().isEmpty()) {
            setVisibility(R.id.houseDetails_layout_rent_tags, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_rent_tags, View.VISIBLE);
            // Flattens the nodes of every tag group into one list, skipping null groups, groups
            // without nodes and null nodes.
            List<RentTagBean> list = new ArrayList<>();
            for (RentTagsBean tagsBean : bean.getRental().getRental_tags()) {
                if (tagsBean == null || tagsBean.getNodes() == null) continue;
                for (RentTagBean rentTagBean : tagsBean.getNodes()) {
                    if (rentTagBean == null) continue;
                    list.add(rentTagBean);
                }
            }
            ((TagFlowLayout) findViewById(R.id.houseDetails_flowLayout_rent_tags))
                    .setAdapter(new RentHouseTagAdapter(getActivity(), list));
        }
        //房源关联用户
        if (bean.getRental() == null || getActivity() == null) {
            setVisibility(R.id.houseDetails_layout_link_people, View.GONE);
        } else {
            // Linked users come from an activity-scoped ViewModel, starting at page 0. Load-more
            // callbacks are left empty because only the first page is shown.
            new ViewModelProvider(getActivity()).get(HouseLinkUserListViewModel.class)
                    .getData(bean.getId(), 0).observe(this, new AlrolixPageObserver<UserInfoBean[]>() {
                @Override
                protected void onLoadStart() {
                }

                @Override
                protected void onLoadSucceed(String code, String dataSize, UserInfoBean[] result) {
                    if (result == null || result.length == 0) {
                        setVisibility(R.id.houseDetails_layout_link_people, View.GONE);
                    } else {
                        // Shows up to four non-null users, then appends an empty UserInfoBean that
                        // carries only the total count. For example, six users produce five
                        // entries: four users and the count item.
                        List<UserInfoBean> list = new ArrayList<>();
                        for (UserInfoBean bean : result) {
                            if (bean == null) continue;
                            if (list.size() >= 4) break;
                            list.add(bean);
                        }
                        UserInfoBean item = new UserInfoBean();
                        item.setDataSize(dataSize);
                        list.add(item);
                        recyclerView_linkPeople.setAdapter(new HouseDetailsLinkPeopleAdapter(list));
                        setVisibility(R.id.houseDetails_layout_link_people, View.VISIBLE);
                    }
                }

                @Override
                protected void onLoadMoreStart() {

                }

                @Override
                protected void onLoadMoreSucceed(String code, UserInfoBean[] result) {

                }

                @Override
                protected void onLoadMoreFail(String code) {

                }

                @Override
                protected void onLoadFail(String code) {
                    setVisibility(R.id.houseDetails_layout_link_people, View.GONE);
                }
            });
        }

        //房源标签
        if (bean.getTags() != null && bean.getTags().size() != 0 && getView() != null) {
            // A ViewStub can be inflated only once, since inflating replaces it in the hierarchy.
            // Later calls find no stub, so the tag list set on the first pass is kept.
            ViewStub viewStub = getView().findViewById(R.id.houseDetails_viewstub_tags);
            if (viewStub != null) {
                viewStub.inflate();
                TagFlowLayout tagLayout = getView().findViewById(R.id.houseDetails_tagFlowLayout);
                tagLayout.setAdapter(new HouseTagAdapter(getContext(), bean.getTags()));
            }
        }
        //新房
        if (bean.isNew_house()) {
            setVisibility(R.id.houseDetails_tag_new_house, View.VISIBLE);
        } else {
            setVisibility(R.id.houseDetails_tag_new_house, View.GONE);
        }
        //开放日
        if (bean.getOpen_homes() != null && !bean.getOpen_homes().isEmpty()) {
            setVisibility(R.id.houseDetails_tv_open_home, View.VISIBLE);
            setVisibility(R.id.houseDetails_tag_open_home, View.VISIBLE);
            // Formats the first open-home session, for example "<start>-<HH:mm end>" followed by
            // two tabs and the weekday name. The end time is left out when it is null.
            OpenHomesBean item = bean.getOpen_homes().get(0);
            textBuilder.setLength(0);
            textBuilder.append(DateUtils.getRuleTime(item.getTime_start(), DateUtils.CTimeMinute));
            if (item.getTime_end() != null) {
                textBuilder.append("-").append(DateUtils.getRuleTime(item.getTime_end(), "HH:mm"));
            }
            textBuilder.append("\t\t").append(DateUtils.getRuleTime(item.getTime_start(), "EEEE"));
            setText(R.id.houseDetails_tv_open_home, String.format("开放日：%s", textBuilder));
        } else {
            setVisibility(R.id.houseDetails_tv_open_home, View.GONE);
            setVisibility(R.id.houseDetails_tag_open_home, View.GONE);
        }
        //是否显示Arch&Land
        if (bean.isIs_archiland()) {
            setVisibility(R.id.houseDetails_tag_archiland, View.VISIBLE);
        } else {
            setVisibility(R.id.houseDetails_tag_archiland, View.GONE);
        }
        //价格
        if (TextUtils.equals(bean.getTypeId(), "5") || TextUtils.equals(bean.getTypeId(), "-1")) {
            // Type ids "5" and "-1" use the personal price layout; every other type uses the
            // standard one.
            setVisibility(R.id.houseDetails_layout_price, View.GONE);
            setVisibility(R.id.houseDetails_layout_price_personage, View.VISIBLE);
        } else {
            setVisibility(R.id.houseDetails_layout_price, View.VISIBLE);
            setVisibility(R.id.houseDetails_layout_price_personage, View.GONE);
        }
        if (bean.getPublisher() == null) {
            setVisibility(R.id.houseDetails_tag_landlord, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_tag_landlord, View.VISIBLE);
        }
        // History is hidden for type ids "5" and "-1"; all other types pass their histories and
        // the history update time to the view.
        if (TextUtils.equals(bean.getTypeId(), "5") || TextUtils.equals(bean.getTypeId(), "-1")) {
            propertyHistory.setVisibility(View.GONE);
        } else {
            propertyHistory.setData(bean.getHistories(), bean.getHistory_update_at());
        }
        houseCapitalView.setData(bean.getPublic_records());
        // The Achiland section is inflated only when the listing has a report with content. Its
        // stub is inflated at most once, like the tag stub.
        if (bean.getAchiland_report() == null || bean.getAchiland_report().getReport() == null) return;
        ViewStub viewStub_achiland_report = findViewById(R.id.layout_achiland_report);
        if (viewStub_achiland_report != null) {
            viewStub_achiland_report.inflate();
        }
        achilandReport(bean.getAchiland_report());
    }

    /**
     * The parameter bean shadows the field and holds only the report. The method returns quietly
     * if the inflated layout has no report list.
     */
    private void achilandReport(AchilandReportBean bean) {
        MyRecyclerView recyclerView = findViewById(R.id.achiland_report_recyclerView);
        if (recyclerView == null) return;
        ImageView ivBg = findViewById(R.id.achiland_report_pic);
        GlideLoadUtils.getInstance().load(this,
                ImageUrlUtils.ImageUrlFormat(bean.getBannerImage(), 720), ivBg);
        recyclerView.setVertical();
        recyclerView.setAdapter(new AchilandReportAdapter(bean.getReport()));
        // The banner, the contact button and the disclaimer all route to onClick, which reads the
        // listing's report through the field bean.
        ivBg.setOnClickListener(this);
        findViewById(R.id.achiland_report_btn).setOnClickListener(this);
        findViewById(R.id.achiland_report_disclaimer).setOnClickListener(this);
    }

    /**
     * Hands the listing id and its current note to the note view. It is called again after event
     * 34 stores a new note.
     */
    private void setUserNoteData() {
        if (bean == null || getActivity() == null) return;
        houseNote.setData(bean.getId(), bean.getUser_note());
    }

    /**
     * Fills the publisher card and the rental preferences of the roomie block, then hides the
     * embedded house preview inside that block.
     */
    private void setRoomieData() {
        if (getView() == null || getActivity() == null || bean == null) return;
        if (bean.getPublisher() == null) {
            setVisibility(R.id.houseDetails_layout_roomie_user, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_roomie_user, View.VISIBLE);
            CircleImageView ivUser = getView().findViewById(R.id.roomie_publish_preview_pic_user);
            if (TextUtils.isEmpty(bean.getPublisher().getAvatar())) {
                ivUser.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
            } else {
                GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getPublisher().getAvatar(), 320), ivUser);
            }
            setText(R.id.roomie_publish_preview_tv_userName, bean.getPublisher().getNickname());
            // Gender "1" and "2" pick one of two icons after the nickname; any other value clears
            // the icon.
            if (TextUtils.equals(bean.getPublisher().getGender(), "1")) {
                setTextDrawableRight(R.id.roomie_publish_preview_tv_userName, com.nzme.uikit.R.mipmap.icon_user_sex_man);
            } else if (TextUtils.equals(bean.getPublisher().getGender(), "2")) {
                setTextDrawableRight(R.id.roomie_publish_preview_tv_userName, com.nzme.uikit.R.mipmap.icon_user_sex_women);
            } else {
                setTextDrawableRight(R.id.roomie_publish_preview_tv_userName, 0);
            }
            if (bean.getPublisher().getFlatmate_info() == null) {
                setVisibility(R.id.roomie_publish_preview_tv_type, View.GONE);
            } else {
                setVisibility(R.id.roomie_publish_preview_tv_type, View.VISIBLE);
                // Only the first place in live_at is shown as the address; when the list is empty
                // the address keeps its earlier text.
                if (bean.getPublisher().getFlatmate_info().getLive_at() != null
                        && !bean.getPublisher().getFlatmate_info().getLive_at().isEmpty()) {
                    setText(R.id.roomie_publish_preview_tv_address, bean.getPublisher().getFlatmate_info().getLive_at().get(0).getName());
                }
                if (bean.getPublisher().getFlatmate_info().getType() != null) {
                    setText(R.id.roomie_publish_preview_tv_type, bean.getPublisher().getFlatmate_info().getType().getName());
                    // A flatmate type with id "1" gets the filled badge background; every other id
                    // gets the unfilled one.
                    if (TextUtils.equals(bean.getPublisher().getFlatmate_info().getType().getId(), "1")) {
                        getView().findViewById(R.id.roomie_publish_preview_tv_type).setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_card_type_bg);
                    } else {
                        getView().findViewById(R.id.roomie_publish_preview_tv_type).setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_card_type_no_bg);
                    }
                }
            }
            ((TagFlowLayout) getView().findViewById(R.id.roomie_publish_preview_tags)).setAdapter(new RoomieTagAdapter(getActivity(), bean.getPublisher().getUser_tags()));
        }

        if (bean.getRental() == null) {
            setVisibility(R.id.houseDetails_layout_roomie_rental, View.GONE);
        } else {
            setVisibility(R.id.houseDetails_layout_roomie_rental, View.VISIBLE);
            textBuilder.setLength(0);
            // Starts the preference line with the roomie label, then the gender choice, where "1"
            // and "2" map to fixed labels and anything else means no preference.
            textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_roomie)).append("：");
            if (TextUtils.equals(bean.getRental().getFlatmate_gender(), "1")) {
                textBuilder.append("男生");
            } else if (TextUtils.equals(bean.getRental().getFlatmate_gender(), "2")) {
                textBuilder.append("女生");
            } else {
                textBuilder.append("性别不限");
            }
            textBuilder.append("，年龄");
            if (bean.getRental().getFlatmate_ages() != null) {
                for (RoomieBusinessBean businessBean : bean.getRental().getFlatmate_ages()) {
                    if (businessBean == null) continue;
                    // A separator is added only when something already follows the age prefix, so
                    // ages A and B give "...，年龄A、B" with no leading separator.
                    if (!textBuilder.toString().endsWith("，年龄")) {
                        textBuilder.append("、");
                    }
                    textBuilder.append(businessBean.getName());
                }
            }
            setText(R.id.roomie_publish_preview_tv_roomie, textBuilder);
            if (TextUtils.isEmpty(bean.getRental().getMove_in_date())) {
                setVisibility(R.id.roomie_publish_preview_tv_start_date, View.GONE);
            } else {
                setVisibility(R.id.roomie_publish_preview_tv_start_date, View.VISIBLE);
                textBuilder.setLength(0);
                textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_start_date)).append("：");
                // The move-in date is formatted with the literal "yyyy/MM/dd" pattern.
                textBuilder.append(DateUtils.getRuleTime(bean.getRental().getMove_in_date(), "yyyy/MM/dd"));
                setText(R.id.roomie_publish_preview_tv_start_date, textBuilder);
            }
            if (TextUtils.isEmpty(bean.getRental().getRental_period_string())) {
                setVisibility(R.id.roomie_publish_preview_tv_term_min, View.GONE);
            } else {
                setVisibility(R.id.roomie_publish_preview_tv_term_min, View.VISIBLE);
                textBuilder.setLength(0);
                textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_term_min)).append("：");
                textBuilder.append(bean.getRental().getRental_period_string());
                setText(R.id.roomie_publish_preview_tv_term_min, textBuilder);
            }
            if (TextUtils.isEmpty(bean.getRental().getBond())) {
                setVisibility(R.id.roomie_publish_preview_tv_bond, View.GONE);
            } else {
                setVisibility(R.id.roomie_publish_preview_tv_bond, View.VISIBLE);
                textBuilder.setLength(0);
                textBuilder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_bond)).append("：");
                textBuilder.append("$").append(bean.getRental().getBond());
                setText(R.id.roomie_publish_preview_tv_bond, textBuilder);
            }
        }
        // The house preview inside the roomie card is always hidden, since this page already shows
        // the house.
        setVisibility(R.id.roomie_publish_preview_house_layout, View.GONE);
    }

    /**
     * Runs on every scroll of the outer view, and the steps must happen in this order: tab-bar
     * fade, per-section analytics, bottom-bar toggle and active-tab tracking.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Opacity grows linearly with scroll: at 225 px with a 450 px scrollHeight the alpha is
        // 0.5, and at 450 px or more it is 1.
        if (y >= scrollHeight) {
            tabLayout.setAlpha(1);
        } else if (y <= 0) {
            tabLayout.setAlpha(0);
        } else {
            tabLayout.setAlpha((float) y / scrollHeight);
        }
        // The listener receives the tab bar's alpha that was just set, so the host can fade its
        // own toolbar in step.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(tabLayout.getAlpha());
        }

        // tab selection uses the raw scroll position, the analytics checks the offset one
        int scrollY = y;
        y += offset_y;
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (bean == null) return;
        // Each analytics block fires once, only when its section is visible and its top is above
        // the offset position, and then clears its flag so it never fires again.
        if (is_scroll_description && getVisibility(R.id.houseDetails_layout_houseDetails) == View.VISIBLE
                && webView_houseDetails != null
                && y > webView_houseDetails.getTop()) {
            is_scroll_description = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_description",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_open_home
                && getVisibility(R.id.houseDetails_layout_seeHouse) == View.VISIBLE
                && getView().findViewById(R.id.houseDetails_layout_seeHouse) != null
                && y > getView().findViewById(R.id.houseDetails_layout_seeHouse).getTop()) {
            is_scroll_open_home = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_open_home",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_location
                && mapEntrance != null
                && mapEntrance.getVisibility() == View.VISIBLE
                && y > mapEntrance.getTop()) {
            is_scroll_location = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_location",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_estimate
                && houseEstimateView != null
                && houseEstimateView.getVisibility() == View.VISIBLE
                && y > houseEstimateView.getTop()) {
            is_scroll_estimate = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_estimate",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_cv
                && houseCapitalView != null
                && houseCapitalView.getVisibility() == View.VISIBLE
                && y > houseCapitalView.getTop()) {
            is_scroll_cv = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_cv",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_history
                && propertyHistory != null
                && propertyHistory.getVisibility() == View.VISIBLE
                && y > propertyHistory.getTop()) {
            is_scroll_history = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_history",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_agent
                && getVisibility(R.id.houseDetails_layout_agents) == View.VISIBLE
                && getView().findViewById(R.id.houseDetails_layout_agents) != null
                && y > getView().findViewById(R.id.houseDetails_layout_agents).getTop()) {
            is_scroll_agent = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_agent",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_archiland
                && getVisibility(R.id.layout_achiland_report) == View.VISIBLE
                && getView().findViewById(R.id.layout_achiland_report) != null
                && y > getView().findViewById(R.id.layout_achiland_report).getTop()) {
            is_scroll_archiland = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_archiland",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_suburb_report
                && suburbReportView != null
                && suburbReportView.getVisibility() == View.VISIBLE
                && y > suburbReportView.getTop()) {
            is_scroll_suburb_report = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_suburb_report",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_recommend
                && getVisibility(R.id.houseDetails_layout_recommend) == View.VISIBLE
                && getView().findViewById(R.id.houseDetails_layout_recommend) != null
                && y > getView().findViewById(R.id.houseDetails_layout_recommend).getTop()) {
            is_scroll_recommend = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_recommend",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        if (is_scroll_near_sold
                && getVisibility(R.id.houseDetails_layout_bargain) == View.VISIBLE
                && getView().findViewById(R.id.houseDetails_layout_bargain) != null
                && y > getView().findViewById(R.id.houseDetails_layout_bargain).getTop()) {
            is_scroll_near_sold = false;
            GoogleAnalyticsUtils.logHouseEvent("scroll_near_sold",
                    GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                    bean.getId());
        }

        // Once the agents section reaches the offset viewport, the host activity's bottom bar is
        // hidden; scrolling back above it shows the bar again.
        if (getVisibility(R.id.houseDetails_layout_agents) == View.VISIBLE &&
                y > getView().findViewById(R.id.houseDetails_layout_agents).getTop()) {
            isShowBottomLayout = false;
        } else {
            isShowBottomLayout = true;
        }
        if (getActivity() instanceof HouseDetails) {
            ((HouseDetails) getActivity()).isShowBottomLayout(isShowBottomLayout ? View.VISIBLE : View.GONE);
        }

        // Picks the first visible section whose top is at or below the raw scroll position. For
        // example, with tops 0, 800 and 1600 and scrollY 500, index 1 is chosen.
        if (tabs.isEmpty()) return;
        int index = 0;
        for (HouseTabBean bean : tabs) {
            if (bean == null) continue;
            View view = findViewById(bean.getViewId());
            if (view == null) continue;
            if (view.getTop() >= scrollY) {
                index = tabs.indexOf(bean);
                break;
            }
        }
        // Past the last section's top no tab matches the loop, so the last tab is forced. For
        // example, scrollY 1700 with the last top at 1600 selects index 2.
        View view = findViewById(tabs.get(tabs.size() - 1).getViewId());
        if (view != null && scrollY >= view.getTop()) {
            index = tabs.size() - 1;
        }
        if (lastSelectItem == index) return;
        lastSelectItem = index;
        tabLayout.setSelectTab(index);
    }

    /**
     * Registers for EventBus in onCreate, and onDestroy unregisters, so events arrive only while
     * the fragment exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from EventBus, then tears down the web view. It is first removed from its
     * parent, then stopped, JavaScript is turned off, history and content are cleared, and finally
     * it is destroyed and the reference released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView_houseDetails != null) {
            ViewParent parent = webView_houseDetails.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView_houseDetails);
            }
            webView_houseDetails.stopLoading();
            webView_houseDetails.getSettings().setJavaScriptEnabled(false);
            webView_houseDetails.clearHistory();
            webView_houseDetails.clearView();
            webView_houseDetails.onDestroy();
            webView_houseDetails = null;
        }
    }

    /**
     * Showing or hiding the fragment refreshes the history view's login-dependent state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        upLoginState();
    }

    /**
     * Resuming, for example after returning from the login screen, refreshes the history view's
     * login-dependent state.
     */
    @Override
    public void onResume() {
        super.onResume();
        upLoginState();
    }

    /**
     * Only the history view reacts to login changes here; the call is skipped before initView has
     * set it.
     */
    private void upLoginState() {
        if (propertyHistory != null) {
            propertyHistory.upLoginState();
        }
    }

    /**
     * The host registers here to receive the tab bar's alpha on each scroll.
     */
    public void setScrollChangedListener(ScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Moves the tab bar down by the given top margin. The cast requires the tab bar's parent to be
     * a FrameLayout.
     */
    public void setTabTopMargin(int marginTop) {
        if (tabLayout == null || getView() == null || getActivity() == null) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.topMargin = marginTop;
        tabLayout.setLayoutParams(layoutParams);
    }

    /**
     * Delivered on the main thread, so views can be changed directly. Events are ignored until a
     * listing is loaded or after the fragment detaches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (bean == null || getActivity() == null) return;

        switch (event.getCode()) {
            // Code 29 carries a live event id as a String. A matching open-home live event and
            // every matching row in the live list are marked as signed up, and the list is
            // refreshed.
            case 29:
                if (event.getData() == null) return;
                if (!(event.getData() instanceof String)) return;
                String liveId = (String) event.getData();
                if (bean.getOpen_home_live() != null
                        && TextUtils.equals(bean.getOpen_home_live().getEventId(), liveId)) {
                    bean.getOpen_home_live().setSignup(true);
                }
                if (recyclerView_live != null
                        && recyclerView_live.getAdapter() != null
                        && recyclerView_live.getAdapter() instanceof HouseLiveAdapter) {
                    HouseLiveAdapter adapter = (HouseLiveAdapter) recyclerView_live.getAdapter();
                    for (HouseLiveBean item : adapter.getData()) {
                        if (TextUtils.equals(item.getEventId(), liveId)) {
                            item.setSignup(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Code 34 carries a HouseNoteBean. Notes for other listings are ignored; a note for
            // this listing replaces the stored one and refreshes the note view.
            case 34:
                if (event.getData() == null) return;
                if (event.getData() instanceof HouseNoteBean) {
                    HouseNoteBean houseNoteBean = (HouseNoteBean) event.getData();
                    if (TextUtils.equals(houseNoteBean.getHouseId(), bean.getId())) {
                        // The prompt is checked before the note is stored. A listing that is not
                        // yet a favourite therefore prompts only on its first note, and confirming
                        // asks the HouseDetails host to perform the favourite click.
                        if (!bean.is_favourite() && bean.getUser_note() == null) {
                            new DialogLyfTips(getActivity(), "提醒", "是否收藏该房源", "确定", false, null, () -> {
                                if (getActivity() instanceof HouseDetails) {
                                    ((HouseDetails) getActivity()).performCollectClick();
                                }
                                return null;
                            }).show();
                        }
                        bean.setUser_note(houseNoteBean);
                        setUserNoteData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles every button registered with this listener in setListeners and achilandReport. It
     * does nothing until a listing is loaded and while the fragment has no view.
     */
    @Override
    public void onClick(View view) {
        if (getView() == null) return;
        if (getActivity() == null) return;
        if (bean == null) return;

        switch (view.getId()) {
            case R.id.houseDetails_btn_bargain:
                HouseDetailsTransaction.Companion.start(getActivity(), bean);
                break;
            case R.id.houseDetails_btn_calculator:
                Intent intent = new Intent(getActivity(), HouseCalculator.class);
                // The calculator opens with the listing price when status is 1 and a price exists,
                // otherwise with the sold price when present, otherwise with no price extra.
                if (!TextUtils.isEmpty(bean.getPrice()) && bean.getStatus() == 1) {
                    intent.putExtra("price", bean.getPrice());
                } else if (!TextUtils.isEmpty(bean.getSold_price())) {
                    intent.putExtra("price", bean.getSold_price());
                }
                GoogleAnalyticsUtils.logHouseEvent("view_loan_calc",
                        GoogleAnalyticsUtils.getHouseType(bean.getType_id()),
                        bean.getId());
                startActivity(intent);
                openActivityAnim();
                break;
            case R.id.houseDetails_btn_reportMistake:
                reportMistake();
                break;
            case R.id.houseDetails_btn_360:
                WebActivity.start(getActivity(), bean.getThree_d_view(), null);
                break;
            case R.id.houseDetails_btn_exchangeAlert:
                // Opens the exchange-rate page in WebActivity with a fixed title; it does nothing
                // when the listing has no rate link.
                if (TextUtils.isEmpty(bean.getRate_link())) return;
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", bean.getRate_link())
                        .putExtra("title", BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_exchangeAlert)));
                openActivityAnim();
                break;
            case R.id.houseDetails_tv_address:
                // Opens an external map at the listing's coordinates, with the street added in
                // parentheses when there is one. Any exception, such as no app able to handle the
                // URI, ends in an error toast.
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append("https://ditu.google.com/maps?hl=zh&mrt=loc&q=")
                            .append(bean.getLatitude()).append(",")
                            .append(bean.getLongitude());
                    if (!TextUtils.isEmpty(bean.getStreet())) {
                        builder.append("(").append(bean.getStreet()).append(")");
                    }
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
                    intent2.addFlags(0);
                    startActivity(intent2);
                    openActivityAnim();
                } catch (Exception e) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                }
                break;
            // The school button opens the map on the fixed school label through selectLocation,
            // which passes it on to mapEntrance.
            case R.id.houseDetails_btn_school:
                selectLocation("所属学区");
                break;
            case R.id.houseDetails_btn_video:
                ImageUrlUtils.playVideo(getActivity(), bean.getVideo());
                break;
            case R.id.houseDetails_btn_door:
                if (bean.getFloor_plan_images() == null || bean.getFloor_plan_images().isEmpty()) return;
                // The cast requires the floor-plan list to be an ArrayList; viewing starts at the
                // first image.
                LookBigImage.start(getActivity(), (ArrayList<String>) bean.getFloor_plan_images(), 0);
                break;
            case R.id.houseDetails_btn_projectChild:
                ProjectChildList.start(getActivity(), bean.getHome_plans());
                break;
            case R.id.houseDetails_btn_projectHouse:
                ProjectChildHouse.start(getActivity(), bean.getHouses_of_project());
                break;
            case R.id.houseDetails_btn_recommend:
                HouseRecommend.Companion.start(getActivity(), bean);
                break;
            case R.id.btn_house_live:
                if (bean.getOpen_home_live() == null) return;
                LiveDetails.Companion.start(getContext(), bean.getOpen_home_live().getEventId());
                break;
            // Shows the report's statement in a dialog that cannot be dismissed by tapping
            // outside; nothing opens when the statement is empty.
            case R.id.achiland_report_disclaimer:
                if (bean.getAchiland_report() == null || TextUtils.isEmpty(bean.getAchiland_report().getStatement()))
                    return;
                new AlertDialog.Builder(getActivity()).setTitle("免责申明").setMessage(bean.getAchiland_report().getStatement())
                        .setCancelable(false)
                        .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm), null)
                        .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null)
                        .show();
                break;
            // Both the report banner and the report button open the report contact screen with the
            // listing id and its address.
            case R.id.achiland_report_btn:
            case R.id.achiland_report_pic:
                AchilandReportContact.Companion.start(getActivity(), bean.getId(), null, null, bean.getHouseAddress());
                break;
            default:
                break;
        }
    }
}
