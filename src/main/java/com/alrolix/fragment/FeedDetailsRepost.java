/*
 * Shows a paged list of reposts for one feed item and opens a user's profile when their picture or
 * name in a row is tapped. newInstance stores the feed id in the arguments, and loadData reads it
 * back and asks for page 0. Scrolling to the end asks for the next page. Both paths go through
 * loadRepostList, which fetches from a fragment-scoped ViewModel. The shared pageObserver then
 * replaces or extends the shared list and refreshes the adapter built on it. The page counter is
 * shared state that the observer rolls back when loading more fails.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.FeedRepostAdapter;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.FeedRepostBean;
import com.alrolix.baseutils.viewmodel.FeedDetailsRepostModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailsRepost extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Zero-based index of the page last requested: notifyRepostList resets it to 0,
     * onLoadMoreRequested advances it, and onLoadMoreFail moves it back.
     */
    private int page = 0;
    private String feedId;
    /**
     * The same instance is handed to the adapter and never reassigned, so the observer edits it in
     * place and then calls notifyDataSetChanged to redraw.
     */
    private List<FeedRepostBean> list = new ArrayList<>();
    private FeedRepostAdapter adapter;
    private MyRecyclerView recyclerView;

    // ViewModel
    private FeedDetailsRepostModel viewModel;

    /**
     * The ViewModel is created lazily and scoped to this fragment, so repeated loads reuse it. The
     * result is observed with the fragment as lifecycle owner, and feedId must already be set by
     * loadData.
     */
    private void loadRepostList() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedDetailsRepostModel.class);
        }
        viewModel.getData(feedId, page).observe(this, pageObserver);
    }

    public static FeedDetailsRepost newInstance(String feedId) {
        FeedDetailsRepost fragment = new FeedDetailsRepost();
        Bundle args = new Bundle();
        // A null or empty id leaves the key out, so loadData reads null and loads nothing.
        if (!TextUtils.isEmpty(feedId)) {
            args.putSerializable("feedId", feedId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // setListeners dereferences this field, so this must run before it.
        recyclerView = (MyRecyclerView) getView().findViewById(R.id.pullToRefreshRecyclerView);

    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        adapter = new FeedRepostAdapter(list);
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list calls onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case com.alrolix.house.R.id.feed_repost_item_pic:
                    case com.alrolix.house.R.id.feed_repost_item_tv_userName:

                        // Guards against a stale position after the list was cleared by a refresh,
                        // and against null rows or users.
                        if (list != null && position < list.size() && list.get(position) != null) {
                            if (list.get(position).getUser() != null) {
                                FeedUserDetails.start(getActivity(), list.get(position).getUser().getId());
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
        // The id was stored with putSerializable but is a String, so getString reads it back.
        feedId = getArguments().getString("feedId");
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        notifyRepostList();
    }

    /**
     * Public refresh: restarts at page 0 so that onLoadSucceed replaces the list rather than
     * appending to it.
     */
    public void notifyRepostList() {
        page = 0;
        loadRepostList();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_feed_details_comment;
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, after pages 0 and 1 have loaded, page becomes 2 and page 2 is requested.
        page++;
        loadRepostList();
    }

    AlrolixPageObserver pageObserver = new AlrolixPageObserver<FeedRepostBean[]>() {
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
            // If page 2 fails, page returns to 1, so the next scroll asks for page 2 again.
            page--;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreSucceed(String code, FeedRepostBean[] feedThumbBeans) {
            for (FeedRepostBean bean : feedThumbBeans) {
                if (null != bean)
                    list.add(bean);
            }
            // Passes the raw array length, nulls included, so an array of 10 with one null counts
            // as 10 while only 9 rows are added.
            LoadMoreUtils.FinishLoading(feedThumbBeans.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadSucceed(String status, String message, FeedRepostBean[] feedDetailsBeans) {
            // A first-page result replaces everything shown before, skipping null entries.
            list.clear();
            for (FeedRepostBean bean : feedDetailsBeans) {
                if (null != bean)
                    list.add(bean);
            }
            LoadMoreUtils.FinishLoading(feedDetailsBeans.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

}
