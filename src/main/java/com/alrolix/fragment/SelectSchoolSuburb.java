/*
 * Lets the user pick one school, starting from a district list, then a grid of school types, then
 * a list of schools of that type in that district. Districts come from a LocationViewModel
 * LiveData. Picking a district loads its types, which selects the first type and searches it.
 * Search results get an index letter each and are sorted by the current sort option. In pinyin
 * order a letter side bar jumps to the first school with that letter. Tapping a school writes it
 * into the MainSearchBean passed in and hands the bean back to a SelectLocation host.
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
import com.alrolix.adapter.SchoolSearchAdapter;
import com.alrolix.adapter.SchoolTabAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.SchoolSearchBean;
import com.alrolix.baseutils.bean.SchoolTypeBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.LocationViewModel;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.CharacterParser;
import com.alrolix.utils.DecilesComparator;
import com.alrolix.utils.PinyinComparator;
import com.alrolix.view.WaveSideBar;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class SelectSchoolSuburb extends BaseFragment {

    /**
     * Passed in through the arguments and changed in place when a school is picked; without it
     * loadData shows an error and loads nothing.
     */
    private MainSearchBean searchBean;

    private TextView btn_sort;
    private WaveSideBar sideBar;
    private MyRecyclerView recyclerView_type;
    private MyRecyclerView recyclerView_right;
    private MyRecyclerView recyclerView_district;


    private DistrictAdapter adapter_district;
    private SchoolSearchAdapter adapter_school;
    private SchoolTabAdapter adapter_type;
    private List<DistrictBean> list_district=new ArrayList<>();
    private List<SchoolTypeBean> list_type=new ArrayList<>();
    private List<SchoolSearchBean> list_school=new ArrayList<>();
    /**
     * Set by clickDistrict and read by both loadSchoolType and searchSchool, so a type search
     * always uses the district selected last.
     */
    private String selectDistrictId;

    /**
     * Filled from a resource array in setListeners; index 0 means pinyin order with the side bar
     * shown, and index 1 means deciles order.
     */
    private String[] str_sort;
    private String sort=null;

    /**
     * A null bean is simply not stored, which makes loadData stop with the error toast.
     */
    public static SelectSchoolSuburb newInstance(MainSearchBean bean) {
        SelectSchoolSuburb fragment = new SelectSchoolSuburb();
        Bundle args = new Bundle();
        if(bean!=null){
            args.putSerializable("bean",bean);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_select_school_suburb;
    }

    @Override
    protected void initView() {
        btn_sort = findViewById(com.alrolix.house.R.id.school_select_btn_sort);
        sideBar = findViewById(com.alrolix.house.R.id.school_select_sideBar);
        recyclerView_type = findViewById(com.alrolix.house.R.id.recyclerView_type);
        recyclerView_right = findViewById(com.alrolix.house.R.id.recyclerView_right);
        recyclerView_district = findViewById(com.alrolix.house.R.id.recyclerView_left);
    }

    @Override
    protected void loadData() {
        if(getArguments()!=null){
            searchBean= (MainSearchBean) getArguments().getSerializable("bean");
        }
        if(searchBean==null){
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        getLocationList();
    }

    private void getLocationList() {
        // The model is scoped to this fragment and observed with the fragment as owner, so updates
        // stop when the fragment is destroyed.
        LocationViewModel model = ViewModelProviders.of(this).get(LocationViewModel.class);
        model.getLocationList().observe(this, new AlrolixObserver<DistrictBean[]>() {
            @Override
            protected void onFail(String msg) {
                dismissLoading2();
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void loadSucceed(String result, DistrictBean[] list) {
                // Null entries are dropped; list_district is shared with adapter_district, so it
                // is refilled in place.
                list_district.clear();
                for (DistrictBean bean : list) {
                    if (bean != null) {
                        list_district.add(bean);
                    }
                }
                adapter_district.notifyDataSetChanged();
                // Opens the first district so types and schools appear without a tap; position 0
                // on an empty list fails the size check and does nothing.
                clickDistrict(0);
            }
        });
    }

    /**
     * Only acts on an in-range district that is not already selected, so tapping the current
     * district sends no new request.
     */
    private void clickDistrict(int position) {
        if(position<list_district.size()&&!list_district.get(position).isSelect()){
            for (DistrictBean bean: list_district) {
                bean.setSelect(false);
            }
            list_district.get(position).setSelect(true);
            adapter_district.notifyDataSetChanged();

            selectDistrictId=list_district.get(position).getId();
            loadSchoolType();
        }
    }

    @Override
    protected void setListeners() {
        // Types are laid out four per row; the district and school lists are vertical.
        recyclerView_type.setGridLayout(4);
        recyclerView_right.setVertical();
        recyclerView_district.setVertical();
        recyclerView_right.addVerticalItemDecoration();
        recyclerView_district.addVerticalItemDecoration();

        adapter_school=new SchoolSearchAdapter(list_school);
        recyclerView_right.setAdapter(adapter_school);
        adapter_type = new SchoolTabAdapter(list_type);
        recyclerView_type.setAdapter(adapter_type);
        adapter_district = new DistrictAdapter(list_district);
        recyclerView_district.setAdapter(adapter_district);

        recyclerView_type.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-selection rule as clickDistrict: a repeat tap on the selected type
                // sends no search.
                if(position<list_type.size()&&!list_type.get(position).isSelect()){
                    for (SchoolTypeBean bean : list_type) {
                        bean.setSelect(false);
                    }
                    list_type.get(position).setSelect(true);
                    adapter_type.notifyDataSetChanged();

                    searchSchool(list_type.get(position).getKey());
                }
            }
        });

        recyclerView_right.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds a one-entry area list at level "school" from the tapped result and
                // replaces the bean's title, search type and list with it.
                SchoolSearchBean bean=list_school.get(position);

                List<SearchAreaDb> list_db=new ArrayList<>();

                SearchAreaDb db=new SearchAreaDb();
                db.setAreaId(bean.getId());
                db.setLabel(bean.getPureLabel());
                db.setLat(bean.getLat());
                db.setLng(bean.getLng());
                db.setLevel("school");
                db.setSchoolTypeId(bean.getSchool_type_id());
                list_db.add(db);

                searchBean.setTitle(bean.getPureLabel());
                searchBean.setSearchType("school");
                searchBean.setList(list_db);
                // Outside a SelectLocation host the bean is still updated but nothing is handed
                // back.
                if(getActivity()!=null&&getActivity() instanceof SelectLocation){
                    ((SelectLocation)getActivity()).back(searchBean);
                }

            }
        });

        recyclerView_district.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickDistrict(position);


            }
        });

        btn_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort dialog opens only when there are results to reorder.
                if(list_school ==null||list_school.isEmpty()){
                    return;
                }
                DialogWheel dialogWheel;
                // The wheel opens on the current button text; the chosen option becomes the sort
                // value, and the list is re-sorted at once.
                dialogWheel = new DialogWheel(getActivity(), btn_sort.getText().toString()
                        , str_sort, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String content) {
                        btn_sort.setText(content);
                        btn_sort.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
                        sort = content;
                        sort();
                    }
                });
                dialogWheel.show();
            }
        });

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if(list_school ==null||list_school.isEmpty()){
                    return;
                }
                // Scans in current list order, so the jump lands on the first school carrying that
                // letter. The adapter's header count is added because the recycler positions
                // include header rows.
                for (int i = 0, num = list_school.size(); i < num; i++) {
                    SchoolSearchBean sortModel = list_school.get(i);
                    if (sortModel != null && TextUtils.equals(sortModel.getSortLetters(), index)) {
                        recyclerView_right.scrollToPositionWithOffset(i + adapter_school.getHeaderLayoutCount());
                        return;
                    }
                }
            }
        });

        // str_sort must be set before any result arrives, because sort() reads indexes 0 and 1 and
        // would fail on a null array.
        str_sort = BaseApplication.getResArrayString(R.array.schoolSelectSort);
        btn_sort.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
        sort =str_sort[0];
        btn_sort.setText(sort);

    }


    private void loadSchoolType() {
        showLoading();
        // Types are requested for the district in selectDistrictId at the time of the call.
        HouseApi.getInstance().schoolType(0, selectDistrictId, SchoolTypeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int code, String result, Headers headers, T rootbean) {
                // The loading indicator is dismissed here; searchSchool shows its own when the
                // first type exists.
                dismissLoading2();
                SchoolTypeBean[] sups = (SchoolTypeBean[]) rootbean;
                if(getActivity()==null||getView()==null){
                    return;
                }
                if(sups==null){
                    return;
                }
                list_type.clear();
                for (SchoolTypeBean bean : sups) {
                    if(bean!=null){
                        list_type.add(bean);
                    }
                }

                // Selecting the first type in code gives the same effect as tapping it, except
                // that it also starts the search even though the adapter is only notified
                // afterwards.
                if (list_type != null && !list_type.isEmpty()) {
                    list_type.get(0).setSelect(true);
                    searchSchool(list_type.get(0).getKey());
                }

                adapter_type.notifyDataSetChanged();
            }
        });
    }

    private void searchSchool(String key) {
        // A type without a key sends no request, and the previous school list stays shown.
        if (TextUtils.isEmpty(key) ) {
            return;
        }
        showLoading();
        HouseApi.getInstance().schoolSearch(0, selectDistrictId, key, SchoolSearchBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int code, String result, Headers headers, T rootbean) {
                dismissLoading2();
                // The response may arrive after the fragment has left its activity, so the list is
                // only updated while the view exists.
                if(getActivity()==null||getView()==null){
                    return;
                }
                SchoolSearchBean[] schools= (SchoolSearchBean[]) rootbean;
                setSchoolList(schools);
            }
        });
    }

    /**
     * Rebuilds list_school from the response, tagging each school with its index letter, then
     * applies the current sort; a null response or a missing adapter leaves the list unchanged.
     */
    private void setSchoolList(SchoolSearchBean[] schools) {
        if(schools==null||adapter_school ==null){
            return;
        }
        list_school.clear();
        CharacterParser characterParser = CharacterParser.getInstance();
        for (SchoolSearchBean bean : schools) {
            // Takes the first letter of the converted label; an empty result gets "#". Non A-Z
            // letters group under "#".
            String selling = characterParser.getSelling(bean.getLabel());
            String letter = TextUtils.isEmpty(selling) ? "#" : selling.substring(0, 1).toUpperCase();
            // Example: a converted label beginning with "k" gives "K", and one beginning with a
            // digit gives "#".
            if (letter.matches("[A-Z]")) {
                bean.setSortLetters(letter.toUpperCase());
            } else {
                bean.setSortLetters("#");
            }
            list_school.add(bean);
        }
        sort();
    }

    /**
     * Each call re-sorts the whole list from its current order. A sort value matching neither
     * option keeps the order as received and hides the side bar.
     */
    private void sort() {
        if(TextUtils.equals(sort,str_sort[1])){
            // Missing or non-numeric deciles go after the rest and keep their relative place.
            Collections.sort(list_school, new DecilesComparator());
        }
        // The side bar only matches pinyin order, so it is shown just for this option and hidden
        // for deciles.
        if(TextUtils.equals(sort,str_sort[0])) {
            PinyinComparator pinyinComparator = new PinyinComparator();
            Collections.sort(list_school, pinyinComparator);
            sideBar.setVisibility(View.VISIBLE);
        }else{
            sideBar.setVisibility(View.INVISIBLE);
        }

        if(adapter_school !=null){
            adapter_school.notifyDataSetChanged();
        }
    }

}
