/*
 * Lets the user pick exactly one occupation from a grid the server supplies, saves it to the
 * roomie profile, and picks the next registration screen from flags on the chosen item. loadData
 * reads the RoomieInfoBean and the edit flag from the Intent, then starts the occupation fetch and
 * a user-info request. getOccupation fills the shared list and pre-selects the bean's current job.
 * The tap handler keeps one selection at a time, and notifyButtonState enables confirm only when a
 * selected item has a non-empty id. Confirm saves through refreshUserInfo and then routes on; Skip
 * routes the same way without saving and reports step "2".
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.RoomieOccupationAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.RoomieOccupationBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class RoomieRegisterTwo extends BaseActivity implements View.OnClickListener {

    private MyRecyclerView recyclerView;
    private TextView btn_right, btn_confirm;

    private RoomieInfoBean bean;
    private boolean isEditData = false;
    /**
     * getOccupation refills this object in place, and initParams hands it to the adapter. Every
     * helper below reads the selection from the items' select flags.
     */
    private List<RoomieOccupationBean> list = new ArrayList<>();
    private RoomieOccupationAdapter adapter;

    private void getOccupation() {
        showLoading();
        // The bean is copied into a local before the request, so the callback compares against the
        // bean as it was when the fetch started.
        final RoomieInfoBean info = bean;
        RoomieApi.occupation(0, RoomieOccupationBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int code, String message, Headers headers, T Trs) {
                dismissLoading();

                RoomieOccupationBean[] array = (RoomieOccupationBean[]) Trs;
                // The method also stops if the adapter has not been created yet, which leaves the
                // list untouched.
                if (array == null || adapter == null) {
                    return;
                }
                list.clear();
                for (RoomieOccupationBean item : array) {
                    if (item == null) {
                        continue;
                    }

                    // Only an item whose id equals the bean's current job id is pre-selected.
                    // TextUtils.equals treats two nulls as equal.
                    if (info != null && info.getJob() != null
                            && TextUtils.equals(info.getJob().getId(), item.getId())) {
                        item.setSelect(true);
                    }
                    list.add(item);
                }
                adapter.notifyDataSetChanged();
                // This check runs again because a pre-selected job can enable confirm without any
                // tap.
                notifyButtonState();
            }
        });
    }

    /**
     * Returns the id of the first selected item in list order, or null when nothing is selected.
     */
    private String getOccupationId() {
        if (list == null) {
            return null;
        }
        for (RoomieOccupationBean item : list) {
            if (item.isSelect()) {
                return item.getId();
            }
        }
        return null;
    }

    /**
     * Takes the flag from the first selected item. With nothing selected it defaults to true, so
     * Skip with no choice leads to RoomieRegisterThree.
     */
    private boolean isExistIndustry() {
        if (list == null) {
            return true;
        }
        for (RoomieOccupationBean item : list) {
            if (item.isSelect()) {
                return item.isExistIndustry();
            }
        }
        return true;
    }

    /**
     * Defaults to false when nothing is selected, which is the opposite default from
     * isExistIndustry. The student route is therefore never taken without a selection.
     */
    private boolean isExistStudent() {
        if (list == null) {
            return false;
        }
        for (RoomieOccupationBean item : list) {
            if (item.isSelect()) {
                return item.isExistStudent();
            }
        }
        return false;
    }

    /**
     * Confirm is unclickable and dimmed to 30% alpha until a selected item has a non-empty id.
     */
    private void notifyButtonState() {
        if (!TextUtils.isEmpty(getOccupationId())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    /**
     * The job and flatmates id are sent only when non-empty. A failure just hides the loading
     * indicator.
     */
    private void refreshUserInfo() {
        if (bean == null) {
            return;
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(getOccupationId())) {
            map.put("job", getOccupationId());
        }
        if (!TextUtils.isEmpty(bean.getFlatmates_id())) {
            map.put("flatmatesId", bean.getFlatmates_id());
        }
        RoomieApi.setInfo(0, map, true, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int code, String message, Headers headers, T Trs) {
                dismissLoading();

                if (bean == null) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }

                // In edit mode the screen closes after saving instead of routing onward.
                if (isEditData) {
                    baseFinish();
                    playCloseAnimation();
                    return;
                }

                // The student flag is checked before the industry flag. An item flagged both ways
                // opens RoomieRegisterStudentSchool, one flagged only for industry opens
                // RoomieRegisterThree, and one with neither flag goes straight to
                // RoomieRegisterFour.
                if (isExistStudent()) {
                    RoomieRegisterStudentSchool.start(getContext(), bean);
                } else {
                    if (isExistIndustry()) {
                        RoomieRegisterThree.start(getContext(), bean);
                    } else {
                        RoomieRegisterFour.start(getContext(), bean);
                    }
                }
            }
        });
    }

    public static void start(Context context, RoomieInfoBean bean) {
        start(context, bean, false);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an instance of this screen already in the task and clears
     * what lies above it. A null bean is left out of the extras, and loadData then closes the
     * screen with an error toast.
     */
    public static void start(Context context, RoomieInfoBean bean, boolean isEditData) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RoomieRegisterTwo.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isEditData", isEditData);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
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
     * Needs the views that initView looks up, so initView must run first. The empty view stays off
     * until the first response.
     */
    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.Skip));
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorBlue));

        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        adapter = new RoomieOccupationAdapter(list);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(false);

        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null || position >= list.size()) {
                    return;
                }
                RoomieOccupationBean item = list.get(position);
                // Tapping the item that is already selected is ignored, so the selection cannot be
                // cleared by tapping. Otherwise every flag is reset and only the tapped item is
                // set, and the whole grid is redrawn because the previous choice could be in any
                // row.
                if (item.isSelect()) {
                    return;
                }
                for (RoomieOccupationBean model : list) {
                    model.setSelect(false);
                }

                list.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                notifyButtonState();
            }
        });
    }

    @Override
    protected void initView() {
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        btn_confirm = findViewById(com.alrolix.house.R.id.roomie_register_btn_next);
        recyclerView = findViewById(com.alrolix.house.R.id.roomie_register_recyclerView_occupation);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        bean = (RoomieInfoBean) intent.getSerializableExtra("bean");
        isEditData = intent.getBooleanExtra("isEditData", false);

        // A missing bean ends the screen before any request is made.
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // This runs before the fetch, so confirm starts disabled while the list is empty.
        notifyButtonState();
        getOccupation();

        // Edit mode hides Skip (INVISIBLE keeps its layout space) and labels the main button
        // Confirm instead of Next.
        if (isEditData) {
            btn_right.setVisibility(View.INVISIBLE);
            btn_confirm.setText(BaseApplication.getResString(R.string.Confirm));
        } else {
            btn_right.setVisibility(View.VISIBLE);
            btn_confirm.setText(BaseApplication.getResString(R.string.Next));
        }

        // The user-info request passes a null listener, so nothing on this screen waits on or
        // reads its result.
        UserApi.getInstance().getUserInfo(null);
    }


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_register_two;
    }

    /**
     * Skip routes with the same flags as a successful save, taken from whatever item is selected
     * at that moment, even though that choice is never saved.
     */
    @Override
    public void onClick(View v) {
        if (bean == null) {
            return;
        }
        int id = v.getId();
        if (id == com.alrolix.house.R.id.roomie_register_btn_next) {
            refreshUserInfo();
        } else if (id == R.id.toolbar_common_tv_right) {
            if (isExistStudent()) {
                RoomieRegisterStudentSchool.start(getContext(), bean);
            } else {
                if (isExistIndustry()) {
                    RoomieRegisterThree.start(getContext(), bean);
                } else {
                    RoomieRegisterFour.start(getContext(), bean);
                }
            }
            // The step report passes no listener, so navigation does not wait for it.
            RoomieApi.step(0, "2", null);
        }
    }
}
