/*
 * Shows bus routes for a neighborhood: a button naming the chosen route, a list of that route's
 * stops, and a wheel dialog for picking another route by name. The routes come from the fragment
 * arguments when newInstance received a non-empty list. Otherwise loadData observes the
 * activity-scoped HouseDetailsViewModel and appends each non-null emission. Each time the data is
 * set, the first route is selected, or the no-data layout is shown when there are no routes.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alrolix.adapter.BusInfoAdapter;
import com.alrolix.baseutils.bean.BusInfoBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NeighborhoodInfoBus extends BaseFragment implements View.OnClickListener {

    /**
     * Null until the arguments or the view model supply routes.
     */
    private List<BusInfoBean> list_bus;

    private MyRecyclerView recyclerView_busInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_neighborhood_info_bus;
    }

    /**
     * Maps a name picked in the dialog back to its index. It returns 0, the first route, when the
     * fragment is detached, when there are no routes, or when no name matches. If two routes share
     * a name, the first one wins.
     */
    private int getBusInfoPosition(String name) {
        if (getActivity() == null || getView() == null) {
            return 0;
        }
        if (list_bus == null || list_bus.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < list_bus.size(); i++) {
            BusInfoBean but = list_bus.get(i);
            if (but != null
                    && TextUtils.equals(but.getName(), name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The list is stored as a Serializable, so the caller must pass a serializable List
     * implementation such as ArrayList, or the cast fails.
     */
    public static BaseFragment newInstance(List<BusInfoBean> list) {
        NeighborhoodInfoBus neighborhood_bus = new NeighborhoodInfoBus();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        neighborhood_bus.setArguments(bundle);
        return neighborhood_bus;
    }

    /**
     * 选择公交信息
     */
    private void selectBusInfo(int i) {
        // The index is never negative here, because getBusInfoPosition returns 0 or a valid index.
        if (list_bus != null && i < list_bus.size()) {
            BusInfoBean bean = list_bus.get(i);
            recyclerView_busInfo.setAdapter(new BusInfoAdapter(bean.getStops()));
            setText(R.id.houseDetails_btn_bus_select, bean.getName());
        }
    }


    /**
     * Every call resets the selection to the first route, including the call made after each
     * view-model update.
     */
    private void setData() {
        if (list_bus == null || list_bus.isEmpty()) {
            setVisibility(R.id.houseDetails_layout_bus_noData, View.VISIBLE);
            return;
        }

        selectBusInfo(0);
        setVisibility(R.id.houseDetails_layout_bus_noData, View.GONE);
    }

    @Override
    protected void setListeners() {
        recyclerView_busInfo.setVertical();
        findViewById(R.id.houseDetails_btn_bus_select).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        recyclerView_busInfo = (MyRecyclerView) findViewById(R.id.houseDetails_recyclerView_bus);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            list_bus = (List<BusInfoBean>) getArguments().getSerializable("list");
        }
        setData();
        // The view model is consulted only when the arguments provided no routes. The observer is
        // tied to this fragment's lifecycle.
        if (list_bus == null || list_bus.isEmpty()) {
            ViewModelProviders.of(getActivity())
                    .get(HouseDetailsViewModel.class)
                    .getBusInfo()
                    .observe(this, new Observer<List<BusInfoBean>>() {
                        @Override
                        public void onChanged(@Nullable List<BusInfoBean> list) {
                            if (list == null) return;
                            if (list_bus == null) {
                                list_bus = new ArrayList<>();
                            }
                            // Appends rather than replaces, so repeated emissions accumulate
                            // routes in list_bus.
                            list_bus.addAll(list);
                            setData();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.houseDetails_btn_bus_select) {
            if (list_bus == null || list_bus.isEmpty()) {
                return;
            }
            // Route names are listed in list order. The dialog returns the chosen name, which is
            // mapped back to an index by name matching.
            String[] strings = new String[list_bus.size()];
            for (int i = 0; i < list_bus.size(); i++) {
                strings[i] = list_bus.get(i).getName();
            }
            new DialogWheel(getContext(),
                    getViewText(R.id.houseDetails_btn_bus_select),
                    strings,
                    new OnStringBackListener() {
                        @Override
                        public void onStringBack(String value) {
                            selectBusInfo(getBusInfoPosition(value));
                        }
                    }).show();
        }
    }

}
