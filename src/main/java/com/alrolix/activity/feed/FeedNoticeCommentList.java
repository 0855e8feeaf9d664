/*
 * Shows a paged, pull-to-refresh list of comment notices. From each one the user can reply through
 * a comment dialog, open the commented feed post, or open the commenter's profile. onRefresh sets
 * page to 0 and onLoadMoreRequested raises it. Both call loadThumbList, which observes the
 * ViewModel's data for that page with one pageObserver. The observer replaces the shared list on a
 * page-0 result, appends on later pages, and notifies the adapter that wraps the same list. The
 * reply dialog is kept in a field so that onActivityResult can pass it a user chosen on another
 * screen.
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
import com.alrolix.adapter.FeedNoticeCommentAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.FeedNoticeCommentBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.FeedNoticeCommentListViewModel;
import com.alrolix.dialog.DialogFeedComment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FeedNoticeCommentList extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private FeedNoticeCommentAdapter adapter;
    private FeedNoticeCommentListViewModel viewModel;
    /**
     * Zero-based page index for the ViewModel; refresh resets it, load-more raises it, a failed
     * load-more steps it back.
     */
    private int page = 0;
    /**
     * The adapter holds this same instance, so it is only changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FeedNoticeCommentBean> list = new ArrayList<>();
    /**
     * Created on the first reply tap and reused afterwards; it stays null until then, which
     * onActivityResult checks.
     */
    private DialogFeedComment dialogFeedComment;
    AlrolixPageObserver<FeedNoticeCommentBean[]> pageObserver
            = new AlrolixPageObserver<FeedNoticeCommentBean[]>() {
        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadSucceed(String desc, String msg, FeedNoticeCommentBean[] data) {
            // A page-0 result discards all rows shown before it, including ones appended from
            // later pages.
            list.clear();
            // The empty view is enabled only now, so an empty result shows the no-data layout but
            // the screen is blank before the first response.
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            for (FeedNoticeCommentBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            // Given the array length before null entries are dropped: 10 entries with 1 null add 9
            // rows but report 10.
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadFail(String desc) {
            // A failed refresh leaves the current rows untouched and only stops the spinner.
            refreshLayout.setRefreshing(false);
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadMoreSucceed(String desc, FeedNoticeCommentBean[] data) {
            for (FeedNoticeCommentBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreFail(String desc) {
            // Reverses the increment made in onLoadMoreRequested, so the retry requests the page
            // that failed rather than skipping it.
            page--;
            adapter.loadMoreFail();
        }

    };

    /**
     * The ViewModel is obtained once and cached; every call observes the data for the current page
     * with the shared observer, tied to this activity's lifecycle.
     */
    private void loadThumbList() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedNoticeCommentListViewModel.class);
        }
        viewModel.getData(page).observe(this, pageObserver);
    }

    /**
     * Does nothing for a null context; plays the open animation when the caller is one of the two
     * base activity types.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent i = new Intent(context, FeedNoticeCommentList.class);
        context.startActivity(i);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_notice;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_chat_feed_comment;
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
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // The initial load is not requested here; it is left to the refresh layout's auto refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent)
                , ScreenUtil.getPxByDp(10));
        adapter = new FeedNoticeCommentAdapter(list);
        recyclerView.setAdapter(adapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Ignores positions at or beyond list.size() and clicks after the context is gone, so
            // every list.get below is in range.
            if (position >= list.size() || getContext() == null) return;
            FeedNoticeCommentBean noticeCommentBean = list.get(position);
            switch (view.getId()) {
                case com.alrolix.house.R.id.feed_notice_comment_item_btn_reply:
                    // A reply is addressed to the root comment id; when that is null or empty, the
                    // notice's own id is used instead.
                    String rootCommentId = list.get(position).getRoot_comment_id();
                    if (TextUtils.isEmpty(rootCommentId)) {
                        rootCommentId = list.get(position).getId();
                    }
                    // Left null when the notice has no sender, and null is then passed to the
                    // dialog.
                    String toNickName = null;
                    if (list.get(position).getFrom() != null) {
                        toNickName = list.get(position).getFrom().getNickname();
                    }
                    // The dialog is built once with null for its last two arguments and reused for
                    // later replies.
                    if (dialogFeedComment == null) {
                        dialogFeedComment = new DialogFeedComment(getContext(), null, null);
                    }
                    dialogFeedComment.show(rootCommentId, true, toNickName);
                    break;
                case com.alrolix.house.R.id.feed_repost_layout_content:
                    // Both navigation cases return without action when the feed or the sender is
                    // missing.
                    if (noticeCommentBean.getFeed() == null) return;
                    FeedDetails.start(null, getContext(), noticeCommentBean.getFeed().getId()
                            , noticeCommentBean.getFeed());
                    break;
                case com.alrolix.house.R.id.feed_item_pic_user:
                    if (noticeCommentBean.getFrom() == null) return;
                    FeedUserDetails.start(getContext(), noticeCommentBean.getFrom().getId());
                    break;
            }
        });

        // A tap on the row itself opens the commented feed post.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (position >= list.size() || getContext() == null) return;
            FeedNoticeCommentBean noticeCommentBean = list.get(position);
            if (noticeCommentBean.getFeed() == null) return;
            FeedDetails.start(null, getContext(), noticeCommentBean.getFeed().getId()
                    , noticeCommentBean.getFeed());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 16 is handled. It needs both the userId and userName extras, and is
        // dropped if either is empty or no reply dialog has been created yet.
        if (resultCode == 16) {
            if (data == null) return;
            String number = data.getStringExtra("userId");
            String nickName = data.getStringExtra("userName");
            if (TextUtils.isEmpty(number) || TextUtils.isEmpty(nickName)) return;
            if (dialogFeedComment != null) {
                dialogFeedComment.onActivityResult(number, nickName);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Every refresh starts again at page 0, and its success handler then clears the old rows.
        page = 0;
        loadThumbList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadThumbList();
    }
}
