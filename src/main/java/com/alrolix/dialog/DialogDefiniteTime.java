/*
 * Lets the user pick a date and then a time in a bottom dialog with two ViewPager pages. The
 * choice is reported through OnStringBackListener as the result of DateUtils.ToUnixDate. onCreate
 * inflates both pages and then builds the date wheels (year, month, day) and the time wheels
 * (hour, minute), which onClick later reads. The right button moves from the date page to the time
 * page, then confirms; the left button goes back or dismisses. Changing the year or month rebuilds
 * the day wheel through updateDays, so its range matches the length of that month.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrolix.adapter.DateArrayAdapter;
import com.alrolix.adapter.DateNumericAdapter;
import com.alrolix.adapter.MyViewPagerAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ViewPagerCompat;
import com.alrolix.wheel.OnWheelChangedListener;
import com.alrolix.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogDefiniteTime extends AlertDialog implements
        View.OnClickListener {

    private WheelView wheel_day;
    private WheelView wheel_year;
    private WheelView wheel_month;
    private WheelView wheel_hour;
    private WheelView wheel_minute;
    private TextView btn_right, btn_left;
    private Context context;
    private ViewPagerCompat viewPager;
    private Window window = null;
    /**
     * Holds the pages in order: index 0 is the date page and index 1 the time page. onClick and
     * the page listener rely on that order.
     */
    private List<View> list = new ArrayList<View>();
    private View leftView, rightView;
    /**
     * Captured once in initLeftView. onClick adds the year-wheel offset to this calendar's year,
     * so the base year is the year when the dialog was created.
     */
    private Calendar calendar;
    private OnStringBackListener listener;

    public DialogDefiniteTime(Context context, OnStringBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

    }

    /**
     * Must run after onCreate has inflated leftView, since every wheel is looked up inside it.
     */
    private void initLeftView() {
        wheel_day = (WheelView) leftView.findViewById(R.id.dialog_definiteTime_wheel_day);
        wheel_year = (WheelView) leftView.findViewById(R.id.dialog_definiteTime_wheel_year);
        wheel_month = (WheelView) leftView.findViewById(R.id.dialog_definiteTime_wheel_month);

        wheel_year.SetIsNeedScale(true);
        wheel_year.SetScaleGravity(WheelView.ScaleEnum.Right);
        wheel_day.SetIsNeedScale(true);
        wheel_day.SetScaleGravity(WheelView.ScaleEnum.Left);
        wheel_month.SetIsNeedScale(true);

        // Shared by the year and month wheels, so changing either one recomputes the valid days.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(context, wheel_year, wheel_month, wheel_day);
            }
        };

        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so it serves directly as the wheel index; March gives 2,
        // which selects "03月".
        int month = calendar.get(Calendar.MONTH);
        String months[] = new String[]{"01", "02", "03", "04", "05", "06",
                "07", "08", "09", "10", "11", "12"};
        for (int i = 0; i < months.length; i++) {

            months[i] += "月";
        }

        wheel_month.setViewAdapter(new DateArrayAdapter(context, months, month));
        wheel_month.setCurrentItem(month);
        wheel_month.addChangingListener(listener);

        int year = calendar.get(Calendar.YEAR);
        // Only the current year and the next one are offered; item 0 is the current year, which
        // updateDays and onClick treat as an offset of 0.
        wheel_year.setViewAdapter(new DateNumericAdapter(context, year, year + 1, 0));
        wheel_year.setCurrentItem(0);
        wheel_year.addChangingListener(listener);
        // The day wheel is built before today's day is selected; the index is the day minus one,
        // e.g. the 15th is index 14.
        updateDays(context, wheel_year, wheel_month, wheel_day);
        wheel_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Must run after onCreate has inflated rightView.
     */
    private void initRightView() {
        wheel_hour = (WheelView) rightView.findViewById(R.id.dialog_definiteTime_wheel_hour);
        wheel_minute = (WheelView) rightView.findViewById(R.id.dialog_definiteTime_wheel_minute);

        wheel_hour.SetIsNeedScale(true);
        wheel_hour.SetScaleGravity(WheelView.ScaleEnum.Right);
        wheel_minute.SetIsNeedScale(true);
        wheel_minute.SetScaleGravity(WheelView.ScaleEnum.Left);

        int hour = 1;
        String hours[] = new String[24];
        // Hour labels run "0点" to "23点" and minute labels "0分" to "59分", so each wheel index
        // equals the value it shows.
        for (int i = 0; i < hours.length; i++) {
            hours[i] = i + "点";
        }
        wheel_hour.setViewAdapter(new DateArrayAdapter(context, hours, hour));
        String minutes[] = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = i + "分";
        }
        wheel_minute.setViewAdapter(new DateArrayAdapter(context, minutes, hour));
    }

    /**
     * Starts from the current date, then applies the year offset and the month index from the
     * wheels. For example, with February selected, the maximum is 29 in 2024 and 28 in 2023.
     */
    private void updateDays(final Context context, WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // 先设为1号，避免切换到天数较少的月份时日期溢出
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, today - 1));
        // Keeps the selection in range. If the 31st is selected and the month changes to April,
        // min(30, 31) gives 30, which is index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    @Override
    public void onClick(View v) {
        StringBuffer times;
        switch (v.getId()) {
            case R.id.dialog_definiteTime_btn_ok:
                // On the date page, confirming only advances to the time page; the result is built
                // on the second press.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else {
                    times = new StringBuffer();
                    // Month and day indices are zero-based, so 1 is added to each; hour and minute
                    // indices are used as they stand. For example, with a base year of 2024, year
                    // item 1, month item 0, day item 4, hour 9 and minute 5 build "2025/1/5 9:5".
                    // These numbers are not zero-padded.
                    times.append(calendar.get(Calendar.YEAR) + wheel_year.getCurrentItem()).append("/")
                            .append(wheel_month.getCurrentItem() + 1).append("/")
                            .append(wheel_day.getCurrentItem() + 1).append(" ")
                            .append(wheel_hour.getCurrentItem()).append(":")
                            .append(wheel_minute.getCurrentItem());
                    listener.onStringBack(DateUtils.ToUnixDate(times.toString(), "yyyy/MM/dd HH:mm"));
                    dismiss();
                }
                break;
            case R.id.dialog_definiteTime_btn_cancel:
                // On the time page, cancel returns to the date page instead of closing.
                if (viewPager.getCurrentItem() == 0) {
                    dismiss();
                } else {
                    viewPager.setCurrentItem(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_definitetime);

        // The window is sized to the full screen width and content height with bottom gravity, and
        // its default background is removed.
        window = getWindow(); // 得到对话框窗口
        window.setWindowAnimations(com.nzme.uikit.R.style.popupAnimation); // 设置窗口弹出动画
        window.setGravity(Gravity.BOTTOM);

        int width = ScreenUtil.getScreenWidth();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

        viewPager = (ViewPagerCompat) findViewById(R.id.dialog_definiteTime_viewPager);

        btn_right = (TextView) findViewById(R.id.dialog_definiteTime_btn_ok);
        btn_left = (TextView) findViewById(R.id.dialog_definiteTime_btn_cancel);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        // Swaps the button labels with the page: Cancel/Next on the date page, Last/Confirm on the
        // time page. These labels match how onClick treats each page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    btn_left.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel));
                    btn_right.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Next));
                } else {
                    btn_left.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Last));
                    btn_right.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both pages must be inflated and added to the list before the adapter is set and the
        // wheels are initialised.
        leftView = LayoutInflater.from(context).inflate(R.layout.layout_definitetime_one, null);
        rightView = LayoutInflater.from(context).inflate(R.layout.layout_definitetime_two, null);
        list.add(leftView);
        list.add(rightView);
        viewPager.setAdapter(new MyViewPagerAdapter(list));
        initLeftView();
        initRightView();
    }
}
