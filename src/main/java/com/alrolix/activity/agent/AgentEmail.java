/*
 * Collects contact details and chosen topics for an emailed enquiry and submits it. start passes
 * id, agentId, type and houseCode as extras, skipping empty ones. loadData stops when id is empty,
 * maps the numeric type to an enquiry type string, prefills contact fields from values stored in
 * ConfigManager, and loads the topic list. onClick handles the country picker, submit and login
 * buttons. Submit logs analytics for listing types, builds a comma-joined spec from the selected
 * topics and validates the fields. It then saves them for next time and, once DialogSendMail calls
 * back, sends the form through sendEnquiry, which finishes the screen on success.
 */
package com.alrolix.activity.agent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.adapter.EnquirySpecAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.EnquiryBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogSendMail;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class AgentEmail extends BaseActivity implements View.OnClickListener {

    /**
     * id is required; type holds the raw numeric extra until loadData rewrites it to "rental",
     * "house" or "agent".
     */
    private String id, agentId, houseCode, type;
    private EditText et_name, et_phone, et_email, et_content;
    private TextView tv_country_code, tv_country_name;
    private MyRecyclerView recyclerView;
    private EnquirySpecAdapter adapter;
    /**
     * Reused buffer of selected topic fields. Each submit tap resets and rebuilds it, and the
     * dialog callback reads it later, so it reflects the latest tap.
     */
    private StringBuilder spec = new StringBuilder();

    private List<EnquiryBean> list = new ArrayList<>();

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.agentDetails_enquiry;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;

        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        et_content.setVisibility(View.VISIBLE);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setBackgroundResource(R.drawable.btn_orange);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setEnabled(true);

        // Dereferences recyclerView, which initView assigns, so initView must run before this
        // method.
        recyclerView.setVertical();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));

        adapter = new EnquirySpecAdapter(com.alrolix.house.R.layout.item_housedetails_enquiry, list);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only flips the entry's flag and redraws the row; the submit handler reads the
                // flags when building spec.
                if (list.get(position).is_selected()) {
                    list.get(position).setIs_selected(false);
                } else {
                    list.get(position).setIs_selected(true);
                }
                adapter.notifyItemChanged(position);
            }
        });

        findViewById(com.alrolix.house.R.id.houseDetails_btn_country).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_enquiry).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_layout_enquiry_login_btn).setOnClickListener(this);
    }

    @Override
    protected void initView() {

        et_name = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_name);
        et_phone = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_phone);
        et_email = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_mail);
        et_content = findViewById(com.alrolix.house.R.id.houseDetails_et_enquiry_content);
        recyclerView = findViewById(com.alrolix.house.R.id.houseDetails_recyclerView_enquiry);
        tv_country_code = findViewById(com.alrolix.house.R.id.houseDetails_tv_countryCode);
        tv_country_name = findViewById(com.alrolix.house.R.id.houseDetails_tv_countryName);
    }

    @Override
    protected void loadData() {
        id = getIntent().getStringExtra("id");
        agentId = getIntent().getStringExtra("agentId");
        type = getIntent().getStringExtra("type");
        houseCode = getIntent().getStringExtra("houseCode");

        // Without an id, error() is called and no fields or topics are loaded.
        if (TextUtils.isEmpty(id)) {
            error();
            return;
        }
        // Map the numeric house type to the enquiry type
        if (TextUtils.equals("5", type)) {
            // Examples: "5" becomes "rental"; "1" or "-99" become "house"; null or any other value
            // becomes "agent". The result selects the topic list and is sent as the type field.
            type = "rental";
        } else if (TextUtils.equals("1", type)
                || TextUtils.equals("-99", type)) {
            type = "house";
        } else {
            type = "agent";
        }

        if (!TextUtils.isEmpty(houseCode)) {
            // Sets only the hint, so an untouched content field still submits an empty body.
            et_content.setHint("I am interested in this property ref:"
                    + houseCode + ", please send me more information.");
        }

        // Country code, country name and phone are restored together, and only when a saved phone
        // exists; email and name are restored independently. All were saved by an earlier submit
        // that passed validation.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_phone"))) {
            tv_country_code.setText(ConfigManager.getInstance().loadString("enquiry_countryCode"));
            tv_country_name.setText(ConfigManager.getInstance().loadString("enquiry_countryName"));
            et_phone.setText(ConfigManager.getInstance().loadString("enquiry_phone"));
        }
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_email"))) {
            et_email.setText(ConfigManager.getInstance().loadString("enquiry_email"));
        }
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_name"))) {
            et_name.setText(ConfigManager.getInstance().loadString("enquiry_name"));
        }
        getEnquirySpecList();
    }

    private void getEnquirySpecList() {
        showLoading();
        // The result replaces the list contents. On failure the list stays empty, so submit then
        // needs no topic selection.
        HouseApi.getInstance().enquiryList(0, type, EnquiryBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int tag, String msg, Headers headers, Object object) {
                dismissLoading();
                EnquiryBean[] data = (EnquiryBean[]) object;
                list.clear();
                for (EnquiryBean bean : data) {
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int tag) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.houseDetails_btn_country: {
                // Each countryList entry must contain a "+": the part before it becomes the
                // country name and the part after becomes the code with "+" added back. For
                // example, "Name+123" gives name "Name" and code "+123".
                new AlertDialog.Builder(this)
                        .setItems(BaseApplication.getResArrayString(R.array.countryList), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_country_name.setText(BaseApplication.getResArrayString(R.array.countryList)[which].split("\\+")[0]);
                                tv_country_code.setText("+" + BaseApplication.getResArrayString(R.array.countryList)[which].split("\\+")[1]);
                            }
                        }).show();
            }
            break;
            case com.alrolix.house.R.id.houseDetails_btn_enquiry:
                // Analytics fire on every tap, before validation, and only for listing types;
                // "house" is passed to getHouseType as "1" and "rental" as "5".
                if (TextUtils.equals("rental", type)
                        || TextUtils.equals("house", type)) {
                    GoogleAnalyticsUtils.logEmail(GoogleAnalyticsUtils.getHouseType(TextUtils.equals("house", type)
                            ? "1" : "5")
                            , this.id);
                }
                if (TextUtils.equals("rental", type)
                        || TextUtils.equals("house", type)) {
                    AnalyzeApi.enquiryClick(0, id, null);
                }
                // Rebuilt from scratch on each tap: the field values of the selected topics,
                // joined by commas in list order. For example, selecting the first and third of
                // fields a, b, c gives "a,c".
                spec.setLength(0);
                for (EnquiryBean bean : list) {
                    if (bean.is_selected()) {
                        if (spec.length() == 0) {
                            spec.append(bean.getField());
                        } else {
                            spec.append(",").append(bean.getField());
                        }
                    }
                }
                // Checks run in order and the first failure shows its toast and stops. Name, phone
                // and email must be non-empty; a topic is required only when the list has entries.
                if (et_name.getText().length() == 0) {
                    ToastUtil.show(R.string.tips_name_Blank);
                } else if (et_phone.getText().length() == 0) {
                    ToastUtil.show(R.string.tips_phone_Blank);
                } else if (et_email.getText().length() == 0) {
                    ToastUtil.show(R.string.tips_email_Blank);
                } else if (!list.isEmpty() && spec.length() == 0) {
                    ToastUtil.show(R.string.tips_enquiry_Blank);
                } else {
                    // Fields are saved before the dialog opens, so they persist even if the send
                    // never completes; loadData restores them next time.
                    ConfigManager.getInstance().putString("enquiry_name", et_name.getText().toString());
                    ConfigManager.getInstance().putString("enquiry_email", et_email.getText().toString());
                    ConfigManager.getInstance().putString("enquiry_phone", et_phone.getText().toString());
                    ConfigManager.getInstance().putString("enquiry_countryCode", tv_country_code.getText().toString());
                    ConfigManager.getInstance().putString("enquiry_countryName", tv_country_name.getText().toString());
                    new DialogSendMail(this, new OnStringBackListener() {
                        @Override
                        public void onStringBack(String content) {
                            // Values are read from the views when the dialog calls back, not when
                            // submit was tapped. spec is included only when non-empty, and agentId
                            // is null when start received none.
                            Map<String, String> map = new HashMap<>();
                            map.put("id", id);
                            map.put("agentId", agentId);
                            map.put("type", type);
                            map.put("name", et_name.getText().toString());
                            map.put("countryCode", tv_country_code.getText().toString());
                            map.put("phoneNumber", et_phone.getText().toString());
                            map.put("email", et_email.getText().toString());
                            if (spec.length() != 0) {
                                map.put("spec", spec.toString());
                            }
                            map.put("body", et_content.getText().toString());
                            sendEnquiry(map);
                        }
                    }).show();
                }
                break;
            case com.alrolix.house.R.id.houseDetails_layout_enquiry_login_btn:
                UserConfig.isLogin(getContext(), LoginActivity.class);
                break;
        }
    }

    /**
     * On success shows a toast and finishes with the close animation; on failure only the spinner
     * is dismissed and the form stays filled for another attempt.
     */
    private void sendEnquiry(Map<String, String> param) {
        showLoading();
        HouseApi.getInstance().addEnquiry(0, param, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T object) {
                dismissLoading();
                ToastUtil.show(R.string.tips_publishEnquiry_Successfully);
                baseFinish();
                playCloseAnimation();
            }

            @Override
            public void HttpFail(int tag) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns silently on a null context. Only non-empty arguments become extras, so loadData
     * reads null for the rest; a missing nid makes the new screen call error(). The opening
     * animation plays when the context is either base activity type.
     */
    public static void start(
            Context context
            , String nid
            , String agentId
            , String type
            , String houseCode) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, AgentEmail.class);
        if (!TextUtils.isEmpty(nid)) {
            intent.putExtra("id", nid);
        }
        if (!TextUtils.isEmpty(agentId)) {
            intent.putExtra("agentId", agentId);
        }
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        if (!TextUtils.isEmpty(houseCode)) {
            intent.putExtra("houseCode", houseCode);
        }
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_agent_email;
    }
}
