/*
 * Lets the user search addresses and areas in one list of typed rows: type 1 headers, type 2 areas
 * or streets, type 3 properties. Local search history is shown while the query is empty, and
 * grouped server results otherwise. Typing triggers search, which cancels the previous request and
 * then either rebuilds the history or fills the list from the response. Tapping a non-header row
 * records it in history. It then either returns the row as JSON to the caller in claim mode, or
 * opens a map or details screen. start decides claim mode from the launching activity and sets a
 * shared asset flag that onDestroy clears.
 */
package com.alrolix.activity.property;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.property.claim.ClaimHome;
import com.alrolix.activity.property.claim.ClaimMap;
import com.alrolix.adapter.HouseInfoSearchAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.PropertySearchBean;
import com.alrolix.baseutils.bean.PropertySearchChildBean;
import com.alrolix.baseutils.bean.PropertySearchGroupBean;
import com.alrolix.baseutils.db.HouseInfoSearchDb;
import com.alrolix.baseutils.db.HouseInfoSearchDbUtils;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.PropertyAssetConfig;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.http.exception.ApiException;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.SearchEditText;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class PropertySearch extends BaseActivity {
    private SearchEditText et;
    private MyRecyclerView recyclerView;
    private HouseInfoSearchAdapter adapter;
    private List<PropertySearchBean> list = new ArrayList<>();
    /**
     * True when launched from a claim screen. It turns row taps into a result for the caller
     * instead of navigation, and hides area rows from history.
     */
    private boolean isClaim = false;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_property_search;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(
                BaseApplication.getResColor(R.color.colorLine),
                1,
                ScreenUtil.getPxByDp(10));
        adapter = new HouseInfoSearchAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 rows are section headers and do nothing when tapped.
                if (list.get(position).getItemType() == 1) {
                    return;
                }
                GoogleAnalyticsUtils.logSearch("estimate");
                savedHistoryToMain(position);
                hideSoftInput();
                savedToHistory(list.get(position).getData(), list.get(position).getItemType());
                // In claim mode the selected row's data is serialised with the app Gson and
                // returned with result code 32; start launched this screen for a result with
                // request code 0 in that case.
                if (isClaim) {
                    Intent result = new Intent();
                    result.putExtra("json", BaseApplication.getGson().toJson(list.get(position).getData()));
                    setResult(32, result);
                    closeActivity();
                } else {
                    if (list.get(position).getItemType() == 3) {
                        PropertySearchChildBean childBean = list.get(position).getData();
                        if (null == childBean) {
                            return;
                        }
                        String lat = childBean.getLat();
                        String lng = childBean.getLng();
                        String propertyId = childBean.getId();
                        HouseInfoSearchDbUtils.addSearchHistory(childBean.getId(),
                                childBean.getPureLabel(),
                                lat,
                                lng,
                                null,
                                list.get(position).getItemType());
                        // Coordinates that are empty or exactly "0" count as unusable, and the
                        // property then opens its details screen instead of the map. Example: lat
                        // "-36.8" with lng "0" goes to details.
                        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) &&
                                !TextUtils.equals(lat, "0") && !TextUtils.equals(lng, "0")) {
                            PropertyMap.start(getContext(), propertyId,
                                    lat, lng,
                                    childBean.getPureLabel(),
                                    "property",
                                    "property", childBean.getSuburbId());
                        } else {
                            PropertyDetails.start(getContext(), propertyId,
                                    childBean.getPureLabel(), PropertyAssetConfig.INSTANCE.isAsset());
                        }
                        baseFinish();
                        AnalyzeApi.houseSearch(0, "property", null, null);
                    } else if (list.get(position).getItemType() == 2) {
                        PropertySearchChildBean childBean = list.get(position).getData();
                        if (null == childBean) {
                            return;
                        }
                        // Area rows are also written to the separate home search history before
                        // the map opens at that area's level.
                        savedToHome(childBean);
                        HouseInfoSearchDbUtils.addSearchHistory(childBean.getId(),
                                childBean.getPureLabel(),
                                childBean.getLat(),
                                childBean.getLng(),
                                childBean.getLevel(),
                                list.get(position).getItemType());
                        PropertyMap.start(getContext(), childBean.getId(),
                                childBean.getLat(), childBean.getLng(),
                                childBean.getPureLabel(),
                                childBean.getLevel(),
                                "location");
                        baseFinish();
                    }
                }
            }
        });
        et.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                search();
            }
        });
        findViewById(com.alrolix.house.R.id.houseInfo_search_btn_close).setOnClickListener(v -> {

            baseFinish();
            playCloseAnimation();

        });
    }

    @Deprecated
    private void savedHistoryToMain(int position) {
    }

    /**
     * Writes id, label, coordinates, level and the given row type to the property search history.
     */
    private void savedToHistory(PropertySearchChildBean childBean, int type) {
        HouseInfoSearchDbUtils.addSearchHistory(childBean.getId(),
                childBean.getPureLabel(),
                childBean.getLat(),
                childBean.getLng(),
                childBean.getLevel(), type);
    }

    /**
     * Builds a one-area entry in the home search history from the chosen area, using a fixed type
     * id and history type, and skips a null area.
     */
    private void savedToHome(PropertySearchChildBean childBean) {
        if (null == childBean) {
            return;
        }
        SearchHistoryDb historyDb = new SearchHistoryDb();
        historyDb.setTypeId("-99998");
        historyDb.setTitle(childBean.getPureLabel());
        historyDb.setHistoryType("3");
        List<SearchAreaDb> areaList = new ArrayList<>();
        SearchAreaDb db = new SearchAreaDb();
        db.setAreaId(childBean.getId());
        db.setLabel(childBean.getPureLabel());
        db.setLat(childBean.getLat());
        db.setLng(childBean.getLng());
        db.setLevel(childBean.getLevel());
        areaList.add(db);
        SearchHistoryDbUtils.addSearchHistory(historyDb, areaList);
    }

    @Override
    protected void initView() {
        et = findViewById(R.id.et);
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        // Falls back to the field's current value, false, when the extra is absent.
        isClaim = getIntent().getBooleanExtra("isClaim", isClaim);
        if (isClaim) {
            // Claim mode replaces the search hint with its own prompt.
            et.setHint("请输入地址进行搜索、认领房源...");
        }
        getHistory();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared asset flag, so a later search screen started without it does not
        // inherit it.
        PropertyAssetConfig.INSTANCE.setAsset(false);
    }

    /**
     * Rebuilds the list from stored history. Only "location" and "property" entries become rows,
     * and location rows are skipped in claim mode. The header is added last and the whole list
     * reversed, so the header ends up on top and stored entries appear in reverse order. Example:
     * entries [A location, B property] give [A, B, header], then [header, B, A]. When the store
     * returns null the list stays empty, with no header.
     */
    private void getHistory() {
        list.clear();
        List<HouseInfoSearchDb> dbs = HouseInfoSearchDbUtils.getHistoryDbs();
        if (dbs == null) {
            return;
        }
        for (HouseInfoSearchDb childBean : dbs) {
            if (childBean == null) {
                continue;
            }
            if (TextUtils.equals(childBean.getType(), "location")
                    && !isClaim) {
                PropertySearchBean bean = new PropertySearchBean();
                bean.setItemType(2);
                PropertySearchChildBean childBean1 = new PropertySearchChildBean();
                childBean1.setId(childBean.getSearchId());
                childBean1.setLabel(childBean.getLabel());
                childBean1.setPureLabel(childBean.getLabel());
                childBean1.setLat(childBean.getLat());
                childBean1.setLng(childBean.getLng());
                childBean1.setLevel(childBean.getLevel());
                bean.setData(childBean1);
                list.add(bean);
            } else if (TextUtils.equals(childBean.getType(), "property")) {
                PropertySearchBean bean = new PropertySearchBean();
                bean.setItemType(3);
                PropertySearchChildBean childBean1 = new PropertySearchChildBean();
                childBean1.setId(childBean.getSearchId());
                childBean1.setLabel(childBean.getLabel());
                childBean1.setPureLabel(childBean.getLabel());
                childBean1.setLat(childBean.getLat());
                childBean1.setLng(childBean.getLng());
                childBean1.setLevel(childBean.getLevel());
                bean.setData(childBean1);
                list.add(bean);
            }
        }
        PropertySearchBean bean = new PropertySearchBean();
        bean.setItemType(1);
        bean.setTitle(BaseApplication.getResString(R.string.house_info_search_history));
        list.add(bean);
        Collections.reverse(list);
    }

    private void search() {
        // Cancels any request still in flight first, so an older response cannot overwrite the
        // list for newer text.
        cancelHttpRequest();
        if (TextUtils.isEmpty(et.getText().toString())) {
            getHistory();
            adapter.notifyDataSetChanged();
            return;
        }
        // Clearing and notifying before the request empties the list while new results load.
        list.clear();
        adapter.notifyDataSetChanged();
        HouseApi.getInstance().propertySearch(et.getText().toString(), new HttpNewListener<PropertySearchGroupBean>() {
            @Override
            public void HttpSucceed(@NotNull String action, Headers headers, PropertySearchGroupBean data) {
                // A response that arrives after the field was cleared is ignored, leaving the
                // history shown by the empty-text branch.
                if (null == data || TextUtils.isEmpty(et.getText().toString())) {
                    return;
                }
                list.clear();
                // One location header covers both streets and locations and is added when either
                // is non-empty; both then appear as type 2 rows. Example: two streets, no
                // locations and one listing give header, street, street, header, listing.
                if ((data.getStreets() != null && !data.getStreets().isEmpty())
                        || (data.getLocations() != null && !data.getLocations().isEmpty())) {
                    PropertySearchBean bean = new PropertySearchBean();
                    bean.setItemType(1);
                    bean.setTitle(BaseApplication.getResString(R.string.house_info_search_location));
                    list.add(bean);
                }
                if (null != data.getStreets()) {
                    for (PropertySearchChildBean childBean : data.getStreets()) {
                        PropertySearchBean bean = new PropertySearchBean();
                        bean.setItemType(2);
                        bean.setData(childBean);
                        list.add(bean);
                    }
                }
                if (null != data.getLocations()) {
                    for (PropertySearchChildBean childBean : data.getLocations()) {
                        PropertySearchBean bean = new PropertySearchBean();
                        bean.setItemType(2);
                        bean.setData(childBean);
                        list.add(bean);
                    }
                }
                if (data.getListings() != null && !data.getListings().isEmpty()) {
                    PropertySearchBean bean = new PropertySearchBean();
                    bean.setItemType(1);
                    bean.setTitle(BaseApplication.getResString(R.string.house_info_search_address));
                    list.add(bean);
                    for (PropertySearchChildBean childBean : data.getListings()) {
                        PropertySearchBean listingRow = new PropertySearchBean();
                        listingRow.setItemType(3);
                        listingRow.setData(childBean);
                        list.add(listingRow);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(ApiException e) {
                // On failure the list falls back to history rather than staying empty.
                getHistory();
                adapter.notifyDataSetChanged();
            }
        });

    }

    public static void start(Context context) {
        // The plain start passes false, so the asset flag is cleared.
        start(context, false);
    }

    public static void start(Context context, Boolean isAsset) {
        if (context == null) {
            return;
        }
        boolean isClaim = false;
        // Claim mode depends only on the launching activity's class, not on a caller argument.
        if (context instanceof ClaimHome || context instanceof ClaimMap) {
            isClaim = true;
        }
        // Kept in a shared singleton rather than the intent; a property tap reads it, and
        // onDestroy resets it.
        PropertyAssetConfig.INSTANCE.setAsset(isAsset);
        Intent intent = new Intent(context, PropertySearch.class);
        intent.putExtra("isClaim", isClaim);
        if (isClaim && context instanceof Activity) {
            ((BaseActivity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        // Both base activity types get the vertical open animation, matching
        // closeActivityAnimVertical in playCloseAnimation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }
}
