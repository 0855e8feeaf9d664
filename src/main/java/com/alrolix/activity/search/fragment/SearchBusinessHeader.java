/*
 * Hosts the header of a commercial search screen. It has a buy/rent radio pair that swaps between
 * two child SearchBusinessHeaderContent fragments, an ad pager fed from SearchViewModel, and a
 * horizontal list of recent or saved searches. The "type" argument given to newInstance decides,
 * in loadData, which tab starts selected and which ad code is requested. The search list is
 * rebound on every onResume through convertSearchView, which then calls notifySearchData to reload
 * list_search through MainHomeViewModel according to the history/saved switch and to toggle the
 * list section and its empty view. One onClick handles both tabs and the empty view's login
 * button.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentList;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.property.PropertyMap;
import com.alrolix.activity.school.SchoolHouse;
import com.alrolix.adapter.MainHomeSearchAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.MainHomeViewModel;
import com.alrolix.baseutils.viewmodel.SearchViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.HorizontalDecoration;
import com.alrolix.utils.ShSwitchView;
import com.alrolix.view.SearchAdPager;

import java.util.ArrayList;
import java.util.List;

public class SearchBusinessHeader extends BaseFragment implements View.OnClickListener {

    private RadioButton btn_buy;
    private RadioButton btn_rent;
    /**
     * Backing list for the search adapter. The same instance is handed to MainHomeViewModel and
     * cleared directly, and the adapter is notified afterwards instead of being given a new list.
     */
    private List<MainSearchBean> list_search = new ArrayList<>();
    private MyRecyclerView recyclerView_search;
    private ShSwitchView btn_search;
    private LinearLayout layout_search;
    private TextView tv_search;
    private SearchAdPager adPager;
    /**
     * Child content fragments for the buy and rent tabs. Each is null until it is first shown or
     * until setListeners recovers it by tag from the child FragmentManager.
     */
    private SearchBusinessHeaderContent fragment_buy;
    private SearchBusinessHeaderContent fragment_rent;

    private MainHomeViewModel viewModel;

    /**
     * The argument is stored under "type". loadData reads it to choose the starting tab, and
     * getTopAd maps it to an ad code.
     */
    public static SearchBusinessHeader newInstance(String alphabeId) {
        Bundle args = new Bundle();
        args.putString("type", alphabeId);
        SearchBusinessHeader fragment = new SearchBusinessHeader();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_business_header;
    }

    @Override
    protected void initView() {
        btn_buy = findViewById(R.id.search_header_btn_buy);
        btn_rent = findViewById(R.id.search_header_btn_rent);
        adPager = findViewById(R.id.search_header_ad_pager);

    }

    @Override
    protected void setListeners() {
        adPager.setIndicatorLayout((LinearLayout) findViewById(R.id.search_header_ad_indicator));
        // Registering the pager as a lifecycle observer lets it receive this fragment's lifecycle
        // events.
        getLifecycle().addObserver(adPager);
        // After the fragment is recreated, the child FragmentManager may already hold the tab
        // fragments. Recovering them by tag makes setTabSelection show them instead of adding
        // duplicates.
        fragment_buy = (SearchBusinessHeaderContent) getChildFragmentManager().findFragmentByTag("fragment_buy");
        fragment_rent = (SearchBusinessHeaderContent) getChildFragmentManager().findFragmentByTag("fragment_rent");
        btn_buy.setOnClickListener(this);
        btn_rent.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        String type = null;
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // Only "6" opens on the rent tab; any other value, including a missing argument, opens on
        // buy. performClick goes through onClick, so the checked state, typefaces and child
        // fragment are set the same way as for a user tap.
        if (TextUtils.equals(type, "6")) {
            btn_rent.performClick();
        } else {
            btn_buy.performClick();
        }
        getTopAd(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_header_btn_buy:
                // The selected tab is drawn bold and the other normal, then the matching child
                // fragment is shown. setTabSelection creates the buy content with typeId "2" and
                // the rent content with "6".
                btn_buy.setChecked(true);
                btn_buy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btn_rent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                setTabSelection("fragment_buy");
                break;
            case R.id.search_header_btn_rent:
                btn_rent.setChecked(true);
                btn_buy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btn_rent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setTabSelection("fragment_rent");
                break;
            // This id belongs to the button inside the search list's empty view, which
            // notifySearchEmptyView wires to this listener.
            case R.id.main_home_item_search_empty_btn_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    /**
     * In one transaction this hides both tab fragments, then either adds the requested one on
     * first use or shows the existing instance. The added fragment is tagged so setListeners can
     * find it again. An unknown tag only hides both.
     */
    private void setTabSelection(String fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (fragment) {
            case "fragment_buy":
                if (fragment_buy == null) {
                    fragment_buy = SearchBusinessHeaderContent.newInstance("2");
                    transaction.add(R.id.search_header_fragment, fragment_buy, "fragment_buy");
                } else {
                    transaction.show(fragment_buy);
                }
                break;
            case "fragment_rent":
                if (fragment_rent == null) {
                    fragment_rent = SearchBusinessHeaderContent.newInstance("6");
                    transaction.add(R.id.search_header_fragment, fragment_rent, "fragment_rent");
                } else {
                    transaction.show(fragment_rent);
                }
                break;
            default:
                break;

        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // host's state has been saved; in that case the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment_buy != null) {
            transaction.hide(fragment_buy);
        }
        if (fragment_rent != null) {
            transaction.hide(fragment_rent);
        }
    }

    /**
     * Maps the header type to an ad code: "5", "-1" and "-667" give "1017"; "1", "-99" and
     * "-99998" give "1014"; "2" and "6" give "1020". Any other type, including null, leaves logo
     * null, so no request is made and the pager keeps its current visibility.
     */
    private void getTopAd(String type) {
        String logo = null;
        if (TextUtils.equals(type, "5")) {
            logo = "1017";
        } else if (TextUtils.equals(type, "1")) {
            logo = "1014";
        } else if (TextUtils.equals(type, "2")) {
            logo = "1020";
        } else if (TextUtils.equals(type, "6")) {
            logo = "1020";
        } else if (TextUtils.equals(type, "-99998")) {
            logo = "1014";
        } else if (TextUtils.equals(type, "-99")) {
            logo = "1014";
        } else if (TextUtils.equals(type, "-1")) {
            logo = "1017";
        } else if (TextUtils.equals(type, "-667")) {
            logo = "1017";
        }
        if (!TextUtils.isEmpty(logo) && adPager != null) {
            SearchViewModel viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
            // The pager is hidden while loading and on failure. It is shown only when the response
            // carries at least one ad, whose array is copied into a List for setData.
            viewModel.ad(logo).observe(this, new AlrolixObserver<ADBean[]>() {
                @Override
                protected void onFail(String hints) {
                    adPager.setVisibility(View.GONE);
                }

                @Override
                protected void onStart() {
                    adPager.setVisibility(View.GONE);
                }


                @Override
                protected void loadSucceed(String msg, ADBean[] data) {
                    if (data != null && data.length != 0) {
                        List<ADBean> list = new ArrayList<>();
                        for (ADBean items : data) {
                            list.add(items);
                        }
                        adPager.setVisibility(View.VISIBLE);
                        adPager.setData(list);
                    } else {
                        adPager.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Binds the search history section inside the fragment's root view. It runs on every onResume,
     * so each step must tolerate being repeated. It returns early when there is no view or the
     * fragment has no activity.
     */
    private void convertSearchView(View view) {
        if (view == null || getActivity() == null) {
            return;
        }

        // The decoration is added only when a list view is first set up; adding it on every resume
        // would widen the gaps each time.
        MyRecyclerView foundList = view.findViewById(R.id.main_home_item_search_recyclerView);
        if (recyclerView_search != foundList) {
            recyclerView_search = foundList;
            recyclerView_search.setHorizontal();
            recyclerView_search.setNestedScrollingEnabled(false);
            recyclerView_search.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        }

        // The adapter is created once over list_search; on later resumes it is only told to
        // refresh.
        if (recyclerView_search.getAdapter() == null) {
            BaseQuickAdapter<MainSearchBean, BaseViewHolder> adapter = new MainHomeSearchAdapter(list_search);
            recyclerView_search.setAdapter(adapter);
            adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_search_empty, null));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only rows whose item type is 1 open anything. The size check guards against
                    // a click on a position that list_search no longer holds.
                    if (list_search == null || position >= list_search.size()
                            || list_search.get(position).getItemType() != 1) {
                        return;
                    }
                    GoogleAnalyticsUtils.logSearch("commercial_history");
                    MainSearchBean bean = list_search.get(position);
                    SearchAreaDb dbNeed = null;
                    // dbNeed is the first area entry of the history item. Types "1" and "3" need
                    // it and stop silently when it is absent; types "2", "4" and "0" do not use
                    // it.
                    if (bean.getList() != null && !bean.getList().isEmpty()) {
                        dbNeed = bean.getList().get(0);
                    }

                    // historyType holds one value, so at most one branch below runs: "1" opens the
                    // agent list by area id, "2" user details by server id, "3" a property, "4" a
                    // school, "0" a house list. Any other value does nothing.
                    if (TextUtils.equals(bean.getHistoryType(), "1")) {
                        if (dbNeed == null) {
                            return;
                        }
                        startActivity(new Intent(getActivity(), AgentList.class)
                                .putExtra("searchId", dbNeed.getAreaId()));
                        openActivityAnim();
                    }

                    if (TextUtils.equals(bean.getHistoryType(), "2")) {
                        FeedUserDetails.start(getActivity(), null, bean.getServerId());
                    }

                    if (TextUtils.equals(bean.getHistoryType(), "3")) {//property
                        if (dbNeed == null) {
                            return;
                        }
                        String lat = dbNeed.getLat();
                        String lng = dbNeed.getLng();
                        // A property with an empty coordinate, or "0" for either one, opens the
                        // details page; otherwise it opens on the map. For example, lat "0" with
                        // any lng goes to PropertyDetails.
                        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)
                                || TextUtils.equals(lat, "0") || TextUtils.equals(lng, "0")) {
                            PropertyDetails.start(getActivity(), dbNeed.getAreaId(), dbNeed.getLabel());
                        } else {
                            PropertyMap.start(getActivity(), dbNeed.getAreaId(), lat, lng,
                                    bean.getTitle(), dbNeed.getLevel(), "property");
                        }
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "4")) { //School
                        SchoolHouse.start(getActivity(), bean);
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "0")) { //List
                        HouseListActivity.start(getActivity(), bean);
                    }
                }
            });
        } else {
            recyclerView_search.getAdapter().notifyDataSetChanged();
        }

        tv_search = view.findViewById(R.id.main_home_item_search_tv_title);
        btn_search = view.findViewById(R.id.main_home_item_search_btn_switch);
        layout_search = view.findViewById(R.id.main_home_item_search_layout);
        // Flipping the switch between history and saved searches reloads the list through
        // notifySearchData. The call below runs it once more so each resume shows current data.
        btn_search.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                notifySearchData();
            }
        });
        notifySearchData();

    }

    private String getSearchTag() {
        return "commercial";
    }

    /**
     * Lazily fetches the MainHomeViewModel scoped to this fragment and caches it in the field.
     */
    private MainHomeViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(MainHomeViewModel.class);
        }
        return viewModel;
    }

    /**
     * Does nothing until convertSearchView has found the switch. With the switch on, the title
     * shows saved searches, and without a login token the list is cleared instead of being
     * requested from the view model. With the switch off, the plain history is requested.
     */
    private void notifySearchData() {
        if (btn_search == null) {
            return;
        }
        if (btn_search.isOn()) {
            tv_search.setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_saved));
            if (TextUtils.isEmpty(UserConfig.getToken())) {
                list_search.clear();
            } else {
                getViewModel().getSaveHistorySearchNew(list_search, getSearchTag());
            }
        } else {
            tv_search.setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_history));
            getViewModel().getHistorySearchNew(list_search, getSearchTag());
        }

        // The adapter and its empty view are refreshed after the list has been reloaded.
        if (recyclerView_search != null && recyclerView_search.getAdapter() != null) {
            recyclerView_search.getAdapter().notifyDataSetChanged();
            if (recyclerView_search.getAdapter() instanceof BaseQuickAdapter) {
                View emptyView = ((BaseQuickAdapter) recyclerView_search.getAdapter()).getEmptyView();
                notifySearchEmptyView(emptyView);
            }
        }

        // An empty list hides the whole section only in history mode. In saved mode the section
        // stays visible so the empty view can show its data or login prompt. A non-empty list
        // always shows the section.
        if (layout_search != null && btn_search != null) {
            if (list_search == null || list_search.isEmpty()) {
                if (btn_search.isOn()) {
                    layout_search.setVisibility(View.VISIBLE);
                } else {
                    layout_search.setVisibility(View.GONE);
                }
            } else {
                layout_search.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses which half of the empty view shows: saved mode while logged out shows the login
     * prompt, and every other case shows the data layout. INVISIBLE rather than GONE keeps the
     * hidden half's space in the layout.
     */
    private void notifySearchEmptyView(View emptyView) {
        if (emptyView == null || btn_search == null) {
            return;
        }
        if (btn_search.isOn()) {
            if (UserConfig.isLogin()) {
                emptyView.findViewById(R.id.main_home_item_search_empty_layout_data)
                        .setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.main_home_item_search_empty_layout_login)
                        .setVisibility(View.INVISIBLE);
            } else {
                emptyView.findViewById(R.id.main_home_item_search_empty_layout_data)
                        .setVisibility(View.INVISIBLE);
                emptyView.findViewById(R.id.main_home_item_search_empty_layout_login)
                        .setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_data)
                    .setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_login)
                    .setVisibility(View.INVISIBLE);
        }
        // The login button's click reaches onClick, which opens the login screen.
        emptyView.findViewById(R.id.main_home_item_search_empty_btn_login)
                .setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding here refreshes the history or saved list each time the fragment resumes, for
        // example after returning from a search or a login started from it.
        convertSearchView(getView());
    }
}
