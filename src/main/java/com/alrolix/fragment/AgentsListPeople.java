/*
 * Shows a paged list of agents with pull-to-refresh and load-more, and opens an agent's feed
 * profile on tap. onRefresh resets page and bumps refreshCount, onLoadMore bumps page, and
 * forCurrentRefresh discards answers that belong to an older refresh. HttpSucceed parses the
 * "agents" array into list, replacing it on page 0 and appending otherwise, and HttpFail undoes
 * the page step.
 */
package com.alrolix.fragment;

import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.adapter.AgentsListPeopleAdapter;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.bean.AgentsListPeopleBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

//废弃
@Deprecated
public class AgentsListPeople extends BaseFragment implements
        LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, HttpListener {

    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;

    private AgentsListPeopleAdapter adapter;

    private int page = 0;
    /**
     * Refresh generation compared by the wrappers from forCurrentRefresh; load-more leaves it
     * unchanged.
     */
    private int refreshCount = 0;
    private List<AgentsListPeopleBean> list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return com.nzme.uikit.R.layout.layout_pulltorefresh;
    }

    @Override
    public void HttpFail(int MethodID) {
        // The guard keeps page from going below 0, so a failed refresh leaves it at 0.
        if (page > 0) page--;
        // Back to idle, so the footer stops loading and the next scroll retries.
        listView.finishLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public <T> void HttpSucceed(int MethodID, String result, Headers headers, T t) {
        try {
            final JSONObject object = new JSONObject(result);
            // Any parse failure, including a missing "agents" key, throws into the catch, which
            // rolls back page as a network failure would.
            AgentsListPeopleBean[] Beans = AlroLixHttpUtils.getBean(object.getString("agents"), AgentsListPeopleBean[].class);
            if (page == 0) {
                // Clearing in place keeps list as the same object that the new adapter below is
                // built on.
                list.removeAll(list);
                for (AgentsListPeopleBean bean : Beans) {
                    list.add(bean);
                }
                // The count of returned agents decides whether further pages are offered. This
                // also ends a load-more that the refresh replaced.
                listView.finishLoading(Beans.length);
                // A fresh adapter per refresh; the append branch calls notifyDataSetChanged on it
                // and so needs an earlier successful refresh.
                adapter = new AgentsListPeopleAdapter(getActivity(), list, R.layout.item_agentslist_people);
                listView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);

            } else {
                for (AgentsListPeopleBean t2 : Beans) {
                    list.add(t2);
                }
                listView.finishLoading(Beans.length);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpFail(MethodID);
            ToastUtil.show(com.nzme.uikit.R.string.tips_json_Error);
        }
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        // Uses BaseFragment.findViewById, which returns null when the fragment has no view.
        listView = (LoadMoreListView) findViewById(com.nzme.uikit.R.id.pullToRefresh_listView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {

        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(getActivity() == null || getView() == null)return;
        // Header rows count in position but not in list, so they are subtracted; with one header,
        // position 3 is list item 2.
        String userId = list.get(position-listView.getHeaderViewsCount()).getId();
        FeedUserDetails.start(getActivity(),null,userId);

    }

    @Override
    public void onLoadMore() {
        // page is restored in HttpFail, so a failed load-more does not leave the counter one page
        // ahead.
        page++;
        // The leading 0 and the four nulls go to agentList unchanged; only page varies between
        // calls.
        AgentApi.getInstance().agentList(0, null, null, null, null, page, forCurrentRefresh());
    }

    @Override
    public void onRefresh() {
        // Resetting page here is what makes HttpSucceed treat the response as a full reload; a
        // load-more answer that arrives after this is ignored.
        page = 0;
        refreshCount++;
        AgentApi.getInstance().agentList(0, null, null, null, null, page, forCurrentRefresh());
    }

    private HttpListener forCurrentRefresh() {
        // Captures the current generation: a load-more sent at count 1 whose answer arrives after
        // a second refresh (count 2) is not forwarded, so it cannot append to the reloaded list or
        // move page.
        final int count = refreshCount;
        return new HttpListener() {
            @Override
            public void HttpFail(int MethodID) {
                if (count == refreshCount) AgentsListPeople.this.HttpFail(MethodID);
            }

            @Override
            public <T> void HttpSucceed(int MethodID, String result, Headers headers, T t) {
                if (count == refreshCount) AgentsListPeople.this.HttpSucceed(MethodID, result, headers, t);
            }
        };
    }

}
