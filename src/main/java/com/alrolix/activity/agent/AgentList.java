/*
 * Shows a paged list of agents that the user narrows by area, agent type and language, and opens
 * an ad target or an agent's detail screen when a row is tapped. loadData reads the starting
 * filters from the intent, requests the language and district lists, and asks the refresh layout
 * for a first load. Every refresh or load more sends the same agentList call with the current key,
 * suburbIds, typeId, language and page, and HttpSucceed replaces the list on page 0 and appends on
 * later pages. The three filter popups share one anchor view, and showing one dismisses the other
 * two. Each popup is built lazily once, and its callback stores the new filter and triggers
 * another refresh.
 */
package com.alrolix.activity.agent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.AgentsListPeopleAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.AgentsListPeopleBean;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnListBackListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.PopAgentListLanguage;
import com.alrolix.dialog.PopAgentListType;
import com.alrolix.dialog.PopHouseListArea;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.utils.AdIntentUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Agent list screen with area, type and language filters, pull to refresh and paged loading.
 * Request code 0 returns agents, request code 1 the districts of the app's region and request
 * code 2 the language list.
 */
@Deprecated
public class AgentList extends BaseActivity implements HttpListener
        , SwipeRefreshLayout.OnRefreshListener
        , LoadMoreListView.OnLoadMoreListener
        , AdapterView.OnItemClickListener
        , View.OnClickListener {
    /**
     * Anchor view under which all three filter popups are shown.
     */
    private View pop_layout;
    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private ImageView btn_right;
    private AgentsListPeopleAdapter adapter;
    private TextView btn_area, btn_type, btn_language;
    /**
     * Stays null until the request code 1 response arrives, and isExistCondition relies on that
     * null to hold back the area popup. The area popup's callback replaces it with the edited
     * list.
     */
    private List<DistrictBean> list_district;
    /**
     * Filled by the request code 2 response. While it is null or empty, languageShow shows a
     * loading toast instead of the popup.
     */
    private List<LanguageBean> list_language;
    private PopHouseListArea popAgentListArea;
    private PopAgentListType popAgentListType;
    private PopAgentListLanguage popAgentListLanguage;

    /**
     * Zero-based page index sent with each agent request. onRefresh resets it to 0, onLoadMore
     * increments it before requesting, and HttpFail steps it back after a failed later page.
     */
    private int page = 0;
    /**
     * Backing list for the adapter and the source of onItemClick lookups. Its contents are
     * replaced on page 0 and appended to on later pages.
     */
    private List<AgentsListPeopleBean> list = new ArrayList<>();
    /**
     * Filter values that go unchanged into every agentList request. key, suburbIds and typeId
     * start from intent extras and stay null when those extras are absent.
     */
    private String key = null;
    private String suburbIds = null;
    private String typeId = null;
    private String language = null;
    /**
     * Reused buffers that upData fills with comma-separated ids. The text of suburbId becomes
     * suburbIds, and both buffers are passed to the area popup when it is first built.
     */
    private StringBuilder suburbId = new StringBuilder();
    private StringBuilder districtId = new StringBuilder();

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_agent_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.home_agent;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    /**
     * Dereferences the views assigned in initView, so it needs initView to have run first. It sets
     * the list's look and registers this activity for clicks, refresh and load more.
     */
    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_search_gray);
        listView.setDividerHeight(0);
        listView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null));
        btn_right.setOnClickListener(this);
        btn_area.setOnClickListener(this);
        btn_type.setOnClickListener(this);
        btn_language.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        pop_layout = findViewById(com.alrolix.house.R.id.agentList_pop_layout);
        btn_right = findViewById(R.id.toolbar_common_img_right);
        listView = findViewById(R.id.pullToRefresh_listView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        btn_area = findViewById(com.alrolix.house.R.id.agentList_btn_condition_area);
        btn_type = findViewById(com.alrolix.house.R.id.agentList_btn_condition_type);
        btn_language = findViewById(com.alrolix.house.R.id.agentList_btn_condition_language);
    }

    @Override
    protected void loadData() {
        // start only puts suburbIds, so key and typeId remain null unless some other caller
        // supplies them.
        key = getIntent().getStringExtra("key");
        typeId = getIntent().getStringExtra("typeId");
        suburbIds = getIntent().getStringExtra("suburbIds");
        // The language list comes back as request code 2 and is only needed once the language
        // popup opens.
        AgentApi.getInstance().languageList(2, LanguageBean[].class, this);
        // Likewise the districts; until they arrive the area button shows a loading toast.
        HouseApi.getInstance().districtList(1, String.valueOf(BaseApplication.getRegionId()), DistrictBean[].class, this);
        // Starts the first agent load using the filters just read.
        refreshLayout.autoRefresh();
    }

    /**
     * Dismisses the type and language popups, then shows the area popup if districts are loaded
     * and non-empty, or otherwise an error toast. The popup's callback hands back the edited
     * districts, which upData turns into the suburb filter.
     */
    private void areaShow() {
        if (popAgentListType != null && popAgentListType.isShowing()) {
            popAgentListType.dismiss();
        }
        if (popAgentListLanguage != null && popAgentListLanguage.isShowing()) {
            popAgentListLanguage.dismiss();
        }
        // The area popup is built once, with the ids current at that time, and then reused.
        if (list_district != null && list_district.size() != 0) {
            if (popAgentListArea == null) {
                popAgentListArea = new PopHouseListArea(this, suburbId.toString()
                        , districtId.toString(), list_district, new OnListBackListener() {
                    @Override
                    public void onListBack(List<DistrictBean> list) {
                        AgentList.this.list_district = list;
                        upData();
                    }
                });
            }
            popAgentListArea.showPopupWindow(pop_layout);
        } else ToastUtil.show(R.string.tips_Error);
    }

    /**
     * Returns false with a loading toast while the district request has not returned. An empty
     * list still passes and then reaches areaShow's error toast.
     */
    private boolean isExistCondition() {
        if (list_district == null) {
            ToastUtil.show(R.string.Loading_later);
            return false;
        }
        return true;
    }

    /**
     * Dismisses the type and area popups and shows the language popup once languages have loaded.
     * The chosen string becomes the language filter, and the list refreshes.
     */
    private void languageShow() {
        if (popAgentListType != null && popAgentListType.isShowing()) {
            popAgentListType.dismiss();
        }
        if (popAgentListArea != null && popAgentListArea.isShowing()) {
            popAgentListArea.dismiss();
        }
        if (list_language != null && list_language.size() != 0) {
            if (popAgentListLanguage == null) {
                popAgentListLanguage = new PopAgentListLanguage(this, list_language, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String o) {
                        language = o;
                        refreshLayout.autoRefresh();
                    }
                });
            }
            popAgentListLanguage.showPopupWindow(pop_layout);
        } else ToastUtil.show(R.string.tips_language_Load);
    }

    /**
     * Opens this screen with an optional suburb filter. A null context does nothing, and an empty
     * or null suburbIds adds no extra, so the screen starts without an area filter.
     */
    public static void start(Context context, String suburbIds) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, AgentList.class);
        if (!TextUtils.isEmpty(suburbIds)) {
            starter.putExtra("suburbIds", suburbIds);
        }
        // CLEAR_TOP closes activities above an existing instance in the task instead of stacking
        // another copy on top of them.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
        // The transition animation is played only when the caller is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * Unlike the other two popups, this one needs no loaded data. It is seeded with the typeId
     * current when it is first built, and a chosen type triggers a refresh.
     */
    private void typeShow() {
        if (popAgentListArea != null && popAgentListArea.isShowing()) {
            popAgentListArea.dismiss();
        }
        if (popAgentListLanguage != null && popAgentListLanguage.isShowing()) {
            popAgentListLanguage.dismiss();
        }
        if (popAgentListType == null) {
            popAgentListType = new PopAgentListType(this, typeId, new OnStringBackListener() {
                @Override
                public void onStringBack(String o) {
                    typeId = o;
                    refreshLayout.autoRefresh();
                }
            });
        }
        popAgentListType.showPopupWindow(pop_layout);
    }

    /**
     * Rebuilds the id lists from the selected suburbs. In each district, a selected suburb named
     * like the localized All entry adds the district id and ends that district's scan, while other
     * selected suburbs add their own ids. Example: district 5 with All selected first, and
     * district 7 with suburbs 71 and 73 selected, gives districtId "5" and suburbId "71,73".
     */
    private void upData() {
        // Cleared first so that repeated selections don't pile up old ids.
        suburbId.setLength(0);
        districtId.setLength(0);
        for (DistrictBean districtBean : list_district) {
            for (SuburbBean suburb : districtBean.getSuburbs()) {
                if (suburb.isSelect()) {
                    if (suburb.getName().equals(getResources().getString(R.string.All))) {
                        if (districtId.length() == 0) {
                            districtId.append(districtBean.getDistrict_id());
                        } else {
                            districtId.append(",").append(districtBean.getDistrict_id());
                        }
                        // whole district selected, skip its remaining suburbs
                        break;
                    } else {
                        if (suburbId.length() == 0) {
                            suburbId.append(suburb.getSuburb_id());
                        } else {
                            suburbId.append(",").append(suburb.getSuburb_id());
                        }
                    }
                }
            }
        }
        // An empty selection gives an empty string here rather than null.
        suburbIds = suburbId.toString();
        refreshLayout.autoRefresh();
    }

    /**
     * Stops the refresh spinner for every request code. For a failed later agent page, page is
     * stepped back so the next load more asks for the same page again. A failed district or
     * language request leaves that list null.
     */
    @Override
    public void HttpFail(int requestCode) {
        refreshLayout.setRefreshing(false);
        if (requestCode == 0 && page > 0) {
            page--;
            listView.finishLoading();
        }
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String result, Headers headers, T data) {
        switch (requestCode) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    data = (T) AlroLixHttpUtils.getBean(jsonObject.getString("agents"), AgentsListPeopleBean[].class);
                    AgentsListPeopleBean[] list_people = (AgentsListPeopleBean[]) data;
                    // Page 0 rebuilds the adapter over the cleared list and passes the returned
                    // row count to the list view's load-more state.
                    if (page == 0) {
                        list.clear();
                        for (AgentsListPeopleBean people : list_people) {
                            list.add(people);
                        }
                        listView.setIsLoadMore(list_people.length);
                        adapter = new AgentsListPeopleAdapter(getContext(), list, com.alrolix.house.R.layout.item_agentslist_people);
                        listView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                    } else {
                        for (AgentsListPeopleBean people : list_people) {
                            list.add(people);
                        }
                        listView.finishLoading(list_people.length);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_json_Error);
                }
                break;
            // A fresh list is assigned each time. Once it is non-null, the area button passes
            // isExistCondition.
            case 1:
                DistrictBean[] list_districts = (DistrictBean[]) data;
                list_district = new ArrayList<>();
                for (DistrictBean d : list_districts) {
                    list_district.add(d);
                }
                break;
            // The language list is created once and then cleared and refilled in place on each
            // response.
            case 2:
                LanguageBean[] list_languages = (LanguageBean[]) data;
                if (list_language == null) {
                    list_language = new ArrayList<>();
                }
                list_language.clear();
                for (LanguageBean l : list_languages) {
                    list_language.add(l);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_common_img_right) {
            AgentSearchSuburb.start(getContext());
            return;
        }
        switch (id) {
            case com.alrolix.house.R.id.agentList_btn_condition_area:
                if (isExistCondition()) {
                    areaShow();
                }
                break;
            case com.alrolix.house.R.id.agentList_btn_condition_type:
                typeShow();
                break;
            case com.alrolix.house.R.id.agentList_btn_condition_language:
                languageShow();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - this.listView.getHeaderViewsCount();

        if (list == null || index >= list.size()) {
            return;
        }

        AgentsListPeopleBean agentBean = list.get(index);
        if (agentBean == null) return;

        if (agentBean.is_ad()) {
            ADBean bean = list.get(index - listView.getHeaderViewsCount()).getAd();
            AdIntentUtils.adIntent(this, bean.getType(), bean.getId(), bean.getUrl(), bean.getTitle(), bean.getAd_id());
        } else {
            FeedUserDetails.start(getContext(), null, agentBean.getId());
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        AgentApi.getInstance().agentList(0, key, suburbIds, typeId, language, page, this);
    }

    @Override
    public void onRefresh() {
        page = 0;
        AgentApi.getInstance().agentList(0, key, suburbIds, typeId, language, page, this);
    }
}
