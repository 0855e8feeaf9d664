/*
 * Fragment for a flatmate search header that keeps the filter choices in one MainSearchBean, fixed
 * to typeId "5". The suburb screens return a new bean through onActivityResult. The roomie filter
 * dialog edits the bean in place and calls back so the labels are redrawn. On search, the fragment
 * fills in the fixed flatmate fields and the checkbox value, then opens HouseListActivity with the
 * bean.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.location.SearchSuburb;
import com.alrolix.activity.location.SelectLocation;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.dialog.DialogRoomieFilter;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;

public class SearchRentHeaderRoomie extends BaseFragment implements View.OnClickListener {

    /**
     * Bound in initView and read only when the search button is pressed.
     */
    private CheckBox check_house;

    private MainSearchBean searchBean = new MainSearchBean();

    /**
     * Joins the sex text and the age names with a full-width comma. Whether age is shown depends
     * on getRoomieAge, but the displayed text comes from getRoomieAgeNames. For example, sex "2"
     * with an age set gives "女，" followed by the age names.
     */
    private String getContent() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getSex())) {
            sb.append(getSex());
        }
        if (!TextUtils.isEmpty(searchBean.getRoomieAge())) {
            if (sb.length() != 0) {
                sb.append("，");
            }
            sb.append(searchBean.getRoomieAgeNames());
        }
        return sb.toString();
    }

    private String getSex() {
        // Sex "2" maps to female and "1" to male. Any other value gives an empty string, so
        // nothing is added to the label.
        if (TextUtils.equals(searchBean.getRoomieSex(), "2")) {
            return "女";
        } else if (TextUtils.equals(searchBean.getRoomieSex(), "1")) {
            return "男";
        } else {
            return "";
        }
    }

    /**
     * Unlike the rental header, only a non-empty suburb label marks this search to be saved.
     */
    private boolean isSavedSearch() {
        return !TextUtils.isEmpty(getViewText(R.id.btn_searchSuburb));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_rent_header_roomie;
    }

    @Override
    protected void setListeners() {
        setOnClickListener(R.id.btn_searchSuburb, this);
        setOnClickListener(R.id.btn_selectSuburbs, this);
        setOnClickListener(R.id.btn_content, this);
        setOnClickListener(R.id.tv_search, this);
    }

    @Override
    protected void initView() {
        check_house = (CheckBox) findViewById(R.id.check_house);
    }

    @Override
    protected void loadData() {
        // The type is fixed here instead of coming from arguments, and it must be set before the
        // first render.
        searchBean.setTypeId("5");
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only codes 3 and 4 with a non-null "bean" extra replace the filters. Everything else is
        // ignored.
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
        if (getActivity() == null || getView() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_searchSuburb: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", searchBean);
                bundle.putString("source", "1");
                getActivity().startActivityFromFragment(this, new Intent(getContext(), SearchSuburb.class).putExtras(bundle), 0);
                openActivityAnimVertical();
            }
            break;
            case R.id.btn_selectSuburbs:
                SelectLocation.start(getContext(), searchBean, this);
                break;
            case R.id.btn_content:
                // The dialog receives the current bean and writes into it, so the callback only
                // needs to rebuild the labels.
                DialogRoomieFilter.Companion.newInstance(searchBean)
                        .setListener(new OnStringBackListener() {
                            @Override
                            public void onStringBack(String string) {
                                refreshData();
                            }
                        })
                        .show(getChildFragmentManager(), "Dialog_Roomie_Filter");
                break;
            case R.id.tv_search:
                GoogleAnalyticsUtils.logSearch("flatmates");
                // These fields are set on every search, overwriting earlier values. roomieHouse is
                // "1" when the checkbox is ticked and an empty string otherwise.
                searchBean.setIpLocation(true);
                searchBean.setSearchType("list_roomie");
                searchBean.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.main_home_rent_roomie));
                searchBean.setRoomieHouse(check_house.isChecked() ? "1" : "");
                searchBean.setAddNewDb(isSavedSearch());
                HouseListActivity.start(getActivity(), searchBean);
                break;
            default:
                break;
        }
    }


    private void refreshData() {
        if (searchBean == null) {
            setText(R.id.btn_searchSuburb, "");
            setText(R.id.btn_content, "");
        } else {
            setText(R.id.btn_searchSuburb, SuburbUtils.getTitle(searchBean.getList()));
            setText(R.id.btn_content, getContent());
        }
    }

    public static SearchRentHeaderRoomie newInstance() {
        SearchRentHeaderRoomie fragment = new SearchRentHeaderRoomie();
        return fragment;
    }
}
