/*
 * Runs the second step of publishing a rental listing. It takes a listing bean and optional roomie
 * info from the intent, pre-fills the weekly rent, bond and move-in date, and loads minimum
 * rental-term options from a view model. Every edit re-checks whether the next button is enabled,
 * and that depends only on the weekly rent being non-empty. Pressing next, or choosing save in the
 * close dialog, sends the collected fields to the house edit API. On success it either opens the
 * third step or, for a draft, opens a listing management screen and finishes.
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
import androidx.lifecycle.ViewModelProviders;

import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomieHouseManage;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.RoomieViewModel;
import com.alrolix.dialog.DialogTimeDay;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.view.StepViewHorizontal;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@Deprecated
public class RentPublishTwo extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Required input: loadData closes the screen when it or its house id is missing, and that
     * house id is the key for every save request.
     */
    private RentPublishBean bean;
    /**
     * Optional input that is passed on to step three; after a draft save it decides whether the
     * roomie management screen or the release list opens.
     */
    private RoomieInfoBean roomieBean;
    /**
     * Term options in the order the view model delivered them; used both to build the wheel labels
     * and to map a chosen label back to its id.
     */
    private List<RoomieBusinessBean> list_publishTerm = new ArrayList<>();

    private StepViewHorizontal stepView;
    private TextView btn_confirm;
    private TextView tv_date;
    private TextView tv_term_min;
    private EditText et_weeks_rent;
    private EditText et_cash_pledge;
    private ImageView btn_right;
    /**
     * Set only by the close dialog's save button, so the request is marked as a draft; a failed
     * save resets it so that a later next press is not sent as a draft.
     */
    private boolean isDraft = false;

    /**
     * A null context returns without starting anything. Null beans are left out of the bundle, so
     * the opened screen reads them as null; the open animation runs on whichever base activity
     * type the caller extends.
     */
    public static void start(Context context, RentPublishBean bean, RoomieInfoBean roomieBean) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, RentPublishTwo.class);
        Bundle mBundle = new Bundle();
        if (bean != null) {
            mBundle.putSerializable("bean", bean);
        }
        if (roomieBean != null) {
            mBundle.putSerializable("roomieBean", roomieBean);
        }
        i.putExtras(mBundle);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_two;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.rent_publish_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        stepView = findViewById(com.alrolix.house.R.id.rent_publish_step_view);
        btn_confirm = findViewById(com.alrolix.house.R.id.rent_publish_btn_next);
        tv_date = findViewById(com.alrolix.house.R.id.rent_publish_tv_date);
        tv_term_min = findViewById(com.alrolix.house.R.id.rent_publish_tv_term_min);
        et_weeks_rent = findViewById(com.alrolix.house.R.id.rent_publish_et_weeks_rent);
        et_cash_pledge = findViewById(com.alrolix.house.R.id.rent_publish_et_cash_pledge);
        btn_right = findViewById(R.id.toolbar_common_img_right);
    }

    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_close_gray);
        stepView.setProgress(2, 6, null, null);
        // Both fields report to this activity, so every edit reaches notifyButtonState through
        // afterTextChanged.
        et_weeks_rent.addTextChangedListener(this);
        et_cash_pledge.addTextChangedListener(this);
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_date).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_term_min).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // Saves cannot be sent without a house id, so the screen shows an error toast and closes
        // instead of filling in fields.
        if (bean == null || TextUtils.isEmpty(bean.getHouseId())) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        } else {
            if (!TextUtils.isEmpty(bean.getPrice())) {
                et_weeks_rent.setText(bean.getPrice());
            }
            if (bean.getRentalBean() != null) {
                if (!TextUtils.isEmpty(bean.getRentalBean().getBond())) {
                    et_cash_pledge.setText(bean.getRentalBean().getBond());
                }
                if (!TextUtils.isEmpty(bean.getRentalBean().getMove_in_date())) {
                    // Reformatted to yyyy/MM/dd, the same pattern getSavedMap parses back into a
                    // Unix date when saving.
                    tv_date.setText(DateUtils.getRuleTime(bean.getRentalBean().getMove_in_date(), "yyyy/MM/dd"));
                }
            }
            // Also runs when no price was pre-filled, which leaves the button dimmed and
            // unclickable from the start.
            notifyButtonState();
        }
        ViewModelProviders.of(this).get(RoomieViewModel.class).getPublishTerm().observe(this, new AlrolixObserver<RoomieBusinessBean[]>() {
            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void loadSucceed(String url, RoomieBusinessBean[] datas) {
                dismissLoading();
                // Cleared first so that a repeated delivery from the observer does not duplicate
                // options in the wheel.
                list_publishTerm.clear();
                for (RoomieBusinessBean data : datas) {
                    if (data == null) {
                        continue;
                    }
                    // Only the option whose id equals the stored rental period shows its label; if
                    // none match, the field stays empty and getPublishTermIds later returns null.
                    if (bean.getRentalBean() != null && TextUtils.equals(
                            bean.getRentalBean().getRental_period(), data.getId())) {
                        tv_term_min.setText(data.getLabel());
                    }
                    list_publishTerm.add(data);
                }
                notifyButtonState();
            }

            @Override
            protected void onFail(String errMsg) {
                // On failure the list keeps its previous contents, which is empty on a first load,
                // so the wheel then opens with no values.
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.alrolix.house.R.id.rent_publish_btn_date: {
                DialogTimeDay dialog = new DialogTimeDay(this, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String date) {
                        // A date that DateUtils.isFutureTime rejects, given an offset of -86400
                        // seconds (one day), shows a toast and keeps the previous date.
                        if (!DateUtils.isFutureTime(date, -86400L)) {
                            ToastUtil.show(R.string.roomie_publish_no_date_start_error);
                            return;
                        }
                        tv_date.setText(DateUtils.getRuleTime(date, "yyyy/MM/dd"));
                        notifyButtonState();
                    }
                });
                dialog.show();
                break;
            }
            case com.alrolix.house.R.id.rent_publish_btn_term_min: {
                // Labels are copied in list order, and the current text is passed as the wheel's
                // initial value.
                String[] values = new String[list_publishTerm.size()];
                for (int i = 0; i < list_publishTerm.size(); i++) {
                    values[i] = list_publishTerm.get(i).getLabel();
                }
                DialogWheel dialog = new DialogWheel(this, tv_term_min.getText().toString(), values, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String s) {
                        tv_term_min.setText(s);
                        notifyButtonState();
                    }
                });
                dialog.show();
                break;
            }
            case com.alrolix.house.R.id.rent_publish_btn_next: {
                // The only guard before saving is the clickable state set by notifyButtonState, so
                // an empty weekly rent blocks this path.
                saved();
                break;
            }
            case R.id.toolbar_common_img_right: {
                closeTips();
                break;
            }
        }
    }

    private void closeTips() {
        new AlertDialog.Builder(getContext())
                .setMessage(BaseApplication.getResString(R.string.roomie_publish_close_tips))
                .setPositiveButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_saved),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Set before saved so getSavedMap adds the draft status and the
                                // success handler takes the draft branch; this path skips the
                                // button check, so a draft can be sent without a price.
                                isDraft = true;
                                saved();
                            }
                        })
                .setNegativeButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_cancel),
                        null)
                .show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    /**
     * Only the after-change hook is used; the other two watcher callbacks are left empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        notifyButtonState();
    }

    //publishTerm
    private String getPublishTermIds() {
        // Maps the displayed label back to an id by exact text match; with duplicate labels the
        // first one wins, and it returns null when nothing is chosen or no option matches.
        if (!TextUtils.isEmpty(tv_term_min.getText().toString())
                && list_publishTerm != null) {
            for (RoomieBusinessBean data : list_publishTerm) {
                if (data == null) continue;
                if (TextUtils.equals(tv_term_min.getText(), data.getLabel())) {
                    return data.getId();
                }
            }
        }
        return null;
    }

    /**
     * Depends only on the weekly rent: bond, date and term are optional here. Alpha 0.3 dims the
     * button while it is disabled.
     */
    private void notifyButtonState() {
        if (!TextUtils.isEmpty(et_weeks_rent.getText())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1.0f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    /**
     * Empty fields are left out rather than sent blank; for example, with only a rent of 300
     * entered the map is {price=300}, plus the status entry when saving a draft.
     */
    private Map<String, String> getSavedMap() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(tv_date.getText().toString())) {
            map.put("moveInDate", DateUtils.ToUnixDate(tv_date.getText().toString(), "yyyy/MM/dd"));
        }
        // getPublishTermIds runs twice here, and each call scans the whole term list again.
        if (!TextUtils.isEmpty(getPublishTermIds())) {
            map.put("rentalPeriod", getPublishTermIds());
        }
        if (!TextUtils.isEmpty(et_cash_pledge.getText())) {
            map.put("bond", et_cash_pledge.getText().toString());
        }
        if (!TextUtils.isEmpty(et_weeks_rent.getText())) {
            map.put("price", et_weeks_rent.getText().toString());
        }
        if (isDraft) {
            map.put("status", "4");//4：草稿
        }
        return map;
    }

    private void saved() {
        showLoading();
        // On success, a draft opens the release list when there is no roomie info, or roomie house
        // management otherwise, and then finishes. A normal save opens step three with the same
        // beans and leaves this screen open.
        HouseApi.getInstance().rentEdit(0, bean.getHouseId(), getSavedMap(), new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCode, String returnInfo, Headers headers, T object) {
                dismissLoading();
                if (isDraft) {
                    if (roomieBean == null) {
                        MyRelease.start(getContext());
                    } else {
                        RoomieHouseManage.start(getContext(), roomieBean);
                    }
                    baseFinish();
                    return;
                }
                RentPublishThree.start(getContext(), bean, roomieBean);
            }

            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                // Resetting the flag means a failed draft save does not turn the next normal
                // submit into a draft.
                isDraft = false;
            }
        });
    }
}
