/*
 * Shows one month of scheduled house viewings as a horizontal strip of days above a vertical list
 * of viewings. loadData turns an optional "selectDay" extra into a "yyyyMM01" month key and
 * fetches that month. notifyJourneyCalendar expands the month into one bean per day and attaches
 * the fetched data, setJourneyListData fills the viewing list, and defaultSelectJourney picks a
 * day. The field lists list_calendar and list_house are the adapters' own data, so each in-place
 * change is followed by notifyDataSetChanged. Checking btn_all lists every day's viewings;
 * otherwise only the selected day's are shown, with half-hour divider rows, and edit mode deletes
 * ticked rows and then refetches.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.JourneyCalendarAdapter;
import com.alrolix.adapter.JourneyListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.JourneyCalendarBean;
import com.alrolix.baseutils.bean.JourneyCalendarDataBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.CalendarDateUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.EmptyView;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class JourneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * btn_change is visible only in single-day mode; every path that checks btn_all also hides it.
     */
    private ImageView btn_change, btn_calendar;
    private RadioButton btn_all;
    private MyRecyclerView recyclerView_date;
    private MyRecyclerView recyclerView_house;
    private JourneyCalendarAdapter adapter_calendar;
    private JourneyListAdapter adapter_house;
    /**
     * One bean per day of selectMonth; adapter_calendar wraps this same instance, so it is always
     * cleared and refilled, never reassigned.
     */
    private List<JourneyCalendarBean> list_calendar = new ArrayList<>();
    /**
     * Holds viewing rows (item type 0) and, in single-day mode, divider rows (item type 1); each
     * click handler and the edit toggle skips type 1 rows.
     */
    private List<JourneyCalendarDataBean> list_house = new ArrayList<>();
    /**
     * Holds "yyyyMM01": characters 0–4 are the year and 4–6 the month, which notifyJourneyCalendar
     * slices out.
     */
    StringBuilder selectMonth = new StringBuilder();
    private TextView btn_right;
    /**
     * Shows how many rows are ticked while in edit mode.
     */
    TextView tv_num;

    /**
     * 默认选中日历
     */
    final void defaultSelectJourney(String date) {
        // Marks the first day that has data, or, when date is given, the first day with data whose
        // date_int falls on the same calendar day; select stays true until one matches.
        if (list_calendar == null) return;
        // A copy is built because selectJourney clears list_calendar before adding the list back;
        // passing list_calendar itself would empty it.
        List<JourneyCalendarBean> list = new ArrayList<>();
        boolean select = true;
        for (JourneyCalendarBean journeyCalendarBean : list_calendar) {
            if (journeyCalendarBean == null) continue;
            if(TextUtils.isEmpty(date)){
                if (select && journeyCalendarBean.isExistData()) {
                    journeyCalendarBean.setSelect(true);
                    select = false;
                }
            }else{
                // Both sides are formatted as yyyy/MM/dd, so any time of day inside date does not
                // affect the match.
                if(select && journeyCalendarBean.isExistData()
                        && TextUtils.equals(DateUtils.getRuleTime(date, "yyyy/MM/dd"
                        ),DateUtils.getRuleTime(journeyCalendarBean.getDate_int(), "yyyy/MM/dd"))) {
                    journeyCalendarBean.setSelect(true);
                    select = false;
                }
            }
            list.add(journeyCalendarBean);
        }
        selectJourney(list);

        // No day with data matched, so the toggle is shown in all-days mode and the map button is
        // hidden.
        if (select){
            btn_all.setChecked(true);
            btn_change.setVisibility(View.INVISIBLE);
        }

        // If the chosen day yields no viewings, this falls back to all-days mode: it clears every
        // day's selection and rebuilds the list from all days.
        if (adapter_house.getData() != null && adapter_house.getData().isEmpty()) {
            btn_all.setChecked(true);
            btn_change.setVisibility(View.INVISIBLE);
            if (list_calendar == null || list_calendar.size() == 0) return;
            for (JourneyCalendarBean journeyCalendarBean : list_calendar) {
                journeyCalendarBean.setSelect(false);
            }
            adapter_calendar.notifyDataSetChanged();
            setJourneyListData();
        }
    }

    /**
     * Cancels the ticked viewings, or all of them when none are ticked, then refetches the month
     * and reselects the day that was selected before.
     */
    private void del() {
        // Joins the ids of the ticked rows with commas; for example, rows with ids 12 and 15 give
        // "12,15".
        StringBuilder builder = new StringBuilder();
        for (JourneyCalendarDataBean bean : list_house) {
            if (bean.isSelect()) {
                if (builder.length() == 0) {
                    builder.append(bean.getId());
                } else {
                    builder.append(",")
                            .append(bean.getId());
                }
            }
        }

        // With nothing ticked, the literal "all" is sent in place of ids.
        if (builder.length() == 0) builder.append("all");

        showLoading();

        // The selected day is saved now because the refetch makes notifyJourneyCalendar rebuild
        // every day bean, which loses the select flags; if several days are selected, the last one
        // wins.
        String selectDay = null;
        for (JourneyCalendarBean journeyCalendarBean : list_calendar) {
            if (journeyCalendarBean == null) continue;
            if (journeyCalendarBean.isSelect())
                selectDay = journeyCalendarBean.getDate_int();
        }

        // A final copy is needed so the nested anonymous listener can capture it.
        final String finalSelectDay = selectDay;
        HouseApi.getInstance().cancelAppointment(1, builder.toString(), new HttpListener() {
            @Override
            public void HttpFail(int reqCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int reqCode, String sMsg, Headers headers, T tag) {
                ToastUtil.show(R.string.tips_delete_Successfully);
                // The ticked rows are gone after deletion, so the counter returns to its default
                // text.
                tv_num.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                dismissLoading();
                // The month is refetched with selectMonth, which setJourneyListData keeps equal to
                // the displayed month.
                HouseApi.journeyList(0, selectMonth.toString(), JourneyCalendarBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int reqCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int reqCode, String sMsg, Headers headers, Object tag) {
                        JourneyCalendarBean[] data = (JourneyCalendarBean[]) tag;
                        notifyJourneyCalendar(data);
                        setJourneyListData();
                        defaultSelectJourney(finalSelectDay);
                        dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * 生成日历
     */
    final void notifyJourneyCalendar(JourneyCalendarBean[] data) {
        // The day count comes from the year and month slices of selectMonth.
        int daysInMonth = CalendarDateUtils.getDaysOfMonth(selectMonth.substring(0, 4),
                selectMonth.substring(4, 6));
        StringBuilder temp = new StringBuilder();
        list_calendar.clear();
        // Builds a "yyyyMMdd" key for each day and pads days below 10 with a zero, so day 7 gets
        // "07" appended.
        for (int i = 1; i <= daysInMonth; i++) {
            temp.setLength(0);
            temp.append(selectMonth.substring(0, 4)).append(selectMonth.substring(4, 6));
            if (i < 10) temp.append("0");
            temp.append(i);
            JourneyCalendarBean dateBean = new JourneyCalendarBean();
            dateBean.setDate(temp.toString());
            // Each day's date_int is the Unix time of its own "yyyyMMdd" string.
            dateBean.setDate_int(DateUtils.ToUnixDate(temp.toString(), "yyyyMMdd"));
            list_calendar.add(dateBean);
        }

        // A fetched entry is attached to a day only when its getDate string equals that day's key
        // exactly, so days without a match keep existData false; if two entries share a date, the
        // later one overwrites the earlier.
        if (data != null && data.length != 0) {
            for (JourneyCalendarBean dateBean : list_calendar) {
                if (dateBean == null) continue;
                for (JourneyCalendarBean journey : data) {
                    if (journey == null) continue;
                    if (TextUtils.equals(journey.getDate(), dateBean.getDate())) {
                        dateBean.setExistData(true);
                        dateBean.setData(journey.getData());
                    }
                }
            }
        }

        // The adapter is null until initParams runs, so building the list must not depend on it.
        if (adapter_calendar != null)
            adapter_calendar.notifyDataSetChanged();
    }

    /**
     * Replaces the calendar with the given list, scrolls the day strip to the selected day,
     * switches to single-day mode and rebuilds the viewing list. defaultSelectJourney uses it, and
     * so does result code 7 from the calendar screen.
     */
    private void selectJourney(List<JourneyCalendarBean> list) {
        if (list == null) return;

        // The loop keeps the index of the last selected day and stays 0 when none is selected.
        int firstSelect = 0;

        for (int i = 0; i < list.size(); i++) {
            JourneyCalendarBean bean = list.get(i);
            if (bean != null && bean.isSelect()) {
                firstSelect = i;
            }
        }

        list_calendar.clear();
        list_calendar.addAll(list);
        if (adapter_calendar != null)
            adapter_calendar.notifyDataSetChanged();
        if (recyclerView_date != null) {
            recyclerView_date.scrollToPositionWithOffset(firstSelect);
        }
        btn_all.setChecked(false);
        btn_change.setVisibility(View.VISIBLE);
        setJourneyListData();
    }

    /**
     * 设置適配器數據
     */
    final void setJourneyListData() {
        // Recomputes selectMonth from the middle day's date_int, so it follows the shown month
        // even after the calendar screen supplies a new list; in a 31-day month, index 15 is day
        // 16. An empty list_calendar makes get(0) throw.
        selectMonth.setLength(0);
        selectMonth.append(DateUtils.getRuleTime(list_calendar.get(list_calendar.size() / 2).getDate_int(),
                "yyyyMM")).append("01");
        // In all-days mode, viewings from every day are gathered in calendar order; otherwise only
        // those from selected days are gathered.
        list_house.clear();
        for (JourneyCalendarBean dateBean : list_calendar) {
            if (dateBean.getData() == null) continue;
            if (btn_all.isChecked()) {
                for (JourneyCalendarDataBean house : dateBean.getData()) {
                    if (house == null) continue;
                    list_house.add(house);
                }
            } else {
                if (!dateBean.isSelect()) continue;
                for (JourneyCalendarDataBean house : dateBean.getData()) {
                    if (house == null) continue;
                    list_house.add(house);
                }
            }
        }

        if (btn_all.isChecked()) {
            for (JourneyCalendarDataBean house : list_house) {
                house.setItemType(0);
            }
        } else {
            // In single-day mode, a divider goes before the first row and before each row that
            // starts more than 1800 seconds after the last divider's start. For starts 1000, 2000
            // and 3000, dividers come at 1000 and 3000, because 3000−1000 exceeds 1800 but
            // 2000−1000 does not. Each start must parse as a long.
            Long laseTime = 0L;
            List<JourneyCalendarDataBean> list = new ArrayList<>();
            list.clear();
            for (JourneyCalendarDataBean house : list_house) {
                house.setItemType(0);
                if (laseTime==0L){
                    JourneyCalendarDataBean dataBean=new JourneyCalendarDataBean();
                    dataBean.setItemType(1);
                    dataBean.setStart(house.getStart());
                    laseTime = Long.parseLong(house.getStart());
                    // The divider covers a half-hour window: its end is its start plus 1800.
                    dataBean.setEnd(String.valueOf(laseTime + 1800));
                    list.add(dataBean);
                }else if(Long.parseLong(house.getStart()) - laseTime > 1800) {//上一个与当前时间间隔若超过半小时则插入分割view
                    JourneyCalendarDataBean dataBean=new JourneyCalendarDataBean();
                    dataBean.setItemType(1);
                    dataBean.setStart(house.getStart());
                    laseTime = Long.parseLong(house.getStart());
                    dataBean.setEnd(String.valueOf(laseTime + 1800));
                    list.add(dataBean);
                }
                list.add(house);
            }
            // The list is refilled in place so adapter_house keeps pointing at the same list.
            list_house.clear();
            list_house.addAll(list);
        }

        if (adapter_house != null)
            adapter_house.notifyDataSetChanged();
    }

    /**
     * Passing null adds no extra, so loadData falls back to the current month.
     */
    public static void start(Context context) {
        start(context, null);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_more_journey;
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
        // The layout comes from the house module's R, while most other resources come from the
        // uikit R.
        return com.alrolix.house.R.layout.activity_journey;
    }

    @Override
    protected void initParams() {
        // The button's text also stores the edit state: onClick compares it with the "edit" string
        // to decide which way to toggle.
        btn_right.setText(BaseApplication.getResString(com.alrolix.house.R.string.edit));
        recyclerView_date.setHorizontal();
        recyclerView_house.setVertical();
        recyclerView_house.setShowFirstDivider(true);
        recyclerView_house.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(5));

        // Both adapters wrap the field lists directly, so in-place edits followed by
        // notifyDataSetChanged refresh them.
        adapter_calendar = new JourneyCalendarAdapter(list_calendar);
        recyclerView_date.setAdapter(adapter_calendar);

        adapter_house = new JourneyListAdapter(list_house);
        recyclerView_house.setAdapter(adapter_house);

        // The empty view shows whenever list_house has no rows.
        adapter_house.setEmptyView(EmptyView.inflater(getContext()));
        adapter_house.isUseEmpty(true);

        btn_all.setOnClickListener(this);
        btn_calendar.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        findViewById(R.id.edit_layout_del).setOnClickListener(this);

        // Tapping a day that has data makes it the only selected day and shows its viewings; days
        // without data ignore taps. Unlike selectJourney, this does not scroll the strip.
        recyclerView_date.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list_calendar != null && position < list_calendar.size()) {
                    if (list_calendar.get(position).isExistData()) {
                        for (JourneyCalendarBean journeyCalendarBean : list_calendar) {
                            journeyCalendarBean.setSelect(false);
                        }
                        JourneyCalendarBean bean = list_calendar.get(position);
                        bean.setSelect(true);
                        adapter_calendar.notifyDataSetChanged();
                        btn_all.setChecked(false);
                        btn_change.setVisibility(View.VISIBLE);
                        setJourneyListData();
                    }

                }
            }
        });

        // Divider rows and rows without house_search ignore taps. In edit mode a tap toggles the
        // row's tick and recounts; otherwise it opens the house details.
        adapter_house.setOnItemClickListener((adapter, view, position) -> {
            if (list_house != null && position < list_house.size()) {
                if (adapter_house != null) {
                    if(list_house.get(position).getItemType()==1){
                        return;
                    }
                    HouseListBean bean = list_house.get(position).getHouse_search();
                    if (bean == null) return;
                    if (adapter_house.isEdit()) {
                        if (list_house.get(position).isSelect()) {
                            list_house.get(position).setSelect(false);
                        } else {
                            list_house.get(position).setSelect(true);
                        }
                        adapter_house.notifyDataSetChanged();
                        int num = 0;
                        for (JourneyCalendarDataBean dataBean : list_house) {
                            if (dataBean.isSelect()) {
                                num = num + 1;
                            }
                        }

                        String numString;
                        if (num != 0) {
                            // "{value}" is replaced by the tick count, so 3 ticked rows put "3"
                            // into the message.
                            numString = BaseApplication.getResString(R.string.deleteAll_content).replace("{value}", String.valueOf(num));
                        } else {
                            numString = BaseApplication.getResString(R.string.deleteAll_tips);
                        }
                        tv_num.setText(numString);
                    } else {
                        if (TextUtils.isEmpty(bean.getId())) {
                            return;
                        }
                        HouseDetails.start(getContext(), String.valueOf(bean.getId()), bean.getType_id(), bean.getProperty_id());
                    }
                }
            }
        });

        // Only the note view inside a viewing row responds to child clicks; it opens the note
        // screen for that house.
        adapter_house.setOnItemChildClickListener((adapter, view1, position) -> {
            if (list_house != null && position < list_house.size()) {
                if (adapter_house != null) {
                    if(list_house.get(position).getItemType()==1){
                        return;
                    }
                    HouseListBean bean = list_house.get(position).getHouse_search();
                    if (bean == null) return;

                    if (view1.getId() == com.alrolix.house.R.id.item_noteView) {
                        HouseNote.Companion.start(getContext(), bean.getId());
                    }
                }
            }
        });

    }

    @Override
    protected void initView() {
        // initParams dereferences these views, so they must be assigned before it runs.
        btn_all = findViewById(com.alrolix.house.R.id.journey_btn_all);
        btn_change = findViewById(com.alrolix.house.R.id.journey_btn_change);
        btn_calendar = findViewById(com.alrolix.house.R.id.journey_btn_calendar);
        recyclerView_date = findViewById(com.alrolix.house.R.id.journey_recyclerView);
        recyclerView_house = findViewById(com.alrolix.house.R.id.journey_recyclerView_house);
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        tv_num = findViewById(R.id.editLayout_tv_num);
    }

    @Override
    protected void loadData() {
        // When the user is not logged in, nothing is fetched and both lists stay empty.
        if (!UserConfig.isLogin()) return;
        // The month key comes from selectDay when present, otherwise from the current date, and
        // always ends in "01".
        String selectDay = getIntent().getStringExtra("selectDay");
        selectMonth.setLength(0);
        if (TextUtils.isEmpty(selectDay)) {
            selectMonth.append(DateUtils.getRuleTime(DateUtils.getNowDate(), "yyyyMM")).append("01");
        } else {
            selectMonth.append(DateUtils.getRuleTime(selectDay, "yyyyMM")).append("01");
        }
        showLoading();
        HouseApi.getInstance();
        HouseApi.journeyList(0, selectMonth.toString(), JourneyCalendarBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int reqCode) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int reqCode, String sMsg, Headers headers, Object tag) {
                JourneyCalendarBean[] data = (JourneyCalendarBean[]) tag;
                notifyJourneyCalendar(data);
                setJourneyListData();
                dismissLoading();
                // setJourneyListData first fills the list using btn_all's current state;
                // defaultSelectJourney then selects the requested day, or the first day with data.
                defaultSelectJourney(selectDay);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, decides which update applies.
        if (data == null) return;
        switch (resultCode) {
            // Each row whose house id matches gets the returned note and is marked as a favourite.
            case 5: {//房源笔记变化
                String note = data.getStringExtra("note");
                String houseId = data.getStringExtra("houseId");
                if (!TextUtils.isEmpty(houseId) && list_house != null) {
                    for (JourneyCalendarDataBean dataBean : list_house) {
                        if (dataBean != null) {
                            if (dataBean.getHouse_search() != null) {
                                if (TextUtils.equals(houseId, String.valueOf(dataBean.getHouse_search().getId()))) {
                                    dataBean.getHouse_search().setIs_favourite(true);
                                    dataBean.getHouse_search().setNote(note);
                                }
                            }
                        }
                    }
                    if (adapter_house != null) {
                        adapter_house.notifyDataSetChanged();
                    }
                }
            }
            break;
            // The calendar screen returns a serialized list of day beans, which replaces
            // list_calendar and switches the view to single-day mode; the cast is unchecked.
            case 7: {
                List<JourneyCalendarBean> calendarBeanList = (List<JourneyCalendarBean>) data.getSerializableExtra("list");
                selectJourney(calendarBeanList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // del runs only after the user confirms the dialog.
        if (id == R.id.edit_layout_del) {
            new AlertDialog.Builder(getContext())
                    .setTitle(BaseApplication.getResString(R.string.warn))
                    .setMessage(BaseApplication.getResString(R.string.del_tips))
                    .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            del();
                        }
                    })
                    .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                    .show();
        } else if (id == R.id.toolbar_common_tv_right) {
            // The button's current text decides whether edit mode is entered or left.
            if (adapter_house == null) return;
            if (btn_right.getText().toString().equals(BaseApplication.getResString(com.alrolix.house.R.string.edit))) {
                btn_right.setText(BaseApplication.getResString(R.string.Done));
                adapter_house.setEdit(true);
                setVisibility(com.alrolix.house.R.id.edit_layout_del, View.VISIBLE);
            } else {
                btn_right.setText(BaseApplication.getResString(com.alrolix.house.R.string.edit));
                // Leaving edit mode clears every tick on viewing rows; divider rows and rows
                // without house_search are skipped.
                for (JourneyCalendarDataBean dataBean : list_house) {
                    if(dataBean.getItemType()==1){
                        continue;
                    }
                    if (dataBean.getHouse_search() == null) continue;
                    dataBean.setSelect(false);
                }
                adapter_house.setEdit(false);
                setVisibility(com.alrolix.house.R.id.edit_layout_del, View.INVISIBLE);
            }
        } else {
            switch (id) {
                case com.alrolix.house.R.id.journey_btn_change: {
                    // The map screen receives list_house as it is, divider rows included.
                    JourneyMap.start(getContext(), list_house);
                }
                break;
                case com.alrolix.house.R.id.journey_btn_calendar: {
                    // The calendar screen receives the current day beans; its result comes back as
                    // code 7.
                    JourneyCalendar.start(getContext(), list_calendar);
                }
                break;
                case com.alrolix.house.R.id.journey_btn_all: {
                    // Returning before setJourneyListData when the calendar is empty keeps its
                    // get(size/2) from failing on an empty list.
                    btn_all.setChecked(true);
                    btn_change.setVisibility(View.INVISIBLE);
                    if (list_calendar == null || list_calendar.size() == 0) return;
                    for (JourneyCalendarBean journeyCalendarBean : list_calendar) {
                        journeyCalendarBean.setSelect(false);
                    }
                    adapter_calendar.notifyDataSetChanged();
                    setJourneyListData();
                }
                break;
            }
        }
    }

    /**
     * A null context does nothing, and an empty selectDay adds no extra, so loadData uses the
     * current month.
     */
    public static void start(Context context, String selectDay) {
        if (context == null) return;

        Intent intent = new Intent(context, JourneyActivity.class);
        // CLEAR_TOP reuses an existing instance lower in the stack instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(selectDay))
            intent.putExtra("selectDay", selectDay);

        context.startActivity(intent);

        // The opening animation runs for callers of either base activity type.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }

        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }
}
