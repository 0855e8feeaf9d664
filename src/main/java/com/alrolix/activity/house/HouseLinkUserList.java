/*
 * Shows a paged list of users linked to one house, with pull-to-refresh, load-more, an empty view
 * and a count label. loadData requires a houseId from the intent and then starts a refresh on the
 * swipe layout. onRefresh resets page to 0 and onLoadMoreRequested increments it. Both call
 * loadLinkUserList, whose results go to the shared observer, which either replaces the list (first
 * page) or appends to it (later pages). The chat button in a row requires a login, then fetches
 * the house details and opens a P2P chat session, attaching the house when details arrive. Tapping
 * a row opens that user's profile.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.HouseLinkUserListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.baseutils.viewmodel.HouseLinkUserListViewModel;
import com.alrolix.chat.session.SessionHelper;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseLinkUserList extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Zero-based page index sent with each request. It is advanced before a load-more request and
     * rolled back if that request fails.
     */
    private int page = 0;
    private String houseId;
    private List<UserInfoBean> list = new ArrayList<>();
    private HouseLinkUserListAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private HouseLinkUserListViewModel viewModel;

    /**
     * Fetches details for the current house and then opens a chat with the given user. A loading
     * indicator covers the request. On failure the indicator is dismissed and no session is
     * opened.
     */
    private void getHouseDetails(final String netease_id){
        ViewModelProviders.of(this).get(HouseDetailsViewModel.class)
                .getHouseDetails(houseId, "1")
                .observe(this, new AlrolixObserver<HouseDetailsBean>() {
                    @Override
                    protected void loadSucceed(String result, HouseDetailsBean bean) {
                        dismissLoading();
                        // A success without a bean still opens a plain session without house data.
                        if (bean == null) {
                            SessionHelper.startP2PSession(getContext(), netease_id);
                        } else {
                            SessionHelper.startP2PSession(getContext(),
                                    netease_id,
                                    null,
                                    null,
                                    null,
                                    bean,
                                    null, null);
                        }
                    }

                    @Override
                    protected void onFail(String des) {
                        dismissLoading();
                    }

                    @Override
                    protected void onStart() {
                        showLoading();
                    }
                });
    }

    /**
     * An empty houseId is left out of the intent, which makes loadData close the screen with an
     * error.
     */
    public static void start(Context context, String houseId) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseLinkUserList.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity)
            ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_house_link_user_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.myRelease_link_user_list;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        adapter = new HouseLinkUserListAdapter(list);
        recyclerView.setAdapter(adapter);
        // The empty view is inflated with no parent because the adapter attaches it itself.
        View viewEmpty = LayoutInflater.from(this).inflate(com.nzme.uikit.R.layout.include_no_data, null);
        adapter.setEmptyView(viewEmpty);
        // The empty view is kept hidden until the first response, success or failure, turns it on,
        // so it does not show during the initial load.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.house_link_user_list_btn_chat:
                        // isLogin takes the login activity class. The chat flow continues only
                        // when it returns true.
                        if (UserConfig.isLogin(getContext(), LoginActivity.class)) {
                            if (list == null || position >= list.size()) return;
                            UserInfoBean bean = list.get(position);
                            getHouseDetails(bean.getNetease_id());
                        }
                        break;
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null || position >= list.size()) return;
                UserInfoBean bean = list.get(position);
                FeedUserDetails.start(getContext(), bean.getId());
            }
        });
    }

    /**
     * The view model is created lazily and reused. Each call observes the LiveData returned for
     * the current page with the same observer, so page must be set before calling.
     */
    private void loadLinkUserList() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(HouseLinkUserListViewModel.class);
        }
        viewModel.getData(houseId, page).observe(this, observer);
    }

    @Override
    protected void loadData() {
        houseId = getIntent().getStringExtra("houseId");
        // Without a house id there is nothing to query, so the screen shows an error and closes.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The count label starts at 0 by replacing the "{value}" placeholder in the string
        // resource.
        setText(R.id.house_link_user_list_tv_num,
                BaseApplication.getResString(com.nzme.uikit.R.string.myRelease_link_user_list_num).replace("{value}", "0"));
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the request; onLoadMoreFail decrements it so a retry asks
        // for the same page.
        page++;
        loadLinkUserList();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadLinkUserList();
    }

    /**
     * Shared page observer: the onLoad callbacks handle page 0 and the onLoadMore callbacks handle
     * later pages.
     */
    private AlrolixPageObserver observer = new AlrolixPageObserver<UserInfoBean[]>() {
        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadFail(String des) {
            refreshLayout.setRefreshing(false);
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadSucceed(String result, String amount, UserInfoBean[] bean) {
            // A first-page result replaces the whole list, so a refresh drops previously appended
            // pages.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            for (UserInfoBean r : bean) {
                if (r == null) continue;
                list.add(r);
            }
            // Receives the raw array length, including null entries skipped above, to decide
            // whether more pages remain.
            LoadMoreUtils.FinishLoading(bean.length, adapter);
            adapter.notifyDataSetChanged();
            // An empty amount shows as 0. Otherwise, for example, amount "12" replaces "{value}"
            // with 12.
            if (TextUtils.isEmpty(amount))
                amount = "0";
            setText(R.id.house_link_user_list_tv_num,
                    BaseApplication.getResString(com.nzme.uikit.R.string.myRelease_link_user_list_num).replace("{value}", amount));
        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadMoreSucceed(String result, UserInfoBean[] bean) {
            for (UserInfoBean r : bean) {
                if (r == null) continue;
                list.add(r);
            }
            LoadMoreUtils.FinishLoading(bean.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreFail(String des) {
            page--;
            adapter.loadMoreFail();
        }
    };
}
