/*
 * Lists the user's car subscriptions page by page, with pull-to-refresh, load-more, cancelling a
 * subscription after confirmation, and opening its details. The page field holds the paging state:
 * onRefresh() resets it to 0 and onLoadMoreRequested() increments it, and both then call
 * getData(). getData()'s callback replaces the list for page 0 and appends for later pages. The
 * list is shared with the adapter, so it is changed in place and then the adapter is notified.
 * setListeners() needs the views that initView() finds.
 */
package com.alrolix.activity.subscribe;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.buycar.api.BuyCarSubscribeBean;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SubscribeCar extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public static SubscribeCar newInstance() {
        return new SubscribeCar();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private SubscribeCarAdapter adapter;
    /**
     * Created in the instance initializer and handed to the adapter, so all later changes must be
     * made to this same list object.
     */
    private List<BuyCarSubscribeBean> list;

    /**
     * Page 0 is the first page, and the callbacks treat it as the replace-everything case.
     */
    private int page = 0;

    {
        list = new ArrayList<>();
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        adapter = new SubscribeCarAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null));
        // The "no data" view is held back until the first page has arrived, so it does not flash
        // while loading. Page 0's success handler turns it on.
        adapter.isUseEmpty(false);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog needs a live activity, so clicks that arrive after the fragment has
                // left its activity are ignored.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // The adapter position may no longer match the list, for example right after a
                // refresh, so out-of-range or null rows are ignored.
                if (position >= list.size() || list.get(position) == null) {
                    return;
                }
                // The bean is captured here, so confirming the dialog cancels the row that was
                // tapped even if the list changes while the dialog is open.
                BuyCarSubscribeBean bean = list.get(position);
                switch (view.getId()) {
                    case com.alrolix.house.R.id.subscribe_house_item_btn_cancel:
                        new AlertDialog.Builder(getActivity())
                                .setMessage("确定取消订阅？")
                                .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelSubscribe(bean.getId());
                                    }
                                })
                                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                                .show();
                        break;
                    case com.alrolix.house.R.id.subscribe_house_item_tv_number:
                        SubscribeCarDetails.start(getActivity(), bean.getId(), bean.getName());
                        break;

                    default:
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page moves forward before the request. If it fails, HttpFail() steps it back so the
        // next load-more asks for the same page again.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        getData();
    }

    private void getData() {
        // Both callbacks branch on the page that was requested rather than the current field page,
        // and a load-more reply that a refresh has overtaken (page reset meanwhile) is dropped.
        final int requestPage = page;
        CarApi.subscribeList(0, requestPage, BuyCarSubscribeBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T result) {
                // For example, at page 2 a load-more asks for 3, then a refresh resets page to 0.
                // When the reply for 3 arrives, 3 is neither 0 nor the current page, so it is
                // dropped.
                if (requestPage != 0 && requestPage != page) {
                    return;
                }
                BuyCarSubscribeBean[] beans = (BuyCarSubscribeBean[]) result;

                // A refresh replaces the whole list, enables the empty view and stops the spinner
                // before the new rows are added.
                if (requestPage == 0) {
                    list.clear();
                    adapter.isUseEmpty(true);
                    refreshLayout.setRefreshing(false);
                    for (BuyCarSubscribeBean bean :
                            (BuyCarSubscribeBean[]) result) {
                        // Null entries are skipped, but FinishLoading() receives the full reply
                        // length, nulls included.
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    for (BuyCarSubscribeBean bean :
                            (BuyCarSubscribeBean[]) result) {
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void HttpFail(int requestCode) {
                if (requestPage != 0 && requestPage != page) {
                    return;
                }
                // A failed refresh keeps the old rows and only stops the spinner.
                if (requestPage == 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // For example, if the request for page 3 fails, page goes back to 2, so the
                    // next load-more asks for 3 again.
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Deletes one subscription by id with a loading indicator shown while the request runs.
     */
    private void cancelSubscribe(String id) {
        showLoading();
        CarApi.subscribeDelete(0, id, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T result) {
                dismissLoading2();
                // The deleted row is not removed locally; the list is reloaded through the refresh
                // layout instead.
                refreshLayout.autoRefresh();
            }

            @Override
            public void HttpFail(int requestCode) {
                // On failure the loading indicator is dismissed and the list is left as it was.
                dismissLoading2();
            }
        });
    }
}
