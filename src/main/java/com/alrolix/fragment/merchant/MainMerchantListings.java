/*
 * Lists the merchant's houses in a two-column grid, split by an active/offline filter picked
 * through two radio buttons with an animated underline. The filter is held as the string "1" or
 * "0" in active, is sent with every houseList request and is stamped onto each returned bean. A
 * pull or autoRefresh resets to page 0 and replaces the list, while scrolling to the end asks for
 * the next page and appends. Refresh also reads the X-Total-Count header to show the count on the
 * checked tab, and tapping an item opens its detail screen by id.
 */
package com.alrolix.fragment.merchant;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.merchant.HouseMerchant;
import com.alrolix.adapter.MainMerchantListingsAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.HouseMerchantListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.recyclerview.SpacesItemDecoration;
import com.alrolix.utils.UnderlinePageIndicatorAnim;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MainMerchantListings extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private RadioButton btn_active;
    private RadioButton btn_offline;
    private UnderlinePageIndicatorAnim indicator;
    /**
     * Shared with the adapter; refresh clears and refills it, and load-more appends to it.
     */
    private List<HouseMerchantListBean> list = new ArrayList<>();
    private MainMerchantListingsAdapter adapter;
    /**
     * Index of the last page requested; it is 0 after refresh, so the first load-more asks for
     * page 1.
     */
    private int page = 0;
    /**
     * "1" selects active listings and "0" offline ones; onClick compares against it to skip
     * reloading the filter already shown.
     */
    private String active = "1";
    /**
     * Reused buffer for tab labels; updateHouseNum clears it with setLength(0) before each build.
     */
    private StringBuilder houseNumText = new StringBuilder();

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_main_merchant_listings;
    }

    @Override
    protected void initView() {
        btn_active = getView().findViewById(com.alrolix.house.R.id.main_merchant_listings_btn_active);
        btn_offline = getView().findViewById(com.alrolix.house.R.id.main_merchant_listings_btn_offline);
        indicator = getView().findViewById(com.alrolix.house.R.id.main_merchant_listings_indicator);
        refreshLayout = getView().findViewById(R.id.pullToRefresh_swipeLayout);
        recyclerView = getView().findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void setListeners() {
        setToolTitle(BaseApplication.getResString(R.string.main_merchant_listings));
        recyclerView.setGridLayout(2);
        recyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtil.getPxByDp(5), ScreenUtil.getPxByDp(5)));
        recyclerView.setAdapter(adapter = new MainMerchantListingsAdapter(list));
        setEmptyView();
        // The empty view stays off until the first successful refresh turns it on, so the no-data
        // layout is not shown while the first page loads.
        adapter.isUseEmpty(false);

        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(R.color.colorPrimary));
        // Index 0 here matches the active tab, which is the default since active starts as "1".
        indicator.setViewPager(2, 0);

        btn_active.setOnClickListener(this);
        btn_offline.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows holding null are ignored so no detail screen is opened without a bean.
                if (list.get(position) == null) {
                    return;
                }
                HouseMerchant
                        .start(MainMerchantListings.this.getActivity(), String.valueOf(list.get(position).getId()));
            }
        });
    }

    private void setEmptyView() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(inflate);
    }

    /**
     * Only the checked tab gets the count: with the active tab checked and num "12", its label
     * becomes the active string followed by "(12)", and the offline label keeps its previous text.
     */
    private void updateHouseNum(String num) {
        if (btn_active.isChecked()) {
            houseNumText.setLength(0);
            houseNumText.append(BaseApplication.getResString(R.string.main_merchant_listings_active))
                    .append("(")
                    .append(num)
                    .append(")");
            btn_active.setText(houseNumText);
        }
        if (btn_offline.isChecked()) {
            houseNumText.setLength(0);
            houseNumText.append(BaseApplication.getResString(R.string.main_merchant_listings_offline))
                    .append("(")
                    .append(num)
                    .append(")");
            btn_offline.setText(houseNumText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.main_merchant_listings_btn_active:
                if (TextUtils.equals(active, "1")) {
                    break;
                }
                btn_active.setChecked(true);
                // The indicator index 0 or 1 follows the tab order, and autoRefresh reloads from
                // page 0 under the new filter.
                indicator.onPageScrolled(0);
                active = "1";
                refreshLayout.autoRefresh();
                break;
            case com.alrolix.house.R.id.main_merchant_listings_btn_offline:
                if (TextUtils.equals(active, "0")) {
                    break;
                }
                btn_offline.setChecked(true);
                indicator.onPageScrolled(1);
                active = "0";
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the call and stepped back on failure, so the next retry asks
        // for the same page again. The filter is captured so each reply can be matched to the
        // filter it was made for.
        page++;
        final String requestActive = active;
        MerchantApi.houseList(0, requestActive, page, HouseMerchantListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int callbackId) {
                // A failure for a filter that is no longer selected is dropped.
                if (!TextUtils.equals(requestActive, active)) {
                    return;
                }
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int callbackId, String msg, Headers headers, Object result) {
                // A response for a filter that is no longer selected is dropped.
                if (!TextUtils.equals(requestActive, active)) {
                    return;
                }
                HouseMerchantListBean[] beans = (HouseMerchantListBean[]) result;
                // A null result is handled like a failure, so a retry asks for the same page.
                if (beans == null) {
                    HttpFail(callbackId);
                    return;
                }

                // Each bean is tagged with the current filter, which equals requestActive after
                // the check above.
                for (HouseMerchantListBean bean : beans) {
                    bean.setActive(active);
                    list.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, list);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting here means a load-more after refresh continues from page 1.
        page = 0;
        MerchantApi.houseList(0, active, page, HouseMerchantListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int callbackId) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int callbackId, String msg, Headers headers, Object result) {
                refreshLayout.setRefreshing(false);
                // This is enabled before the null check, so after any successful reply an empty
                // list shows the no-data layout.
                adapter.isUseEmpty(true);
                HouseMerchantListBean[] beans = (HouseMerchantListBean[]) result;
                // A null result keeps the old rows, though the spinner has already been stopped.
                if (beans == null) {
                    return;
                }
                list.clear();

                for (HouseMerchantListBean bean : beans) {
                    bean.setActive(active);
                    list.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, list);
                adapter.notifyDataSetChanged();
                try {
                    // If headers is null the call throws and the label falls back to a count of 0.
                    updateHouseNum(headers.get("X-Total-Count"));
                } catch (Exception e) {
                    e.printStackTrace();
                    updateHouseNum("0");
                }
            }
        });
    }

}
