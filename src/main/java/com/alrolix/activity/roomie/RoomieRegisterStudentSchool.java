/*
 * Lets the user pick any number of schools as toggle tags, saves them to the roomie profile and
 * hands the choice to RoomieRegisterStudentMajor. start packs the profile bean into the intent.
 * loadData reads it back, closes the screen if it is missing, then fetches the school list and
 * preselects schools already stored on the profile. Tag taps and the fetch result update the
 * shared list field and call notifyButtonState, which keeps confirm enabled only while a school is
 * selected. Confirm posts the selection and, on success, opens the major screen with the same
 * comma-joined ids; Skip goes straight to RoomieRegisterFour.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alrolix.adapter.RoomieRegisterStudentSchoolAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.RoomieViewModel;
import com.alrolix.flowlayout.TagFlowLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class RoomieRegisterStudentSchool extends BaseActivity implements View.OnClickListener {

    private TextView btn_right;
    private TextView btn_confirm;
    private TagFlowLayout tagFlowLayout;

    /**
     * Backing list shared with the adapter; only ever cleared and refilled in place, so the
     * adapter and the tag handler see the same instance.
     */
    private List<SchoolBean> list = new ArrayList<>();
    private RoomieRegisterStudentSchoolAdapter adapter;

    /**
     * Profile from the previous step: its stored schools drive preselection and its flatmates id
     * is sent with the save.
     */
    private RoomieInfoBean bean;


    /**
     * Comma-joins the selected school ids, so ids 4 and 9 give "4,9"; no selection gives an empty
     * string. The same string becomes the major screen's required schoolIds extra.
     */
    private String getSchoolIds() {
        if (list == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (SchoolBean mode : list) {
            if (!mode.isSelect()) {
                continue;
            }

            if (stringBuilder.length() != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(mode.getId());
        }

        return stringBuilder.toString();
    }


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_register_student_school;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }


    /**
     * A null context does nothing. A null info is left out of the intent, which makes the new
     * screen's loadData show an error and close.
     */
    public static void start(Context context, RoomieInfoBean info) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RoomieRegisterStudentSchool.class);
        Bundle bundle = new Bundle();
        if (info != null) {
            bundle.putSerializable("bean", info);
        }
        intent.putExtras(bundle);
        // If an instance of this screen already sits in the task, the activities above it are
        // closed instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }

        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.Skip));
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
        adapter = new RoomieRegisterStudentSchoolAdapter(getContext(), list);
        tagFlowLayout.setAdapter(adapter);
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        // Multiple choice: each tap flips only the tapped school, so any number of schools can be
        // selected.
        tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            // Taps on out-of-range or null entries leave the selection unchanged and return false.
            if (list == null || position >= list.size() || list.get(position) == null) {
                return false;
            }
            SchoolBean bean = list.get(position);
            bean.setSelect(!bean.isSelect());
            adapter.notifyDataChanged();
            notifyButtonState();
            return true;
        });
    }

    @Override
    protected void initView() {
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        btn_confirm = findViewById(com.alrolix.house.R.id.roomie_register_btn_next);
        tagFlowLayout = findViewById(com.alrolix.house.R.id.roomie_register_tagFlowLayout);
    }

    @Override
    protected void loadData() {
        // The profile is required; without it the screen shows an error and closes before any
        // fetch.
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // Disables confirm until the fetched list contains a selected school.
        notifyButtonState();
        getStudentSchool();
    }

    private void getStudentSchool() {
        RoomieViewModel mViewModel = ViewModelProviders.of(this).get(RoomieViewModel.class);

        // The observer follows this activity's lifecycle. onStart shows the loading overlay and
        // both outcomes dismiss it; a failure leaves the list empty and confirm disabled.
        mViewModel.getStudentSchool().observe(this,
                new AlrolixObserver<SchoolBean[]>() {
                    @Override
                    protected void onFail(String errMsg) {
                        dismissLoading();
                    }

                    @Override
                    protected void onStart() {
                        showLoading();
                    }

                    @Override
                    protected void loadSucceed(String result, SchoolBean[] list) {
                        dismissLoading();
                        RoomieRegisterStudentSchool.this.list.clear();
                        // Ids of the schools already on the profile: a stored school with id 4
                        // marks fetched school 4 as selected. Null entries in either array are
                        // skipped.
                        List<String> schools = new ArrayList<>();
                        if (bean.getSchools() != null) {
                            for (SchoolBean school : bean.getSchools()) {
                                if (school == null) {
                                    continue;
                                }
                                schools.add(school.getId());
                            }
                        }

                        for (SchoolBean mode : list) {
                            if (mode == null) {
                                continue;
                            }

                            if (schools.contains(mode.getId())) {
                                mode.setSelect(true);
                            }
                            RoomieRegisterStudentSchool.this.list.add(mode);
                        }
                        adapter.notifyDataChanged();

                        notifyButtonState();
                    }
                });
    }

    /**
     * Enables confirm at full opacity when getSchoolIds is non-empty; otherwise makes it
     * unclickable and fades it to 30% opacity.
     */
    private void notifyButtonState() {
        if (!TextUtils.isEmpty(getSchoolIds())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons need the profile, so clicks are ignored while bean is null.
        if (bean == null) {
            return;
        }
        int id = view.getId();
        if (id == com.alrolix.house.R.id.roomie_register_btn_next) {//下一步
            refreshUserInfo();
        } else if (id == R.id.toolbar_common_tv_right) {//跳过
            // Skip bypasses the major screen as well and calls RoomieApi.step with "2" and no
            // listener, so its result is not handled here.
            RoomieRegisterFour.start(RoomieRegisterStudentSchool.this, bean);
            RoomieApi.step(0, "2", null);
        }
    }

    private void refreshUserInfo() {
        if (bean == null) {
            return;
        }
        showLoading();
        Map<String, String> map = new HashMap<>();

        // Only non-empty values go into the request, under the key schoolIds.
        if (!TextUtils.isEmpty(getSchoolIds())) {
            map.put("schoolIds", getSchoolIds());
        }

        if (!TextUtils.isEmpty(bean.getFlatmates_id())) {
            map.put("flatmatesId", bean.getFlatmates_id());
        }

        // On failure the overlay is dismissed and the user stays on this screen to retry.
        RoomieApi.setInfo(0, map, true, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int id, String result, Headers headers, T liveList) {
                dismissLoading();
                if (bean == null) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                // getSchoolIds is read again when the response arrives, so it reflects the
                // selection at that moment. It is normally non-empty, which passes the major
                // screen's check on its schoolIds extra.
                RoomieRegisterStudentMajor.start(getContext(), bean, getSchoolIds());
            }
        });
    }
}
