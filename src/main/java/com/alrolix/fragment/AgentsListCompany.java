/*
 * Shows a paged list of offices with pull-to-refresh and load-more, and opens an office's details
 * on tap. onRefresh resets page to 0 and bumps refreshCount, onLoadMore bumps page, and both send
 * officeList through forCurrentRefresh, which drops answers that belong to an older refresh.
 * HttpSucceed replaces list on page 0 and appends to it otherwise, while HttpFail rolls page back
 * and stops both spinners.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.activity.office.OfficeDetails;
import com.alrolix.adapter.AgentsListCompanyAdapter;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.bean.OfficeListBean;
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

@Deprecated
public class AgentsListCompany extends BaseFragment implements
        LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, HttpListener {

    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;

    private AgentsListCompanyAdapter adapter;

    private int page = 0;
    /**
     * Refresh generation; only onRefresh changes it, so load-more answers within one refresh still
     * get through the wrapper.
     */
    private int refreshCount = 0;
    private List<OfficeListBean> list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return com.nzme.uikit.R.layout.layout_pulltorefresh;
    }

    @Override
    public void HttpFail(int MethodID) {
        // A failed load-more of page 3 returns page to 2, while a failed refresh stays at 0
        // instead of going to -1.
        if (page > 0) page--;
        // Back to idle, so the footer stops loading and the next scroll retries.
        listView.finishLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public <T> void HttpSucceed(int MethodID, String result, Headers headers, T t) {
        try {
            final JSONObject object = new JSONObject(result);
            // A missing "offices" key or a malformed body throws here and lands in the catch
            // below.
            OfficeListBean[] Beans = AlroLixHttpUtils.getBean(object.getString("offices"), OfficeListBean[].class);
            if (page == 0) {
                list.removeAll(list);
                for (OfficeListBean bean : Beans) {
                    list.add(bean);
                }
                // The page size decides whether the list keeps offering "load more"; an empty
                // array leaves an empty list. This also ends a load-more that the refresh replaced.
                listView.finishLoading(Beans.length);
                // A new adapter is built on each refresh; the append branch calls
                // notifyDataSetChanged on it and so relies on an earlier page-0 success.
                adapter = new AgentsListCompanyAdapter(getActivity(), list, R.layout.item_agentslist_company);
                listView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);

            } else {
                for (OfficeListBean t2 : Beans) {
                    list.add(t2);
                }
                listView.finishLoading(Beans.length);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are handled like a failed request, so page is rolled back and the
            // spinners stop before the toast is shown.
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
        listView = (LoadMoreListView) getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_listView);
        refreshLayout = (MySwipeRefreshLayout) getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {

        // The first load goes through the layout's autoRefresh; onRefresh is the method here that
        // sends the page-0 request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, and the office id is passed as a string under
        // "officeId".
        startActivity(new Intent(getActivity(), OfficeDetails.class).putExtra("officeId",String.valueOf(list.get(position).getId())));
        openActivityAnim();
    }

    @Override
    public void onLoadMore() {
        // page is bumped before the request and rolled back in HttpFail, so a failed load-more
        // retries that page on the next try.
        page++;
        AgentApi.getInstance().officeList(0, page, forCurrentRefresh());
    }

    @Override
    public void onRefresh() {
        page = 0;
        refreshCount++;
        AgentApi.getInstance().officeList(0, page, forCurrentRefresh());
    }

    /**
     * Example: after a refresh (count 1), a load-more for page 1 is sent with count 1; the user
     * refreshes again, so refreshCount becomes 2 and page 0; when the page-1 answer arrives, 1 !=
     * 2 and it is dropped, so it neither appends to the reloaded list nor decrements page.
     */
    private HttpListener forCurrentRefresh() {
        final int count = refreshCount;
        return new HttpListener() {
            @Override
            public void HttpFail(int MethodID) {
                if (count == refreshCount) AgentsListCompany.this.HttpFail(MethodID);
            }

            @Override
            public <T> void HttpSucceed(int MethodID, String result, Headers headers, T t) {
                if (count == refreshCount) AgentsListCompany.this.HttpSucceed(MethodID, result, headers, t);
            }
        };
    }

}
