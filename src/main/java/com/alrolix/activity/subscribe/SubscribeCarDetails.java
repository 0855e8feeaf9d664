/*
 * Shows the cars matching one saved car subscription, with the subscription's criteria as tag
 * chips above a paged list. loadData reads the "id" and "title" extras and closes the screen if
 * the id is missing. Otherwise it requests the subscription details, which refreshFilter turns
 * into chips, and starts the list refresh. onRefresh and onLoadMoreRequested both set the shared
 * page field and call getData. getData fills the list that backs the adapter: page 0 replaces it
 * and later pages append to it. Tapping a row opens the car detail screen, and start() builds the
 * intent that opens this screen.
 */
package com.alrolix.activity.subscribe;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseFilterFlowAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.bean.HouseFilterFlowBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.HouseFilterFlowType;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.house.buycar.api.BuyCarCarListAdapter;
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean;
import com.alrolix.house.buycar.api.BuyCarSubscribeBean;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SubscribeCarDetails extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private BuyCarCarListAdapter adapter;
    /**
     * Zero-based page index shared by refresh and load-more. getData compares replies against it,
     * and a failed load-more moves it back one step.
     */
    private int page = 0;

    /**
     * Backing list of the car adapter. It is cleared on each page-0 reply and appended to on later
     * pages; null entries are never added.
     */
    private List<BuyCarMotorsBriefBean> list = new ArrayList<>();
    /**
     * Backing list of the chip adapter, rebuilt in place by refreshFilter.
     */
    private List<HouseFilterFlowBean> list_filter = new ArrayList<>();
    /**
     * Subscription id from the intent. Both the details request and every list request use it.
     */
    private String id;
    private TagFlowLayout flowLayout;
    private HouseFilterFlowAdapter adapter_filter;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_subscribe_car_details;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.findHouse;
        config.navigateId = R.mipmap.icon_back_gray;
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
        flowLayout = findViewById(com.alrolix.house.R.id.houseList_filter_flowLayout);
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter_filter = new HouseFilterFlowAdapter(getContext(), false, list_filter);
        flowLayout.setAdapter(adapter_filter);

        adapter = new BuyCarCarListAdapter(com.alrolix.house.R.layout.buycar_car_list_item, list);
        recyclerView.setAdapter(adapter);

        adapter.setShowButton(false);

        View view = LayoutInflater.from(getContext()).inflate
                (R.layout.include_no_data, null, false);
        adapter.setEmptyView(view);
        // Keeps the "no data" view hidden until the first page-0 reply arrives, so it does not
        // show during the initial load.
        adapter.isUseEmpty(false);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops taps on positions the list does not cover, for example while the list is
                // empty, and taps after the screen has lost its context.
                if (position >= list.size() || getContext() == null) return;

                // The detail screen gets the car id as a string under the "arg" key.
                startActivity(new Intent(getContext(), BuyCarCarDetailActivity.class)
                        .putExtra("arg", String.valueOf(list.get(position).getId())));
            }
        });
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void loadData() {
        String title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        // An empty or missing title falls back to the default title string.
        if (!TextUtils.isEmpty(title)) {
            setToolTitle(title);
        } else {
            setToolTitle(BaseApplication.getResString(R.string.findHouse));
        }
        // Without an id neither request can be made. The screen shows an error toast, finishes
        // with its close animation and returns before anything is loaded.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The details request runs on its own. The chips can appear before or after the list, and
        // a failure there does not affect the list.
        loadDetails();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. If the request fails, HttpFail moves it back so
        // the next load-more asks for the same page again.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the reply replace the list. It also makes any load-more reply still
        // in flight stale, so getData ignores it.
        page = 0;
        getData();
    }


    /**
     * Both callbacks use the page captured when the request was sent, and a load-more reply whose
     * page no longer matches the shared page field (a refresh reset it) is ignored; a first-page
     * reply is always handled.
     */
    private void getData() {
        final int requestPage = page;
        CarApi.subscribeCarList(0, id, requestPage, BuyCarMotorsBriefBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int url, String results, Headers headers, T datas) {
                // Example: a load-more for page 2 is in flight when the user pulls to refresh,
                // which sets page to 0. When the page-2 reply arrives, requestPage is 2, which is
                // neither 0 nor the current page 0, so the reply is dropped.
                if (requestPage != 0 && requestPage != page) return;
                BuyCarMotorsBriefBean[] beans = (BuyCarMotorsBriefBean[]) datas;
                if (requestPage == 0) {
                    list.clear();
                    // From now on an empty result shows the empty view. The refresh spinner is
                    // stopped before the list is rebuilt.
                    adapter.isUseEmpty(true);
                    refreshLayout.setRefreshing(false);
                    // Null entries are skipped. FinishLoading still receives the raw array length,
                    // nulls included.
                    for (BuyCarMotorsBriefBean item : beans) {
                        if (item != null) {
                            list.add(item);
                        }
                    }
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // Later pages append to the rows already shown.
                    for (BuyCarMotorsBriefBean item : beans) {
                        if (item != null) {
                            list.add(item);
                        }
                    }
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void HttpFail(int url) {
                // The same stale check as the success path, so a late failure cannot roll back a
                // page that a refresh has already reset.
                if (requestPage != 0 && requestPage != page) return;
                if (requestPage == 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // Example: a load-more for page 3 fails, so page returns to 2; the next
                    // load-more increments it to 3 and retries that page.
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    // 订阅配置
    private void loadDetails() {
        // On success the reply is passed to refreshFilter. On failure the chip row is hidden and
        // the list is left alone.
        CarApi.subscribeDetails(0, id, BuyCarSubscribeBean.class, new HttpListener() {

            @Override
            public <T> void HttpSucceed(int url, String results, Headers headers, T datas) {
                BuyCarSubscribeBean bean = (BuyCarSubscribeBean) datas;
                refreshFilter(bean);
            }

            @Override
            public void HttpFail(int url) {
                flowLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null bean returns without changing the row's visibility. A bean with no content hides the
     * row.
     */
    private void refreshFilter(BuyCarSubscribeBean bean) {
        if (flowLayout == null || bean == null) return;

        BuyCarSubscribeBean.ContentBean content_bean = bean.getContent();
        if (content_bean == null) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        // Clearing first means repeated calls rebuild the chips instead of adding duplicates.
        list_filter.clear();
        HouseFilterFlowBean filter;
        // A value containing "+" is open-ended: every plus sign is removed and the "以上" suffix is
        // added, so "2015+" becomes "2015以上". Any other value is split on "-" and rejoined from
        // its first two parts, so "2010-2018" stays "2010-2018".
        if (!TextUtils.isEmpty(content_bean.getYear())) {
            if (content_bean.getYear().contains("+")) {
                filter = new HouseFilterFlowBean(String.format("%s以上", content_bean.getYear().replace("+", "")), HouseFilterFlowType.PRICE);
            } else {
                String min = content_bean.getYear().split("-")[0];
                String max = content_bean.getYear().split("-")[1];
                filter = new HouseFilterFlowBean(String.format("%s-%s", min, max), HouseFilterFlowType.PRICE);
            }
            list_filter.add(filter);
        }
        // Same two forms as the year, but each bound goes through PriceUtils.toShowSinglePrice
        // before it is placed in the chip text.
        if (!TextUtils.isEmpty(content_bean.getPrice())) {
            if (content_bean.getPrice().contains("+")) {
                String price = PriceUtils.toShowSinglePrice(content_bean.getPrice().replace("+", ""));
                filter = new HouseFilterFlowBean(String.format("%s以上", price), HouseFilterFlowType.PRICE);
            } else {
                String minPrice = PriceUtils.toShowSinglePrice(content_bean.getPrice().split("-")[0]);
                String maxPrice = PriceUtils.toShowSinglePrice(content_bean.getPrice().split("-")[1]);
                filter = new HouseFilterFlowBean(String.format("%s-%s", minPrice, maxPrice), HouseFilterFlowType.PRICE);
            }
            list_filter.add(filter);
        }
        // Each named filter becomes a chip showing its label. Null items and items with empty
        // labels are skipped.
        if (content_bean.getFilter_name() != null) {
            for (BuyCarSubscribeBean.ContentBeanFilter item : content_bean.getFilter_name()) {
                if (item != null && !TextUtils.isEmpty(item.getValue_label())) {
                    filter = new HouseFilterFlowBean(item.getValue_label(), HouseFilterFlowType.PRICE);
                    list_filter.add(filter);
                }
            }
        }
        // The row is hidden when no chip was built, and the chip adapter is notified only when the
        // row is shown.
        if (list_filter.isEmpty()) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            adapter_filter.notifyDataChanged();
        }
    }


    /**
     * A null context is ignored. Empty id or title values are not put into the intent, so an empty
     * id reaches loadData as missing and closes the screen. FLAG_ACTIVITY_CLEAR_TOP removes any
     * activities above an existing instance of this screen in the task. The open animation runs
     * only when the caller is a BaseActivity.
     */
    public static void start(Context context, String id, String title) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, SubscribeCarDetails.class);
        if (!TextUtils.isEmpty(id)) {
            starter.putExtra("id", id);
        }
        if (!TextUtils.isEmpty(title)) {
            starter.putExtra("title", title);
        }
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }
}
