/*
 * Shows a feed's comments in a recycler view with load-more, and opens a reply dialog, a comment
 * thread or a user profile from taps. loadData reads feedId from the arguments and calls
 * notifyCommentList, which resets page and asks the FeedDetailsCommentModel for that page,
 * observing the result with pageObserver. The observer's load callbacks replace list and its
 * load-more callbacks append to it, and a failed load-more undoes the page step. A successful
 * reply is reported to a FeedDetails host, and a user picked in another activity is handed to the
 * reply dialog through onActivityResult.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.feed.FeedCommentTower;
import com.alrolix.activity.feed.FeedDetails;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.FeedCommentAdapter;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.viewmodel.FeedDetailsCommentModel;
import com.alrolix.dialog.DialogFeedComment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailsComment extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private FeedCommentAdapter adapter;
    private DialogFeedComment dialogFeedComment;
    private FeedDetailsCommentModel viewModel;
    private String feedId;
    private int page = 0;
    /**
     * Shared with the adapter: it is changed in place and notifyDataSetChanged is called
     * afterwards.
     */
    private List<FeedCommentBean> list = new ArrayList<>();

    public static FeedDetailsComment newInstance(String feedId) {
        FeedDetailsComment fragment = new FeedDetailsComment();
        Bundle bundle = new Bundle();
        // A null or empty id is left out, so loadData later stops without requesting anything.
        if (!TextUtils.isEmpty(feedId)) {
            bundle.putSerializable("feedId", feedId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_feed_details_comment;
    }

    @Override
    protected void setListeners() {
        // The adapter is set up here because setListeners runs after initView has found
        // recyclerView.
        recyclerView.setVertical();
        adapter = new FeedCommentAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The adapter shows this view while list is empty, including after an empty first page.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check keeps a stale position from indexing past the end of list.
                if(getActivity() == null || position >= list.size())return;
                FeedCommentBean feedCommentBean = list.get(position);
                String name = null;
                // With no author, the dialog gets a null hint.
                if(feedCommentBean.getFrom() != null) {
                    name = feedCommentBean.getFrom().getNickname();
                }
                showCommentDialog(feedCommentBean.getId(), name);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(getActivity() == null || list == null || position >= list.size() || list.get(position) == null)return;
                FeedCommentBean feedCommentBean = list.get(position);
                if(feedCommentBean == null)return;
                String name = null;
                if(feedCommentBean.getFrom() != null) {
                    name = feedCommentBean.getFrom().getNickname();
                }
                // The three tower ids open the reply thread with the comment count, the avatar and
                // name open the author's profile, and the content opens the reply dialog; other
                // ids do nothing.
                switch (view.getId()){
                    case com.alrolix.house.R.id.feed_comment_item_layout_tower:
                    case com.alrolix.house.R.id.feed_comment_item_tv_tower_1:
                    case com.alrolix.house.R.id.feed_comment_item_tv_tower_2:
                        FeedCommentTower.start(getActivity(),feedCommentBean.getId(),
                                feedCommentBean.getComments_count(),name);
                        break;
                    case com.alrolix.house.R.id.feed_comment_item_pic:
                    case com.alrolix.house.R.id.feed_comment_item_tv_userName:
                        if(list.get(position).getFrom() == null)return;
                        FeedUserDetails.start(getActivity(),
                                feedCommentBean.getFrom().getId());
                        break;
                    case com.alrolix.house.R.id.feed_comment_item_tv_content:
                        showCommentDialog(feedCommentBean.getId(), name);
                        break;
                }
            }
        });
    }

    private void showCommentDialog(String replyId, String hint){
        // Created on first use and reused, so it keeps its state between replies and can receive
        // onActivityResult.
        if (dialogFeedComment == null) {
            dialogFeedComment = new DialogFeedComment(getActivity(), this,
                    new DialogFeedComment.OnFeedCommentListener() {
                        @Override
                        public void onCommentSucceed(String message) {
                            if (getActivity() == null) return;
                            // Only a FeedDetails host is told to refresh after a reply.
                            if (getActivity() instanceof FeedDetails) {
                                ((FeedDetails) getActivity()).notifyFeed();
                            }
                        }
                    });
        }
        dialogFeedComment.show(replyId, true, hint);
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(com.alrolix.house.R.id.comment_recyclerView);
    }

    @Override
    protected void loadData() {
        // Without arguments or with an empty feedId, no request is made.
        if(getArguments() == null)return;
        feedId = getArguments().getString("feedId");
        if (TextUtils.isEmpty(feedId)) return;

        notifyCommentList();
    }

    public void notifyCommentList(){
        // Public so the host can reload from the first page; resetting page first makes the
        // request ask for page 0.
        page = 0;
        loadCommentList();
    }

    private void loadCommentList() {
        if (viewModel == null) {
            // Fetched once, scoped to this fragment, and reused for later pages.
            viewModel = ViewModelProviders.of(this).get(FeedDetailsCommentModel.class);
        }
        // Each page request registers pageObserver against this fragment's lifecycle.
        viewModel.getData(feedId,page).observe(this,pageObserver);
    }

    AlrolixPageObserver pageObserver = new AlrolixPageObserver<FeedCommentBean[]>() {
        @Override
        protected void onLoadMoreFail(String message) {
            // Undoes the increment from onLoadMoreRequested: a failed page 2 returns page to 1, so
            // the next load-more asks for 2 again.
            page--;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreSucceed(String ticket, FeedCommentBean[] beans) {
            for (FeedCommentBean feedCommentBean : beans) {
                // Null entries are skipped, but FinishLoading below still gets the full array
                // length.
                if (feedCommentBean != null) list.add(feedCommentBean);
            }
            LoadMoreUtils.FinishLoading(beans.length,adapter);
            adapter.notifyDataSetChanged();
        }

        // The start callbacks and a failed first load do nothing, so the list keeps what it had.
        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadFail(String message) {

        }

        @Override
        protected void onLoadSucceed(String ticket, String title, FeedCommentBean[] beans) {
            // Clearing first makes this a full replacement for a reload from page 0.
            list.clear();
            for (FeedCommentBean feedCommentBean : beans) {
                if (feedCommentBean != null) list.add(feedCommentBean);
            }
            LoadMoreUtils.FinishLoading(beans.length,adapter);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onLoadMoreRequested() {
        // Bumped before the request; onLoadMoreFail reverts it.
        page++;
        loadCommentList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 16 with a non-empty userId and userName reaches the dialog, and if no
        // dialog has been created yet the pick is dropped.
        if (resultCode == 16) {
            if(data == null)return;
            String userId = data.getStringExtra("userId"),
                    userName = data.getStringExtra("userName");
            if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName))return;
            if(dialogFeedComment != null){
                dialogFeedComment.onActivityResult(userId ,userName);
            }
        }
    }
}
