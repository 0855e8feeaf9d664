/*
 * Final screen of a rental edit flow, shown as step six of six, where the user sets flatmate
 * preferences for an existing house: gender through a segment control, accepted ages as a
 * multi-select list, and whether smoking and pets are allowed. loadData reads the RentPublishBean
 * and optional RoomieInfoBean from the intent, presets the controls from the saved rental data and
 * asks RoomieViewModel for the age options, which arrive later and are matched against the saved
 * ones. Confirming and saving as a draft both send getSavedMap through rentEdit for the bean's
 * house id; isDraft, set only by the close dialog, decides where the user goes after a successful
 * save.
 */
package com.alrolix.activity.rent_publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomieHouseManage;
import com.alrolix.adapter.RoomiePublishAgeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.RentPublishBean;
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
public class RentPublishSix extends BaseActivity implements View.OnClickListener {
    /**
     * Required: loadData closes the screen when it or its house id is missing, so later methods
     * read it without null checks.
     */
    private RentPublishBean bean;
    /**
     * Optional; it decides where a draft save returns to and is passed on to RentPublishOne.
     */
    private RoomieInfoBean roomieBean;
    /**
     * Age options from the server; the click handler treats entry 0 as an exclusive choice that is
     * selected whenever nothing else is.
     */
    private List<RoomieBusinessBean> list = new ArrayList<>();
    private StepViewHorizontal stepView;
    private TextView btn_confirm;
    private MyRecyclerView recyclerView;
    private SegmentControl tab_userSex;
    private RadioButton btn_pet_no, btn_pet_yes, btn_smoke_no, btn_smoke_yes;
    private RoomiePublishAgeAdapter adapter;
    private ImageView btn_right;
    /**
     * True only from choosing save in the close dialog until that save's reply; a failed save
     * resets it.
     */
    private boolean isDraft = false;

