/*
 * Shows a calendar of journey entries and returns the list the user confirms to the screen that
 * opened it. start puts the list in the Intent under "list" and, for BaseActivity or BaseAactivity
 * callers, opens the screen for a result. loadData reads the same key, closes the screen on a
 * missing or empty list, and otherwise fills the calendar view. A click in the view sends its list
 * back under "list" with result code 7 and closes the screen with the vertical animation.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.JourneyCalendarBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.view.JourneyCalendarView;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.List;

public class JourneyCalendar extends BaseActivity {
    /**
     * With a null list no extra is added, so the opened screen shows the error toast and closes at
     * once. Only BaseActivity and BaseAactivity callers use request code 0 and so receive the
     * result set in initView; any other context starts the screen with plain startActivity and
     * gets nothing back.
     */
    public static void start(Context context, List<JourneyCalendarBean> list) {
        if (context == null) return;
        Intent starter = new Intent(context, JourneyCalendar.class);
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            starter.putExtras(bundle);
        }
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        boolean isBaseActivity = false;
        if (context instanceof BaseActivity) {
            isBaseActivity = true;
            ((BaseActivity) context).startActivityForResult(starter, 0);
        } else if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).startActivityForResult(starter, 0);
        } else {
            context.startActivity(starter);
        }
        // The vertical open animation runs after the start call, on whichever of the two base
        // types started the screen.
        if (isBaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    private JourneyCalendarView calendarView;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_journey_calendar;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "日期";
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        calendarView = findViewById(com.alrolix.house.R.id.calendarView);
        // Whatever list the view reports is sent back as is under "list"; a caller's result
        // handler sees result code 7, and the close animation runs after baseFinish.
        calendarView.setJourneyCalendarClickListener(new JourneyCalendarView.JourneyCalendarClickListener() {
            @Override
            public void click(List<JourneyCalendarBean> list) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) list);
                intent.putExtras(bundle);
                setResult(7, intent);
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    @Override
    protected void loadData() {
        // Unchecked cast of the list that start stored under "list"; a missing extra comes back as
        // null and takes the error path below.
        List<JourneyCalendarBean> list = (List<JourneyCalendarBean>) getIntent().getSerializableExtra("list");
        if(list == null || list.isEmpty()) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        calendarView.setData(list);
    }
}
