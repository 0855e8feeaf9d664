/*
 * Bottom-sheet date picker with year, month and day wheels that reports the chosen date through
 * SelectDate as the result of DateUtils.ToUnixDate. The BaseDialog hooks lay out the window, find
 * the wheels, fill them from today's date and wire the buttons. initData2 must run before
 * initListener, because initListener fills the wheels that initData2 finds. One change listener on
 * the year and month wheels calls updateDays, so the day wheel's length follows the chosen month.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrolix.adapter.DateArrayAdapter;
import com.alrolix.adapter.DateNumericAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.wheel.OnWheelChangedListener;
import com.alrolix.wheel.WheelView;
import com.nzme.uikit.R;

import java.util.Calendar;

public class DialogSelectDate extends BaseDialog implements View.OnClickListener {
    /**
     * Signed span of the year wheel. The two-argument constructor passes -100, which gives a
     * hundred years back up to this year.
     */
    private int yearGap;
    private SelectDate listener;
    private WheelView wheel_day, wheel_year, wheel_month;
    /**
     * Snapshot of the time when the wheels were filled. onClick reads its year as the base for the
     * year wheel's index.
     */
    private Calendar calendar;

    public DialogSelectDate(Context context) {
        this(context, null);
    }


    public DialogSelectDate(@NonNull Context context, SelectDate listener) {
        this(context, -100, listener);
    }

    public DialogSelectDate(@NonNull Context context, int yearGap, SelectDate listener) {
        super(context);
        this.yearGap = yearGap;
        this.listener = listener;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_select_date;
    }

    @Override
    protected void initView() {
        this.getWindow().setWindowAnimations(R.style.popupAnimation);
        this.getWindow().setGravity(Gravity.BOTTOM);
        int screenWidth = ScreenUtil.getScreenWidth();
        this.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        wheel_day = findViewById(com.alrolix.house.R.id.dialog_selectDate_wheel_day);
        wheel_year = findViewById(com.alrolix.house.R.id.dialog_selectDate_wheel_year);
        wheel_month = findViewById(com.alrolix.house.R.id.dialog_selectDate_wheel_month);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        final OnWheelChangedListener _listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(getContext(), wheel_year, wheel_month, wheel_day);
            }
        };
        calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        wheel_month.setViewAdapter(new DateArrayAdapter(getContext(), BaseApplication.getResArrayString(R.array.month), month));
        wheel_month.setCurrentItem(month);
        wheel_month.addChangingListener(_listener);

        int year = calendar.get(Calendar.YEAR);
        if (yearGap < 0) {
            // With yearGap -100 the wheel holds 101 years, Y-100 to Y, so index 100 (the absolute
            // gap) preselects this year Y.
            wheel_year.setViewAdapter(new DateNumericAdapter(getContext(), year + yearGap, year, 0));
            wheel_year.setCurrentItem(Math.abs(yearGap));
        } else {
            // A zero or positive gap starts at this year and runs forward, and no current item is
            // set here.
            wheel_year.setViewAdapter(new DateNumericAdapter(getContext(), year, year + yearGap, 0));
        }
        wheel_year.addChangingListener(_listener);

        // The day adapter must exist before the day index is set, so updateDays runs first.
        // Today's day minus one is its zero-based index.
        updateDays(getContext(), wheel_year, wheel_month, wheel_day);
        wheel_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        wheel_year.SetIsNeedScale(true);
        wheel_year.SetScaleGravity(WheelView.ScaleEnum.Right);
        wheel_day.SetIsNeedScale(true);
        wheel_day.SetScaleGravity(WheelView.ScaleEnum.Left);
        wheel_month.SetIsNeedScale(true);
        findViewById(com.alrolix.house.R.id.dialog_selectDate_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_selectDate_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_selectDate_btn_cancel:
                cancelAndDismiss();
                break;
            case com.alrolix.house.R.id.dialog_selectDate_btn_ok: {
                StringBuilder builder = new StringBuilder();
                if (yearGap < 0) {
                    // Reverses the wheel mapping: with gap -100, index 100 gives Y - 100 + 100 =
                    // Y.
                    builder.append(calendar.get(Calendar.YEAR) + yearGap + wheel_year.getCurrentItem());
                } else {
                    builder.append(calendar.get(Calendar.YEAR) + wheel_year.getCurrentItem());
                }
                // Month and day indexes are zero-based, so one is added to each. For example,
                // month index 4 and day index 8 give Y/5/9, which goes to ToUnixDate with the
                // pattern yyyy/MM/dd.
                builder.append("/").append((wheel_month.getCurrentItem() + 1)).append("/").append(wheel_day.getCurrentItem() + 1);
                if (listener != null)
                    listener.onSelectDate(DateUtils.ToUnixDate(builder.toString(), "yyyy/MM/dd"));
                cancelAndDismiss();
            }
        }
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    private void updateDays(Context context, WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Day 1 is set before the month so that a lenient Calendar does not roll over. On the
        // 31st, switching to a 30-day month would otherwise land in the following month and report
        // that month's length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // the year wheel starts yearGap years back when yearGap is negative
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + (yearGap < 0 ? yearGap : 0) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, today - 1));
        // Keeps the chosen day when it still exists and clamps it otherwise: with day 31 picked
        // and then a 30-day month, min(30, 31) = 30, which is index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    public interface SelectDate {
        /**
         * Receives the string returned by DateUtils.ToUnixDate for the picked date.
         */
        void onSelectDate(String unixDate);
    }
}
