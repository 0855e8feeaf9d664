/*
 * Collects a contact enquiry for a car listing and posts it to the server. The listing id, an
 * optional agent id and an enquiry type arrive as intent extras, and the type decides whether spec
 * options are fetched, which title is shown and which analytics event is logged. Name, phone and
 * email are prefilled from the values saved on the last valid submit, or from the verified user
 * profile, and are saved again on each valid submit. The send button builds a comma-separated spec
 * string from the selected options and validates the form, and once the mail dialog confirms it
 * builds the request parameters and calls sendEnquiry.
 */
package com.alrolix.activity.agent;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.EnquirySpecAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.EnquiryBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogSendMail;
import com.alrolix.house.buycar.BuyCarEvent;
import com.alrolix.house.buycar.base.BaseAppCompatActivity;
import com.alrolix.house.buycar.base.BaseViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.jaeger.library.StatusBarUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class CarAgentEmail extends BaseAppCompatActivity<BaseViewModel> {

    private String id;
    private String type;
    private String agentId;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_email;
    private EditText et_content;
    private MyRecyclerView recyclerView;
    /**
     * Rebuilt on each send click and read later by the dialog callback. It holds the field values
     * of the selected options in list order, separated by commas.
     */
    private StringBuilder spec = new StringBuilder();
    private List<EnquiryBean> list = new ArrayList<>();
    private EnquirySpecAdapter adapter;
    /**
     * Created in initView and used by getEnquirySpecList, which initData calls, so initView has to
     * run first.
     */
    private DialogLoading loading;

    private void getEnquirySpecList() {
        loading.showLoading();
        // If no options load, the list stays empty, and the send check then accepts the form
        // without any spec choice.
        HouseApi.getInstance().enquiryList(0, type, EnquiryBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int statusCode) {
                loading.dismiss();
            }

            @Override
            public void HttpSucceed(int statusCode, String body, Headers headers, Object result) {
                loading.dismiss();
                EnquiryBean[] bean = (EnquiryBean[]) result;
                list.clear();
                // Cleared and refilled in place because the adapter was built over this same list
                // instance.
                Collections.addAll(list, bean);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void sendEnquiry(Map<String, String> params) {
        // Only motor and test_drive log an event here; dealer_sales and dealer send without one.
        if (type.equals("motor")) {
            GoogleAnalyticsUtils.logEmailSent("motor", "");
        } else if (type.equals("test_drive")) {
            GoogleAnalyticsUtils.logEngagementAction(BuyCarEvent.TEST_DRIVE_SENT.getEvent(), "motor");
        }
        HouseApi.getInstance().addEnquiry(0, params, new HttpListener() {
            @Override
            public void HttpFail(int statusCode) {
                // A failed send only hides the loading dialog, and the screen stays open with the
                // form intact.
                loading.dismiss();
            }

            @Override
            public <T> void HttpSucceed(int statusCode, String body, Headers headers, T result) {
                loading.dismiss();
                ToastUtil.show(R.string.tips_publishEnquiry_Successfully);
                // Success closes the screen after the toast.
                finish();
            }
        });
    }

    @Override
    public void initData() {

        id = getIntent().getStringExtra("id");
        agentId = getIntent().getStringExtra("agentId");
        type = getIntent().getStringExtra("type");
        // Without a listing id or a type nothing can be sent, so the screen closes at once with an
        // error toast. agentId may be missing and is then left out of the request.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            ToastUtil.show(R.string.tips_Error);
            finish();
            return;
        }

        // Each field prefers the value saved on the last send and falls back to the profile. Phone
        // and email are taken from the profile only when they are marked verified.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_name"))) {
            et_name.setText(ConfigManager.getInstance().loadString("enquiry_name"));
        } else if (!TextUtils.isEmpty(UserDataHelper.getUserData().getNickname())) {
            et_name.setText(UserDataHelper.getUserData().getNickname());
        }
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_phone"))) {
            et_phone.setText(ConfigManager.getInstance().loadString("enquiry_phone"));
        } else if (UserDataHelper.getUserData().is_mobile_verified() && !TextUtils.isEmpty(UserDataHelper.getUserData().getMobile_number())) {
            et_phone.setText(UserDataHelper.getUserData().getMobile_number());
        }
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_email"))) {
            et_email.setText(ConfigManager.getInstance().loadString("enquiry_email"));
        } else if (UserDataHelper.getUserData().is_email_verified() && !TextUtils.isEmpty(UserDataHelper.getUserData().getEmail())) {
            et_email.setText(UserDataHelper.getUserData().getEmail());
        }
        // Only motor and the two dealer types fetch spec options. test_drive keeps an empty list,
        // which means no spec choice is needed to send, and any other type gets neither options
        // nor a title.
        if ("motor".equals(type) || TextUtils.equals(type, "dealer_sales")
                || TextUtils.equals(type, "dealer")) {

            getEnquirySpecList();
            TextView tv_titleName = findViewById(R.id.toolbar_bck_tv_title);
            tv_titleName.setText("邮件咨询");
        } else if ("test_drive".equals(type)) {
            TextView tv_titleName = findViewById(R.id.toolbar_bck_tv_title);
            tv_titleName.setText("预约试驾");
        }

    }

    @Override
    public void initEvent() {

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking a row flips its is_selected flag and redraws only that row.
                if (list.get(position).is_selected()) {
                    list.get(position).setIs_selected(false);
                } else {
                    list.get(position).setIs_selected(true);
                }
                adapter.notifyItemChanged(position);
            }
        });

        findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setOnClickListener(view -> {
            // Cleared first so repeated clicks do not append to the previous string. With the
            // options whose fields are A and B selected, the result is "A,B".
            spec.setLength(0);
            for (EnquiryBean bean : list) {
                if (!bean.is_selected()) {
                    continue;
                }
                if (spec.length() == 0) {
                    spec.append(bean.getField());
                } else {
                    spec.append(",").append(bean.getField());
                }
            }
            // Checks run in the order name, phone, email, then spec, and only the first failing
            // check shows a toast. The spec check passes when there are no options at all or when
            // at least one is selected.
            if (et_name.getText().length() == 0) {
                ToastUtil.show(R.string.tips_name_Blank);
            } else if (et_phone.getText().length() == 0) {
                ToastUtil.show(R.string.tips_phone_Blank);
            } else if (et_email.getText().length() == 0) {
                ToastUtil.show(R.string.tips_email_Blank);
            } else if (list.isEmpty() || spec.length() != 0) {
                // The contact values are saved before the dialog is confirmed, so they are kept
                // for next time even if the dialog is dismissed or the send fails.
                ConfigManager.getInstance().putString("enquiry_name",
                        et_name.getText().toString());
                ConfigManager.getInstance().putString("enquiry_email",
                        et_email.getText().toString());
                ConfigManager.getInstance().putString("enquiry_phone",
                        et_phone.getText().toString());
                new DialogSendMail(this, text -> {
                    // The parameters read the text fields when the dialog confirms, not when the
                    // button was pressed, and the text the dialog passes in is not used.
                    loading.showLoading();
                    Map<String, String> params = new HashMap<>();
                    params.put("id", id);
                    if (!TextUtils.isEmpty(agentId)) {
                        params.put("agentId", agentId);
                    }
                    params.put("type", type);
                    params.put("name", et_name.getText().toString());
                    params.put("phoneNumber", et_phone.getText().toString());
                    params.put("email", et_email.getText().toString());
                    if (!TextUtils.isEmpty(et_content.getText())) {
                        params.put("body", et_content.getText().toString());
                    }
                    String countryCode = ConfigManager.getInstance().loadString("enquiry_countryCode");
                    // Falls back to +64 when no country code has been saved under
                    // enquiry_countryCode.
                    params.put("countryCode", countryCode == null ? "+64" : countryCode);
                    // spec and body are sent only when non-empty, so they are left out rather than
                    // sent blank when nothing was chosen or typed.
                    if (spec.length() != 0) {
                        params.put("spec", spec.toString());
                    }
                    sendEnquiry(params);
                }).show();
            } else {
                ToastUtil.show(R.string.tips_enquiry_Blank);
            }
        });

    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back_gray);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        et_name = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_name);
        et_email = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_email);
        et_phone = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_phone);
        et_content = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_content);

        recyclerView = findViewById(com.alrolix.house.R.id.houseDetails_recyclerView_enquiry);
        recyclerView.setVertical();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        adapter = new EnquirySpecAdapter(com.alrolix.house.R.layout.item_housedetails_enquiry, list);
        recyclerView.setAdapter(adapter);
        loading = new DialogLoading(this);
    }

    @Override
    public int getContentViewId() {
        return com.alrolix.house.R.layout.buycar_avt_agent_email;
    }

}
