/*
 * Bottom-anchored picker with three wheels for bedrooms, bathrooms and car spaces, each offering
 * counts 0 to 5 with a unit suffix. initListener preselects each wheel from the RentPublishBean by
 * building the same labelled text and searching that wheel's array for it. On OK the wheel
 * positions themselves are reported as strings; this works because createList puts the label for
 * count i at position i.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alrolix.adapter.DateArrayAdapter;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.wheel.WheelView;
import com.nzme.uikit.R;

public class DialogRentDoorModel extends BaseDialog implements View.OnClickListener {
    private WheelView wheel_bedroom;
    private WheelView wheel_bathroom;
    private WheelView wheel_car;
    private OnRentDoorModelListener listener;
    /**
     * Read in initListener without a null check, so it must be supplied.
     */
    private RentPublishBean bean;

    public interface OnRentDoorModelListener {
        void onBack(String bedroom, String bathroom, String car);
    }

    public DialogRentDoorModel(Context context, RentPublishBean bean, OnRentDoorModelListener listener) {
        super(context);
        this.bean = bean;
        this.listener = listener;
    }

    /**
     * Example: "室" gives "0室" through "5室", so each index equals its count.
     */
    private String[] createList(String unit) {
        String[] arrays = new String[6];
        for (int i = 0; i < arrays.length; i++) {
            arrays[i] = i + unit;
        }
        return arrays;
    }

    /**
     * Falls back to position 0 when value is empty or matches no entry, e.g. a count of 7 or a
     * non-numeric value.
     */
    private void setWheelAdapter(WheelView wheelView, String[] arrays, String value) {
        wheelView.setViewAdapter(new DateArrayAdapter(getContext(), arrays, 0));
        int select = 0;
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < arrays.length; i++) {
                if (TextUtils.equals(value, arrays[i])) {
                    select = i;
                    break;
                }
            }
        }
        wheelView.setCurrentItem(select);
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // 设置窗口的隐藏的动画样式
        window.setWindowAnimations(R.style.popupAnimation);
        // 设置窗口的位置
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        // 设置窗口的长宽
        window.setLayout(ScreenUtil.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        wheel_car = findViewById(com.alrolix.house.R.id.dialog_wheel_car);
        wheel_bedroom = findViewById(com.alrolix.house.R.id.dialog_wheel_bedroom);
        wheel_bathroom = findViewById(com.alrolix.house.R.id.dialog_wheel_bathroom);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // A bean with 3 bedrooms builds "3室", found at index 3; the unit is appended here, so
        // value is never empty from this call.
        setWheelAdapter(wheel_car, createList("车"), bean.getCarspaces() + "车");
        setWheelAdapter(wheel_bedroom, createList("室"), bean.getBedrooms() + "室");
        setWheelAdapter(wheel_bathroom, createList("浴"), bean.getBathrooms() + "浴");
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        wheel_car.SetIsNeedScale(true);
        wheel_bedroom.SetIsNeedScale(true);
        wheel_bathroom.SetIsNeedScale(true);
        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_rent_door_model;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_wheel_btn_cancel:
                cancelAndDismiss();
                break;
            case com.alrolix.house.R.id.dialog_wheel_btn_ok:
                if (listener != null) {
                    // The position is the count itself: position 3 reports "3", without the unit.
                    String bedroom = String.valueOf(wheel_bedroom.getCurrentItem());
                    String bathroom = String.valueOf(wheel_bathroom.getCurrentItem());
                    String car = String.valueOf(wheel_car.getCurrentItem());
                    listener.onBack(bedroom, bathroom, car);
                }
                // Dismisses whether or not a listener is set.
                cancelAndDismiss();
                break;
            default:
                break;
        }
    }
}
