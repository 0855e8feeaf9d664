/*
 * Shows the signed-in merchant's dashboard: avatar and greeting from the login bean, a two-series
 * trend chart and a short vertical house list. initView looks up the views, setListeners colors
 * the progress bars, configures the list and creates its adapter, and loadData fills everything
 * in. loadData calls notifyDataSetChanged on the adapter built in setListeners, so setListeners
 * must run before loadData. The two trend buttons only toggle their checked state.
 */
package com.alrolix.fragment.merchant;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.alrolix.adapter.MainMerchantHomeHouseAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.DashboardInfoTrendViewBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.DashboardProgressBar;
import com.alrolix.view.EChartsDashboardView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class MainMerchantHome extends BaseFragment implements View.OnClickListener {

    private CircleImageView pic_user;
    private DashboardProgressBar progress_viewed;
    private DashboardProgressBar progress_searched;
    private RadioButton btn_trend_7;
    private RadioButton btn_trend_30;
    private EChartsDashboardView eCharts;
    private MyRecyclerView recyclerView_house;
    /**
     * Backing list handed to the adapter by reference in setListeners; rows are added to it and
     * the adapter is then notified.
     */
    private List<String> list_house = new ArrayList<>();
    private MainMerchantHomeHouseAdapter adapter_house;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_main_merchant_home;
    }

    @Override
    protected void initView() {
        progress_viewed = getView().findViewById(com.alrolix.house.R.id.main_dashboard_progress_viewed);
        progress_searched = getView().findViewById(com.alrolix.house.R.id.main_dashboard_progress_searched);
        pic_user = getView().findViewById(com.alrolix.house.R.id.main_dashboard_pic_user);
        btn_trend_7 = getView().findViewById(com.alrolix.house.R.id.main_dashboard_btn_trend_7);
        btn_trend_30 = getView().findViewById(com.alrolix.house.R.id.main_dashboard_btn_trend_30);
        eCharts = getView().findViewById(com.alrolix.house.R.id.main_dashboard_eChart);
        recyclerView_house = getView().findViewById(com.alrolix.house.R.id.main_dashboard_recyclerView_house);
    }

    @Override
    protected void loadData() {
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
        // default avatar instead of a Glide load.
        if (TextUtils.isEmpty(BaseApplication.getLoginBean().getUserIcon())) {
            pic_user.setImageResource(R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(this).load(BaseApplication.getLoginBean().getUserIcon()).into(pic_user);
        }
        // The resource text carries a "{value}" marker that is swapped for the login user name, so
        // a text such as "Hi, {value}" would read "Hi, " followed by the name.
        setText(com.alrolix.house.R.id.main_dashboard_tv_user, BaseApplication.getResString(R.string.main_dashboard_well).replace("{value}", BaseApplication.getLoginBean().getUserName()));
        eCharts.setVisibility(View.VISIBLE);

        // Two series of eight points each are built in step: both use x labels "1" to "8", with
        // viewed taking the odd values 1 to 15 and searched the even values 2 to 16, so at label
        // "3" viewed is 5 and searched is 6.
        List<DashboardInfoTrendViewBean> viewed = new ArrayList<>();
        List<DashboardInfoTrendViewBean> searched = new ArrayList<>();

        viewed.add(new DashboardInfoTrendViewBean("1", "1"));
        searched.add(new DashboardInfoTrendViewBean("1", "2"));

        viewed.add(new DashboardInfoTrendViewBean("2", "3"));
        searched.add(new DashboardInfoTrendViewBean("2", "4"));

        viewed.add(new DashboardInfoTrendViewBean("3", "5"));
        searched.add(new DashboardInfoTrendViewBean("3", "6"));

        viewed.add(new DashboardInfoTrendViewBean("4", "7"));
        searched.add(new DashboardInfoTrendViewBean("4", "8"));

        viewed.add(new DashboardInfoTrendViewBean("5", "9"));
        searched.add(new DashboardInfoTrendViewBean("5", "10"));

        viewed.add(new DashboardInfoTrendViewBean("6", "11"));
        searched.add(new DashboardInfoTrendViewBean("6", "12"));

        viewed.add(new DashboardInfoTrendViewBean("7", "13"));
        searched.add(new DashboardInfoTrendViewBean("7", "14"));

        viewed.add(new DashboardInfoTrendViewBean("8", "15"));
        searched.add(new DashboardInfoTrendViewBean("8", "16"));

        eCharts.setChart(viewed, searched);

        // Four null entries give the adapter four rows to bind; how a null row is drawn is left to
        // the adapter.
        list_house.add(null);
        list_house.add(null);
        list_house.add(null);
        list_house.add(null);
        adapter_house.notifyDataSetChanged();
    }

    @Override
    protected void setListeners() {
        progress_viewed.setColor(Color.parseColor("#5BE0FF"));
        progress_searched.setColor(Color.parseColor("#6EB7FF"));

        // Nested scrolling is turned off so the list does not handle scroll gestures itself and
        // moves with its scrolling parent. The transparent 10 dp decoration leaves a gap between
        // rows.
        recyclerView_house.setVertical();
        recyclerView_house.setNestedScrollingEnabled(false);
        recyclerView_house.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        // The adapter is kept in a field because loadData notifies it after adding rows.
        recyclerView_house.setAdapter(adapter_house = new MainMerchantHomeHouseAdapter(list_house));

        btn_trend_7.setOnClickListener(this);
        btn_trend_30.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the checked state changes; the chart keeps the series set in loadData.
            case com.alrolix.house.R.id.main_dashboard_btn_trend_7:
                btn_trend_7.setChecked(true);
                break;
            case com.alrolix.house.R.id.main_dashboard_btn_trend_30:
                btn_trend_30.setChecked(true);
                break;
        }
    }

}
