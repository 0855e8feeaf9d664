/*
 * Shows one saved house-search request, either as a fresh set of criteria passed in the Intent
 * that the user can submit, or as an existing request fetched from the server by id and shown
 * read-only. loadData picks the mode: with an id it calls HouseApi.findHouseDetails and fills the
 * screen in HttpSucceed, otherwise setData builds the screen from the HouseIntentBean. onClick
 * checks login, name and email before calling addFindHouse with the map from getRequestMap. Every
 * request passes an integer code, 0 add, 1 details, 2 edit or 3 user info, and HttpSucceed
 * switches on that code to handle the reply.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.adapter.FindHouseDetailsAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.FindHouseDetailsBean;
import com.alrolix.baseutils.bean.FindHouseSuburbBean;
import com.alrolix.baseutils.bean.HouseCategoryBean;
import com.alrolix.baseutils.bean.HouseIntentBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.house.R;
import com.alrolix.utils.ShSwitchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@Deprecated
public class FindHouseDetails extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * Name and email inputs; they are filled from the server reply or user info, and are disabled
     * in the read-only mode.
     */
    private EditText et_email, et_name;
    /**
     * Display-only switches; initParams and setData turn them on and disable touch, so the user
     * cannot change them.
     */
    private ShSwitchView shsBtn_new, shsBtn_open;
    private FlowLayout flowLayout_area;
    private FlowLayout flowLayout_category;
    private GridView gridView_bedroom;
    private GridView gridView_bathroom;
    private GridView gridView_garage;
    private GridView gridView_time;
    private GridView gridView_price;
    /**
     * Search criteria taken from the Intent extra "bean"; null when the screen is opened by
     * findHouseId, so getRequestMap and setData only run in the Intent-bean mode.
     */
    private HouseIntentBean bean;
    /**
     * Server id of an existing search request; when non-empty the screen loads from the server and
     * is read-only.
     */
    private String findHouseId;

    /**
     * Builds the form fields for addFindHouse from the bean plus the two text inputs, adding each
     * optional key only when it has a value, so the server never sees empty keys.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("typeId", bean.getType());
        map.put("name", et_name.getText().toString());
        map.put("email", et_email.getText().toString());
        if (bean.getCategoryId() != null && !bean.getCategoryId().equals("")) {
            map.put("categoryId", bean.getCategoryId());
        }
        // Multi-select lists are sent as one comma-joined string, for example bedrooms
        // ["2","3","4"] becomes "2,3,4"; the length check puts a comma before every item but the
        // first.
        if (bean.getBedrooms() != null && bean.getBedrooms().size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (String bedroom : bean.getBedrooms()) {
                if (buffer.length() == 0) {
                    buffer.append(bedroom);
                } else {
                    buffer.append(",");
                    buffer.append(bedroom);
                }
            }
            map.put("bedrooms", buffer.toString());
        }
        if (bean.getBathrooms() != null && bean.getBathrooms().size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (String bathroom : bean.getBathrooms()) {
                if (buffer.length() == 0) {
                    buffer.append(bathroom);
                } else {
                    buffer.append(",");
                    buffer.append(bathroom);
                }
            }
            map.put("bathrooms", buffer.toString());
        }
        if (bean.getCarspaces() != null && bean.getCarspaces().size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (String carspace : bean.getCarspaces()) {
                if (buffer.length() == 0) {
                    buffer.append(carspace);
                } else {
                    buffer.append(",");
                    buffer.append(carspace);
                }
            }
            map.put("carspaces", buffer.toString());
        }
        if (bean.getPrice() != null && bean.getPrice().size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (String price : bean.getPrice()) {
                if (buffer.length() == 0) {
                    buffer.append(price);
                } else {
                    buffer.append(",");
                    buffer.append(price);
                }
            }
            // Each "%2B" in the joined price string is turned back into a literal "+", so
            // "500000%2B" is sent as "500000+".
            map.put("price", buffer.toString().replaceAll("%2B", "+"));
        }
        // With neither a suburb nor a district chosen, the search falls back to the app's current
        // region id under "areaId"; otherwise suburbId and/or districtId are sent and areaId is
        // left out.
        if (bean.getSuburbId() == null && bean.getDistrictId() == null) {
            map.put("areaId", BaseApplication.getRegionId() + "");
        } else {
            if (bean.getSuburbId() != null) {
                map.put("suburbId", bean.getSuburbId());
            }
            if (bean.getDistrictId() != null) {
                map.put("districtId", bean.getDistrictId());
            }
        }
        if (bean.getMarketTime() != null && bean.getMarketTime().size() != 0) {
            // Only the first market time is sent, even if the list holds more.
            map.put("marketTime", bean.getMarketTime().get(0));
        }
        // Open-day and new-house flags are sent only when set to "1"; any other value leaves the
        // key out.
        if (bean.getOpenDay() != null && bean.getOpenDay().equals("1")) {
            map.put("openDay", "1");
        }
        if (bean.getNewHouse() != null && bean.getNewHouse().equals("1")) {
            map.put("newHouse", "1");
        }
        if (bean.getHouseCode() != null) {
            map.put("code", bean.getHouseCode());
        }
        if(bean.getHouseAgent() != null){
            map.put("agentName", bean.getHouseAgent());
        }
        return map;
    }

    /**
     * Adds one inflated TextView chip per string, in list order; the flow layout wraps them.
     */
    private void initFlowLayout(FlowLayout flowLayout, List<String> list) {
        for (String s : list) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_flowlayout_findhouse, flowLayout_area, false);
            view.setText(s);
            flowLayout.addView(view);
        }
    }

    /**
     * The key is passed straight to FindHouseDetailsAdapter: null for the count grids, "1" for
     * market time and "2" for price.
     */
    private void initGridView(String key, GridView gridView, List<String> list) {
        FindHouseDetailsAdapter adapter = new FindHouseDetailsAdapter(this, key, list, R.layout.item_houselist_more);
        gridView.setAdapter(adapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_house_details;
    }

    /**
     * Reads shsBtn_open, which initView assigns, so it relies on initView having run first.
     */
    @Override
    protected void initParams() {
        // The open-day switch is shown only as a fixed "on" indicator; setData or HttpSucceed
        // decides whether its row is visible.
        shsBtn_open.setOn(true);
        shsBtn_open.setOnTouch(false);
        findViewById(R.id.findHouseDetails_btn_ok).setOnClickListener(this);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.findHouse;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        et_email = (EditText) findViewById(R.id.findHouseDetails_et_email);
        et_name = (EditText) findViewById(R.id.findHouseDetails_et_content);
        shsBtn_new = (ShSwitchView) findViewById(R.id.findHouseDetails_shsBtn_new);
        shsBtn_open = (ShSwitchView) findViewById(R.id.findHouseDetails_shsBtn_open);
        flowLayout_area = (FlowLayout) findViewById(R.id.findHouseDetails_flowLayout_area);
        flowLayout_category = (FlowLayout) findViewById(R.id.findHouseDetails_flowLayout_category);

        gridView_bedroom = (GridView) findViewById(R.id.findHouseDetails_flowLayout_bedroom);
        gridView_bathroom = (GridView) findViewById(R.id.findHouseDetails_flowLayout_bathroom);
        gridView_garage = (GridView) findViewById(R.id.findHouseDetails_flowLayout_garage);
        gridView_time = (GridView) findViewById(R.id.findHouseDetails_flowLayout_time);
        gridView_price = (GridView) findViewById(R.id.findHouseDetails_flowLayout_price);

    }

    @Override
    protected void loadData() {
        findHouseId = getIntent().getStringExtra("findHouseId");
        bean = (HouseIntentBean) getIntent().getSerializableExtra("bean");
        // With neither an id nor a bean there is nothing to show, so the screen reports an error
        // and closes at once.
        if (bean == null && TextUtils.isEmpty(findHouseId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            afterBaseFinish();
            return;
        }
        // Read-only mode: the details request uses code 1 and its reply fills the screen, while
        // the inputs, submit button and tip are disabled or hidden.
        if (!TextUtils.isEmpty(findHouseId)) {
            showLoading();
            HouseApi.getInstance().findHouseDetails(1, findHouseId, FindHouseDetailsBean.class, this);
            et_name.setEnabled(false);
            et_email.setEnabled(false);
            findViewById(R.id.findHouseDetails_btn_ok).setVisibility(View.GONE);
            findViewById(R.id.dialog_appointment_tv_tips).setVisibility(View.GONE);
        } else {
            setData();
        }
    }

    /**
     * Fills the screen from the Intent bean; each section is hidden when its list is null or
     * empty, and shown with its chips or grid otherwise.
     */
    private void setData() {
        // Logged-in users get a user-info request (code 3) whose reply pre-fills the email field.
        if (BaseApplication.getLoginBean().getApi_token() != null) {
            UserApi.getInstance().getUserInfo(3, UserInfoBean.class, this);
        }
        // getSuburbName and getDistrictName are used without a null check, so the bean must carry
        // both lists. With neither chosen, the region name is shown; otherwise each district is
        // inserted at index 0, so districts [A, B] with suburbs [S] give [B, A, S]. This changes
        // the bean's own list, so a second call would add the names again.
        if (bean.getSuburbName().size() == 0 && bean.getDistrictName().size() == 0) {
            bean.getSuburbName().add(0, BaseApplication.getRegionName());
        } else {
            for (String districtName : bean.getDistrictName()) {
                bean.getSuburbName().add(0, districtName);
            }
        }
        initFlowLayout(flowLayout_area, bean.getSuburbName());
        if (bean.getCategoryName() == null || bean.getCategoryName().size() == 0) {
            findViewById(R.id.findHouseDetails_layout_category).setVisibility(View.GONE);
        } else {
            findViewById(R.id.findHouseDetails_layout_category).setVisibility(View.VISIBLE);
            initFlowLayout(flowLayout_category, bean.getCategoryName());
        }
        if (bean.getBedrooms() == null || bean.getBedrooms().size() == 0) {
            findViewById(R.id.findHouseDetails_layout_bedroom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.findHouseDetails_layout_bedroom).setVisibility(View.VISIBLE);
            initGridView(null, gridView_bedroom, bean.getBedrooms());
        }
        if (bean.getBathrooms() == null || bean.getBathrooms().size() == 0) {
            findViewById(R.id.findHouseDetails_layout_bathroom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.findHouseDetails_layout_bathroom).setVisibility(View.VISIBLE);
            initGridView(null, gridView_bathroom, bean.getBathrooms());
        }
        if (bean.getCarspaces() == null || bean.getCarspaces().size() == 0) {
            findViewById(R.id.findHouseDetails_layout_garage).setVisibility(View.GONE);
        } else {
            findViewById(R.id.findHouseDetails_layout_garage).setVisibility(View.VISIBLE);
            initGridView(null, gridView_garage, bean.getCarspaces());
        }
        if (bean.getMarketTime() == null || bean.getMarketTime().size() == 0) {
            findViewById(R.id.findHouseDetails_layout_time).setVisibility(View.GONE);
        } else {
            findViewById(R.id.findHouseDetails_layout_time).setVisibility(View.VISIBLE);
            initGridView("1", gridView_time, bean.getMarketTime());
        }
        if (bean.getPrice() == null || bean.getPrice().size() == 0) {
            findViewById(R.id.findHouseDetails_layout_price).setVisibility(View.GONE);
        } else {
            findViewById(R.id.findHouseDetails_layout_price).setVisibility(View.VISIBLE);
            initGridView("2", gridView_price, bean.getPrice());
            // The price label depends on the type string: "1" to "3" use houseList_price_w, "5"
            // and "6" use houseList_rent_nzd, and any other type keeps the layout's own text.
            switch (bean.getType()) {
                case "1":
                case "2":
                case "3":
                    ((TextView) findViewById(R.id.findHouseDetails_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_price_w));
                    break;
                case "5":
                case "6":
                    ((TextView) findViewById(R.id.findHouseDetails_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_rent_nzd));
                    break;
            }
        }
        // The open-day and new-house rows, each with its divider line, are shown only when the
        // flag equals "1"; the new-house switch is then set on and locked.
        if (bean.getOpenDay() == null || !bean.getOpenDay().equals("1")) {
            findViewById(R.id.findHouseDetails_line_open).setVisibility(View.GONE);
            findViewById(R.id.findHouseDetails_layout_open).setVisibility(View.GONE);
        } else {
            findViewById(R.id.findHouseDetails_line_open).setVisibility(View.VISIBLE);
            findViewById(R.id.findHouseDetails_layout_open).setVisibility(View.VISIBLE);
        }
        if (bean.getNewHouse() == null || !bean.getNewHouse().equals("1")) {
            findViewById(R.id.findHouseDetails_line_new).setVisibility(View.GONE);
            findViewById(R.id.findHouseDetails_layout_new).setVisibility(View.GONE);
        } else {
            shsBtn_new.setOn(true);
            shsBtn_new.setOnTouch(false);
            findViewById(R.id.findHouseDetails_line_new).setVisibility(View.VISIBLE);
            findViewById(R.id.findHouseDetails_layout_new).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the loading indicator is removed on failure; no message is shown and the screen stays
     * open.
     */
    @Override
    public void HttpFail(int where) {
        dismissLoading();
    }

    @Override
    public <T> void HttpSucceed(int where, String tag, Headers headers, T bean) {
        dismissLoading();
        switch (where) {
            // After a successful add the screen closes with its exit animation.
            case 0:
                ToastUtil.show(com.nzme.uikit.R.string.tips_save_Successfully);
                finish();
                closeActivityAnim();
                break;
            case 1:
                // Rebuilds the screen from the server reply, mirroring setData but from the
                // server's shapes: lists of objects and comma-separated strings.
                FindHouseDetailsBean bean1 = (FindHouseDetailsBean) bean;
                et_name.setText(bean1.getName());
                et_email.setText(bean1.getEmail());
                List<String> list = new ArrayList<>();

                // Region names come first, then suburb names, in one chip list.
                for (FindHouseSuburbBean frb : bean1.getRegion()) {
                    list.add(frb.getName());
                }
                for (FindHouseSuburbBean frb : bean1.getSuburb()) {
                    list.add(frb.getName());
                }
                initFlowLayout(flowLayout_area, list);
                if (bean1.getCategory() == null || bean1.getCategory().size() == 0) {
                    findViewById(R.id.findHouseDetails_layout_category).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.findHouseDetails_layout_category).setVisibility(View.VISIBLE);
                    List<String> list1 = new ArrayList<>();
                    for (HouseCategoryBean fhcb : bean1.getCategory()) {
                        // Each category shows its getCh name when present, otherwise its getEng
                        // name.
                        if (fhcb.getCh() != null) {
                            list1.add(fhcb.getCh());
                        } else {
                            list1.add(fhcb.getEng());
                        }
                    }
                    initFlowLayout(flowLayout_category, list1);
                }
                // Server values are comma-separated strings, so "1,2" becomes the grid items ["1",
                // "2"]; a null field hides that section.
                if (bean1.getBedrooms() != null) {
                    findViewById(R.id.findHouseDetails_layout_bedroom).setVisibility(View.VISIBLE);

                    initGridView(null, gridView_bedroom, Arrays.asList(bean1.getBedrooms().split(",")));
                } else {
                    findViewById(R.id.findHouseDetails_layout_bedroom).setVisibility(View.GONE);
                }
                if (bean1.getBathrooms() != null) {
                    findViewById(R.id.findHouseDetails_layout_bathroom).setVisibility(View.VISIBLE);
                    initGridView(null, gridView_bathroom, Arrays.asList(bean1.getBathrooms().split(",")));
                } else {
                    findViewById(R.id.findHouseDetails_layout_bathroom).setVisibility(View.GONE);
                }
                if (bean1.getCarspaces() != null) {
                    findViewById(R.id.findHouseDetails_layout_garage).setVisibility(View.VISIBLE);
                    initGridView(null, gridView_garage, Arrays.asList(bean1.getCarspaces().split(",")));
                } else {
                    findViewById(R.id.findHouseDetails_layout_garage).setVisibility(View.GONE);
                }
                if (bean1.getMarket_time() != null) {
                    findViewById(R.id.findHouseDetails_layout_time).setVisibility(View.VISIBLE);
                    initGridView("1", gridView_time, Arrays.asList(bean1.getMarket_time().split(",")));
                } else {
                    findViewById(R.id.findHouseDetails_layout_time).setVisibility(View.GONE);
                }
                if (bean1.getPrice() != null) {
                    findViewById(R.id.findHouseDetails_layout_price).setVisibility(View.VISIBLE);
                    initGridView("2", gridView_price, Arrays.asList(bean1.getPrice().split(",")));
                    // Same label choice as in setData, but on the numeric type id; a null type or
                    // other ids keep the layout's default label.
                    if (bean1.getType() != null) {
                        switch (bean1.getType().getId()) {
                            case 1:
                            case 2:
                            case 3:
                                ((TextView) findViewById(R.id.findHouseDetails_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_price_w));
                                break;
                            case 5:
                            case 6:
                                ((TextView) findViewById(R.id.findHouseDetails_tv_price)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.houseList_rent_nzd));
                                break;
                        }
                    }
                } else {
                    findViewById(R.id.findHouseDetails_layout_price).setVisibility(View.GONE);
                }
                // Here the flags are booleans rather than "1" strings; an unset new-house flag
                // hides that row instead of leaving the switch off.
                if (bean1.isOpen_day()) {
                    findViewById(R.id.findHouseDetails_line_open).setVisibility(View.VISIBLE);
                    findViewById(R.id.findHouseDetails_layout_open).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.findHouseDetails_line_open).setVisibility(View.GONE);
                    findViewById(R.id.findHouseDetails_layout_open).setVisibility(View.GONE);
                }
                if (bean1.isNew_house()) {
                    shsBtn_new.setOn(true);
                    shsBtn_new.setOnTouch(false);
                    findViewById(R.id.findHouseDetails_line_new).setVisibility(View.VISIBLE);
                    findViewById(R.id.findHouseDetails_layout_new).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.findHouseDetails_line_new).setVisibility(View.GONE);
                    findViewById(R.id.findHouseDetails_layout_new).setVisibility(View.GONE);
                }
                break;
            // After a successful edit the screen closes through the same finish path as the error
            // case in loadData.
            case 2:
                ToastUtil.show(com.nzme.uikit.R.string.tips_edit_Successfully);
                baseFinish();
                afterBaseFinish();
                break;
            case 3:
                // A verified account email wins; otherwise the email last saved under
                // "enquiry_email" on submit is used, and the field is left as is when none was
                // saved.
                UserInfoBean bean2 = (UserInfoBean) bean;
                if (bean2.is_email_verified()) {
                    et_email.setText(bean2.getEmail());
                } else {
                    if (ConfigManager.getInstance().loadString("enquiry_email") != null) {
                        et_email.setText(ConfigManager.getInstance().loadString("enquiry_email"));
                    }
                }
                break;
        }
    }

    /**
     * Opens the screen for an existing request; a null context does nothing, and an empty id is
     * not put in the Intent, which leads loadData to its error path unless a bean is supplied.
     */
    public static void start(Context context, String findHouseId) {
        if (context == null) return;
        Intent intent = new Intent(context, FindHouseDetails.class);
        if (!TextUtils.isEmpty(findHouseId))
            intent.putExtra("findHouseId", findHouseId);
        // CLEAR_TOP lets an existing instance of this screen in the task be reused instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The opening animation is run for either base activity type; other contexts start the
        // screen without it.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            BaseAactivity activity = (BaseAactivity) context;
            activity.openActivityAnim();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.findHouseDetails_btn_ok) {
            // Without an API token the user is sent to LoginActivity and nothing is submitted.
            if (BaseApplication.getLoginBean().getApi_token() == null) {
                ToastUtil.show(com.nzme.uikit.R.string.noLogin);
                startActivity(new Intent(this, LoginActivity.class));
                openActivityAnim();
            } else if (et_name.getText().length() == 0) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_title_Blank);
            } else if (et_email.getText().length() == 0) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_email_Blank);
            } else if (findHouseId != null) {
                showLoading();
                Map<String, String> map = new HashMap<>();
                map.put("name", et_name.getText().toString());
                map.put("email", et_email.getText().toString());
                HouseApi.getInstance().editFindHouse(2, findHouseId, map, this);
            } else {
                showLoading();
                // The entered email is stored before the add request (code 0), so a later
                // user-info reply can restore it when the account email is not verified.
                ConfigManager.getInstance().putString("enquiry_email", et_email.getText().toString());
                HouseApi.getInstance().addFindHouse(0, getRequestMap(), this);
            }
        }
    }
}
