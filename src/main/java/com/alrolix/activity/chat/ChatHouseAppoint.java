/*
 * Lets the user pick a half-hour meeting time on one day and hands it back to the screen that
 * opened it. The caller passes the day, as a unix-seconds string, and an address through start.
 * loadData shows both and closes at once when the day is missing. The time button builds that
 * day's slots and shows their labels in a wheel dialog. The chosen label is mapped back to its
 * unix value in time, which unlocks the send button, and send returns time and address with result
 * code ChatHouseCalendar.SEND_APPOINT_HOUSE.
 */
package com.alrolix.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogWheel;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class ChatHouseAppoint extends BaseActivity implements View.OnClickListener {
    private TextView btn_send;
    /**
     * Day passed in by the caller, as unix seconds in a string; every slot list is built from it.
     */
    private String date;
    /**
     * Chosen slot in unix seconds; it stays null until a wheel pick matches a slot, and
     * notifyButton keeps send disabled while it is empty.
     */
    private String time;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "约见面";
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_chat_house_appoint;
    }

    @Override
    protected void initParams() {
        // btn_send is assigned in initView, so this needs initView to have run first.
        btn_send.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.chat_house_appoint_btn_time).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_send = findViewById(com.alrolix.house.R.id.chat_house_calendar_btn);

    }

    @Override
    protected void loadData() {
        date = getIntent().getStringExtra("date");
        String address = getIntent().getStringExtra("address");
        // Without a day no slots can be built, so the screen shows an error and closes.
        if(TextUtils.isEmpty(date)){
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        setText(com.alrolix.house.R.id.chat_house_appoint_tv_date, DateUtils.getRuleTime(date,"MM月dd日"));
        setText(com.alrolix.house.R.id.chat_house_appoint_tv_address, address);
        // time is still null here, so this dims and disables send.
        notifyButton();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any click other than the time button is either send, which returns the result and
        // closes, or ignored.
        if (id != com.alrolix.house.R.id.chat_house_appoint_btn_time) {
            if (id == com.alrolix.house.R.id.chat_house_calendar_btn) {
                Intent intent = new Intent();
                // The result's date extra carries the chosen slot, not the day that was passed in.
                intent.putExtra("date", time);
                intent.putExtra("address", getViewText(com.alrolix.house.R.id.chat_house_appoint_tv_address));
                setResult(ChatHouseCalendar.SEND_APPOINT_HOUSE, intent);
                baseFinish();
                playCloseAnimation();
            }
            return;
        }
        List<String> selectList = createSelectDateList(date);
        String[] strs = getStrs(selectList);
        // The day's own HH:mm is given to the dialog as its current value, and strs holds the
        // labels in slot order.
        new DialogWheel(getContext(),DateUtils.getRuleTime(date, "HH:mm"), strs, "约见面", new OnStringBackListener() {
            @Override
            public void onStringBack(String text) {
                if(!TextUtils.isEmpty(text) && null !=selectList && !selectList.isEmpty()){
                    // A label that matches no slot leaves time null, so send stays disabled.
                    time = getSelectUnixDate(selectList,text);
                    setText(com.alrolix.house.R.id.chat_house_appoint_tv_time, DateUtils.getRuleTime(time, "HH:mm"));
                    notifyButton();
                }
            }
        }).show();
    }

    private void notifyButton() {
        if (TextUtils.isEmpty(time)) {
            btn_send.setAlpha(0.3f);
            btn_send.setClickable(false);
        } else {
            btn_send.setAlpha(1f);
            btn_send.setClickable(true);
        }
    }

    // Half-hour slots from 09:00 to 18:00 on the given day, as unix seconds
    private List<String> createSelectDateList(String unix){
        // Only the date part is kept, so any timestamp within the day yields the same slots.
        String date = DateUtils.getRuleTime(unix,"yyyy/MM/dd");
        long one = Long.parseLong(DateUtils.ToUnixDate( date + " 09:00","yyyy/MM/dd HH:mm"));
        long two = Long.parseLong(DateUtils.ToUnixDate( date + " 18:00","yyyy/MM/dd HH:mm"));
        List<String> selectList = new ArrayList<>();
        // The end bound is inclusive: 09:00 to 18:00 in 1800-second steps gives 19 slots, the last
        // at 18:00.
        while(one <= two){
            selectList.add(String.valueOf(one));
            one += 30*60L;
        }
        return selectList;
    }

    /**
     * Labels line up by index with selectList, which ties each wheel choice to its slot.
     */
    private String[] getStrs(List<String> selectList){
        String[] strs = new String[selectList.size()];
        for (int i = 0; i < selectList.size(); i++){
            strs[i] = DateUtils.getRuleTime(selectList.get(i),"HH:mm");
        }
        return strs;
    }

    /**
     * Returns the first slot whose HH:mm equals the label, or null when none does.
     */
    private String getSelectUnixDate(List<String> selectList, String time){
        for (String select : selectList){
            if(TextUtils.equals(DateUtils.getRuleTime(select, "HH:mm"),time)){
                return select;
            }
        }
        return null;
    }

    public static void start(Context context, String date, String address) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatHouseAppoint.class);
        // Extras are only added when non-empty, so a missing day reaches loadData as empty and
        // closes the screen.
        if (!TextUtils.isEmpty(date)) {
            intent.putExtra("date", date);
        }
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra("address", address);
        }
        // Only an AppCompatActivity caller starts for a result, with request code 0, so only it
        // can receive the chosen time.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }
}
