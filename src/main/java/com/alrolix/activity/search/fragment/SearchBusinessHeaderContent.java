/*
 * Edits and launches one commercial property search held in searchBean. Its buttons open a suburb
 * search screen for a result, a location picker, a popup filter, or the results list. Edits come
 * back either through onActivityResult, which replaces the whole bean, or through the filter
 * popup's callback. Each path ends in refreshData, which writes the chosen suburbs and a summary
 * of the other criteria onto the buttons. The typeId argument set in newInstance seeds the bean
 * and defaults to "2".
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

public class SearchBusinessHeaderContent extends BaseFragment implements View.OnClickListener {
    /**
     * Current criteria. It starts empty and is replaced wholesale when a picker screen returns a
     * bean.
     */
    private MainSearchBean searchBean = new MainSearchBean();
    private PopHouseListCustomFilter popHouseListCustomFilter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_business_header_content;
    }

    @Override
    protected void initView() {
    }

    public static SearchBusinessHeaderContent newInstance(String alphabeId) {
        Bundle args = new Bundle();
        args.putString("typeId", alphabeId);
        SearchBusinessHeaderContent fragment = new SearchBusinessHeaderContent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListeners() {
        setOnClickListener(R.id.btn_searchSuburb, this);
        setOnClickListener(R.id.btn_selectSuburbs, this);
        setOnClickListener(R.id.btn_door, this);
        setOnClickListener(R.id.btn_result, this);
    }

    @Override
    protected void loadData() {
        String typeId = null;
        if (getArguments() != null) {
            typeId = getArguments().getString("typeId");
        }
        // A missing or empty argument falls back to "2", the same value the buy tab passes.
        typeId = TextUtils.isEmpty(typeId) ? "2" : typeId;
        searchBean.setTypeId(typeId);
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only result codes 3 and 4 with a "bean" extra are accepted. The returned bean replaces
        // the current one, so its typeId also comes from the returned bean.
        if (resultCode == 3 || resultCode == 4) {
            MainSearchBean bean = (MainSearchBean) data.getSerializableExtra("bean");
            if (bean == null) {
                return;
            }
            searchBean = bean;
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment is detached or its view is gone.
        if (getActivity() == null || getView() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_searchSuburb:
                Bundle b = new Bundle();
                b.putSerializable("bean", searchBean);
                b.putString("source", "1");
                // Starting through startActivityFromFragment with request code 0 sends the result
                // to this fragment's onActivityResult, where the chosen suburbs are taken in.
                getActivity().startActivityFromFragment(this,
                        new Intent(getContext(), SearchSuburb.class).putExtras(b),
                        0);
                openActivityAnimVertical();
                break;
            case R.id.btn_selectSuburbs:
                SelectLocation.start(getContext(), searchBean, this);
                break;
            case R.id.btn_door:
                showFilter("户型", "价格");
                break;
            case R.id.btn_result:
                GoogleAnalyticsUtils.logSearch("commercial");
                // The value passed to setAddNewDb is true only when at least one summary view
                // shows text, so a search with no criteria is launched with it false.
                searchBean.setAddNewDb(isSavedSearch());
                HouseListActivity.start(getActivity(), searchBean);
                break;
        }
    }

    /**
     * Joins the non-empty criteria with a full-width comma, each count followed by its unit
     * character. For example, bedrooms "3", bathrooms "2" and nothing else give "3房，2浴". A price
     * containing "+" is shown as one formatted value with a suffix; any other price is read as
     * "low-high" and both ends are formatted with PriceUtils.
     */
    private String getContent() {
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
            if (searchBean.getPrice().contains("+")) {
                builder.append(String.format("%s以上", PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""))));
            } else {
                builder.append(String.format("%s-%s",
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]),
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1])));
            }
        }
        return builder.toString();
    }

    private boolean isSavedSearch() {
        return !TextUtils.isEmpty(getViewText(R.id.btn_searchSuburb))
                || !TextUtils.isEmpty(getViewText(R.id.btn_door))
                || !TextUtils.isEmpty(getViewText(R.id.btn_searchPrice));
    }

    /**
     * A null bean blanks both summary buttons. Otherwise the suburb button shows the title built
     * from the bean's area list, and the filter button shows getContent.
     */
    private void refreshData() {
        if (searchBean == null) {
            setText(R.id.btn_searchSuburb, "");
            setText(R.id.btn_door, "");
            return;
        }

        setText(R.id.btn_searchSuburb, SuburbUtils.getTitle(searchBean.getList()));
        setText(R.id.btn_door, getContent());
    }

    /**
     * Acts as a toggle: a call while the popup is showing dismisses it. The popup is built once,
     * and its callback re-renders the summaries from searchBean. Each opening passes the current
     * bean and the requested section titles after showing the popup.
     */
    public void showFilter(String... titles) {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        if (popHouseListCustomFilter != null && popHouseListCustomFilter.isShowing()) {
            popHouseListCustomFilter.baseDismiss();
            return;
        } else {
            if (popHouseListCustomFilter == null) {
                popHouseListCustomFilter = new PopHouseListCustomFilter(getContext());
                popHouseListCustomFilter.setGravityBottom();
                popHouseListCustomFilter.setListener(new OnStringBackListener() {
                    @Override
                    public void onStringBack(String string) {
                        refreshData();
                    }
                });
            }
            if (!popHouseListCustomFilter.isShowing()) {
                popHouseListCustomFilter.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
            }
            popHouseListCustomFilter.setData(searchBean, titles);
        }
    }
}
