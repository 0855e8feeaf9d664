/*
 * Collects a listing's title (sent as "teaser") and description for a rental whose house id
 * arrives in the intent's RentPublishBean, and shows progress 4 of 6 in the step view. Empty
 * fields are prefilled from the bean or, when it has no text, from template requests built from
 * the bean's location, type and bedroom values. The Next button only reacts while both fields hold
 * text. It saves the text with rentEdit and then opens RentPublishFive. The toolbar close icon
 * offers a draft save instead, which sets isDraft so the same save call sends status 4 and leaves
 * the flow.
 */
package com.alrolix.activity.rent_publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomieHouseManage;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.view.StepViewHorizontal;
import com.nzme.uikit.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class RentPublishFour extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText et_title, et_details;
    private TextView btn_confirm;
    private StepViewHorizontal stepView;
    private RentPublishBean bean;
    private RoomieInfoBean roomieBean;
    private ImageView btn_right;
    /**
     * Shared by closeTips, getSavedMap and saved: true selects the draft status and the exit path
     * after a successful save, and it is reset to false only when the save request fails.
     */
    private boolean isDraft = false;

    /**
     * The positive button saves as a draft; the negative button has no listener, so it only
     * dismisses the dialog and the user stays on this screen.
     */
    private void closeTips() {
        new AlertDialog.Builder(getContext())
                .setMessage(BaseApplication.getResString(R.string.roomie_publish_close_tips))
                .setPositiveButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_saved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Must be set before saved() runs, because getSavedMap reads it when
                        // building the request and the success callback reads it again to choose
                        // where to go.
                        isDraft = true;
                        saved();
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_cancel), null)
                .show();
    }

    /**
     * Builds the parameters for both template requests, adding only non-empty values, so a bean
     * without coordinates sends no "lat" or "lng" keys at all. The rental sub-bean is null-checked
     * before its type id is read.
     */
    private Map<String, String> getMaps() {
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(bean.getLat())) {
            map.put("lat", bean.getLat());
        }
        if (!TextUtils.isEmpty(bean.getLng())) {
            map.put("lng", bean.getLng());
        }
        if (bean.getRentalBean() != null && !TextUtils.isEmpty(bean.getRentalBean().getType_id())) {
            map.put("typeId", bean.getRentalBean().getType_id());
        }
        if (!TextUtils.isEmpty(bean.getAddress())) {
            map.put("address", bean.getAddress());
        }
        if (!TextUtils.isEmpty(bean.getBedrooms())) {
            map.put("bedrooms", bean.getBedrooms());
        }

        return map;
    }

    /**
     * Empty fields are left out rather than sent blank; for example, title "Sunny room", empty
     * details and isDraft true give {teaser: "Sunny room", status: "4"}.
     */
    private Map<String, String> getSavedMap() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(et_title.getText())) {
            map.put("teaser", et_title.getText().toString());
        }
        if (!TextUtils.isEmpty(et_details.getText())) {
            map.put("description", et_details.getText().toString());
        }
        if (isDraft) {
            map.put("status", "4");
        }
        return map;
    }

    /**
     * Called only when the bean has no description. A failed request leaves the field unchanged,
     * and a missing "description" key makes getString throw, which is caught and printed.
     */
    private void getTemplateDetails() {
        HouseApi.getInstance().rentTemplateDetails(0, getMaps(), null, new HttpListener() {
            @Override
            public void HttpFail(int threadId) {
            }

            @Override
            public <T> void HttpSucceed(int threadId, String result, Headers headers, T t) {
                try {
                    JSONObject object = new JSONObject(result);
                    et_details.setText(object.getString("description"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern as getTemplateDetails, but fills the title from the response's "teaser" key and
     * runs only when the bean has no teaser.
     */
    private void getTemplateTitle() {
        HouseApi.getInstance().rentTemplateTitle(0, getMaps(), null, new HttpListener() {
            @Override
            public void HttpFail(int threadId) {
            }

            @Override
            public <T> void HttpSucceed(int threadId, String result, Headers headers, T t) {
                try {
                    JSONObject object = new JSONObject(result);
                    et_title.setText(object.getString("teaser"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both fields must be non-empty; otherwise the button stops taking clicks and is dimmed to 30%
     * opacity.
     */
    private void notifyButtonState() {
        boolean canNext = true;
        if (TextUtils.isEmpty(et_title.getText())) {
            canNext = false;
        }
        if (TextUtils.isEmpty(et_details.getText())) {
            canNext = false;
        }

        if (canNext) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    /**
     * Sends the two texts for the bean's house id. The bean itself is not updated with them, so
     * RentPublishFive receives the same bean that arrived here. On failure isDraft is cleared so a
     * later Next press is not treated as a draft save. On success a draft returns to MyRelease
     * when there is no roomieBean, or to RoomieHouseManage with it, and finishes this screen; a
     * normal save opens step five and leaves this screen in place.
     */
    private void saved() {
        showLoading();
        HouseApi.getInstance().rentEdit(0, bean.getHouseId(), getSavedMap(), new HttpListener() {
            @Override
            public void HttpFail(int threadId) {
                dismissLoading();
                isDraft = false;
            }

            @Override
            public <T> void HttpSucceed(int threadId, String result, Headers headers, T t) {
                dismissLoading();
                if (isDraft) {
                    if (roomieBean == null) {
                        MyRelease.start(getContext());
                    } else {
                        RoomieHouseManage.start(getContext(), roomieBean);
                    }
                    baseFinish();
                } else {
                    RentPublishFive.start(getContext(), bean, roomieBean);
                }
            }
        });
    }

    /**
     * A null context does nothing. Null beans are simply not added, so loadData reads them back as
     * null. CLEAR_TOP brings an existing instance of this screen forward instead of stacking
     * another.
     */
    public static void start(Context context, RentPublishBean bean, RoomieInfoBean roomieBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RentPublishFour.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        if (roomieBean != null) {
            bundle.putSerializable("roomieBean", roomieBean);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The open animation is applied for either base activity type the caller may extend.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_four;
    }

    @Override
    protected void initView() {
        stepView = findViewById(com.alrolix.house.R.id.rent_publish_step_view);
        btn_confirm = findViewById(com.alrolix.house.R.id.rent_publish_btn_next);
        et_title = findViewById(com.alrolix.house.R.id.rent_publish_et_title);
        et_details = findViewById(com.alrolix.house.R.id.rent_publish_et_details);
        btn_right = findViewById(R.id.toolbar_common_img_right);
    }

    @Override
    protected void loadData() {
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // Saving needs the house id, so a missing bean or id shows an error toast and closes the
        // screen before any field is filled.
        if (bean == null || TextUtils.isEmpty(bean.getHouseId())) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        if (TextUtils.isEmpty(bean.getTeaser())) {
            getTemplateTitle();
        } else {
            et_title.setText(bean.getTeaser());
        }
        if (TextUtils.isEmpty(bean.getDescription())) {
            getTemplateDetails();
        } else {
            // Stored descriptions pass through filterHtml before display, while a stored teaser is
            // shown as it is.
            et_details.setText(HtmlRegexpUtil.filterHtml(bean.getDescription()));
        }

        // Sets the initial button state after prefilling from the bean. Template responses arrive
        // later and update it again through afterTextChanged when setText fires.
        notifyButtonState();
    }

    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_close_gray);
        // Marks this screen as step 4 of 6 in the step view.
        stepView.setProgress(4, 6, null, null);
        et_title.addTextChangedListener(this);
        et_details.addTextChangedListener(this);
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The next button's id comes from the house module's R class and the toolbar icon's id
        // from the uikit R class, so both must be compared against those same sources.
        if (id == com.alrolix.house.R.id.rent_publish_btn_next) {
            saved();
        } else if (id == R.id.toolbar_common_img_right) {
            closeTips();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.rent_publish_four_title;
        config.titleColorResId = R.color.colorGrayMore;

        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including setText calls from the template responses, so the
        // button state always follows the current text.
        notifyButtonState();
    }
}
