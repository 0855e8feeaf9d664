/*
 * Shows the houses of one office in one category, with pull-to-refresh and paging. The category id
 * and office id come from the launching intent. The category id chooses the screen title and is
 * sent with every request, together with the office id and the page. A refresh (ID 0) replaces the
 * shared list with the parsed "houses" array and a load-more (ID 1) appends to it. HttpFail steps
 * the page back for a failed load-more. Tapping a row opens the details of the house at that
 * position.
 */
package com.alrolix.activity.office;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.activity.house.HouseDetails;
import com.alrolix.adapter.AgentHouseAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.bean.HouseListBean;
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
public class OfficeHouseList extends BaseAactivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, HttpListener {

    private String officeId;
    private LoadMoreListView listView;
    private MySwipeRefreshLayout refreshLayout;
    private AgentHouseAdapter adapter;
    /**
     * Page of the request in flight; HttpSucceed appends a load-more answer only while this is
     * above 0.
     */
    private int page = 0;
    private List<HouseListBean> list = new ArrayList<>();
    /**
     * A category code string from the "typeId" extra, for example "5" for the rental list; it is
     * sent with every request.
     */
    private String typeId;

    private void initView() {
        typeId = getIntent().getStringExtra("typeId");
        officeId = getIntent().getStringExtra("officeId");
        // A switch on a null String throws NullPointerException, so the extra is required; a code
        // outside "1" to "6" leaves the title unset.
        switch (typeId) {
            case "1":
                initTitle("住宅");
                break;
            case "2":
                initTitle("商业买卖");
                break;
            case "3":
                initTitle("农场");
                break;
            case "4":
                initTitle("生意买卖");
                break;
            case "5":
                initTitle(BaseApplication.getResString(R.string.home_rent));
                break;
            case "6":
                initTitle("商业租凭");
                break;
        }
        listView = findViewById(R.id.pullToRefresh_listView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void HttpFail(int requestID) {
        refreshLayout.setRefreshing(false);
        // Only a load-more failure rolls the page back, and the guard keeps it at 0 or above.
        if (requestID == 1) {
            if (page > 0) {
                page--;
            }
            listView.finishLoading();
        }
    }

    @Override
    public <T> void HttpSucceed(int requestID, String result, Headers headers, T model) {
        try {
            // The "houses" value must hold an array; bad JSON or a missing key goes to the catch,
            // which shows the JSON-error toast and leaves the list unchanged.
            HouseListBean[] bean = (HouseListBean[]) AlroLixHttpUtils.getBean(new JSONObject(result)
                    .getString("houses"), HouseListBean[].class);
            // The refresh request (ID 0) replaces the contents and rebuilds the adapter; a load-more
            // page appends and only notifies it, so it needs page 0 to have succeeded first.
            if (requestID == 0) {
                // The list is emptied in place, so the field keeps the same instance that the new
                // adapter and onItemClick share.
                list.removeAll(list);
                for(HouseListBean house : bean) {
                    list.add(house);
                }
                listView.setIsLoadMore(bean.length);
                adapter = new AgentHouseAdapter(this, list, com.alrolix.house.R.layout.item_agent_house);
                listView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
            } else if (page != 0) {
                for(HouseListBean house : bean) {
                    list.add(house);
                }
                // The size of the appended page is passed on, for example 0 when the last request
                // came back empty.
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
        setContentView(com.alrolix.house.R.layout.activity_officehouselist);
        initView();
        initBckTitle();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the shared list, and the numeric id is joined with an empty string
        // to get a String.
        HouseDetails.start(this, list.get(position).getId()+"");
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and rolled back in HttpFail, so a failed page is asked
        // for again.
        page ++;
        AgentApi.getInstance().officeHouseList(1, officeId, typeId, page,this);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 restarts paging, and a load-more response arriving meanwhile is not appended.
        page = 0;
        AgentApi.getInstance().officeHouseList(0, officeId, typeId, page,this);
    }
}
