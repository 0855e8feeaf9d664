/*
 * Android screen in the roomie registration flow where the user picks any number of tags from a
 * server list shown in a three-column grid and saves them. loadData reads the RoomieInfoBean and
 * an isEditData flag from the intent, then fetches the options through RoomieApi.impression.
 * Options whose id matches one of the bean's current tags come back preselected. Each tap flips
 * one item, and notifyButtonState enables the main button only while getImpressIds is non-empty.
 * In edit mode a successful save closes the screen; otherwise it opens RoomieRegisterOne and
 * finishes, and Skip does the same after reporting step "5".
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
import com.alrolix.adapter.RoomieBusinessAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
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

public class RoomieRegisterFive extends BaseActivity implements View.OnClickListener {
    private TextView btn_right, btn_confirm;
    private MyRecyclerView recyclerView;

    private RoomieBusinessAdapter adapter;
    private List<RoomieBusinessBean> list = new ArrayList<>();
    private RoomieInfoBean bean;
    /**
     * True when the screen is opened to edit existing data. In that case Skip is hidden, the
     * button reads Confirm, and a successful save closes the screen instead of advancing.
     */
    private boolean isEditData = false;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_register_five;
    }

    /**
     * Opens the screen in registration mode, with isEdit set to false.
     */
    public static void start(Context context, RoomieInfoBean bean) {
        start(context, bean, false);
    }

    /**
     * A null context does nothing, and a null bean leaves the "bean" extra out, so loadData will
     * close the screen. The edit flag travels as the boolean extra "isEditData".
     */
    public static void start(Context context, RoomieInfoBean bean, boolean isEdit) {
        if (context == null) return;
        Intent intent = new Intent(context, RoomieRegisterFive.class);
        Bundle bundle = new Bundle();
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isEditData", isEdit);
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

        recyclerView = findViewById(com.alrolix.house.R.id.roomie_register_recyclerView_impression);
    }

    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.Skip));
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorBlue));

        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        adapter = new RoomieBusinessAdapter(list);

        recyclerView.setAdapter(adapter);

        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);


        // Multi-select: only the tapped item flips, so only its row is refreshed; tapping a
        // selected item again deselects it. Items are used without a null check because
        // getImpression never adds null ones.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list != null && position < list.size()) {
                    RoomieBusinessBean item = list.get(position);
                    item.setSelect(!item.isSelect());
                    adapter.notifyItemChanged(position);

                    notifyButtonState();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        // Defaults to false when the extra is missing, which gives registration mode.
        isEditData = getIntent().getBooleanExtra("isEditData", false);
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // Runs while the list is still empty, so the button starts disabled until tags load.
        notifyButtonState();

        getImpression();

        // Labels are set after the request starts; loadData returns earlier when bean is null, so
        // no labels are set in that case.
        if (isEditData) {
            btn_right.setVisibility(View.INVISIBLE);
            btn_confirm.setText(BaseApplication.getResString(R.string.Confirm));
        } else {
            btn_right.setVisibility(View.VISIBLE);
            btn_confirm.setText(BaseApplication.getResString(R.string.Next));
        }
    }

    /**
     * Collects the ids of the bean's existing tags, skipping null entries, so they can be
     * preselected once the options arrive.
     */
    private void getImpression() {
        showLoading();
        final List<String> selectIds = new ArrayList<>();
        if (bean != null && bean.getUser_tags() != null) {
            for (RoomieBusinessBean tag :
                    bean.getUser_tags()) {
                if (tag == null) continue;
                selectIds.add(tag.getId());
            }
        }
        RoomieApi.impression(0, RoomieBusinessBean[].class, new HttpListener() {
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
                adapter.isUseEmpty(true);
                // The cast holds because RoomieBusinessBean[].class is the type handed to
                // impression above.
                RoomieBusinessBean[] beans = (RoomieBusinessBean[]) body;
                // A null body leaves the list and selection unchanged.
                if (beans == null) return;
                list.clear();
                for (RoomieBusinessBean item :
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
     * Builds a comma-joined list of selected ids in list order; for example, selected ids "2", "5"
     * and "9" give "2,5,9", and no selection gives "".
     */
    private String getImpressIds() {
        if (list == null) return null;
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            RoomieBusinessBean bean = list.get(i);
            if (!bean.isSelect()) continue;
            if (ids.length() != 0)
                ids.append(",");
            ids.append(bean.getId());
        }
        return ids.toString();
    }

    /**
     * The button is clickable at full opacity only while at least one tag is selected; otherwise
     * it is unclickable at 30% opacity.
     */
    private void notifyButtonState() {
        if (!TextUtils.isEmpty(getImpressIds())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    /**
     * "tagIds" and "flatmatesId" are included only when non-empty. A failed save only hides the
     * loading view, so the user stays here.
     */
    private void refreshUserInfo() {
        if (bean == null) return;
        showLoading();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(getImpressIds())) {
            params.put("tagIds", getImpressIds());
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
                        // Edit mode returns to the previous screen with the close animation.
                        // Registration mode starts RoomieRegisterOne, passing true and the bean's
                        // isToPublish flag, and finishes this screen.
                        if (isEditData) {
                            baseFinish();
                            playCloseAnimation();
                        } else {
                            RoomieRegisterOne.start(getContext(), bean, true, bean.isToPublish());
                            baseFinish();
                        }
                    }
                });
    }

    /**
     * Clicks are ignored while bean is null. Skip follows the same path as a registration-mode
     * save, but without saving tags, and reports step "5" through RoomieApi.step with no listener,
     * so no result is handled here.
     */
    @Override
    public void onClick(View v) {
        if (bean == null) return;
        int id = v.getId();
        if (id == com.alrolix.house.R.id.roomie_register_btn_next) {
            refreshUserInfo();
        } else if (id == R.id.toolbar_common_tv_right) {
            RoomieRegisterOne.start(getContext(), bean, true, bean.isToPublish());
            RoomieApi.step(0, "5", null);
            baseFinish();
        }
    }
}
