/*
 * Lists every stage of one house, as the full version of the two-stage preview on the details
 * screen. loadData reads the houseId and starts a refresh. onRefresh fetches the stages, rewrites
 * the shared list that initParams gave to the adapter, and notifies the adapter. A missing houseId
 * closes the screen with an error toast.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.adapter.HouseMerchantStageAdapter;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.HouseStageBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HouseMerchantStage extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<HouseStageBean> list = new ArrayList<>();
    private HouseMerchantStageAdapter adapter;

    private String houseId;

    /**
     * Returns silently for a null context; the id extra is only added when non-empty.
     */
    public static void start(Context context, String houseId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HouseMerchantStage.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        final ToolBarConfig barConfig = new ToolBarConfig();
        barConfig.titleResId = R.string.merchant_house_stage;
        return barConfig;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_merchant_stage;
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        adapter = new HouseMerchantStageAdapter(list);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        houseId = getIntent().getStringExtra("houseId");
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // Nothing is requested until houseId has been checked; the initial load is then left to
        // the refresh layout.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        MerchantApi.HouseStage(0, houseId, HouseStageBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                // The spinner is stopped on either outcome; on failure the previous rows stay
                // displayed.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int requestId, String code, Headers headers, Object entity) {
                refreshLayout.setRefreshing(false);
                HouseStageBean[] array = (HouseStageBean[]) entity;
                // A null result keeps the current rows, while an empty array clears the list and
                // leaves no rows.
                if (array == null) {
                    return;
                }
                // Every stage is copied here, unlike the details screen, which keeps only two.
                list.clear();
                for (HouseStageBean item : array) {
                    list.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
