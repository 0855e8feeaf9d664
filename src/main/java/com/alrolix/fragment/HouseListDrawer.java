/*
 * Filter drawer for house listings: the host activity calls drawerOpen with a key, which loads a
 * MainSearchBean, and refreshData posts that search to a filter endpoint and turns the returned
 * groups into header and option rows in a list. Each tap on an option changes its selection,
 * rebuilds the filter string from the stored response and requests again, so the counts stay
 * current. OK hands the filter to the host activity, while close only shuts the drawer.
 */
package com.alrolix.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.HouseMapActivity;
import com.alrolix.activity.school.SchoolHouse;
import com.alrolix.adapter.HouseFilterAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.HouseFilterBean;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.HouseListUtils;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class HouseListDrawer extends BaseFragment implements View.OnClickListener {

    public static HouseListDrawer newInstance() {
        return new HouseListDrawer();
    }

    /**
     * Search state from drawerOpen; every request takes its parameters from it, and its filter is
     * rewritten on each selection change and reset.
     */
    private MainSearchBean searchBean;
    private HouseFilterAdapter adapter;
    private MyRecyclerView recyclerView;
    /**
     * Raw filter groups from the last successful response; getFilterValue reads this list, not the
     * adapter rows, when building the filter string.
     */
    private List<HouseListFilterBean> list = new ArrayList<>();

    /**
     * Called by the host; does nothing until initView and setListeners have created the list and
     * adapter. A key that yields no MainSearchBean closes the drawer instead of loading.
     */
    public void drawerOpen(String key) {
        if (getView() == null || recyclerView == null || adapter == null) {
            return;
        }
        searchBean = (MainSearchBean) AlroLixNewHttpUtils.getBean(key, MainSearchBean.class);
        if (searchBean == null) {
            closeDrawer();
            return;
        }
        refreshData();
    }

    private void refreshData() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        cancelHttpRequest();
        showLoading();
        Map<String, String> params = HouseListUtils.INSTANCE.getRequestMap(searchBean, false);
        HttpListener listener = new HttpListener() {
            @Override
            public void HttpFail(int what) {
                // On failure the drawer closes rather than leaving the old options on screen.
                dismissLoading2();
                closeDrawer();
            }

            @Override
            public void HttpSucceed(int what, String result, Headers headers, Object object) {
                // The response can arrive after the fragment has lost its view, and touching views
                // then would fail, so the response is ignored.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                dismissLoading2();
                HouseListFilterBean[] array = (HouseListFilterBean[]) object;
                // A null body leaves the previous list and rows in place.
                if (array == null) {
                    return;
                }
                list.clear();
                list.addAll(Arrays.asList(array));
                List<HouseFilterBean> filterList = new ArrayList<>();
                for (HouseListFilterBean filterBean : array) {
                    // Groups whose alias makes isRemoveFilter return true get no header and no
                    // options.
                    if (filterBean == null || HouseListUtils.INSTANCE.isRemoveFilter(filterBean.getAlias())) {
                        continue;
                    }
                    filterList.add(new HouseFilterBean(true, filterBean.getLabel()));
                    for (HouseFilterDetailsBean details : filterBean.getChildren()) {
                        if (details == null) {
                            continue;
                        }
                        // The parent label ties each option to its group; the single-choice logic
                        // in the click handler clears sibling options by comparing it.
                        details.setParentLabel(filterBean.getLabel());
                        filterList.add(new HouseFilterBean(details));
                    }
                }
                adapter.setNewData(filterList);
                // String.replace throws on a null replacement, so a missing count header lands in
                // the catch and both numbers show as 0.
                try {
                    String all = headers.get("X-Total-Count");
                    String count = headers.get("X-Selected-Count");
                    updateFilterNum(all, count);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    updateFilterNum("0", "0");
                }
            }
        };
        // Only a HouseListActivity that reports roomie mode uses the roomie endpoint; any other
        // host uses the house filter.
        if (isRoomie()) {
            RoomieApi.roomieFilter(0, params, HouseListFilterBean[].class, listener);
        } else {
            HouseApi.getInstance().houseFilter(0, params, HouseListFilterBean[].class, listener);
        }
    }

    /**
     * The resource template holds {value_1} and {value_2} placeholders; with all = "120" and count
     * = "35" they become 120 and 35, and Html.fromHtml renders any markup in the template.
     */
    private void updateFilterNum(String all, String count) {
        setText(R.id.houseList_filter_tv_num, Html.fromHtml(BaseApplication
                .getResString(com.nzme.uikit.R.string.houseList_filter_title)
                .replace("{value_1}", all)
                .replace("{value_2}", count)));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_house_list_drawer;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView_filter);
    }

    @Override
    protected void setListeners() {
        // Options are laid out two per row.
        recyclerView.setGridLayout(2);
        adapter = new HouseFilterAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<HouseFilterBean> filterList = adapter.getData();
                if (filterList.get(position).isHeader
                        || filterList.get(position).t == null) {
                    return;
                }
                HouseFilterDetailsBean bean = filterList.get(position).t;
                // Options whose count is zero or less cannot be toggled.
                if (bean.getNumInt() <= 0) {
                    return;
                }
                // Multiple-choice options just flip. Single-choice ones act like radio buttons
                // that can be unset: with options 1, 2 and 3 in one group and 1 selected, tapping
                // 2 clears 1 and selects 2, and tapping 2 again leaves none selected.
                if (bean.isIs_multiple()) {
                    bean.setSelected(!bean.isSelected());
                } else {
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                    } else {
                        // 去除其他的选中
                        for (HouseFilterBean item : filterList) {
                            if (item.isHeader || item.t == null) {
                                continue;
                            }
                            if (TextUtils.equals(item.t.getParentLabel(), bean.getParentLabel())) {
                                item.t.setSelected(false);
                            }
                        }
                        bean.setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // The new filter is stored on searchBean and fetched again so the counts follow
                // the selection, but the host activity sees it only after OK.
                String tempFilter = HouseListUtils.INSTANCE.getFilterValue(list);
                searchBean.setFilter(tempFilter);
                refreshData();
            }
        });

        setOnClickListener(R.id.houseList_filter_btn_ok, this);
        setOnClickListener(R.id.houseList_filter_btn_reset, this);
        setOnClickListener(R.id.houseList_filter_btn_close, this);
    }

    /**
     * Nothing is loaded when the fragment is created; data arrives only when the host calls
     * drawerOpen.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears every option's flag, then fetches again with the resulting filter so the
            // counts reset too.
            case R.id.houseList_filter_btn_reset: {
                // 去除所有的选中
                for (HouseFilterBean filterBean : adapter.getData()) {
                    if (filterBean.isHeader) {
                        continue;
                    }
                    filterBean.t.setSelected(false);
                }
                adapter.notifyDataSetChanged();
                searchBean.setFilter(HouseListUtils.INSTANCE.getFilterValue(list));
                refreshData();
            }
            break;
            case R.id.houseList_filter_btn_ok: {
                // The filter handed over is rebuilt from list at this moment rather than read from
                // searchBean.
                closeDrawer();
                String tempFilter = HouseListUtils.INSTANCE.getFilterValue(list);
                updateFilter(tempFilter);
            }
            break;
            // Closing keeps the selection in searchBean without passing it to the host.
            case R.id.houseList_filter_btn_close: {
                closeDrawer();
            }
            break;
        }
    }

    /**
     * Forwards to whichever of the three host types is attached; any other activity is left
     * untouched.
     */
    private void closeDrawer() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).closeDrawer();
        }
        if (getActivity() instanceof HouseMapActivity) {
            ((HouseMapActivity) getActivity()).closeDrawer();
        }
        if (getActivity() instanceof SchoolHouse) {
            ((SchoolHouse) getActivity()).closeDrawer();
        }
    }

    /**
     * Same dispatch as closeDrawer; the OK button uses it to hand the filter string to the host.
     */
    public void updateFilter(String filter) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).updateFilter(filter);
        }
        if (getActivity() instanceof HouseMapActivity) {
            ((HouseMapActivity) getActivity()).updateFilter(filter);
        }
        if (getActivity() instanceof SchoolHouse) {
            ((SchoolHouse) getActivity()).updateFilter(filter);
        }
    }

    /**
     * Only HouseListActivity can report roomie mode; every other host, or no host at all, counts
     * as non-roomie.
     */
    private boolean isRoomie() {
        if (getActivity() == null) {
            return false;
        }
        if (getActivity() instanceof HouseListActivity) {
            return ((HouseListActivity) getActivity()).isRoomie();
        }
        return false;
    }
}
