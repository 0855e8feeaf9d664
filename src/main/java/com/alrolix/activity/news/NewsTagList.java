/*
 * Shows a paged list of news for one tag, taking the tag id and title from the intent extras
 * written by start. loadData closes the screen when the id is missing and otherwise starts a
 * refresh. onRefresh fetches page 0 and replaces the rows, while onLoadMoreRequested fetches the
 * next page and appends it. Both requests go through NewApi.newListTag with the stored tag id and
 * the page counter kept here, and tapping a row opens its details.
 */
package com.alrolix.activity.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.NewsListAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 标签列表
 *
 */
public class NewsTagList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set in loadData and sent with every page request; loadData closes the screen when it is
     * empty.
     */
    private String tagId;
    private MyRecyclerView recyclerView;
    private NewsListAdapter adapter;

    private MySwipeRefreshLayout refreshLayout;
    /**
     * The last page requested. A refresh resets it to 0, it rises before each load-more request,
     * and it drops again if that request fails, so a retry asks for the same page.
     */
    private int page;
    /**
     * Rows shown by the adapter; a refresh clears and refills it, and load more appends to it.
     */
    private List<NewsListBean> list;

    public NewsTagList() {
        page = 0;
        list = new ArrayList<>();
    }

    /**
     * Both extras are optional here, but loadData closes the screen without tagId. The open
     * animation plays only when the context is one of the two base activity types.
     */
    public static void start(Context context, String tagId, String tagName) {
        if (context == null) return;
        Intent intent = new Intent(context, NewsTagList.class);
        if (!TextUtils.isEmpty(tagId)) {
            intent.putExtra("tagId", tagId);
        }
        if (!TextUtils.isEmpty(tagName)) {
            intent.putExtra("tagName", tagName);
        }
        context.startActivity(intent);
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
        return com.alrolix.house.R.layout.activity_news_tag_list;
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecorationMargin();

        // The empty view stays off until a refresh returns, so it does not show before the first
        // page has loaded.
        adapter = new NewsListAdapter(null, list);
        recyclerView.setAdapter(adapter);
        View view = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(view);
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) return;
                NewsListBean bean = (NewsListBean) adapter.getItem(position);
                if (bean == null) return;
                // Details are opened by the row's numeric id converted to a string.
                NewsDetails.start(NewsTagList.this, String.valueOf(bean.getId()));
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        tagId = getIntent().getStringExtra("tagId");
        String tagName = getIntent().getStringExtra("tagName");
        // Without a tag id no request can be made, so an error toast is shown and the screen
        // closes.
        if (TextUtils.isEmpty(tagId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        setToolTitle(tagName);

        // Asks the refresh layout to start refreshing; this screen loads its first page in
        // onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so it names the page being fetched. Example: after a
        // refresh page is 0, and the first load more asks for page 1. If that fails, page returns
        // to 0 and the next attempt asks for 1 again.
        page++;
        NewApi
                .getInstance()
                .newListTag(0, tagId, page, NewsListBean[].class, new HttpListener() {

                    @Override
                    public void HttpFail(int code) {
                        page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public <T> void HttpSucceed(int code, String state, Headers headers, T data) {
                        NewsListBean[] beans = (NewsListBean[]) data;
                        // A null array fails the load more state, like a failed request.
                        if (beans == null) {
                            HttpFail(code);
                            return;
                        }
                        for (NewsListBean bean : beans) {
                            list.add(bean);
                        }
                        // LoadMoreUtils receives the number of rows returned to finish the
                        // load-more state.
                        LoadMoreUtils.FinishLoading(beans.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    public void onRefresh() {
        page = 0;
        NewApi
                .getInstance()
                .newListTag(0, tagId, page, NewsListBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int code) {
                        refreshLayout.setRefreshing(false);
                        adapter.isUseEmpty(true);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public <T> void HttpSucceed(int code, String state, Headers headers, T data) {
                        // The refresh indicator stops and the empty view is enabled whether or not
                        // data came back. On failure or a null array the previous rows stay.
                        refreshLayout.setRefreshing(false);
                        adapter.isUseEmpty(true);
                        NewsListBean[] beans = (NewsListBean[]) data;
                        if (beans == null) return;
                        // Only a successful refresh replaces the old rows. page stays 0, so the
                        // next load more asks for page 1.
                        list.clear();
                        for (NewsListBean bean : beans) {
                            list.add(bean);
                        }
                        LoadMoreUtils.FinishLoading(beans.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
