/*
 * Lets the user pick districts and their suburbs from a two-column list and returns the choice as
 * a list of search areas. loadData reads the arguments and turns the saved areas into select_ids.
 * It then observes the location list, and on success the district column is built, the first
 * district is shown and the saved ids are applied as selection flags. The suburb column holds the
 * shown district's own SuburbBean objects plus a leading "all suburbs" row, so ticking a row
 * changes the district data directly. Counts, the search button and the district column are
 * redrawn after each change, and search writes the selection into the MainSearchBean and hands it
 * to the SelectLocation host.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.location.SelectLocation;
import com.alrolix.adapter.DistrictAdapter;
import com.alrolix.adapter.SuburbAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.LocationViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class SelectSuburbContent extends BaseFragment implements View.OnClickListener {
    private TextView btn_reset;
    private TextView btn_search;
    private MyRecyclerView recyclerView_suburb;
    private MyRecyclerView recyclerView_district;
    /**
     * Rows of the suburb column; the adapter is built on this same list, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<SuburbBean> list_suburb = new ArrayList<>();
    private List<DistrictBean> list_district = new ArrayList<>();
    /**
     * Reused builder for the search button text, reset before each use.
     */
    private StringBuilder str_allNum = new StringBuilder();
    private StringBuilder str_districtName = new StringBuilder();
    private DistrictAdapter districtAdapter;
    private SuburbAdapter suburbAdapter;
    /**
     * When false, the bottom bar holding reset and search is hidden.
     */
    private boolean isMore = true;
    private MainSearchBean searchBean;
    /**
     * Area ids from the incoming search, matched against both district ids and suburb ids in
     * updateChoose.
     */
    private List<String> select_ids = new ArrayList<>();

    /**
     * The bean is stored only when non-null; without it loadData shows an error toast and requests
     * nothing.
     */
    public static SelectSuburbContent newInstance(MainSearchBean bean, boolean isMore) {
        SelectSuburbContent fragment = new SelectSuburbContent();
        Bundle args = new Bundle();
        if (bean != null) {
            args.putSerializable("bean", bean);
        }
        args.putBoolean("isMore", isMore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_select_suburb_content;
    }

    @Override
    protected void initView() {
        btn_reset = (TextView) findViewById(com.alrolix.house.R.id.selectSuburbs_btn_reset);
        btn_search = (TextView) findViewById(com.alrolix.house.R.id.selectSuburbs_btn_search);
        recyclerView_suburb = (MyRecyclerView) findViewById(com.alrolix.house.R.id.selectSuburbs_recyclerView_suburb);
        recyclerView_district = (MyRecyclerView) findViewById(com.alrolix.house.R.id.selectSuburbs_recyclerView_district);
    }

    @Override
    protected void setListeners() {
        recyclerView_suburb.setVertical();
        recyclerView_district.setVertical();
        recyclerView_suburb.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider),
                1, 5);
        recyclerView_district.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider),
                1, 5);
        btn_reset.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        recyclerView_suburb.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a click position past the current rows; SuburbUtils applies the tick,
                // then the column, counts and search button are redrawn.
                if (position < list_suburb.size()) {
                    SuburbUtils.selectSuburb(position, list_suburb);
                    notifySuburb();
                    upDateNum();
                    notifySearchButton();
                }
            }
        });

        recyclerView_district.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickDistrict(position);
            }
        });


    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            isMore = getArguments().getBoolean("isMore", true);
            searchBean = (MainSearchBean) getArguments().getSerializable("bean");
        }
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_Error);
        } else {
            if (isMore) {
                findViewById(com.alrolix.house.R.id.selectSuburbs_layout_bottom).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.alrolix.house.R.id.selectSuburbs_layout_bottom).setVisibility(View.GONE);
            }
            setSelectSuburb();
            getLocationList();
        }
    }

    /**
     * Rebuilds select_ids from the area ids already in the search bean; it runs before the
     * location list is requested so updateChoose can apply them.
     */
    private void setSelectSuburb() {
        List<SearchAreaDb> list = searchBean.getList();
        select_ids.clear();
        if (list != null) {
            for (SearchAreaDb bean : list) {
                select_ids.add(bean.getAreaId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.selectSuburbs_btn_reset:
                // Reset clears the flags of every suburb in every district, not just the shown
                // one, then reloads district 0 so its all row is rebuilt from the cleared flags
                // and the column returns to the top.
                for (DistrictBean district : list_district) {
                    for (SuburbBean suburb : district.getChildren()) {
                        suburb.setSelect(false);
                    }
                }
                upDateNum();
                notifySearchButton();
                clickDistrict(0);
                break;
            case com.alrolix.house.R.id.selectSuburbs_btn_search:
                // The title is derived from the list just stored, so these two calls must stay in
                // this order.
                searchBean.setList(getSelectSuburb());
                searchBean.setTitle(SuburbUtils.getTitle(searchBean));
                // The result is returned only when the host is SelectLocation; any other host gets
                // nothing.
                if (getActivity() != null && getActivity() instanceof SelectLocation) {
                    ((SelectLocation) getActivity()).back(searchBean);
                }
                break;
        }

    }

    /**
     * The search button is clickable and blue only while at least one suburb in any district is
     * ticked.
     */
    private void notifySearchButton() {
        if (isExistSearchSuburb()) {
            btn_search.setClickable(true);
            btn_search.setBackgroundResource(R.drawable.oval_blue_4);
        } else {
            btn_search.setClickable(false);
            btn_search.setBackgroundResource(R.drawable.oval_gray_4);
        }
    }

    private boolean isExistSearchSuburb() {
        for (DistrictBean district : list_district) {
            for (SuburbBean suburb : district.getChildren()) {
                if (suburb.isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the district at position in the suburb column and makes it the only highlighted
     * district. An out-of-range position leaves both columns as they are but still scrolls the
     * suburb column to its top.
     */
    private void clickDistrict(int position) {
        int scrollPosition = -1;
        if (position < list_district.size() && position >= 0) {
            scrollPosition = setSuburbData(position);
            for (DistrictBean district : list_district) {
                district.setSelect(false);
            }
            list_district.get(position).setSelect(true);
            districtAdapter.notifyDataSetChanged();
        }
        if(scrollPosition < 0){
            scrollPosition = 0;
        }
        if(recyclerView_suburb.getAdapter() != null
                &&scrollPosition < recyclerView_suburb.getAdapter().getItemCount()) {
            int finalScrollPosition = scrollPosition;
            // Runs 50 ms after the refresh above; the guard drops the scroll if the fragment's
            // view or activity has gone in the meantime.
            recyclerView_suburb.postDelayed(() -> {
                if (getActivity() == null
                        || getView() == null
                        || isDetached()
                        || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                recyclerView_suburb.scrollToPositionWithOffset(finalScrollPosition);
            },50);
        }
    }

    /**
     * @return 返回勾选suburb的位置，优先第一个
     */
    private int setSuburbData(int position) {
        // Copies the district's children into list_suburb and inserts a new all row with no suburb
        // id at index 0, ticked only if every child is ticked, which is also the case for a
        // district with no children. Returns the index of the first ticked child within the
        // children list, or -1; for example children A, B, C with B and C ticked give 1 and an
        // unticked all row.
        int scrollPosition = -1;
        if (position < list_district.size()
                && list_district.get(position).getChildren() != null) {
            list_suburb.clear();
            boolean isAll = true;
            List<SuburbBean> setSuburbList = list_district.get(position).getChildren();
            for (SuburbBean bean : setSuburbList) {
                list_suburb.add(bean);
                if (!bean.isSelect()) {
                    isAll = false;
                }
                if (bean.isSelect()) {
                    if (scrollPosition < 0) {
                        scrollPosition = setSuburbList.indexOf(bean);
                    }
                }
            }
            SuburbBean bean = new SuburbBean();
            bean.setSelect(isAll);
            bean.setLabel(BaseApplication.getResString(R.string.select_suburbs_all_suburbs));
            list_suburb.add(0, bean);
            notifySuburb();
        }
        return scrollPosition;
    }

    /**
     * The adapter is created on the first call and bound to list_suburb; later calls only refresh
     * it.
     */
    private void notifySuburb() {
        if (suburbAdapter == null) {
            suburbAdapter = new SuburbAdapter(list_suburb);
            recyclerView_suburb.setAdapter(suburbAdapter);
        } else {
            suburbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The view model is scoped to this fragment; onStart shows the loading view and a failure only
     * dismisses it.
     */
    private void getLocationList() {
        ViewModelProviders.of(this)
                .get(LocationViewModel.class)
                .getLocationList()
                .observe(this, new AlrolixObserver<DistrictBean[]>() {
                    @Override
                    protected void onFail(String errMsg) {
                        dismissLoading2();

                    }

                    @Override
                    protected void onStart() {
                        showLoading();
                    }

                    @Override
                    protected void loadSucceed(String msg, DistrictBean[] beans) {
                        // Null entries are dropped, and a new district adapter is created on each
                        // successful load.
                        list_district.clear();
                        for (DistrictBean bean : beans) {
                            if (bean != null) {
                                list_district.add(bean);
                            }
                        }
                        districtAdapter = new DistrictAdapter(list_district);
                        recyclerView_district.setAdapter(districtAdapter);
                        // District 0 must be shown first so list_suburb is filled before
                        // updateChoose checks its all row.
                        clickDistrict(0);//默认加载第一个
                        updateChoose();
                        notifySearchButton();
                        dismissLoading2();
                    }
                });
    }

    /**
     * Applies select_ids to the freshly loaded districts, then refreshes counts and the search
     * button and opens the district with the first individually saved suburb.
     */
    private void updateChoose() {
        int click;
        int clickIndex = -1;
        for (DistrictBean district : list_district) {
            for (SuburbBean suburb : district.getChildren()) {
                // A district id found in select_ids ticks all its suburbs; such districts never
                // set clickIndex, so only individually saved suburbs decide which district opens.
                if (select_ids.contains(district.getId())) {//整个地区选中
                    suburb.setSelect(true);
                } else {//地区里的suburb单独选中
                    if (select_ids.contains(suburb.getSuburb_id())) {
                        suburb.setSelect(true);
                    }
                    if (suburb.isSelect()) {
                        if (clickIndex < 0) {
                            clickIndex = list_district.indexOf(district);
                            click = district.getChildren().indexOf(suburb);
                        }
                    }
                }
            }

        }
        // Checks the shown district, still district 0 here: rows with no suburb id are skipped,
        // and if every real suburb is ticked the all row is ticked too.
        boolean isAll = true;
        for (SuburbBean bean : list_suburb) {
            if (!TextUtils.isEmpty(bean.getSuburb_id())) {
                if (!bean.isSelect()) {
                    isAll = false;
                }
            }
        }
        if (isAll) {
            for (SuburbBean bean : list_suburb) {
                bean.setSelect(true);
            }
            if (suburbAdapter != null) {
                suburbAdapter.notifyDataSetChanged();
            }
        }
        upDateNum();
        notifySearchButton();
        // For example saved ids naming one suburb of the third district open that district; with
        // none, district 0 stays shown.
        if (clickIndex >= 0) {
            clickDistrict(clickIndex);
        }
    }


    /**
     * Counts ticked suburbs per district, stores each count on its district for the district row,
     * and shows the running total on the search button; for example 2 and 3 ticked give the search
     * label followed by (5), and 0 gives the plain label.
     */
    private void upDateNum() {
        int allSearch = 0;
        for (DistrictBean district : list_district) {
            int clickNum = 0;
            for (SuburbBean suburb : district.getChildren()) {
                if (suburb.isSelect()) {
                    clickNum++;
                }
            }
            // A first child labelled with the all suburbs text is not a real suburb, so its tick
            // is taken off the count.
            if (!district.getChildren().isEmpty()
                    && district.getChildren().get(0).getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                if (district.getChildren().get(0).isSelect()) {
                    clickNum--;
                }
            }
            allSearch = allSearch + clickNum;
            district.setClickSuburbNum(String.valueOf(clickNum));
            // The text is set inside the loop, so the value left after the last district is the
            // grand total; with no districts the text is left unchanged.
            if (allSearch == 0) {
                btn_search.setText(BaseApplication.getResString(R.string.search));
            } else {
                str_allNum.setLength(0);
                str_allNum.append(BaseApplication.getResString(R.string.search))
                        .append("(")
                        .append(allSearch)
                        .append(")");
                btn_search.setText(str_allNum.toString());
            }
        }
        if (districtAdapter != null) {
            districtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the ids of ticked suburbs across all districts with commas, with no comma before the
     * first.
     */
    private String getSelectSuburbIds() {
        StringBuilder ids = new StringBuilder();
        for (DistrictBean district : list_district) {
            for (SuburbBean suburb : district.getChildren()) {
                if (suburb.isSelect()) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(suburb.getSuburb_id());
                }
            }
        }
        return ids.toString();
    }

    /**
     * Builds the areas to save: a district whose real suburbs are all ticked becomes one area
     * carrying the district's id, coordinates and level, otherwise each ticked suburb becomes its
     * own area. For example district X with a and b ticked, and district Y with c ticked but d
     * not, give X and "c, Y".
     */
    private List<SearchAreaDb> getSelectSuburb() {
        List<SearchAreaDb> list = new ArrayList<>();
        List<SuburbBean> addList = new ArrayList<>();
        List<SuburbBean> districtSuburbList = new ArrayList<>();
        for (DistrictBean district : list_district) {
            // A district counts as fully selected only if all of its real suburbs are selected. A
            // district with no real suburbs does not count, because nothing in it was chosen.
            boolean isAllSelect = true;//当前地区是否全部选中
            // The buffer is reused for each district; addAll below copies its entries, so clearing
            // it here does not touch addList.
            districtSuburbList.clear();
            for (SuburbBean suburb : district.getChildren()) {
                if (suburb == null || TextUtils.isEmpty(suburb.getSuburb_id())) {//过滤All选项
                    continue;
                }
                if (suburb.isSelect()) {
                    // Each selected suburb's name is overwritten in place as "label,
                    // district", and this string is what gets saved.
                    str_districtName.setLength(0);
                    str_districtName.append(suburb.getLabel())
                            .append(", ")
                            .append(district.getName());
                    suburb.setName(str_districtName.toString());
                    districtSuburbList.add((suburb));
                } else {
                    isAllSelect = false;
                }
            }
            if (isAllSelect && !districtSuburbList.isEmpty()) {//整个地区全选
                SuburbBean addBean = new SuburbBean();
                str_districtName.setLength(0);
                str_districtName.append(district.getName());
                addBean.setName(str_districtName.toString());
                addBean.setId(district.getId());
                addBean.setLat(district.getLatitude());
                addBean.setLng(district.getLongitude());
                addBean.setLevel(district.getLevel());
                addList.add(addBean);
            } else {//单独的suburb选中
                addList.addAll(districtSuburbList);
            }
        }
        // Each area takes the bean's id, coordinates, level and its name as the label, so a suburb
        // is saved under its "label, district" name.
        for (SuburbBean bean : addList) {
            SearchAreaDb item = new SearchAreaDb();
            item.setAreaId(bean.getId());
            item.setLat(bean.getLatitude());
            item.setLng(bean.getLongitude());
            item.setLabel(bean.getName());
            item.setLevel(bean.getLevel());
            list.add(item);
        }
        return list;
    }
}
