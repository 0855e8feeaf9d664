/*
 * Fourth step of the roomie registration flow, where the user picks interests from a three-column
 * grid. On load it needs a profile bean from the intent, requests the interest options, and marks
 * as selected any option whose id already appears in the bean's interests. Taps toggle the
 * selection on the shared list. The confirm button is enabled only while at least one item is
 * selected, and confirming saves the comma-joined ids. In edit mode the screen then closes;
 * otherwise it opens step five, which Skip also opens without saving.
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

public class RoomieRegisterFour extends BaseActivity implements View.OnClickListener {
    /**
     * The adapter is built over this same list instance, so the response handler clears and
     * refills it in place rather than replacing it; the adapter would otherwise keep showing the
     * old list.
     */
    private List<RoomieOccupationBean> list = new ArrayList<>();
    private TextView btn_right;
    private MyRecyclerView recyclerView;
    private RoomieInfoBean bean;
    /**
     * When true, Skip is hidden, the button reads Confirm, and a successful save closes the screen
     * instead of advancing.
     */
    private boolean isEditData = false;
    private RoomieOccupationAdapter adapter;
    private TextView btn_confirm;

    private void getInterest() {
        showLoading();
        // The previously chosen ids are gathered before the request so the response handler can
        // preselect them; null entries are skipped.
        final List<String> seleckedList = new ArrayList<>();
        if (bean != null) {
            List<RoomieBusinessBean> businessList = bean.getInterests();
            if (businessList != null) {
                for (RoomieBusinessBean businessBean : businessList) {
                    if (businessBean == null) continue;
                    seleckedList.add(businessBean.getId());
                }
            }
        }
        RoomieApi.interest(0, RoomieOccupationBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String result, Headers headers, T data) {
                dismissLoading();
                // The adapter's empty view is switched on only once a response has arrived.
                adapter.isUseEmpty(true);
                RoomieOccupationBean[] array = (RoomieOccupationBean[]) data;
                // A null array leaves the current list untouched; a failed request only hides the
                // loading state.
                if (array == null) return;
                list.clear();
                for (RoomieOccupationBean bean : array) {
                    if (bean == null) continue;
                    // For example, if the profile held interests with ids "3" and "7", the options
                    // with those ids arrive already selected.
                    if (seleckedList.contains(bean.getId()))
                        bean.setSelect(true);
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                // Preselected items can enable the confirm button, so its state is recomputed
                // after loading.
                notifyButtonState();
            }

            @Override
            public void HttpFail(int tag) {
                dismissLoading();
            }
        });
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
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_register_four;
    }

    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.Skip));
        btn_right.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
        // Three columns with 5dp spacing between cells.
        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        adapter = new RoomieOccupationAdapter(list);
        recyclerView.setAdapter(adapter);
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions beyond the list are ignored, so a tap that lands during a refill can't
                // go out of range.
                if (list == null) return;
                if (position >= list.size()) return;
                RoomieOccupationBean occupationBean = list.get(position);
                // Flipping the flag on the shared bean is the only selection state. Only that cell
                // is redrawn, then the button state is re-evaluated.
                occupationBean.setSelect(!occupationBean.isSelect());
                adapter.notifyItemChanged(position);
                notifyButtonState();
            }
        });
    }

    @Override
    protected void initView() {
        btn_right = (TextView) findViewById(R.id.toolbar_common_tv_right);
        btn_confirm = (TextView) findViewById(com.alrolix.house.R.id.roomie_register_btn_next);
        recyclerView = (MyRecyclerView) findViewById(com.alrolix.house.R.id.roomie_register_recyclerView_interest);
    }

    @Override
    protected void loadData() {
        // Without a bean the screen can't save anything, so it shows an error and closes before
        // any request is made.
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        isEditData = getIntent().getBooleanExtra("isEditData", false);
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // Runs before the interests load; the list is still empty, so the button starts disabled.
        notifyButtonState();
        getInterest();

        if (isEditData) {
            btn_right.setVisibility(View.INVISIBLE);
            btn_confirm.setText(BaseApplication.getResString(R.string.Confirm));
        } else {
            btn_right.setVisibility(View.VISIBLE);
            btn_confirm.setText(BaseApplication.getResString(R.string.Next));
        }
    }

    @Override
    public void onClick(View v) {
        if (bean == null) return;
        switch (v.getId()) {
            case com.alrolix.house.R.id.roomie_register_btn_next:
                refreshUserInfo();
                break;
            case R.id.toolbar_common_tv_right:
                RoomieRegisterFive.start(RoomieRegisterFour.this, bean);
                // Skip advances without saving. Step "4" is reported with no listener, so its
                // result is ignored.
                RoomieApi.step(0, "4", null);
                break;
        }
    }

    private void notifyButtonState() {
        // The selection string is empty when nothing is selected. In that case the button is made
        // unclickable and dimmed to 30% opacity.
        if (!TextUtils.isEmpty(getInterestId())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    private void refreshUserInfo() {
        if (bean == null) return;
        showLoading();
        Map<String, String> map = new HashMap<>();
        // The interest ids are sent only when non-empty, and the flatmates id only when the bean
        // has one.
        if (!TextUtils.isEmpty(getInterestId()))
            map.put("interestIds", getInterestId());
        if (!TextUtils.isEmpty(bean.getFlatmates_id()))
            map.put("flatmatesId", bean.getFlatmates_id());
        RoomieApi.setInfo(0, map, true, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String result, Headers headers, T data) {
                dismissLoading();
                if (bean == null) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                // In edit mode the caller screen is returned to; otherwise the flow continues to
                // step five with the same bean.
                if (isEditData) {
                    baseFinish();
                    playCloseAnimation();
                    return;
                }
                RoomieRegisterFive.start(getContext(), bean);
            }

            @Override
            public void HttpFail(int tag) {
                dismissLoading();
            }
        });
    }

    /**
     * Joins the ids of the selected items, in list order, with commas and no trailing separator.
     * For example, if items with ids 2 and 5 are selected the result is "2,5"; with none selected
     * it is "".
     */
    private String getInterestId() {
        if (list == null) return null;
        StringBuilder stringBuilder = new StringBuilder();
        for (RoomieOccupationBean occupationBean : list) {
            if (!occupationBean.isSelect()) continue;
            if (stringBuilder.length() != 0) stringBuilder.append(",");
            stringBuilder.append(occupationBean.getId());
        }
        return stringBuilder.toString();
    }

    public static void start(Context context, RoomieInfoBean bean) {
        // Defaults to registration mode, not editing.
        start(context, bean, false);
    }

    public static void start(Context context, RoomieInfoBean bean, boolean isEditData) {
        if (context == null) return;
        Intent intent = new Intent(context, RoomieRegisterFour.class);
        Bundle bundle = new Bundle();
        // A null bean leaves the extra absent, so the new screen shows an error and closes.
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        // If this activity is already in the task, the activities above it are cleared instead of
        // a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isEditData", isEditData);
        context.startActivity(intent);

        // The opening animation runs for either base activity type; any other context starts the
        // screen without it.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            BaseAactivity activity = (BaseAactivity) context;
            activity.openActivityAnim();
        }
    }


}
