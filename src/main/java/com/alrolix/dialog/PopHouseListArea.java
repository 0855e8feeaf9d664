/*
 * Lets the user pick suburbs through three linked columns (region, its districts, the chosen
 * district's suburbs) and hands the district list back on confirm. Region data comes from the
 * "JSON_REGION" cache entry, or from HouseApi when that entry is empty or fails to parse; setData
 * then applies the ids given to the constructor. Selection lives in the select flags of the region
 * tree's beans, which the district and suburb columns share by reference. Confirm stores the
 * flagged suburb ids through saveData, and dismiss calls restoreData to reset every flag to that
 * saved set, so unconfirmed changes are dropped.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.AreaDistrictAdapter;
import com.alrolix.adapter.AreaRegionAdapter;
import com.alrolix.adapter.AreaSuburbAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnListBackListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

public class PopHouseListArea extends BasePopupWindow {

    private Context context;
    private View view;
    private TextView btn_ok;
    private OnListBackListener backListener;
    private MyRecyclerView listViewRegion, listViewDistrict, listViewSuburb;
    /**
     * Holds the whole region tree. list_district and list_suburb hold references into it, so flag
     * changes made through them change the tree.
     */
    private List<RegionBean> list_region = new ArrayList<>();
    private List<DistrictBean> list_district = new ArrayList<>();
    private List<SuburbBean> list_suburb = new ArrayList<>();
    /**
     * Holds the committed selection as comma-separated suburb ids. It is written only by saveData
     * and never includes an "All" row.
     */
    private StringBuffer str_saved_suburbId = new StringBuffer();
    /**
     * Scratch buffer reused to build the button text: the Confirm resource string followed by a
     * count such as (3).
     */
    private StringBuffer str_allNum = new StringBuffer();
    private AreaRegionAdapter adapter_region;
    private AreaDistrictAdapter adapter_district;
    private AreaSuburbAdapter adapter_suburb;
    /**
     * Column positions of the region and district holding the last saved suburb that restoreData
     * matched; restoreData uses them to reopen those columns.
     */
    private int lastRegion, lastDistrict;

    /**
     * suburbId and districtId are comma-separated id lists used as the starting selection.
     */
    public PopHouseListArea(final Context context, String suburbId, String districtId
            , List<DistrictBean> list, OnListBackListener backListener) {
        super(context);
        this.context = context;
        this.backListener = backListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_houselist_area, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(
                com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(INPUT_METHOD_NEEDED);

        btn_ok = view.findViewById(R.id.houseList_popup_btn_ok);
        listViewRegion = view.findViewById(R.id.houseList_area_list_region);
        listViewDistrict = view.findViewById(R.id.houseList_area_list_district);
        listViewSuburb = view.findViewById(R.id.houseList_area_list_suburb);

        listViewRegion.setVertical();
        listViewDistrict.setVertical();
        listViewSuburb.setVertical();
        listViewRegion.addVerticalItemDecoration();
        listViewDistrict.addVerticalItemDecoration();
        listViewSuburb.addVerticalItemDecoration();

        // The adapters and btn_ok must exist before getData runs. With a cached response, setData
        // runs synchronously, notifies these adapters and sets the button text.
        adapter_region = new AreaRegionAdapter(list_region);
        listViewRegion.setAdapter(adapter_region);
        adapter_district = new AreaDistrictAdapter(list_district);
        listViewDistrict.setAdapter(adapter_district);
        adapter_suburb = new AreaSuburbAdapter(list_suburb);
        listViewSuburb.setAdapter(adapter_suburb);

        setListener();
        getData(districtId, suburbId);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
                PopHouseListArea.this.dismiss();
                if (PopHouseListArea.this.backListener != null) {
                    // The listener receives list_district after dismiss has run restoreData, so
                    // its flags match what saveData has just stored.
                    PopHouseListArea.this.backListener.onListBack(list_district);
                }
            }
        });

        view.findViewById(R.id.houseList_popup_btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the suburbs of the districts shown for the current region.
                // regionOnClick(0) then clears every region's flags as well, if region 0 was not
                // already selected. Nothing is saved here, so closing without confirming brings
                // the old selection back.
                for (DistrictBean districtBean : list_district) {
                    for (SuburbBean suburbBean : districtBean.getSuburbs()) {
                        suburbBean.setSelect(false);
                    }
                }
                regionOnClick(0);
                upDateNum();
                listViewSuburb.setVisibility(View.GONE);
            }
        });

    }

    private void districtOnClick(int districtPosition) {
        if (list_district == null || list_district.isEmpty() || list_district.size() < districtPosition) {
            return;
        }
        // A district that is already selected returns here, so its suburb column is not rebuilt.
        if (list_district.get(districtPosition).isSelect()) {
            return;
        }
        for (DistrictBean districtBean : list_district) {
            districtBean.setIsSelect(false);
        }
        list_district.get(districtPosition).setIsSelect(true);
        adapter_district.notifyDataSetChanged();

        // Puts a synthetic "All" row at index 0 of the district's own suburb list the first time
        // the district is opened, detected by name. Because this list belongs to the shared bean,
        // the row stays in the tree, and saveData and upDateNum must skip it by name.
        if (!list_district.get(districtPosition).getSuburbs().get(0).getName()
                .equals(BaseApplication.getResString(com.nzme.uikit.R.string.All))) {
            SuburbBean suburbBean = new SuburbBean();
            suburbBean.setName(BaseApplication.getResString(com.nzme.uikit.R.string.All));
            list_district.get(districtPosition).getSuburbs().add(0, suburbBean);
        }

        // list_suburb is the adapter's list, so it is refilled in place rather than replaced.
        list_suburb.clear();
        for (SuburbBean bean : list_district.get(districtPosition).getSuburbs()) {
            list_suburb.add(bean);
        }
        adapter_suburb.notifyDataSetChanged();
    }

    /**
     * Applies the constructor's ids: each district id selects every suburb in that district, and
     * each suburb id selects only that suburb. For example, districtId "12,15" flags all suburbs
     * of districts 12 and 15.
     */
    private void getCacheData(String districtId, String suburbId) {
        if (!TextUtils.isEmpty(districtId)) {
            for (RegionBean regionBean : list_region) {
                for (DistrictBean districtBean : regionBean.getDistricts()) {
                    if (Arrays.asList(districtId.split(",")).contains(String.valueOf(districtBean.getDistrict_id()))) {
                        for (SuburbBean suburbBean : districtBean.getSuburbs()) {
                            suburbBean.setSelect(true);
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(suburbId)) {
            for (RegionBean regionBean : list_region) {
                for (DistrictBean districtBean : regionBean.getDistricts()) {
                    for (SuburbBean suburbBean : districtBean.getSuburbs()) {
                        if (Arrays.asList(suburbId.split(",")).contains(String.valueOf(suburbBean.getSuburb_id()))) {
                            suburbBean.setSelect(true);
                        }
                    }
                }
            }
        }
        // Committing here makes these ids the saved selection, so restoreData below keeps them,
        // and a later dismiss without confirm returns to them.
        if (!TextUtils.isEmpty(suburbId) || !TextUtils.isEmpty(districtId)) {
            saveData();
            listViewSuburb.setVisibility(View.VISIBLE);
        }
        restoreData();
    }

    private void regionOnClick(int regionPosition) {
        regionOnClick(regionPosition, 0);
    }

    private void restoreData() {
        // Every current on-screen selection is cleared; the saved ones are set again below.
        for (RegionBean regionBean : list_region) {
            for (DistrictBean districtBean : regionBean.getDistricts()) {
                for (SuburbBean suburbBean : districtBean.getSuburbs()) {
                    suburbBean.setSelect(false);
                }
            }
        }
        // With nothing saved, the flags stay cleared and the columns are left as they are.
        if (TextUtils.isEmpty(str_saved_suburbId)) {
            upDateNum();
            return;
        }
        int regionI = 0;
        // The first pass flags the saved suburbs and records where the last one sits, so that its
        // column can be reopened.
        for (RegionBean regionBean : list_region) {
            int districtI = 0;
            for (DistrictBean districtBean : regionBean.getDistricts()) {
                for (SuburbBean suburbBean : districtBean.getSuburbs()) {
                    if (Arrays.asList(str_saved_suburbId.toString().split(","))
                            .contains(suburbBean.getSuburb_id())) {
                        suburbBean.setSelect(true);
                        lastRegion = regionI;
                        lastDistrict = districtI;
                    }
                }
                districtI++;
            }
            regionI++;
        }
        // regionOnClick clears every flag when it switches to a region that is not selected, so
        // the flags are set a second time and regionOnClick runs again. The second call finds the
        // region already selected, keeps the flags and reopens the recorded district.
        regionOnClick(lastRegion, lastDistrict);
        for (RegionBean regionBean : list_region) {
            for (DistrictBean districtBean : regionBean.getDistricts()) {
                for (SuburbBean suburbBean : districtBean.getSuburbs()) {
                    if (Arrays.asList(str_saved_suburbId.toString().split(","))
                            .contains(suburbBean.getSuburb_id())) {
                        suburbBean.setSelect(true);
                    }
                }
            }
        }
        regionOnClick(lastRegion, lastDistrict);
        upDateNum();
    }

    private void saveData() {
        // The saved set is rebuilt from scratch each time, so it mirrors the flags at this moment
        // exactly; with suburbs 7 and 9 flagged it becomes "7,9".
        str_saved_suburbId.setLength(0);
        for (RegionBean regionBean : list_region) {
            for (DistrictBean districtBean : regionBean.getDistricts()) {
                for (SuburbBean suburbBean : districtBean.getSuburbs()) {
                    if (suburbBean.isSelect() && !TextUtils.equals(BaseApplication.getResString(com.nzme.uikit.R.string.All)
                            , suburbBean.getName())) {
                        if (str_saved_suburbId.length() != 0) {
                            str_saved_suburbId.append(",");
                        }
                        str_saved_suburbId.append(suburbBean.getSuburb_id());
                    }
                }
            }
        }
        LogUtils.logChat("str_saved_suburbId:" + str_saved_suburbId);
    }

    private void setData(RegionBean[] list, String districtId, String suburbId) {
        // The progress bar is hidden before the null check, so a missing result does not leave it
        // spinning.
        getContentView().findViewById(R.id.houseList_area_progressBar).setVisibility(View.INVISIBLE);
        if (list == null) {
            return;
        }
        list_region.clear();
        for (RegionBean bean : list) {
            list_region.add(bean);
        }
        adapter_region.notifyDataSetChanged();
        if (list_region == null || list_region.isEmpty()) {
            return;
        }

        // Region 0 is opened before the starting ids are applied, so the columns show data even
        // when no ids are given.
        regionOnClick(0);
        getCacheData(districtId, suburbId);
    }

    private void setListener() {
        listViewRegion.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                regionOnClick(position);
            }
        });
        listViewDistrict.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a district shows the suburb column, which the clear button hides.
                listViewSuburb.setVisibility(View.VISIBLE);
                districtOnClick(position);
            }
        });
        listViewSuburb.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                suburbOnClick(position);
            }
        });

    }

    private void suburbOnClick(int position) {
        // The "All" row sets every row of the open district, itself included, to the opposite of
        // its own current state.
        if (list_suburb.get(position).getName()
                .equals(BaseApplication.getResString(com.nzme.uikit.R.string.All))) {
            if (list_suburb.get(position).isSelect()) {
                for (SuburbBean bean : list_suburb) {
                    bean.setSelect(false);
                }
            } else {
                for (SuburbBean bean : list_suburb) {
                    bean.setSelect(true);
                }
            }
        } else {
            if (list_suburb.get(position).isSelect()) {
                list_suburb.get(position).setSelect(false);
                // Removing any one suburb also unticks "All", since the district is no longer
                // fully selected.
                if (list_suburb.get(0).isSelect()
                        && list_suburb.get(0).getName()
                        .equals(BaseApplication.getResString(com.nzme.uikit.R.string.All))) {
                    list_suburb.get(0).setSelect(false);
                }
            } else {
                list_suburb.get(position).setSelect(true);
                int num = 0;
                for (SuburbBean bean : list_suburb) {
                    if (bean.isSelect()) {
                        num++;
                    }
                }
                // When all other rows are selected, the count is one less than the size. With
                // "All" plus 3 suburbs (size 4), ticking the third suburb gives num 3 and ticks
                // row 0.
                if (num == list_suburb.size() - 1) {
                    list_suburb.get(0).setSelect(true);
                }
            }
        }

        if (adapter_suburb != null) {
            adapter_suburb.notifyDataSetChanged();
        }
        upDateNum();
    }

    /**
     * Counts the ticked suburbs in each district of the current region, leaving out a ticked "All"
     * row. It stores each count on its district for the district column and shows the total on the
     * confirm button.
     */
    private void upDateNum() {
        int numAll = 0, num;
        for (DistrictBean districtBean : list_district) {
            num = 0;
            for (SuburbBean suburbBean : districtBean.getSuburbs()) {
                if (suburbBean.isSelect()) {
                    num++;
                }
            }
            if (districtBean.getSuburbs().get(0).getName()
                    .equals(BaseApplication.getResString(com.nzme.uikit.R.string.All))
                    && districtBean.getSuburbs().get(0).isSelect()) {
                // Example: "All" plus two suburbs, all ticked, gives num 3 - 1 = 2.
                num--;
            }
            numAll += num;
            districtBean.setClickSuburbNum(String.valueOf(num));
            // The button text is set on every pass, so the last district's pass leaves the running
            // total; with no districts the text is not touched.
            if (numAll == 0) {
                btn_ok.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm));
            } else {
                str_allNum.setLength(0);
                str_allNum.append(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm))
                        .append("(").append(numAll).append(")");
                btn_ok.setText(str_allNum.toString());
            }
        }
        if (adapter_district != null) {
            adapter_district.notifyDataSetChanged();
        }
        if (adapter_suburb != null) {
            adapter_suburb.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restoring here drops any taps made since the last saveData. On the confirm path saveData
        // runs first, so the new choice is kept.
        restoreData();
        WindowManager.LayoutParams params = ((Activity) context).getWindow()
                .getAttributes();
        params.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public void getData(final String districtId, final String suburbId) {
        view.findViewById(R.id.houseList_area_progressBar).setVisibility(View.VISIBLE);
        // The raw JSON for the region tree is stored under this cache key. It is parsed locally
        // when present and fetched from the network when empty or unparsable.
        String result = ACache.get("JSON").getAsString("JSON_REGION");
        if (TextUtils.isEmpty(result)) {
            HouseApi.getInstance().locationList(0, RegionBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    getContentView().findViewById(R.id.houseList_area_progressBar).setVisibility(View.INVISIBLE);
                }

                @Override
                public <T> void HttpSucceed(int tag, String result, Headers headers, T obj) {
                    RegionBean[] beans = (RegionBean[]) obj;
                    setData(beans, districtId, suburbId);
                    // The response is stored for 168 hours (604,800 seconds), after setData has
                    // already used the parsed beans.
                    ACache.get("JSON").put("JSON_REGION", result, 168 * 60 * 60);
                }
            });
        } else {
            try {
                Object obj = AlroLixHttpUtils.getBean(result, RegionBean[].class);
                setData((RegionBean[]) obj, districtId, suburbId);
            } catch (Exception e) {
                e.printStackTrace();
                // A cached string that fails to parse falls back to the same network request used
                // for an empty cache.
                HouseApi.getInstance().locationList(0, RegionBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int tag) {
                        getContentView().findViewById(R.id.houseList_area_progressBar).setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public <T> void HttpSucceed(int tag, String result, Headers headers, T obj) {
                        RegionBean[] beans = (RegionBean[]) obj;
                        setData(beans, districtId, suburbId);
                        ACache.get("JSON").put("JSON_REGION", result, 168 * 60 * 60);
                    }
                });
            }
        }
    }

    /**
     * Toggles the popup: it opens under the anchor when hidden, and otherwise closes, which also
     * restores the saved selection.
     */
    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAsDropDown(view);
            WindowManager.LayoutParams params = ((Activity) context).getWindow()
                    .getAttributes();
            params.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(params);
        } else {
            dismiss();
        }
    }

    /**
     * Opens a region and then one of its districts. When the region changes, every suburb flag,
     * district flag and district count in every region is cleared first.
     */
    private void regionOnClick(int regionPosition, int districtPosition) {
        if (list_region == null || list_region.isEmpty() || list_region.size() < regionPosition) {
            return;
        }
        if (!list_region.get(regionPosition).isSelect()) {
            for (RegionBean bean : list_region) {
                for (DistrictBean district : bean.getDistricts()) {
                    for (SuburbBean suburbBean : district.getSuburbs()) {
                        suburbBean.setSelect(false);
                    }
                    district.setSelect(false);
                    district.setClickSuburbNum("0");
                }
                bean.setIsSelect(false);
            }

            list_region.get(regionPosition).setIsSelect(true);
            adapter_region.notifyDataSetChanged();
        }

        // Only non-null districts are copied, so positions in the district column may differ from
        // positions in the region's own list.
        list_district.clear();
        for (DistrictBean bean : list_region.get(regionPosition).getDistricts()) {
            if (bean != null) {
                list_district.add(bean);
            }
        }

        // An out-of-range district position stops here, before districtOnClick and upDateNum,
        // leaving the suburb column and the counts as they were.
        if (districtPosition >= list_district.size()) {
            return;
        }

        districtOnClick(districtPosition);
        list_district.get(districtPosition).setSelect(true);

        adapter_district.notifyDataSetChanged();
        upDateNum();
    }

}
