/*
 * Shows nearby places for a property location, grouped by category tabs. loadData fetches the
 * category list, fills list_left and the tab strip, makes the first category's value the current
 * type and starts a refresh. Pull-to-refresh and tab selection both lead to nearbySearch for the
 * current type. Each successful search refills list_right, which backs the adapter, and posts the
 * results with event code 8. Tapping a row posts that single place with code 9. The shared type
 * field ties tabs, refreshes and responses together, so it must be set before each refresh is
 * started.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.alrolix.adapter.NeighborhoodInfoBusinessesAdapter;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.api.PlaceApi;
import com.alrolix.baseutils.bean.GoogleNearbyListBean;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.bean.NeighborhoodInfoBusinessesLeftBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.view.SbTabLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NeighborhoodInfoBusinesses extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private String lat;
    private String lng;
    /**
     * Value of the selected category. The tab listener and loadData write it, onRefresh reads it,
     * and nearbySearch's success callback compares against it to spot stale responses.
     */
    private String type;

    private NeighborhoodInfoBusinessesAdapter adapter;
    /**
     * Categories in the same order as the tabs, so a tab position indexes straight into this list.
     */
    private List<NeighborhoodInfoBusinessesLeftBean> list_left = new ArrayList<>();
    /**
     * Search results shown by the adapter. Each successful search refills this list in place, and
     * the same list is handed out through the code 8 event.
     */
    private List<GoogleNearbyListBean> list_right = new ArrayList<>();
    private SbTabLayout sbTabLayout;




    /**
     * Queries the places API around lat/lng for one category. On success it tags each result with
     * that category before replacing list_right. The spinner stops on failure, when the parse
     * gives null, after a caught parsing error and after a successful update. A stale response
     * returns early and leaves the spinner to the newer request.
     */
    private void nearbySearch(String type) {
        // The location is the two coordinates joined by a comma, so lat "1.5" and lng "2.5" give
        // "1.5,2.5".
        GooglePlacesApi.getInstance().nearbySearch(0, lat + "," + lng, type, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object tag) {
                // A response for a category that is no longer selected is dropped; the newer
                // request stops the spinner.
                if (!TextUtils.equals(type, NeighborhoodInfoBusinesses.this.type)) {
                    return;
                }
                try {
                    // Only the results array of the JSON body is parsed. A missing results key
                    // makes getString throw a JSONException, which the catch turns into an error
                    // toast while the old list stays on screen.
                    String results = new JSONObject(response).getString("results");
                    GoogleNearbyListBean[] googleNearbyListBeans = AlroLixHttpUtils.getBean(results, GoogleNearbyListBean[].class);
                    // A null parse leaves the previous results in place.
                    if (googleNearbyListBeans == null) {
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                    list_right.clear();
                    for (GoogleNearbyListBean bean : googleNearbyListBeans) {
                        // Each result keeps the category it was fetched for.
                        bean.setType(type);
                        list_right.add(bean);
                    }
                    adapter.notifyDataSetChanged();

                    MessageEvent<List<GoogleNearbyListBean>> messageEvent = new MessageEvent<>();
                    messageEvent.setCode(8);
                    messageEvent.setData(list_right);
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_json_Error);
                }
                // Reached both after success and after a caught parsing error, so the spinner
                // stops in either case.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Arguments are stored under "lat" and "lng" and read back in initView.
     */
    public static BaseFragment newInstance(String lat, String lng) {
        BaseFragment baseFragment = new NeighborhoodInfoBusinesses();
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_neighborhood_info_businesses;
    }

    /**
     * Uses the views found in initView, so initView must have run first. The adapter is built on
     * list_right, and the no-data layout is shown while that list has no rows.
     */
    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();

        refreshLayout.setOnRefreshListener(this);

        adapter = new NeighborhoodInfoBusinessesAdapter(list_right);
        recyclerView.setAdapter(adapter);
        View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(inflate1);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posts the tapped place with event code 9. The position indexes list_right, the
                // list the adapter was built on.
                MessageEvent<GoogleNearbyListBean> messageEvent = new MessageEvent<>();
                messageEvent.setCode(9);
                messageEvent.setData(list_right.get(position));
                EventBus.getDefault().post(messageEvent);
            }
        });

        sbTabLayout.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match list_left indexes because loadData builds the tab labels
                // from that list in order. If the category is already flagged, the listener
                // returns so no duplicate search starts. Otherwise it clears the flags, sets the
                // new one and updates type before autoRefresh, so the refresh searches the new
                // category.
                int pos = tab.getPosition();
                if (list_left.get(pos).isSelect()){
                    return;
                }

                for (NeighborhoodInfoBusinessesLeftBean neighborhoodInfoBusinessesLeftBean : list_left) {
                    neighborhoodInfoBusinessesLeftBean.setSelect(false);
                }

                list_left.get(pos).setSelect(true);

                type = list_left.get(pos).getValue();
                refreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(R.id.pullToRefresh_swipeLayout);
        sbTabLayout = getView().findViewById(com.alrolix.house.R.id.neighborhoodInfoBusinesses_SbTabLayout);

        // Without arguments, lat and lng stay null.
        if (getArguments() != null) {
            lat = getArguments().getString("lat");
            lng = getArguments().getString("lng");
        }
    }

    @Override
    protected void loadData() {

        // Fetches the category list and builds the tabs from it. A failed request or an empty
        // answer leaves the tabs and results untouched. A response that arrives after the fragment
        // has lost its activity or view is ignored.
        PlaceApi.neighborhoodInfoBusinesses(NeighborhoodInfoBusinessesLeftBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T t) {
                NeighborhoodInfoBusinessesLeftBean[] neighborhoodInfoBusinessesLeftBeans = (NeighborhoodInfoBusinessesLeftBean[]) t;
                if (getActivity() == null || getView() == null) {
                    return;
                }

                if (neighborhoodInfoBusinessesLeftBeans == null || neighborhoodInfoBusinessesLeftBeans.length == 0)
                    return;

                list_left.clear();

                List<String> sbTabLayoutStrings = new ArrayList<>();
                for (int i = 0; i < neighborhoodInfoBusinessesLeftBeans.length; i++) {
                    NeighborhoodInfoBusinessesLeftBean neighborhoodInfoBusinessesLeftBean = neighborhoodInfoBusinessesLeftBeans[i];
                    list_left.add(neighborhoodInfoBusinessesLeftBean);
                    sbTabLayoutStrings.add(neighborhoodInfoBusinessesLeftBean.getLabel());
                }
                // The first category becomes the active one and is searched at once.
                type = list_left.get(0).getValue();
                refreshLayout.autoRefresh();
                sbTabLayout.setTabs(sbTabLayoutStrings.toArray(new String[sbTabLayoutStrings.size()]));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-runs the search for the category that type currently holds.
        nearbySearch(type);
    }


}
