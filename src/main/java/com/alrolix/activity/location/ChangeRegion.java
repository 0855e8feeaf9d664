/*
 * A screen for picking a region from a pull-to-refresh list, with a header row for the located
 * region above the regular rows. A pull or automatic refresh asks for the region list under
 * request code 0, parsed as RegionBean[]. Tapping a new region, or the header's location row,
 * clears the stored house conditions, shows a loading dialog and asks for that region's districts
 * under request code 1. Request failures are told apart by request code: on a district failure the
 * screen closes. The "type" extra from the launching intent decides whether going back reopens
 * MainActivity or simply closes this screen.
 */
package com.alrolix.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.activity.MainActivity;
import com.alrolix.adapter.ChangeRegionAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.LocationBean;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.baseutils.db.HouseConditionDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * The activity passes itself to the list, the refresh layout, the header views and every HouseApi
 * call, so all callbacks arrive here.
 */
@Deprecated
public class ChangeRegion extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, HttpListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private LoadMoreListView listView;
    private TextView tv_location, tv_locationCity;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Rows backing the region list; list view positions are offset from these indices by the
     * header count.
     */
    private List<RegionBean> list = new ArrayList<>();
    private ChangeRegionAdapter adapter;
    private LocationBean locationBean;
    private DialogLoading loading;
    /**
     * Read from the intent in initView; only the value "1" changes the behaviour of back().
     */
    private String type = null;
    /**
     * Index into list of the last tapped row, with the header already subtracted.
     */
    private int position;

    /**
     * The null check comes first, so a missing extra takes the plain finish path. With "1",
     * CLEAR_TOP brings an existing MainActivity to the front and closes the activities stacked
     * above it.
     */
    private void back(){
        if (type != null&&type.equals("1")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            openActivityAnim();
            finish();
        }else {
            finish();
            closeActivityAnim();
        }
    }

    /**
     * Has to run after initView, because listView is assigned there; onCreate keeps that order.
     * Adding the header makes it list position 0, which onItemClick skips.
     */
    private void initHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_changeregion, null, false);
        tv_location = header.findViewById(R.id.changeRegion_header_tv_location);
        tv_locationCity = header.findViewById(R.id.changeRegion_header_tv_cityName);
        listView.addHeaderView(header);
        header.findViewById(R.id.changeRegion_header_btn_location).setOnClickListener(this);
        header.findViewById(R.id.changeRegion_header_layout_location).setOnClickListener(this);
    }

    private void initView() {
        loading = new DialogLoading(this);
        // Read before anything else, so back() already sees it if the user leaves during the first
        // load.
        type = getIntent().getStringExtra("type");
        listView = findViewById(com.nzme.uikit.R.id.pullToRefresh_listView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
        // The whole region list comes back in one request, so paging is switched off.
        listView.setIsLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.autoRefresh();
        listView.setOnItemClickListener(this);
        ((Toolbar) findViewById(com.nzme.uikit.R.id.toolbar_common_layout)).setNavigationIcon(com.nzme.uikit.R.mipmap.icon_back_white);
        ((Toolbar) findViewById(com.nzme.uikit.R.id.toolbar_common_layout)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * Code 0 is the region list from onRefresh, so only the spinner stops. Code 1 is a district
     * request: the dialog is dismissed and the screen closes. Code 2 only dismisses the dialog.
     */
    @Override
    public void HttpFail(int requestCode) {
        switch (requestCode) {
            case 0:
                refreshLayout.setRefreshing(false);
                break;
            case 1:
                loading.dismiss();
                finish();
                closeActivityAnim();
                break;
            case 2:
                loading.dismiss();
                break;
        }
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String object, Headers headers, T t) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Does nothing until locationBean holds a value. After that it follows the same steps
            // as choosing a list row, using the located region's id.
            case R.id.changeRegion_header_layout_location:
                if (locationBean != null) {
                    HouseConditionDbUtils.clearAll();
                    loading.showLoading(BaseApplication.getResString(com.nzme.uikit.R.string.tips_changeRegion_Load));
                    HouseApi.getInstance().districtList(1, String.valueOf(locationBean.getRegion_id()), null, this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeregion);
        initView();
        initHeader();
        initTitle(BaseApplication.getResString(com.nzme.uikit.R.string.changeRegion_title));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row. With one header, a tap at position 3 maps to list index 2.
        if (position != 0) {
            // Tapping the region that is already selected sends no request and leaves the saved
            // conditions alone.
            if (!list.get(position - listView.getHeaderViewsCount()).isSelect()) {
                HouseConditionDbUtils.clearAll();
                loading.showLoading(BaseApplication.getResString(com.nzme.uikit.R.string.tips_changeRegion_Load));
                // Every flag is cleared before one is set, so at most one region is marked as
                // selected.
                for (RegionBean regionBean : list) {
                    regionBean.setIsSelect(false);
                }
                list.get(position - listView.getHeaderViewsCount()).setIsSelect(true);
                adapter.notifyDataSetChanged();
                HouseApi.getInstance().districtList(1, String.valueOf(list.get(position - listView.getHeaderViewsCount()).getRegion_id()), null, this);
            }
            // Recorded even when the tapped region was already selected.
            this.position = position - listView.getHeaderViewsCount();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled and consumed here. Any other back action
        // falls out of the switch to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    back();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Request code 0 routes a failure to the spinner-only branch of HttpFail.
        HouseApi.getInstance().regionList(0, RegionBean[].class, this);
    }
}
