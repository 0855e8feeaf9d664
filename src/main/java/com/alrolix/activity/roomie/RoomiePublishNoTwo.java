/*
 * Activity for one step of publishing a flatmate listing, editing the wanted flatmate gender, age
 * ranges, smoking and pet flags of a RoomieInfoBean passed in through the intent. initParams uses
 * the views found in initView. loadData reads the bean, requests age options through
 * RoomieViewModel and prefills the controls, and getAges needs the adapter built in initParams.
 * The age list is shared by the adapter, the item-click listener, getAgeIds and notifyButtonState.
 * Confirm posts the edited fields through RoomieApi.setInfo, and on success the preview screen
 * opens and this one finishes.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.RoomiePublishAgeAdapter;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.RoomieViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.SegmentControl;
import com.alrolix.view.StepViewHorizontal;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@Deprecated
public class RoomiePublishNoTwo extends BaseActivity implements View.OnClickListener {
    private StepViewHorizontal stepView;
    private TextView btn_confirm;
    private MyRecyclerView recyclerView;
    private SegmentControl tab_userSex;
    /**
     * Listing being edited, read from the "bean" extra in loadData; when it is absent the activity
     * closes at once, and refreshUserInfo does nothing.
     */
    private RoomieInfoBean bean;
    /**
     * Age options backing the adapter, rebuilt on every successful age load; entry 0 is an
     * exclusive choice that stays selected whenever nothing else is.
     */
    private List<RoomieBusinessBean> list = new ArrayList<>();
    private RoomiePublishAgeAdapter adapter;
    private RadioButton btn_pet_no, btn_pet_yes, btn_smoke_no, btn_smoke_yes;

    /**
     * Returns silently on a null context. A null bean is left out of the bundle, so loadData will
     * show an error toast and close the new screen. The open animation is played for either base
     * activity type.
     */
    public static void start(Context context, RoomieInfoBean bean) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RoomiePublishNoTwo.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        intent.putExtras(bundle);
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
        config.titleResId = R.string.roomie_publish_no_two_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_publish_no_last;
    }

    @Override
    protected void initView() {
        stepView = findViewById(com.alrolix.house.R.id.roomie_publish_step_view);
        btn_confirm = findViewById(com.alrolix.house.R.id.roomie_publish_btn_next);
        recyclerView = findViewById(com.alrolix.house.R.id.roomie_publish_recyclerView);
        tab_userSex = findViewById(com.alrolix.house.R.id.roomie_publish_tab_userSex);
        btn_pet_no = findViewById(com.alrolix.house.R.id.roomie_publish_btn_pet_no);
        btn_pet_yes = findViewById(com.alrolix.house.R.id.roomie_publish_btn_pet_yes);
        btn_smoke_no = findViewById(com.alrolix.house.R.id.roomie_publish_btn_smoke_no);
        btn_smoke_yes = findViewById(com.alrolix.house.R.id.roomie_publish_btn_smoke_yes);
    }

    @Override
    protected void initParams() {
        stepView.setFocusable(true);
        stepView.setFocusableInTouchMode(true);
        stepView.setProgress(2, 2, null, null);

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RoomiePublishAgeAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position that no longer fits the list, for example a tap that arrives
                // just after the list was cleared for a reload.
                if (list == null || position >= list.size()) {
                    return;
                }
                // The first item excludes all others; selecting every other item falls back to it
                if (position == 0) {
                    for (RoomieBusinessBean bean : list) {
                        bean.setSelect(false);
                    }
                    list.get(0).setSelect(true);
                } else {
                    list.get(0).setSelect(false);
                    if (list.get(position).isSelect()) {
                        list.get(position).setSelect(false);
                    } else {
                        list.get(position).setSelect(true);
                    }
                    int selectedCount = 0;
                    for (RoomieBusinessBean bean : list) {
                        if (bean.isSelect()) {
                            selectedCount++;
                        }
                    }
                    if (selectedCount == 0) {
                        list.get(0).setSelect(true);
                    } else if (selectedCount == list.size() - 1) {
                        for (RoomieBusinessBean bean : list) {
                            bean.setSelect(false);
                        }
                        list.get(0).setSelect(true);
                    }
                }
                // Several rows can change in one tap, so the whole set is refreshed, and the
                // confirm button is then re-evaluated from the new selection.
                adapter.notifyDataSetChanged();
                notifyButtonState();
            }
        });

        btn_confirm.setOnClickListener(this);
        btn_pet_no.setOnClickListener(this);
        btn_pet_yes.setOnClickListener(this);
        btn_smoke_no.setOnClickListener(this);
        btn_smoke_yes.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The bean is deserialized from the intent extra written by start.
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The age request runs asynchronously, so the list is still empty while the controls below
        // are prefilled.
        getAges();
        // Stored gender "1" maps to tab 1 and "2" maps to tab 2. Any other value, including null,
        // maps to tab 0, which refreshUserInfo later sends as "3".
        if (TextUtils.equals(bean.getFlatmate_gender(), "1")) {
            tab_userSex.setSelectedIndex(1);
        } else if (TextUtils.equals(bean.getFlatmate_gender(), "2")) {
            tab_userSex.setSelectedIndex(2);
        } else {
            tab_userSex.setSelectedIndex(0);
        }
        if (bean.isSmoke()) {
            btn_smoke_yes.setChecked(true);
        } else {
            btn_smoke_no.setChecked(true);
        }
        if (bean.isPet()) {
            btn_pet_yes.setChecked(true);
        } else {
            btn_pet_no.setChecked(true);
        }

        // At this point the list is normally still empty, so the button starts disabled and is
        // enabled again once loadSucceed selects at least one age.
        notifyButtonState();
    }

    /**
     * Joins the ids of the selected entries in list order with commas; selected ids 2 and 5 give
     * "2,5". It returns an empty string when nothing is selected.
     */
    private String getAgeIds() {
        if (list == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (RoomieBusinessBean bean : list) {
            if (!bean.isSelect()) {
                continue;
            }

            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(bean.getId());
        }
        return builder.toString();
    }

    /**
     * Observes the view model's age data, showing loading on start and hiding it on failure or
     * success. A failure leaves the list empty, so confirm stays disabled.
     */
    private void getAges() {
        RoomieViewModel mViewModel =
                ViewModelProviders.of(this).get(RoomieViewModel.class);
        mViewModel.getAge().observe(this, new AlrolixObserver<RoomieBusinessBean[]>() {
            @Override
            protected void onFail(String errorCode) {
                RoomiePublishNoTwo.this.dismissLoading();
            }

            @Override
            protected void onStart() {
                RoomiePublishNoTwo.this.showLoading();
            }

            @Override
            protected void loadSucceed(String message, RoomieBusinessBean[] businessBeans) {
                RoomiePublishNoTwo.this.dismissLoading();
                list.clear();
                boolean isHas = false;
                List<String> selecteds = new ArrayList<>();
                // Ids of the ages already saved on the listing, with null entries skipped, are
                // used below to preselect matching options.
                if (bean != null && bean.getFlatmate_ages() != null) {
                    for (RoomieBusinessBean businessBean : bean.getFlatmate_ages()) {
                        if (businessBean == null) {
                            continue;
                        }
                        selecteds.add(businessBean.getId());
                    }
                }
                // Null options are dropped. Matching is by id string, so saved ages that no longer
                // appear among the options are silently lost.
                for (RoomieBusinessBean businessBean : businessBeans) {
                    if (businessBean != null) {
                        if (selecteds.contains(businessBean.getId())) {
                            businessBean.setSelect(true);
                            isHas = true;
                        }
                        list.add(businessBean);
                    }
                }
                // When no saved age matched, entry 0 is selected, so the list always ends with a
                // selection once it is non-empty.
                if (!isHas && !list.isEmpty()) {
                    list.get(0).setSelect(true);
                }
                adapter.notifyDataSetChanged();
                notifyButtonState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The confirm button submits. Each radio button click explicitly checks the button that
        // was clicked.
        switch (v.getId()) {
            case com.alrolix.house.R.id.roomie_publish_btn_next:
                refreshUserInfo();
                break;
            case com.alrolix.house.R.id.roomie_publish_btn_pet_no:
                btn_pet_no.setChecked(true);
                break;
            case com.alrolix.house.R.id.roomie_publish_btn_pet_yes:
                btn_pet_yes.setChecked(true);
                break;
            case com.alrolix.house.R.id.roomie_publish_btn_smoke_no:
                btn_smoke_no.setChecked(true);
                break;
            case com.alrolix.house.R.id.roomie_publish_btn_smoke_yes:
                btn_smoke_yes.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void notifyButtonState() {
        // Confirm is usable only while at least one age is selected; otherwise it is made
        // unclickable and faded to 30% opacity.
        if (!TextUtils.isEmpty(getAgeIds())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    /**
     * Builds the form fields sent to RoomieApi.setInfo. On failure it only hides loading and the
     * user stays on this screen.
     */
    private void refreshUserInfo() {
        if (bean == null) {
            return;
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        // Tab 2 sends "2", tab 1 sends "1", and tab 0 or any other index sends "3".
        if (tab_userSex.getCurrentIndex() == 2) {
            map.put("flatmateGender", "2");
        } else if (tab_userSex.getCurrentIndex() == 1) {
            map.put("flatmateGender", "1");
        } else {
            map.put("flatmateGender", "3");
        }
        // flatmateAge is omitted rather than sent empty when no age is selected.
        if (!TextUtils.isEmpty(getAgeIds())) {
            map.put("flatmateAge", getAgeIds());
        }

        // The smoke and pet flags are sent as "1" when the yes button is checked and "0"
        // otherwise.
        if (btn_smoke_yes.isChecked()) {
            map.put("smoke", "1");
        } else {
            map.put("smoke", "0");
        }
        if (btn_pet_yes.isChecked()) {
            map.put("pet", "1");
        } else {
            map.put("pet", "0");
        }
        // flatmatesId identifies the listing being updated and is also what the preview screen
        // receives on success.
        map.put("flatmatesId", bean.getFlatmates_id());

        RoomieApi.setInfo(0, map, new HttpListener() {
            @Override
            public void HttpFail(int errorCode) {
                RoomiePublishNoTwo.this.dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int introductionCode, String introduction, Headers headers, T t) {
                RoomiePublishNoTwo.this.dismissLoading();
                // The bean is checked again because the response arrives later, after the request
                // was sent.
                if (bean == null) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                // On success the preview opens for the same listing id and this step finishes.
                RoomiePublishPreview.start(RoomiePublishNoTwo.this.getContext(), bean.getFlatmates_id());
                RoomiePublishNoTwo.this.baseFinish();
            }
        });
    }
}
