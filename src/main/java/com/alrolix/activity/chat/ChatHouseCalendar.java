/*
 * Shows a seven-column calendar of today and the next 30 days so the user can start a meeting
 * request on a chosen day. loadData fills the shared list with today (disabled and marked
 * current), the following days and disabled padding cells for earlier days of this week. It then
 * asks UserApi for the user's appointments and attaches each day's entries to its cell. Tapping a
 * free day opens ChatHouseAppoint at once; tapping a day with entries lists them and shows a
 * button that opens ChatHouseAppoint for it. A SEND_APPOINT_HOUSE result from there is forwarded
 * to the caller and this screen closes.
 */
package com.alrolix.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.ChatHouseCalendarAdapter;
import com.alrolix.adapter.ChatHouseCalendarSelectAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.ChatHouseCalendarBean;
import com.alrolix.baseutils.bean.JourneyCalendarBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Headers;

public class ChatHouseCalendar extends BaseActivity {
    /**
     * Result code both screens use to mark a sent appointment; onActivityResult matches on it to
     * forward the result.
     */
    public static final int SEND_APPOINT_HOUSE = 61;
    private TextView btn_send;
    private MyRecyclerView recyclerView, recyclerView_select;
    /**
     * Grid cells in display order, shared by the adapter, the click handlers and the appointment
     * callback.
     */
    private List<ChatHouseCalendarBean> list = new ArrayList<>();
    private ChatHouseCalendarAdapter adapter;
    /**
     * Index in list of the last tapped day that has appointments; -1 means none, which sends the
     * button down its result branch.
     */
    private int selectPosition = -1;
    private String houseAddress;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "约见面";
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_house_calendar;
    }

    @Override
    protected void initParams() {
        // Seven columns, one per weekday.
        recyclerView.setGridLayout(7);
        recyclerView_select.setVertical();
        adapter = new ChatHouseCalendarAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against stale positions, since the appointment callback can refresh the
                // grid at any time.
                if(list == null || position >= list.size() || list.get(position) == null){
                    return;
                }

                ChatHouseCalendarBean bean = list.get(position);
                // Today and the padding days cannot be chosen.
                if(bean.isCurrent() || !bean.isEnabled()){
                    return;
                }

                // A day with no appointments goes straight to picking a time.
                if(bean.getList() == null || bean.getList().isEmpty()){
                    ChatHouseAppoint.start(getContext(),bean.getDate(),getViewText(R.id.chat_house_calendar_tv_address));
                    return;
                }

                // Clears selectDate on every cell before this position is remembered.
                for(ChatHouseCalendarBean temp : list){
                    temp.setSelectDate(null);
                }
                selectPosition = position;
                adapter.notifyDataSetChanged();
                // Turns the button into an add-another invitation for this day.
                notifyButton(true);
                setSelectData(bean);

            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a remembered day the button opens ChatHouseAppoint for it; otherwise the
                // first non-empty selectDate in list is returned as the result and this screen
                // closes.
                if(selectPosition >= 0 && null != list && selectPosition < list.size() && null != list.get(selectPosition)){
                    ChatHouseCalendarBean bean = list.get(selectPosition);
                    ChatHouseAppoint.start(getContext(),bean.getDate(),getViewText(R.id.chat_house_calendar_tv_address));
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("date", getSelectDate());
                    intent.putExtra("address", getViewText(R.id.chat_house_calendar_tv_address));
                    setResult(SEND_APPOINT_HOUSE, intent);
                    baseFinish();
                    playCloseAnimation();
                }
            }
        });

    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.chat_house_calendar_rv);
        btn_send = findViewById(R.id.chat_house_calendar_btn);
        recyclerView_select = findViewById(R.id.chat_house_calendar_rv_select);
    }

    @Override
    protected void loadData() {
        // DAY_OF_WEEK counts from Sunday as 1 through Saturday as 7.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String __date = DateUtils.getRuleTime(DateUtils.getNowDate(),"yyyyMMdd");
        // Midnight of today in unix seconds. Other days are reached by adding calendar days.
        long _today = Long.parseLong(DateUtils.ToUnixDate(__date,"yyyyMMdd"));

        ChatHouseCalendarBean bean = new ChatHouseCalendarBean();
        bean.setEnabled(false);
        bean.setCurrent(true);
        bean.setDate(String.valueOf(_today));
        list.add(bean);

        // Today's cell is followed by cells for today plus 1 through today plus 30.
        for (int i = 1; i <= 30; i++){
            bean = new ChatHouseCalendarBean();
            bean.setEnabled(true);
            bean.setDate(String.valueOf(addDays(_today, i)));
            list.add(bean);
        }
        // Pad the grid in front of today with disabled past days of the week
        for (int i = 1; i < week - 1; i++){
            // Each pass inserts at index 0 a day one further back, so the grid stays in date
            // order; for a Wednesday (week 4) i runs 1 and 2, adding Tuesday then Monday and
            // putting today in the third column, while Sunday (1) and Monday (2) add nothing.
            bean = new ChatHouseCalendarBean();
            bean.setEnabled(false);
            bean.setDate(String.valueOf(addDays(_today, -i)));
            list.add(0,bean);
        }
        // The appointment request below may refresh the grid again when it returns.
        adapter.notifyDataSetChanged();
        // Hides the button until a day with appointments is tapped.
        notifyButton(false);
        getUserCalendar();
        houseAddress = getIntent().getStringExtra("houseAddress");
        setText(R.id.chat_house_calendar_tv_address, houseAddress);
        setText(R.id.chat_house_calendar_tv_current, DateUtils.getRuleTime(String.valueOf(_today), "yyyy年MM月"));
    }

    /**
     * Adds calendar days rather than multiples of 86400 seconds, so the result keeps the same
     * local clock time across daylight-saving changes.
     */
    private long addDays(long unixSeconds, int days){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(unixSeconds * 1000L);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis() / 1000L;
    }

    /**
     * Matches on yyyy/MM/dd, so a timestamp anywhere in the day finds its cell; returns null when
     * the day lies outside the grid.
     */
    private ChatHouseCalendarBean getBeanFromDate(String date){
        for (ChatHouseCalendarBean temp : list){
            if(null == temp){
                continue;
            }
            if(TextUtils.equals(DateUtils.getRuleTime(temp.getDate(), "yyyy/MM/dd"),DateUtils.getRuleTime(date,"yyyy/MM/dd"))){
                return temp;
            }
        }
        return null;
    }

    private void getUserCalendar(){
        // A failed request leaves every cell without entries, so taps on them open
        // ChatHouseAppoint directly.
        UserApi.getInstance().getMyAppointmentsList(0, JourneyCalendarBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T t) {
                // This local array shadows the list field; grid cells are reached through
                // getBeanFromDate.
                JourneyCalendarBean[] list = (JourneyCalendarBean[]) t;
                if(null == list || list.length == 0){
                    return;
                }

                for (JourneyCalendarBean temp : list){
                    if(null == temp || null == temp.getData() || temp.getData().isEmpty()){
                        continue;
                    }
                    // Entries for days outside the grid find no cell and are dropped.
                    ChatHouseCalendarBean data = getBeanFromDate(temp.getDate_int());
                    if(null != data){
                        data.setList(temp.getData());
                    }
                }

                if(null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void HttpFail(int tag) {

            }
        });
    }

    /**
     * true shows the add-another button; false hides it, and the alpha and clickable values set
     * there only show once it is made visible again.
     */
    private void notifyButton(boolean add) {
        if (add) {
            btn_send.setText("+ 添加一个新的约见面邀请");
            btn_send.setAlpha(1f);
            btn_send.setClickable(true);
            btn_send.setVisibility(View.VISIBLE);
        } else {
            btn_send.setText("发送约见面邀请");
            btn_send.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getSelectDate())) {
                btn_send.setAlpha(0.3f);
                btn_send.setClickable(false);
            } else {
                btn_send.setAlpha(1f);
                btn_send.setClickable(true);
            }
        }
    }

    /**
     * Returns the first non-empty selectDate in grid order, or null.
     */
    private String getSelectDate(){
        if(null != list && !list.isEmpty()){
            for (ChatHouseCalendarBean bean : list){
                if(null != bean){
                    if(!TextUtils.isEmpty(bean.getSelectDate())){
                        return bean.getSelectDate();
                    }
                }
            }
        }
        return null;
    }

    private void setSelectData(ChatHouseCalendarBean bean){
        // With no entries the list and its heading are hidden; otherwise a new
        // ChatHouseCalendarSelectAdapter is built from the day's entries on every call.
        if(null == bean || bean.getList() == null || bean.getList().isEmpty()){
            recyclerView_select.setVisibility(View.GONE);
            setVisibility(R.id.chat_house_calendar_tv_select,View.GONE);
        }else{
            setText(R.id.chat_house_calendar_tv_select,DateUtils.getRuleTime(bean.getDate(),"MM月dd日"));
            recyclerView_select.setVisibility(View.VISIBLE);
            setVisibility(R.id.chat_house_calendar_tv_select,View.VISIBLE);
            ChatHouseCalendarSelectAdapter adapter = new ChatHouseCalendarSelectAdapter(bean.getList());
            recyclerView_select.setAdapter(adapter);
        }
    }

    // Half-hour slots from 09:00 to 18:00 on the given day, as unix seconds
    private List<String> createSelectDateList(String unix){
        // Same slot rule as in ChatHouseAppoint: 19 slots from 09:00 to 18:00 inclusive, 1800
        // seconds apart.
        String date = DateUtils.getRuleTime(unix,"yyyy/MM/dd");
        long one = Long.parseLong(DateUtils.ToUnixDate( date + " 09:00","yyyy/MM/dd HH:mm"));
        long two = Long.parseLong(DateUtils.ToUnixDate( date + " 18:00","yyyy/MM/dd HH:mm"));
        List<String> selectList = new ArrayList<>();
        while(one <= two){
            selectList.add(String.valueOf(one));
            one += 30*60L;
        }
        return selectList;
    }

    /**
     * Labels line up by index with selectList.
     */
    private String[] getStrs(List<String> selectList){
        String[] strs = new String[selectList.size()];
        for (int i = 0; i < selectList.size(); i++){
            strs[i] = DateUtils.getRuleTime(selectList.get(i),"HH:mm");
        }
        return strs;
    }

    /**
     * Returns the first slot whose HH:mm equals the label, or null.
     */
    private String getSelectUnixDate(List<String> selectList, String time){
        for (String select : selectList){
            if(TextUtils.equals(DateUtils.getRuleTime(select, "HH:mm"),time)){
                return select;
            }
        }
        return null;
    }

    public static void start(Context context, String address) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatHouseCalendar.class);
        // The address travels as the houseAddress extra, which loadData shows.
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra("houseAddress", address);
        }
        // Only an AppCompatActivity caller starts for a result, so only it receives the forwarded
        // appointment.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the intent from ChatHouseAppoint is passed up unchanged
        // and this screen closes.
        if (resultCode == SEND_APPOINT_HOUSE && data != null) {
            setResult(SEND_APPOINT_HOUSE, data);
            baseFinish();
            playCloseAnimation();
        }
    }
}
