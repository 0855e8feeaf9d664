/*
 * Shows a paged list of houses near one property, chosen by a property id and a type id passed as
 * intent extras. start builds the intent. loadData checks the extras, picks the title and triggers
 * a refresh. onRefresh and onLoadMoreRequested both set the page counter and call loadHouseData,
 * which asks the view model for that page and sends the result to one shared observer. That
 * observer either replaces or extends the list the adapter was built on, then notifies the
 * adapter.
 */
package com.alrolix.activity.property;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.HouseInfoViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class PropertyNearbyHouse extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private HouseListAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Zero-based page index for the next request: reset by onRefresh, incremented by load-more and
     * rolled back when a load-more fails.
     */
    private int page = 0;
    private String propertyId;
    private String typeId;
    /**
     * Backing list handed to the adapter in initParams; the observer mutates it in place and then
     * notifies the adapter.
     */
    private List<HouseListBean> list = new ArrayList<>();
    private HouseInfoViewModel viewModel;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_property_nearby_house;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    /**
     * Uses recyclerView and refreshLayout, so initView must have run first. The empty view is
     * attached but disabled here, so the no-data layout does not show before the first load
     * returns.
     */
    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(
                BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        adapter = new HouseListAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.include_no_data, null, false));
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,recyclerView);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // start only puts extras that are non-empty, so a missing id arrives as null and ends the
        // screen here with an error toast.
        typeId = getIntent().getStringExtra("typeId");
        propertyId = getIntent().getStringExtra("propertyId");
        if (TextUtils.isEmpty(propertyId) || TextUtils.isEmpty(typeId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The title depends on the type id: one resource for "1", another for "5" or "-1". Any
        // other value keeps the default title.
        if (TextUtils.equals(typeId, "1")) {
            setToolTitle(BaseApplication.getResString(R.string.house_info_nearby_buy));
        }
        if (TextUtils.equals(typeId, "5") || TextUtils.equals(typeId, "-1")) {
            setToolTitle(BaseApplication.getResString(R.string.house_info_nearby_rent));
        }
        // autoRefresh starts the first load through the refresh listener rather than calling
        // loadHouseData directly, so the first request uses page 0.
        refreshLayout.autoRefresh();
    }

    /**
     * One observer serves both the first page and later pages; which callback fires decides
     * whether the list is replaced or extended.
     */
    private AlrolixPageObserver observer = new AlrolixPageObserver<HouseListBean[]>() {
        @Override
        protected void onLoadFail(String message) {
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onLoadMoreFail(String message) {
            // Undoes the increment from onLoadMoreRequested, so the next retry asks for the same
            // page again.
            page--;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadMoreSucceed(String nextPageId, HouseListBean[] data) {
            for (HouseListBean temp : data) {
                if (null != temp) {
                    list.add(temp);
                }
            }
            // size is the raw array length, including any null entries skipped above, so paging
            // completion is judged on what the server returned.
            int size = data.length;
            LoadMoreUtils.FinishLoading(size,adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadSucceed(String totalCount, String nextPageId, HouseListBean[] data) {
            refreshLayout.setRefreshing(false);
            list.clear();
            // Enabled only after a successful first load, so an empty result now shows the no-data
            // view.
            adapter.isUseEmpty(true);
            for (HouseListBean temp : data) {
                if (null != temp) {
                    list.add(temp);
                }
            }
            int size = data.length;
            LoadMoreUtils.FinishLoading(size,adapter);
            adapter.notifyDataSetChanged();
        }
    };

    private void loadHouseData() {
        // The view model is created lazily on the first load and reused afterwards.
        if(null == viewModel){
            viewModel = ViewModelProviders.of(this).get(HouseInfoViewModel.class);
        }
        // Each call observes the returned data with the same observer, bound to this activity's
        // lifecycle.
        viewModel.getNearbyData(propertyId,typeId, page).observe(this,observer);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadHouseData();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 0; onLoadSucceed then clears the list before filling it.
        page = 0;
        loadHouseData();
    }

    public static void start(Context context, String propertyId, String typeId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PropertyNearbyHouse.class);
        if (!TextUtils.isEmpty(typeId)) {
            intent.putExtra("typeId", typeId);
        }
        if (!TextUtils.isEmpty(propertyId)) {
            intent.putExtra("propertyId", propertyId);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }
}
