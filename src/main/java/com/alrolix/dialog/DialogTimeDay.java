/*
 * Bottom-sheet date picker limited to this year and next, which reports the pick through
 * OnStringBackListener as the result of DateUtils.ToUnixDate. onCreate sizes the window and wires
 * OK and cancel. initLeftView then fills the month and year wheels from today and attaches one
 * change listener that rebuilds the day wheel through updateDays. OK rebuilds the date from the
 * wheel indexes against the calendar captured at setup.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alrolix.adapter.DateArrayAdapter;
import com.alrolix.adapter.DateNumericAdapter;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.wheel.OnWheelChangedListener;
import com.alrolix.wheel.WheelView;

import java.util.Calendar;

public class DialogTimeDay extends AlertDialog implements View.OnClickListener {
    private Context context;
    private OnStringBackListener listener;
    private Window window = null;
    private WheelView wheel_day, wheel_year, wheel_month;
    /**
     * Taken in initLeftView. onClick adds the year wheel index to its year, so OK depends on setup
     * having run.
     */
    private Calendar calendar;

    public DialogTimeDay(Context context, OnStringBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private void initLeftView() {
        wheel_day = findViewById(R.id.dialog_definiteTime_wheel_day);
        wheel_year = findViewById(R.id.dialog_definiteTime_wheel_year);
        wheel_month = findViewById(R.id.dialog_definiteTime_wheel_month);
        wheel_year.SetIsNeedScale(true);
        wheel_year.SetScaleGravity(WheelView.ScaleEnum.Right);
        wheel_day.SetIsNeedScale(true);
        wheel_day.SetScaleGravity(WheelView.ScaleEnum.Left);
        wheel_month.SetIsNeedScale(true);

        final OnWheelChangedListener _listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(context, wheel_year, wheel_month, wheel_day);
            }
        };
        // set current time
        calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        // Twelve labels, one per month. Index i stands for Calendar month i, so the current month
        // index selects this month.
        String[] monthArr = {"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};
        wheel_month.setViewAdapter(new DateArrayAdapter(context, monthArr, month));
        wheel_month.setCurrentItem(month);
        wheel_month.addChangingListener(_listener);

        int year = calendar.get(Calendar.YEAR);
        // Two items: index 0 is this year Y, and index 1 is Y+1.
        wheel_year.setViewAdapter(new DateNumericAdapter(context, year, year + 1, 0));
        wheel_year.setCurrentItem(0);
        wheel_year.addChangingListener(_listener);

        // Runs before the day index is set so that the day adapter exists. Today's day minus one
        // is its zero-based index.
        updateDays(context, wheel_year, wheel_month, wheel_day);
        // set current time
        wheel_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    private void updateDays(Context context, WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // Index is added to this year, matching the range above; the day field is set to the
        // first so getActualMaximum reads the chosen month.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, today - 1));
        // A picked day beyond the new month's length is clamped, and otherwise it is kept: day 31
        // followed by a 30-day month gives 30, which is index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_wheel_btn_ok:
                StringBuffer sb = new StringBuffer();
                // Month and day indexes are zero-based, hence the +1. Year index 1, month index 0
                // and day index 0 give Y+1/1/1 for the yyyy/MM/dd pattern.
                sb.append(calendar.get(Calendar.YEAR) + wheel_year.getCurrentItem()).append("/").
                        append((wheel_month.getCurrentItem() + 1)).append("/").append(wheel_day.getCurrentItem() + 1);
                listener.onStringBack(DateUtils.ToUnixDate(sb.toString(), "yyyy/MM/dd"));
                // The dialog closes after the callback, and cancel closes without one.
                DialogTimeDay.this.dismiss();
                break;
            case R.id.dialog_wheel_btn_cancel:
                DialogTimeDay.this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_timeday);
        window = this.getWindow();
        window.setWindowAnimations(com.nzme.uikit.R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        int screenWidth = ScreenUtil.getScreenWidth();
        window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No window background is drawn behind the layout.
        window.setBackgroundDrawable(null);

        findViewById(R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
        // The wheels are looked up inside initLeftView, so it must come after setContentView.
        initLeftView();
    }
}
