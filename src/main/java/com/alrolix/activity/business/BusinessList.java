/*
 * Company directory that can be filtered by search key, area, type and language. The launch extras
 * "key" and "typeId" set the first filter values, and all four filter fields are sent with every
 * companyList call: onRefresh asks for page 0 and onLoadMore for later pages. Picking a category
 * from the tab strip, the tabs popup or the type dialog, or a language from its dialog, changes a
 * filter and then calls refreshLayout.autoRefresh(). The language and category lists are fetched
 * once in initViews and reused by the pickers and tabs. pageIndex, companies and categoryList are
 * shared by the network callbacks, the adapters and the click handlers.
 */
package com.alrolix.activity.business;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.MyApplication;
import com.alrolix.activity.agent.AgentSearch;
import com.alrolix.adapter.BusinessTypeAdapter;
import com.alrolix.adapter.CompanyListAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.bean.CompaniesBean;
import com.alrolix.baseutils.bean.CompanyCategoryListBean;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.AreaPickerDialog;
import com.alrolix.dialog.LanguagePickerDialog;
import com.alrolix.dialog.CategoryPickerDialog;
import com.alrolix.dialog.LoadingDialog;
import com.alrolix.fragment.TabsPopup;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.utils.AdIntentUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Paged company directory with search, area, type and language filters. Request codes: 0 is the
 * first company page, 4 is a later company page, 1 only dismisses the loading dialog, 2 is the
 * language list and 3 is the category list. All replies arrive in HttpSucceed and are told apart
 * by these codes.
 */
public class BusinessList extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, HttpListener, LoadMoreListView.OnLoadMoreListener {
    private MyRecyclerView tabsRecyclerView;
    /**
     * Zero-based page number. onRefresh sets it to 0, onLoadMore raises it before asking, and
     * HttpFail lowers it again when a later page fails.
     */
    private int pageIndex = 0;
    private TextView areaConditionButton, typeConditionButton, languageConditionButton;
    private List<LanguageBean> languageList;

    private View popLayout;
    private LoadingDialog loadingDialog;
    private CompanyListAdapter companyAdapter;
    private BusinessTypeAdapter typeAdapter;

    private LoadMoreListView listView;
    private ImageView searchButton;
    /**
     * A null value means no value is set. All four are passed unchanged to every companyList call.
     */
    private String searchKey = null, areaId = null, typeId = null, languageCode = null;
    private MySwipeRefreshLayout refreshLayout;

    /**
     * This list is shared by reference with typeAdapter, TabsPopup and CategoryPickerDialog, so it
     * is always changed in place with clear and add and never replaced.
     */
    private List<CategoryListBean> categoryList = new ArrayList<>();
    /**
     * Each new CompanyListAdapter is given this same list, and later pages are appended to it
     * before notifyDataSetChanged.
     */
    private List<CompaniesBean> companies = new ArrayList<>();

