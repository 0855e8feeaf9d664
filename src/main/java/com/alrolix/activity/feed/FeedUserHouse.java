/*
 * Lists an agent's houses in pages, with pull-to-refresh and load-more. onRefresh sets page to 0
 * and onLoadMoreRequested increments it. Both call loadList, which asks FeedUserDetailsModel for
 * the sold or the on-sale list by typeId and observes the result with one shared observer. The
 * observer's first-page callbacks replace list and its load-more callbacks append to it through
 * add, which also tells LoadMoreUtils how many entries arrived. Tapping a row opens that house's
 * details.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.adapter.FeedUserHouseAdapter;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All houses of an agent, paged: typeId "1" lists those on sale, "-99" the sold ones (the "more"
 * buttons of the feed user page).
 */
public class FeedUserHouse extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The zero-based page of the last request. onRefresh resets it, onLoadMoreRequested raises it
     * before loading, and a failed load-more lowers it again.
     */
    private int page = 0;
    private String agentId;
    private String typeId;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private FeedUserHouseAdapter adapter;
    /**
     * The adapter is built on this same list, so the observer edits it in place and then calls
     * notifyDataSetChanged instead of handing the adapter new data.
     */
    private final List<HouseListBean> list = new ArrayList<>();
    private FeedUserDetailsModel model;

    public static void start(Context context, String agentId, String typeId) {
        if (context == null) return;
        Intent intent = new Intent(context, FeedUserHouse.class);
        intent.putExtra("agentId", agentId);
        intent.putExtra("typeId", typeId);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    private final AlrolixPageObserver<HouseListBean[]> observer = new AlrolixPageObserver<HouseListBean[]>() {
        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadSucceed(String message, String extra, HouseListBean[] beans) {
            // A first-page result replaces everything shown, and from then on an empty result
            // shows the empty view.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            add(beans);
        }

        @Override
        protected void onLoadFail(String message) {
            // The rows already shown are kept; only the spinner stops, and the empty view is now
            // allowed if the list is empty.
            refreshLayout.setRefreshing(false);
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreStart() {
        }

        @Override
        protected void onLoadMoreSucceed(String message, HouseListBean[] beans) {
            add(beans);
        }

        @Override
        protected void onLoadMoreFail(String message) {
            // Undoes the increment from onLoadMoreRequested, so the next load-more asks for the
            // same page again.
            page--;
            adapter.loadMoreFail();
        }
    };

    private void add(HouseListBean[] beans) {
        // A null page is treated as empty, so FinishLoading gets 0. Null entries are skipped but
        // still counted in beans.length.
        if (beans == null) beans = new HouseListBean[0];
        for (HouseListBean bean : beans) {
            if (bean != null) list.add(bean);
        }
        LoadMoreUtils.FinishLoading(beans.length, adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadList() {
        // The model is made once and reused. Each call observes the LiveData returned for this
        // page with the shared observer, tied to this activity's lifecycle.
        if (model == null) model = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        // typeId "-99" asks for the sold houses; any other value, null included, asks for those on
        // sale.
        if (TextUtils.equals(typeId, "-99")) {
            model.getAgentSoldList(agentId, page).observe(this, observer);
        } else {
            model.getAgentHouseList(agentId, page).observe(this, observer);
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_people_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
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
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        adapter = new FeedUserHouseAdapter(list);
        recyclerView.setAdapter(adapter);
        // The empty view is set but hidden until the first answer, so it does not show while the
        // first page is loading.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null));
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click position left over after the list has shrunk.
                if (position >= list.size() || list.get(position) == null) return;
                HouseListBean bean = list.get(position);
                HouseDetails.start(getContext(), String.valueOf(bean.getId()), bean.getType_id(), bean.getProperty_id());
            }
        });
    }

    @Override
    protected void loadData() {
        agentId = getIntent().getStringExtra("agentId");
        typeId = getIntent().getStringExtra("typeId");
        // Without an agent nothing can be loaded, so a toast is shown and the screen closes with
        // its close animation.
        if (TextUtils.isEmpty(agentId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The title follows the same typeId test as loadList.
        setToolTitle(getString(TextUtils.equals(typeId, "-99") ? com.alrolix.house.R.string.houseDetails_sold
                : com.alrolix.house.R.string.agent_house_1));
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadList();
    }
}
