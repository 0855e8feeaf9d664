/*
 * Shows the replies under one comment as a paged, pull-to-refresh list and lets the user add a
 * reply through DialogFeedComment. start passes the comment id, the reply count and the author's
 * name. loadData builds the title from the count, sets the reply button's hint and starts the
 * first refresh. Refresh and load-more both go through loadCommentList, which uses the shared page
 * counter to decide whether to replace the list or append to it. A new reply, whether from the
 * dialog or from a child screen returning code 19, sets isNotifyDataed and refreshes, and closing
 * then passes code 19 back to the opener.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.FeedCommentAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogFeedComment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class FeedCommentTower extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private FeedCommentAdapter adapter;

    private DialogFeedComment dialogFeedComment;
    /**
     * Zero-based page index shared by refresh, load-more and the response callbacks; 0 means the
     * list is being replaced.
     */
    private int page = 0;
    private List<FeedCommentBean> list = new ArrayList<>();
    private String commentId;
    private String userName;

    /**
     * Set once anything here has changed the thread; it decides whether closing reports result 19.
     */
    private boolean isNotifyDataed = false;

    /**
     * Opened with request code 0 and a vertical slide; only an AppCompatActivity context actually
     * launches it.
     */
    public static void start(Context context, String commentId, String commentNum, String userName) {
        if (context == null) return;
        Intent it = new Intent(context, FeedCommentTower.class);
        if (!TextUtils.isEmpty(userName)) it.putExtra("userName", userName);
        if (!TextUtils.isEmpty(commentId)) it.putExtra("commentId", commentId);
        if (!TextUtils.isEmpty(commentNum)) it.putExtra("commentNum", commentNum);
        if (context instanceof AppCompatActivity)
            ((AppCompatActivity) context).startActivityForResult(it, 0);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnimVertical();
        if (context instanceof BaseAactivity)
            ((BaseAactivity) context).openActivityAnimVertical();
    }

    @Override
    protected void baseFinish() {
        // The result has to be set before super.baseFinish finishes the activity, or the opener
        // will not receive it.
        if (isNotifyDataed) {
            setResult(19);
        }
        super.baseFinish();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void playCloseAnimation() {
        // Matches the vertical entry animation used in start.
        closeActivityAnimVertical();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_comment_tower;
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        adapter = new FeedCommentAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(LayoutInflater.from(this)
                .inflate(R.layout.include_no_data, null));
        // Keeps the no-data placeholder switched off, so an empty list shows nothing rather than
        // that layout.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        findViewById(com.alrolix.house.R.id.feed_comment_tower_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        userName = getIntent().getStringExtra("userName");
        commentId = getIntent().getStringExtra("commentId");
        String commentNum = getIntent().getStringExtra("commentNum");

        if (TextUtils.isEmpty(commentId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // A missing count shows as 0; for example, a template "{value} replies" with count 5 reads
        // "5 replies".
        if (TextUtils.isEmpty(commentNum)) commentNum = "0";
        String hint = BaseApplication.getResString(R.string.feed_details_comment_tower)
                .replace("{value}", commentNum);
        setToolTitle(hint);
        refreshLayout.autoRefresh();
        setHint(com.alrolix.house.R.id.feed_comment_tower_btn, new StringBuffer().append("回复").append(userName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 19 from a screen opened from here means the thread changed, so the list reloads and
        // the change is passed on when this screen closes.
        if (resultCode == 19) {
            isNotifyDataed = true;
            if (refreshLayout != null) refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; a failed request undoes this in HttpFail, so
        // the next attempt asks for the same page.
        page++;
        loadCommentList();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadCommentList();
    }

    private void loadCommentList() {
        // Responses are parsed into FeedCommentBean[]. The callbacks read the page field as it is
        // when the response arrives, not the value that was sent.
        FeedApi.commentTowerList(0, commentId, page, FeedCommentBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // A failure on page 0 only stops the spinner and keeps the old list. For example,
                // if loading page 3 fails, page drops back to 2, so the next load-more asks for 3
                // again.
                if (page == 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    if (adapter == null) return;
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T t) {
                FeedCommentBean[] fbs = (FeedCommentBean[]) t;
                if (fbs == null) return;
                // The first page replaces the list; later pages are appended, and null entries are
                // skipped.
                if (page == 0) {
                    list.clear();
                    refreshLayout.setRefreshing(false);
                }
                for (FeedCommentBean obj : fbs) {
                    if (obj != null) {
                        list.add(obj);
                    }
                }
                // The raw array length, nulls included, tells LoadMoreUtils whether more pages may
                // exist.
                LoadMoreUtils.FinishLoading(fbs.length, adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showCommentDialog() {
        // The dialog is created once and reused; each show passes the comment id and the name of
        // the user being replied to.
        if (dialogFeedComment == null) {
            dialogFeedComment = new DialogFeedComment(this, new DialogFeedComment.OnFeedCommentListener() {
                @Override
                public void onCommentSucceed(String content) {
                    isNotifyDataed = true;
                    if (refreshLayout != null) refreshLayout.autoRefresh();
                }
            });
        }
        dialogFeedComment.show(commentId, true, userName);
    }
}
