/*
 * Shows the paged comment list of a news item or a topic, picked by which id extra the launching
 * intent carries, and lets the user post a comment or reply. loadData reads the extras and starts
 * a pull refresh. onRefresh fetches page 0 and replaces the list, while onLoadMoreRequested
 * appends the next page. Both send the same request to NewApi or TopicsApi for each non-empty id.
 * The list field backs the adapter, the page counter is shared by refresh and load more, and a
 * successful post ends in an auto refresh.
 */
package com.alrolix.activity.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.adapter.CommentAdapter;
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
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class NewsCommentList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private CommentAdapter adapter;
    /**
     * Filled from the intent in loadData; if newId and topicsId are both empty the screen closes
     * without loading, so later code can assume at least one is set.
     */
    private String newId;
    private String topicsId;
    private String commentType;
    /**
     * Backing data handed to the adapter in initParams; refresh clears and refills this same
     * instance, so the adapter keeps seeing it and notifyDataSetChanged is what updates the
     * screen.
     */
    private List<CommentBean> list = new ArrayList<>();

    /**
     * Posts msg as a comment for each non-empty id and shows a loading indicator until the request
     * answers. An empty message returns before anything is shown or sent. Success auto-refreshes
     * the list so the new comment appears, while failure only dismisses the indicator.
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
                refreshLayout.autoRefresh();
                UserConfig.isLogin(getContext(), LoginActivity.class);
            }
        };
        // Each non-empty id sends its own request with this shared listener.
        if (!TextUtils.isEmpty(newId))
            NewApi.getInstance().addComment(
                    0, newId, anonymous, msg
                    , isOwner, isAutomaticPostToTimelineChecked, httpListener);
        if (!TextUtils.isEmpty(topicsId))
            TopicsApi.topicsCommentAdd(
                    0, topicsId, anonymous, msg
                    , isOwner, isAutomaticPostToTimelineChecked, httpListener);

    }

    /**
     * Only non-empty values become extras, so loadData reads null for the rest. A null context
     * returns without starting anything. The open animation is played through whichever of the two
     * base activity types the caller extends.
     */
    public static void start(Context context, String newId, String topicsId, String commentType) {
        if (context == null) return;
        Intent intent = new Intent(context, NewsCommentList.class);
        if (!TextUtils.isEmpty(newId)) {
            intent.putExtra("newId", newId);
        }
        if (!TextUtils.isEmpty(topicsId)) {
            intent.putExtra("topicsId", topicsId);
        }
        if (!TextUtils.isEmpty(commentType)) {
            intent.putExtra("commentType", commentType);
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
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_news_comment_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.newDetails_comments;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initParams() {
        // Relies on initView having already assigned recyclerView and refreshLayout.
        recyclerView.setVertical();
        recyclerView.setAdapter(adapter = new CommentAdapter(list));
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false));
        // The empty view stays off until the first successful refresh enables it, so an unloaded
        // list is not shown as empty.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Tapping a row opens the reply dialog addressed to that commenter; the position check
        // skips a click on a row no longer in list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (list != null) {
                if (position < list.size()) {
                    CommentBean commentBean = list.get(position);
                    new DialogNewComment(getContext(), commentBean.getUser_nick_name()
                            , commentBean.getId(), commentType, (msg, anonymous, isOwner, isAutomaticPostToTimelineChecked) -> comment(msg, anonymous, isOwner, isAutomaticPostToTimelineChecked)).show();
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (list != null) {
                if (position < list.size()) {
                    CommentBean commentBean = list.get(position);
                    switch (view.getId()) {
                        case com.alrolix.house.R.id.feed_comment_item_layout_tower:
                        case com.alrolix.house.R.id.feed_comment_item_tv_tower_1:
                        case com.alrolix.house.R.id.feed_comment_item_tv_tower_2:
                            // The reply count passed to the tower is the size of the embedded
                            // children list, or 0 when that list is null; three children give "3".
                            int commentNum = commentBean.getChildren_comment() == null ? 0 : commentBean.getChildren_comment().size();
                            NewsCommentTower.start(getContext(), commentBean.getId()
                                    , String.valueOf(commentNum), commentBean.getUser_nick_name(), newId, topicsId, commentType);
                            break;
                    }
                }
            }
        });
        findViewById(com.alrolix.house.R.id.newCommentList_btn_comment).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // At least one id is required; with neither, an error toast is shown and the screen closes
        // with its close animation instead of loading.
        newId = getIntent().getStringExtra("newId");
        topicsId = getIntent().getStringExtra("topicsId");
        commentType = getIntent().getStringExtra("commentType");
        if (!TextUtils.isEmpty(newId) || !TextUtils.isEmpty(topicsId))
            refreshLayout.autoRefresh();
        else {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.alrolix.house.R.id.newCommentList_btn_comment:
                new DialogNewComment(getContext(), commentType, (msg, anonymous, isOwner, isAutomaticPostToTimelineChecked) -> comment(msg, anonymous, isOwner, isAutomaticPostToTimelineChecked)).show();
                break;
        }
    }


    /**
     * Zero-based page index: refresh resets it to 0, load more advances it before requesting and
     * steps it back on failure, so a failed page is asked for again with the same number.
     */
    private int page = 0;

    @Override
    public void onLoadMoreRequested() {
        ++page;
        HttpListener httpListener = new HttpListener() {
            @Override
            public void HttpFail(int errCode) {
                --page;
                adapter.loadMoreFail();
            }

            @Override
            public <T> void HttpSucceed(int errCode, String msg, Headers headers, T t) {
                CommentBean[] commentBeans = (CommentBean[]) t;
                // A null body fails the load more state, like a failed request.
                if (commentBeans == null) {
                    HttpFail(errCode);
                    return;
                }
                // New items are appended after the pages already shown, then
                // LoadMoreUtils.FinishLoading receives the response headers and the adapter to
                // settle the load more state.
                for (CommentBean item : commentBeans) {
                    list.add(item);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, list, list);
                adapter.notifyDataSetChanged();
            }
        };
        if (!TextUtils.isEmpty(newId)) {
            NewApi.getInstance().commentList(0, newId, page, CommentBean[].class, httpListener);
        }
        if (!TextUtils.isEmpty(topicsId)) {
            TopicsApi.topicsComment(0, topicsId, page, CommentBean[].class, httpListener);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        HttpListener httpListener = new HttpListener() {
            @Override
            public void HttpFail(int errCode) {
                // A failed refresh only stops the spinner; the previous items and page 0 stay as
                // they were.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public <T> void HttpSucceed(int errCode, String msg, Headers headers, T t) {
                refreshLayout.setRefreshing(false);
                // Enabled on the first successful response so an empty result now shows the
                // no-data view.
                adapter.isUseEmpty(true);
                CommentBean[] commentBeans = (CommentBean[]) t;
                // A null body keeps the old items; any non-null array replaces them, so an empty
                // array clears the list and the empty view appears.
                if (commentBeans == null) return;
                list.clear();
                for (CommentBean item : commentBeans) {
                    list.add(item);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, commentBeans, list);
                adapter.notifyDataSetChanged();
            }
        };

        if (!TextUtils.isEmpty(newId)) {
            NewApi.getInstance().commentList(0, newId, page, CommentBean[].class, httpListener);
        }
        if (!TextUtils.isEmpty(topicsId)) {
            TopicsApi.topicsComment(0, topicsId, page, CommentBean[].class, httpListener);
        }
    }
}
