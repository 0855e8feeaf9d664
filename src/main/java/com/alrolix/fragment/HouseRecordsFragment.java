/*
 * Fills the trading, history and public-record sections from the house in the activity's shared
 * HouseDetailsViewModel, and scrolls to a section on request. loadData observes the house, and
 * setData shows or hides each section. selectTab looks a section up by its view tag. A section
 * asked for before it is ready is held in pendingTab and retried at the end of every setData.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.alrolix.adapter.TradingRecordAdapter;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.HouseCapitalView;
import com.alrolix.view.PropertyHistory;

/**
 * The records tab of HouseDetailsNew: trading records, the property's history and its public
 * (council) records, each section hidden when it has nothing. selectTab scrolls to a section by
 * its tag ("trading", "history" or "public"). Written by h8b for HouseDetailsNew.
 */
public class HouseRecordsFragment extends BaseFragment {
    /**
     * Tag of a requested section not yet reached; cleared once a scroll to it is posted.
     */
    private String pendingTab;

    public static HouseRecordsFragment newInstance(String houseId, String houseType) {
        HouseRecordsFragment fragment = new HouseRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putString("houseType", houseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_house_records;
    }

    @Override
    protected void initView() {
        MyRecyclerView recyclerView = findViewById(R.id.houseRecords_recyclerView_trading);
        // Nested scrolling is turned off so the list moves with the outer scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setVertical();
    }

    @Override
    protected void loadData() {
        new ViewModelProvider(requireActivity()).get(HouseDetailsViewModel.class).getHouseDetails()
                .observe(getViewLifecycleOwner(), this::setData);
    }

    private void setData(HouseDetailsBean bean) {
        if (bean == null || getView() == null) return;
        // A null or empty trading list hides its section; otherwise the adapter gets the records
        // and the house coordinates.
        if (bean.getTrading_records() == null || bean.getTrading_records().isEmpty()) {
            setVisibility(R.id.houseRecords_layout_trading, View.GONE);
        } else {
            setVisibility(R.id.houseRecords_layout_trading, View.VISIBLE);
            ((MyRecyclerView) findViewById(R.id.houseRecords_recyclerView_trading)).setAdapter(
                    new TradingRecordAdapter(bean.getTrading_records(), bean.getLatitude(), bean.getLongitude()));
        }
        // Rentals (types "5" and "-1") have no property history or public records.
        boolean rental = TextUtils.equals(bean.getTypeId(), "5") || TextUtils.equals(bean.getTypeId(), "-1");
        PropertyHistory history = findViewById(R.id.houseRecords_history);
        HouseCapitalView capital = findViewById(R.id.houseRecords_capital);
        // For rentals both views are hidden; otherwise each view is handed its own data.
        if (rental) {
            history.setVisibility(View.GONE);
            capital.setVisibility(View.GONE);
        } else {
            history.setData(bean.getHistories(), bean.getHistory_update_at());
            capital.setData(bean.getPublic_records());
        }
        // Retries a scroll that was asked for before the data had made its section visible.
        if (pendingTab != null) selectTab(pendingTab);
    }

    /** Scrolls to the section tagged tabId; before the view exists the request is kept for later. */
    public void selectTab(String tabId) {
        // Stored first, so every early return below leaves the request pending.
        pendingTab = tabId;
        NestedScrollView scrollView = findViewById(R.id.houseRecords_scrollView);
        if (scrollView == null) return;
        View section = scrollView.findViewWithTag(tabId);
        // Hidden or missing sections, such as the trading section with no records, keep waiting.
        if (section == null || section.getVisibility() != View.VISIBLE) return;
        pendingTab = null;
        // Posted so the scroll uses the section's top after the current layout pass.
        scrollView.post(() -> scrollView.smoothScrollTo(0, section.getTop()));
    }
}
