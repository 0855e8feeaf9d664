/*
 * Two-pane picker: regions on one side and the districts of the selected region on the other;
 * tapping a district opens SchoolSelect with its id, name and the search settings. loadData reads
 * the type id and search bean from the arguments, then loadRegion fills the regions from the
 * cached "JSON_REGION" text or, when that is empty, from the network, and setData selects the
 * first region. The adapters are created in setListeners, so setData and regionOnClick must not
 * run before it.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.school.SchoolSelect;
import com.alrolix.adapter.AreaDistrictAdapter;
import com.alrolix.adapter.AreaRegionAdapter;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SelectDistrictContent extends BaseFragment {
    private List<RegionBean> list_region = new ArrayList<>();
    private List<DistrictBean> list_district = new ArrayList<>();
    private AreaRegionAdapter adapter_region;
    private AreaDistrictAdapter adapter_district;
    private MyRecyclerView recyclerView_region;
    private MyRecyclerView recyclerView_district;
    private MainSearchBean searchBean;

    private void loadRegion() {
        // The region list is cached as raw JSON under "JSON_REGION"; SelectRegionContent reads and
        // writes the same entry.
        String jsonRegion = ACache.get("JSON").getAsString("JSON_REGION");
        if (TextUtils.isEmpty(jsonRegion)) {
            showLoading();
            HouseApi.getInstance().locationList(0, RegionBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    if (getView() == null) return;
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int requestCode, String successJson, Headers headers, T successList) {
                    if (getView() == null) return;
                    dismissLoading2();
                    RegionBean[] regionBeans = (RegionBean[]) successList;
                    setData(regionBeans);
                    // The raw response is cached for 604800 seconds, seven days, after the list is
                    // shown; later loads parse this text instead of calling the server.
                    ACache.get("JSON").put("JSON_REGION", successJson, 604800);
                }
            });
        } else {
            RegionBean[] regionBeans = AlroLixHttpUtils.getBean(jsonRegion
                    , RegionBean[].class);
            setData(regionBeans);
        }
    }

    /**
     * Arguments are set only when present: an empty typeId or null searchBean is left out, and
     * loadData then builds a default bean.
     */
    public static SelectDistrictContent newInstance(String typeId, MainSearchBean searchBean) {
        SelectDistrictContent fragment = new SelectDistrictContent();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(typeId)) {
            bundle.putString("typeId", typeId);
        }
        if (searchBean != null) {
            bundle.putSerializable("bean", searchBean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Selects region pos and shows its districts; tapping the region already selected does
     * nothing. Otherwise every district of every region is reset to selected with a click count of
     * "0" and every region is deselected before pos is marked, so exactly one region is selected
     * and earlier district choices do not carry over. Tapping the third region, for example, fills
     * list_district with only the districts of list_region.get(2).
     */
    private void regionOnClick(int pos) {
        if (getView() == null) return;
        if (list_region == null || list_region.isEmpty() || list_region.size() < pos ||
                list_region.get(pos).isSelect()) {
            return;
        }
        for (RegionBean regionBean : list_region) {
            for (DistrictBean districtBean : regionBean.getDistricts()) {
                districtBean.setSelect(true);
                districtBean.setClickSuburbNum("0");
            }
            regionBean.setIsSelect(false);
        }
        list_region.get(pos).setIsSelect(true);
        adapter_region.notifyDataSetChanged();
        list_district.clear();
        for (DistrictBean districtBean : list_region.get(pos).getDistricts()) {
            list_district.add(districtBean);
        }
        adapter_district.notifyDataSetChanged();
    }

    /**
     * Replaces the regions and selects the first, so the district pane fills at once. A null array
     * or detached view changes nothing; an empty array empties the region list but leaves the
     * district list as it was.
     */
    private void setData(RegionBean[] regionBeans) {
        if (regionBeans == null) return;
        if (getView() == null) return;
        list_region.clear();
        for (RegionBean regionBean : regionBeans) {
            list_region.add(regionBean);
        }
        adapter_region.notifyDataSetChanged();

        if (list_region == null || list_region.isEmpty()) return;
        regionOnClick(0);
    }

    @Override
    protected void setListeners() {
        recyclerView_region.setVertical();
        recyclerView_district.setVertical();
        recyclerView_region.addVerticalItemDecoration();
        recyclerView_district.addVerticalItemDecoration();
        adapter_region = new AreaRegionAdapter(list_region);
        recyclerView_region.setAdapter(adapter_region);
        adapter_district = new AreaDistrictAdapter(list_district);
        recyclerView_district.setAdapter(adapter_district);
        recyclerView_region.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                regionOnClick(position);
            }
        });
        recyclerView_district.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps after the activity is gone or on a position past the current
                // district list.
                if (getActivity() == null) return;
                if (list_district == null || position >= list_district.size()) return;
                DistrictBean districtBean = list_district.get(position);
                SchoolSelect.start(getActivity(), districtBean.getId(), districtBean.getName(), searchBean);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_select_district_content;
    }

    @Override
    protected void initView() {
        recyclerView_region = (MyRecyclerView) getView().findViewById(R.id.recyclerView_region);
        recyclerView_district = (MyRecyclerView) getView().findViewById(R.id.recyclerView_district);
    }

    @Override
    protected void loadData() {
        // Without arguments nothing loads, not even the regions.
        if (getArguments() == null) {
            return;
        }
        String typeId = getArguments().getString("typeId");
        searchBean = (MainSearchBean) getArguments().getSerializable("bean");
        // With no bean passed in, a new one gets the given typeId, or "1" when that is empty; a
        // passed-in bean keeps its own type id.
        if (searchBean == null) {
            searchBean = new MainSearchBean();
            if (TextUtils.isEmpty(typeId)) {
                searchBean.setTypeId("1");
            } else {
                searchBean.setTypeId(typeId);
            }
        }
        loadRegion();
    }
}
