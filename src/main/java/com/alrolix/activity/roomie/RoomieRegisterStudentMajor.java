/*
 * Shows the majors offered by the schools chosen on the previous screen as single-choice tags and
 * saves the pick to the roomie profile. start packs the profile bean and the comma-joined school
 * ids into the intent. loadData reads them back and closes the screen if either is missing;
 * otherwise getStudentSchool fetches the majors for those ids and preselects any already stored on
 * the profile. Tag taps and the fetch result both update the shared list field, and
 * notifyButtonState keeps confirm enabled only while at least one major is selected. Confirm posts
 * the choice and moves on to RoomieRegisterFour; Skip moves on without posting.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alrolix.adapter.RoomieRegisterStudentMajorAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.StudentMajorBean;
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

public class RoomieRegisterStudentMajor extends BaseActivity implements View.OnClickListener {

    private TextView btn_right;
    private TextView btn_confirm;
    private TagFlowLayout tagFlowLayout;

    /**
     * Comma-joined school ids received through start, passed unchanged to getStudentMajor.
     */
    private String schoolIds;
    /**
     * Backing list shared with the adapter; it is only cleared and refilled in place, never
     * reassigned, so the adapter keeps working on the same instance.
     */
    private List<StudentMajorBean> list = new ArrayList<>();
    private RoomieRegisterStudentMajorAdapter adapter;

    /**
     * Profile from the previous step: its stored majors drive preselection and its flatmates id is
     * sent with the save.
     */
    private RoomieInfoBean bean;


    /**
     * Joins the ids of selected majors with commas, so selected ids 12 and 15 give "12,15". With
     * nothing selected it returns an empty string, which notifyButtonState and refreshUserInfo
     * treat as no choice.
     */
    private String getMajorIds() {
        if (list == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (StudentMajorBean mode : list) {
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
        return com.alrolix.house.R.layout.activity_roomie_register_student_major;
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
     * A null context does nothing. A null info or an empty selectSchoolIds is left out of the
     * intent, and the new screen's loadData then shows an error and closes.
     */
    public static void start(Context context, RoomieInfoBean info, String selectSchoolIds) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RoomieRegisterStudentMajor.class);
        Bundle bundle = new Bundle();
        if (info != null) {
            bundle.putSerializable("bean", info);
        }
        intent.putExtras(bundle);
        // If an instance of this screen already sits in the task, the activities above it are
        // closed instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(selectSchoolIds)) {
            intent.putExtra("schoolIds", selectSchoolIds);
        }
        context.startActivity(intent);
        // The two checks are independent, so the opening animation runs for whichever base class
        // the caller extends.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }

        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * Dereferences the views found in initView, so initView must have run first.
     */
    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.Skip));
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
        adapter = new RoomieRegisterStudentMajorAdapter(getContext(), list);
        tagFlowLayout.setAdapter(adapter);
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // Runs after setOnClickListener, which on Android makes a view clickable again, so this
        // leaves confirm disabled until majors load and one is selected.
        notifyButtonState();

        // Single choice: tapping the selected tag clears it, while tapping another clears every
        // tag and selects only that one. A profile that arrived with several majors therefore
        // collapses to one on the first new pick.
        tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            // Taps on out-of-range or null entries leave the selection unchanged and return false.
            if (list == null || position >= list.size() || list.get(position) == null) {
                return false;
            }

            StudentMajorBean bean = list.get(position);
            if (bean.isSelect()) {
                bean.setSelect(false);
            } else {

                for (StudentMajorBean mode : list) {
                    if (mode == null) {
                        continue;
                    }
                    mode.setSelect(false);
                }
                bean.setSelect(true);
            }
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
        // Both extras are required. A missing profile or an empty school id string shows an error,
        // closes the screen with its animation and skips the fetch.
        schoolIds = getIntent().getStringExtra("schoolIds");
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null || TextUtils.isEmpty(schoolIds)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        getStudentSchool();
    }

    private void getStudentSchool() {
        RoomieViewModel mViewModel = ViewModelProviders.of(this).get(RoomieViewModel.class);

        // The observer follows this activity's lifecycle. onStart shows the loading overlay and
        // both outcomes dismiss it; a failure leaves the list and the button as they were.
        mViewModel.getStudentMajor(schoolIds).observe(this,
                new AlrolixObserver<StudentMajorBean[]>() {
                    @Override
                    protected void onFail(String errMsg) {
                        dismissLoading();
                    }

                    @Override
                    protected void onStart() {
                        showLoading();
                    }

                    @Override
                    protected void loadSucceed(String result, StudentMajorBean[] list) {
                        dismissLoading();

                        RoomieRegisterStudentMajor.this.list.clear();
                        // Ids of the majors already on the profile: a stored major with id 12
                        // marks fetched major 12 as selected. Null entries in either array are
                        // skipped.
                        List<String> majors = new ArrayList<>();
                        if (bean.getMajor() != null) {
                            for (StudentMajorBean mode : bean.getMajor()) {
                                if (mode == null) {
                                    continue;
                                }
                                majors.add(mode.getId());
                            }
                        }
                        for (StudentMajorBean mode : list) {
                            if (mode == null) {
                                continue;
                            }

                            if (majors.contains(mode.getId())) {
                                mode.setSelect(true);
                            }
                            RoomieRegisterStudentMajor.this.list.add(mode);
                        }
                        adapter.notifyDataChanged();

                        notifyButtonState();
                    }
                });
    }

    /**
     * Enables confirm at full opacity when getMajorIds is non-empty; otherwise makes it
     * unclickable and fades it to 30% opacity.
     */
    private void notifyButtonState() {
        if (!TextUtils.isEmpty(getMajorIds())) {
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
            // Skip goes on without saving a major and calls RoomieApi.step with "2" and no
            // listener, so its result is not handled here.
            RoomieRegisterFour.start(RoomieRegisterStudentMajor.this, bean);
            RoomieApi.step(0, "2", null);
        }
    }

    private void refreshUserInfo() {
        if (bean == null) {
            return;
        }
        showLoading();
        Map<String, String> map = new HashMap<>();

        // Only non-empty values go into the request. Confirm is clickable only with a selection,
        // so major is normally present.
        if (!TextUtils.isEmpty(getMajorIds())) {
            map.put("major", getMajorIds());
        }

        if (!TextUtils.isEmpty(bean.getFlatmates_id())) {
            map.put("flatmatesId", bean.getFlatmates_id());
        }

        // On failure the overlay is dismissed and the user stays on this screen. On success the
        // flow opens RoomieRegisterFour with the same bean, which is not updated with the new
        // major here.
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
                RoomieRegisterFour.start(getContext(), bean);
            }
        });
    }
}
