/*
 * Collects a car enquiry (name, content, phone, email and optionally selected spec items) and
 * posts it to the "user/enquiry" endpoint. start checks its arguments and launches the screen with
 * car id, dealer id and type extras, and loadData reads them back and prefills the contact fields.
 * initParams wires row taps to toggle spec selection and the submit button to packageParameters.
 * packageParameters rebuilds the shared spec string, validates, saves contact values and opens a
 * confirmation dialog whose callback runs sendEnquiry. sendEnquiry reads the fields and spec to
 * build the request and closes the screen on success.
 */
package com.alrolix.house.buycar.carnew;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.EnquirySpecAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.EnquiryBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.dialog.DialogSendMail;
import com.alrolix.house.R;
import com.alrolix.house.buycar.BuyCarEvent;
import com.alrolix.http.exception.ApiException;
import com.alrolix.idles.tools.UText;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class CarAgentActivity extends BaseActivity {
    /**
     * Comma-separated field values of the selected spec items, rebuilt by packageParameters and
     * read by sendEnquiry, so the request carries the selection as it was at the last submit tap.
     */
    private StringBuilder spec = new StringBuilder();
    private String carId;
    private String dealerId;
    private String carType;

    private EditText et_name;//名字
    private EditText et_email;//邮箱
    private EditText et_phone;//电话
    private EditText et_content;//内容
    private MyRecyclerView recyclerView;
    private EnquirySpecAdapter adapter;
    private List<EnquiryBean> list = new ArrayList<>();

    /**
     * Builds spec from the selected items in list order, then validates; for example, with three
     * items where the first and third are selected with fields "a" and "c", spec becomes "a,c".
     * Checks run in the order name, content, phone, email, spec; the first failure shows a toast
     * and nothing is sent.
     */
    private void packageParameters() {
        // Cleared first so repeated taps do not append onto the previous selection.
        spec.setLength(0);
        if (UText.isNotEmpty(list)) {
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
        }

        if (UText.isEmpty(et_name)) {
            ToastUtil.show(R.string.tips_name_Blank);
        } else if (UText.isEmpty(et_content)) {
            ToastUtil.show("内容不能为空");
        } else if (UText.isEmpty(et_phone)) {
            ToastUtil.show(R.string.tips_phone_Blank);
        } else if (UText.isEmpty(et_email)) {
            ToastUtil.show(R.string.tips_email_Blank);
        } else if (UText.isNotEmpty(list) && spec.length() == 0) {
            ToastUtil.show(R.string.tips_enquiry_Blank);
        } else {
            // Saved values take priority over profile data when loadData prefills the form next
            // time.
            ConfigManager.getInstance().putString("enquiry_name", et_name.getText().toString());
            ConfigManager.getInstance().putString("enquiry_email", et_email.getText().toString());
            ConfigManager.getInstance().putString("enquiry_phone", et_phone.getText().toString());
            // The request is sent only from the dialog's callback, not directly from this method.
            new DialogSendMail(this, value -> sendEnquiry()).show();
        }
    }

    private void sendEnquiry() {
        Map<String, String> map = new HashMap<>();
        map.put("id", carId);
        // dealerId is optional; the key is left out of the request when it is empty.
        if (UText.isNotEmpty(dealerId))
            map.put("dealerId", dealerId);
        map.put("type", carType);
        map.put("name", et_name.getText().toString());
        map.put("phoneNumber", et_phone.getText().toString());
        map.put("email", et_email.getText().toString());
        if (UText.isNotEmpty(et_content))
            map.put("body", et_content.getText().toString());
        String countryCode = ConfigManager.getInstance().loadString("enquiry_countryCode");
        // Falls back to "+64" when no country code has been saved.
        map.put("countryCode", UText.isEmpty(countryCode) ? "+64" : countryCode);
        if (spec.length() != 0)
            map.put("spec", spec.toString());
        // carType is non-null here because loadData finishes the screen when it is empty. Only
        // "motor" and "test_drive" log analytics; other types send without logging.
        if (carType.equals("motor")) {
            GoogleAnalyticsUtils.logEmailSent("motor", "");
        } else if (carType.equals("test_drive")) {
            GoogleAnalyticsUtils.logEngagementAction(BuyCarEvent.TEST_DRIVE_SENT.getEvent()
                    , "motor");
        }
        showLoading();
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("user/enquiry")
                , map, new HttpNewListener() {
                    @Override
                    public void HttpFail(ApiException mException) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(String data, Headers headers, Object tag) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_publishEnquiry_Successfully);
                        finish();
                    }
                });
    }

    //activity传参
    public static void start(Context context, String carId, String dealerId, String carType) {
        // Refuses to launch without a context, car id or type; dealerId may be null or empty.
        if (context == null || UText.isEmpty(carId) || UText.isEmpty(carType)) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        //传activity名和activity参数
        Intent intent = new Intent(context, CarAgentActivity.class);
        // If this activity already exists in the task, the activities above it are cleared and
        // that instance is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("new_car_id", carId);
        intent.putExtra("new_car_dealer_id", dealerId);
        intent.putExtra("new_car_type", carType);
        context.startActivity(intent);
        // The transition animation is applied only when the caller is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.title = "邮件咨询";
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        // Each tap flips the row's is_selected flag and refreshes only that row; packageParameters
        // reads the flags later.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //选中或取消
                if (list.get(position).is_selected()) {
                    list.get(position).setIs_selected(false);
                } else {
                    list.get(position).setIs_selected(true);
                }
                //局部刷新
                adapter.notifyItemChanged(position);
            }
        });
        findViewById(R.id.houseDetails_btn_enquiry).setOnClickListener(v -> packageParameters());
    }

    @Override
    public void initView() {
        et_name = findViewById(R.id.houseDetails_et_enquiry_name);
        et_email = findViewById(R.id.houseDetails_et_enquiry_email);
        et_phone = findViewById(R.id.houseDetails_et_enquiry_phone);
        et_content = findViewById(R.id.houseDetails_et_enquiry_content);

        recyclerView = findViewById(R.id.houseDetails_recyclerView_enquiry);
        recyclerView.setVertical();
        recyclerView.setNestedScrollingEnabled(false);
        // A transparent 10dp decoration gives vertical spacing between spec rows.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        // The adapter shares the same list instance, so flag changes made through list show up in
        // the rows.
        adapter = new EnquirySpecAdapter(R.layout.item_housedetails_enquiry, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // These keys match the extras written by start. This method writes into the EditTexts, so
        // it relies on initView having assigned them.
        carId = getIntent().getStringExtra("new_car_id");
        dealerId = getIntent().getStringExtra("new_car_dealer_id");
        carType = getIntent().getStringExtra("new_car_type");
        if (TextUtils.isEmpty(carId) || TextUtils.isEmpty(carType)) {
            ToastUtil.show(R.string.tips_Error);
            finish();
            return;
        }
        // Name prefill priority: the last submitted name, otherwise the profile nickname.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_name"))) {
            et_name.setText(ConfigManager.getInstance().loadString("enquiry_name"));
        } else if (!TextUtils.isEmpty(UserDataHelper.getUserData().getNickname())) {
            et_name.setText(UserDataHelper.getUserData().getNickname());
        }

        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_phone"))) {
            et_phone.setText(ConfigManager.getInstance().loadString("enquiry_phone"));
        } else if (UserDataHelper.getUserData().is_mobile_verified() &&
                !TextUtils.isEmpty(UserDataHelper.getUserData().getMobile_number())) {
            et_phone.setText(UserDataHelper.getUserData().getMobile_number());
        }

        if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_email"))) {
            et_email.setText(ConfigManager.getInstance().loadString("enquiry_email"));
        } else if (UserDataHelper.getUserData().is_email_verified() &&
                !TextUtils.isEmpty(UserDataHelper.getUserData().getEmail())) {
            et_email.setText(UserDataHelper.getUserData().getEmail());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.new_car_agent_activity;
    }

}
