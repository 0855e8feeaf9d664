/*
 * Shows a company profile screen: onCreate wires up the views and requests the company details,
 * and the asynchronous HttpSucceed callback fills the header, phone, bio, map, news and team
 * sections. That callback then chains more requests for the map image, the enquiry topics and,
 * when a login token exists, the user's profile, and tells the responses apart by the integer
 * request code passed with each call. The scroll listener fades the see-through toolbar and
 * status-bar strip to solid as the header image leaves view, using picLength worked out at
 * start-up. The enquiry form keeps its selectable topics in list_enquiry, toggled by item clicks,
 * and prefills contact fields from the profile or from values saved on the last submission. It
 * checks those fields before sending, and a menu opens a share dialog or a report-error dialog,
 * each built on first use.
 */
package com.alrolix.activity.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.MapDetails;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.adapter.AgentTeamAdapter;
import com.alrolix.adapter.HouseDetailsEnquiryAdapter;
import com.alrolix.adapter.NewsListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.CompanyDetailsBean;
import com.alrolix.baseutils.bean.EnquiryBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.listener.ScrollViewListener;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ObservableScrollView;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogSelect;
import com.alrolix.dialog.DialogSendMail;
import com.alrolix.dialog.DialogShare;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ExpandableListView;
import com.alrolix.utils.ExpandableWebView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MeasureListView;
import com.alrolix.utils.SystemBarTintManager;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Acts as its own listener for network results, scroll changes, button clicks and enquiry-list
 * item clicks, so every callback below shares the fields set in initView and the bean set by the
 * first response.
 */
