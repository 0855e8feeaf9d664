/*
 * Shows recent sale records passed in through the intent, together with lat and lng for the
 * adapter, and opens house details when a record is tapped. loadData reads the extras and starts a
 * refresh. onRefresh stops the spinner at once and builds the adapter from the list already read,
 * so pulling to refresh shows the same data again without fetching anything.
 */
package com.alrolix.activity.house;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseInfoDetailsTradingRecordAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.PropertyHouseBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.List;

public class RecentSoldList extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Null when the intent carries no "list" extra.
     */
    private List<PropertyHouseBean> list;
    private String lat;
    private String lng;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.house_info_trading_record;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_recent_sold_list;
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine)
                , 1, ScreenUtil.getPxByDp(10));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes list directly; an adapter exists only when list is non-null, so list is
                // set whenever a row can be tapped. Passes the fixed "-99" plus the record's
                // property id.
                HouseDetails.start(RecentSoldList.this
                        , list.get(position).getId()
                        , "-99"
                        , list.get(position).getProperty_id());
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
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        list = (List<PropertyHouseBean>) getIntent().getSerializableExtra("list");
        // Does not set the adapter here; the list is shown by onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // Stops the spinner first, so it never stays on. A null list leaves the recycler view
        // empty.
        refreshLayout.setRefreshing(false);
        if(list == null){
            return;
        }
        recyclerView.setAdapter(new HouseInfoDetailsTradingRecordAdapter(list, lat, lng));
    }
}
