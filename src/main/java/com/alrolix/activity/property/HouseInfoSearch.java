/*
 * Runs a house search screen: with an empty query the list shows stored search history, and as the
 * text changes it fetches matching streets, locations and listings and shows them under title
 * rows. Every row in searchItems carries a type, 1 for a title, 2 for a location and 3 for a
 * property, and the click handler, loadHistory, saveSearchHistory and the search callback all rely
 * on that numbering. Tapping a location or property records it in two history stores, opens the
 * map or details screen and closes this one. The list is always cleared and refilled in place,
 * then the adapter is notified.
 */
package com.alrolix.activity.property;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.MyApplication;
import com.alrolix.adapter.HouseInfoSearchAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.AnalyzeUtils;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseInfoSearchBean;
import com.alrolix.baseutils.bean.HouseInfoSearchGroupBean;
import com.alrolix.baseutils.bean.HouseInfoSearchLocationBean;
import com.alrolix.baseutils.bean.HouseInfoSearchPropertyBean;
import com.alrolix.baseutils.db.HouseInfoSearchDb;
import com.alrolix.baseutils.db.HouseInfoSearchDbUtils;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.SearchEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class HouseInfoSearch extends BaseActivity {
    //view
    private SearchEditText searchEditText;
    private MyRecyclerView recyclerView;
    //var
    private HouseInfoSearchAdapter adapter;
    /**
     * Rows shown by the adapter, which receives this list when it is built; code here only clears
     * and adds to it, then calls notifyDataSetChanged, and never assigns a new list.
     */
    private List<HouseInfoSearchBean> searchItems = new ArrayList<>();

    /**
     * A null context returns without logging or launching. Otherwise it logs the analytics event,
     * starts the screen and asks the caller to play the vertical open animation; both base
     * activity types are checked, so a context of neither type gets no animation.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        AnalyzeUtils.houseInfoSearch();
        Intent intent = new Intent(context, HouseInfoSearch.class);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_house_info_search;
    }

    @Override
    protected void initView() {
        searchEditText = (SearchEditText) findViewById(R.id.houseInfo_search_et);
        recyclerView = (MyRecyclerView) findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(MyApplication.getResColor(com.nzme.uikit.R.color.colorLine), 1,
                ScreenUtil.getPxByDp(10));
        adapter = new HouseInfoSearchAdapter(searchItems);
        recyclerView.setAdapter(adapter);
        // The tap handler saves the row, hides the keyboard and then dispatches on the row type;
        // title rows (type 1) match neither branch, so nothing else happens.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Runs before the type check; saveSearchHistory itself skips title rows, so
                // a tap on one stores nothing.
                saveSearchHistory(position);
                hideSoftInput();

                // Type 3 rows always hold a HouseInfoSearchPropertyBean, as set by loadHistory and
                // the search callback, which makes this cast hold.
                if (searchItems.get(position).getItemType() == 3) {
                    HouseInfoSearchPropertyBean data = (HouseInfoSearchPropertyBean) searchItems
                            .get(position).getData();
                    if (data == null) {
                        return;
                    }
                    String lat = data.getLat();
                    String lng = data.getLng();
                    // Also records the tap through HouseInfoSearchDbUtils, the same helper whose
                    // getHistoryDbs feeds loadHistory; properties pass no level here.
                    HouseInfoSearchDbUtils.addSearchHistory(data.getId(), data.getPureLabel(), lat,
                            lng, null, searchItems.get(position).getItemType());

                    // A property without usable coordinates, where either lat or lng is empty or
                    // exactly "0", opens the details screen instead of the map; for example lat
                    // "-36.8" with lng "0" goes to details.
                    if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.equals(lat,
                            "0") || TextUtils.equals(lng, "0")) {
                        HouseInfoDetails.start(getContext(), data.getId(), data.getPureLabel());
                    } else {
                        HouseInfoMap.startWithParams(getContext(), data.getId(), lat, lng,
                                data.getPureLabel(), "property", "property");
                    }
                    closeActivity();
                    // Search analytics are logged only for property taps, after the screen is
                    // closed.
                    AnalyzeApi.houseSearch(0, "property", null, null);
                }
                else if (searchItems.get(position).getItemType() == 2) {
                    HouseInfoSearchLocationBean data = (HouseInfoSearchLocationBean) searchItems
                            .get(position).getData();
                    if (data == null) {
                        return;
                    }
                    HouseInfoSearchDbUtils.addSearchHistory(data.getId(), data.getPure_label(),
                            data.getLat(), data.getLng(), data.getLevel(),
                            searchItems.get(position).getItemType());

                    // Locations always open the map, passing their own level where properties pass
                    // the fixed "property".
                    HouseInfoMap.startWithParams(getContext(), data.getId(), data.getLat(), data.getLng(),
                            data.getPure_label(), data.getLevel(), "location");
                    closeActivity();
                }
            }
        });
        // Every text change reruns searchHouses, which first cancels any request still pending.
        searchEditText.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                searchHouses();
            }
        });

        findViewById(R.id.houseInfo_search_btn_close).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button plays the vertical close animation after closing, while row
                // taps call only closeActivity.
                closeActivity();
                playCloseAnimation();
            }
        });
    }

    @Override
    protected void loadData() {
        // loadHistory does not notify the adapter itself, so the refresh follows it here.
        loadHistory();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    /**
     * Rebuilds searchItems from stored history: entries typed "location" become type 2 rows,
     * "property" become type 3, and null entries or any other type are skipped. A null result
     * leaves the list empty, with no title row.
     */
    private void loadHistory() {
        searchItems.clear();
        List<HouseInfoSearchDb> historyDbs = HouseInfoSearchDbUtils.getHistoryDbs();
        if (historyDbs == null) {
            return;
        }
        for (HouseInfoSearchDb historyDb : historyDbs) {
            if (historyDb == null) {
                continue;
            }
            if (TextUtils.equals(historyDb.getType(), "location")) {
                HouseInfoSearchBean infoSearchBean = new HouseInfoSearchBean();
                infoSearchBean.setItemType(2);

                HouseInfoSearchLocationBean locationBean = new HouseInfoSearchLocationBean();
                locationBean.setId(historyDb.getSearchId());
                locationBean.setLabel(historyDb.getLabel());
                locationBean.setPure_label(historyDb.getLabel());
                locationBean.setLat(historyDb.getLat());
                locationBean.setLng(historyDb.getLng());
                locationBean.setLevel(historyDb.getLevel());

                infoSearchBean.setData(locationBean);
                searchItems.add(infoSearchBean);
            }
            else if (TextUtils.equals(historyDb.getType(), "property")) {
                HouseInfoSearchBean infoSearchBean = new HouseInfoSearchBean();
                infoSearchBean.setItemType(3);

                HouseInfoSearchPropertyBean propertyBean = new HouseInfoSearchPropertyBean();
                propertyBean.setId(historyDb.getSearchId());
                propertyBean.setLabel(historyDb.getLabel());
                propertyBean.setPureLabel(historyDb.getLabel());
                propertyBean.setLat(historyDb.getLat());
                propertyBean.setLng(historyDb.getLng());
                propertyBean.setLevel(historyDb.getLevel());

                infoSearchBean.setData(propertyBean);
                searchItems.add(infoSearchBean);
            }
        }

        // The title is appended last and the whole list reversed, which puts it on top and shows
        // entries in the reverse of stored order: stored [A, B] becomes [A, B, title] and then
        // [title, B, A].
        HouseInfoSearchBean historyTitleBean = new HouseInfoSearchBean();
        historyTitleBean.setItemType(1);
        historyTitleBean.setTitle(MyApplication.getResString(com.nzme.uikit.R.string.house_info_search_history));
        searchItems.add(historyTitleBean);

        Collections.reverse(searchItems);
    }

    /**
     * Writes a location or property row to the general search history as an entry holding one
     * area, with history type "3" and a title built by SuburbUtils from that single area; title
     * rows and rows with null data store nothing.
     */
    private void saveSearchHistory(int position) {
        List<SearchAreaDb> areaDbs = new ArrayList<>();
        SearchAreaDb areaDb = new SearchAreaDb();

        SearchHistoryDb historyDb = new SearchHistoryDb();
        if (searchItems.get(position).getItemType() == 3) {
            HouseInfoSearchPropertyBean data = (HouseInfoSearchPropertyBean) searchItems
                    .get(position).getData();
            if (data == null) {
                return;
            }
            areaDb.setAreaId(data.getId());
            areaDb.setLabel(data.getPureLabel());
            areaDb.setLat(data.getLat());
            areaDb.setLng(data.getLng());
            // Property rows record the fixed level "property" instead of a level read from the
            // data, and the category tells the two kinds apart.
            areaDb.setLevel("property");
            historyDb.setCategoryId("property");
        }
        else if (searchItems.get(position).getItemType() == 2) {
            HouseInfoSearchLocationBean data = (HouseInfoSearchLocationBean) searchItems.get
                    (position).getData();
            if (data == null) {
                return;
            }
            areaDb.setLevel(data.getLevel());
            areaDb.setAreaId(data.getId());
            areaDb.setLabel(data.getPure_label());
            areaDb.setLat(data.getLat());
            areaDb.setLng(data.getLng());
            historyDb.setCategoryId("location");
        }
        else {
            return;
        }
        areaDbs.add(areaDb);
        historyDb.setTitle(SuburbUtils.getTitle(areaDbs));
        historyDb.setHistoryType("3");
        SearchHistoryDbUtils.addSearchHistory(historyDb, areaDbs);
    }

    /**
     * Cancels pending requests tagged with this class's name so a response for earlier text is
     * dropped, then shows history for an empty query or a blank list otherwise, before any new
     * request starts.
     */
    private void searchHouses() {
        OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils.getClassName(getClass().getName()));

        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            loadHistory();
        }
        else {
            // A non-empty query blanks the list at once, so stale rows disappear while the request
            // runs.
            searchItems.clear();
        }
        adapter.notifyDataSetChanged();

        if(!TextUtils.isEmpty(searchEditText.getText().toString())) {
            HouseApi.getInstance().houseInfoSearch(0,
                    searchEditText.getText().toString(),
                    HouseInfoSearchGroupBean.class, new HttpListener() {
                        @Override
                        public <T> void HttpSucceed(int requestCode, String resultString, Headers
                                headers, T result) {

                            // The result is cast to the class passed in the request above.
                            HouseInfoSearchGroupBean searchGroupBean = (HouseInfoSearchGroupBean) result;
                            // The text is read again when the response arrives: if it was cleared
                            // meanwhile, the history now on screen is kept instead of being
                            // replaced.
                            if (searchGroupBean == null || TextUtils.isEmpty(searchEditText
                                    .getText().toString())) {
                                return;
                            }
                            // Results form a location section, streets then locations under one
                            // title that appears only if either list is non-empty, followed by an
                            // address section of listings with its own title; for example 2
                            // streets, 0 locations and 1 listing give title, street, street,
                            // title, listing.
                            searchItems.clear();
                            if ((searchGroupBean.getStreets() != null && !searchGroupBean.getStreets()
                                    .isEmpty()) || (searchGroupBean.getLocations() != null &&
                                    !searchGroupBean.getLocations().isEmpty())) {
                                HouseInfoSearchBean searchBean = new HouseInfoSearchBean();
                                searchBean.setItemType(1);
                                searchBean.setTitle(MyApplication.getResString(com.nzme.uikit.R.string
                                        .house_info_search_location));
                                searchItems.add(searchBean);
                            }
                            if (searchGroupBean.getStreets() != null) {
                                for (HouseInfoSearchLocationBean item : searchGroupBean.getStreets
                                        ()) {
                                    HouseInfoSearchBean searchBean = new HouseInfoSearchBean();
                                    searchBean.setItemType(2);
                                    searchBean.setData(item);
                                    searchItems.add(searchBean);
                                }
                            }
                            if (searchGroupBean.getLocations() != null) {
                                for (HouseInfoSearchLocationBean item : searchGroupBean.getLocations
                                        ()) {
                                    HouseInfoSearchBean searchBean = new HouseInfoSearchBean();
                                    searchBean.setItemType(2);
                                    searchBean.setData(item);
                                    searchItems.add(searchBean);
                                }
                            }
                            if (searchGroupBean.getListings() != null && !searchGroupBean
                                    .getListings().isEmpty()) {
                                HouseInfoSearchBean searchBean = new HouseInfoSearchBean();
                                searchBean.setItemType(1);
                                searchBean.setTitle(MyApplication.getResString(com.nzme.uikit.R.string
                                        .house_info_search_address));
                                searchItems.add(searchBean);
                                for (HouseInfoSearchPropertyBean item : searchGroupBean
                                        .getListings()) {
                                    HouseInfoSearchBean searchBean1 = new HouseInfoSearchBean();
                                    searchBean1.setItemType(3);
                                    searchBean1.setData(item);
                                    searchItems.add(searchBean1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void HttpFail(int requestCode) {

                        }
                    });
        }
    }
}
