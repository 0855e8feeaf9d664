/*
 * Adds paged "load more" to a pinned-header list. A loading footer is added when the view is
 * built. Each scroll change checks whether the last row is visible; if so, the state becomes
 * LOADING and the listener's onLoadMore is called. The caller must then call finishLoading, or
 * finishLoading(int) with the size of the page it received, to return to INIT. That call also
 * decides whether the footer stays. While a parent MySwipeRefreshLayout is refreshing, no load is
 * started.
 */
package com.alrolix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.alrolix.utils.PinnedHeaderListView;

@Deprecated
public class PullablePinnedHeaderListView extends PinnedHeaderListView {
    /**
     * Used twice: reachBottom needs at least this many rows, and a returned page smaller than this
     * means there is no more data.
     */
    private int pageSize = 10; //默认请求条数
    private boolean isLoadMore = false;//是否可以加载更多
    private LoadMoreListView.OnLoadMoreListener loadMoreListener;
    private BaseLoadMoreLayout loadMoreLayout;//加载更多的布局
    private int state = INIT;//加载状态
    public static final int INIT = 0;//初始化，结束加载
    public static final int LOADING = 1;//正在加载数据
    public static final int REFRESH = 2;//正在刷新数据，不能执行加载
    /**
     * Records that the footer was removed, so setIsLoadMore(true) adds it back only once instead
     * of adding a second copy.
     */
    private boolean isRemoveFootView = false;

    public PullablePinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PullablePinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullablePinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Scroll events keep arriving while the list sits at the bottom; the LOADING guard keeps this
     * to one onLoadMore call until finishLoading resets the state.
     */
    private void canLoadMore() {
        if (isLoadMore && reachBottom()) {
            if (state == LOADING)
                return;
            state = LOADING;
            loadMoreLayout.changeState(LOADING);
            if (loadMoreListener != null)
                loadMoreListener.onLoadMore();
        }
    }

    private void initView() {
        loadMoreLayout = new LoadMoreLayout(getContext());
        // The footer is added as not selectable, so taps on it are not treated as item clicks.
        addFooterView(loadMoreLayout, null, false);
    }

    /**
     * 结束加载数据
     */
    public void finishLoading(int dataSize) {
        // With pageSize 10, a page of 10 keeps the footer and a page of 7 removes it.
        if (dataSize >= pageSize) {//有可能有更多的数据
            this.isLoadMore = true;
        } else {
            this.isLoadMore = false;
        }
        setIsLoadMore(isLoadMore);
        finishLoading();
    }

    /**
     * 结束加载数据
     */
    public void finishLoading() {
        if (loadMoreLayout == null)
            throw new NullPointerException("加载更多的布局不能为空~");
        state = INIT;
        loadMoreLayout.changeState(INIT);
    }

    public boolean isNowLoadMore() {
        return state == LOADING;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        canLoadMore();
    }

    public boolean reachBottom() {
        // With pageSize 10 and only 6 rows, this is always false, so a short list never triggers a
        // load.
        if (getCount() >= pageSize && getLastVisiblePosition() == getCount() - 1) {
            // A refresh in progress blocks loading and shows REFRESH; canLoadMore skips only
            // LOADING, so the first scroll after the refresh ends can load.
            if (getParent() != null && getParent() instanceof MySwipeRefreshLayout && ((MySwipeRefreshLayout) getParent()).isRefreshing()) {
                state = REFRESH;
                loadMoreLayout.changeState(REFRESH);
                return false;
            }
            return true;
        }
        return false;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            if (isRemoveFootView) {
                addFooterView(loadMoreLayout, null, false);
                isRemoveFootView = false;
            }
        } else {
            // Removal runs on every false call; the flag lets a later true call add the footer
            // back.
            removeFooterView(loadMoreLayout);
            isRemoveFootView = true;
        }
    }

    public void setIsLoadMore(int dataSize) {
        if (dataSize >= pageSize) {//有可能有更多的数据
            this.isLoadMore = true;
        } else {
            this.isLoadMore = false;
        }
        setIsLoadMore(isLoadMore);
    }

    public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setPageSize(int pageSize) {
        // Zero or negative sizes are ignored and the previous size is kept.
        if (pageSize > 0)
            this.pageSize = pageSize;
    }
}
