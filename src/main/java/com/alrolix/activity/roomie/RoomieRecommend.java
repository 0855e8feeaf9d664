/*
 * Lists roomies recommended for one suburb. It needs a suburbId intent extra and closes with an
 * error toast without one. loadData triggers the refresh layout, and onRefresh fetches the list
 * through RoomieApi.roomieRecommend, clears the shared list, refills it with the non-null results
 * and notifies the adapter. The empty-view placeholder stays off until the first successful
 * response, so no "no data" view shows while the first request is pending.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.RoomieListAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RoomieListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class RoomieRecommend extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private RoomieListAdapter adapter;
    /**
     * Backing list handed to the adapter at construction. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter sees the new items.
     */
    private List<RoomieListBean> list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_recommend;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.myRelease_recommend_roomie;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new RoomieListAdapter(list);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        // The empty view is turned off at first and turned on after the first successful response,
        // so the placeholder only appears for a real empty result.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
    }

    private String suburbId;

    @Override
    protected void loadData() {
        suburbId = getIntent().getStringExtra("suburbId");
        // Without a suburb there is nothing to query, so the screen closes with an error toast.
        if (TextUtils.isEmpty(suburbId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // autoRefresh on the custom refresh layout is the only call here that starts loading. The
        // fetch itself lives in onRefresh.
        refreshLayout.autoRefresh();
    }

    /**
     * Page counter: onRefresh resets it to 0 and onLoadMoreRequested increments it.
     */
    private int page = 0;

    @Override
    public void onLoadMoreRequested() {
        ++page;
    }

    @Override
    public void onRefresh() {
        page = 0;
        // Request code 0, the suburb, 0 and RoomieListBean[].class as the parse target are passed.
        // The result t therefore arrives as that array type and is cast back below.
        RoomieApi.roomieRecommend(0, suburbId, 0, RoomieListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // On failure only the spinner stops. The current list is kept and the empty view
                // setting is left unchanged.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T t) {
                refreshLayout.setRefreshing(false);
                // Enabled before the null check, so even a null body lets the no-data view appear
                // when the list is empty.
                adapter.isUseEmpty(true);
                RoomieListBean[] beans = (RoomieListBean[]) t;
                // A null array leaves the previous items in place, because the return comes before
                // list.clear.
                if (beans == null) return;
                list.clear();
                for (RoomieListBean bean : beans) {
                    // Null entries are dropped. For example, a response of [A, null, B] leaves the
                    // list as [A, B].
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public static void start(Context context, String suburbId) {
        // A null context does nothing. An empty suburbId is left out, so loadData reads null and
        // closes the screen. No CLEAR_TOP flag is set here.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, RoomieRecommend.class);
        if (!TextUtils.isEmpty(suburbId)) {
            intent.putExtra("suburbId", suburbId);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }
}
