/*
 * Fragment that builds a home-buying search from a MainSearchBean and launches it. The bean is
 * filled from three sources: the suburb search screen (returned through onActivityResult), the
 * location picker, and a reusable bottom filter popup. After each change, refreshData rewrites the
 * two summary buttons from the bean. Tapping search copies the two checkbox states into the bean
 * and opens the house list with it.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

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

public class SearchHouseHeaderBuy extends BaseFragment implements View.OnClickListener {
    /**
     * Their states are read only when search is tapped, so ticking them does not change the
     * summaries.
     */
    private CheckBox check_newHouse, check_openHome;
    /**
     * Replaced outright when a result bean arrives, so nothing should keep a reference to the old
     * instance.
     */
    private MainSearchBean searchBean = new MainSearchBean();
    /**
     * Created on first use and then reused; a new bean still reaches it because showFilter calls
     * setData every time.
     */
    private PopHouseListCustomFilter popHouseListCustomFilter;

    public static SearchHouseHeaderBuy newInstance() {
        return new SearchHouseHeaderBuy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_house_header_buy;
    }


    @Override
    protected void setListeners() {
        this.setOnClickListener(R.id.btn_searchSuburb, this);
        this.setOnClickListener(R.id.btn_selectSuburbs, this);
        this.setOnClickListener(R.id.btn_door, this);
        this.setOnClickListener(R.id.btn_search, this);
    }

    @Override
    protected void initView() {
        check_newHouse = (CheckBox) findViewById(R.id.check_newHouse);
        check_openHome = (CheckBox) findViewById(R.id.check_openHome);
    }

    private void refreshData() {
        // Only null if a result handler stores one; the labels are then cleared, which also makes
        // isSavedSearch return false.
        if (this.searchBean == null) {
            setText(R.id.btn_searchSuburb, "");
            setText(R.id.btn_door, "");
        } else {
            setText(R.id.btn_searchSuburb, SuburbUtils.getTitle(this.searchBean.getList()));
            setText(R.id.btn_door, getContent());
        }
    }

    /**
     * Non-empty fields are joined with a full-width comma and no leading separator, so bedrooms
     * "3" and bathrooms "2" give "3房，2浴".
     */
    private String getContent() {
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(searchBean.getCategoryName())) {
            if (content.length() != 0) content.append("，");
            content.append(searchBean.getCategoryName());
        }
        if (!TextUtils.isEmpty(searchBean.getBedrooms())) {
            if (content.length() != 0) content.append("，");
            content.append(searchBean.getBedrooms()).append("房");
        }
        if (!TextUtils.isEmpty(searchBean.getBathrooms())) {
            if (content.length() != 0) content.append("，");
            content.append(searchBean.getBathrooms()).append("浴");
        }
        if (!TextUtils.isEmpty(searchBean.getCarspaces())) {
            if (content.length() != 0) content.append("，");
            content.append(searchBean.getCarspaces()).append("车");
        }
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            if (content.length() != 0) content.append("，");
            // A trailing "+" marks an open-ended price: "800000+" becomes
            // toShowSinglePrice("800000") followed by the 以上 suffix.
            if (searchBean.getPrice().contains("+")) {
                content.append(
                        String.format("%s以上",
                                PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""))));
            } else {
                // Otherwise the price is taken as "low-high", and each bound is formatted
                // separately, for example "500000-800000".
                content.append(
                        String.format("%s-%s",
                                PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]),
                                PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1])));
            }
        }
        return content.toString();
    }

    @Override
    protected void loadData() {
        // The type id is set before the first render, so every search from this header carries it.
        searchBean.setTypeId("1");
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has lost its activity or view are ignored.
        if (getActivity() == null || getView() == null) return;
        switch (v.getId()) {
            case R.id.btn_searchSuburb: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", this.searchBean);
                bundle.putString("source", "1");
                // Starting through the activity with this fragment lets the result come back to
                // this fragment's onActivityResult.
                getActivity().startActivityFromFragment(this,
                        new Intent(getContext(), SearchSuburb.class).putExtras(bundle), 0);
                openActivityAnimVertical();
            }
            break;
            case R.id.btn_selectSuburbs:
                SelectLocation.start(getContext(), searchBean, this);
                break;
            case R.id.btn_door:
                showFilter("户型", "价格");
                break;
            case R.id.btn_search:
                GoogleAnalyticsUtils.logSearch("residential");
                // The saved flag comes from the rendered button labels, not from the bean fields.
                searchBean.setAddNewDb(isSavedSearch());
                // An unchecked box stores an empty string, not "0".
                searchBean.setNewHouse(check_newHouse.isChecked() ? "1" : "");
                searchBean.setOpenDay(check_openHome.isChecked() ? "1" : "");
                HouseListActivity.start(getActivity(), searchBean);
                break;
            default:
                break;
        }
    }

    private boolean isSavedSearch() {
        // This depends on refreshData having run, because it reads the on-screen text.
        return !TextUtils.isEmpty(getViewText(R.id.btn_searchSuburb))
                || !TextUtils.isEmpty(getViewText(R.id.btn_door));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (resultCode) {
            // Only result codes 3 and 4 carry a replacement bean; any other code leaves the
            // current search unchanged.
            case 3:
            case 4:
                MainSearchBean bean = (MainSearchBean) data.getSerializableExtra("bean");
                if (bean == null) return;
                searchBean = bean;
                refreshData();
                break;
            default:
                break;
        }
    }

    public void showFilter(String... filterValues) {
        if (getActivity() == null || getActivity().getWindow() == null) return;
        // A second tap while the popup is open only closes it, so the button toggles the popup.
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
            popHouseListCustomFilter.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP,
                    0, 0);
        }
        // This runs after the popup is shown and again on every open, so the popup always gets the
        // current bean and the requested sections.
        popHouseListCustomFilter.setData(searchBean, filterValues);
    }
}
