/*
 * Shows a deprecated FM screen: a pull-to-refresh, paged vertical list of history items under a
 * header that holds a banner card and a three-column grid of category columns. A refresh resets
 * page to 0 and asks the fragment-scoped FMViewModel for the banner, the first history page and
 * the columns. It runs on every resume, when the fragment becomes visible again, or on pull-down.
 * A load-more raises page and asks for history only. Every history result goes to one shared page
 * observer, and taps on the banner button, a grid cell or a list row open FMList.
 */
package com.alrolix.activity.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.NewsFMFineColumnsAdapter;
import com.alrolix.adapter.NewsFMHistoryAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.FMViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.LoadMoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-down refresh listener and as its adapter's load-more listener, so both
 * gestures land in onRefresh and onLoadMoreRequested below.
 */
@Deprecated
public class NewsFMFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Zero-based history page index: set to 0 on refresh, raised before each load-more, and
     * lowered again when that load-more fails, so the next attempt asks for the same page.
     */
    private int page = 0;
    private NewsFMHistoryAdapter adapter;
    /**
     * Backing list of the main adapter, filled in place by the page observer; row taps index into
     * it by position.
     */
    private List<NewsFMBannerBean> list = new ArrayList<>();
    /**
     * Backing list of the grid adapter, cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<NewsFMCategoryBean> list_fineColumns = new ArrayList<>();

    /**
     * Most recent banner from a successful load; it stays null until then, and the banner button
     * ignores taps while it is null.
     */
    private NewsFMBannerBean bean_banner;
    /**
     * The header views below stay null until addHeader inflates the header, which is why the load
     * callbacks check them before use.
     */
    private View layout_banner;
    private TextView banner_tv_title;
    private TextView banner_tv_content;
    private TextView tv_fineColumns;
    private MyRecyclerView recyclerView_fineColumns;
    private NewsFMFineColumnsAdapter adapter_fineColumns;

    public static NewsFMFragment newInstance() {
        NewsFMFragment newsFMFragment = new NewsFMFragment();
        return newsFMFragment;
    }

    @Override
    protected int getContentViewId() {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void setListeners() {
        // Vertical list with 15dp transparent gaps between rows.
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
                ScreenUtil.getPxByDp(15));
        // The adapter must exist before addHeader runs, because addHeader does nothing while
        // adapter is null.
        adapter = new NewsFMHistoryAdapter(list);
        recyclerView.setAdapter(adapter);
        addHeader();

        refreshLayout.setOnRefreshListener(this);
        // Binds the load-more trigger to recyclerView, with this fragment receiving the requests.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initView() {
        // setListeners uses these two views, so this lookup has to run before it.
        recyclerView = getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    /**
     * Left empty because loading is driven by onResume and onHiddenChanged instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the refresh layout's auto refresh on every resume, so the screen reloads each
        // time it returns to the foreground.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding needs no work; becoming visible again calls onRefresh directly to reload
        // everything.
        if (hidden)return;
        onRefresh();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The load callbacks touch views and need the activity, so a refresh that arrives while
        // detached or without a view does nothing.
        if (getActivity() == null ||
                getView() == null) {
            return;
        }
        // Reset before getHistory, which reads page when it builds the request.
        page = 0;
        getBanner();
        getHistory();
        getFineColumns();
    }

    //上拉加载
    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so getHistory asks for the next page; onLoadMoreFail undoes
        // this.
        page++;
        getHistory();
    }

    private void addHeader() {
        // The null check on recyclerView_fineColumns makes the header go in only once. A second
        // call, or a call with no adapter or activity, does nothing.
        if (adapter != null &&
                getActivity() != null &&
                recyclerView_fineColumns == null) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_news_fm, null, false);
            adapter.addHeaderView(header);

            layout_banner = header.findViewById(R.id.news_fm_layout_banner);
            banner_tv_title = header.findViewById(R.id.news_fm_tv_banner_title);
            banner_tv_content = header.findViewById(R.id.news_fm_tv_banner_content);

            tv_fineColumns = header.findViewById(R.id.news_fm_tv_fineColumns);
            recyclerView_fineColumns = header.findViewById(R.id.news_fm_recyclerView_fineColumns);
            // Three columns with 7.5dp cell spacing; nested scrolling is off so the grid moves
            // with the outer list.
            recyclerView_fineColumns.setGridLayout(3);
            recyclerView_fineColumns.setNestedScrollingEnabled(false);
            recyclerView_fineColumns.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(7.5f)));
            adapter_fineColumns = new NewsFMFineColumnsAdapter(list_fineColumns);
            recyclerView_fineColumns.setAdapter(adapter_fineColumns);

            header.findViewById(R.id.news_fm_btn_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap before the first banner load succeeds, or after detachment, is
                    // ignored.
                    if (getActivity() == null || bean_banner == null) {
                        return;
                    }
                    FMList.start(getActivity(), null, bean_banner,true);
                }
            });
            recyclerView_fineColumns.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A position outside the loaded columns is ignored rather than read.
                    if (getActivity() == null ||
                            list_fineColumns == null ||
                            position >= list_fineColumns.size()) {
                        return;
                    }
                    NewsFMCategoryBean bean = list_fineColumns.get(position);
                    FMList.start(getActivity(), bean, null);
                }
            });
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Same bounds check for rows of the main list.
                    if (getActivity() == null ||
                            list == null ||
                            position >= list.size()) {
                        return;
                    }
                    NewsFMBannerBean bean = list.get(position);
                    FMList.start(getActivity(), null, bean);
                }
            });
        }
    }

    private void getBanner() {
        // ViewModelProviders.of(this) returns the same fragment-scoped FMViewModel on each call,
        // and its LiveData is observed with the fragment as lifecycle owner.
        ViewModelProviders.of(this).get(FMViewModel.class)
                .getBanner()
                .observe(this, new AlrolixObserver<NewsFMBannerBean>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void loadSucceed(String msg, NewsFMBannerBean bean) {
                        // Without the header there is nowhere to show the banner, so the result is
                        // dropped and bean_banner stays unchanged.
                        if (layout_banner == null) return;
                        bean_banner = bean;
                        banner_tv_title.setText(bean.getTitle());
                        banner_tv_content.setText(bean.getHeadline());
                        // The banner card shows only after a success and is hidden again on
                        // failure.
                        layout_banner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (layout_banner == null) return;
                        layout_banner.setVisibility(View.GONE);
                    }
                });
    }

    private void getFineColumns() {
        ViewModelProviders.of(this).get(FMViewModel.class)
                .getFineColumns()
                .observe(this, new AlrolixObserver<NewsFMCategoryBean[]>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void loadSucceed(String msg, NewsFMCategoryBean[] data) {
                        // Cleared and refilled with the non-null entries only; for example, 4
                        // entries with one null leave 3 cells.
                        list_fineColumns.clear();
                        for (NewsFMCategoryBean bean : data) {
                            if (bean != null) {
                                list_fineColumns.add(bean);
                            }
                        }
                        if (adapter_fineColumns != null) {
                            adapter_fineColumns.notifyDataSetChanged();
                        }
                        // The title and grid are shown together on success and hidden together on
                        // failure.
                        if (tv_fineColumns != null &&
                                recyclerView_fineColumns != null) {
                            tv_fineColumns.setVisibility(View.VISIBLE);
                            recyclerView_fineColumns.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (tv_fineColumns != null &&
                                recyclerView_fineColumns != null) {
                            tv_fineColumns.setVisibility(View.GONE);
                            recyclerView_fineColumns.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void getHistory() {
        // Passes page as it is at call time, and the result goes to the shared observer field.
        ViewModelProviders.of(this).get(FMViewModel.class)
                .getFineHistory(page)
                .observe(this, observer);
    }

    /**
     * Created as an instance field, so it exists before any request, and one instance serves every
     * page.
     */
    private AlrolixPageObserver<NewsFMBannerBean[]> observer = new AlrolixPageObserver<NewsFMBannerBean[]>() {
        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadSucceed(String msg, String extra, NewsFMBannerBean[] data) {
            // A first-page result replaces the whole list, stops the spinner and turns on the
            // adapter's empty view for when the list ends up empty.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            for (NewsFMBannerBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            // Gets the raw array length, nulls included: a page of 10 with 2 nulls counts as 10
            // here, though only 8 rows are added.
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadMoreSucceed(String msg, NewsFMBannerBean[] data) {
            // Load-more results are appended; the list is not cleared.
            for (NewsFMBannerBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadFail(String msg) {
            // A failed first load stops the spinner and enables the empty view, but keeps whatever
            // the list already held.
            refreshLayout.setRefreshing(false);
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreFail(String msg) {
            // Undoes the increment from onLoadMoreRequested so the next attempt asks for the same
            // page, then marks the adapter's load-more as failed.
            page--;
            adapter.loadMoreFail();
        }
    };
}
