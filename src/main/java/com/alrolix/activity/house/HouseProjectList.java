/*
 * Shows a paged list of house projects that the user filters by area, category and sort order
 * through three popups. Each popup callback updates the filter fields and calls upData(), which
 * rebuilds the comma-separated area ids, refreshes the button markers and starts a refresh.
 * onRefresh() and onLoadMore() set the page, build the request map (which also saves the current
 * filter under type "8") and send request code 0. HttpSucceed() either replaces the list and
 * adapter on page 0 or appends to it on later pages, and HttpFail() undoes the page step of a
 * failed load-more. initCondition() reads a saved filter back before the first refresh.
 */
package com.alrolix.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.adapter.MainHomeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.db.HouseConditionDb;
import com.alrolix.baseutils.db.HouseConditionDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnListBackListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.PopHouseListArea;
import com.alrolix.dialog.PopHouseListRank;
import com.alrolix.dialog.PopHouseListType;
import com.alrolix.pulltorefresh.BlankLayout;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class HouseProjectList extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener,LoadMoreListView.OnLoadMoreListener,
        HttpListener,View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Zero-based page index; the request offset is page times 10, so page 2 asks for items
     * starting at offset 20.
     */
    private int page = 0;
    /**
     * Sort key from the rank popup, sent as "order"; null leaves the parameter out and removes the
     * marker from the sort button.
     */
    private String sorting =null;
    /**
     * Category chosen in the type popup; an empty string or a lone comma is stored as null, which
     * leaves categoryId out of the request.
     */
    private String categoryId =null;
    /**
     * Comma-separated district ids built by upData(); the buffers are cleared and refilled in
     * place rather than replaced.
     */
    private StringBuffer districtId =new StringBuffer();
    /**
     * Comma-separated district names, kept in the same order as districtId.
     */
    private StringBuffer districtName =new StringBuffer();
    /**
     * Comma-separated suburb ids; at start it holds the saved value from the condition store, and
     * it is the only area id written back to that store.
     */
    private StringBuffer suburbId =new StringBuffer();
    private StringBuffer suburbName =new StringBuffer();
    /**
     * This stays true until initAreaCache() first runs with a district list, or until the area
     * popup returns the user's choices. That first run applies the saved suburb and district ids
     * to the list's select flags.
     */
    private boolean isFirst =true;

    /**
     * Anchor view under which all three filter popups are shown.
     */
    private View layout_top;
    private TextView btn_houseArea,btn_category,btn_sorting;
    private LoadMoreListView listView;
    private MySwipeRefreshLayout refreshLayout;
    private MainHomeAdapter adapter;
    private BlankLayout blankLayout;//自定义的缺省页

    /**
     * Toolbar text button that opens the map view of projects.
     */
    private TextView btn_right;
    /**
     * Each popup is built on first use and reused afterwards, so its constructor arguments
     * (current ids, sorting, category) are read only that first time.
     */
    private PopHouseListRank popHouseListRank;
    private PopHouseListArea popHouseListArea;
    private PopHouseListType popHouseListType;
    /**
     * Category list for type "1"; while it is null, the filter buttons only show a toast.
     */
    private List<CategoryListBean> list_category;
    /**
     * District tree with per-suburb select flags; null until the area popup returns it, and
     * upData() rebuilds the area ids only once it is set.
     */
    private List<DistrictBean> list_district;

    private View headerView;
    /**
     * Header line showing the total house count, with the number colored.
     */
    private TextView tv_houseNum;

    /**
     * Backing data for the adapter; the header row is not part of it, so list positions are offset
     * by the header count.
     */
    private List<HouseListBean> list=new ArrayList<>();

    /**
     * Closes the other two popups so only one filter panel is open, marks the saved ids on the
     * district tree, then shows the area popup; its callback takes the edited tree, turns off
     * first-run seeding and reloads.
     */
    private void areaShow(View v){
        if(popHouseListType != null && popHouseListType.isShowing()){
            popHouseListType.dismiss();
        }
        if(popHouseListRank != null && popHouseListRank.isShowing()){
            popHouseListRank.dismiss();
        }
        // Runs before the popup is shown so that saved selections are marked on list_district the
        // first time the tree exists.
        initAreaCache();
        if(popHouseListArea == null){
            popHouseListArea = new PopHouseListArea(this, suburbId.toString(),districtId.toString(),
                    list_district, new OnListBackListener() {
                @Override
                public void onListBack(List<DistrictBean> districts) {
                    // Cleared here so a later initAreaCache() call cannot apply the saved ids over
                    // the user's new choices.
                    isFirst =false;
                    list_district =districts;
                    upData();
                }
            });
        }
        popHouseListArea.showPopupWindow(v);
    }
    /**
     * Same pattern as areaShow(): close the other popups, build the type popup once, and reload
     * whenever it returns a value.
     */
    private void categoryShow(View v){
        if(popHouseListArea != null && popHouseListArea.isShowing()){
            popHouseListArea.dismiss();
        }
        if(popHouseListRank != null && popHouseListRank.isShowing()){
            popHouseListRank.dismiss();
        }
        if(popHouseListType == null){
            popHouseListType = new PopHouseListType(this, list_category,categoryId,
                    new OnStringBackListener() {
                @Override
                public void onStringBack(String str) {
                    // An empty or comma-only result means no category is selected.
                    if(str == null || str.equals("") || str.equals(",")){
                        categoryId =null;
                    }else{
                        categoryId =str;
                    }
                    upData();
                }
            });
        }
        popHouseListType.showPopupWindow(v);
    }
    /**
     * Builds the house list query for the current filters and page and, as a side effect, saves
     * the filter to the condition store under type "8"; onRefresh() and onLoadMore() call it after
     * setting page.
     */
    private Map getRequestMap(){
        Map map=new HashMap();
        if(categoryId != null){
            map.put("categoryId", categoryId);
        }
        // With no area chosen, the request falls back to the app's current region id; otherwise
        // the suburb and district ids are sent and areaId is left out.
        if((suburbId.length() == 0) && (districtId.length() == 0)){
            map.put("areaId",String.valueOf(BaseApplication.getRegionId()));
        }else{
            if(suburbId.length() != 0) {
                map.put("suburbId",suburbId.toString());
            }
            if(districtId.length() != 0){
                map.put("districtId",districtId.toString());
            }
        }
        // Restricts the results to projects.
        map.put("isProject","1");
        if(sorting != null){
            map.put("order",sorting);
        }
        // Fixed page size of 10: page 0 gives offset 0, page 3 gives offset 30.
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));
        // District ids are not stored, so initCondition() restores only the suburb ids along with
        // category and sorting.
        HouseConditionDb db=new HouseConditionDb();
        db.setType("8");
        db.setCategoryId(categoryId);
        db.setSuburbId(suburbId.toString());
        db.setSorting(sorting);
        db.setRegionId(String.valueOf(BaseApplication.getRegionId()));

        HouseConditionDbUtils.saveDb("8", db);
        return map;
    }
    /**
     * Seeds the select flags of list_district from the saved id strings, once per activity unless
     * the area popup has already returned.
     */
    private void initAreaCache(){
        if(list_district==null)return;
        if(isFirst){
            // Splitting an empty buffer gives a one-element list holding an empty string.
            List<String> suburbIdList = Arrays.asList(suburbId.toString().split(","));
            List<String> districtIdList = Arrays.asList(districtId.toString().split(","));
            if(list_district != null){
                for (DistrictBean district:list_district){
                    // A listed district id selects every suburb in that district.
                    if(districtIdList.contains(String.valueOf(district.getDistrict_id()))){
                        for(SuburbBean s:district.getSuburbs()){
                            s.setSelect(true);
                        }
                    }else{
                        // Otherwise suburbs are selected one by one; isAll stays true only when
                        // every suburb ends up selected, counting flags that were already set.
                        boolean isAll=true;
                        for(SuburbBean s:district.getSuburbs()){
                            if(suburbIdList.contains(String.valueOf(s.getSuburb_id()))){
                                s.setSelect(true);
                            }
                            if(!s.isSelect()){
                                isAll=false;
                            }
                        }
                        // A district whose suburbs are all selected is marked selected as a whole.
                        if(isAll){
                            district.setIsSelect(true);
                            if(     (district.getSuburbs().size() != 0)
                                    &&(district.getSuburbs().get(0).getName()
                                    .equals(BaseApplication.getResString(R.string.All)))){
                                district.getSuburbs().get(0).setSelect(true);
                            }
                        }
                    }
                }
            }
            isFirst=false;
        }
    }
    /**
     * Restores the saved type "8" filter: saved suburb ids are appended to the empty buffer, and
     * category and sorting may come back null.
     */
    private void initCondition(){
        HouseConditionDb db=HouseConditionDbUtils.getDb("8");
        if(db != null){
            if(db.getSuburbId() != null ){
                suburbId.append(db.getSuburbId());
            }
            categoryId=db.getCategoryId();
            sorting=db.getSorting();
        }
        // Sets the button markers to match the restored filter.
        upDataConditionTips();
    }
    private void initHeaderView(){
        headerView = LayoutInflater.from(this).inflate(com.alrolix.house.R.layout.header_houselist, null, false);
        // Added as a non-selectable header, which shifts item positions by one in onItemClick().
        listView.addHeaderView(headerView,null,false);

        tv_houseNum=(TextView) headerView.findViewById(com.alrolix.house.R.id.houseList_header_tv_houseNum);
    }
    private void initView(){
        layout_top=findViewById(com.alrolix.house.R.id.houseList_layout_top);
        btn_right=(TextView)findViewById(R.id.toolbar_common_right_tv);

        listView=(LoadMoreListView)findViewById(R.id.pullToRefresh_listView);
        blankLayout=(BlankLayout)findViewById(R.id.pullToRefresh_blankLayout);
        refreshLayout=(MySwipeRefreshLayout)findViewById(R.id.pullToRefresh_swipeLayout);
        btn_houseArea=(TextView)findViewById(com.alrolix.house.R.id.houseList_btn_condition_area);
        btn_category=(TextView)findViewById(com.alrolix.house.R.id.houseList_btn_condition_type);
        btn_sorting=(TextView)findViewById(com.alrolix.house.R.id.houseList_btn_condition_rank);

        btn_right.setText(BaseApplication.getResString(R.string.houseList_map));

        listView.setDivider(getResources().getDrawable(R.color.colorTransparent));
        listView.setDividerHeight(ScreenUtil.getPxByDp(10));

        btn_right.setOnClickListener(this);
        btn_sorting.setOnClickListener(this);
        btn_category.setOnClickListener(this);
        btn_houseArea.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        // Restores the saved filter and markers before the refresh is started.
        initCondition();
        refreshLayout.autoRefresh();

        // The category list may still be missing here; isExistCondition() reads it again on each
        // filter button press.
        if((ServiceDataUtils.isExistCategoryList("1"))){
            list_category=ServiceDataUtils.getCategoryList("1");
        }
        // Sets up the empty-state view with a text message and an icon above it, used when a first
        // page comes back empty.
        blankLayout.showTv();
        blankLayout.setText(BaseApplication.getResString(R.string.tips_noData_Blank));
        blankLayout.setTextColor(R.color.colorGraySmall);
        blankLayout.getTv().setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.mipmap.icon_nodata_houselist_search)
                ,null,null);
        blankLayout.getTv().setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));
    }
    /**
     * Re-reads the category list on every call and shows a loading toast instead of a popup until
     * it is available.
     */
    private boolean isExistCondition(){
        list_category=ServiceDataUtils.getCategoryList("1");

        if( (list_category == null)){
            ToastUtil.show(R.string.Loading_later);
            return false;
        }
        return true;
    }
    /**
     * Same pattern as the other popups; the rank popup is built once with the current sorting.
     */
    private void rankShow(View v){
        if(popHouseListArea != null && popHouseListArea.isShowing()){
            popHouseListArea.dismiss();
        }
        if(popHouseListType != null && popHouseListType.isShowing()){
            popHouseListType.dismiss();
        }
        if(popHouseListRank == null){
            popHouseListRank = new PopHouseListRank(this, sorting, new OnStringBackListener() {
                @Override
                public void onStringBack(String str) {
                    // Stored as given, without the empty-value handling the category callback
                    // applies.
                    sorting=str;
                    upData();
                }
            });
        }
        popHouseListRank.showPopupWindow(v);
    }
    /**
     * Rebuilds the id and name lists from the select flags, then reloads from the first page. A
     * district whose selected suburb is named "All" adds the district id and stops scanning that
     * district. Any suburbs already added from that district stay in the suburb list. Before the
     * area popup has returned a district list, the saved ids are kept as they are.
     */
    private void upData(){
        // Runs the one-time seeding first, so the flags reflect the saved ids even if the area
        // popup has not been used yet.
        initAreaCache();
        if(list_district != null){
            suburbId.setLength(0);
            suburbName.setLength(0);
            districtId.setLength(0);
            districtName.setLength(0);
            for (DistrictBean district:list_district){
                for(SuburbBean s:district.getSuburbs()){
                    if(s.isSelect()){
                        // Example: district 5 with its "All" entry selected and district 7 with
                        // suburbs 71 and 72 selected gives districtId "5" and suburbId "71,72".
                        if(s.getName().equals(BaseApplication.getResString(R.string.All))){
                            if(districtId.length() == 0){
                                districtId.append(district.getDistrict_id());
                                districtName.append(district.getName());
                            }else{
                                districtId.append(",").append(district.getDistrict_id());
                                districtName.append(",").append(district.getName());
                            }
                            break;
                        }
                        else{
                            if(suburbId.length() == 0){
                                suburbId.append(s.getSuburb_id());
                                suburbName.append(s.getName());
                            }else{
                                suburbId.append(",").append(s.getSuburb_id());
                                suburbName.append(",").append(s.getName());
                            }
                        }
                    }
                }
            }
        }
        upDataConditionTips();
        refreshLayout.autoRefresh();
    }
    /**
     * Puts a marker icon on the left of each filter button whose filter is set, and keeps the
     * dropdown triangle on the right in every case.
     */
    private void upDataConditionTips(){
        if((districtId.length() == 0) && (suburbId.length() == 0)){
            btn_houseArea.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom),null);
        }else{
            btn_houseArea.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.mipmap.icon_condition_tips),null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom),null);
        }
        if(categoryId == null){
            btn_category.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom),null);
        }else{
            btn_category.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.mipmap.icon_condition_tips),null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom),null);
        }
        if(sorting == null){
            btn_sorting.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom),null);
        }else{
            btn_sorting.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.mipmap.icon_condition_tips),null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom),null);
        }
    }

    // 网络请求回调
    @Override
    public void HttpFail(int RequestCode) {
        // Only request code 0, the house list, is handled. A failed first page just stops the
        // spinner; a failed later page ends the footer loading and steps page back so the next
        // load-more asks for the same offset.
        if (RequestCode == 0) {
            if (page == 0) {
                refreshLayout.setRefreshing(false);
            } else {
                listView.finishLoading();
                page--;
            }
        }
    }
    /**
     * Parses the list response: an optional house_num for the header line and a houses array
     * mapped to beans.
     */
    @Override
    public <T> void HttpSucceed(int RequestCode, String Response, Headers headers,T data) {
        if(RequestCode == 0){
            try {
                JSONObject object=new JSONObject(Response);
                if(!object.isNull("house_num")){
                    // Joins prefix, count and suffix and colors only the count: with a prefix of
                    // length 4 and a count "123", the span covers characters 4 to 7.
                    SpannableStringBuilder builder =new SpannableStringBuilder(
                            new StringBuffer(BaseApplication.getResString(R.string.houseList_num_1))
                            .append(object.getString("house_num"))
                            .append(BaseApplication.getResString(R.string.houseList_num_2)));
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue))
                            , BaseApplication.getResString(R.string.houseList_num_1).length()
                            , BaseApplication.getResString(R.string.houseList_num_1).length()+object.getString("house_num").length()
                            , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_houseNum.setText(builder);
                }
                // A missing houses key or bad JSON throws, and the catch handles it like a failed
                // request.
                HouseListBean[] HouseList=AlroLixHttpUtils.getBean(object.getString("houses"), HouseListBean[].class);
                // Page 0 replaces the data and installs a fresh adapter; later pages append and
                // notify the existing adapter.
                if(page == 0){//首页
                    list.clear();
                    for(HouseListBean b:HouseList){
                        list.add(b);
                    }
                    // The blank layout and the load-more state are both given this batch's size.
                    blankLayout.setVisible(HouseList.length);
                    listView.setIsLoadMore(HouseList.length);
                    adapter=new MainHomeAdapter(this, list);
                    listView.setAdapter(adapter);
                    refreshLayout.setRefreshing(false);
                }else{//第二页起
                    for(HouseListBean b:HouseList){
                        list.add(b);
                    }
                    listView.finishLoading(HouseList.length);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(R.string.tips_json_Error);
                // Reuses the failure path so the spinner or the footer is released and the page
                // counter is kept in step.
                HttpFail(RequestCode);
            }
        }
    }

    /**
     * Filter buttons open only once isExistCondition() finds the category list; all three popups
     * anchor to layout_top.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.alrolix.house.R.id.houseList_btn_condition_area:
                if(isExistCondition()){
                    areaShow(layout_top);
                }
                break;
            case com.alrolix.house.R.id.houseList_btn_condition_rank:
                if(isExistCondition()) {
                    rankShow(layout_top);
                }
                break;
            case com.alrolix.house.R.id.houseList_btn_condition_type:
                if(isExistCondition()) {
                    categoryShow(layout_top);
                }
                break;

            case R.id.toolbar_common_right_tv:
                // With CLEAR_TOP, if the map activity is already in the task, the activities above
                // it are closed instead of a new copy being stacked on top.
                startActivity(new Intent(HouseProjectList.this,HouseMapProject.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                break;

        }
    }

    /**
     * Resets to the first page; the list and adapter are replaced when the response arrives, not
     * here.
     */
    @Override
    public void onRefresh() {
        page=0;
        HouseApi.getInstance().houseList(0, getRequestMap(), this);
    }
    /**
     * Advances the page before building the request so the offset points at the next batch;
     * HttpFail() undoes the step if the load fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        HouseApi.getInstance().houseList(0, getRequestMap(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_houseprojectlist);
        initView();
        // Must follow initView(), because it adds the header to the list view found there.
        initHeaderView();
        initBckTitle(BaseApplication.getResString(R.string.main_more_houses));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.pullToRefresh_listView:{
                // Positions include the header row, so the header count is subtracted: with one
                // header, position 1 is list item 0.
                HouseDetails.start(this,String.valueOf(list.get(position-listView.getHeaderViewsCount()).getId()));
            }break;
        }
    }
}
