/*
 * Third step of a rental-listing editor. It reads the listing bean from the intent and shows
 * either whole-property counts (bedrooms, bathrooms, car spaces) or single-room options (shared or
 * private, with three checkboxes). It also loads a furniture catalogue whose items are preselected
 * from the listing's saved furniture. Edits to the counts and switches of type re-run
 * notifyButtonState to enable or dim the next button. Pressing next, or choosing to save in the
 * close dialog, builds a parameter map from the visible choices and sends it through
 * HouseApi.rentEdit. The shared isDraft flag then decides between opening step four and leaving
 * the flow.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomieHouseManage;
import com.alrolix.adapter.FurnitureListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FurnitureListBean;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.RentPublishViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.StepViewHorizontal;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@Deprecated
public class RentPublishThree extends BaseActivity implements View.OnClickListener, TextWatcher {
    private StepViewHorizontal stepView;
    private TextView btn_confirm;
    private RadioButton btn_type_whole;
    private RadioButton btn_type_single;
    private RadioButton btn_single_share;
    private RadioButton btn_single_private;
    private EditText et_bedrooms;
    private EditText et_bathrooms;
    private EditText et_garages;
    private CheckBox check_bathroom;
    private CheckBox check_come;
    private CheckBox check_garages;
    private MyRecyclerView recyclerView;
    private FurnitureListAdapter adapter;
    /**
     * Backing list for the furniture grid. The adapter is built on this same instance, so it is
     * cleared and refilled in place rather than replaced, and the click handler toggles flags on
     * its items directly.
     */
    private List<FurnitureListBean> list = new ArrayList<>();

    /**
     * Listing being edited. Its house id is required for every save, and it is handed on to step
     * four as it was received; the edits made here travel only in the request map.
     */
    private RentPublishBean bean;
    /**
     * Optional. When present, a saved draft leads to roomie house management instead of the
     * release list, and it is passed on to step four.
     */
    private RoomieInfoBean roomieBean;
    private ImageView btn_right;

    /**
     * Each bean is put into the bundle only when non-null, so the receiving screen reads null for
     * a missing one and rejects a missing listing in loadData.
     */
    public static void start(Context context,
                             RentPublishBean bean,
                             RoomieInfoBean roomieBean) {
        if (context == null) return;
        Intent intent = new Intent(context, RentPublishThree.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        if (roomieBean != null) {
            bundle.putSerializable("roomieBean", roomieBean);
        }
        intent.putExtras(bundle);
        // With CLEAR_TOP, an instance of this step already in the task is brought forward and the
        // activities above it are closed, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Both checks run independently, so the open animation plays for a caller of either base
        // activity type.
        if (context instanceof BaseActivity) ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity) ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_three;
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
        btn_type_whole = findViewById(com.alrolix.house.R.id.rent_publish_btn_type_whole);
        btn_type_single = findViewById(com.alrolix.house.R.id.rent_publish_btn_type_single);
        btn_single_share = findViewById(com.alrolix.house.R.id.rent_publish_btn_single_share);
        btn_single_private = findViewById(com.alrolix.house.R.id.rent_publish_btn_single_private);
        et_bedrooms = findViewById(com.alrolix.house.R.id.rent_publish_et_bedrooms);
        et_bathrooms = findViewById(com.alrolix.house.R.id.rent_publish_et_bathrooms);
        et_garages = findViewById(com.alrolix.house.R.id.rent_publish_et_garages);
        recyclerView = findViewById(com.alrolix.merchant.R.id.recyclerView);
        check_bathroom = findViewById(com.alrolix.house.R.id.rent_publish_check_single_private_bathroom);
        check_come = findViewById(com.alrolix.house.R.id.rent_publish_check_single_private_come);
        check_garages = findViewById(com.alrolix.house.R.id.rent_publish_check_single_private_garages);
        btn_right = findViewById(R.id.toolbar_common_img_right);
    }

    @Override
    protected void loadData() {
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // A listing without a house id cannot be saved, because rentEdit is keyed by it, so the
        // screen shows an error toast and closes itself.
        if (bean == null || TextUtils.isEmpty(bean.getHouseId())) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // A type id of "-1" marks a single-room rental, the same value getSavedMap sends. Any
        // other value, or a missing rental bean, selects the whole-property layout.
        if (bean.getRentalBean() != null
                && TextUtils.equals("-1", bean.getRentalBean().getType_id())) {
            btn_type_single.setChecked(true);
            findViewById(com.alrolix.house.R.id.rent_publish_layout_whole).setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.rent_publish_layout_single).setVisibility(View.VISIBLE);
        } else {
            btn_type_whole.setChecked(true);
            findViewById(com.alrolix.house.R.id.rent_publish_layout_whole).setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.rent_publish_layout_single).setVisibility(View.GONE);
        }
        // A stored "0" is treated like an empty value and leaves the field blank. In whole mode
        // that keeps next disabled until the user types a count.
        if (!TextUtils.isEmpty(bean.getBedrooms())
                && !TextUtils.equals(bean.getBedrooms(), "0")) {
            et_bedrooms.setText(bean.getBedrooms());
        }
        if (!TextUtils.isEmpty(bean.getBathrooms())
                && !TextUtils.equals(bean.getBathrooms(), "0")) {
            et_bathrooms.setText(bean.getBathrooms());
        }
        if (!TextUtils.isEmpty(bean.getCarspaces())
                && !TextUtils.equals(bean.getCarspaces(), "0")) {
            et_garages.setText(bean.getCarspaces());
        }
        // A rental type of "2" means shared, matching getSavedMap; any other value selects
        // private. INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
        if (bean.getRentalBean() != null) {
            if (TextUtils.equals(bean.getRentalBean().getRental_type(), "2")) {
                btn_single_share.setChecked(true);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single_private).setVisibility(View.INVISIBLE);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single_share).setVisibility(View.VISIBLE);
            } else {
                btn_single_private.setChecked(true);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single_private).setVisibility(View.VISIBLE);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single_share).setVisibility(View.INVISIBLE);
            }
            // The three private-room flags are restored whether private or shared ends up
            // selected, so switching to private later shows the stored values.
            check_bathroom.setChecked(bean.getRentalBean().isIndependent_bathroom());
            check_come.setChecked(bean.getRentalBean().isIndependent_access());
            check_garages.setChecked(bean.getRentalBean().isHas_car_space());
        }
        // The catalogue is fetched only after bean is set, because loadSucceed reads the listing's
        // saved furniture from it.
        getFurnitureList();
    }

    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_close_gray);
        stepView.setFocusable(true);
        stepView.setFocusableInTouchMode(true);
        // Marks this screen as step 3 of 6 in the step indicator.
        stepView.setProgress(3, 6, null, null);
        recyclerView.setGridLayout(4);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter must exist before the furniture result arrives, since loadSucceed calls
        // notifyDataSetChanged on it.
        adapter = new FurnitureListAdapter(list);
        recyclerView.setAdapter(adapter);

        // Every edit to any of the three count fields re-evaluates the next button through
        // afterTextChanged.
        et_garages.addTextChangedListener(this);
        et_bedrooms.addTextChangedListener(this);
        et_bathrooms.addTextChangedListener(this);
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_type_whole.setOnClickListener(this);
        btn_type_single.setOnClickListener(this);
        btn_single_share.setOnClickListener(this);
        btn_single_private.setOnClickListener(this);
        // Tapping a furniture cell flips its selection flag in place and redraws only that cell.
        // The bounds check ignores a position outside the current list. getFurnitureIds later
        // reads these flags when saving.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null) return;
                if (position >= list.size()) return;
                FurnitureListBean bean = list.get(position);
                bean.setSelect(!bean.isSelect());
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Type switches are handled by hand here. Each one checks its button and swaps the visible
        // panel. Only the whole/single switch re-runs notifyButtonState, because a single-room
        // listing always enables next, whether shared or private.
        switch (v.getId()) {
            case R.id.toolbar_common_img_right:
                closeTips();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_next:
                saved();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_type_whole:
                btn_type_whole.setChecked(true);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_whole).setVisibility(View.VISIBLE);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single).setVisibility(View.GONE);
                notifyButtonState();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_type_single:
                btn_type_single.setChecked(true);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_whole).setVisibility(View.GONE);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single).setVisibility(View.VISIBLE);
                notifyButtonState();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_single_share:
                btn_single_share.setChecked(true);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single_private).setVisibility(View.INVISIBLE);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single_share).setVisibility(View.VISIBLE);
                break;
            case com.alrolix.house.R.id.rent_publish_btn_single_private:
                btn_single_private.setChecked(true);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single_private).setVisibility(View.VISIBLE);
                findViewById(com.alrolix.house.R.id.rent_publish_layout_single_share).setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Set only by the close dialog's save choice. HttpFail resets it, so a later press of next is
     * not sent as a draft. A successful draft save finishes the screen instead.
     */
    private boolean isDraft = false;

    /**
     * The cancel button has no listener, so it only dismisses the dialog and the screen stays open
     * unsaved.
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
                }).setNegativeButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_cancel), null)
                .show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyButtonState();
    }

    /**
     * Sends only the fields of the checked type. For whole it sends counts that are non-empty plus
     * typeId "5". For single it sends typeId "-1". A private room adds rentalType "1" and three
     * flags coded "1" for yes and "2" for no, while a shared room sends only rentalType "2".
     * Example: single, private, bathroom checked, furniture values "3" and "7" selected gives
     * typeId -1, rentalType 1, independentBathroom 1, independentAccess 2, hasCarSpace 2,
     * furniture "3,7".
     */
    private Map<String, String> getSavedMap() {
        Map<String, String> map = new HashMap<>();
        if (btn_type_whole.isChecked()) {
            if (!TextUtils.isEmpty(et_bedrooms.getText()))
                map.put("bedrooms", et_bedrooms.getText().toString());
            if (!TextUtils.isEmpty(et_bathrooms.getText()))
                map.put("bathrooms", et_bathrooms.getText().toString());
            if (!TextUtils.isEmpty(et_garages.getText()))
                map.put("carspaces", et_garages.getText().toString());
            //整屋租
            map.put("typeId", "5");
        }
        // This is a separate check, not an else. If neither type button is checked, no typeId is
        // sent.
        if (btn_type_single.isChecked()) {
            //单间租
            map.put("typeId", "-1");
            if (btn_single_private.isChecked()) {//独立卫浴
                map.put("rentalType", "1");
                if (check_bathroom.isChecked()) {
                    //独立浴室
                    map.put("independentBathroom", "1");
                } else {
                    map.put("independentBathroom", "2");
                }
                if (check_come.isChecked()) {
                    //独立出入口
                    map.put("independentAccess", "1");
                } else {
                    map.put("independentAccess", "2");
                }
                if (check_garages.isChecked()) {
                    //停车位
                    map.put("hasCarSpace", "1");
                } else {
                    map.put("hasCarSpace", "2");
                }
            } else {//共享卫浴
                map.put("rentalType", "2");
            }
        }
        // An empty id string, meaning nothing selected, omits the furniture key entirely.
        if (!TextUtils.isEmpty(getFurnitureIds()))
            map.put("furniture", getFurnitureIds());
        // Status "4" is added only for a save started from the close dialog. A normal next-press
        // sends no status.
        if (isDraft) {
            //存为草稿状态
            map.put("status", "4");
        }
        return map;
    }

    /**
     * Joins the values of selected, non-null items with commas and puts no separator before the
     * first one. Selections with values "2" and "9" give "2,9", and no selection gives an empty
     * string.
     */
    private String getFurnitureIds() {
        if (list == null) return null;
        StringBuilder stringBuilder = new StringBuilder();
        for (FurnitureListBean bean : list) {
            if (bean != null && bean.isSelect()) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(bean.getValue());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Relies on bean having passed the house-id check in loadData. The map is built at call time,
     * so it reflects the current state of the widgets and isDraft.
     */
    private void saved() {
        showLoading();
        HouseApi.getInstance().rentEdit(0, bean.getHouseId(), getSavedMap(), new HttpListener() {
            @Override
            public void HttpFail(int failType) {
                dismissLoading();
                // Clears the draft flag so that a retry by pressing next is treated as a normal
                // save.
                isDraft = false;
            }

            @Override
            public <T> void HttpSucceed(int method,
                                        String message,
                                        Headers headers,
                                        T bean) {
                dismissLoading();
                // After a draft save, the user leaves the flow: to the release list when there is
                // no roomie bean, otherwise to roomie house management. This step is then
                // finished.
                if (isDraft) {
                    if (roomieBean == null) {
                        MyRelease.start(RentPublishThree.this);
                    } else {
                        RoomieHouseManage.start(RentPublishThree.this, roomieBean);
                    }
                    baseFinish(); return;
                }
                // A normal save advances to step four without finishing this screen. Because of
                // that, back returns here.
                RentPublishFour.start(RentPublishThree.this, RentPublishThree.this.bean, roomieBean);
            }
        });
    }

    /**
     * Whole mode needs all three counts non-empty, while single mode is always enabled. Example:
     * whole with bedrooms "3", bathrooms "2" and car spaces empty gives a disabled button at 0.3
     * alpha.
     */
    private void notifyButtonState() {
        boolean isWhole = btn_type_whole.isChecked()
                && !TextUtils.isEmpty(et_bathrooms.getText())
                && !TextUtils.isEmpty(et_bedrooms.getText())
                && !TextUtils.isEmpty(et_garages.getText());

        boolean isSingle = btn_type_single.isChecked();
        if (isWhole || isSingle) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    private void getFurnitureList() {
        // The view model is scoped to this activity, so the same instance is returned while the
        // activity lives.
        RentPublishViewModel rentPublishViewModel = ViewModelProviders.of(this)
                .get(RentPublishViewModel.class);
        rentPublishViewModel.getFurnitureList().observe(this, new AlrolixObserver<FurnitureListBean[]>() {
            @Override
            protected void onFail(String msg) {
                // On failure the grid stays as it was, but the button state is still re-evaluated.
                dismissLoading();
                notifyButtonState();
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void loadSucceed(String msg, FurnitureListBean[] beans) {
                dismissLoading();
                // The list is cleared before refilling, so a repeated delivery of the catalogue
                // does not duplicate cells.
                list.clear();
                List<String> selectList = new ArrayList<>();
                // Collects the values of the listing's saved furniture, skipping null entries.
                // Each catalogue item whose value appears in that set is marked selected, and the
                // catalogue's own order is kept.
                if (bean.getRentalBean() != null) {
                    for (FurnitureListBean available : bean.getRentalBean().getFurniture()) {
                        if (available == null) continue;
                        selectList.add(available.getValue());
                    }
                }
                for (FurnitureListBean bean : beans) {
                    if (bean == null) continue;
                    if (selectList.contains(bean.getValue())) {
                        bean.setSelect(true);
                    }
                    list.add(bean);
                }
                // Redraws the whole grid, then re-checks the next button, since the text fields
                // may already have been filled by loadData.
                adapter.notifyDataSetChanged();
                notifyButtonState();
            }
        });
    }
}
