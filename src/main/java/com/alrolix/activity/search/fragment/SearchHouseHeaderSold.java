/*
 * Shows the sold-property search header: it keeps one MainSearchBean of criteria, shows it as two
 * text summaries (suburbs and filters), and opens the sold house list with it. The bean is
 * replaced when another screen returns a result, and it is redrawn after a return, after the
 * filter popup reports back and on first load. The filter popup is built once and reused, opening
 * on one tap and closing on the next.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.location.SearchSuburb;
import com.alrolix.activity.location.SelectLocation;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.dialog.PopHouseListCustomFilter;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;

import java.util.Arrays;
import java.util.List;

public class SearchHouseHeaderSold extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the criteria shared by every handler here. It is passed to the suburb screens, the
     * filter popup and the house list, and replaced as a whole in onActivityResult.
     */
    private MainSearchBean searchBean = new MainSearchBean();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_house_header_sold;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListeners() {
        setOnClickListener(R.id.btn_searchSuburb, this);
        setOnClickListener(R.id.btn_selectSuburbs, this);
        setOnClickListener(R.id.btn_door, this);
        setOnClickListener(R.id.search_header_btn_openHouse, this);
    }

    @Override
    protected void loadData() {
        // The type is set before the first redraw, so the bean carries it from the start.
        searchBean.setTypeId("-99");
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 3 and 4 carrying a non-null "bean" extra replace the criteria. The
        // request code is not checked, and any other result leaves the current bean and labels as
        // they are.
        if (data == null) return;
        if (resultCode == 3 || resultCode == 4) {
            MainSearchBean searchBean = (MainSearchBean) data.getSerializableExtra("bean");
            if (searchBean == null) return;
            this.searchBean = searchBean;
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // Stops taps that arrive while the fragment is detached or has no view, since every branch
        // needs the activity or the context.
        if (getActivity() == null || getView() == null) return;
        switch (v.getId()) {
            case R.id.btn_searchSuburb:
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", searchBean);
                bundle.putString("source", "1");
                // Starting through the activity with this fragment and request code 0 sends the
                // suburb screen's result back to this fragment's onActivityResult.
                getActivity().startActivityFromFragment(this, new Intent(getContext(), SearchSuburb.class)
                        .putExtras(bundle), 0);
                openActivityAnimVertical();
                break;
            case R.id.btn_selectSuburbs:
                SelectLocation.start(getContext(), searchBean, this);
                break;
            case R.id.btn_door:
                showFilter("户型", "价格", "售出时间");
                break;
            case R.id.search_header_btn_openHouse:
                GoogleAnalyticsUtils.logSearch("transactions");
                // Marks the search to be stored only when at least one summary label shows text.
                searchBean.setAddNewDb(isSavedSearch());
                HouseListActivity.start(getActivity(), searchBean);
                break;
        }
    }

    /**
     * Created on the first showFilter call and kept, so its listener and settings are set up once.
     */
    private PopHouseListCustomFilter popHouseListCustomFilter;

    public void showFilter(String... title) {
        if (getActivity() == null || getActivity().getWindow() == null) return;
        // A second tap while the popup is open closes it and does nothing else, so the button
        // works as a toggle.
        if (popHouseListCustomFilter != null && popHouseListCustomFilter.isShowing()) {
            popHouseListCustomFilter.baseDismiss();
            return;
        }
        if (popHouseListCustomFilter == null) {
            popHouseListCustomFilter = new PopHouseListCustomFilter(getContext());
            popHouseListCustomFilter.setGravityBottom();
            popHouseListCustomFilter.setListener(new OnStringBackListener() {
                @Override
                public void onStringBack(String typeId) {
                    refreshData();
                }
            });
        }
        if (!popHouseListCustomFilter.isShowing()) {
            popHouseListCustomFilter.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.TOP, 0, 0);
        }
        // Runs on every opening, so the popup always gets the current bean, even after
        // onActivityResult has replaced it.
        popHouseListCustomFilter.setData(searchBean, title);

    }

    private void refreshData() {
        // A null bean blanks both labels rather than keeping stale text.
        if (searchBean == null) {
            setText(R.id.btn_searchSuburb, "");
            setText(R.id.btn_door, "");
        } else {
            setText(R.id.btn_searchSuburb, SuburbUtils.getTitle(searchBean.getList()));
            setText(R.id.btn_door, getContent());
        }
    }

    private boolean isSavedSearch() {
        // Reads the labels on screen, not the bean, so it relies on refreshData having run since
        // the criteria last changed.
        return !TextUtils.isEmpty(getViewText(R.id.btn_searchSuburb)) ||
                !TextUtils.isEmpty(getViewText(R.id.btn_door));
    }

    private String getContent() {
        // Each part adds the full-width separator only when the builder already has text, so there
        // is never a leading comma. For example, bedrooms "3" and bathrooms "2" give "3房，2浴".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(searchBean.getCategoryName())) {
            if (builder.length() != 0) {
                builder.append("，");
            }
            builder.append(searchBean.getCategoryName());
        }
        if (!TextUtils.isEmpty(searchBean.getBedrooms())) {
            if (builder.length() != 0) {
                builder.append("，");
            }
            builder.append(searchBean.getBedrooms());
            builder.append("房");
        }
        if (!TextUtils.isEmpty(searchBean.getBathrooms())) {
            if (builder.length() != 0) {
                builder.append("，");
            }
            builder.append(searchBean.getBathrooms());
            builder.append("浴");
        }
        if (!TextUtils.isEmpty(searchBean.getCarspaces())) {
            if (builder.length() != 0) {
                builder.append("，");
            }
            builder.append(searchBean.getCarspaces());
            builder.append("车");
        }
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            if (builder.length() != 0) {
                builder.append("，");
            }
            // A price ending in "+" is an open upper bound: "500000+" shows the single formatted
            // value plus "以上". Any other price is split on "-" into a low and a high value.
            if (searchBean.getPrice().contains("+")) {
                builder.append(String.format("%s以上",
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""))));
            } else {
                builder.append(String.format("%s-%s",
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]),
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1])));
            }
        }
        // A null or empty result adds nothing to the summary.
        String saleTime = getSoldTime();
        if (!TextUtils.isEmpty(saleTime)) {
            if (builder.length() != 0) {
                builder.append("，");
            }
            builder.append(saleTime);
        }
        return builder.toString();
    }

    private String getSoldTime() {
        // content and value line up by index. Both start with null, so a code that is not listed
        // finds no label.
        String[] content = new String[]{
                null, "过去7天", "过去28天", "过去3个月", "过去6个月", "6个月之前"
        };
        List<String> value = Arrays.asList(null, "0", "1", "2", "3", "4");
        if (!TextUtils.isEmpty(searchBean.getMarketTime())) {
            String[] selects = searchBean.getMarketTime().split(",");
            StringBuilder builder = new StringBuilder();
            // Example: marketTime "0,2" finds "0" at index 1 and "2" at index 3, giving
            // "过去7天，过去3个月". Empty or unknown codes are skipped.
            for (int i = 0; i < selects.length; i++) {
                String v = selects[i];
                if (!TextUtils.isEmpty(v) && value.contains(v)) {
                    if (!TextUtils.isEmpty(content[value.indexOf(v)])) {
                        if (builder.length() != 0) {
                            builder.append("，");
                        }
                        builder.append(content[value.indexOf(v)]);

                    }
                }
            }
            return builder.toString();
        }
        // Returns null, not "", when no market time is set.
        return null;
    }


    /**
     * Needs no arguments. The initial type comes from loadData.
     */
    public static SearchHouseHeaderSold newInstance() {
        return new SearchHouseHeaderSold();
    }

}
