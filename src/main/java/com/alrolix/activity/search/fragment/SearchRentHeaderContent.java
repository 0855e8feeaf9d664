/*
 * Fragment for a rental search header that keeps the user's filter choices in one MainSearchBean
 * and shows them as button labels. Each button edits the bean in its own way: the suburb search
 * and location screens return a whole new bean through onActivityResult, while the filter popup
 * and the wheel dialog change the bean in place and then call back. Every path ends in
 * refreshData, which rebuilds the labels from the bean. The typeId argument, read in loadData
 * before the first render, decides which controls are hidden and how the room-type label is built.
 * The search button passes the bean to HouseListActivity.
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
import com.alrolix.dialog.DialogWheel;
import com.alrolix.dialog.PopHouseListCustomFilter;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;

public class SearchRentHeaderContent extends BaseFragment implements View.OnClickListener {

    /**
     * Created on the first showFilter call and reused after that. Its callback only redraws the
     * labels, because the popup writes its choices into the bean itself.
     */
    private PopHouseListCustomFilter popHouseListCustomFilter;

    /**
     * Shared by every handler. onActivityResult replaces it outright, and the dialogs change it in
     * place.
     */
    private MainSearchBean searchBean = new MainSearchBean();

    /**
     * For typeId "-1" the label depends only on rentalType: "1" gives the single-room text, "2"
     * the shared-room text, and any other value the unrestricted text. For other types, each
     * non-empty part (category, bedrooms, bathrooms, carspaces, price) is joined with full-width
     * commas. For example, bedrooms "3" and bathrooms "2" with nothing else set give "3房，2浴".
     */
    private String getContent() {
        if (TextUtils.equals("-1", searchBean.getTypeId())) {
            if (TextUtils.equals(searchBean.getRentalType(), "1")) {
                return "单个房间";
            }
            if (TextUtils.equals(searchBean.getRentalType(), "2")) {
                return "共享房间";
            }
            return "不限";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(searchBean.getCategoryName())) {
            if (sb.length() != 0) {
                sb.append("，");
            }
            sb.append(searchBean.getCategoryName());
        }
        if (!TextUtils.isEmpty(searchBean.getBedrooms())) {
            if (sb.length() != 0) {
                sb.append("，");
            }
            sb.append(searchBean.getBedrooms());
            sb.append("房");
        }
        if (!TextUtils.isEmpty(searchBean.getBathrooms())) {
            if (sb.length() != 0) {
                sb.append("，");
            }
            sb.append(searchBean.getBathrooms());
            sb.append("浴");
        }
        if (!TextUtils.isEmpty(searchBean.getCarspaces())) {
            if (sb.length() != 0) {
                sb.append("，");
            }
            sb.append(searchBean.getCarspaces());
            sb.append("车");
        }
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            if (sb.length() != 0) {
                sb.append("，");
            }
            // The price is expected in one of two forms. "N+" has no upper bound and is shown as N
            // with the "以上" suffix. Anything else is split on "-" into a low and a high value, and
            // both halves are formatted.
            if (searchBean.getPrice().contains("+")) {
                sb.append(String.format("%s以上",
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""))));
            } else {
                sb.append(String.format("%s-%s",
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]),
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1])));
            }
        }
        return sb.toString();
    }

    /**
     * Uses the same price formatting as getContent, but returns only the price. It returns an
     * empty string when no price is set, and its result is the text of btn_priceRange.
     */
    private String getPrice() {
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            if (searchBean.getPrice().contains("+")) {
                return String.format("%s以上",
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", "")));
            } else {
                return String.format("%s-%s",
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]),
                        PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1]));
            }
        }
        return "";
    }

    /**
     * Decides whether this search is added as a new saved search. It reads the label texts, not
     * the bean. A non-empty suburb or price label is enough. When both are empty, a non-empty
     * room-type label counts only when typeId is "5".
     */
    private boolean isSavedSearch() {
        if (TextUtils.isEmpty(getViewText(R.id.btn_searchSuburb))
                && TextUtils.isEmpty(getViewText(R.id.btn_priceRange))) {
            if (TextUtils.equals("5", searchBean.getTypeId())) {
                return !TextUtils.isEmpty(getViewText(R.id.btn_door));
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_rent_header_content;
    }

    @Override
    protected void setListeners() {
        setOnClickListener(R.id.btn_searchSuburb, this);
        setOnClickListener(R.id.btn_selectSuburbs, this);
        setOnClickListener(R.id.btn_door, this);
        setOnClickListener(R.id.btn_priceRange, this);
        setOnClickListener(R.id.tv_search, this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        String type = null;
        // An empty or missing typeId falls back to "5". "-1" hides the room-type button, and any
        // other type hides the price button. typeId must be set on the bean before refreshData
        // runs, because getContent branches on it.
        if (getArguments() != null) {
            type = getArguments().getString("typeId");
        }
        if (TextUtils.isEmpty(type)) {
            type = "5";
        }
        if (TextUtils.equals("-1", type)) {
            setVisibility(R.id.btn_door, View.GONE);
        } else {
            setVisibility(R.id.btn_priceRange, View.GONE);
        }
        searchBean.setTypeId(type);
        refreshData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only result codes 3 and 4 carry a replacement bean under "bean". A missing intent, a
        // missing bean or any other code leaves the current filters unchanged.
        if (resultCode == 3 || resultCode == 4) {
            MainSearchBean temp = (MainSearchBean) data.getSerializableExtra("bean");
            if (temp == null) {
                return;
            }
            searchBean = temp;
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch needs a live activity or view, so clicks that arrive while detached are
        // ignored.
        if (getActivity() == null || getView() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_searchSuburb: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", searchBean);
                bundle.putString("source", "1");
                // The search starts through startActivityFromFragment with request code 0, so the
                // result comes back to this fragment's onActivityResult.
                getActivity().startActivityFromFragment(this, new Intent(getContext(), SearchSuburb.class).putExtras(bundle), 0);
                openActivityAnimVertical();
            }
            break;
            case R.id.btn_selectSuburbs:
                SelectLocation.start(getContext(), searchBean, this);
                break;
            case R.id.btn_door:
                // Type "5" opens the shared popup with both the room-type and price sections.
                // Other types get a three-choice wheel, preselected from the current label. It
                // maps the choices to rentalType "1", "2" or null for unrestricted.
                if (TextUtils.equals("5", searchBean.getTypeId())) {
                    showFilter("户型", "价格");
                } else {
                    new DialogWheel(getActivity(),
                            getViewText(R.id.btn_door),
                            new String[]{"不限", "单个房间", "共享房间"},
                            "选择户型",
                            new OnStringBackListener() {
                                @Override
                                public void onStringBack(String string) {
                                    if (TextUtils.equals(string, "单个房间")) {
                                        searchBean.setRentalType("1");
                                    } else if (TextUtils.equals(string, "共享房间")) {
                                        searchBean.setRentalType("2");
                                    } else {
                                        searchBean.setRentalType(null);
                                    }
                                    refreshData();
                                }
                            }).show();
                }
                break;
            case R.id.btn_priceRange:
                showFilter("价格");
                break;
            case R.id.tv_search:
                GoogleAnalyticsUtils.logSearch("rental");
                // The saved-search flag is computed from the labels as they are right now, just
                // before the bean is handed to the list screen.
                searchBean.setAddNewDb(isSavedSearch());
                HouseListActivity.start(getActivity(), searchBean);
                break;
            default:
                break;
        }
    }

    /**
     * Works as a toggle: calling it while the popup is showing only dismisses the popup. Otherwise
     * the popup is shown at the top of the window's decor view. setData then runs on every open,
     * so the popup always edits the current bean, even after onActivityResult has swapped it, and
     * shows only the requested sections.
     */
    public void showFilter(String... type) {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        if (popHouseListCustomFilter != null && popHouseListCustomFilter.isShowing()) {
            popHouseListCustomFilter.baseDismiss();
            return;
        }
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

        popHouseListCustomFilter.setData(searchBean, type);
    }

    private void refreshData() {
        // A null bean clears all three labels instead of formatting them.
        if (searchBean == null) {
            setText(R.id.btn_searchSuburb, "");
            setText(R.id.btn_door, "");
            setText(R.id.btn_priceRange, "");
        } else {
            setText(R.id.btn_searchSuburb, SuburbUtils.getTitle(searchBean.getList()));
            setText(R.id.btn_door, getContent());
            setText(R.id.btn_priceRange, getPrice());
        }
    }

    /**
     * The typeId is stored in the arguments for loadData to read. Passing null or an empty string
     * gives type "5".
     */
    public static SearchRentHeaderContent newInstance(String typeId) {

        SearchRentHeaderContent fragment = new SearchRentHeaderContent();
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }
}
