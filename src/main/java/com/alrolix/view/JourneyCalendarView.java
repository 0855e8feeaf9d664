/*
 * Shows one month as a seven-column grid of days, marks days that have journey data, and lets the
 * user pick one of them. After inflation, init wires the grid and four navigation buttons. A
 * button press has changeDate move selectMonth by a year or a month, getJourneyData fetches that
 * month, notifyJourneyCalendar builds one bean per day and flags those the server returned, and
 * setData shows them after disposeCalendarList adds leading blanks. selectMonth is shared state:
 * it holds the yyyyMMdd request month until setData replaces it with the title, so changeDate must
 * run before each fetch. A tap on a day with data selects only that day and reports the non-blank
 * days to the listener.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.JourneyCalendarBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.CalendarDateUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.Headers;

/**
 * 日历控件,点击回调 JourneyCalendarClickListener
 */
public class JourneyCalendarView extends FrameLayout implements View.OnClickListener {

    private JourneyCalendarClickListener listener;
    private TextView tv_title;
    private MyRecyclerView recyclerView;
    private List<JourneyCalendarBean> list_calendar = new ArrayList<>();
    private StringBuilder selectMonth = new StringBuilder();
    private DialogLoading loading;

    public JourneyCalendarView(Context context) {
        this(context, null);
    }

    public JourneyCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JourneyCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 处理标题的年和月
     * @param click_type = 1  左年
     *                   = 2  左月
     *                   = 3  右年
     *                   = 4  右月
     */
    private void changeDate(int click_type) {

        // Reads year and month from the middle entry, which is a real day even after leading
        // blanks are added, and writes the first of the target month as yyyyMMdd into selectMonth.
        // Year steps keep the month; month steps roll the year over, e.g. month 01 going back
        // gives the previous year with 12, and month 08 going forward gives 09 with a leading
        // zero. Any click_type other than 1, 2 or 3 is handled as a forward month step.
        String selectYear = list_calendar.get(list_calendar.size() / 2).getDate().substring(0, 4);
        String selectMonth = list_calendar.get(list_calendar.size() / 2).getDate().substring(4, 6);
        this.selectMonth.setLength(0);
        if (click_type == 1) {
            this.selectMonth.append(Integer.parseInt(selectYear)-1).append(selectMonth).
                    append("01");
        } else if (click_type == 3) {
            this.selectMonth.append(Integer.parseInt(selectYear)+1).append(selectMonth).
                    append("01");
        } else if(click_type == 2){
            if (Integer.parseInt(selectMonth) == 1) {
                this.selectMonth.append(Integer.parseInt(selectYear)-1).
                        append("12").append("01");
            } else {
                int parseInt = Integer.parseInt(selectMonth) - 1;
                if (parseInt < 10) {
                    this.selectMonth.append(selectYear).append("0").append(parseInt).append("01");
                } else {
                    this.selectMonth.append(selectYear).append(parseInt).append("01");
                }
            }
        }else{
            if (Integer.parseInt(selectMonth) == 12) {
                this.selectMonth.append(Integer.parseInt(selectYear)+1).
                        append("01").append("01");
            } else {
                int parseInt = Integer.parseInt(selectMonth) + 1;
                if (parseInt < 10) {
                    this.selectMonth.append(selectYear).append("0").append(parseInt).append("01");
                } else {
                    this.selectMonth.append(selectYear).append(parseInt).append("01");
                }
            }
        }
    }

    /**
     * 处理日历集合
     * 主要是处理第一天前的空出的位置
     *
     * @param list 当前需要处理的集合
     */
    private void disposeCalendarList(List<JourneyCalendarBean> list) {
        // Takes year and month from the middle entry; setData calls this on the unpadded day list
        // it has just copied in.
        if(list == null || recyclerView == null){
            return;
        }
        String year = list.get(list.size() / 2).getDate().substring(0, 4);
        String monty = list.get(list.size() / 2).getDate().substring(4, 6);

        // Day 0 resolves, through the calendar's lenient handling, to the last day of the previous
        // month. Its DAY_OF_WEEK (Sunday 1 to Saturday 7) minus one is the number of blanks for a
        // row that starts on Monday. E.g. a month beginning on Sunday follows a Saturday, 7, so
        // six blanks put the 1st in the last column.
        GregorianCalendar d = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(monty) - 1,
                0);
        int day_week = d.get(GregorianCalendar.DAY_OF_WEEK);

