/*
 * Shows the replies nested under one comment, fetched as that comment's children, and lets the
 * user reply to it. loadData reads the comment id and display extras, sets the title count and the
 * reply hint, then auto-refreshes. onRefresh and onLoadMoreRequested both go through
 * loadCommentList, where page == 0 decides between replacing and appending. A successful reply, or
 * result code 19 from a child screen, sets isNotifyDataed, and baseFinish then hands result 19
 * back to the caller.
 */
package com.alrolix.activity.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.adapter.CommentAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.api.TopicsApi;
import com.alrolix.baseutils.bean.CommentBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogNewComment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class NewsCommentTower extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {
    private CommentAdapter adapter;
    private int page = 0;
    private List<CommentBean> list = new ArrayList<>();
    private String newsId;
    private String topicsId;
    private String commentId;
    private String commentType;
    private String userName;
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    /**
     * Set once replies have changed here, by posting or by a child screen returning 19; nothing in
     * this class resets it, so every later close reports the change.
     */
    private boolean isNotifyDataed = false;

    /**
     * The activity is started, with request code 0, only when the context is an AppCompatActivity;
     * for any other context nothing is launched, though the animation checks still run. Only
     * non-empty arguments become extras.
     */
    public static void start(Context context, String commentId, String commentNum, String userName
            , String newsId, String topicsId, String commentType) {
        if (context == null) return;
        Intent intent = new Intent(context, NewsCommentTower.class);
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("userName", userName);
        }
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra("commentId", commentId);
        }
        if (!TextUtils.isEmpty(commentNum)) {
            intent.putExtra("commentNum", commentNum);
        }
        if (!TextUtils.isEmpty(newsId)) {
            intent.putExtra("newsId", newsId);
        }
        if (!TextUtils.isEmpty(topicsId)) {
            intent.putExtra("topicsId", topicsId);
        }
        if (!TextUtils.isEmpty(commentType)) {
            intent.putExtra("commentType", commentType);
        }
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).startActivityForResult(intent, 0);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_comment_tower;
    }


    /**
     * Setting result 19 before the superclass finishes is what delivers the change to the caller's
     * onActivityResult; without a change no result is set.
     */
    @Override
    protected void baseFinish() {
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

    /**
     * Uses the vertical close animation to match the vertical open animation played in start.
     */
    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.setAdapter(adapter = new CommentAdapter(list));
        adapter.setShowReplyTips(false);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null));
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
        newsId = getIntent().getStringExtra("newsId");
        topicsId = getIntent().getStringExtra("topicsId");
        userName = getIntent().getStringExtra("userName");
        commentId = getIntent().getStringExtra("commentId");
        commentType = getIntent().getStringExtra("commentType");
        String commentNum = getIntent().getStringExtra("commentNum");
        // Without a comment id no replies can be fetched, so an error toast is shown and the
        // screen closes before any title, hint or refresh is set.
        if (TextUtils.isEmpty(commentId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // commentNum fills the {value} placeholder in the title until the first load replaces it
        // with the loaded reply count; a missing count shows 0.
        if (TextUtils.isEmpty(commentNum)) {
            commentNum = "0";
        }
        setToolTitle(BaseApplication.getResString(R.string.feed_details_comment_tower)
                .replace("{value}", commentNum));
        refreshLayout.autoRefresh();
        // A missing name falls back to a fixed default, so the hint never shows an empty name
        // after the reply prefix.
        if (TextUtils.isEmpty(userName)) {
            userName = "匿名";
        }
        setHint(com.alrolix.house.R.id.feed_comment_tower_btn, new StringBuffer().append("回复").append(userName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 19, the same value baseFinish sets, triggers a reload; the null check
        // skips the refresh if the layout has not been assigned.
        switch (resultCode) {
            case 19:
                isNotifyDataed = true;
                if (refreshLayout != null) refreshLayout.autoRefresh();
                break;
        }
    }


    @Override
    public void onLoadMoreRequested() {
        ++page;
        loadCommentList();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadCommentList();
    }

    /**
     * Requests the parent comment and uses its children as the reply list. page is not sent with
     * the request; it only selects the outcome, where page 0 clears the list and stops the spinner
     * and any other page appends.
     */
    private void loadCommentList() {
        NewApi.getInstance().commentTowerList(0, commentId, CommentBean.class, new HttpListener() {
            @Override
            public void HttpFail(int errCode) {
                // A failed refresh stops the spinner; a failed load more steps page back and marks
                // the load as failed.
                if (page == 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    if (adapter == null) return;
                    --page;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public <T> void HttpSucceed(int errCode, String msg, Headers headers, T t) {
                CommentBean commentBean = (CommentBean) t;
                // A null body or null children list only stops the refresh spinner.
                if (commentBean == null || commentBean.getChildren_comment() == null) {
                    if (page == 0) refreshLayout.setRefreshing(false);
                    return;
                }
                if (page == 0) {
                    list.clear();
                    refreshLayout.setRefreshing(false);
                }
                list.addAll(commentBean.getChildren_comment());
                adapter.notifyDataSetChanged();
                // The title count is recomputed from the list size, so five loaded replies put 5
                // in place of {value}.
                setToolTitle(BaseApplication.getResString(R.string.feed_details_comment_tower)
                        .replace("{value}", String.valueOf(list.size())));
            }
        });
    }

    /**
     * Posts msg for each non-empty newsId or topicsId; an empty message returns before anything is
     * sent. On success it marks the data changed for baseFinish and auto-refreshes the replies; on
     * failure only the loading indicator is dismissed.
     */
    private void comment(String msg, String anonymous, boolean isOwner, boolean isAutomaticPostToTimelineChecked) {
        if (TextUtils.isEmpty(msg)) return;
        showLoading();
        HttpListener httpListener = new HttpListener() {
            @Override
            public void HttpFail(int errCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int errCode, String msg, Headers headers, T t) {
                ToastUtil.show(R.string.tips_comment_Successfully);
                dismissLoading();
                isNotifyDataed = true;
                refreshLayout.autoRefresh();
                UserConfig.isLogin(getContext(), LoginActivity.class);
            }
        };
        if (!TextUtils.isEmpty(newsId))
            NewApi.getInstance().addComment(
                    0, newsId, anonymous, msg
                    , isOwner, isAutomaticPostToTimelineChecked, httpListener);
        if (!TextUtils.isEmpty(topicsId))
            TopicsApi.topicsCommentAdd(
                    0, topicsId, anonymous, msg
                    , isOwner, isAutomaticPostToTimelineChecked, httpListener);

    }

    /**
     * Opens the reply dialog addressed to this tower's userName and commentId and routes its
     * submit callback into comment.
     */
    private void showCommentDialog() {
        new DialogNewComment(getContext(), userName, commentId, commentType, new DialogNewComment.onCommentListener() {
            @Override
            public void onComment(String msg, String anonymous, boolean isOwner, boolean isAutomaticPostToTimelineChecked) {
                comment(msg, anonymous, isOwner, isAutomaticPostToTimelineChecked);
            }
        }).show();
    }

}
