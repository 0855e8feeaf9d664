/*
 * Shows a paged list of users picked by an integer type (1 or 2) from the launching intent, with
 * pull-to-refresh, load-more and a follow toggle on each row. loadData checks the type, sets the
 * title and starts a refresh. onRefresh resets page to 0 and onLoadMoreRequested moves it forward,
 * and both go through loadLinkUserList, whose LiveData result lands in the shared observer. The
 * observer replaces the shared list after a first-page load and appends to it after a load-more,
 * and the adapter renders that same list instance. Tapping a row's follow button calls userLink,
 * which changes the bean's relation string once the server confirms.
 */
package com.alrolix.activity.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.PeopleListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.PeopleListViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class PeopleList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * page is the zero-based index sent with each request: it is raised before a load-more,
     * lowered again if that load fails, and reset on refresh. type is 1 or 2 once loadData accepts
     * it.
     */
    private int page = 0, type;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private PeopleListAdapter adapter;
    /**
     * The adapter is built on this same list instance, so every change here needs a notify call
     * before the rows update.
     */
    private List<FeedUserBean> list = new ArrayList<>();
    private ImageView btn_right;
    private PeopleListViewModel viewModel;

    //获取link和粉丝列表
    private void loadLinkUserList() {
        // The view model is created on the first load and reused after that; ViewModelProviders
        // scopes it to this activity.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this)
                    .get(PeopleListViewModel.class);
        }
        // Asks for the current page of the current type and routes the outcome to observer, whose
        // callbacks decide whether to replace the list or append to it.
        viewModel.getData(type, page).observe(this, observer);
    }

    /**
     * A null context is ignored. The open animation is played on the caller if it is either of the
     * two base activity kinds.
     */
    public static void start(Context context, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, PeopleList.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * First-page callbacks stop the refresh spinner and turn on the empty view. Load-more
     * callbacks drive the adapter's load-more state through loadMoreFail and LoadMoreUtils.
     */
    private AlrolixPageObserver observer = new AlrolixPageObserver<FeedUserBean[]>() {
        @Override
        protected void onLoadFail(String message) {
            refreshLayout.setRefreshing(false);
            // The empty view stays off until the first load ends, so the no-data layout is not
            // shown while that request is still pending.
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadMoreFail(String message) {
            // Undoes the increment from onLoadMoreRequested so the next load-more asks for the
            // same page again; e.g. page 2 fails, page drops back to 1, and the next request is
            // for 2 again.
            page--;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreSucceed(String message, FeedUserBean[] beans) {
            // Only non-null beans are appended, but the raw array length is passed on below, so a
            // page that contains nulls still counts at its full size.
            for (FeedUserBean bean : beans) {
                if (bean == null) continue;
                list.add(bean);
            }
            LoadMoreUtils.FinishLoading(beans.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadSucceed(String message, String extra, FeedUserBean[] beans) {
            // A first-page result replaces everything, so the list is cleared before the new beans
            // are added.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            for (FeedUserBean bean : beans) {
                if (bean == null) continue;
                list.add(bean);
            }
            LoadMoreUtils.FinishLoading(beans.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

    //关注 取消关注
    private void userLink(final FeedUserBean bean, final int position) {
        // Relation "both" or "f" counts as already followed and sends a cancel; any other value
        // sends a follow. No request is made when UserConfig.isLogin returns false or bean is
        // null.
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        if (bean == null) return;
        showLoading();
        // Example: a relation of "fed" sends a follow and becomes "both" on success; a relation of
        // "both" sends a cancel and becomes null on success.
        if (TextUtils.equals(bean.getRelation(), "both") || TextUtils.equals(bean.getRelation(), "f")) {
            FeedApi.userLinkCancel(0, bean.getId(), new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    // On failure only the loading dialog is closed, and the relation stays as it
                    // was.
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int code, String msg, Headers headers, T t) {
                    if (adapter == null) return;
                    if (bean == null) return;
                    dismissLoading();
                    bean.setRelation(null);//关注被取消者，一律取消关系表
                    // Only the row at the position captured at tap time is redrawn.
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        } else {
            FeedApi.userLink(0, bean.getId(), new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int code, String msg, Headers headers, T t) {
                    if (adapter == null) return;
                    if (bean == null) return;
                    dismissLoading();
                    // Following a user whose relation is "fed" makes the relation mutual ("both");
                    // any other earlier value becomes "f".
                    if (TextUtils.equals(bean.getRelation(), "fed")) {
                        bean.setRelation("both");
                    } else {
                        bean.setRelation("f");
                    }
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_people_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleResId = R.string.main_more_people_link;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_search_gray);
        recyclerView.setVertical();
        adapter = new PeopleListAdapter(list);
        recyclerView.setAdapter(adapter);
        // The no-data layout is attached here but stays disabled until the observer reports the
        // first load.
        this.adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null));
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the follow button are handled, and other child views are ignored.
                // The size check stops a stale position from reading past the list.
                if (position < list.size() && getContext() != null) {
                    final FeedUserBean bean = list.get(position);
                    if (bean == null) return;
                    int id = view.getId();
                    if (id == com.alrolix.house.R.id.feed_item_btn_link) {//关注按钮
                        userLink(bean, position);
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list != null && position < list.size()) {
                    FeedUserDetails.start(getContext(), list.get(position).getId());
                }
            }
        });

        // The toolbar's right image opens the search screen with the same type as this list.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleListSearch.start(getContext(), type);
            }
        });
    }

    @Override
    protected void initView() {
        btn_right = (ImageView) findViewById(R.id.toolbar_common_img_right);
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // Type 1 maps to the link title and 2 to the fans title. Any other value, including the
        // default 0 when no extra was passed, shows an error toast and closes the screen.
        type = getIntent().getIntExtra("type", 0);
        String title = null;
        if (type == 1) {
            title = BaseApplication.getResString(R.string.main_more_people_link);
        }
        if (type == 2) {
            title = BaseApplication.getResString(R.string.main_more_people_fans);
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        setToolTitle(title);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onLoadMoreFail takes it back if the page fails.
        page++;
        loadLinkUserList();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0, and onLoadSucceed then clears the list, so pages gathered
        // by load-more are dropped.
        page = 0;
        loadLinkUserList();
    }
}