        // Blank beans are inserted at the front, shifting every real day right; having no date,
        // they are dropped by removeEmptyData and drawn empty by the adapter.
        for (int i = 0; i < day_week - 1; i++) {
            list.add(i, new JourneyCalendarBean());
        }
    }


    /**
     * 获取日历上面的数据
     */
    private void getJourneyData() {
        // One loading dialog is created lazily and reused across requests.
        if (loading == null) {
            loading = new DialogLoading(getContext());
        }
        loading.showLoading();
        // Requests the month held in selectMonth, which changeDate sets to yyyyMMdd just before;
        // notifyJourneyCalendar reads it again when the response arrives.
        HouseApi.journeyList(0, selectMonth.toString(), JourneyCalendarBean[].class, new HttpListener() {

            @Override
            public void HttpSucceed(int requestCode, String resultJson, Headers head,
                                    Object result) {
                // The result is cast to the array type passed as the class argument above; the
                // dialog is dismissed on success and failure alike.
                JourneyCalendarBean[] journeyCalendarBeans = (JourneyCalendarBean[]) result;
                notifyJourneyCalendar(journeyCalendarBeans);
                loading.dismiss();
            }

            @Override
            public void HttpFail(int requestCode) {
                loading.dismiss();
            }
        });
    }

    private void init(View contentView) {

        if (contentView == null) {
            return;
        }
        tv_title = contentView.findViewById(R.id.journey_calendarView_tv_title);
        recyclerView = contentView.findViewById(R.id.journey_calendarView_recyclerView);
        // Seven columns, one per weekday, which the blank padding aligns the days to.
        recyclerView.setGridLayout(7);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(list_calendar == null ||list_calendar.size() == 0){
                    return;
                }
                // Only cells flagged as having data react to a tap.
                if(!list_calendar.get(position).isExistData()){
                    return;
                }
                // Exactly one day stays selected: every flag is cleared before the tapped one is
                // set, then the grid is redrawn.
                for (JourneyCalendarBean bean : list_calendar) {
                    bean.setSelect(false);
                }
                list_calendar.get(position).setSelect(true);
                recyclerView.getAdapter().notifyDataSetChanged();
                if(listener != null){
                    // The listener gets a new list without the blank padding cells, so its indices
                    // don't line up with grid positions.
                    listener.click(removeEmptyData(list_calendar));
                }
            }

        });

        // Each of the four buttons goes to onClick, which maps its id to a click_type.
        contentView.findViewById(R.id.journey_calendarView_btn_left_year).setOnClickListener(this);
        contentView.findViewById(R.id.journey_calendarView_btn_left_month).setOnClickListener(this);
        contentView.findViewById(R.id.journey_calendarView_btn_right_year).setOnClickListener(this);
        contentView.findViewById(R.id.journey_calendarView_btn_right_month).setOnClickListener(this);
    }

    /**
     * 处理请求下来的数据,填充到集合,然后传给适配器显示
     */

    private void notifyJourneyCalendar(JourneyCalendarBean[] journeyCalendarBeans) {
        // Builds one bean per day of the month in selectMonth, then flags those that have a server
        // entry with the same yyyyMMdd string.
        int daysOfMonth = CalendarDateUtils.getDaysOfMonth(selectMonth.substring(0, 4),
                selectMonth.substring(4, 6));
        // Day timestamps are the Unix time of each day's own yyyyMMdd string, e.g. day 3 is the
        // Unix time of "yyyyMM03".
        final List<JourneyCalendarBean> list = new ArrayList<>();
        JourneyCalendarBean beanTemp;
        StringBuilder stringBuilderTemp = new StringBuilder();
        for (int i = 1; i <= daysOfMonth; i++) {
            stringBuilderTemp.setLength(0);
            stringBuilderTemp.append(selectMonth.substring(0, 4));
            stringBuilderTemp.append(selectMonth.substring(4, 6));
            // Zero-pads single-digit days so each date string has eight characters, matching the
            // substring offsets used elsewhere.
            if (i < 10) {
                stringBuilderTemp.append("0");
            }
            stringBuilderTemp.append(i);
            beanTemp = new JourneyCalendarBean();
            beanTemp.setDate(stringBuilderTemp.toString());
            beanTemp.setDate_int(DateUtils.ToUnixDate(stringBuilderTemp.toString(), "yyyyMMdd"));
            list.add(beanTemp);
        }
        // Every day is compared with every entry; when several entries share a date, the last
        // one's data is kept.
        if(journeyCalendarBeans != null && journeyCalendarBeans.length != 0){
            for (JourneyCalendarBean bean : list) {
                if(bean == null){
                    continue;
                }
                for (JourneyCalendarBean calendarBean : journeyCalendarBeans) {
                    if(calendarBean == null){
                        continue;
                    }
                    if(TextUtils.equals( calendarBean.getDate() , bean.getDate())){
                        bean.setExistData(true);
                        bean.setData(calendarBean.getData());
                    }
                }
            }
        }
        // Hands off to setData, which sets the title, pads the list and rebuilds the adapter.
        setData(list);
    }


    /**
     * Returns a new list keeping only beans with both a date and a timestamp, which drops the
     * padding; empty when the view has no grid.
     */
    private List<JourneyCalendarBean> removeEmptyData(List<JourneyCalendarBean> list){
        List<JourneyCalendarBean> list_return = new ArrayList<>();
        if(list == null || recyclerView == null){
            return list_return;
        }
        for (JourneyCalendarBean bean : list) {
            if(TextUtils.isEmpty(bean.getDate_int()) || TextUtils.isEmpty(bean.getDate())){
                continue;
            }
            list_return.add(bean);
        }
        return list_return;
    }

    @Override
    public void onClick(View v) {

        // Every button first moves selectMonth and then fetches; the grid and title change only
        // when the response arrives.
        switch (v.getId()) {
            case R.id.journey_calendarView_btn_left_year://左上年
                changeDate(1);
                getJourneyData();
                break;

            case R.id.journey_calendarView_btn_left_month://左上月
                changeDate(2);
                getJourneyData();
                break;

            case R.id.journey_calendarView_btn_right_year://右上年
                changeDate(3);
                getJourneyData();
                break;

            case R.id.journey_calendarView_btn_right_month://右上月
                changeDate(4);
                getJourneyData();
                break;

        }
    }

    /**
     * @param list 需要显示的数据集合
     */
    public void setData(List<JourneyCalendarBean> list) {
        // Copies the entries into list_calendar, so padding below alters that list and not the
        // caller's; the beans themselves are shared.
        if (list == null || recyclerView == null|| list_calendar == null) {
            return;
        }
        this.list_calendar.clear();
        for (JourneyCalendarBean journeyCalendarBean : list) {
            this.list_calendar.add(journeyCalendarBean);
        }
        selectMonth.setLength(0);
        // The title comes from the first entry's timestamp before padding is added, so that entry
        // must be a real day; selectMonth holds this display text until the next changeDate.
        selectMonth.append(DateUtils.getRuleTime(list_calendar.get(0).getDate_int(),
                "MMM yyyy"));
        tv_title.setText(selectMonth);
        disposeCalendarList(this.list_calendar);
        recyclerView.setAdapter(new JourneyCalendarViewAdapter(list_calendar));
    }


    public void setJourneyCalendarClickListener(JourneyCalendarClickListener listener){
        this.listener = listener;
    }
    public interface JourneyCalendarClickListener{
        void click(List<JourneyCalendarBean> data);
    }
    /**
     * The child layout is inflated and wired only when this view itself is inflated from XML; an
     * instance built in code has no grid, and setData then returns early.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init(LayoutInflater.from(getContext()).inflate(R.layout.view_journey_calendar, this, true));
    }

    /**
     * Renders each cell from its bean; the selection and data flags set on the shared beans decide
     * the colours.
     */
    private class JourneyCalendarViewAdapter extends BaseQuickAdapter<JourneyCalendarBean,
            BaseViewHolder> {
        public JourneyCalendarViewAdapter(@Nullable List<JourneyCalendarBean> data) {
            super(R.layout.view_item_journey_calendar, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, JourneyCalendarBean item) {
            // Padding beans have no date and show as empty cells; real days show their day of
            // month taken from the timestamp.
            if(TextUtils.isEmpty(item.getDate()) || TextUtils.isEmpty(item.getDate_int())){
                helper.setText(R.id.journey_calendarView_item_tv, "");
            }else {
                helper.setText(R.id.journey_calendarView_item_tv, DateUtils.
                        getRuleTime(item.getDate_int(), "dd"));
            }
            // Selected days get the blue background with white text; others are transparent, with
            // one gray for days with data and another for days without.
            if (item.isSelect()) {
                helper.setBackgroundColor(R.id.journey_calendarView_item_tv,
                        BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
                helper.setTextColor(R.id.journey_calendarView_item_tv,
                        BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite));
            } else {
                helper.setBackgroundColor(R.id.journey_calendarView_item_tv,
                        Color.TRANSPARENT);
                if (item.isExistData()) {
                    helper.setTextColor(R.id.journey_calendarView_item_tv,
                            BaseApplication.getResColor(
                                    com.nzme.uikit.R.color.colorGrayMore));
                } else {
                    helper.setTextColor(R.id.journey_calendarView_item_tv,
                            BaseApplication.getResColor(
                                    com.nzme.uikit.R.color.colorGraySmall));
                }
            }
        }
    }
}
