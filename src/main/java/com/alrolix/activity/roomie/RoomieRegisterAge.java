/*
 * Android screen in the roomie registration flow that lets the user pick a single age option from
 * a server-fetched list and save it. loadData reads the RoomieInfoBean from the intent, and closes
 * the screen if it is absent. It then loads the options through RoomieApi.userAge into the shared
 * list that backs the adapter, preselecting the bean's current age. Each tap updates the
 * selection, and notifyButtonState dims and disables Next unless getAgeId yields a non-empty id
 * string. Next saves the choice with setInfo and then opens RoomieRegisterTwo; Skip opens it
 * without saving.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.RoomieRegisterAgeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.StudentMajorBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class RoomieRegisterAge extends BaseActivity implements View.OnClickListener {
    private TextView btn_right, btn_confirm;
    private MyRecyclerView recyclerView;

    private RoomieRegisterAgeAdapter adapter;
    /**
     * Shared by the adapter and every callback. It is cleared and refilled in place rather than
     * reassigned, so the adapter built in initParams keeps showing the current data.
     */
    private List<StudentMajorBean> list = new ArrayList<>();
    /**
     * Registration data carried through the flow; it stays null only when the intent lacked it, in
     * which case loadData closes the screen.
     */
    private RoomieInfoBean bean;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_register_age;
    }

    /**
     * A null context does nothing. A null bean leaves the "bean" extra out, which makes loadData
     * show an error and finish. The open animation runs on the caller when it is either of the two
     * base activity types.
     */
    public static void start(Context context, RoomieInfoBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, RoomieRegisterAge.class);
        Bundle bundle = new Bundle();
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            BaseActivity baseContext = (BaseActivity) context;
            baseContext.openActivityAnim();
        }

        if (context instanceof BaseAactivity) {
            BaseAactivity baseContext = (BaseAactivity) context;
            baseContext.openActivityAnim();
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

    @Override
    protected void initView() {
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        btn_confirm = findViewById(com.alrolix.house.R.id.roomie_register_btn_next);

        recyclerView = findViewById(com.alrolix.house.R.id.roomie_register_recyclerView_age);
    }

    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.Skip));
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorBlue));

        btn_confirm.setText(BaseApplication.getResString(R.string.Next));

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(
                BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        adapter = new RoomieRegisterAgeAdapter(list);

        recyclerView.setAdapter(adapter);

        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);


        // Tapping the selected item deselects it, and tapping any other item makes it the only
        // selection; for example, with item 1 selected, tapping item 3 leaves just item 3
        // selected. The bounds and null checks skip taps on positions the list no longer holds.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list != null && position < list.size()
                        && list.get(position) != null) {
                    StudentMajorBean bean = list.get(position);
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    } else {
                        // single choice: clear every other selection first
                        for (StudentMajorBean item : list) {
                            if (item == null) continue;
                            item.setSelect(false);
                        }
                        bean.setSelect(true);
                    }
                    // The whole list is refreshed because clearing the other selections can change
                    // any row.
                    adapter.notifyDataSetChanged();

                    notifyButtonState();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Read here rather than in initView, so the views already exist when an error toast is
        // shown and the screen is finished.
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // Runs before the request, while the list is still empty, so Next starts disabled.
        notifyButtonState();

        getUserAges();
    }

    /**
     * The id of the bean's saved age is captured before the request, so the matching option comes
     * back selected and revisiting this step shows the earlier choice.
     */
    private void getUserAges() {
        showLoading();
        final List<String> selectIds = new ArrayList<>();
        if (bean != null && bean.getUser_age() != null) {
            selectIds.add(bean.getUser_age().getId());
        }
        RoomieApi.userAge(new HttpNewListener<StudentMajorBean[]>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(String url,
                                    Headers headers,
                                    StudentMajorBean[] beans) {
                dismissLoading();
                // The adapter's empty view is turned on only after a successful response.
                adapter.isUseEmpty(true);
                // A null body leaves the current list and selection unchanged.
                if (beans == null) return;
                list.clear();
                for (StudentMajorBean item :
                        beans) {
                    if (item == null) continue;
                    if (selectIds.contains(item.getId())) {
                        item.setSelect(true);
                    }
                    list.add(item);
                }
                adapter.notifyDataSetChanged();

                notifyButtonState();
            }
        });
    }

    /**
     * Joins the ids of selected items with commas, in list order; for example, selected ids "3"
     * and "7" give "3,7", and no selection gives "". The list holds no null items because
     * getUserAges skips them.
     */
    private String getAgeId() {
        if (list == null) return null;
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            StudentMajorBean bean = list.get(i);
            if (!bean.isSelect()) continue;
            if (ids.length() != 0)
                ids.append(",");
            ids.append(bean.getId());
        }
        return ids.toString();
    }

    /**
     * Next is clickable at full opacity only while some id is selected; otherwise it is
     * unclickable and drawn at 30% opacity.
     */
    private void notifyButtonState() {
        if (!TextUtils.isEmpty(getAgeId())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    /**
     * "userAge" and "flatmatesId" are sent only when non-empty. A failure only hides the loading
     * view, so the user stays on this step and can retry.
     */
    private void refreshUserInfo() {
        if (bean == null) return;
        showLoading();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(getAgeId())) {
            params.put("userAge", getAgeId());
        }
        if (!TextUtils.isEmpty(bean.getFlatmates_id()))
            params.put("flatmatesId", bean.getFlatmates_id());

        RoomieApi.setInfo(0, params, true,
                new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public <T> void HttpSucceed(int requestCode,
                                                String url,
                                                Headers headers,
                                                T body) {
                        dismissLoading();
                        if (bean == null) {
                            ToastUtil.show(R.string.tips_Error);
                            return;
                        }
                        RoomieRegisterTwo.start(getContext(), bean);
                    }
                });
    }

    /**
     * Clicks are ignored while bean is null. Next saves and then advances, while Skip advances at
     * once without saving.
     */
    @Override
    public void onClick(View v) {
        if (bean == null) return;
        int id = v.getId();
        if (id == com.alrolix.house.R.id.roomie_register_btn_next) {
            refreshUserInfo();
        } else if (id == R.id.toolbar_common_tv_right) {
            RoomieRegisterTwo.start(this, bean);
        }
    }
}