    private AreaPickerDialog areaPickerDialog;
    private CategoryPickerDialog categoryPickerDialog;
    private LanguagePickerDialog languagePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesslist);
        initViews();
        initBckTitle(MyApplication.getResString(com.nzme.uikit.R.string.home_business));
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        tabsRecyclerView = findViewById(R.id.recyclerView);
        areaConditionButton = findViewById(R.id.businessList_btn_condition_area);
        typeConditionButton = findViewById(R.id.businessList_btn_condition_type);
        languageConditionButton = findViewById(R.id.businessList_btn_condition_language);
        popLayout = findViewById(R.id.businessList_pop_layout);
        searchButton = findViewById(com.nzme.uikit.R.id.toolbar_common_right_img);
        // Both extras may be absent, which leaves these filters null.
        searchKey = getIntent().getStringExtra("key");
        typeId = getIntent().getStringExtra("typeId");
        listView = findViewById(com.nzme.uikit.R.id.pullToRefresh_listView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);

        searchButton.setImageResource(com.nzme.uikit.R.mipmap.icon_main_home_search);
        listView.setDividerHeight(0);
        searchButton.setOnClickListener(this);
        areaConditionButton.setOnClickListener(this);
        typeConditionButton.setOnClickListener(this);
        languageConditionButton.setOnClickListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first company load is started from here.
        refreshLayout.autoRefresh();
        findViewById(R.id.businessList_btn_tabs).setOnClickListener(this);
        tabsRecyclerView.setHorizontal();
        tabsRecyclerView.setAdapter(typeAdapter = new BusinessTypeAdapter(categoryList));
        tabsRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectCategory(position);
            }
        });
        // The language (code 2) and category (code 3) requests run independently. Until each reply
        // arrives, its list is empty or null and the matching picker only shows a loading toast.
        AgentApi.getInstance().languageList(2, LanguageBean[].class, this);
        AgentApi.getInstance().companyCategory(3, CompanyCategoryListBean[].class, this);
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String result, Headers requestHeaders, T bean) {
        switch (requestCode) {
            case 0:
            case 4:
                try {
                    // Reads the "companies" array out of the JSON response. A malformed body
                    // throws into the catch below.
                    CompaniesBean[] companiesBeans = (CompaniesBean[]) AlroLixHttpUtils.getBean(new JSONObject(result).getString("companies"), CompaniesBean[].class);
                    if (requestCode == 0) {
                        // Empties the list in place so the shared reference stays valid.
                        companies.removeAll(companies);
                        for (CompaniesBean b : companiesBeans) {
                            companies.add(b);
                        }
                        listView.setIsLoadMore(companiesBeans.length);
                        // A new adapter is built for each first page; later pages reuse it through
                        // notifyDataSetChanged.
                        companyAdapter = new CompanyListAdapter(this, companies, R.layout.item_business_list);
                        listView.setAdapter(companyAdapter);
                        refreshLayout.setRefreshing(false);
                    } else if (pageIndex != 0) {
                        for (CompaniesBean b : companiesBeans) {
                            companies.add(b);
                        }
                        listView.finishLoading(companiesBeans.length);
                        companyAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(com.nzme.uikit.R.string.tips_json_Error);
                    // A parse failure goes through the normal failure path, so the spinner stops
                    // and a failed later page rolls pageIndex back.
                    HttpFail(requestCode);
                }
                break;
            case 1:
                loadingDialog.dismissLoading();
                break;
            case 2:
                // bean is the array already parsed from the LanguageBean[] class passed in
                // initViews.
                LanguageBean[] languageBeans = (LanguageBean[]) bean;
                // Created on the first reply. It stays null before then, which showLanguageFilter
                // checks.
                if (languageList == null) languageList = new ArrayList<>();
                languageList.clear();
                for (LanguageBean b : languageBeans) {
                    languageList.add(b);
                }
                break;
            case 3:
                CompanyCategoryListBean[] typeListBeans = (CompanyCategoryListBean[]) bean;
                categoryList.clear();
                for (CompanyCategoryListBean b : typeListBeans) {
                    CategoryListBean categoryListBean = new CategoryListBean();
                    categoryListBean.setSubtypeId(b.getId());
                    categoryListBean.setChName(b.getCh());
                    categoryListBean.setEngName(b.getEng());
                    // The entry whose id string equals the launch typeId starts selected; for
                    // example, typeId "5" selects the category with id 5.
                    categoryListBean.setSelect(String.valueOf(b.getId()).equals(typeId));
                    categoryList.add(categoryListBean);
                }
                // An "All" entry with subtype id 0 is put first, selected when no type filter is
                // set, but only when the server returned categories. selectCategory treats id 0 as
                // "no type filter".
                if (categoryList.size() != 0) {
                    CategoryListBean listBean = new CategoryListBean();
                    listBean.setChName(MyApplication.getResString(com.nzme.uikit.R.string.Any));
                    listBean.setEngName("All");
                    listBean.setSelect(typeId == null);
                    listBean.setSubtypeId(0);
                    categoryList.add(0, listBean);
                }
                typeAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        refreshLayout.setRefreshing(false);
        // Undoes the increment from onLoadMore. For example, if page 3 fails, pageIndex goes back
        // to 2, so the next load-more asks for page 3 again.
        if (requestCode == 4 && pageIndex > 0) {
            pageIndex--;
            listView.finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request is sent and goes back down if that request
        // fails.
        pageIndex++;
        AgentApi.getInstance().companyList(4, searchKey, areaId, typeId, languageCode, pageIndex, this);
    }

    @Override
    public void onRefresh() {
        // Every refresh starts again from the first page with the current filters.
        pageIndex = 0;
        AgentApi.getInstance().companyList(0, searchKey, areaId, typeId, languageCode, pageIndex, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted by the header count to index companies; with one header,
        // position 1 maps to index 0. Ad entries open through AdIntentUtils, and others open
        // BusinessDetails with the company id as a string.
        if (companies.get(position - listView.getHeaderViewsCount()).is_ad()) {
            ADBean adBean = companies.get(position - listView.getHeaderViewsCount()).getAd();
            AdIntentUtils.adIntent(this, adBean.getType(), adBean.getId(), adBean.getUrl(), adBean.getTitle(), adBean.getAd_id());
        } else {
            startActivity(new Intent(this, BusinessDetails.class)
                    .putExtra("companyId", String.valueOf(companies.get(position - listView.getHeaderViewsCount()).getId())));
            openActivityAnim();
        }
    }

    private void showAreaFilter() {

    }

    /**
     * The other two pickers are closed first, so only one dropdown shows under popLayout at a
     * time.
     */
    private void showLanguageFilter() {
        if (categoryPickerDialog != null && categoryPickerDialog.isShowing())
            categoryPickerDialog.dismiss();
        if (areaPickerDialog != null && areaPickerDialog.isShowing())
            areaPickerDialog.dismiss();
        if (languageList == null || languageList.size() == 0) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_language_Load);
            return;
        }
        // The dialog is built once, on the first tap that finds languages loaded, and reused after
        // that; its callback stores the picked code and starts a refresh.
        if (languagePickerDialog == null)
            languagePickerDialog = new LanguagePickerDialog(this, languageList, new OnStringBackListener() {
                @Override
                public void onStringBack(String type) {
                    languageCode = type;
                    refreshLayout.autoRefresh();
                }
            });
        languagePickerDialog.showBelow(popLayout);
    }

    private void showTypeFilter() {
        if (areaPickerDialog != null && areaPickerDialog.isShowing())
            areaPickerDialog.dismiss();
        if (languagePickerDialog != null && languagePickerDialog.isShowing())
            languagePickerDialog.dismiss();

        // categoryList is empty until the code-3 reply arrives.
        if (categoryList == null || categoryList.size() == 0) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_companyType_Load);
            return;
        }
        if (categoryPickerDialog == null)
            categoryPickerDialog = new CategoryPickerDialog(this, categoryList, typeId, new OnStringBackListener() {
                @Override
                public void onStringBack(String type) {
                    // The string returned by the dialog becomes the type filter as it is.
                    typeId = type;
                    refreshLayout.autoRefresh();
                }
            });
        categoryPickerDialog.showBelow(popLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.businessList_btn_condition_area:
                showAreaFilter();
                break;
            case R.id.businessList_btn_condition_type:
                showTypeFilter();
                break;
            case R.id.businessList_btn_condition_language:
                showLanguageFilter();
                break;
            case com.nzme.uikit.R.id.toolbar_common_right_img:
                startActivity(new Intent(this, AgentSearch.class).putExtra("type", "1"));
                openActivityAnim();
                break;
            // The popup lists the same shared categories. Picking one also scrolls the tab strip
            // so the chosen tab is in view.
            case R.id.businessList_btn_tabs:
                if (categoryList.isEmpty()) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_companyType_Load);
                    return;
                }
                new TabsPopup(this, categoryList, new com.alrolix.baseutils.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        selectCategory(position);
                        tabsRecyclerView.scrollToPosition(position);
                    }
                }).showBelow(findViewById(com.nzme.uikit.R.id.toolbar_common_layout));
                break;
        }
    }

    /**
     * Tapping the entry that is already selected returns at once, with no reload. Otherwise
     * exactly one entry ends up selected, and subtype id 0 clears the filter: picking "All" sets
     * typeId to null, and picking an entry with id 12 sets it to "12".
     */
    private void selectCategory(int position) {
        if (categoryList.get(position).isSelect()) return;
        for (CategoryListBean b : categoryList) {
            b.setSelect(false);
        }
        categoryList.get(position).setSelect(true);
        typeAdapter.notifyDataSetChanged();
        if (categoryList.get(position).getSubtypeId() == 0) {
            typeId = null;
        } else {
            typeId = String.valueOf(categoryList.get(position).getSubtypeId());
        }
        refreshLayout.autoRefresh();
    }
}
