/*
 * Shows crime records for up to three categories passed in through the arguments, with a count and
 * a label per category and one shared list below them. loadData fills the list with the first
 * category's records and sets the counts and labels. Each of the three buttons moves the underline
 * indicator to its index and refills the same list with that category's records. The adapter is
 * created in setListeners on this list and refilled in place, so it must exist before loadData or
 * onClick touch it.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.adapter.NeighborhoodInfoCrimesAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseCrimesBean;
import com.alrolix.baseutils.bean.HouseCrimesDataBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.UnderlinePageIndicatorAnim;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NeighborhoodInfoCrimes extends BaseFragment implements View.OnClickListener {
    private MyRecyclerView recyclerView;
    private NeighborhoodInfoCrimesAdapter adapter;
    /**
     * Rows currently shown. The adapter is built on this list, which is cleared and refilled in
     * place on every switch.
     */
    private List<HouseCrimesDataBean> list = new ArrayList<>();

    private UnderlinePageIndicatorAnim indicator;
    /**
     * Categories from the arguments, where indexes 0, 1 and 2 belong to buttons 1, 2 and 3. It
     * stays null until loadData reads it.
     */
    private List<HouseCrimesBean> list_crimes;

    /**
     * A null list stores nothing, so loadData later finds no categories and the empty view stays.
     * The cast needs a list object that is Serializable at runtime, otherwise it throws
     * ClassCastException.
     */
    public static BaseFragment newInstance(List<HouseCrimesBean> list_crimes) {
        BaseFragment baseFragment = new NeighborhoodInfoCrimes();
        Bundle bundle = new Bundle();
        if (list_crimes != null) {
            bundle.putSerializable("list_crimes", (Serializable) list_crimes);
        }
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_neighborhood_info_crimes;
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));

        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(R.color.colorGreen));
        // setViewPager gets 3, matching the three buttons whose clicks pass 0, 1 and 2 to
        // onPageScrolled.
        indicator.setViewPager(3, 0);

        // Clearing the field list before building the adapter makes a recreated view start with no
        // rows until loadData refills it.
        list.clear();
        adapter = new NeighborhoodInfoCrimesAdapter(list);
        recyclerView.setAdapter(adapter);
        // The shared no-data layout gets crime-specific text before it is used as the empty view.
        View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false);
        ((TextView) inflate1.findViewById(R.id.no_data_tv)).setText(BaseApplication.getResString(R.string.neighborhood_info_crime_no_data));
        adapter.setEmptyView(inflate1);

        getView().findViewById(com.alrolix.house.R.id.neighborhood_info_crimes_btn_1).setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.neighborhood_info_crimes_btn_2).setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.neighborhood_info_crimes_btn_3).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        indicator = getView().findViewById(com.alrolix.house.R.id.neighborhood_info_crimes_indicator);
        recyclerView = getView().findViewById(com.alrolix.house.R.id.neighborhood_info_crimes_recyclerView);
    }

    @Override
    protected void loadData() {
        // Reads the categories and shows the first one's records. With no arguments or an empty
        // list, it returns before touching any view.
        if (getArguments() != null) {
            list_crimes = (List<HouseCrimesBean>) getArguments().getSerializable("list_crimes");
        }

        if(list_crimes == null || list_crimes.isEmpty()){
            return;
        }

        if(list_crimes.get(0).getData() != null){
            list.clear();
            for(HouseCrimesDataBean houseCrimesDataBean : list_crimes.get(0).getData()){
                list.add(houseCrimesDataBean);
            }
            adapter.notifyDataSetChanged();
        }

        // Each counter shows the size of that category's record list next to its label. For
        // example, a second category with 7 records sets tv_num_2 to "7". A category whose data is
        // null leaves its text views as laid out, and categories past the third are never shown.
        if(list_crimes.size() >= 1){
            if(list_crimes.get(0).getData() != null){
                setText(com.alrolix.house.R.id.neighborhood_info_crimes_tv_num_1, String.valueOf(list_crimes.get(0).getData().size()));
                setText(com.alrolix.house.R.id.neighborhood_info_crimes_tv_name_1, list_crimes.get(0).getLabel());
            }
        }

        if(list_crimes.size() >= 2){
            if(list_crimes.get(1).getData() != null) {
                setText(com.alrolix.house.R.id.neighborhood_info_crimes_tv_num_2, String.valueOf(list_crimes.get(1).getData().size()));
                setText(com.alrolix.house.R.id.neighborhood_info_crimes_tv_name_2, list_crimes.get(1).getLabel());
            }
        }

        if(list_crimes.size() >= 3){
            if(list_crimes.get(2).getData() != null) {
                setText(com.alrolix.house.R.id.neighborhood_info_crimes_tv_num_3, String.valueOf(list_crimes.get(2).getData().size()));
                setText(com.alrolix.house.R.id.neighborhood_info_crimes_tv_name_3, list_crimes.get(2).getLabel());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button shows its own category. When there are too few categories, buttons 2 and 3
        // clear the rows so the empty view appears. For example, with two categories a tap on
        // button 3 finds size 2 < 3 and empties the list.
        switch (v.getId()){
            case com.alrolix.house.R.id.neighborhood_info_crimes_btn_1:
                // The indicator moves before the data check, so it follows the tap even when the
                // list is not refilled.
                indicator.onPageScrolled(0);
                if(list_crimes != null && !list_crimes.isEmpty() && list_crimes.get(0).getData() != null){
                    list.clear();
                    for( HouseCrimesDataBean houseCrimesDataBean : list_crimes.get(0).getData()){
                        list.add(houseCrimesDataBean);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case com.alrolix.house.R.id.neighborhood_info_crimes_btn_2:
                indicator.onPageScrolled(1);
                if(list_crimes == null || list_crimes.size() < 2){
                    list.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                if(list_crimes.get(1).getData() != null){
                    list.clear();
                    for( HouseCrimesDataBean houseCrimesDataBean : list_crimes.get(1).getData()){
                        list.add(houseCrimesDataBean);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case com.alrolix.house.R.id.neighborhood_info_crimes_btn_3:
                indicator.onPageScrolled(2);
                if(list_crimes == null || list_crimes.size() < 3){
                    list.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                if(list_crimes.get(2).getData() != null){
                    list.clear();
                    for( HouseCrimesDataBean houseCrimesDataBean : list_crimes.get(2).getData()){
                        list.add(houseCrimesDataBean);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