@Deprecated
public class BusinessDetails extends BaseAactivity implements ScrollViewListener, HttpListener
        , View.OnClickListener, AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private ObservableScrollView scrollView;
    private TextView tv_title;
    private ImageView img_statusBar;
    private SystemBarTintManager systemBarTintManager;
    /**
     * Screen width in pixels, read once in initView and used for both the header-height arithmetic
     * and the icon position.
     */
    private int screenWidth;
    /**
     * Scroll distance over which the toolbar fades from clear to solid; the default is replaced in
     * initView before any scroll event can use it.
     */
    private int picLength = 400;

    private ImageView img_company_bg;
    private FrameLayout icon_bg;
    private ImageView icon;
    private MeasureListView listView_enquiry;
    private TextView tv_country_code;
    private TextView tv_country_name;
    private EditText et_enquiry_name;
    private EditText et_enquiry_mail;
    private EditText et_enquiry_phone;
    private EditText et_enquiry_content;
    private ImageView img_map;

    private ExpandableWebView webView_company_details;
    private TextView btn_team;
    private TextView btn_company_details;
    private DialogLoading loading;
    private DialogSelect dialogSelect;
    private DialogShare dialogShare;
    /**
     * Reused buffer holding the comma-joined fields of the selected enquiry topics; it is cleared
     * and rebuilt on each enquiry button press and read later by the send callback.
     */
    private StringBuffer spec = new StringBuffer("");
    private ExpandableListView listView_team;
    private MyRecyclerView recyclerView_news;
    private String companyId;
    /**
     * Stays null until request 0 succeeds; click handlers for phone, map and video read it
     * directly, while the share menu item checks for null first.
     */
    private CompanyDetailsBean bean;
    /**
     * Shared by the enquiry list adapter, the item-click toggler and the submit handler, so
     * selection flags set by clicks are what the submit loop reads.
     */
    private List<EnquiryBean> list_enquiry = new ArrayList<>();
    /**
     * Set only when request 1 returns a link; the no-data image click reloads from it, and until
     * then it is null.
     */
    private String url_map = null;

    /**
     * Must run after setContentView, since every findViewById here relies on the inflated layout;
     * it also starts request 0, whose result arrives later in HttpSucceed.
     */
    private void initView() {
        companyId = getIntent().getStringExtra("companyId");
        toolbar = findViewById(R.id.toolbar_common_layout);
        img_statusBar = findViewById(com.alrolix.house.R.id.businessDetails_statusBar);
        systemBarTintManager = new SystemBarTintManager(this);
        screenWidth = ScreenUtil.getScreenWidth();
        // On KitKat and newer the window draws under a translucent status bar, so the toolbar is
        // pushed down by the bar height and a coloured strip of that height is shown behind the
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
            RelativeLayout.LayoutParams bar_layout = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            // Mutates the params object in place without calling setLayoutParams again; the new
            // margin applies at the next layout pass, which happens before first display.
            bar_layout.topMargin = systemBarTintManager.getConfig().getStatusBarHeight();

            img_statusBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams statusBar_layout = (RelativeLayout.LayoutParams) img_statusBar.getLayoutParams
                    ();
            statusBar_layout.height = systemBarTintManager.getConfig().getStatusBarHeight();
            img_statusBar.setLayoutParams(statusBar_layout);
            // Header fade distance is the scaled image height less the bars that cover it, e.g. a
            // 720 px width, 50 px status bar and 112 px action bar give 434 - 50 - 112 = 272.
            picLength = screenWidth * 434 / 720 - systemBarTintManager.getConfig().getStatusBarHeight() - systemBarTintManager
                    .getConfig().getActionBarHeight();
        } else {
            // Without a translucent status bar only the action bar overlaps the header, e.g. 720
            // px width and 112 px action bar give 434 - 112 = 322.
            picLength = screenWidth * 434 / 720 - systemBarTintManager.getConfig().getActionBarHeight();
            img_statusBar.setVisibility(View.INVISIBLE);
        }
        loading = new DialogLoading(this);
        toolbar.setFocusable(true);
        toolbar.setFocusableInTouchMode(true);
        tv_title = findViewById(R.id.toolbar_common_title);
        scrollView = findViewById(com.alrolix.house.R.id.businessDetails_scrollView);
        img_company_bg = findViewById(com.alrolix.house.R.id.businessDetails_pic_companyBg);
        icon_bg = findViewById(com.alrolix.house.R.id.businessDetails_pic_company_icon_bg);
        icon = findViewById(com.alrolix.house.R.id.businessDetails_pic_company_icon);
        img_map = findViewById(com.alrolix.house.R.id.houseDetails_img_map);
        listView_team = findViewById(com.alrolix.house.R.id.houseDetails_listView_team);
        btn_team = findViewById(com.alrolix.house.R.id.houseDetails_btn_team);
        // The web view is created in code and added to a placeholder frame, so onDestroy has to
        // find the same frame to detach it.
        webView_company_details = new ExpandableWebView(this);
        FrameLayout layout_houseDetails = findViewById(com.alrolix.house.R.id.houseDetails_webView_houseDetails);
        layout_houseDetails.addView(webView_company_details);
        btn_company_details = findViewById(com.alrolix.house.R.id.houseDetails_btn_houseDetails);
        listView_enquiry = findViewById(com.alrolix.house.R.id.houseDetails_listView_enquiry);
        tv_country_code = findViewById(com.alrolix.house.R.id.houseDetails_tv_countryCode);
        tv_country_name = findViewById(com.alrolix.house.R.id.houseDetails_tv_countryName);
        et_enquiry_name = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_name);
        et_enquiry_mail = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_mail);
        et_enquiry_phone = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_phone);
        et_enquiry_content = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_content);
        recyclerView_news = findViewById(com.alrolix.house.R.id.houseDetails_recyclerView_newsRelated);
        scrollView.setScrollViewListener(this);

        // Eight-digit colour string whose first two hex digits are the alpha, here zero, so the
        // toolbar starts fully transparent and onScrollChanged later raises the alpha.
        toolbar.setBackgroundColor(Color.parseColor("#003292CF"));
        TextView tv_news = findViewById(com.alrolix.house.R.id.houseDetails_tv_news);
        tv_news.setText(BaseApplication.getResString(R.string.companyDetails_news));
        TextView tv_houseDetails = findViewById(com.alrolix.house.R.id.houseDetails_tv_houseDetails_title);
        tv_houseDetails.setText(BaseApplication.getResString(R.string.companyDetails_details));
        TextView tv_video = findViewById(com.alrolix.house.R.id.houseDetails_tv_video);
        tv_video.setText(BaseApplication.getResString(R.string.companyDetails_video));

        // The spinner shown here is dismissed by HttpFail or by the case 0 branch of HttpSucceed,
        // so a success for request 0 and a failure both end it.
        loading.showLoading();
        AgentApi.getInstance().companyDetails(0, companyId, CompanyDetailsBean.class, this);

        listView_enquiry.setOnItemClickListener(this);
        findViewById(com.alrolix.house.R.id.businessDetails_btn_phone).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_country).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.businessDetails_btn_mail).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_map).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_video).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.businessDetails_btn_more).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_img_map_nodata).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_layout_enquiry_login_btn).setOnClickListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon_bg.getLayoutParams();
        // Places the company icon a fixed fraction of the width above the header bottom, e.g.
        // width 720 gives 434 - 50 = 384 px from the top.
        params.topMargin = screenWidth * 434 / 720 - screenWidth * 5 / 72;
        icon_bg.setLayoutParams(params);

        recyclerView_news.setVertical();
        recyclerView_news.addVerticalItemDecoration();
        recyclerView_news.setNestedScrollingEnabled(false);
        // Clicks on a news row open its detail page by id; the null checks skip rows the adapter
        // cannot resolve.
        recyclerView_news.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(adapter == null)return;
                NewsListBean data = (NewsListBean) adapter.getItem(position);
                if(data == null)return;
                NewsDetails.start(BusinessDetails.this,String.valueOf(data.getId()));
            }
        });
    }

    /**
     * Login state is judged only by whether the stored API token is null; without it the message
     * box is hidden and the send button is greyed and disabled.
     */
    private void upLoginState() {
        if (BaseApplication.getLoginBean().getApi_token() == null) {
            et_enquiry_content.setVisibility(View.INVISIBLE);
            findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setBackgroundResource(R.drawable.btn_ccc);
            findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setEnabled(false);
        } else {
            et_enquiry_content.setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setBackgroundResource(R.drawable.btn_orange);
            findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setEnabled(true);
        }
    }

    /**
     * Builds the view tree first so initView can find its views, then sets up the back title and
     * forces the toolbar's navigation icon visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_businessdetails);
        initView();
        // Called after initView, so the toolbar lookups in initView are already done when the back
        // title is applied.
        initBckTitle();
        Drawable drawable = toolbar.getNavigationIcon();
        drawable.setVisible(true, true);
    }

    /**
     * Detaches the added web view from its frame before destroying it, then nulls the field so a
     * late case 0 response skips loading the bio.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView_company_details != null) {
            FrameLayout layout_houseDetails = findViewById(com.alrolix.house.R.id.houseDetails_webView_houseDetails);
            layout_houseDetails.removeView(webView_company_details);
            webView_company_details.onDestroy();
            webView_company_details = null;
        }
    }

    /**
     * Any failed request closes the spinner, whichever request code failed; no section is hidden
     * or reset here.
     */
    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }

    /**
     * Single entry point for every response, keyed by request code: 0 company details, 1 map
     * image, 2 enquiry topics, 5 enquiry sent, 6 user profile, 7 error report sent.
     */
    @SuppressWarnings("deprecation")
    @Override
    public <T> void HttpSucceed(int requestCode, String result, Headers headers, T t) {
        switch (requestCode) {
            case 0:
                // The bean kept here is the source for every later click handler and for the share
                // dialog text.
                bean = (CompanyDetailsBean) t;
                // An empty background image falls back to a bundled picture; the icon below is
                // loaded even when its path is empty.
                if (!TextUtils.isEmpty(bean.getBg_image())) {
                    Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getBg_image(), 720))
                            .into(img_company_bg);
                } else {
                    img_company_bg.setImageResource(R.mipmap.icon_agentdetails_top_bg);
                }
                Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getIcon(), 320)).into
                        (icon);
                setText(com.alrolix.house.R.id.businessDetails_tv_companyName, bean.getName());
                setText(com.alrolix.house.R.id.businessDetails_tv_companyAddress, bean.getAddress());
                // The phone row and its divider are shown only when both the phone-numbers object
                // and its phone string exist; otherwise both are removed from layout.
                if (bean.getPhone_numbers() != null && bean.getPhone_numbers().getPhone() != null) {
                    findViewById(com.alrolix.house.R.id.businessDetails_line_phone).setVisibility(View.VISIBLE);
                    findViewById(com.alrolix.house.R.id.businessDetails_layout_phone).setVisibility(View.VISIBLE);
                    setText(com.alrolix.house.R.id.businessDetails_tv_phone, bean.getPhone_numbers
                            ().getPhone());
                } else {
                    findViewById(com.alrolix.house.R.id.businessDetails_line_phone).setVisibility(View.GONE);
                    findViewById(com.alrolix.house.R.id.businessDetails_layout_phone).setVisibility(View.GONE);
                }

                if (bean.is_video()) {
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_video).setVisibility(View.VISIBLE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_video).setVisibility(View.GONE);
                }
                // A missing or empty bio, or a web view already torn down by onDestroy, hides the
                // whole details section instead of loading HTML.
                if (bean.getBio() != null && !bean.getBio().equals("") && webView_company_details != null) {
                    webView_company_details.setTextView(btn_company_details);
                    webView_company_details.setNoScroll();
                    webView_company_details.loadHtmlCode(bean.getBio());
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_houseDetails).setVisibility(View.GONE);
                }
                // Both coordinates must be present; the map section is shown right away and
                // request 1 fills the image once the link arrives.
                if (bean.getLng() != null && bean.getLat() != null) {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_map).setVisibility(View.VISIBLE);
                    HouseApi.getInstance().getMapImage(1, "14", bean.getLng(), bean.getLat(),
                            "1000", "500", this);
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_map).setVisibility(View.GONE);
                }
                // Null and empty article lists are treated alike and hide the news section.
                if (bean.getArticles() == null || bean.getArticles().size() == 0) {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_news).setVisibility(View.GONE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_news).setVisibility(View.VISIBLE);
                    recyclerView_news.setAdapter(new NewsListAdapter(null, bean.getArticles()));
                }
                if (bean.getMerchants() == null || bean.getMerchants().size() == 0) {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_team).setVisibility(View.GONE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_team).setVisibility(View.VISIBLE);
                    listView_team.setData(btn_team, new AgentTeamAdapter
                            (this, true, bean.getMerchants(), com.alrolix.house.R.layout.item_agent_team));
                }
                // The enquiry topic list is requested only after company details arrive, so
                // request 2 and its follow-up request 6 always come after request 0.
                HouseApi.getInstance().enquiryList(2, "company", EnquiryBean[].class, this);
                // Dismissed here rather than after the chained requests, so the map and enquiry
                // loads finish with no spinner.
                loading.dismiss();
                break;
            // Parses the raw response text for a link and loads it; a parse error is only logged,
            // leaving url_map null and the map image empty.
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    url_map = jsonObject.getString("link");
                    Glide.with(MyApplication.getInstance()).load(url_map).into(img_map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Replaces the topic list on each response: an empty array hides the topic area but
            // still sets an adapter over the empty list.
            case 2:
                list_enquiry.clear();
                EnquiryBean[] enquiryBean = (EnquiryBean[]) t;
                if (enquiryBean.length == 0) {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_enquiry_child).setVisibility(View.GONE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_layout_enquiry_child).setVisibility(View.VISIBLE);
                }
                for (EnquiryBean e : enquiryBean) {
                    list_enquiry.add(e);
                }
                listView_enquiry.setAdapter(new HouseDetailsEnquiryAdapter(this, list_enquiry, com.alrolix.house.R.layout
                        .item_housedetails_enquiry));
                // The profile is fetched only for a logged-in user, and its reply, request 6, is
                // what prefills the contact fields.
                if (BaseApplication.getLoginBean().getApi_token() != null) {
                    UserApi.getInstance().getUserInfo(6, UserInfoBean.class, this);
                }
                break;
            case 5:
                loading.dismiss();
                ToastUtil.show(R.string.tips_publishEnquiry_Successfully);
                break;
            // Each contact field prefers the verified or present profile value and otherwise falls
            // back to what the last submission saved in ConfigManager.
            case 6:
                UserInfoBean userInfo = ((UserInfoBean) t);
                if (userInfo.is_mobile_verified()) {
                    et_enquiry_phone.setText(userInfo.getMobile_number());
                    tv_country_code.setText(userInfo.getCountry_code());
                    // Country entries hold a name and a code split on the plus sign, e.g. an entry
                    // of the form name+64 gives the name part; every entry ending with the code
                    // overwrites the name, so the last match wins.
                    for (String s : BaseApplication.getResArrayString(R.array.countryList)) {
                        if (s.endsWith(userInfo.getCountry_code())) {
                            tv_country_name.setText(s.split("\\+")[0]);
                        }
                    }
                }else if(ConfigManager.getInstance().loadString("enquiry_phone")!=null){
                    tv_country_code.setText(ConfigManager.getInstance().loadString("enquiry_countryCode"));
                    tv_country_name.setText(ConfigManager.getInstance().loadString("enquiry_countryName"));
                    et_enquiry_phone.setText(ConfigManager.getInstance().loadString("enquiry_phone"));
                }
                // Email and name follow the same verified-then-saved order, but their fallbacks
                // need a non-empty saved value rather than just a non-null one.
                if (userInfo.is_email_verified()) {
                    et_enquiry_mail.setText(userInfo.getEmail());
                }else if(!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_email"))) {
                    et_enquiry_mail.setText(ConfigManager.getInstance().loadString("enquiry_email"));
                }
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    et_enquiry_name.setText(userInfo.getNickname());
                }else if(!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_name"))){
                    et_enquiry_name.setText(ConfigManager.getInstance().loadString("enquiry_name"));
                }
                break;
            // The error report succeeded; the spinner shown by the report dialog is closed after
            // the toast.
            case 7:
                ToastUtil.show(R.string.tips_publishError_Successfully);
                loading.dismiss();
                break;
        }
    }

    /**
     * Dispatches every registered button by view id, so each case relies on the matching listener
     * set in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.businessDetails_btn_mail:
                View hook;
                // Scrolls to the team section when it is visible, otherwise to the enquiry
                // section.
                if (findViewById(com.alrolix.house.R.id.houseDetails_layout_team).getVisibility() == View.VISIBLE) {
                    hook = findViewById(com.alrolix.house.R.id.houseDetails_layout_team);
                } else {
                    hook = findViewById(com.alrolix.house.R.id.houseDetails_layout_enquiry);
                }
                // On KitKat and newer the toolbar sits below the status bar, so both heights are
                // subtracted to leave the target just under the toolbar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                   scrollView.smoothScrollTo(0, hook.getTop() - systemBarTintManager.getConfig().getStatusBarHeight
                               () - toolbar.getMeasuredHeight());
                } else {
                   scrollView.smoothScrollTo(0, hook.getTop() - toolbar.getMeasuredHeight());
                }

                break;
            case com.alrolix.house.R.id.businessDetails_btn_phone:
                // Uses bean directly, so a tap before request 0 succeeds finds it null.
                if (bean.getPhone_numbers() != null) {
                    CallUtils.call(this, bean.getPhone_numbers().getPhone());
                }
                break;
            case com.alrolix.house.R.id.businessDetails_btn_more:
                // The select dialog is built once and reused; its item handler reads bean at click
                // time, so later responses are seen.
                if (dialogSelect == null) {
                    dialogSelect = new DialogSelect(this, Arrays.asList(BaseApplication.getResArrayString(R.array
                            .houseDetails_more)), new com.alrolix.baseutils.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 0:
                                    // Sharing needs the company data, so a tap before it has
                                    // loaded shows a tip and does nothing else.
                                    if (bean == null) {
                                        ToastUtil.show(R.string.tips_shareUtils_Load);
                                        break;
                                    }
                                    // The share dialog is built once from the bean as it is then
                                    // and reused afterwards; the title and body use fixed text
                                    // around the company name and type, with a fixed icon when the
                                    // company has none.
                                    if (dialogShare == null) {
                                        String title = bean.getName() + "，请联系他吧";
                                        StringBuffer content = new StringBuffer().append("如果您有").append(bean.getType
                                                ()).append("需求，请联系他吧");
                                        String uriString = bean.getShare_link();
                                        String iconUri = bean.getIcon() != null ? bean.getIcon() :
                                                "https://cdn.example/assets/logo-large.png?w=100";
                                        dialogShare = new DialogShare(BusinessDetails.this, title, content.toString
                                                (), iconUri, uriString, null);
                                    }
                                    dialogShare.show();
                                    break;
                                case 1:
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BusinessDetails.this);
                                    View contentView = LayoutInflater.from(BusinessDetails.this).inflate(com.alrolix.house.R.layout
                                                    .view_housedetails_report_error, null,
                                            false);
                                    final EditText et_title = contentView.findViewById(com.alrolix.house.R.id
                                            .houseDetails_report_error_et_title);
                                    final EditText et_content = contentView.findViewById(com.alrolix.house.R.id
                                            .houseDetails_report_error_et_content);
                                    builder.setTitle(BaseApplication.getResArrayString(R.array.houseDetails_more)[1])
                                            .setView(contentView).setPositiveButton(BaseApplication.getResString
                                            (R.string.Confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both report fields must be non-empty; otherwise the
                                            // dialog simply closes and nothing is sent, with no
                                            // message shown.
                                            if (et_title.getText().length() != 0 && et_content
                                                    .getText().length() != 0) {
                                                loading.showLoading();
                                                HouseApi.getInstance().houseReportError(7, "company",
                                                        et_title.getText().toString()
                                                        , et_content
                                                        .getText().toString(), companyId, BusinessDetails.this);
                                            }
                                        }
                                    }).setNegativeButton(BaseApplication.getResString(R.string.Cancel), null).show();
                                    break;
                            }
                        }
                    });
                }
                dialogSelect.show();
                break;
            case com.alrolix.house.R.id.houseDetails_btn_country:
                // Each chosen country entry is split on the plus sign: the part before it becomes
                // the name and the part after it, with a plus restored, becomes the code.
                new android.app.AlertDialog.Builder(BusinessDetails.this).setItems(BaseApplication.getResArrayString
                        (R.array.countryList), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tv_country_name.setText(BaseApplication.getResArrayString(R.array.countryList)[which].split
                                ("\\+")[0]);
                        tv_country_code.setText("+" + BaseApplication.getResArrayString(R.array.countryList)[which]
                                .split("\\+")[1]);
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.houseDetails_btn_enquiry:
                // A logged-out user is sent to login instead; upLoginState in onResume then
                // enables the form on return.
                if (BaseApplication.getLoginBean().getApi_token() == null) {
                    ToastUtil.show(R.string.noLogin);
                    startActivity(new Intent(this, LoginActivity.class));
                    openActivityAnim();
                } else {
                    // Rebuilds the topic string from the current selection, e.g. selected fields A
                    // and C give "A,C"; nothing selected leaves it empty.
                    spec.setLength(0);
                    for (EnquiryBean enquiryBean : list_enquiry) {
                        if (enquiryBean.is_selected()) {
                            if (spec.length() == 0) {
                                spec.append(enquiryBean.getField());
                            } else {
                                spec.append(",").append(enquiryBean.getField());
                            }
                        }
                    }
                    // Checks run in the order name, phone, email, and the first empty one shows
                    // its tip and stops the submission.
                    if (et_enquiry_name.getText().length() == 0) {
                        ToastUtil.show(R.string.tips_name_Blank);
                        return;
                    }
                    if (et_enquiry_phone.getText().length() == 0) {
                        ToastUtil.show(R.string.tips_phone_Blank);
                        return;
                    }
                    if (et_enquiry_mail.getText().length() == 0) {
                        ToastUtil.show(R.string.tips_email_Blank);
                        return;
                    }
                    // A topic choice is required only when there are topics to choose from; with
                    // an empty list the enquiry may be sent without one.
                    if (list_enquiry.size() != 0) {
                        if (spec.length() == 0) {
                            ToastUtil.show(R.string.tips_enquiry_Blank);
                            return;
                        }
                    }
                    // The validated values are saved before the confirm dialog, so they persist
                    // even if it is cancelled, and request 6 reads them back next time.
                    ConfigManager.getInstance().putString("enquiry_name",et_enquiry_name.getText().toString());
                    ConfigManager.getInstance().putString("enquiry_email",et_enquiry_mail.getText().toString());
                    ConfigManager.getInstance().putString("enquiry_phone",et_enquiry_phone.getText().toString());
                    ConfigManager.getInstance().putString("enquiry_countryCode",tv_country_code.getText().toString());
                    ConfigManager.getInstance().putString("enquiry_countryName",tv_country_name.getText().toString());
                    // The confirm callback reads the fields again at send time, so edits made
                    // while the dialog is open are what gets sent.
                    DialogSendMail dialog = new DialogSendMail(this, new OnStringBackListener() {
                        @Override
                        public void onStringBack(String data) {
                            loading.showLoading();
                            Map<String, String> map = new HashMap<>();
                            map.put("name", et_enquiry_name.getText().toString());
                            map.put("countryCode", tv_country_code.getText().toString());
                            map.put("phoneNumber", et_enquiry_phone.getText().toString());
                            map.put("email", et_enquiry_mail.getText().toString());
                            // The spec entry is left out of the request when no topic is selected.
                            if (spec.length() != 0) {
                                map.put("spec", spec.toString());
                            }
                            map.put("body", et_enquiry_content.getText().toString());
                            map.put("type", "company");
                            map.put("id", companyId);
                            HouseApi.getInstance().addEnquiry(5, map, BusinessDetails.this);
                        }
                    });
                    dialog.show();
                }
                break;
            // Passes the company coordinates to the map screen; this reads bean directly, so it
            // needs request 0 to have succeeded.
            case com.alrolix.house.R.id.houseDetails_btn_map:
                Intent intent = new Intent(this, MapDetails.class);
                intent.putExtra("loadData", "1");
                intent.putExtra("lat", bean.getLat());
                intent.putExtra("lng", bean.getLng());
                startActivity(intent);
                openActivityAnim();
                break;
            case com.alrolix.house.R.id.houseDetails_btn_video:
                ImageUrlUtils.playVideo(this,bean.getVideo());
                break;
            // Retries loading the map image from the last known link, which is null if request 1
            // has not returned one.
            case com.alrolix.house.R.id.houseDetails_img_map_nodata:
                Glide.with(MyApplication.getInstance()).load(url_map).into(img_map);
                break;
            case com.alrolix.house.R.id.houseDetails_layout_enquiry_login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                openActivityAnim();
                break;
        }
    }


    /**
     * Toggles the tapped topic's selection flag and redraws the list; the submit handler later
     * collects the selected topics from list_enquiry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case com.alrolix.house.R.id.houseDetails_listView_enquiry:
                // The position indexes list_enquiry directly, which works because the adapter was
                // built over that same list.
                if (list_enquiry.get(position).is_selected()) {
                    list_enquiry.get(position).setIs_selected(false);
                } else {
                    list_enquiry.get(position).setIs_selected(true);
                }
                ((BaseAdapter) listView_enquiry.getAdapter()).notifyDataSetChanged();
                break;
        }
    }

    /**
     * Refreshes the enquiry form's enabled state on every return to the screen, including after
     * the login screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        upLoginState();
    }

    /**
     * Only the vertical offset y is used; past picLength the toolbar is solid and shows the title,
     * and before it the title is cleared and the alpha scales with y.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Fade the toolbar and status bar in while the header image scrolls out of view
        if (y <= picLength) {
            // Overscroll can report negative offsets, which are clamped to zero so the alpha never
            // goes below fully transparent.
            if (y <= 0) {
                y = 0;
            }
            if (tv_title.getText().length() != 0) {
                tv_title.setText("");
            }
            // The alpha is y scaled to 0..255, e.g. picLength 500 and y 20 give 10, hex "a",
            // padded with a zero to "#0a3292CF"; from 16 up the hex already has two digits, e.g. y
            // 100 gives 51 and "#333292CF".
            if (y * 255 / picLength < 16) {
                toolbar.setBackgroundColor(Color.parseColor("#0" + Integer.toHexString(y * 255 / picLength) +
                        "3292CF"));
                img_statusBar.setBackgroundColor(Color.parseColor("#0" + Integer.toHexString(y * 255 / picLength) +
                        "3292CF"));
            } else {
                toolbar.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(y * 255 / picLength) +
                        "3292CF"));
                img_statusBar.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(y * 255 / picLength) +
                        "3292CF"));
            }
        } else {
            // The title is set only when empty, so repeated scroll events past the header do not
            // reset it again.
            if (tv_title.getText().length() == 0) {
                tv_title.setText(BaseApplication.getResString(R.string.companyDetails_title));
            }
            toolbar.setBackgroundColor(Color.parseColor("#3292CF"));
            img_statusBar.setBackgroundColor(Color.parseColor("#3292CF"));
        }
    }
}
