/*
 * Adds a new testimonial or edits an existing one from a single text field, then hands the result
 * back to the caller. loadData takes an optional UserInfoTestimonialsBean from the "bean" extra
 * and copies its body into the field. save calls testimonialsEdit when that bean has an id and
 * testimonialsAdd otherwise. On success a new bean holding the id and the typed text goes to
 * succeed, which returns it under result code 7 and closes the screen.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.UserInfoTestimonialsBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

public class UserProfileTestimonials extends BaseActivity {

    private EditText et;
    private TextView btn_right;

    /**
     * Null in add mode; in edit mode its id selects the edit call.
     */
    private UserInfoTestimonialsBean bean;

    /**
     * Without a bean the screen opens empty, and save creates a new testimonial.
     */
    public static void start(Context context, UserInfoTestimonialsBean bean) {
        if (context == null)
            return;
        Intent intent = new Intent(context, UserProfileTestimonials.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        ((BaseActivity) context).startActivityForResult(intent, 0);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.user_profile_service_information_testimonials;
        return config;
    }

    @Override
    protected void initParams() {
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        btn_right.setText(BaseApplication.getResString(com.lxj.xpopup.R.string.save));

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void initView() {
        et = findViewById(com.alrolix.house.R.id.user_profile_testimonials_et);
        btn_right = findViewById(R.id.toolbar_common_right_tv);
    }

    private void save() {
        // Empty text sends nothing and gives no feedback.
        if (TextUtils.isEmpty(et.getText()))
            return;

        showLoading();
        // A bean with an empty id is treated like no bean, so the text is added as a new
        // testimonial.
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            MerchantApi.testimonialsEdit(0, bean.getId(), et.getText().toString(), new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    // On failure the screen stays open with the text intact, so the user can press
                    // save again.
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int requestCode, String response, Headers headers, Object o) {
                    ToastUtil.show(R.string.tips_succeed);

                    dismissLoading();

                    // This local bean shadows the field, so the outer bean is reached through
                    // UserProfileTestimonials.this to copy its id. The body is read from the field
                    // again when the response arrives.
                    UserInfoTestimonialsBean bean = new UserInfoTestimonialsBean();
                    bean.setId(UserProfileTestimonials.this.bean.getId());
                    bean.setBody(et.getText().toString());
                    succeed(bean);
                }
            });
        } else {
            MerchantApi.testimonialsAdd(0, et.getText().toString(), new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int requestCode, String response, Headers headers, Object o) {
                    ToastUtil.show(R.string.tips_succeed);

                    dismissLoading();

                    try {
                        // The new id comes from the "id" field of the JSON response; for example,
                        // {"id":"42"} gives id 42. The success toast is shown before this point,
                        // so if parsing fails the trace is printed and the screen stays open with
                        // no result set.
                        JSONObject jsonObject = new JSONObject(response);
                        UserInfoTestimonialsBean bean = new UserInfoTestimonialsBean();
                        bean.setId(jsonObject.getString("id"));
                        bean.setBody(et.getText().toString());
                        succeed(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Returns the bean under key "bean". In edit mode it holds the original id, and in add mode it
     * holds the id from the server.
     */
    private void succeed(UserInfoTestimonialsBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        setResult(7, intent);
        baseFinish();
        playCloseAnimation();
    }

    @Override
    protected void loadData() {
        bean = (UserInfoTestimonialsBean) getIntent().getSerializableExtra("bean");
        if (bean == null)
            return;

        // Fills the field, so saving in edit mode starts from the current text.
        et.setText(bean.getBody());
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_user_profile_testimonials;
    }
}
