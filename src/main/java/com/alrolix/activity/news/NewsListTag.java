/*
 * Shows one news category as a paged pull-to-refresh list, with a header holding an ad banner, a
 * finance strip, a house or car shortcut panel and a COVID summary, chosen by the slug argument. A
 * refresh resets the page to zero and fires several view-model requests at once: the news page,
 * shared extras, banners and, for the local slug, COVID figures. The news page and the extras
 * arrive independently, and notifyNewsListCommon only inserts topic, hot-topic, flash and FM rows
 * once both a cached extras bean and a non-empty list exist, so whichever answer lands second does
 * the insert. Every request carries a tag built from the class and category, which onDestroy
 * cancels. It also fetches how many newer items exist and passes that count up to host screens.
 */
package com.alrolix.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.MainHome;
import com.alrolix.activity.MainHomeNews;
import com.alrolix.activity.agent.AgentMain;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.HouseMapNew;
import com.alrolix.activity.property.PropertyHome;
import com.alrolix.activity.suburb_analyze.SuburbMain;
import com.alrolix.adapter.FinanceAdapter;
import com.alrolix.adapter.NewsListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.CovidBean;
import com.alrolix.baseutils.bean.FinanceBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFlashBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.bean.NewsListCommonBean;
import com.alrolix.baseutils.bean.TopicsListBean;
import com.alrolix.baseutils.db.NewsDbUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.utils.NewsUpdateNumUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.NewsViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.MainNews;
import com.alrolix.house.R;
import com.alrolix.house.buycar.buycarhome.valuation.CarValuationActivity;
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity;
import com.alrolix.house.buycar.carnew.NewCarListActivity;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity;
import com.alrolix.http.EasyHttp;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.HorizontalDecoration;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.AdIntentUtils;
import com.alrolix.view.ADBannerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsListTag extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,View.OnClickListener {
    public static String TAG = "NEWS_LIST";
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    /**
     * Zero-based page index: set to 0 on refresh, incremented before a load-more request and
     * decremented if that request fails, so the same page is asked for again next time.
     */
    private int page = 0;
    /**
     * Rebuilt in loadData as the class followed by the category id; requests pass its string form,
     * and onDestroy cancels that tag on both HTTP clients.
     */
    private StringBuilder http_tag = new StringBuilder();
    private NewsListAdapter adapter;
    /**
     * Backing list handed to the adapter, so changes show only after a notify call; it holds
     * fetched news plus extra rows inserted at fixed indices, and onItemClick indexes it directly
     * by click position.
     */
    private List<NewsListBean> list = new ArrayList<>();
    private List<FinanceBean> list_finance = new ArrayList<>();
    private String categoryId;
    private String slug;
    private ADBannerView adBannerView;
    private View adBannerView_line;
    private NewsViewModel viewModel;
    private MyRecyclerView recyclerView_finance;
    private TextView tv_updateNum;
    private String updateNum;
    private View headerView;
    /**
     * Latest extras from getNewsListCommon; it stays null until that request succeeds, which keeps
     * notifyNewsListCommon from inserting anything.
     */
    private NewsListCommonBean bean;

    /**
     * The two values are stored as arguments and read back in setListeners.
     */
    public static Fragment newInstance(String categoryId, String slug) {
        Fragment f = new NewsListTag();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("slug", slug);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getContentViewId() {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void setListeners() {
        // Arguments are read before the adapter is built because NewsListAdapter takes the
        // category id at construction.
        if (getArguments() != null) {
            slug = getArguments().getString("slug");
            categoryId = getArguments().getString("categoryId");
        }
        getViewModel();
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecorationMargin();
        adapter = new NewsListAdapter(categoryId, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        // Must follow adapter creation, because addBannerHeader returns without doing anything
        // while the adapter is null.
        addBannerHeader();
    }

    /**
     * Inflates the header only once (guarded by adBannerView being null) and keeps references to
     * the views that later responses update; the house panel appears only for the property slug
     * and the car panel only for motor.
     */
    private void addBannerHeader() {
        if (adapter == null) return;
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (adBannerView == null) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_new_list, null, false);
            adapter.addHeaderView(headerView);
            this.headerView = headerView;
            adBannerView = headerView.findViewById(R.id.adBannerView);
            adBannerView_line = headerView.findViewById(R.id.adBannerView_line);
            tv_updateNum = headerView.findViewById(R.id.newList_tv_updateNum);

            recyclerView_finance = headerView.findViewById(R.id.news_list_header_finance_recyclerView);
            // The finance strip scrolls horizontally with a 10 dp gap and is backed by
            // list_finance, which notifyFinance refills in place.
            recyclerView_finance.setHorizontal();
            recyclerView_finance.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
            recyclerView_finance.setAdapter(new FinanceAdapter(list_finance));

            if (TextUtils.equals(slug, "property")) {
                addHouseBanner(headerView);
            }
            if(TextUtils.equals(slug, "motor")) {
                addCarBanner(headerView);
            }
        }
    }

    private void addCarBanner(View headerView) {
        setVisibility(headerView, R.id.line, View.VISIBLE);

        setVisibility(headerView, R.id.buy_car_entrance_lay, View.VISIBLE);

        setOnClickListener(headerView, R.id.buy_btn_buy, this);
        setOnClickListener(headerView, R.id.buy_btn_new, this);

        setOnClickListener(headerView, R.id.buy_btn_valuation, this);
        setOnClickListener(headerView, R.id.buy_btn_sell, this);
    }

    private void addHouseBanner(View headerView) {
        setVisibility(headerView, R.id.line, View.VISIBLE);

        setVisibility(headerView, R.id.layout_house_index, View.VISIBLE);
        setOnClickListener(headerView, R.id.search_house_btn_map, this);
        setOnClickListener(headerView, R.id.search_house_btn_project, this);
        setOnClickListener(headerView, R.id.search_house_btn_estimate, this);

        setOnClickListener(headerView, R.id.search_house_btn_agent, this);
        setOnClickListener(headerView, R.id.search_house_btn_sold, this);

        setOnClickListener(headerView, R.id.search_house_btn_buy, this);
        setOnClickListener(headerView, R.id.search_house_btn_farm, this);
        setOnClickListener(headerView, R.id.search_house_btn_roomie, this);
        setOnClickListener(headerView, R.id.search_house_btn_commercial_buy, this);
        setOnClickListener(headerView, R.id.search_house_btn_commercial_rent, this);

        setOnClickListener(headerView, R.id.search_house_btn_suburb, this);

        setOnClickListener(headerView, R.id.search_house_btn_rent_whole, this);
        setOnClickListener(headerView, R.id.search_house_btn_rent_single, this);
        setOnClickListener(headerView, R.id.search_house_btn_rent, this);
    }

    /**
     * Created lazily and scoped to this fragment, so every caller gets the same view model
     * instance.
     */
    private NewsViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(NewsViewModel.class);
        }
        return viewModel;
    }

    @Override
    protected void loadData() {
        // Reset before appending so a repeated loadData does not grow the tag; it is set before
        // autoRefresh so later requests use the current category.
        http_tag.setLength(0);
        http_tag.append(getClass()).append(categoryId);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(http_tag.toString());
        EasyHttp.getInstance().cancelTag(http_tag.toString());
    }

    /**
     * Requests the current page; which callbacks run depends on whether page is zero (fresh load)
     * or above (load-more), as set by onRefresh or onLoadMoreRequested.
     */
    private void loadNewsList() {
        getViewModel().getNewsList(categoryId, http_tag.toString(), page)
                .observe(this, new AlrolixPageObserver<NewsListBean[]>() {
                    @Override
                    protected void onLoadMoreStart() {
                    }

                    @Override
                    protected void onLoadStart() {

                    }

                    @Override
                    protected void onLoadFail(String msg) {
                        // A failed first page only stops the spinner; the list keeps whatever it
                        // showed before.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onLoadMoreFail(String msg) {
                        // Undoes the increment from onLoadMoreRequested so the next load-more asks
                        // for the same page.
                        page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    protected void onLoadMoreSucceed(String msg, NewsListBean[] resultBean) {
                        for (NewsListBean newsListBean : resultBean) {
                            // Items whose id is already in the local news store are flagged as
                            // viewed before being appended.
                            if (NewsDbUtils.isHave(String.valueOf(newsListBean.getId()))) {
                                newsListBean.setIs_viewed(true);
                            }
                            list.add(newsListBean);
                        }
                        // FinishLoading gets the count of new items to decide the adapter's
                        // load-more state.
                        LoadMoreUtils.FinishLoading(resultBean.length, adapter);
                        adapter.notifyDataSetChanged();

                        // Run again so the extras are re-applied to the longer list: rows already
                        // present are skipped by isAddCommon, while rows not placed earlier
                        // because the list was too short may now fit.
                        notifyNewsListCommon();
                    }

                    @Override
                    protected void onLoadSucceed(String msg, String totalCount, NewsListBean[] resultBean) {
                        refreshLayout.setRefreshing(false);
                        // A null result leaves the old list untouched, whereas an empty array
                        // clears it.
                        if (resultBean == null) return;
                        // Clearing also drops the extra rows inserted earlier, so
                        // notifyNewsListCommon below inserts them again into the fresh page.
                        list.clear();

                        for (NewsListBean newsListBean : resultBean) {
                            if (NewsDbUtils.isHave(String.valueOf(newsListBean.getId()))) {
                                newsListBean.setIs_viewed(true);
                            }
                            list.add(newsListBean);
                        }
                        LoadMoreUtils.FinishLoading(resultBean.length, adapter);
                        adapter.notifyDataSetChanged();

                        notifyNewsListCommon();

                        showUpdateNum();

                        //保存第一条新闻置本地
                        if (!list.isEmpty()) {
                            // For the local slug only, the first item's id and the category are
                            // stored as the reference for later update counts, then either the
                            // Information host activity or the MainHome grandparent reached
                            // through a MainHomeNews parent is told to refresh its count.
                            if (TextUtils.equals(slug, "local")) {
                                NewsUpdateNumUtils.INSTANCE.updateLastNewsId(
                                        list.get(0).getId());
                                NewsUpdateNumUtils.INSTANCE.updateLastNewsCategoryId(categoryId);

                                if (getActivity() != null) {
                                    if (getActivity() instanceof Information) {
                                        ((Information) getActivity()).updateNewsNum();
                                    }
                                }
                                if (getParentFragment() != null) {
                                    if (getParentFragment() instanceof MainHomeNews) {
                                        if (getParentFragment().getParentFragment() != null) {
                                            if (getParentFragment().getParentFragment() instanceof MainHome) {
                                                ((MainHome) getParentFragment().getParentFragment()).updateNewsNum();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Merge point for the two independent requests: it returns unless both the extras bean and a
     * non-empty list exist, then applies finance, topics, hot topics, flash and FM in that fixed
     * order, so later inserts see indices already shifted by earlier ones.
     */
    private void notifyNewsListCommon() {
        if (bean == null) return;
        if (list == null) return;
        if (list.isEmpty()) return;
        notifyFinance(bean.getFinance());
        notifyTopicsList(bean.getTopic());
        notifyHotTopicsList(bean.getHot_topic());
        notifyFlash(bean.getQuick());
        notifyFm(bean.getFm());
    }

    /**
     * Fills and shows the finance strip only for the finance slug on page 0 with a live view;
     * otherwise it hides the strip, so after a load-more, when page is above zero, the strip is
     * hidden.
     */
    private void notifyFinance(List<FinanceBean> finance) {
        if (recyclerView_finance == null) return;
        if (!finance.isEmpty()
                && recyclerView_finance.getAdapter() != null
                && getView() != null
                && getActivity() != null
                && page == 0
                && TextUtils.equals(slug, "finance")) {
            list_finance.clear();
            list_finance.addAll(finance);
            recyclerView_finance.getAdapter().notifyDataSetChanged();
            recyclerView_finance.setVisibility(View.VISIBLE);
        } else {
            recyclerView_finance.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan for any non-null item whose item type equals arg; callers return early on a
     * match so each extra row type is inserted at most once per list.
     */
    private boolean isAddCommon(int arg) {
        for (NewsListBean bean : list) {
            if(bean == null) continue;
            if (bean.getItemType() == arg) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps all topics in one row and inserts it at index 20 for the local slug or 7 otherwise,
     * only when the list is at least that long. For example, a non-local list of 10 items gets the
     * row at index 7 and grows to 11; a list of 6 gets nothing, yet the adapter is still notified.
     */
    private void notifyTopicsList(List<TopicsListBean> beanList) {
        if (beanList == null) return;
        if (beanList.isEmpty()) return;
        if (list == null) return;
        if (getView() != null && getActivity() != null) {
            if (adapter != null) {
                if (isAddCommon(4)) {
                    return;
                }

                NewsListBean bean = new NewsListBean();
                bean.setTopicsList(beanList.toArray(new TopicsListBean[]{}));
                if (TextUtils.equals(slug, "local")) {
                    if (list.size() >= 20) {
                        list.add(20, bean);
                    }
                } else {
                    if (list.size() >= 7) {
                        list.add(7, bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses only the first hot topic and skips it when it has no news models. The row goes to index
     * 25 for local or 15 otherwise; because topics were inserted just before, in a local list of
     * 30 the item at 25 is one that was shifted by the topics row.
     */
    private void notifyHotTopicsList(List<TopicsListBean> beanList) {
        if (beanList == null) return;
        if (beanList.isEmpty()) return;
        if (list == null) return;
        if (getView() != null && getActivity() != null) {
            if (adapter != null) {
                if (isAddCommon(5)) {
                    return;
                }
                TopicsListBean topicsListBean = beanList.get(0);
                if (topicsListBean == null) {
                    return;
                }
                if (topicsListBean.getNews_models() == null
                        || topicsListBean.getNews_models().isEmpty()) {
                    return;
                }
                NewsListBean bean = new NewsListBean();
                bean.setTopicsBean(topicsListBean);
                if (TextUtils.equals(slug, "local")) {
                    if (list.size() >= 25) {
                        list.add(25, bean);
                    }
                } else {
                    if (list.size() >= 15) {
                        list.add(15, bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Local slug only. The loop adds while addList holds three or fewer, so it keeps up to four
     * flash items: six inputs give four. Unlike the other inserts, index 30 needs the list to be
     * strictly longer than 30.
     */
    private void notifyFlash(List<NewsFlashBean> beanList) {
        if (beanList == null) return;
        if (beanList.isEmpty()) return;
        if (list == null) return;
        if (getView() != null && getActivity() != null) {
            if (adapter != null && TextUtils.equals(slug, "local")) {
                if (isAddCommon(9)) {
                    return;
                }
                List<NewsFlashBean> addList = new ArrayList<>();
                for (NewsFlashBean bean : beanList) {
                    if (addList.size() <= 3) {
                        addList.add(bean);
                    } else {
                        break;
                    }
                }
                NewsListBean bean = new NewsListBean();
                bean.setFlashList(addList);
                if (!list.isEmpty()) {
                    if (list.size() > 30) {
                        list.add(30, bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Local slug only; inserts at index 10 when the list has at least 10 items. As the last
     * insert, it shifts the rows already placed at 20, 25 and 30 down by one.
     */
    private void notifyFm(NewsFMBannerBean bean) {
        if (bean == null) return;
        if (bean.getAudios() == null) return;
        if (bean.getAudios().isEmpty()) return;
        if (list == null) return;
        if (getView() != null && getActivity() != null) {
            if (adapter != null && TextUtils.equals(slug, "local")) {
                if (isAddCommon(10)) {
                    return;
                }

                NewsListBean addBean = new NewsListBean();
                addBean.setFm(bean);
                if (!list.isEmpty()) {
                    if (list.size() >= 10) {
                        list.add(10, addBean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Page is reset before loadNewsList reads it, so the response takes the fresh-load path
        // that clears the list.
        page = 0;
        loadNewsList();
        getNewsListCommon();

        getViewModel().getNewsBannerListNew(categoryId, http_tag.toString())
                .observe(this, new AlrolixObserver<ADBean[]>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onFail(String msg) {
                        // The failure path checks for a missing header; the success path below
                        // does not.
                        if (adBannerView == null) return;
                        adBannerView.setVisibility(View.GONE);
                        adBannerView_line.setVisibility(View.GONE);
                    }

                    @Override
                    protected void loadSucceed(String msg, ADBean[] bean) {
                        // The banner list is set even when empty; the separator line is shown only
                        // for a non-empty array.
                        adBannerView.setBannerList(bean);
                        adBannerView_line.setVisibility(
                                (bean == null || bean.length == 0) ? View.GONE : View.VISIBLE);
                    }
                });

        // COVID figures are fetched only for the local slug; success and failure both go through
        // addCovidBanner, which hides the block when data is missing.
        if (TextUtils.equals(slug, "local")) {

            getViewModel().getCovid(http_tag.toString()).observe(this, new AlrolixObserver<CovidBean>() {
                @Override
                protected void onStart() {

                }

                @Override
                protected void onFail(String msg) {
                    addCovidBanner(headerView, null);
                }

                @Override
                protected void loadSucceed(String msg, CovidBean bean) {
                    addCovidBanner(headerView, bean);
                }
            });
        }
    }

    /**
     * Does nothing while the header is not inflated; hides the COVID block when the bean or its
     * newzealand part is null, otherwise shows it, wires the more button and fills the totals and
     * increments.
     */
    private void addCovidBanner(View view, CovidBean bean) {
        if (view == null) return;
        if (bean == null || bean.getNewzealand() == null) {
            setVisibility(view, R.id.layout_covid, View.GONE);
            return;
        }

        setVisibility(view, R.id.layout_covid, View.VISIBLE);
        setOnClickListener(view, R.id.covid_btn_more, this);

        setText(view, R.id.covid_tv_die_all, bean.getNewzealand().getDeadCount());
        setText(view, R.id.covid_tv_cure_all, bean.getNewzealand().getCuredCount());
        setText(view, R.id.covid_tv_confirmed_all, bean.getNewzealand().getCurrentConfirmedCount());
        setText(view, R.id.covid_tv_all_confirmed_all, bean.getNewzealand().getConfirmedCount());

        // Each daily increment is put in a coloured font tag after a plus sign and parsed with
        // Html.fromHtml before being set.
        setText(view, R.id.covid_tv_die_last, Html.fromHtml(
                String.format("较昨日<font color='#33568A'>+%s</font>", bean.getNewzealand().getDeadIncr())));
        setText(view, R.id.covid_tv_cure_last, Html.fromHtml(
                String.format("较昨日<font color='#0FB007'>+%s</font>", bean.getNewzealand().getCuredIncr())));
        setText(view, R.id.covid_tv_confirmed_last, Html.fromHtml(
                String.format("较昨日<font color='#FF3838'>+%s</font>", bean.getNewzealand().getCurrentConfirmedIncr())));
        setText(view, R.id.covid_tv_all_confirmed_last, Html.fromHtml(
                String.format("较昨日<font color='#FF9000'>+%s</font>", bean.getNewzealand().getConfirmedIncr())));

        // The level is coloured and followed by the update time, joined by a dash.
        setText(view, R.id.covid_tv_date, Html.fromHtml(
                String.format("<font color='#FF3838'>%s</font> - %s",
                        bean.getNewzealand().getLevel(), bean.getNewzealand().getUpdateAt())));
    }

    /**
     * Rows of item types 4, 5, 8, 9, 10 and 11 are ignored here. The click position is used as an
     * index into list, which matches the adapter's data list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (list.get(position).getItemType() == 8) return;
        if (list.get(position).getItemType() == 5 ||
                list.get(position).getItemType() == 11) return;
        if (list.get(position).getItemType() == 4) return;
        if (list.get(position).getItemType() == 9) return;
        if (list.get(position).getItemType() == 10) return;

        // Marked clicked before branching, so ad rows get the flag too.
        list.get(position).setIs_click(true);
        if (list.get(position).is_ad()) {
            ADBean ad = list.get(position).getAd();
            AdIntentUtils.adIntent(getActivity(), ad.getType(), ad.getId(), ad.getUrl(), ad.getTitle(), ad.getAd_id());
        } else {
            NewsDbUtils.saveNewId(String.valueOf(list.get(position).getId()));
            // Adapter rows count header views, so the list position is offset by the header count:
            // with one header, list item 3 is adapter row 4.
            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
            NewsDetails.start(getActivity(), String.valueOf(list.get(position).getId()));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onLoadMoreFail reverts it.
        page++;
        loadNewsList();
    }

    /**
     * Pushes the current updateNum to the host only when it is a MainActivity.
     */
    private void updateNewsNum() {
        if (getActivity() == null) return;
        if (!(getActivity() instanceof MainActivity)) return;
        ((MainActivity) getActivity()).updateNewsNum(updateNum);
    }

    /**
     * Asks the server how many items are newer than the first one in the list. With no category or
     * no items, the count is set to 0 without a request and without notifying the host.
     */
    public void updateNum() {
        String lastNewId = null;
        if (list != null && !list.isEmpty()) {
            lastNewId = list.get(0).getId();
        }
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(lastNewId)) {
            updateNum = "0";
            return;
        }
        getViewModel().getNewUpdateNum(categoryId, lastNewId).observe(this, new AlrolixObserver<String>() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void onFail(String msg) {

            }

            @Override
            protected void loadSucceed(String msg, String bean) {
                String count;
                try {
                    // The count comes from the raw response text, not the parsed bean; any parse
                    // failure falls back to 0.
                    count = new JSONObject(msg).getString("count");
                } catch (Exception e) {
                    e.printStackTrace();
                    count = "0";
                }
                updateNum = count;
                updateNewsNum();
            }
        });
    }

    /**
     * A missing or zero count hides the label and informs the host at once. Otherwise the label
     * shows the count for 2000 ms, then the count is reset to 0, the host is told again and the
     * label is hidden.
     */
    public void showUpdateNum() {
        if (TextUtils.isEmpty(updateNum) || TextUtils.equals(updateNum, "0")) {
            updateNewsNum();
            tv_updateNum.setVisibility(View.GONE);
        } else {
            tv_updateNum.setVisibility(View.VISIBLE);
            tv_updateNum.setText(BaseApplication.getResString(com.nzme.uikit.R.string.news_update_num, updateNum));
            tv_updateNum.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNum = "0";
                    updateNewsNum();
                    tv_updateNum.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    /**
     * Re-runs the refresh through the layout, only while the fragment is attached and has a view.
     */
    public void updateNewsList() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Returns if the fragment is detached or has no view. Car buttons open the buy, new-car,
     * valuation or sell screens; house buttons open the map, list, valuation, agent or suburb
     * screens.
     */
    @Override
    public void onClick(View v) {
        if(getActivity() == null) return;
        if(getView() == null) return;
        switch (v.getId()) {
            case R.id.buy_btn_buy:
                getActivity().startActivity(new Intent(getActivity(), BuyCarCarListActivity.class));
                break;
            case R.id.buy_btn_new:
                NewCarListActivity.start(getActivity(), null);
                break;
            case R.id.buy_btn_valuation:
                CarValuationActivity.start(getActivity());
                break;
            case R.id.buy_btn_sell:
                getActivity().startActivity(new Intent(getActivity(), BuyCarReleaseLandingActivity.class));
                break;

            case R.id.search_house_btn_map://地图
                // Map search uses type id 1 with the map search type and the current-location flag
                // set.
                MainSearchBean bean = new MainSearchBean();
                bean.setTypeId("1");
                bean.setSearchType("map");
                bean.setCurrentLocation("1");
                HouseMapNew.Companion.start(getContext(), bean);
                break;
            case R.id.search_house_btn_project://新房
                bean = new MainSearchBean();
                bean.setTypeId("1");
                bean.setProject(true);
                HouseListActivity.start(getContext(), bean);
                break;
            case R.id.search_house_btn_estimate://房产估值
                PropertyHome.Companion.start(getContext());
                break;
            case R.id.search_house_btn_agent://经纪人
                AgentMain.Companion.start(getActivity());
                break;
            case R.id.search_house_btn_sold://已售
                bean = new MainSearchBean();
                bean.setTypeId("-99");
                HouseListActivity.start(getActivity(), bean);
                break;
            case R.id.search_house_btn_buy://买房
                bean = new MainSearchBean();
                bean.setTypeId("1");
                HouseListActivity.start(getContext(), bean);
                break;
            case R.id.search_house_btn_farm://农场
                bean = new MainSearchBean();
                bean.setTypeId("3");
                HouseListActivity.start(getContext(), bean);
                break;
            case R.id.search_house_btn_roomie://合租
                bean = new MainSearchBean();
                bean.setTypeId("5");
                bean.setSearchType("list_roomie");
                HouseListActivity.start(getContext(), bean);
                break;
            case R.id.search_house_btn_commercial_buy://商业买卖
                bean = new MainSearchBean();
                bean.setTypeId("2");
                HouseListActivity.start(getContext(), bean);
                break;
            case R.id.search_house_btn_commercial_rent://商业租赁
                bean = new MainSearchBean();
                bean.setTypeId("6");
                HouseListActivity.start(getContext(), bean);
                break;
            case R.id.search_house_btn_suburb://区域
                SuburbMain.Companion.start(getContext());
                break;
            // The plain rent button falls through to the whole-rent case and opens the same list
            // with the same type id.
            case R.id.search_house_btn_rent:
            case R.id.search_house_btn_rent_whole://整租
                bean = new MainSearchBean();
                bean.setTypeId("5");
                HouseListActivity.start(getContext(), bean);
                break;
            case R.id.search_house_btn_rent_single://单间
                bean = new MainSearchBean();
                bean.setTypeId("-1");
                HouseListActivity.start(getContext(), bean);
                break;
            case R.id.covid_btn_more://新西兰疫情详情
                // The COVID detail action is handed to a MainNews parent; under any other parent
                // the click does nothing.
                if (getParentFragment() != null) {
                    if (getParentFragment() instanceof MainNews) {
                        ((MainNews) getParentFragment()).covidMore();
                    }
                }
                break;
        }
    }

    /**
     * On success the extras are cached in the bean field before merging, so a news page that
     * arrives later can still apply them; a failure leaves the previous bean in place.
     */
    public void getNewsListCommon() {
        getViewModel().getNewsListCommon(categoryId).observe(this, new AlrolixObserver<NewsListCommonBean>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onFail(String msg) {
            }

            @Override
            protected void loadSucceed(String msg, NewsListCommonBean bean) {
                if (bean == null) return;
                NewsListTag.this.bean = bean;
                notifyNewsListCommon();
            }
        });
    }
}
