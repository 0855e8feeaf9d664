/*
 * Lists nearby houses for one of two type ids, "1" or "-99", with pull-to-refresh and paged
 * load-more. start passes the type id, and loadData rejects any other value, sets a fixed title
 * for each accepted type and calls autoRefresh on the refresh layout. onRefresh fetches page 0 and
 * replaces the list, while onLoadMoreRequested fetches the next page and appends to it. Both paths
 * share the list that backs the adapter and the page counter, and both clear the recommended flag
 * on every item they keep. The screen opens and closes with vertical animations.
 */
package com.alrolix.activity.property;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.PropertyApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class PropertyHomeNearby extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    /**
     * Index of the last page requested. It is reset to 0 on refresh and incremented before each
     * load-more request, then rolled back if that request fails.
     */
    private int page = 0;
    private HouseListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<HouseListBean> list = new ArrayList<>();

    public static void start(Context context, String typeId) {
        if (context == null) return;
        Intent intent = new Intent(context, PropertyHomeNearby.class);
        if (!TextUtils.isEmpty(typeId)) {
            intent.putExtra("typeId", typeId);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_property_nearby_house;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    /**
     * Overridden so that closing matches the vertical animation start uses when opening.
     */
    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    private String typeId;

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        adapter = new HouseListAdapter(list);
        recyclerView.setAdapter(adapter);
        // The empty view is attached here but disabled on the next line until the first successful
        // refresh, so the no-data layout is not shown while page 0 is still loading.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.include_no_data, null, false));
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        // Binds the load-more listener to the same recyclerView the adapter was attached to above,
        // so onLoadMoreRequested is driven by scrolling in that list.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void loadData() {
        typeId = getIntent().getStringExtra("typeId");
        // Only "1" and "-99" are accepted. Any other or missing id shows an error and closes
        // before any request is made, so the request methods below never send an unchecked typeId.
        if (TextUtils.isEmpty(typeId) || !(TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "-99"))) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        if (TextUtils.equals(typeId, "1")) {
            setToolTitle("周边上市");
        }
        if (TextUtils.equals(typeId, "-99")) {
            setToolTitle("周边售出");
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increments page, so after a refresh at 0 the first load-more asks for page 1. On
        // failure the decrement restores page, so the next attempt asks for the same page again.
        PropertyApi.nearby(typeId, ++page, new HttpNewListener<HouseListBean[]>() {
            @Override
            public void HttpFail(ApiException e) {
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(String result, Headers headers, HouseListBean[] array) {
                // Null entries are skipped, and the recommended flag is forced off on each item
                // that is kept.
                for (HouseListBean bean : array) {
                    if (bean != null) {
                        bean.setIs_recommended(false);
                        list.add(bean);
                    }
                }
                // Receives the raw array length, which counts null entries too, together with the
                // adapter, to settle the load-more state.
                LoadMoreUtils.FinishLoading(array.length, adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting before the request means a failed refresh still leaves page at 0, so the next
        // load-more asks for page 1.
        page = 0;
        PropertyApi.nearby(typeId, 0, new HttpNewListener<HouseListBean[]>() {
            @Override
            public void HttpFail(ApiException e) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(String result, Headers headers, HouseListBean[] array) {
                refreshLayout.setRefreshing(false);
                // Enables the empty view from now on, so an empty first page shows the no-data
                // layout.
                adapter.isUseEmpty(true);
                // Clearing only inside the success callback keeps the old items on screen when a
                // refresh fails.
                list.clear();
                for (HouseListBean bean : array) {
                    if (bean != null) {
                        bean.setIs_recommended(false);
                        list.add(bean);
                    }
                }
                LoadMoreUtils.FinishLoading(array.length, adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
