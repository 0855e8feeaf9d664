/*
 * Lists bargain entries for a set of house ids passed in through the houseIds intent extra. All
 * entries load in one request with no paging, and a pull-down reloads them. The activity is its
 * own HttpListener, so HouseApi responses land directly in HttpSucceed or HttpFail. Tapping a row
 * opens HouseDetails for that entry.
 */
package com.alrolix.activity.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.adapter.BargainListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.BlankLayout;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@Deprecated
public class BargainIdsList extends BaseAactivity implements SwipeRefreshLayout
        .OnRefreshListener, HttpListener, AdapterView.OnItemClickListener {

    private MySwipeRefreshLayout refreshLayout;
    private BlankLayout blankLayout;
    private LoadMoreListView listView;

    /**
     * Passed to HouseApi as-is; an empty or missing value closes the activity in initView before
     * any view is bound.
     */
    private String houseIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_bargain_ids_list);
        initView();
        initBckTitle(BaseApplication.getResString(R.string.home_bargain));
    }

    private void initView() {
        houseIds = getIntent().getStringExtra("houseIds");
        // Without ids there is nothing to request, so the user sees an error toast and the screen
        // closes; the early return leaves the view fields unset.
        if (TextUtils.isEmpty(houseIds)) {
            ToastUtil.show(R.string.tips_Error);
            finish();
            closeActivityAnim();
            return;
        }
        listView = (LoadMoreListView) findViewById(R.id
                .pullToRefresh_listView);
        blankLayout = (BlankLayout) findViewById(R.id
                .pullToRefresh_blankLayout);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id
                .pullToRefresh_swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Paging is off because one request returns the full list.
        listView.setIsLoadMore(false);
        // Loading starts through the swipe layout; onRefresh, registered just above, is the
        // listener that sends the request.
        refreshLayout.autoRefresh();
    }


    private List<BargainListBean> list = new ArrayList<>();

    @Override
    public void onRefresh() {
        HouseApi.getInstance().bargainMapDetails(0, houseIds,
                BargainListBean[].class, this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        HouseDetails.start(this, list.get(i).getId(), "-99", list.get(i).getProperty_id());
    }


    @Override
    public void
    HttpFail(int requestCode) {
        // On failure only the spinner stops; the rows already shown stay.
        refreshLayout.setRefreshing(false);
    }


    @Override
    public <T> void HttpSucceed(int requestCode, String resultJson, Headers
            headers, T data) {
        BargainListBean[] bargainListBeens = (BargainListBean[]) data;
        // Each response replaces the whole list; a fresh adapter is then set over it, so no notify
        // call is needed.
        list.clear();

        for (BargainListBean bean : bargainListBeens) {
            list.add(bean);
        }

        listView.setAdapter(new BargainListAdapter(this, list));
        refreshLayout.setRefreshing(false);
    }

}
