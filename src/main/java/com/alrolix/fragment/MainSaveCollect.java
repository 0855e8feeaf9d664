/*
 * Shows a paged list of the user's saved houses, filtered by publish status, with an edit mode for
 * picking rows to remove and an optional pick mode that hands a tapped house back to the calling
 * activity. The header filter buttons and the tabs both lead to onClick, which sets publishStatus
 * and asks the refresh layout to refresh. onRefresh resets page to 0 and onLoadMoreRequested
 * advances it, and both call getData, whose results come back to HttpSucceed or HttpFail as
 * request id 0. Removal goes out as request id 1, and on success the list is refreshed. The shared
 * list backs the adapter, and page must stay in step with what has actually loaded.
 */
package com.alrolix.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.alrolix.adapter.HouseListCollectAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.EmptyView;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class MainSaveCollect extends BaseFragment implements HttpListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        View.OnClickListener
{

    /**
     * Index of the page last requested; 0 means the response replaces the list, anything higher
     * means it is appended.
     */
    private int page = 0;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private HouseListCollectAdapter adapter;
    /**
     * Passed to the adapter at construction and changed in place, so the adapter shows edits only
     * after a notifyDataSetChanged call.
     */
    private List<HouseListBean> list = new ArrayList<>();
    /**
     * When true, a tap outside edit mode returns the house to the caller and finishes the
     * activity; set through setImCallback.
     */
    private boolean imCallback = false;
    private TabLayout tabs;
    private TextView tv_num;
    private RadioButton btn_all, btn_online, btn_offline;
    private String publishStatus = "0";//0-全部 1-上架 2-下架
    /**
     * Holds the edit button's label text: the Edit string while browsing, the Done string while
     * editing; HttpSucceed compares it with Done to decide whether newly loaded rows start in edit
     * mode.
     */
    public String btn_name;

    @Override
    protected int getContentViewId()
    {
        return R.layout.fragment_collect_house;
    }

    @Override
    protected void initView()
    {
        tabs = findViewById(R.id.tabs);
        tv_num = findViewById(R.id.tv_num);
        // These ids come from the shared uikit pull-to-refresh layout, not from this module's
        // layout.
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void setListeners()
    {
        // Without an activity there is nothing to inflate the header with, so no adapter or
        // listeners are set up.
        if (getActivity() == null)
        {
            return;
        }

        btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Edit);
        recyclerView.setVertical();
        adapter = new HouseListCollectAdapter(list);
        recyclerView.setAdapter(adapter);

        // The header holds the three filter buttons and is added to the adapter, so it scrolls
        // with the rows.
        View query = LayoutInflater.from(getActivity()).inflate(R.layout.header_collect_house, null, false);
        adapter.addHeaderView(query);
        // Keeps the header shown alongside the empty view, so the filters stay reachable when a
        // filter has no results.
        adapter.setHeaderAndEmpty(true);
        btn_all = query.findViewById(R.id.btn_all);
        btn_online = query.findViewById(R.id.btn_online);
        btn_offline = query.findViewById(R.id.btn_offline);

        adapter.setEmptyView(EmptyView.inflater(getActivity(), "暂无收藏", 0));
        // The empty placeholder stays off until the first page arrives, so it does not flash
        // before any data has loaded.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Guards against positions past the end of the list before indexing into it.
                if (position >= list.size())
                {
                    return;
                }

                if (getContext() == null)
                {
                    return;
                }

                HouseListBean bean = list.get(position);
                if (bean == null)
                {
                    return;
                }
                // In edit mode a tap toggles selection and updates the counter text, e.g. with two
                // rows selected the {value} in deleteAll_content becomes "2", and with none
                // selected deleteAll_tips is shown instead.
                if (bean.isEdit())
                {
                    if (bean.isSelect())
                    {
                        bean.setSelect(false);
                    }
                    else
                    {
                        bean.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();

                    // The count is rebuilt over the whole list on each tap rather than kept as a
                    // running total.
                    int selectNum = 0;
                    for (HouseListBean houseListBean : list)
                    {
                        if (houseListBean.isSelect())
                        {
                            selectNum++;
                        }
                    }
                    String num;
                    if (selectNum != 0)
                    {
                        num = BaseApplication.getResString(com.nzme.uikit.R.string.deleteAll_content).replace("{value}", String.valueOf(selectNum));
                    }
                    else
                    {
                        num = BaseApplication.getResString(com.nzme.uikit.R.string.deleteAll_tips);
                    }
                    tv_num.setText(num);

                }
                else
                {
                    // Outside edit mode a tap does nothing unless the fragment was put in pick
                    // mode.
                    if (imCallback)
                    {
                        adapter.notifyDataSetChanged();
                        callBack(list.get(position));
                    }

                }

            }
        });
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Tab positions 0, 1 and 2 map to the all, online and offline buttons;
                // performClick sends each through onClick, so tabs and buttons share one filter
                // path.
                switch (tab.getPosition())
                {
                    case 0:
                        btn_all.performClick();
                        break;
                    case 1:
                        btn_online.performClick();
                        break;
                    case 2:
                        btn_offline.performClick();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }

        });


        btn_all.setOnClickListener(this);
        btn_online.setOnClickListener(this);
        btn_offline.setOnClickListener(this);


        setOnClickListener(R.id.btn_delete, this);
    }

    /**
     * Puts the house id, the picture only when non-empty, the type only when non-null, and the
     * teaser into a result intent, sets RESULT_OK and finishes the host, then plays the close
     * animation of whichever base activity class hosts it.
     */
    private void callBack(HouseListBean bean)
    {
        if (getActivity() == null)
        {
            return;
        }
        if (bean == null)
        {
            return;
        }
        Intent it = new Intent();
        it.putExtra("houseId", String.valueOf(bean.getId()));
        if (!TextUtils.isEmpty(bean.getPic()))
        {
            it.putExtra("housePic", bean.getPic());
        }
        if (bean.getType() != null)
        {
            it.putExtra("houseType", String.valueOf(bean.getType().getCh()));
        }
        it.putExtra("houseTitle", bean.getTeaser());
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
        if (getActivity() instanceof BaseActivity)
        {
            ((BaseActivity) getActivity()).closeActivityAnim();
        }
        if (getActivity() instanceof BaseAactivity)
        {
            ((BaseAactivity) getActivity()).closeActivityAnim();
        }
    }

    @Override
    public void onRefresh()
    {
        // A refresh always restarts from the first page, so HttpSucceed replaces the list instead
        // of appending.
        page = 0;
        getData();
    }

    @Override
    public void onLoadMoreRequested()
    {
        // Advanced before the request; HttpFail steps it back on failure, so a retry asks for the
        // same page.
        page++;
        getData();
    }

    @Override
    protected void loadData()
    {
        // The first load goes through the all button, so publishStatus is "0" and that button is
        // checked before the refresh.
        btn_all.performClick();
    }

    private void getData()
    {
        // Request id 0 marks list responses; page and publishStatus are read at call time, so they
        // must be set before this call.
        UserApi.getInstance().collectHouseList(0, page, publishStatus, this);
    }

    /**
     * Takes the current button label: if it equals the Edit string, turns on edit mode by
     * switching btn_name to Done, flagging every row editable and showing the delete bar; any
     * other label turns edit mode off. name must not be null.
     */
    public void changeAdapter(String name)
    {
        if (name.equals(BaseApplication.getResString(com.nzme.uikit.R.string.Edit)))
        {
            btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Done);
            for (HouseListBean bean : list)
            {
                bean.setEdit(true);
            }
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
            setVisibility(R.id.edit_layout_del, View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            setVisibility(R.id.edit_layout_del, View.INVISIBLE);
            btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Edit);
            for (HouseListBean bean : list)
            {
                bean.setEdit(false);
            }
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public <T> void HttpSucceed(int id, String json, Headers headers, T bean)
    {

        // Responses that arrive after the fragment has lost its activity or view are dropped.
        if (getActivity() == null || getView() == null)
            return;

        switch (id)
        {
            case 0:
                try
                {
                    JSONObject jsonObject = new JSONObject(json);
                    // The response must carry a "houses" array and a "headline" string; a missing
                    // key throws into the catch below.
                    HouseListBean[] beans = AlroLixNewHttpUtils.getBean(jsonObject.getString("houses"), HouseListBean[].class);
                    if (page == 0)
                    {
                        list.clear();
                        adapter.isUseEmpty(true);
                        refreshLayout.setRefreshing(false);
                        for (HouseListBean listBean : beans)
                        {
                            listBean.setIs_project(false);
                            listBean.setIs_recommended(true);
                            // Rows loaded while in edit mode start editable, so they match the
                            // rows already shown.
                            if(btn_name.equals(BaseApplication.getResString(com.nzme.uikit.R.string.Done))){
                                listBean.setEdit(true);
                            }
                            list.add(listBean);
                        }
                        // Receives the number of rows in this page to settle the adapter's
                        // load-more state.
                        LoadMoreUtils.FinishLoading(beans.length, adapter);
                        adapter.notifyDataSetChanged();
                        setText(R.id.tv_headline, jsonObject.getString("headline"));
                        // The edit bar and headline are hidden when the first page comes back
                        // empty.
                        boolean hasData = !list.isEmpty();
                        setVisibility(R.id.layout_edit_del, hasData ? View.VISIBLE : View.GONE);
                        setVisibility(R.id.tv_headline, hasData ? View.VISIBLE : View.GONE);
                    }
                    else
                    {
                        for (HouseListBean listBean : beans)
                        {
                            listBean.setIs_project(false);
                            listBean.setIs_recommended(true);
                            if(btn_name.equals(getResources().getString(com.nzme.uikit.R.string.Done))){
                                listBean.setEdit(true);
                            }
                            list.add(listBean);
                        }
                        LoadMoreUtils.FinishLoading(beans.length, adapter);
                        adapter.notifyDataSetChanged();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtil.show(com.nzme.uikit.R.string.tips_json_Error);
                    // A parse error is handled like a network failure, so the spinner stops or
                    // page is rolled back.
                    HttpFail(id);
                }
                break;
            // After removal the counter text is reset and a refresh is requested, so the list
            // matches the server.
            case 1:
                dismissLoading2();
                ToastUtil.show(com.nzme.uikit.R.string.tips_collectCancel_Successfully);
                tv_num.setText(getResources().getString(com.nzme.uikit.R.string.deleteAll_tips));
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void HttpFail(int id)
    {
        if (getActivity() == null || getView() == null)
            return;

        switch (id)
        {
            case 0:
                // A failed first page only stops the spinner; a failed later page rolls page back
                // and marks load-more as failed, so it can be retried.
                if (page == 0)
                {
                    refreshLayout.setRefreshing(false);
                }
                else
                {
                    page--;
                    adapter.loadMoreFail();
                }
                break;
            case 1:
                dismissLoading2();
                // Shows the delete bar again after del hid it, so the user can retry.
                setVisibility(R.id.edit_layout_del, View.VISIBLE);
                break;
        }

    }

    public void setImCallback(boolean imCallback)
    {
        this.imCallback = imCallback;
    }

    @Override
    public void onClick(View view)
    {
        if (getActivity() == null || getView() == null)
            return;

        // Each filter case sets publishStatus and checks its button before refreshing, so the
        // request uses the new filter.
        switch (view.getId())
        {
            case R.id.btn_all:
                publishStatus = "0";
                btn_all.setChecked(true);
                refreshLayout.autoRefresh();
                break;
            case R.id.btn_online:
                publishStatus = "1";
                btn_online.setChecked(true);
                refreshLayout.autoRefresh();
                break;
            case R.id.btn_offline:
                publishStatus = "2";
                btn_offline.setChecked(true);
                refreshLayout.autoRefresh();
                break;
            case R.id.btn_delete:
                // Only Confirm calls del; Cancel just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                        .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                del();
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null)
                        .show();
                break;
        }

    }

    /**
     * Joins the ids of the selected rows with commas, e.g. ids 12 and 40 give "12,40"; with
     * nothing selected it sends "all" instead. The delete bar is hidden first, and HttpFail shows
     * it again.
     */
    private void del()
    {
        setVisibility(R.id.edit_layout_del, View.INVISIBLE);
        StringBuilder ids = new StringBuilder();
        for (HouseListBean bean : list)
        {
            if (bean.isSelect())
            {
                if (ids.length() == 0)
                {
                    ids.append(bean.getId());
                }
                else
                {
                    ids.append(",").append(bean.getId());
                }
            }
        }
        // The loading indicator shown here is closed through dismissLoading2 in both the success
        // and failure handlers for id 1.
        showLoading();
        if (ids.length() != 0)
        {
            //使用id删除
            HouseApi.getInstance().collectHouseCancel(1, ids.toString(), this);
        }
        else
        {
            //全部删除
            HouseApi.getInstance().collectHouseCancel(1, "all", this);
        }
    }
}
