/*
 * Lets the user pick any number of industries from a grid the server supplies, and saves them to
 * the roomie profile. loadData reads the RoomieInfoBean and the edit flag from the Intent.
 * getBusiness then fetches the options and pre-marks those whose ids already appear in the bean's
 * industry list. Taps toggle items in the shared list, and notifyButtonState enables confirm only
 * while the joined selected ids are non-empty. Confirm saves through refreshUserInfo and then
 * either closes this screen (edit mode) or opens RoomieRegisterFour; Skip opens RoomieRegisterFour
 * directly and reports step "3".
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
import com.alrolix.baseutils.bean.RoomieBusinessBean;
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

public class RoomieRegisterThree extends BaseActivity implements View.OnClickListener {

    private MyRecyclerView recyclerView;
    private TextView btn_right, btn_confirm;

    private RoomieInfoBean bean;
    private boolean isEditData = false;
    /**
     * getBusiness fills this object in place, and initParams passes it to the adapter. The
     * selection lives in each item's select flag rather than in a separate field.
     */
    private List<RoomieOccupationBean> list = new ArrayList<>();
    private RoomieOccupationAdapter adapter;


    /**
     * The ids come from the bean before the request, so the response can pre-select industries the
     * profile already has. Null entries in the industry list are skipped.
     */
    private void getBusiness() {
        showLoading();
        final List<String> selectedIds = new ArrayList<>();
        if (bean != null && bean.getIndustry() != null) {
            for (RoomieBusinessBean businessBean : bean.getIndustry()) {
                if (businessBean == null) {
                    continue;
                }
                selectedIds.add(businessBean.getId());
            }
        }
        // The response is cast to RoomieOccupationBean[] because that class is passed as the
        // expected result type.
        RoomieApi.business(0, RoomieOccupationBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int code, String message, Headers headers, T Trs) {
                dismissLoading();
                // The empty view is switched on only once a response arrives, so it never shows
                // while loading. On failure it stays off.
                adapter.isUseEmpty(true);
                RoomieOccupationBean[] array = (RoomieOccupationBean[]) Trs;
                if (array == null) {
                    return;
                }
                // Example: if the bean holds industry ids 2 and 5 and the server returns ids 1, 2,
                // 5 and 7, items 2 and 5 come back marked selected. Null items are dropped.
                list.clear();
                for (RoomieOccupationBean item : array) {
                    if (item == null) {
                        continue;
                    }
                    if (selectedIds.contains(item.getId())) {
                        item.setSelect(true);
                    }
                    list.add(item);
                }
                adapter.notifyDataSetChanged();
                // This check runs again here because pre-selected items can enable the confirm
                // button without any tap.
                notifyButtonState();
            }
        });
    }

    /**
     * Joins the selected ids in list order with commas and no trailing separator. Selected ids 3
     * and 8 give "3,8". With nothing selected the result is an empty string, which keeps confirm
     * disabled.
     */
    private String getBusinessId() {
        if (list == null) {
            return null;
        }
        StringBuilder id = new StringBuilder();
        for (RoomieOccupationBean item : list) {
            if (!item.isSelect()) {
                continue;
            }
            if (id.length() != 0) {
                id.append(",");
            }
            id.append(item.getId());
        }
        return id.toString();
    }

    /**
     * When nothing is selected, the button becomes unclickable and is dimmed to 30% alpha rather
     * than hidden.
     */
    private void notifyButtonState() {
        if (!TextUtils.isEmpty(getBusinessId())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    /**
     * Each field is sent only when non-empty, so the request map can be empty. A failure only
     * hides the loading indicator and leaves the selection in place.
     */
    private void refreshUserInfo() {
        if (bean == null) {
            return;
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(getBusinessId())) {
            map.put("industryIds", getBusinessId());
        }
        if (!TextUtils.isEmpty(bean.getFlatmates_id())) {
            map.put("flatmatesId", bean.getFlatmates_id());
        }
        RoomieApi.setInfo(0, map,true, new HttpListener() {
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
                // In edit mode the screen closes after saving instead of continuing the
                // registration flow.
                if (isEditData) {
                    baseFinish();
                    playCloseAnimation();
                    return;
                }
                RoomieRegisterFour.start(getContext(), bean);
            }
        });
    }

    public static void start(Context context, RoomieInfoBean bean) {
        start(context, bean, false);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an instance of this screen already in the task is reused and
     * the activities above it are cleared. The bean is added only when non-null; without it,
     * loadData shows an error toast and closes the screen. The opening animation is requested on
     * the caller if it is either base activity type.
     */
    public static void start(Context context, RoomieInfoBean bean, boolean isEditData) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RoomieRegisterThree.class);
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

    @Override
    protected void initParams() {
        // This method dereferences the views that initView looks up, so initView must run first.
        btn_right.setText(BaseApplication.getResString(R.string.Skip));
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorBlue));

        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        adapter = new RoomieOccupationAdapter(list);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        // The empty view is kept off until the first response, so the no-data layout does not
        // flash before the items arrive.
        adapter.isUseEmpty(false);

        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Multi-select: a tap flips only this item and redraws only its row. A position
                // beyond the list size is ignored.
                if (list == null || position >= list.size()) {
                    return;
                }
                RoomieOccupationBean item = list.get(position);
                item.setSelect(!item.isSelect());
                adapter.notifyItemChanged(position);
                notifyButtonState();
            }
        });
    }

    @Override
    protected void initView() {
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        btn_confirm = findViewById(com.alrolix.house.R.id.roomie_register_btn_next);
        recyclerView = findViewById(com.alrolix.house.R.id.roomie_register_recyclerView_business);
    }

    /**
     * A missing bean ends the screen before any request is made.
     */
    @Override
    protected void loadData() {
        Intent intent = getIntent();
        bean = (RoomieInfoBean) intent.getSerializableExtra("bean");
        isEditData = intent.getBooleanExtra("isEditData", false);

        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // This runs before the fetch, so confirm starts disabled while the list is still empty.
        notifyButtonState();
        getBusiness();

        // Edit mode hides Skip (INVISIBLE keeps its layout space) and labels the main button
        // Confirm instead of Next.
        if (isEditData) {
            btn_right.setVisibility(View.INVISIBLE);
            btn_confirm.setText(BaseApplication.getResString(R.string.Confirm));
        } else {
            btn_right.setVisibility(View.VISIBLE);
            btn_confirm.setText(BaseApplication.getResString(R.string.Next));
        }
    }


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_register_three;
    }

    /**
     * Skip saves no selection. It advances and fires step "3" with no listener, without waiting
     * for a reply.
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
            RoomieRegisterFour.start(this, bean);
            RoomieApi.step(0, "3", null);
        }
    }
}
