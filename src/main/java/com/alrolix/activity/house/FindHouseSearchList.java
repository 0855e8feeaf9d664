/*
 * Shows the listings found by one saved house search, identified by the "findHouseId" extra, and
 * above them a row of chips that summarise that search's criteria. loadData first checks the id,
 * then requests the search details, which refreshFilter turns into chips. It also starts the paged
 * listing load, which onRefresh and onLoadMoreRequested run against the shared list and page
 * fields. As the list scrolls, a header above it names the age bucket of the first visible
 * listing, measured from its market_time against the start of today held in currentDay. initParams
 * dereferences the views that initView looks up, so initView must run first.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.HouseFilterFlowAdapter;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FindHouseDetailsBean;
import com.alrolix.baseutils.bean.FindHouseSuburbBean;
import com.alrolix.baseutils.bean.HouseCategoryBean;
import com.alrolix.baseutils.bean.HouseFilterFlowBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.HouseFilterFlowType;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * The activity is its own pull-to-refresh and load-more listener, so both paging paths share the
 * same list, page and adapter state.
 */
public class FindHouseSearchList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private HouseListAdapter adapter;

    private TextView tv_title;
    private TagFlowLayout flowLayout;

    private HouseFilterFlowAdapter adapter_filter;
    /**
     * Backing list of the listing adapter, mutated in place: onRefresh clears and refills it,
     * load-more appends to it, and each path then calls notifyDataSetChanged.
     */
    private List<HouseListBean> list = new ArrayList<>();
    /**
     * Backing list of the chip adapter; refreshFilter clears and rebuilds it on every details
     * response.
     */
    private List<HouseFilterFlowBean> list_filter = new ArrayList<>();

    /**
     * Zero-based page index: onRefresh resets it to 0 and load-more advances it by one per
     * request.
     */
    private int page = 0;
    private String findHouseId;

    /**
     * Start of the current day as parsed by DateUtils.ToUnixDate; getTitle subtracts each
     * listing's market_time from it.
     */
    private long currentDay;

    /**
     * Extras are added only when non-empty, so a missing id reaches loadData as null and closes
     * the screen there. CLEAR_TOP reuses an existing instance below in the task.
     */
    public static void start(Context context, String topTitle, String findHouseId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FindHouseSearchList.class);
        if (!TextUtils.isEmpty(topTitle)) {
            intent.putExtra("title", topTitle);
        }
        if (!TextUtils.isEmpty(findHouseId)) {
            intent.putExtra("findHouseId", findHouseId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The two base activity types are checked separately; a context of neither type starts the
        // activity with no open animation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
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
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_findhouse_searchlist;
    }

    @Override
    protected void initParams() {

        // Builds a "year/month/day" string from the Calendar; the month gets +1 because
        // Calendar.MONTH counts from zero, so month index 0 is written as 1.
        currentDay = Long.parseLong(DateUtils.ToUnixDate(new StringBuffer().append(Calendar.getInstance().get(Calendar.YEAR))
                .append("/").append(Calendar.getInstance().get(Calendar.MONTH) + 1)
                .append("/").append(Calendar.getInstance().get(Calendar.DATE)).toString(), "yyyy/MM/dd"));
        // Until the first page arrives, the header shows the first bucket label.
        tv_title.setText(BaseApplication.getResArrayString(R.array.findHouseSearchList)[0]);

        recyclerView.setVertical();
        adapter_filter = new HouseFilterFlowAdapter(getContext(), false, list_filter);
        flowLayout.setAdapter(adapter_filter);
        adapter = new HouseListAdapter(list);
        recyclerView.setAdapter(adapter);

        // The empty view is attached but switched off, so it does not show before any response;
        // both onRefresh callbacks switch it on.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.include_no_data, null));
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        // Keeps the header in step with the top row. The range check drops -1, returned when
        // nothing is visible, and any position past the data, such as a load-more footer.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(FindHouseSearchList.this.recyclerView, dx, dy);
                if (FindHouseSearchList.this.recyclerView == null) {
                    return;
                }
                // The cast assumes setVertical installed a LinearLayoutManager; any other layout
                // manager would throw here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) FindHouseSearchList.this.recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position != lastVisibleItemPosition && position >= 0 && position < list.size()) {
                    lastVisibleItemPosition = position;
                    tv_title.setText(getTitle(list.get(lastVisibleItemPosition)));
                }
            }
        });
    }

    /**
     * Last position whose bucket the header shows, used to skip repeated setText calls; onRefresh
     * resets it to 0.
     */
    private int lastVisibleItemPosition = 0;

    /**
     * Picks one of four labels by comparing currentDay minus market_time against three rising
     * thresholds. Example: currentDay 1000000 and market_time 900000 give 100000, which is not
     * below 86400 but is below 259200, so index 1. A listing newer than currentDay gives a
     * negative difference and index 0. market_time must parse as a long, and the array needs at
     * least four entries.
     */
    private String getTitle(HouseListBean houseListBean) {
        if ((currentDay - Long.parseLong(houseListBean.getMarket_time())) < 86400) {
            return BaseApplication.getResArrayString(R.array.findHouseSearchList)[0];
        } else if ((currentDay - Long.parseLong(houseListBean.getMarket_time())) < 259200) {
            return BaseApplication.getResArrayString(R.array.findHouseSearchList)[1];
        } else if ((currentDay - Long.parseLong(houseListBean.getMarket_time())) < 604800) {
            return BaseApplication.getResArrayString(R.array.findHouseSearchList)[2];
        } else {
            return BaseApplication.getResArrayString(R.array.findHouseSearchList)[3];
        }
    }

    @Override
    protected void initView() {
        // Only looks up views; initParams does the wiring and loadData the first requests.
        tv_title = findViewById(com.alrolix.house.R.id.findHouseSearchList_item_tv_title);
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        flowLayout = findViewById(com.alrolix.house.R.id.houseList_filter_flowLayout);
    }

    @Override
    protected void loadData() {
        String title = getIntent().getStringExtra("title");
        findHouseId = getIntent().getStringExtra("findHouseId");
        if (!TextUtils.isEmpty(title)) {
            setToolTitle(title);
        } else {
            setToolTitle(BaseApplication.getResString(R.string.findHouse));
        }

        // Without an id there is nothing to query, so the screen shows an error and closes before
        // any request is made.
        if (TextUtils.isEmpty(findHouseId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The details request and the first list load run independently; either may finish first.
        loadDetails();
        refreshLayout.autoRefresh();
    }

    private void loadDetails() {
        // A failed details request only hides the chip row; the listing list still loads.
        HouseApi.getInstance().findHouseDetails(0, findHouseId, FindHouseDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                flowLayout.setVisibility(View.GONE);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers head, T t) {
                FindHouseDetailsBean bean = (FindHouseDetailsBean) t;
                refreshFilter(bean);
            }
        });
    }

    /**
     * Appends one label-only SearchAreaDb per non-null entry. A null list adds nothing. The caller
     * uses only the count and the first label.
     */
    private void packLocations(List<SearchAreaDb> locations, List<FindHouseSuburbBean> bean) {
        if (bean == null) {
            return;
        }
        for (FindHouseSuburbBean findHouseSuburbBean : bean) {
            if (findHouseSuburbBean == null) {
                continue;
            }
            SearchAreaDb locationTemp = new SearchAreaDb();
            locationTemp.setLabel(findHouseSuburbBean.getLabel());
            locations.add(locationTemp);
        }
    }

    /**
     * Rebuilds the chips in a fixed order: location, category, rooms, price. The null flowLayout
     * check covers a callback that arrives before initView has set it.
     */
    private void refreshFilter(FindHouseDetailsBean bean) {
        if (flowLayout == null) {
            return;
        }
        if (bean == null) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        list_filter.clear();
        List<SearchAreaDb> locations = new ArrayList<>();
        packLocations(locations, bean.getRegion());
        packLocations(locations, bean.getDistrict());
        packLocations(locations, bean.getSuburb());
        if (!locations.isEmpty()) {
            HouseFilterFlowBean houseFilterFlowBean;
            // Region, district and suburb labels collapse into one chip. One label shows as is;
            // region [A] plus district [B, C] gives three, shown as "A，2+".
            if (locations.size() < 2) {
                houseFilterFlowBean = new HouseFilterFlowBean(locations.get(0).getLabel(), HouseFilterFlowType.LOCATION);
            } else {
                houseFilterFlowBean = new HouseFilterFlowBean(String.format("%s，%d+", locations.get(0).getLabel(), locations.size() - 1), HouseFilterFlowType.LOCATION);
            }
            list_filter.add(houseFilterFlowBean);
        }

        // Category names from getCh are joined with a full-width comma, and null entries are
        // skipped.
        StringBuilder cat = new StringBuilder();
        if (bean.getCategory() != null) {
            for (HouseCategoryBean categoryBean : bean.getCategory()) {
                if (categoryBean == null) {
                    continue;
                }
                if (cat.length() != 0) {
                    cat.append("，");
                }
                cat.append(categoryBean.getCh());
            }
        }
        if (!TextUtils.isEmpty(cat)) {
            HouseFilterFlowBean houseFilterFlowBean = new HouseFilterFlowBean(cat.toString(), HouseFilterFlowType.CATEGORY);
            list_filter.add(houseFilterFlowBean);
        }
        // Only filled room counts are joined, each followed by its unit character. For example,
        // bedrooms "3" and carspaces "1" give "3房，1车".
        StringBuilder house = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getBedrooms())) {
            if (house.length() != 0) {
                house.append("，");
            }
            house.append(bean.getBedrooms());
            house.append("房");
        }
        if (!TextUtils.isEmpty(bean.getBathrooms())) {
            if (house.length() != 0) {
                house.append("，");
            }
            house.append(bean.getBathrooms());
            house.append("浴");
        }
        if (!TextUtils.isEmpty(bean.getCarspaces())) {
            if (house.length() != 0) {
                house.append("，");
            }
            house.append(bean.getCarspaces());
            house.append("车");
        }
        if (house.length() != 0) {
            HouseFilterFlowBean houseFilterFlowBean = new HouseFilterFlowBean(house.toString(), HouseFilterFlowType.DOOR);
            list_filter.add(houseFilterFlowBean);
        }

        if (!TextUtils.isEmpty(bean.getPrice())) {
            HouseFilterFlowBean houseFilterFlowBean;
            // An open-ended price such as "500000+" loses the plus, is formatted, and gets the
            // "以上" suffix.
            if (bean.getPrice().contains("+")) {
                String showprice = bean.getPrice().replace("+", "");
                showprice = PriceUtils.toShowSinglePrice(showprice);
                houseFilterFlowBean = new HouseFilterFlowBean(String.format("%s以上", showprice), HouseFilterFlowType.PRICE);
            } else {
                // Any price without "+" is taken to be a "low-high" range; a value with no "-"
                // is shown as a single formatted price.
                String[] showpriceList = bean.getPrice().split("-");
                // If split yields more than two parts, only the first two are shown.
                if (showpriceList.length < 2) {
                    houseFilterFlowBean = new HouseFilterFlowBean(PriceUtils.toShowSinglePrice(showpriceList[0]), HouseFilterFlowType.PRICE);
                } else {
                    String showpriceStart = PriceUtils.toShowSinglePrice(showpriceList[0]);
                    String showpriceEnd = PriceUtils.toShowSinglePrice(showpriceList[1]);
                    houseFilterFlowBean = new HouseFilterFlowBean(String.format("%s-%s", showpriceStart, showpriceEnd), HouseFilterFlowType.PRICE);
                }
            }
            list_filter.add(houseFilterFlowBean);
        }

        // If nothing was produced, the row is hidden rather than shown empty.
        if (list_filter.isEmpty()) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            adapter_filter.notifyDataChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page counter is incremented before the request and rolled back on failure, so a
        // failed load-more retries the same page next time.
        page += 1;
        // Parses the "houses" array from the raw result string. The typed t argument is not used
        // here.
        HouseApi.getInstance().findHouseSearchList(0, findHouseId, page, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                // Load-more failure also clears any running refresh spinner, so a refresh and
                // load-more overlap cannot leave it spinning.
                refreshLayout.setRefreshing(false);
                page -= 1;
                adapter.loadMoreFail();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers head, T t) {
                refreshLayout.setRefreshing(false);
                try {
                    HouseListBean[] beans = AlroLixHttpUtils.getBean(new JSONObject(result).getString("houses"), HouseListBean[].class);
                    // Null entries are skipped, and the project and recommended flags are cleared
                    // on every listing added.
                    for (HouseListBean bean : beans) {
                        if (bean == null) {
                            continue;
                        }
                        bean.setIs_project(false);
                        bean.setIs_recommended(false);
                        list.add(bean);
                    }
                    // LoadMoreUtils gets the raw array length, nulls included, which decides how
                    // the adapter's load-more state ends.
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_json_Error);
                    // A response that cannot be parsed is treated as a failed request: page rolls
                    // back and load-more is marked failed.
                    HttpFail(requestCode);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The list restarts from page 0; old rows stay until a parsed response replaces them.
        page = 0;
        HouseApi.getInstance().findHouseSearchList(0, findHouseId, page, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                // A failed refresh keeps the current rows but allows the empty view if the list
                // has none.
                adapter.isUseEmpty(true);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers head, T t) {
                refreshLayout.setRefreshing(false);
                try {
                    HouseListBean[] beans = AlroLixHttpUtils.getBean(new JSONObject(result).getString("houses"), HouseListBean[].class);
                    // The list is cleared only after the houses array parsed, so an unreadable
                    // response leaves the previous results shown.
                    adapter.isUseEmpty(true);
                    list.clear();
                    for (HouseListBean bean : beans) {
                        if (bean == null) {
                            continue;
                        }
                        bean.setIs_project(false);
                        bean.setIs_recommended(false);
                        list.add(bean);
                    }
                    // The header is hidden for an empty result; otherwise it is set from the new
                    // first row and the scroll tracking restarts at 0.
                    tv_title.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    if (!list.isEmpty()) {
                        lastVisibleItemPosition = 0;
                        tv_title.setText(getTitle(list.get(0)));
                    }
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on refresh only shows a message; unlike load-more it does
                    // not run HttpFail, so page stays 0 and the list is not cleared.
                    ToastUtil.show(R.string.tips_json_Error);
                }
            }
        });
    }
}
