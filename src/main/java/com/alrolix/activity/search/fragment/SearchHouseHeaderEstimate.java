/*
 * Search header for the estimate tab with two buttons: one opens the property search screen, and
 * the other opens the property map with a title from resources and a true flag. It keeps no state,
 * so initView and loadData stay empty.
 */
package com.alrolix.activity.search.fragment;

import android.view.View;

import com.alrolix.activity.property.PropertyMap;
import com.alrolix.activity.property.PropertySearch;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;

public class SearchHouseHeaderEstimate extends BaseFragment implements View.OnClickListener {

    public static SearchHouseHeaderEstimate newInstance() {
        return new SearchHouseHeaderEstimate();
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_house_header_estimate;
    }


    @Override
    protected void setListeners() {
        // Listeners are attached directly, which requires both buttons to exist in this layout.
        findViewById(R.id.btn_searchSuburb).setOnClickListener(this);
        findViewById(R.id.btn_map).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }
    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_searchSuburb) {
            PropertySearch.start(getActivity());
        }else if(id==R.id.btn_map){
            PropertyMap.start(getActivity(), BaseApplication.getResString(com.nzme.uikit.R.string.main_home_estimate_tab_map),true);
        }
    }
}
