/*
 * Shows a paged list of saved find-house entries in a pull-to-refresh list with load-more, and
 * lets the user switch into an edit mode to select and delete entries. Refresh resets page to 0
 * and load-more increments it. Both then call loadList, whose view model result goes to the shared
 * observer, which rebuilds or appends to list and notifies the adapter built from it.
 * changeAdapter toggles btn_name between the Edit and Done strings and sets the edit flag on every
 * bean, so an item tap either toggles its selection and updates the count text, or opens the
 * details screen. The delete button asks for confirmation in a dialog; del() then sends the
 * selected ids and refreshes on success.
 */
package com.alrolix.fragment;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.house.FindHouseDetails;
import com.alrolix.activity.house.FindHouseSearchList;
import com.alrolix.adapter.FindHouseListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FindHouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FindHouseViewModel;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@Deprecated
public class MainSaveFindHouse extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    /**
     * Obtained lazily on the first loadList call and reused after that.
     */
    private FindHouseViewModel viewModel;

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private TextView tv_num;

    /**
     * Zero-based page index: onRefresh resets it to 0, onLoadMoreRequested increments it, and
     * onLoadMoreFail decrements it so that a retry asks for the same page again.
     */
    private int page = 0;

    private FindHouseListAdapter adapter;
    /**
     * Backing rows, replaced on refresh success and appended to on load-more success; the item
     * click handlers index into it by adapter position.
     */
    private List<FindHouseListBean> list = new ArrayList<>();
    /**
     * Holds either the Edit or the Done resource string; Done means edit mode, which
     * onLoadMoreSucceed checks when flagging newly loaded rows.
     */
    public String btn_name;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initView() {
        // Views are looked up through getView(), so this needs the fragment view to exist already;
        // two of the ids come from the uikit module.
        tv_num = getView().findViewById(R.id.tv_num);
        recyclerView = getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // The first load goes through the refresh layout's auto refresh; loadList is not called
        // directly here.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void viewLoaded() {
        // Starting value is the Edit string, meaning the list is not in edit mode.
        btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Edit);
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        // A 10dp transparent gap separates items, and setShowFirstDivider adds it above the first
        // item too.
        recyclerView.addVerticalItemDecoration(
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        adapter = new FindHouseListAdapter(list);
        recyclerView.setAdapter(adapter);

        View layout = LayoutInflater.from(getActivity()).inflate(com.nzme.uikit.R.layout.include_no_data, null, false);
        adapter.setEmptyView(layout);
        // The empty view stays off until the first load result, success or failure, calls
        // isUseEmpty(true), so it does not show before any data arrives.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position can be past the end of list, for example on a non-data row,
                // so such taps are ignored.
                if (position >= list.size()){
                    return;
                }

                if (getContext() == null){
                    return;
                }

                FindHouseListBean bean = list.get(position);
                if (bean == null){
                    return;
                }

                // In edit mode a tap flips the row's selection, then every row in list is counted
                // again. With 3 selected, the text is deleteAll_content with {value} replaced by
                // "3"; with 0 selected, it is deleteAll_tips.
                if(bean.isEdit()){
                    if(bean.isSelect()){
                        bean.setSelect(false);
                    }else{
                        bean.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();

                    int count = 0;

                    for(FindHouseListBean b : list){
                        if(b.isSelect()){
                            count = count + 1;
                        }
                    }
                    String delete = null;
                    if(count != 0){
                        delete = BaseApplication.getResString(com.nzme.uikit.R.string.deleteAll_content);
                        delete = delete.replace("{value}", String.valueOf(count));
                    }else{
                        delete = BaseApplication.getResString(com.nzme.uikit.R.string.deleteAll_tips);
                    }

                    tv_num.setText(delete);
                }else{
                    // Outside edit mode the tap opens the details screen for this bean's id.
                    FindHouseDetails.start(getActivity(), bean.getId());
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view,
                                               int position) {
                if (position >= list.size()){
                    return;
                }
                if (getContext() == null){
                    return;
                }
                FindHouseListBean bean = list.get(position);
                if (bean == null){
                    return;
                }
                // Only the house button child view is handled; taps on other child views do
                // nothing.
                switch (view.getId()) {
                    // 按钮
                    case R.id.findHouseList_item_btn_house:
                        FindHouseSearchList.start(getActivity(), bean.getName(), bean.getId());
                        break;
                    default:
                        break;
                }
            }
        });

        setOnClickListener(R.id.bt_delete, this);
    }

    //切换编辑模式
    public void changeAdapter(String btn_name) {
        // An argument equal to the Edit string enters edit mode: btn_name becomes Done, every bean
        // is flagged and the delete bar is shown. Any other value leaves edit mode. Selection
        // flags are not touched either way, and adapter can still be null if this runs before
        // viewLoaded.
        if (btn_name.equals(BaseApplication.getResString(com.nzme.uikit.R.string.Edit))){
            this.btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Done);
            for(FindHouseListBean b : list){
                b.setEdit(true);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            setVisibility(R.id.edit_layout_del, View.VISIBLE);
        }else{
            setVisibility(R.id.edit_layout_del, View.INVISIBLE);
            this.btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Edit);
            for(FindHouseListBean b : list){
                b.setEdit(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_delete:
                // Deletion runs only from the Confirm button; Cancel has a null listener, so it
                // just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                        .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        del();
                                    }
                                })
                        .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel),
                                null).show();
                break;
            default:
                break;
        }
    }

    /**
     * 删除
     */
    private void del() {
        // Builds a comma-separated id string from the selected beans, for example ids 4 and 9 give
        // "4,9".
        setVisibility(R.id.edit_layout_del, View.INVISIBLE);
        StringBuffer temp = new StringBuffer();
        for (FindHouseListBean bean : list) {
            if (bean.isSelect()) {
                if (temp.length() == 0) {
                    temp.append(bean.getId());
                } else {
                    temp.append(",");
                    temp.append(bean.getId());
                }
            }
        }
        showLoading();
        HttpListener httpListener = new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // On failure only the loading indicator is removed; the rows and their selection
                // stay as they were.
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String message, Headers header, final T bean) {
                dismissLoading();
                // The response can arrive after the fragment has lost its view, so views are
                // touched only when both view and activity still exist.
                if (getView() == null || getActivity() == null) {
                    return;
                }
                ToastUtil.show(com.nzme.uikit.R.string.tips_delete_Successfully);
                tv_num.setText(BaseApplication.getResString(com.nzme.uikit.R.string.deleteAll_tips));
                // Resets the count text and reloads from page 0 through the refresh layout.
                refreshLayout.autoRefresh();
            }
        };
        // With no bean selected, the literal "all" is sent instead of an id list; request code 1
        // is passed in both cases.
        if(temp.length() != 0){
            HouseApi.getInstance().findHouseDel(1, temp.toString(), httpListener);
        }else{
            HouseApi.getInstance().findHouseDel(1, "all", httpListener);
        }

    }

    private void loadList() {
        // Scoped to this fragment, so later calls get the same instance.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FindHouseViewModel.class);
        }
        // Each call requests the current page and attaches the shared observer with this fragment
        // as lifecycle owner.
        viewModel.getFindHouseList(page).observe(this, observer);
    }

    /**
     * The onLoad callbacks handle refresh results and the onLoadMore callbacks handle further
     * pages; both start hooks are empty.
     */
    private AlrolixPageObserver<FindHouseListBean[]> observer = new AlrolixPageObserver<FindHouseListBean[]>() {

        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadSucceed(String message, String tag, FindHouseListBean[] bean) {
            // A refresh result replaces all rows, skipping null entries, stops the spinner and
            // enables the empty view.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            for (FindHouseListBean b : bean) {
                if (b != null){
                    list.add(b);
                }

            }
            // Passes the returned array length, null entries included, to
            // LoadMoreUtils.FinishLoading together with the adapter.
            LoadMoreUtils.FinishLoading(bean.length, adapter);
            adapter.notifyDataSetChanged();

        }

        @Override
        protected void onLoadMoreSucceed(String message, FindHouseListBean[] bean) {
            for (FindHouseListBean b : bean) {
                if (b != null){
                    // Appended rows take the edit flag from btn_name, so they match the mode the
                    // list is currently in.
                    b.setEdit(BaseApplication.getResString(com.nzme.uikit.R.string.Done).equals(btn_name));
                    list.add(b);
                }
            }
            LoadMoreUtils.FinishLoading(bean.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadFail(String message) {
            // Existing rows are kept; only the empty view is enabled and the spinner stopped.
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onLoadMoreFail(String message) {
            // Undoes the increment from onLoadMoreRequested, so page again matches the last page
            // that loaded.
            page--;
            adapter.loadMoreFail();
        }
    };

    @Override
    public void onRefresh() {
        page = 0;
        loadList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadList();
    }
}