    /**
     * Both beans are optional here; loadData rejects a missing RentPublishBean. No result is
     * expected back from this screen.
     */
    public static void start(Context context, RentPublishBean bean, RoomieInfoBean roomieInfo) {
        if (context == null) return;
        Intent intent = new Intent(context, RentPublishSix.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        if (roomieInfo != null) {
            bundle.putSerializable("roomieBean", roomieInfo);
        }
        intent.putExtras(bundle);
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
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_publish_no_two;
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
    protected void initView() {
        stepView = (StepViewHorizontal) findViewById(com.alrolix.house.R.id.roomie_publish_step_view);
        btn_confirm = (TextView) findViewById(com.alrolix.house.R.id.roomie_publish_btn_next);
        recyclerView = (MyRecyclerView) findViewById(com.alrolix.house.R.id.roomie_publish_recyclerView);
        tab_userSex = (SegmentControl) findViewById(com.alrolix.house.R.id.roomie_publish_tab_userSex);
        btn_pet_no = (RadioButton) findViewById(com.alrolix.house.R.id.roomie_publish_btn_pet_no);
        btn_pet_yes = (RadioButton) findViewById(com.alrolix.house.R.id.roomie_publish_btn_pet_yes);
        btn_smoke_no = (RadioButton) findViewById(com.alrolix.house.R.id.roomie_publish_btn_smoke_no);
        btn_smoke_yes = (RadioButton) findViewById(com.alrolix.house.R.id.roomie_publish_btn_smoke_yes);
        btn_right = (ImageView) findViewById(R.id.toolbar_common_img_right);
    }

    @Override
    protected void loadData() {
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // A missing bean or house id ends the screen here, before getAges or any control setup
        // runs.
        if (bean == null || TextUtils.isEmpty(bean.getHouseId())) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // Starts the asynchronous age load; the gender, smoke and pet controls below are set right
        // away from the saved data.
        getAges();
        if (bean.getRentalBean() != null) {
            // Saved gender "1" or "2" selects the matching segment; anything else, including null,
            // selects segment 0, which getSavedMap later writes as "3".
            if (TextUtils.equals(bean.getRentalBean().getFlatmate_gender(), "1")) {
                tab_userSex.setSelectedIndex(1);
            } else if (TextUtils.equals(bean.getRentalBean().getFlatmate_gender(), "2")) {
                tab_userSex.setSelectedIndex(2);
            } else {
                tab_userSex.setSelectedIndex(0);
            }
            // With no rental data this code checks none of these radio buttons, so getSavedMap
            // sends 0 for smoke and pet unless the user picks yes.
            if (bean.getRentalBean().isSmoke()) {
                btn_smoke_yes.setChecked(true);
            } else {
                btn_smoke_no.setChecked(true);
            }
            if (bean.getRentalBean().isPet()) {
                btn_pet_yes.setChecked(true);
            } else {
                btn_pet_no.setChecked(true);
            }
        }

        // Runs before the ages arrive, while list is still empty, so confirm starts disabled;
        // loadSucceed calls it again once options are loaded.
        notifyButtonState();
    }

    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_close_gray);
        //初始化进度条
        stepView.setFocusable(true);
        stepView.setFocusableInTouchMode(true);
        // Marks this screen as step six of six.
        stepView.setProgress(6, 6, null, null);
        //初始化列表
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RoomiePublishAgeAdapter(list);
        recyclerView.setAdapter(adapter);
        //事件
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null || position >= list.size()) return;
                // Tapping entry 0 clears every other choice and selects only it.
                if (position == 0) {
                    for (RoomieBusinessBean bean : list) {
                        bean.setSelect(false);
                    }
                    list.get(0).setSelect(true);
                } else {
                    // Any other tap drops entry 0 and toggles the tapped entry, then the count
                    // below normalises the result.
                    list.get(0).setSelect(false);
                    if (list.get(position).isSelect()) {
                        list.get(position).setSelect(false);
                    } else {
                        list.get(position).setSelect(true);
                    }
                    int count = 0;
                    for (RoomieBusinessBean bean : list) {
                        if (bean.isSelect()) {
                            count++;
                        }
                    }
                    // Example with five entries: deselecting the last chosen one gives count 0 and
                    // falls back to entry 0; choosing entries 1 to 4 gives count 4, equal to size
                    // minus one, so they are all cleared and entry 0 alone is selected.
                    if (count == 0) {
                        list.get(0).setSelect(true);
                    } else if (count == list.size() - 1) {
                        for (RoomieBusinessBean bean : list) {
                            bean.setSelect(false);
                        }
                        list.get(0).setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // After this handler at least one entry is always selected, so confirm ends up
                // enabled.
                notifyButtonState();
            }
        });
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_pet_no.setOnClickListener(this);
        btn_pet_yes.setOnClickListener(this);
        btn_smoke_no.setOnClickListener(this);
        btn_smoke_yes.setOnClickListener(this);
    }

    private void getAges() {
        // The model is scoped to this activity, and observing with this ties delivery to its
        // lifecycle.
        RoomieViewModel viewModel = ViewModelProviders.of(this).get(RoomieViewModel.class);
        viewModel.getAge().observe(this, new AlrolixObserver<RoomieBusinessBean[]>() {
            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void loadSucceed(String message, RoomieBusinessBean[] data) {
                dismissLoading();
                // Old options are replaced wholesale, so a repeated delivery doesn't duplicate
                // entries.
                list.clear();
                List<String> strList = new ArrayList<>();
                // Ids of the ages already saved on the house, used to pre-select matching options;
                // null entries are skipped.
                if (bean.getRentalBean() != null && bean.getRentalBean().getFlatmate_ages() != null) {
                    for (RoomieBusinessBean bean : bean.getRentalBean().getFlatmate_ages()) {
                        if (bean == null) {
                            continue;
                        }
                        strList.add(bean.getId());
                    }
                }
                boolean isSelected = false;
                for (RoomieBusinessBean bean : data) {
                    if (bean == null) {
                        continue;
                    }
                    // Matching is by id string, so saved entries only need their ids set.
                    if (strList.contains(bean.getId())) {
                        bean.setSelect(true);
                        isSelected = true;
                    }
                    list.add(bean);
                }
                // If no saved age matches, entry 0 is selected so the list never loads with
                // nothing chosen and confirm becomes usable.
                if (!isSelected && !list.isEmpty()) {
                    list.get(0).setSelect(true);
                }
                adapter.notifyDataSetChanged();

                notifyButtonState();
            }

            @Override
            protected void onFail(String errors) {
                dismissLoading();
            }
        });
    }

    /**
     * Confirm is enabled only while at least one age is selected and is dimmed to 30% opacity
     * otherwise.
     */
    private void notifyButtonState() {
        if (!TextUtils.isEmpty(getAgeIds())) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    /**
     * Joins the selected ids in list order, e.g. selected ids 2 and 5 give "2,5"; with nothing
     * selected it returns an empty string, which notifyButtonState and getSavedMap treat as no
     * ages.
     */
    private String getAgeIds() {
        if (list == null) return null;
        StringBuilder ages = new StringBuilder();
        for (RoomieBusinessBean bean : list) {
            if (!bean.isSelect()) continue;
            if (ages.length() != 0) {
                ages.append(",");
            }
            ages.append(bean.getId());
        }
        return ages.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right:
                // The close icon doesn't leave directly; it first asks whether to save a draft.
                closeTips();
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
            case com.alrolix.house.R.id.roomie_publish_btn_next:
                saved();
                break;
        }
    }

    /**
     * Only the positive button acts: it flags the save as a draft so the success handler leaves
     * the flow instead of moving on, while cancel just dismisses the dialog.
     */
    private void closeTips() {
        new AlertDialog.Builder(this)
                .setMessage(BaseApplication.getResString(R.string.roomie_publish_close_tips))
                .setPositiveButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_saved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDraft = true;
                        saved();
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_cancel), null)
                .show();
    }

    /**
     * Sends the current controls to rentEdit for the bean's house id; the loader is cleared on
     * either reply.
     */
    private void saved() {
        showLoading();
        HouseApi.getInstance().rentEdit(0, bean.getHouseId(), getSavedMap(), new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
                // Reset so that pressing confirm after a failed draft save follows the normal
                // route.
                isDraft = false;
            }

            @Override
            public <T> void HttpSucceed(int code, String message, Headers headers, T data) {
                dismissLoading();
                // A draft save goes to MyRelease when no RoomieInfoBean was given, otherwise to
                // RoomieHouseManage for it, and closes this screen.
                if (isDraft) {
                    if (roomieBean == null) {
                        MyRelease.start(RentPublishSix.this);
                    } else {
                        RoomieHouseManage.start(RentPublishSix.this, roomieBean);
                    }
                    baseFinish();
                    return;
                }
                // A normal confirm opens RentPublishOne with the same house and beans; this screen
                // isn't finished on this path.
                RentPublishOne.start(RentPublishSix.this, bean.getHouseId(), roomieBean, bean);
            }
        });
    }

    /**
     * Maps the controls to request fields, all as strings: segment 2 sends flatmateGender "2",
     * segment 1 sends "1" and segment 0 sends "3", mirroring how loadData reads them. flatmateAge
     * is left out when no age is selected, while smoke and pet always go out as "1" or "0" based
     * only on whether the yes button is checked.
     */
    private Map<String, String> getSavedMap() {
        Map<String, String> map = new HashMap<>();
        if (tab_userSex.getCurrentIndex() == 2) {
            map.put("flatmateGender", "2");
        } else if (tab_userSex.getCurrentIndex() == 1) {
            map.put("flatmateGender", "1");
        } else {
            map.put("flatmateGender", "3");
        }
        if (!TextUtils.isEmpty(getAgeIds())) {
            map.put("flatmateAge", getAgeIds());
        }
        if (btn_smoke_yes.isChecked()) {//可以吸烟
            map.put("smoke", "1");
        } else {
            map.put("smoke", "0");
        }
        if (btn_pet_yes.isChecked()) {//可以养宠物
            map.put("pet", "1");
        } else {
            map.put("pet", "0");
        }
        return map;
    }
}
