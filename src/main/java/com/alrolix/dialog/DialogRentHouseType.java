/*
 * Lets the user pick a rental mode on a left wheel and, on a right wheel, either a property
 * category or one of two sub options, then reports the pair through
 * OnRentHouseTypeListener.onBack. initData2 turns the category list into wheel labels.
 * initListener preselects the wheels from the rental data in the passed bean. initEvent fills the
 * mode wheel and swaps the right wheel's adapter whenever the mode changes. onClick maps the two
 * wheel positions to either type "-1" with subType "1" or "2", or type "5" with the chosen
 * category's subtype id.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrolix.adapter.DateArrayAdapter;
import com.alrolix.baseutils.bean.HouseCategoryBean;
import com.alrolix.baseutils.bean.PropertyTypeBean;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.wheel.OnWheelChangedListener;
import com.alrolix.wheel.WheelView;
import com.nzme.uikit.R;

import java.util.List;

/**
 * Bottom sheet with two wheels: rental mode on the left, and on the right either the category list
 * or the sub options, depending on the mode.
 */
public class DialogRentHouseType extends BaseDialog implements View.OnClickListener {

    private OnRentHouseTypeListener listener;
    private WheelView wheel_type;
    private WheelView wheel_value;
    /**
     * Index 1 of this array is the mode that onClick reports as type "-1" with subType "1" or "2"
     * from the right wheel. Any other index uses the category wheel.
     */
    private String[] str_type = new String[]{"整租", "合租"};
    /**
     * Labels for the category wheel, one per entry of list_category in the same order, so a wheel
     * index is also an index into list_category.
     */
    private String[] str_value_all;
    private String[] str_value_single = new String[]{"独立房间", "共享同一个房间"};
    private RentPublishBean bean;
    private List<PropertyTypeBean> list_category;

    public interface OnRentHouseTypeListener {
        void onBack(String type, String subType);
    }

    public DialogRentHouseType(Context context, RentPublishBean bean, List<PropertyTypeBean> list_category, OnRentHouseTypeListener listener) {
        super(context);
        this.bean = bean;
        this.listener = listener;
        this.list_category = list_category;
    }

    @Override
    protected void initView() {
        // Without a window there is nothing to style, so the animation, bottom gravity and
        // full-width layout are all skipped.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        int screenWidth = ScreenUtil.getScreenWidth();
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        wheel_type = findViewById(com.alrolix.house.R.id.dialog_wheel_type);
        wheel_value = findViewById(com.alrolix.house.R.id.dialog_wheel_value);
        // list_category must be non-null and hold no null entries here, since size() and
        // getChName() are called on it unguarded.
        str_value_all = new String[list_category.size()];
        for (int i = 0; i < list_category.size(); i++) {
            PropertyTypeBean propertyTypeBean = list_category.get(i);
            str_value_all[i] = propertyTypeBean.getChName();
        }
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (bean == null || bean.getRentalBean() == null) {
            if (str_value_all == null) {
                wheel_value.setViewAdapter(null);
            } else {
                wheel_value.setViewAdapter(new DateArrayAdapter(getContext(), str_value_all, 0));
            }
        } else {
            // Rental type "-1" is the mode at index 1. The guards below skip each preselection
            // when that wheel has no adapter yet or fewer than two items.
            if (TextUtils.equals("-1", bean.getRentalBean().getType_id())) {
                if (wheel_type.getViewAdapter() != null && wheel_type.getViewAdapter().getItemsCount() >= 2) {
                    wheel_type.setCurrentItem(1);
                }
                // Rental type "2" selects the second sub option, the same value onClick reports
                // for index 1; any other value keeps index 0.
                if (TextUtils.equals(bean.getRentalBean().getRental_type(), "2")) {
                    if (wheel_value.getViewAdapter() != null && wheel_value.getViewAdapter().getItemsCount() >= 2) {
                        wheel_value.setCurrentItem(1);
                    }
                }
            } else {
                HouseCategoryBean houseCategoryBean = bean.getRentalBean().getCategory();
                int cursor = 0;
                if (houseCategoryBean != null) {
                    // There is no break, so the last match wins: ids "3","7","3" with a category
                    // id of "3" give cursor 2. Entries with an empty id never match, and no match
                    // leaves cursor at 0.
                    for (int i = 0; i < list_category.size(); i++) {
                        PropertyTypeBean propertyTypeBean = list_category.get(i);
                        if (propertyTypeBean != null && !TextUtils.isEmpty(propertyTypeBean.getId()) && TextUtils.equals(propertyTypeBean.getId(), houseCategoryBean.getId())) {
                            cursor = i;
                        }
                    }
                }
                if (str_value_all == null) {
                    wheel_value.setViewAdapter(null);
                } else {
                    wheel_value.setViewAdapter(new DateArrayAdapter(getContext(), str_value_all, 0));
                }
                // The category adapter is set first, so the cursor indexes category labels.
                wheel_value.setCurrentItem(cursor);
            }
        }
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        wheel_type.SetIsNeedScale(true);
        wheel_value.SetIsNeedScale(true);
        wheel_type.setViewAdapter(new DateArrayAdapter(getContext(), str_type, 0));
        // Choosing index 0 shows the categories. Any other mode shows the sub options.
        wheel_type.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A fresh adapter is built on each change, so the right wheel's items always
                // follow the mode just chosen.
                if (newValue == 0) {
                    if (str_value_all == null) {
                        wheel_value.setViewAdapter(null);
                    } else {
                        wheel_value.setViewAdapter(new DateArrayAdapter(getContext(), str_value_all, 0));
                    }
                } else {
                    wheel_value.setViewAdapter(new DateArrayAdapter(getContext(), str_value_single, 0));
                }
            }
        });

        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_wheel_btn_ok:
                if (listener != null) {
                    String type;
                    String subType;
                    if (wheel_type.getCurrentItem() == 1) {
                        // Index 1 on the right wheel reports "2", and any other index reports "1".
                        subType = wheel_value.getCurrentItem() == 1 ? "2" : "1";
                        type = "-1";
                    } else {
                        // An index outside list_category, such as 0 with an empty list, returns
                        // here without calling the listener and without the dismiss below, so the
                        // dialog stays open.
                        if (wheel_value.getCurrentItem() >= list_category.size()) {
                            return;
                        }
                        PropertyTypeBean propertyTypeBean = list_category.get(wheel_value.getCurrentItem());
                        subType = propertyTypeBean.getSubtypeId();
                        type = "5";
                    }
                    listener.onBack(type, subType);
                }
            // The OK case has no break, so after reporting it falls into this case and the dialog
            // closes; with no listener, OK only closes.
            case com.alrolix.house.R.id.dialog_wheel_btn_cancel:

                dismiss();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_rent_house_type;
    }
}
