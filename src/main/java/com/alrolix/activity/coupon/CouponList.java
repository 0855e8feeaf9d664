/*
 * Shows the user's coupons as a paged list with pull-to-refresh and load-more. onRefresh resets
 * page to 0 and onLoadMoreRequested increments it, and both call loadList. The results arrive in
 * one shared AlrolixPageObserver, which clears list on a first-page result and appends on a
 * load-more result. The adapter is built over list, so each callback edits list and then notifies
 * the adapter. Tapping an active coupon opens CouponDetails with its ticket code and a title.
 */
package com.alrolix.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.CouponListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.CouponListBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.CouponViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class CouponList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;

    private CouponListAdapter adapter;
    /**
     * Zero-based index of the page last requested; a failed load-more decrements it so the next
     * attempt asks for the same page. Example: pages 0 and 1 are loaded, load-more asks for 2 and
     * fails, page goes back to 1, and the next scroll asks for 2 again.
     */
    private int page = 0;
    /**
     * The adapter is built on this list in initParams; the observer callbacks fill it in place and
     * never replace it.
     */
    private List<CouponListBean> list = new ArrayList<>();


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_coupon_list;
    }

    private void loadList() {
        ViewModelProviders.of(this).get(CouponViewModel.class).getCouponList(page).observe(this, observer);
    }

    /**
     * One observer instance serves every loadList call; AlrolixPageObserver decides whether the
     * first-page or the load-more callbacks run.
     */
    private AlrolixPageObserver observer = new AlrolixPageObserver<CouponListBean[]>() {

        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadFail(final String message) {
            // The empty view stays off until the first answer, so the no-data layout does not
            // appear before loading ends; both failure and success turn it on.
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onLoadSucceed(String code, String message, CouponListBean[] data) {
            // A first-page result replaces everything, so a refresh discards items loaded from
            // later pages.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);

            // Null entries are skipped, but FinishLoading still receives the full array length,
            // nulls included.
            for (CouponListBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreStart() {
        }

        @Override
        protected void onLoadMoreFail(final String message) {
            // Undoes the increment from onLoadMoreRequested.
            page = page - 1;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreSucceed(String message, CouponListBean[] data) {
            // Appends after the items already loaded; earlier pages are kept.
            for (CouponListBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * A null context does nothing. With CLEAR_TOP, an existing CouponList in the task is brought
     * back by clearing the activities above it.
     */
    public static void start(final Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CouponList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_more_coupon;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(15));
        adapter = new CouponListAdapter(list);
        recyclerView.setAdapter(adapter);

        View view = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(view);
        // Switched on by the observer once the first answer arrives.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        // Registers this activity with the adapter as the handler for load-more requests on this
        // RecyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position that no longer exists after the list was cleared or
                // shortened by a refresh.
                if (list == null || position >= list.size() || list.get(position) == null) {
                    return;
                }
                CouponListBean bean = list.get(position);
                // Taps on coupons whose status is not "1" are ignored. The details title is the
                // name for type "2" and the label for every other type.
                if (!TextUtils.equals(bean.getStatus(), "1")) {
                    return;
                }
                CouponDetails.start(getContext(),
                        bean.getTicket_code(),
                        TextUtils.equals(bean.getType(), "2") ? bean.getName() : bean.getLabel());
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the request; onLoadMoreFail steps it back if the request
        // fails.
        page++;
        loadList();
    }

    @Override
    public void onRefresh() {
        // Starting again at page 0 means the next success is a first-page result, which clears the
        // list.
        page = 0;
        loadList();
    }
}
