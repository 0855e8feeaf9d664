/*
 * Lets the user search suburbs, agents and offices by text and pick one from a mixed list. Every
 * result lives in the single list field that the adapter is built over, so each refresh clears and
 * refills that list and then calls notifyKeyword. Item type 1 marks a section header, 2 a suburb,
 * 3 an agent and 4 an office. With one character or less the list shows saved suburb history
 * instead of calling the server. Picking a suburb stores it in history and opens the agent-type
 * screen, picking an agent opens its details, and any non-header pick closes this screen.
 */
package com.alrolix.activity.agent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.AgentSearchAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.bean.AgentSearchAgentBean;
import com.alrolix.baseutils.bean.AgentSearchBean;
import com.alrolix.baseutils.bean.AgentSearchOfficeBean;
import com.alrolix.baseutils.bean.AgentSearchSuburbBean;
import com.alrolix.baseutils.bean.AgentSearchTypeBean;
import com.alrolix.baseutils.db.AgentSearchSuburbDb;
import com.alrolix.baseutils.db.AgentSearchSuburbDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.view.SearchEditText;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class AgentSearchSuburb extends BaseActivity {

    private SearchEditText et;
    private MyRecyclerView recyclerView;
    /**
     * The adapter is constructed over this same instance, so it is cleared and refilled in place
     * rather than replaced, and click positions index straight into it.
     */
    private List<AgentSearchTypeBean> list = new ArrayList<>();
    private AgentSearchAdapter adapter;

    /**
     * 获取搜索历史
     */
    private void getSearchHistory() {
        // Uses adapter at the end, so this can only run once initParams has created it. The header
        // row is added even when history is null or empty, which leaves a list of just that one
        // row.
        list.clear();
        AgentSearchTypeBean historyBean = new AgentSearchTypeBean();
        historyBean.setItemType(1);
        historyBean.setTitle(BaseApplication.getResString(R.string.house_info_search_history));
        list.add(historyBean);
        List<AgentSearchSuburbDb> key = AgentSearchSuburbDbUtils.getSearchAreaDbs();
        if (key != null) {
            // Reverses the returned list in place, so rows appear in the opposite order from the
            // one the db utility gives. The suburb fields are copied into fresh beans so history
            // rows get item type 2 and follow the same click path as live suburb results.
            Collections.reverse(key);
            for (AgentSearchSuburbDb db : key) {
                AgentSearchSuburbBean bean = new AgentSearchSuburbBean();
                bean.setId(db.getServerId());
                bean.setLabel(db.getLabel());
                bean.setLevel(db.getLevel());
                bean.setLat(db.getLat());
                bean.setLng(db.getLng());
                AgentSearchTypeBean typeBean = new AgentSearchTypeBean();
                typeBean.setItemType(2);
                typeBean.setData(bean);
                list.add(typeBean);
            }
        }
        // Passes a null keyword, whereas the success path passes the typed text.
        adapter.notifyKeyword(null);
    }

    /**
     * 根据条件搜索
     */
    private void search() {
        // Runs on every text change before either branch, so even the history branch first cancels
        // any request still pending from earlier typing.
        cancelHttpRequest();
        // Null or one-character text shows history: "a" has length 1 and stays local, while "ab"
        // is the first text sent to the server.
        if (et.getText() == null || et.getText().length() <= 1) {
            getSearchHistory();
            return;
        }
        AgentApi.getInstance().agentSuburbSearch(0, et.getText().toString(), AgentSearchBean.class, new HttpListener() {
            @Override
            public void HttpFail(int statusCode) {
                // On failure the list is reduced to one suggestions header with no rows under it.
                list.clear();
                AgentSearchTypeBean key = new AgentSearchTypeBean();
                key.setItemType(1);
                key.setTitle(BaseApplication.getResString(R.string.search_suburb_suggestions));
                list.add(key);
                adapter.notifyKeyword(null);
            }

            @Override
            public void HttpSucceed(int statusCode, String body, Headers headers, Object result) {
                list.clear();
                // Sections are appended in a fixed order, suburbs then agents then offices, and
                // each gets a header only when its list is non-null and non-empty. For example, 2
                // suburbs, no agents and 1 office give five rows: header, suburb, suburb, header,
                // office. If all three are empty the list ends with no rows at all.
                AgentSearchBean data = (AgentSearchBean) result;

                if (data.getSuburbs() != null && data.getSuburbs().size() != 0) {
                    AgentSearchTypeBean key = new AgentSearchTypeBean();
                    key.setItemType(1);
                    key.setTitle(BaseApplication.getResString(R.string.Suburb));
                    list.add(key);
                    for (AgentSearchSuburbBean d : data.getSuburbs()) {
                        AgentSearchTypeBean bean = new AgentSearchTypeBean();
                        bean.setItemType(2);
                        bean.setData(d);
                        list.add(bean);
                    }
                }

                if (data.getAgents() != null && data.getAgents().size() != 0) {
                    AgentSearchTypeBean key = new AgentSearchTypeBean();
                    key.setItemType(1);
                    key.setTitle(BaseApplication.getResString(R.string.search_suburb_agent));
                    list.add(key);
                    for (AgentSearchAgentBean d : data.getAgents()) {
                        AgentSearchTypeBean bean = new AgentSearchTypeBean();
                        bean.setItemType(3);
                        bean.setData(d);
                        list.add(bean);
                    }
                }

                if (data.getOffices() != null && data.getOffices().size() != 0) {
                    AgentSearchTypeBean key = new AgentSearchTypeBean();
                    key.setItemType(1);
                    key.setTitle(BaseApplication.getResString(R.string.search_suburb_office));
                    list.add(key);
                    for (AgentSearchOfficeBean d : data.getOffices()) {
                        AgentSearchTypeBean bean = new AgentSearchTypeBean();
                        bean.setItemType(4);
                        bean.setData(d);
                        list.add(bean);
                    }
                }
                // Reads the text at response time, which may differ from the text the request was
                // made with.
                adapter.notifyKeyword(et.getText().toString());
            }
        });
    }

    public static void start(Context context){
        // A null context makes this a no-op.
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, AgentSearchSuburb.class);
        // With CLEAR_TOP, activities above an existing instance in the task are closed instead of
        // a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The two base activity types are checked separately, so either kind of caller plays the
        // vertical open animation; any other context gets neither call.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_agent_search_suburb;
    }

    @Override
    protected void initParams() {
        // Every text change triggers a new search, so each keystroke cancels and may replace the
        // previous request.
        et.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                search();
            }
        });
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // getSearchHistory and search both call into adapter, so they rely on this assignment
        // having run first.
        adapter = new AgentSearchAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AgentSearchTypeBean typeBean = list.get(position);
                // Header rows are not selectable and leave the screen open.
                if (typeBean.getItemType() == 1){
                    return;
                }
                if (typeBean.getItemType() == 2){
                    AgentSearchSuburbBean bean = (AgentSearchSuburbBean) typeBean.getData();
                    // The suburb is saved to history before leaving, so it appears the next time
                    // the search box holds one character or less.
                    AgentSearchSuburbDbUtils.addSearchArea(bean);
                    AgentSearchType.Companion.start(getContext(), bean.getId(), bean.getLabel());
                    GoogleAnalyticsUtils.logAgents("select suburb", bean.getLabel());
                }
                if (typeBean.getItemType() == 3){
                    AgentSearchAgentBean bean = (AgentSearchAgentBean) typeBean.getData();
                    AgentDetails.Companion.start(getContext(), bean.getId());
                    GoogleAnalyticsUtils.logAgents("select agent", bean.getName());
                }
                // Reached for suburbs, agents and offices alike. An office row only closes this
                // screen, since no navigation is set for type 4.
                baseFinish();
            }
        });
        findViewById(com.alrolix.house.R.id.agentSearchSuburb_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes and then plays the vertical close animation, matching the vertical open
                // used by start.
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    @Override
    protected void initView() {
        et = (SearchEditText) findViewById(com.alrolix.house.R.id.agentSearchSuburb_et);
        recyclerView = (MyRecyclerView) findViewById(com.alrolix.house.R.id.agentSearchSuburb_recyclerView);
    }

    @Override
    protected void loadData() {
        getSearchHistory();
    }
}
