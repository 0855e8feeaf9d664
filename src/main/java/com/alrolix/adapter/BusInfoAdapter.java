/*
 * Lists nearby stops; each row shows a name, a full name, a distance in km and a nested six-column
 * grid of that stop's routes. Route adapters are cached by row position and reused while the row's
 * route list is the same instance. One shared click listener on every route grid toggles a single
 * selected route per stop. It then refreshes both the grid and this list, so the line under the
 * grid shows the selected route's full name, or is hidden when none is selected.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.BusInfoStopBean;
import com.alrolix.baseutils.bean.BusInfoStopRouteBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BusInfoAdapter extends BaseQuickAdapter<BusInfoStopBean, BaseViewHolder> {
    private StringBuilder distanceText = new StringBuilder();
    /**
     * Keys are adapter positions; WeakHashMap holds them weakly, so an entry may disappear, and
     * convert then builds a fresh route adapter.
     */
    private Map<Integer, BaseQuickAdapter> map_adapter = new WeakHashMap<>();
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Ignores clicks outside the current data, and clicks on grids backed by another
            // adapter type.
            if (mContext != null && adapter != null && adapter instanceof BusInfoStopAdapter
                    && adapter.getData() != null && position < adapter.getData().size()) {
                BusInfoStopRouteBean bean = null;
                if (adapter.getData().get(position) instanceof BusInfoStopRouteBean) {
                    bean = (BusInfoStopRouteBean) adapter.getData().get(position);
                }
                List<BusInfoStopRouteBean> list = adapter.getData();
                if (bean != null && list != null) {
                    // Clicking the selected route clears it; clicking another clears every route
                    // of that stop and selects the clicked one, leaving at most one selected.
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    } else {
                        for (BusInfoStopRouteBean stopBean : list) {
                            stopBean.setSelect(false);
                        }
                        bean.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    // The outer list is refreshed too, because its rows show the selected route's
                    // name.
                    notifyDataSetChanged();
                }
            }
        }
    };

    public BusInfoAdapter(@Nullable List<BusInfoStopBean> data) {
        super(R.layout.item_bus_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusInfoStopBean item) {
        helper.setText(R.id.bus_info_item_tv_name, item.getName());
        helper.setText(R.id.bus_info_item_tv_content, item.getFull_name());

        double number = 0;
        try {
            // Divides by 1000 for km and rounds half up to 2 places, so 2567 becomes 2.57. Any
            // failure while parsing leaves 0, shown as "0.0 km away".
            number = new BigDecimal((double) Double.valueOf(item.getDistance()) / 1000)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        distanceText.setLength(0);
        distanceText.append(number).append(" km away");
        helper.setText(R.id.bus_info_item_tv_distance, distanceText);

        MyRecyclerView rv = helper.getView(R.id.bus_info_item_recyclerView);
        BaseQuickAdapter adapter = map_adapter.get(helper.getAdapterPosition());
        // Compares by reference: a new route list instance at this position, even one with equal
        // content, gets a new adapter.
        if (adapter == null || adapter.getData() != item.getRoutes()) {
            adapter = new BusInfoStopAdapter(item.getRoutes());
            adapter.setOnItemClickListener(itemClickListener);
            map_adapter.put(helper.getAdapterPosition(), adapter);
        }
        // The grid, nesting and decoration are set up only once per list view.
        // Otherwise each rebind would stack another decoration.
        if (rv.getTag(R.id.bus_info_item_recyclerView) == null) {
            rv.setTag(R.id.bus_info_item_recyclerView, Boolean.TRUE);
            rv.setGridLayout(6);
            rv.setNestedScrollingEnabled(false);
            rv.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        }
        // Set on every bind, so a recycled grid always shows this row's routes.
        rv.setAdapter(adapter);

        String text = null;
        if (item.getRoutes() != null) {
            // If several routes are flagged selected, the last one in the list wins.
            for (BusInfoStopRouteBean bean : item.getRoutes()) {
                if (bean != null && bean.isSelect()) {
                    text = bean.getFull_name();
                }
            }
        }
        helper.setText(R.id.bus_info_item_tv_child_content, text);
        if (TextUtils.isEmpty(text)) {
            // setGone(id, false) hides the line when no route is selected; true shows it.
            helper.setGone(R.id.bus_info_item_tv_child_content, false);
        } else {
            helper.setGone(R.id.bus_info_item_tv_child_content, true);
        }
    }
}
