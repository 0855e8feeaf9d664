/*
 * Shows a paged, pull-to-refresh list of appointments for one auction type, with an edit mode for
 * reordering rows by drag and cancelling them. Each request is sent through the house API with
 * this fragment as listener, and HttpSucceed and HttpFail branch on the request code that was
 * passed. List replies are parsed into one shared appointments list that every adapter built here
 * reads. A first-page reply rebuilds the adapter and drag helper, and a later page appends to the
 * list. loadData shows a cached first-page reply for the same type, if one is stored.
 */
package com.alrolix.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.MyApplication;
import com.alrolix.activity.house.HouseDetailsNew;
import com.alrolix.activity.utils.AppointmentTips;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.AppointmentBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.LoadingDialog;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.MainAppointmentAdapter;
import com.alrolix.recyclerview.SimpleItemTouchHelperCallback;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class MainAppointmentChild extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HttpListener,
        OnItemClickListener, LoadMoreListView.OnLoadMoreListener, MainAppointmentAdapter
        .OnButtonClick {
    private MySwipeRefreshLayout swipeRefreshLayout;
    private MyRecyclerView recyclerView;
    private MainAppointmentAdapter adapter;
    private TextView numText;
    public String btn_name;
    /**
     * Replaced in initView by the "isAuction" argument. It picks the empty-state texts, keys the
     * cache entry and is passed to the list and cancel requests.
     */
    private String auctionType = "0";
    /**
     * Zero-based page index. Page 0 replaces the list and higher pages append to it. onLoadMore
     * raises it before requesting, and a failed load-more lowers it again.
     */
    private int page = 0;
    /**
     * These three buffers are reused and cleared with setLength(0) before each use.
     */
    private StringBuffer selectedText = new StringBuffer();
    /**
     * The same instance is handed to every new adapter and is only cleared in place, never
     * reassigned, so changes to beans and added rows show through the adapter.
     */
    private List<AppointmentBean> appointments = new ArrayList<>();
    private StringBuffer sortIds = new StringBuffer();
    private StringBuffer cancelIds = new StringBuffer();
    private LoadingDialog loadingDialog;
    /**
     * Kept so the previous helper can be detached before a new one is attached.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * The value stored under "isAuction" is read back in initView. A fragment created another way
     * has no arguments there.
     */
    public static MainAppointmentChild newInstance(String isAuction) {
        MainAppointmentChild fragment = new MainAppointmentChild();

        Bundle args = new Bundle();
        args.putString("isAuction", isAuction);
        fragment.setArguments(args);
        return fragment;
    }

    public void changeAdapter(String flag) {
        // Cleared first, so on entering edit mode it stays empty and the return below skips the
        // request. Only leaving edit mode sends an order.
        sortIds.setLength(0);
        // The flag is compared with the localized Edit text. A match enters edit mode and any
        // other value leaves it.
        if (flag.equals(getResources().getString(R.string.Edit))) {
            btn_name = getResources().getString(R.string.Done);
            for (AppointmentBean appointmentBean : appointments) {
                appointmentBean.setEdit(true);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            getView().findViewById(com.alrolix.house.R.id.main_appointment_layout_del).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(com.alrolix.house.R.id.main_appointment_layout_del).setVisibility(View.INVISIBLE);
            btn_name = getResources().getString(R.string.Edit);
            for (AppointmentBean appointmentBean : appointments) {
                appointmentBean.setEdit(false);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // Joins ids in list order, for example rows with ids 7, 3 and 9 give "7,3,9".
            for (AppointmentBean appointmentBean : appointments) {
                if (sortIds.length() == 0)
                    sortIds.append(appointmentBean.getId());
                else
                    sortIds.append(",").append(appointmentBean.getId());
            }
        }

        Log.d("test", "sort:"+sortIds);
        if (sortIds.length() == 0)
            return;

        // Request code 2. Its success only dismisses the loading dialog.
        HouseApi.getInstance().sortAppointment(2,sortIds.toString(), this);

    }

    @Override
    protected void initView() {
        // Needs the argument set by newInstance.
        auctionType = getArguments().getString("isAuction");
        loadingDialog = new LoadingDialog(getActivity());
        // Starts outside edit mode, so parsed beans are not marked editable until changeAdapter
        // switches btn_name to Done.
        btn_name = getResources().getString(R.string.Edit);
        numText = (TextView) getView().findViewById(com.alrolix.house.R.id.main_appointment_tv_num);
        recyclerView = (MyRecyclerView) getView().findViewById(com.alrolix.house.R.id.main_appointment_recyclerView);
        swipeRefreshLayout = (MySwipeRefreshLayout) getView().findViewById(com.alrolix.house.R.id.main_appointment_swipeRefreshLayout);
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.autoRefresh();
        // Type "0" uses the appointment texts and image for the empty view, and any other type
        // uses the auction ones.
        if(auctionType.equals("0")){
            ((TextView)getView().findViewById(com.alrolix.house.R.id.main_appointment_nodata_tv_title)).setText(MyApplication.getResString(R.string.noData_appointment_title));
            ((TextView)getView().findViewById(com.alrolix.house.R.id.main_appointment_nodata_tv_content)).setText(MyApplication.getResString(R.string.noData_appointment_content));
            ((TextView)getView().findViewById(com.alrolix.house.R.id.main_appointment_btn_help)).setText(MyApplication.getResString(R.string.noData_appointment_btn));
            ((ImageView)getView().findViewById(com.alrolix.house.R.id.main_appointment_nodata_pic)).setImageResource(R.mipmap.icon_appointment_nodata_bg_0);
        }else {
            ((TextView)getView().findViewById(com.alrolix.house.R.id.main_appointment_nodata_tv_title)).setText(MyApplication.getResString(R.string.noData_auction_title));
            ((TextView)getView().findViewById(com.alrolix.house.R.id.main_appointment_nodata_tv_content)).setText(MyApplication.getResString(R.string.noData_auction_content));
            ((TextView)getView().findViewById(com.alrolix.house.R.id.main_appointment_btn_help)).setText(MyApplication.getResString(R.string.noData_auction_btn));
            ((ImageView)getView().findViewById(com.alrolix.house.R.id.main_appointment_nodata_pic)).setImageResource(R.mipmap.icon_appointment_nodata_bg_1);

        }
        getView().findViewById(com.alrolix.house.R.id.main_appointment_btn_help).setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.main_appointment_btn_del).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_main_appointment_child;
    }

    @Override
    protected void loadData() {
        loadCache();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String result, Headers headers, T bean) {
        // The code is the first argument given to the HouseApi call: 0 for the list, 1 for cancel,
        // 2 for sort.
        switch (requestCode) {

            case 0:
                // The raw reply is cached under a key per auction type, so the two tabs never read
                // each other's list. Only a first-page reply is written here, so the cache holds
                // the start of the list.
                if (page == 0)
                    ACache.get("JSON").put("appointment_"+auctionType, result);
                parseAppointments(result);
                break;
            case 1:
                // After a cancel, the count text is reset and the list is refreshed so the removed
                // rows disappear.
                ToastUtil.show(R.string.tips_delete_Successfully);
                numText.setText(getResources().getString(R.string.deleteAll_tips));
                swipeRefreshLayout.autoRefresh();
                loadingDialog.dismissLoading();
                break;
            case 2:
                loadingDialog.dismissLoading();
                break;
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        switch (requestCode) {

            // A failed list load stops the spinner and steps a load-more page back, so the rows
            // already on screen stay and the next load-more asks for the same page.
            case 0:
                // For example, if loading page 2 fails, page goes back to 1. A failed first page
                // keeps 0.
                if (page > 0)
                    page--;
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1:
                loadingDialog.dismissLoading();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes parseAppointments replace the list instead of appending.
        page = 0;
        loadAppointments();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadAppointments();
    }

    private void loadAppointments() {

        HouseApi.getInstance().houseAppointmentsList(0,auctionType, page, this);

    }

    private void parseAppointments(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The reply must hold an "appointments" array. A JSON error is caught below, which
            // shows an error toast and stops the spinner.
            AppointmentBean[] beans = (AppointmentBean[]) AlroLixHttpUtils.getBean(jsonObject.getString("appointments"), AppointmentBean[].class);
            if (page == 0) {
                // Empties the list in place, keeping the instance the adapter holds.
                appointments.removeAll(appointments);
                for (AppointmentBean bean : beans) {
                    // While btn_name reads Done, new rows arrive already editable, so a refresh
                    // during editing keeps edit mode.
                    if(btn_name.equals(getResources().getString(R.string.Done))){
                        bean.setEdit(true);
                    }
                    appointments.add(bean);
                }
                // An empty first page shows the no-data layout and help button, and a non-empty
                // one hides them.
                if (appointments.size() == 0) {
                    getView().findViewById(com.alrolix.house.R.id.main_appointment_btn_help).setVisibility(View.VISIBLE);
                    getView().findViewById(com.alrolix.house.R.id.main_appointment_layout_nodata).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(com.alrolix.house.R.id.main_appointment_btn_help).setVisibility(View.INVISIBLE);
                    getView().findViewById(com.alrolix.house.R.id.main_appointment_layout_nodata).setVisibility(View.INVISIBLE);
                }
                adapter = new MainAppointmentAdapter(getActivity(), auctionType, appointments);
                // The adapter is given the number of rows on this page. The same call is made for
                // every later page.
                adapter.setIsLoadMore(beans.length);
                adapter.setOnLoadMoreListener(this);
                adapter.setOnItemClickListener(this);
                adapter.setOnButtonClick(this);

                // The old helper is detached first so that a single helper handles drags on the
                // view after each rebuild.
                if (itemTouchHelper != null)
                    itemTouchHelper.attachToRecyclerView(null);
                SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter, 3);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);

                recyclerView.setAdapter(adapter);
                swipeRefreshLayout.setRefreshing(false);
            } else {
                for (AppointmentBean bean : beans) {
                    if(btn_name.equals(getResources().getString(R.string.Done))){
                        bean.setEdit(true);
                    }
                    appointments.add(bean);
                }
                // Later pages reuse the existing adapter and only add rows to the shared list.
                adapter.setIsLoadMore(beans.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.tips_json_Error);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadCache(){
        // The cache is read only when the login bean holds a token. The key matches the one
        // written in HttpSucceed.
        if (MyApplication.getLoginBean().getApi_token() != null) {
            String json = ACache.get("JSON").getAsString("appointment_"+auctionType);
            if(!TextUtils.isEmpty(json)) {
                parseAppointments(json);
            }
        }
    }

    @Override
    public void OnClick(RecyclerView.ViewHolder viewHolder) {
        // A button in a row starts a manual drag of that row. Before the first page is parsed
        // there is no helper, so nothing happens.
        if (itemTouchHelper != null)
            itemTouchHelper.startDrag(viewHolder);

    }

    @Override
    public void onItemClick(int position) {
        // In edit mode a tap toggles selection and recounts. Outside it, the tap opens the house
        // details for that row's house id.
        if (appointments.get(position).isEdit()) {
            if (appointments.get(position).isSelect()) {
                appointments.get(position).setSelect(false);
            } else {
                appointments.get(position).setSelect(true);
            }
            adapter.notifyDataSetChanged();
            int selectNum = 0;
            selectedText.setLength(0);
            for (AppointmentBean appointmentBean : appointments) {
                if (appointmentBean.isSelect()) {
                    selectNum++;
                }
            }
            if (selectNum != 0) {
                // For example, 2 selected rows give the content_1 text, then "2", then the
                // content_2 text.
                selectedText.append(getResources().getString(R.string.deleteAll_content_1)).append(selectNum).append(getResources().getString(R.string.deleteAll_content_2));
            } else {
                selectedText.append(getResources().getString(R.string.deleteAll_tips));
            }
            numText.setText(selectedText.toString());
        } else {
            HouseDetailsNew.start(getActivity(), String.valueOf(appointments.get(position).getHouse_search().getId()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.main_appointment_btn_help:
                // CLEAR_TOP brings back an existing tips activity instead of stacking a new one.
                startActivity(new Intent(getActivity(), AppointmentTips.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                break;
            case com.alrolix.house.R.id.main_appointment_btn_del:
                new AlertDialog.Builder(getActivity())
                        .setTitle(MyApplication.getResString(R.string.warn))
                        .setMessage(MyApplication.getResString(R.string.del_tips))
                        .setPositiveButton(MyApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the confirm button cancels. The negative button just closes
                                // the dialog.
                                cancelSelected();
                            }
                        }).setNegativeButton(MyApplication.getResString(R.string.Cancel), null).show();
                break;
        }
    }

    // Cancels the selected appointments, or all of them when none is selected
    private void cancelSelected() {
        // Builds a comma-joined id list of selected rows, for example ids 4 and 8 give "4,8".
        cancelIds.setLength(0);
        for (AppointmentBean appointmentBean : appointments) {
            if (appointmentBean.isSelect()) {
                if (cancelIds.length() == 0)
                    cancelIds.append(appointmentBean.getId());
                else
                    cancelIds.append(",").append(appointmentBean.getId());
            }
        }
        if (cancelIds.length() != 0) {
            loadingDialog.showLoading();
            HouseApi.getInstance().cancelAppointment(1,auctionType,cancelIds.toString(), this);
        } else {
            loadingDialog.showLoading();
            // With nothing selected, "all" is sent in place of an id list.
            HouseApi.getInstance().cancelAppointment(1,auctionType,"all", this);
        }
    }
}
