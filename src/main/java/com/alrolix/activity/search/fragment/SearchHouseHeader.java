/*
 * Builds the header of a house search screen: an ad pager, a user data view, a search history view
 * and shortcut buttons that open search or listing screens. initView looks up the three views, and
 * setListeners then registers them as lifecycle observers and wires the buttons. loadData requests
 * ads for the "type" argument given to newInstance and loads the user data. Each shortcut button
 * builds a fresh MainSearchBean with its own typeId and hands it to the screen it starts. Location
 * results that come back to onActivityResult open SearchByLocation.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.HouseCategory;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.SearchByLocation;
import com.alrolix.activity.location.SearchSuburb;
import com.alrolix.activity.location.SelectLocation;
import com.alrolix.activity.search.view.UserDataView;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.viewmodel.SearchViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.view.SearchAdPager;
import com.alrolix.view.SearchHistoryView;

import java.util.ArrayList;
import java.util.List;

public class SearchHouseHeader extends BaseFragment implements View.OnClickListener {

    private SearchAdPager adPager;
    private UserDataView userDataView;
    private SearchHistoryView historyView;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_house_header;
    }

    @Override
    protected void setListeners() {
        // The pager drives the indicator in this LinearLayout. The three views are added as
        // observers so that each receives this fragment's lifecycle events.
        adPager.setIndicatorLayout((LinearLayout) findViewById(R.id.search_header_ad_indicator));
        getLifecycle().addObserver(adPager);
        getLifecycle().addObserver(historyView);
        getLifecycle().addObserver(userDataView);
        historyView.bindingActivity(getActivity());

        findViewById(R.id.btn_searchSuburb).setOnClickListener(this);
        findViewById(R.id.btn_selectSuburbs).setOnClickListener(this);
        findViewById(R.id.search_main_btnUno).setOnClickListener(this);
        findViewById(R.id.search_main_btn_sold).setOnClickListener(this);
        findViewById(R.id.search_main_btm_house_agent).setOnClickListener(this);
        findViewById(R.id.search_main_btn_alrolix_exclusive).setOnClickListener(this);
        findViewById(R.id.search_main_btn_all_categories).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        adPager = findViewById(R.id.search_header_ad_pager);
        userDataView = findViewById(R.id.userDataView);
        historyView = findViewById(R.id.searchHistoryView);
    }

    @Override
    protected void loadData() {
        // The header requests the ads of the "type" argument set in newInstance.
        getTopAd(getArguments() != null ? getArguments().getString("type") : null);
        userDataView.loadData();
    }

    private void getTopAd(String type) {
        String positionId = null;
        // Maps the screen type to an ad position id; for example "-1" gives "1017" and "6" gives
        // "1020". Any other type, including null, leaves positionId null. In that case no request
        // is made and the pager keeps its layout visibility.
        if (TextUtils.equals(type, "5") || TextUtils.equals(type, "-1") || TextUtils.equals(type, "-667")) {
            positionId = "1017";
        } else if (TextUtils.equals(type, "-99") || TextUtils.equals(type, "1") || TextUtils.equals(type, "-99998")) {
            positionId = "1014";
        } else if (TextUtils.equals(type, "2") || TextUtils.equals(type, "6")) {
            positionId = "1020";
        }
        if (!TextUtils.isEmpty(positionId) && adPager != null) {
            // The pager is hidden while the request runs, on failure and on an empty result, and
            // is shown only when at least one ad arrives.
            new ViewModelProvider(this).get(SearchViewModel.class).ad(positionId).observe(
                    this, new AlrolixObserver<ADBean[]>() {
                        @Override
                        protected void onFail(String error) {
                            adPager.setVisibility(View.GONE);
                        }

                        @Override
                        protected void onStart() {
                            adPager.setVisibility(View.GONE);
                        }

                        @Override
                        protected void loadSucceed(String msg, ADBean[] data) {
                            if (data == null || data.length == 0) {
                                adPager.setVisibility(View.GONE);
                                return;
                            }
                            // Copies the array into a List because setData takes a List.
                            List<ADBean> list = new ArrayList<>();
                            for (ADBean bean : data) {
                                list.add(bean);
                            }
                            adPager.setVisibility(View.VISIBLE);
                            adPager.setData(list);
                        }
                    }
            );
        }
    }

    /**
     * Both suburb buttons start from a fresh bean with typeId "-99994", so no state carries over
     * between clicks.
     */
    private MainSearchBean getMainSearchBeanFromBuy() {
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("-99994");
        return bean;
    }

    /**
     * Stores typeId under "type", the key that loadData reads. A fragment created without these
     * arguments passes null to getTopAd and requests no ads.
     */
    public static SearchHouseHeader newInstance(String typeId) {
        SearchHouseHeader fragment = new SearchHouseHeader();
        Bundle bundle = new Bundle();
        bundle.putString("type", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results that carry no data, or that arrive after the fragment has lost its
        // activity or view.
        if (data == null || getActivity() == null || getView() == null) {
            return;
        }
        switch (resultCode) {
            // Result codes 3 and 4 are handled alike: a MainSearchBean read from the "bean" extra
            // opens SearchByLocation, and a missing bean ends the call. Other codes are ignored.
            case 3:
            case 4:
                MainSearchBean bean = (MainSearchBean) data.getSerializableExtra("bean");
                if (bean == null) {
                    return;
                }
                SearchByLocation.Companion.start(getActivity(), bean);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Clicks after the fragment is detached or its view is destroyed are dropped, since every
        // branch needs the activity or context.
        if (getActivity() == null || getView() == null) {
            return;
        }
        MainSearchBean bean;
        switch (view.getId()) {
            case R.id.btn_searchSuburb:
                GoogleAnalyticsUtils.logSearch("house_search");
                SearchSuburb.start(getActivity(),
                        getMainSearchBeanFromBuy(),
                        null, false);
                break;
            case R.id.btn_selectSuburbs:
                GoogleAnalyticsUtils.logSearch("house_search_suburb_school_btn");
                // This fragment is passed along with the bean; onActivityResult above handles the
                // results it receives.
                SelectLocation.start(getContext(),
                        getMainSearchBeanFromBuy(),
                        this);
                break;
            case R.id.search_main_btnUno://uno
                // Each listing shortcut creates a new MainSearchBean with only its typeId set and
                // opens HouseListActivity with it.
                bean = new MainSearchBean();
                bean.setTypeId("1");
                HouseListActivity.start(getActivity(), bean);
                break;
            case R.id.search_main_btn_sold://Sold
                bean = new MainSearchBean();
                bean.setTypeId("5");
                HouseListActivity.start(getActivity(), bean);
                break;
            case R.id.search_main_btm_house_agent://agent
                bean = new MainSearchBean();
                bean.setTypeId("-99996");
                HouseListActivity.start(getActivity(), bean);
                break;
            case R.id.search_main_btn_alrolix_exclusive://alrolix_exclusive_house
                bean = new MainSearchBean();
                bean.setTypeId("-100");
                HouseListActivity.start(getActivity(), bean);
                break;
            case R.id.search_main_btn_all_categories://category
                HouseCategory.Companion.start(getContext());
                break;
            case R.id.main_home_item_search_empty_btn_login://login
                UserConfig.isLogin(getActivity(), LoginActivity.class);
                break;
        }
    }
}
