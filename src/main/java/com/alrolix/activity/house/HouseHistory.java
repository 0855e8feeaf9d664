/*
 * Shows a paged, pull-to-refresh list of houses the user has viewed. It can also clear the whole
 * history, or, when opened with the extra "type" equal to "1", hand the tapped house back to the
 * caller as an activity result. loadData picks the mode and calls autoRefresh, which reaches
 * onRefresh and then requestHouseList with page 0; scrolling to the end calls onLoadMoreRequested
 * with the next page. The list request passes 0 and the delete-all request passes 1 as their first
 * argument, matching the labels that HttpSucceed and HttpFail switch on. houseList is shared with
 * the adapter, and page tells the callbacks whether to replace or append rows.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.MyApplication;
import com.alrolix.adapter.HouseListSelectAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.HistoryBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.LoadingDialog;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 历史浏览
 */
public class HouseHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener, HttpListener {
    private LoadingDialog loadingDialog;
    private TextView rightTextView;
    private HouseListSelectAdapter adapter;
    /**
     * Set in loadData from the launching intent; while false, tapping an item does nothing.
     */
    private boolean selectMode = false;
    /**
     * Zero-based page index; 0 means the next successful response replaces the list instead of
     * appending to it.
     */
    private int page = 0;
    /**
     * The same instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<HouseListBean> houseList = new ArrayList<>();
    private MySwipeRefreshLayout swipeRefreshLayout;
    private MyRecyclerView recyclerView;

    /**
     * Puts no "type" extra on the intent, so a screen opened this way runs in browse mode with
     * delete-all.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HouseHistory.class);
        // If this activity is already in the task, the activities above it are closed instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Plays the caller's opening transition for whichever of the two base activity classes it
        // extends.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_history;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.seeHistory;
        config.titleColorResId = com.alrolix.house.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.alrolix.house.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.alrolix.house.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this);
        rightTextView = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        swipeRefreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        recyclerView.addVerticalItemDecoration(MyApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        adapter = new HouseListSelectAdapter(houseList);
        recyclerView.setAdapter(adapter);
        View inflate = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(inflate);
        // Hides the "no data" view until the first page arrives, so it does not flash before
        // loading; HttpSucceed turns it back on for page 0.
        adapter.isUseEmpty(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setTitle(MyApplication.getResString(R.string.warn))
                        .setMessage(MyApplication.getResString(R.string.del_tips))
                        .setPositiveButton(MyApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadingDialog.showDialog();
                                // Asks the server to remove the entire history; a success in
                                // HttpSucceed triggers a full refresh.
                                UserApi.getInstance().historyDel(1, "all", HouseHistory.this);
                            }
                        }).setNegativeButton(MyApplication.getResString(R.string.Cancel), null).show();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check skips taps on positions beyond the data, such as an extra
                // footer or empty row.
                if (position < houseList.size() && getContext() != null) {
                    final HouseListBean bean = houseList.get(position);
                    if (bean == null)
                        return;
                    if (selectMode) {
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        // houseId and houseTitle are always returned; housePic is added only when
                        // non-empty and houseType only when the type object is present.
                        intent.putExtra("houseId", String.valueOf(bean.getId()));
                        if (!TextUtils.isEmpty(bean.getPic())) {
                            intent.putExtra("housePic", bean.getPic());
                        }
                        if (bean.getType() != null) {
                            intent.putExtra("houseType", String.valueOf(bean.getType().getCh()));
                        }
                        intent.putExtra("houseTitle", bean.getTeaser());
                        setResult(RESULT_OK, intent);
                        closeActivity();
                        closeActivityAnim();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // TextUtils.equals accepts null, so a missing extra leaves selectMode false.
        if (TextUtils.equals(this.getIntent().getStringExtra("type"), "1")) {
            selectMode = true;
        } else {
            selectMode = false;
        }
        // The delete-all label is set only outside select mode.
        if (!selectMode)
            rightTextView.setText(getResources().getString(R.string.deleteAll));
        swipeRefreshLayout.autoRefresh();

    }

    @Override
    public <T> void HttpSucceed(int label, String s, Headers headers, T bean) {
        switch (label) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Expects a JSON object whose "histories" field holds an array; each entry's
                    // house_search object becomes one row, tagged with the history id and marked
                    // as not recommended.
                    HistoryBean[] historyBeans = (HistoryBean[]) AlroLixHttpUtils.getBean(jsonObject.getString("histories"), HistoryBean[].class);
                    // page 0 comes from a refresh, so old rows are cleared and the spinner
                    // stopped; later pages only append.
                    if (page == 0) {
                        houseList.clear();
                        adapter.isUseEmpty(true);
                        swipeRefreshLayout.setRefreshing(false);
                        for (HistoryBean historyBean : historyBeans) {
                            historyBean.getHouse_search().setHistoryId(historyBean.getId());
                            historyBean.getHouse_search().setIs_recommended(false);
                            houseList.add(historyBean.getHouse_search());
                        }
                        // Gets the number of entries in this page so the adapter's load-more state
                        // follows it.
                        LoadMoreUtils.FinishLoading(historyBeans.length, adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        for (HistoryBean historyBean : historyBeans) {
                            historyBean.getHouse_search().setHistoryId(historyBean.getId());
                            historyBean.getHouse_search().setIs_recommended(false);
                            houseList.add(historyBean.getHouse_search());
                        }
                        LoadMoreUtils.FinishLoading(historyBeans.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_json_Error);
                    // A parse failure goes through the same failure path, so the spinner stops or
                    // the page number is rolled back.
                    HttpFail(label);
                }
                break;
            case 1:
                loadingDialog.dismissDialog();
                ToastUtil.show(R.string.tips_deleteAll_Successfully);
                // Reloads from page 0, so the now empty history shows the "no data" view.
                swipeRefreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void HttpFail(int label) {
        switch (label) {
            case 0:
                // On page 0 only the refresh spinner needs stopping.
                if (page == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment made in onLoadMoreRequested so a retry asks for the
                    // same page, e.g. a failed page 2 sets page back to 1 and the next load-more
                    // requests 2 again.
                    page--;
                    adapter.loadMoreFail();
                }
                break;
            case 1:
                loadingDialog.dismissDialog();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes HttpSucceed replace the list rather than append to it.
        page = 0;
        requestHouseList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; HttpFail reverts it if the request fails.
        page++;
        requestHouseList();
    }

    private void requestHouseList() {
        // The leading 0 is the label that routes the response to the list branch of the callbacks.
        UserApi.getInstance().historyHouseList(0,page,this);

    }
}
