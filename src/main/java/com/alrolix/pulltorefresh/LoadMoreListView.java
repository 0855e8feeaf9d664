/*
 * Deprecated ListView that asks its listener for the next page when the user scrolls to the last
 * row. It keeps one state value. Every scroll runs canLoadMore, which moves INIT to LOADING and
 * fires onLoadMore once. The caller must then call finishLoading, usually with the number of items
 * just fetched, to return to INIT and decide whether the footer and further loads stay enabled.
 * While a parent MySwipeRefreshLayout is refreshing, reaching the bottom sets REFRESH instead and
 * no load starts.
 */
package com.alrolix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.Objects;

@Deprecated
public class LoadMoreListView extends ListView {
    public final static int INIT = 0;// 闲置状态
    public final static int LOADING = 1;// 加载状态
    public final static int REFRESH = 2;// 刷新状态

    private BaseLoadMoreLayout loadMoreLayout;
    /**
     * A page counts as full when it holds at least this many items; fewer means there are no more
     * pages.
     */
    private int pageSize = 10;
    /**
     * Starts false, so nothing loads until setIsLoadMore or finishLoading(int) enables it.
     */
    private boolean isLoadMore = false;
    private int state = INIT; // 默认是闲置状态
    private OnLoadMoreListener loadMoreListener;
    /**
     * Tracks whether the footer is detached, so setIsLoadMore(true) re-adds it only once.
     */
    private boolean isRemoveFootView = false;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void canLoadMore() {
        if (isLoadMore && reachBottom()) {
            // This guard stops repeated scroll events at the bottom from firing onLoadMore again
            // before finishLoading resets the state.
            if (state != LOADING) {
                state = LOADING;
                loadMoreLayout.changeState(state);
                //回调接口
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        loadMoreLayout = new LoadMoreLayout(getContext());
        //添加Footer，但不使它可被选择
        addFooterView(loadMoreLayout, null, false);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //每一次滚动的时候都会执行
        canLoadMore();
    }

    /**
     * 结束加载
     */
    public void finishLoading() {
        if (loadMoreLayout == null) {
            throw new NullPointerException("加载更多的布局不能为空~");
        }
        //改变状态至初始状态
        state = INIT;
        loadMoreLayout.changeState(state);
    }

    public void finishLoading(int gettingCount) {
        // With pageSize 10, a count of 10 keeps loading enabled, while a count of 7 disables it
        // and removes the footer.
        if (gettingCount >= pageSize) {
            isLoadMore = true;
        } else {
            isLoadMore = false;
        }
        setIsLoadMore(isLoadMore);
        finishLoading();
    }

    /**
     * 当前是否为加载状态
     */
    public boolean isNowLoadMore() {
        return state == LOADING;
    }

    /**
     * 是否滚动到底部
     */
    public boolean reachBottom() {
        // A list shorter than one page never counts as at the bottom, so a short first page never
        // triggers a load.
        if (getCount() < pageSize) return false;

        int lastVisiblePosition = getLastVisiblePosition();
        if (lastVisiblePosition == getCount() - 1) {
            /*获取的父布局是swipereFreshlayout 并且是实际刷新状态*/
            if (getParent() != null && getParent() instanceof MySwipeRefreshLayout && ((MySwipeRefreshLayout) getParent()).isRefreshing()) {
                // This side effect also moves the state out of LOADING, so a load can start again
                // once the refresh ends.
                state = REFRESH;
                loadMoreLayout.changeState(REFRESH);
                return false;
            }
            return true;
        }
        return false;
    }

    public void setIsLoadMore(int gettingCount) {
        if (gettingCount >= pageSize) {
            isLoadMore = true;
        } else {
            isLoadMore = false;
        }
        setIsLoadMore(isLoadMore);
    }

    public void setIsLoadMore(boolean isCanLoadMore) {
        this.isLoadMore = isCanLoadMore;
        if (isCanLoadMore) {
            // The flag avoids adding the footer a second time while it is already attached.
            if (isRemoveFootView) {
                addFooterView(loadMoreLayout, null, false);
                isRemoveFootView = false;
            }
        } else {
            removeFooterView(loadMoreLayout);
            isRemoveFootView = true;
        }
    }

    /**
     * 设置加载更多的监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setPageSize(int pageSize) {
        // A zero or negative size is ignored and the previous value is kept.
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    /**
     * 当加载更多的时候回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
