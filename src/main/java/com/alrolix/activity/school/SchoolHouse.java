/*
 * Lists houses for the schools in a search bean, as either a map or a list fragment. One button
 * toggles between them, and its label doubles as the record of which one is visible. A filter
 * header, a drop-down quick-filter popup, a right-side drawer, and sort and filter screens
 * (started for result) all change the query. Every loader gets its parameters from
 * getRequestMap(), which rebuilds them from searchBean, filter and parameter_sort on each call.
 * initParams uses views found in initView, and getRequestMap needs the bean that loadData reads,
 * so those steps must run before any refresh.
 */
package com.alrolix.activity.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alrolix.activity.house.HouseListSort;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.PopHouseListFilter;
import com.alrolix.fragment.HouseListDrawer;
import com.alrolix.fragment.SchoolHouseList;
import com.alrolix.fragment.SchoolHouseMap;
import com.alrolix.house.R;
import com.alrolix.utils.ShareUtils;
import com.alrolix.view.HouseFilterHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 本页面已废弃
 */

@Deprecated
public class SchoolHouse extends BaseActivity implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private HouseListDrawer fragment_drawer;
    private HouseFilterHeaderView filterHeaderView;
    private SchoolHouseMap schoolHouseMap;
    private SchoolHouseList schoolHouseList;
    private PopHouseListFilter popHouseListFilter;
    private MainSearchBean searchBean;
    /**
     * Sort value returned by the sort screen, sent as "order"; null or empty leaves the key out.
     */
    private String parameter_sort = null;
    /**
     * Quick-filter string from the popup or updateFilter, sent as "filter".
     */
    private String filter = null;
    /**
     * Filter definitions from the header's last load, handed to the popup each time it opens.
     */
    private List<HouseListFilterBean> list_filter = new ArrayList<>();

    /**
     * Launches without waiting for a result. A null bean is left out of the extras, so loadData
     * shows an error and closes.
     */
    public static void start(Context mContext, MainSearchBean bean) {
        if (mContext == null) return;
        Intent intent = new Intent(mContext, SchoolHouse.class);

        Bundle bundle = new Bundle();
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mContext.startActivity(intent);
        if (mContext instanceof BaseActivity)
            (((BaseActivity) mContext))
                    .openActivityAnim();
        if (mContext instanceof BaseAactivity)
            (((BaseAactivity) mContext))
                    .openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_school_house;
    }

    /**
     * Locked closed, so the user cannot swipe the drawer open; it opens only through openDrawer in
     * the header listener.
     */
    @Override
    protected void initParams() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Each time the drawer opens, it gets the current bean as JSON, so it reflects any
                // filter applied since it was last opened.
                fragment_drawer.drawerOpen(
                        BaseApplication.getGson().toJson(searchBean));
            }
        });
        showDrawer();
        filterHeaderView.setListener(new HouseFilterHeaderView.OnHouseFilterHeaderListener() {
            @Override
            public void loadSucceed(HouseListFilterBean[] filterBeans) {
                // Cleared before the null check, so a null result leaves no stale definitions;
                // null entries are skipped.
                list_filter.clear();
                if (filterBeans == null) return;
                for (HouseListFilterBean filter : filterBeans) {
                    if (filter != null) list_filter.add(filter);
                }
            }

            @Override
            public void onListener(boolean openDrawer, HouseListFilterBean filter) {

                // Drawer requests close the popup first so only one panel is visible. Other
                // requests reuse a single popup whose listeners are attached once, on first use.
                if (openDrawer) {
                    if (popHouseListFilter != null && popHouseListFilter.isShowing()) {
                        popHouseListFilter.baseDismiss();
                    }
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    if (popHouseListFilter == null) {
                        popHouseListFilter = new PopHouseListFilter(SchoolHouse.this);

                        popHouseListFilter.setListener(new OnStringBackListener() {
                            @Override
                            public void onStringBack(String basisString) {
                                // The popup's string replaces the quick filter, and the refresh
                                // sends it as the "filter" parameter.
                                SchoolHouse.this.filter = basisString;
                                refreshData();
                            }
                        });
                        popHouseListFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                filterHeaderView.clearAllCheck();
                            }
                        });
                    }
                    // The popup is shown only if hidden, but setData runs on every tap, so it gets
                    // the tapped filter, a freshly built request map and the latest definitions.
                    if (!popHouseListFilter.isShowing())
                        popHouseListFilter.showAsDropDown(filterHeaderView);

                    popHouseListFilter.setData(filter,
                            getRequestMap(),
                            list_filter);
                }
            }
        });

        // Both fragments come from the layout and start hidden; loadData shows exactly one of
        // them.
        schoolHouseMap = (SchoolHouseMap) getSupportFragmentManager().findFragmentById(R.id.school_house_fragment_map);
        schoolHouseList = (SchoolHouseList) getSupportFragmentManager().findFragmentById(R.id.school_house_fragment_list);
        getSupportFragmentManager().beginTransaction().hide(schoolHouseMap).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(schoolHouseList).commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.houseList_drawerLayout);
        filterHeaderView = (HouseFilterHeaderView) findViewById(R.id.houseList_filter_header);
        findViewById(R.id.houseList_btn_map).setOnClickListener(this);
        findViewById(R.id.houseList_btn_sort).setOnClickListener(this);
        findViewById(R.id.houseList_btn_filters).setOnClickListener(this);
        findViewById(R.id.houseList_btn_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");

        if (searchBean == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        notifyToolBar();
        // The label names the other view: the houseList_list label means the map is showing.
        // refreshData reads this label to pick which fragment to load.
        setText(R.id.houseList_btn_map, com.nzme.uikit.R.string.houseList_list);
        // The map is shown only when the Play Store package is installed. Otherwise the list is
        // shown and the label is switched to match it.
        if (ShareUtils.isPkgInstalled("com.android.vending")) {
            getSupportFragmentManager().beginTransaction().show(schoolHouseMap).commitAllowingStateLoss();
        } else {
            setText(R.id.houseList_btn_map, com.nzme.uikit.R.string.houseList_map);
            getSupportFragmentManager().beginTransaction().show(schoolHouseList).commitAllowingStateLoss();
        }
        refreshData();
    }

    /**
     * The title falls back to a fixed string when the bean has no title; the subtitle comes from
     * SuburbUtils for the whole bean.
     */
    private void notifyToolBar() {
        if (TextUtils.isEmpty(searchBean.getTitle())) {
            setText(R.id.houseList_tv_title, BaseApplication.getResString(com.nzme.uikit.R.string.houseList_map_area));
        } else {
            setText(R.id.houseList_tv_title, searchBean.getTitle());
        }
        setText(R.id.houseList_tv_subtitle, SuburbUtils.getContent(searchBean));
    }

    /**
     * Picks the loader by the map button's label: houseList_list loads map school details using
     * the bean's school search ids, and houseList_map loads the list. The header reloads in every
     * case. Each call builds its own request map.
     */
    private void refreshData() {
        if (TextUtils.equals(
                getViewText(R.id.houseList_btn_map),
                BaseApplication.getResString(com.nzme.uikit.R.string.houseList_list))) {
            schoolHouseMap.loadSchoolDetails(getRequestMap(), SuburbUtils.getSearchIds(searchBean.getList(), "school"));
        }
        if (TextUtils.equals(
                getViewText(R.id.houseList_btn_map),
                BaseApplication.getResString(com.nzme.uikit.R.string.houseList_map))) {
            schoolHouseList.loadSchoolHouse(getRequestMap());
        }

        filterHeaderView.loadData(getRequestMap());
    }

    /**
     * On the first call it adds the drawer fragment under the tag "fragment_drawer"; after that it
     * only shows it again.
     */
    private void showDrawer() {
        if (fragment_drawer == null) {
            fragment_drawer = HouseListDrawer.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.house_list_fragment_drawer, fragment_drawer, "fragment_drawer").commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment_drawer).commitAllowingStateLoss();
        }
    }

    public Map<String, String> getRequestMap() {
        // A new map on each call. Most keys are added only for non-empty values, but typeId is
        // always set, even when null.
        Map<String, String> map = new HashMap<>();

        // For example, typeId "5" is sent as "5,-1"; any other value is sent as it is.
        if (TextUtils.equals(searchBean.getTypeId(), "5")) {
            map.put("typeId", "5,-1");
        } else {
            map.put("typeId", searchBean.getTypeId());
        }

        if (!TextUtils.isEmpty(filter)) {
            map.put("filter", filter);
        }
        if (!TextUtils.isEmpty(parameter_sort)) {
            map.put("order", parameter_sort);
        }

        if (!TextUtils.isEmpty(searchBean.getOpenDay())) {
            map.put("openDay", searchBean.getOpenDay());
        }

        if (!TextUtils.isEmpty(searchBean.getNewHouse())) {
            map.put("newHouse", searchBean.getNewHouse());
        }

        if (!TextUtils.isEmpty(searchBean.getSurrounding())) {
            map.put("surrounding", searchBean.getSurrounding());
        }

        if (!TextUtils.isEmpty(searchBean.getSold())) {
            map.put("sold", searchBean.getSold());
        }

        if (!TextUtils.isEmpty(searchBean.getMarketTime())) {
            // A typeId of "-99" sends the market time under "tradingTime"; every other type sends
            // it under "marketTime".
            if (TextUtils.equals(searchBean.getTypeId(), "-99")) {
                map.put("tradingTime", searchBean.getMarketTime());
            } else {
                map.put("marketTime", searchBean.getMarketTime());
            }
        }

        if (!TextUtils.isEmpty(searchBean.getCategoryId())) {
            map.put("categoryId", searchBean.getCategoryId());
        }
        if (!TextUtils.isEmpty(searchBean.getBedrooms())) {
            map.put("bedrooms", searchBean.getBedrooms());
        }
        if (!TextUtils.isEmpty(searchBean.getBathrooms())) {
            map.put("bathrooms", searchBean.getBathrooms());
        }
        if (!TextUtils.isEmpty(searchBean.getCarspaces())) {
            map.put("carspaces", searchBean.getCarspaces());
        }
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            String value = searchBean.getPrice();
            if (value.contains("+")) {
                // For example, a price of "500000+" is sent as "500000%2b".
                map.put("price", value.replace("+", "%2b"));//对+号编码，避免被当作空格
            } else {
                map.put("price", value);
            }
        }
        // The boolean picks which school ids SuburbUtils returns: false fills "schoolId" and true
        // fills "nearSchoolIds". Each set of ids is computed twice.
        if (!TextUtils.isEmpty(SuburbUtils.getSchoolIds(searchBean.getList(), false))) {
            map.put("schoolId", SuburbUtils.getSchoolIds(searchBean.getList(), false));
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSchoolIds(searchBean.getList(), true))) {
            map.put("nearSchoolIds", SuburbUtils.getSchoolIds(searchBean.getList(), true));
        }
        LogUtils.logChat("map:" + map);
        return map;
    }

    /**
     * Public so other screens or fragments can close the drawer. It does nothing if called before
     * initView has found the layout.
     */
    public void closeDrawer() {
        if (drawerLayout == null) return;
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-zero result with no intent cannot be read, so it shows an error and stops.
        if (resultCode != 0 && data == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            return;
        }
        switch (resultCode) {
            case 1: {
                // A missing "sort" extra makes this null, which leaves "order" out of later
                // requests.
                parameter_sort = data.getStringExtra("sort");
                refreshData();
            }
            break;
            case 3: //筛选返回
            {
                MainSearchBean bean = (MainSearchBean) data.getSerializableExtra("bean");
                if (bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                // The returned bean replaces the current one, so the next map, refresh and title
                // all use the new filters.
                searchBean = bean;
                refreshData();
                notifyToolBar();
            }
            break;
        }
    }

    /**
     * Each button first closes an open quick-filter popup so it does not stay over the next
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.houseList_btn_back: {
                if (popHouseListFilter != null
                        && popHouseListFilter.isShowing()) popHouseListFilter.baseDismiss();
                baseFinish();
                playCloseAnimation();
            }
            break;
            case R.id.houseList_btn_filters: {
                if (popHouseListFilter != null
                        && popHouseListFilter.isShowing()) popHouseListFilter.baseDismiss();
                // The non-empty "1" makes SchoolFilter return its bean under result code 3 rather
                // than open another house list.
                SchoolFilter.start(this, searchBean, "1");
            }
            break;
            case R.id.houseList_btn_sort: {
                if (popHouseListFilter != null
                        && popHouseListFilter.isShowing()) popHouseListFilter.baseDismiss();
                // Passes the current sort so the sort screen can show it; its answer comes back
                // under result code 1.
                startActivityForResult(new Intent(this, HouseListSort.class)
                        .putExtra("sort", parameter_sort), 0);
                openActivityAnimVertical();
            }
            break;
            case R.id.houseList_btn_map: {
                if (popHouseListFilter != null
                        && popHouseListFilter.isShowing()) popHouseListFilter.baseDismiss();
                // A houseList_map label means the list is visible, so this switches to the map and
                // sets the label to houseList_list, or the reverse. The refresh then loads
                // whichever fragment is now shown.
                if (TextUtils.equals(
                        getViewText(R.id.houseList_btn_map),
                        BaseApplication.getResString(com.nzme.uikit.R.string.houseList_map))) {
                    setText(R.id.houseList_btn_map, com.nzme.uikit.R.string.houseList_list);
                    getSupportFragmentManager().beginTransaction().show(schoolHouseMap).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().hide(schoolHouseList).commitAllowingStateLoss();
                } else {
                    setText(R.id.houseList_btn_map, com.nzme.uikit.R.string.houseList_map);
                    getSupportFragmentManager().beginTransaction().hide(schoolHouseMap).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(schoolHouseList).commitAllowingStateLoss();
                }
                refreshData();
            }
            break;
        }
    }

    /***
     * 筛选条件过滤修改
     */
    public void updateFilter(String filter) {
        // Ignored until loadData has read a bean. The filter is stored both in the bean, which the
        // drawer receives as JSON, and in the field sent as "filter".
        if (searchBean == null) return;
        searchBean.setFilter(filter);
        this.filter = filter;
        refreshData();
    }

}
