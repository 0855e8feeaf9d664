/*
 * Shows an office's agents in a list with pull-to-refresh and paging. initView reads the office id
 * from the launching intent, registers this activity as refresh, load-more and item-click
 * listener, then calls autoRefresh. A refresh sends request ID 0 for page 0 and a load-more sends
 * ID 1 for the next page. Both answers reach HttpSucceed, which parses the "agents" array into one
 * shared list, and failures reach HttpFail. Tapping a row opens the user details of the agent at
 * that position in the list.
 */
package com.alrolix.activity.office;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.AgentTeamAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.bean.AgentsListPeopleBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class OfficeAgentList extends BaseAactivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, HttpListener {

    /**
     * Taken from the "officeId" intent extra and passed unchanged with every list request; it is
     * null if the launcher left the extra out.
     */
    private String officeId;
    private LoadMoreListView listView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Replaced on every successful refresh, while load-more pages only notify it, so an append
     * depends on a page-0 response having built it first.
     */
    private AgentTeamAdapter adapter;
    /**
     * Page index of the request in flight; HttpSucceed appends a load-more page only while it is
     * above 0.
     */
    private int page = 0;
    /**
     * Backing list handed to the adapter and indexed by onItemClick, so row positions map straight
     * into it.
     */
    private List<AgentsListPeopleBean> list = new ArrayList<>();

    private void initView() {
        officeId = getIntent().getStringExtra("officeId");
        listView = findViewById(R.id.pullToRefresh_listView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        // The listeners are registered before autoRefresh is called, so the refresh it starts
        // reports back to this activity.
        refreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void HttpFail(int requestID) {
        // The spinner is stopped for either request ID; only a load-more failure (ID 1) steps the
        // page back, because a refresh has already set it to 0.
        refreshLayout.setRefreshing(false);
        if (requestID == 1) {
            // The guard keeps page at 0 or above, for example when a failure arrives after
            // onRefresh has already reset it.
            if (page > 0) {
                page--;
            }
            listView.finishLoading();
        }
    }

    @Override
    public <T> void HttpSucceed(int requestID, String result, Headers headers, T model) {
        try {
            // The body must be a JSON object whose "agents" value holds an array; bad JSON or a
            // missing key goes to the catch below, which shows the JSON-error toast and leaves the
            // list as it was.
            AgentsListPeopleBean[] bean = (AgentsListPeopleBean[]) AlroLixHttpUtils.getBean(new JSONObject(result)
                    .getString("agents"), AgentsListPeopleBean[].class);
            // The refresh request (ID 0) replaces the contents and rebuilds the adapter; a load-more
            // page (ID 1) appends to the same list and only notifies the adapter.
            if (requestID == 0) {
                // The list is emptied in place, so the field keeps the same instance that the new
                // adapter and onItemClick use.
                list.removeAll(list);
                for(AgentsListPeopleBean agent : bean) {
                    list.add(agent);
                }
                listView.setIsLoadMore(bean.length);
                adapter = new AgentTeamAdapter(this, list, com.alrolix.house.R.layout.item_agent_team);
                listView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
            } else if (page != 0) {
                for(AgentsListPeopleBean agent : bean) {
                    list.add(agent);
                }
                // The number of rows in the appended page is passed on, for example 0 when the
                // last request returned an empty page.
                listView.finishLoading(bean.length);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.tips_json_Error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_officeagentlist);
        initView();
        initBckTitle("团队成员");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the shared list directly; null is passed as the second argument.
        FeedUserDetails.start(getContext(),null,list.get(position).getId());
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and stepped back in HttpFail, so the next
        // load-more asks for a failed page again.
        page ++;
        AgentApi.getInstance().officeAgentList(1, officeId, page,this);
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request, so any late load-more answer fails the page check
        // in HttpSucceed and is not appended.
        page = 0;
        AgentApi.getInstance().officeAgentList(0, officeId, page,this);
    }
}
