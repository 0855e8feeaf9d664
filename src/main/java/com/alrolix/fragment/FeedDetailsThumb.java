/*
 * Shows a paged list of the users who gave a feed item a thumb, and opens a user's profile when
 * their picture or name in a row is tapped. The feed id travels in the fragment arguments from
 * newInstance to loadData. loadData and notifyThumbList start at page 0, and onLoadMoreRequested
 * moves to the next page. Each of them calls loadThumbList, which observes the ViewModel's result
 * with the shared pageObserver. That observer clears or appends to the list the adapter wraps. It
 * also undoes the page increment when a load-more fails.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.FeedThumbAdapter;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.FeedThumbBean;
import com.alrolix.baseutils.viewmodel.FeedDetailsThumbViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailsThumb extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Zero-based page index shared by the load paths and the observer. It is set to 0 on a fresh
     * load, incremented per load-more, and decremented on load-more failure.
     */
    private int page = 0;
    private String feedId;
    /**
     * Owned by this fragment and wrapped by the adapter; the observer mutates it directly and then
     * notifies the adapter.
     */
    private List<FeedThumbBean> list = new ArrayList<>();
    private FeedThumbAdapter adapter;
    private MyRecyclerView recyclerView;

    // ViewModel
    private FeedDetailsThumbViewModel viewModel;

    /**
     * Gets the fragment-scoped ViewModel once, then registers pageObserver on the data for the
     * current feedId and page, bound to this fragment's lifecycle.
     */
    private void loadThumbList() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedDetailsThumbViewModel.class);
        }
        viewModel.getData(feedId, page).observe(this, pageObserver);
    }

    public static FeedDetailsThumb newInstance(String feedId) {
        FeedDetailsThumb fragment = new FeedDetailsThumb();
        Bundle args = new Bundle();
        // Only a non-empty id is stored, so loadData returns early when none was given.
        if (!TextUtils.isEmpty(feedId)) {
            args.putSerializable("feedId", feedId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // The cast assumes the inflated layout's view with this id is a MyRecyclerView.
        // setListeners needs this field set first.
        recyclerView = (MyRecyclerView) getView().findViewById(R.id.pullToRefreshRecyclerView);

    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        adapter = new FeedThumbAdapter(list);
        recyclerView.setAdapter(adapter);
        // Makes this fragment the handler for end-of-list scrolling, which lands in
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null));

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case com.alrolix.house.R.id.feed_thumb_item_pic:
                    case com.alrolix.house.R.id.feed_thumb_item_tv_userName:
                        // The position check protects against a click on a row whose data was
                        // cleared by a refresh.
                        if (list != null && position < list.size() && list.get(position) != null) {
                            // Here the user to open comes from getFrom on the row.
                            if (list.get(position).getFrom() != null) {
                                FeedUserDetails.start(getActivity(), list.get(position).getFrom().getId());
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (getArguments() == null) {
            return;
        }
        // Read with getString although written with putSerializable; the stored value is a String
        // either way.
        feedId = getArguments().getString("feedId");
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        // Same reset as notifyThumbList, so that onLoadSucceed replaces rather than appends.
        page = 0;
        loadThumbList();
    }

    /**
     * Callers use this to reload from the first page, for example after the thumb state changed.
     */
    public void notifyThumbList() {
        page = 0;
        loadThumbList();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_feed_details_comment;
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, page 0 loaded, so page 1 is requested here.
        page++;
        loadThumbList();
    }

    AlrolixPageObserver pageObserver = new AlrolixPageObserver<FeedThumbBean[]>() {
        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadFail(String message) {

        }

        @Override
        protected void onLoadMoreFail(String message) {
            // Undoes the increment, so a retry asks for the same page: 1 fails, page returns to 0,
            // and the next request is 1 again.
            page--;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreSucceed(String code, FeedThumbBean[] feedThumbBeans) {
            // Appends the next page after the rows already shown, dropping nulls.
            for (FeedThumbBean bean : feedThumbBeans) {
                if (null!=bean) {
                    list.add(bean);
                }
            }
            // The length counted includes null entries that were not added.
            LoadMoreUtils.FinishLoading(feedThumbBeans.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadSucceed(String status, String message,  FeedThumbBean[] feedDetailsBeans) {
            // A page-0 result discards all earlier rows before adding the new ones.
            list.clear();
            for (FeedThumbBean bean : feedDetailsBeans) {
                if (null!=bean) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(feedDetailsBeans.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

}
