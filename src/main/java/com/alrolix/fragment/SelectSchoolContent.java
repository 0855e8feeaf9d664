/*
 * Shows a two-level picker where tapping a region loads that region's schools, and the user marks
 * schools to search for. Regions come from a cached JSON string when there is one and otherwise
 * from a request whose raw result is then cached. Both lists live in fields that the adapters
 * display, so each load clears and refills them in place and then notifies the adapter. Every
 * change to a school selection recounts the selected schools for the search button label and
 * re-enables or greys out that button. Search returns the selected schools to the hosting activity
 * as an encoded id string plus the first selected name.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.roomie.RoomieSelectSuburbAndSchool;
import com.alrolix.adapter.AreaRegionAdapter;
import com.alrolix.adapter.RegionSchoolAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SelectSchoolContent extends BaseFragment implements View.OnClickListener{

    private TextView btn_reset;
    private TextView btn_search;
    private MyRecyclerView recyclerView_region;
    private MyRecyclerView recyclerView_school;
    private AreaRegionAdapter adapter_region;
    private RegionSchoolAdapter adapter_school;
    /**
     * The adapters are built over these exact list objects, so they are only ever cleared and
     * refilled, never reassigned.
     */
    private List<RegionBean> list_region = new ArrayList<>();
    private List<SchoolBean> list_school = new ArrayList<>();

    /**
     * Reused by upDateNum to build the "search (n)" label without allocating a new builder each
     * time.
     */
    private StringBuilder str_allNum = new StringBuilder();

    public static SelectSchoolContent newInstance() {
        SelectSchoolContent fragment = new SelectSchoolContent();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId(){
        return com.alrolix.house.R.layout.fragment_select_school_content;
    }

    @Override
    protected void initView() {
        btn_reset=getView().findViewById(com.alrolix.house.R.id.selectSchools_btn_reset);
        btn_search=getView().findViewById(com.alrolix.house.R.id.selectSchools_btn_search);
        recyclerView_region=getView().findViewById(com.alrolix.house.R.id.recyclerView_region);
        recyclerView_school=getView().findViewById(com.alrolix.house.R.id.recyclerView_district);
    }

    @Override
    protected void loadData() {
        loadRegion();
        notifySearchButton();
    }

    private void loadRegion() {
        // A non-empty cached string lets the region list load with no network request and no
        // loading indicator.
        String json_region=ACache.get("JSON").getAsString("JSON_REGION");
        if(TextUtils.isEmpty(json_region)) {
            showLoading();
            HouseApi.getInstance().locationList(0, RegionBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    // The callback can arrive after the view is destroyed, so it stops before
                    // touching the lists or adapters.
                    if(getView()==null){
                        return;
                    }
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int code, String result, Headers headers, T rootbean) {
                    if(getView()==null){
                        return;
                    }
                    dismissLoading2();
                    RegionBean[] regions = (RegionBean[]) rootbean;
                    setData(regions);
                    ACache aCache = ACache.get("JSON");
                    aCache.put("JSON_REGION", result, 604800);
                }
            });
        }else {
            RegionBean[] regions = (RegionBean[]) AlroLixHttpUtils.getBean(json_region, RegionBean[].class);
            setData(regions);
        }
    }

    /**
     * Drops null entries, refreshes the region list, and then opens the first region so a school
     * list is shown without a tap; an empty result leaves both lists untouched apart from the
     * region refresh.
     */
    private void setData(RegionBean[] regions) {
        if(regions==null){
            return;
        }
        if(getView()==null){
            return;
        }
        list_region.clear();
        for (RegionBean region : regions) {
            if(region!=null){
                list_region.add(region);
            }
        }
        // adapter_region is created in setListeners, so this relies on that having run before
        // region data arrives.
        adapter_region.notifyDataSetChanged();

        if(list_region==null||list_region.isEmpty()){
            return;
        }
        regionOnClick(0);

    }

    @Override
    protected void setListeners(){
        recyclerView_region.setVertical();
        recyclerView_school.setVertical();
        recyclerView_region.addVerticalItemDecoration();
        recyclerView_school.addVerticalItemDecoration();

        // Both adapters wrap the shared list fields, which is why setData and regionOnClick notify
        // them instead of passing them new data.
        adapter_region=new AreaRegionAdapter(list_region, true);
        recyclerView_region.setAdapter(adapter_region);
        adapter_school=new RegionSchoolAdapter(list_school, true);
        recyclerView_school.setAdapter(adapter_school);

        recyclerView_region.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                regionOnClick(position);
            }
        });

        recyclerView_school.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(getView()==null){
                    return;
                }
                // Guards against a tap on a row that has just been removed by a refill of
                // list_school.
                if(list_school ==null||position>= list_school.size()){
                    return;
                }
                // Selection rules live in SuburbUtils; this listener only refreshes the list, the
                // count and the button state afterwards.
                SuburbUtils.selectSchool(position, list_school);
                adapter_school.notifyDataSetChanged();
                upDateNum();
                notifySearchButton();
            }
        });

        btn_reset.setOnClickListener(this);
        btn_search.setOnClickListener(this);

    }

    /**
     * Selecting a region resets every district of every region to selected with a click count of
     * "0", moves the single region selection to this position, and requests that region's schools.
     * Tapping the region that is already selected returns early, so no request is repeated.
     */
    private void regionOnClick(int position) {
        if(getView()==null){
            return;
        }
        if(list_region ==null||list_region.isEmpty()||list_region.size()<position){
            return;
        }
        if (list_region.get(position).isSelect()) {
            return;
        }
        for (RegionBean organizationBean : list_region) {
            List<DistrictBean> districtBeans = organizationBean.getDistricts();
            for (DistrictBean bean : districtBeans) {
                bean.setSelect(true);
                bean.setClickSuburbNum("0");
            }
            organizationBean.setIsSelect(false);
        }
        list_region.get(position).setIsSelect(true);
        adapter_region.notifyDataSetChanged();
        // Captured so the response can check whether this region is still the selected one after a
        // later tap changed it.
        final RegionBean requestedRegion = list_region.get(position);


        showLoading();
        HouseApi.getInstance().schoolFromRegion(0, list_region.get(position).getId(), SchoolBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int code, String result, Headers headers, T rootbean) {
                dismissLoading2();
                // Responses for a region that is no longer selected are discarded.
                SchoolBean[] sups = (SchoolBean[]) rootbean;
                if(sups==null){
                    return;
                }
                if(getView()==null){
                    return;
                }
                if(!requestedRegion.isSelect()){
                    return;
                }
                // The school list is replaced whole; selections on the previous region's schools
                // are lost.
                list_school.clear();
                for (SchoolBean sbd : sups) {
                    if(sbd!=null){
                        list_school.add(sbd);
                    }
                }
                // A label-only entry is put at index 0 as the "all" row; it has no id set here, so
                // getSchoolIds and getFirstSchoolName skip it, and upDateNum leaves it out of the
                // count.
                SchoolBean bean=new SchoolBean();
                bean.setLabel(BaseApplication.getResString(R.string.select_suburbs_all_suburbs));
                list_school.add(0,bean);
                adapter_school.notifyDataSetChanged();
                upDateNum();
                notifySearchButton();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reset clears every school selection first and then calls regionOnClick(0). If region
            // 0 is already selected, that call returns early, so the current school list stays
            // shown with nothing selected.
            case com.alrolix.house.R.id.selectSchools_btn_reset:
                for (SchoolBean bean : list_school) {
                    bean.setSelect(false);
                }
                upDateNum();
                notifySearchButton();
                regionOnClick(0);
                break;
            case com.alrolix.house.R.id.selectSchools_btn_search:
                if(getActivity()==null){
                    return;
                }
                // With nothing loaded there is nothing to return, so the activity stays open.
                if(list_school ==null||list_school.isEmpty()){
                    return;
                }
                Intent intent = new Intent();
                // Example: selected schools with id 5 named A and id 9 named B give "2:5:A_2:9:B"
                // under "liveAt" and "A" under "address".
                intent.putExtra("liveAt", getSchoolIds(list_school));
                intent.putExtra("address", getFirstSchoolName(list_school));
                getActivity().setResult(21, intent);
                if(getActivity() instanceof RoomieSelectSuburbAndSchool){
                    ((RoomieSelectSuburbAndSchool)getActivity()).baseFinish();
                }
                break;
        }
    }

    /**
     * Only selected entries with a non-empty id are written, each as "2:" + id + ":" + name,
     * joined by "_". A null list gives null, and no selected schools give an empty string.
     */
    private String getSchoolIds(List<SchoolBean> schoolLists) {
        if (schoolLists == null) {
            return null;
        }
        StringBuilder str_ids = new StringBuilder();
        for (SchoolBean bean : schoolLists) {
            if (!TextUtils.isEmpty(bean.getId()) && bean.isSelect()) {
                if (str_ids.length() != 0) {
                    str_ids.append("_");
                }
                str_ids.append("2:");
                str_ids.append(bean.getId());
                str_ids.append(":");
                str_ids.append(bean.getName());
            }
        }
        return str_ids.toString();
    }

    /**
     * Follows list order, so the name comes from the earliest selected school with an id, not from
     * the one tapped first.
     */
    private String getFirstSchoolName(List<SchoolBean> schoolLists) {
        if (schoolLists == null) {
            return null;
        }
        for (SchoolBean bean : schoolLists) {
            if (!TextUtils.isEmpty(bean.getId()) && bean.isSelect()) {
                return bean.getName();
            }
        }
        return null;
    }

    /**
     * The button is made unclickable as well as greyed, so onClick cannot reach the search case
     * while nothing is selected.
     */
    private void notifySearchButton() {
        if (isExistSearchSuburb()) {
            btn_search.setClickable(true);
            btn_search.setBackgroundResource(R.drawable.btn_orange);
        } else {
            btn_search.setClickable(false);
            btn_search.setBackgroundResource(R.drawable.oval_gray_4);
        }
    }

    //at least one school selected
    private boolean isExistSearchSuburb() {
        // Any selected entry counts here, the "all" row included, unlike the count in upDateNum.
        for (SchoolBean bean : list_school) {
            if (bean.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts selected schools and subtracts the "all" row when it is selected, then writes the
     * label. Example: "all" plus three schools selected gives 4 - 1 = 3 and a label of the search
     * string followed by "(3)". Zero gives the plain search string.
     */
    private void upDateNum() {
        int itemNNum = 0;
        for (SchoolBean school : list_school) {
            if (school.isSelect()) {
                itemNNum++;
            }
            // The "all" row is recognised only by its label text, so a loaded school with that
            // same label would also be left out of the count.
            if (school.getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                if (school.isSelect()) {
                    itemNNum--;
                }
            }
            // The label is written on every pass of the loop, so the text left at the end reflects
            // the count after the last entry.
            if(itemNNum==0){
                btn_search.setText(BaseApplication.getResString(R.string.search));
            }else {
                str_allNum.setLength(0);
                str_allNum.append(BaseApplication.getResString(R.string.search));
                str_allNum.append("(").append(itemNNum).append(")");
                btn_search.setText(str_allNum.toString());
            }
        }
    }

}
