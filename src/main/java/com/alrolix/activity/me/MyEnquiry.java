/*
 * Shows a paged list of the user's enquiries, with an edit mode for selecting entries and deleting
 * them. Refresh and load-more both request action id 0, and the shared page field tells the
 * response handlers whether to replace the list and build a new adapter (page 0) or append to it.
 * The toolbar's right button text doubles as the edit-mode state: when it reads Done, every row,
 * including rows loaded later, is marked editable. Delete sends action id 1 with the selected ids
 * joined by commas, or "all" when none are selected, and then reloads the list.
 */
package com.alrolix.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.adapter.MyEnquiryAdapter2;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.EnquiryListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 我的咨询列表
 *
 */
@Deprecated
public class MyEnquiry extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener, HttpListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private TextView btn_right, tv_num;
    /**
     * Zero means the first page. onLoadMore raises it before each request, and HttpFail lowers it
     * again when that request fails.
     */
    private int page = 0;
    /**
     * A reused buffer for the selection-count text, cleared on every tap.
     */
    private StringBuffer delNun = new StringBuffer();
    /**
     * Shared with the adapter, so it is changed in place and the adapter is then notified.
     */
    private List<EnquiryListBean> list = new ArrayList<>();
    private MyEnquiryAdapter2 adapter;
    private DialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myenquiry);
        initView();
        initBckTitle(getResources().getString(com.nzme.uikit.R.string.myEnquiry));
    }

    private void initView() {
        loading = new DialogLoading(this);
        tv_num = findViewById(R.id.myEnquiry_tv_num);
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_right_tv);
        listView = findViewById(com.nzme.uikit.R.id.pullToRefresh_listView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
        btn_right.setText(getResources().getString(com.nzme.uikit.R.string.Edit));

        // A transparent divider with a 10dp height leaves a plain gap between cards.
        listView.setDivider(getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        listView.setDividerHeight(ScreenUtil.getPxByDp(10));
        btn_right.setOnClickListener(this);
        findViewById(R.id.myEnquiry_btn_del).setOnClickListener(this);

        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Starts the first load through the refresh layout as soon as the views are wired.
        refreshLayout.autoRefresh();
    }

    @Override
    public void HttpFail(int actionId) {
        // For action 0, a failed first page only stops the spinner. A failed later page steps the
        // page back so the next load-more asks for the same page again. For any other action, only
        // the loading dialog is closed.
        if (actionId == 0) {
            if (page == 0) {
                refreshLayout.setRefreshing(false);
            } else {
                page--;
                listView.finishLoading();
            }
        } else {
            loading.dismiss();
        }
    }

    @Override
    public <T> void HttpSucceed(int actionId, String message, Headers headers, T record) {
        if (actionId == 0) {
            try {
                // The response body is a JSON object whose "enquiries" field holds the array of
                // entries.
                JSONObject object = new JSONObject(message);
                EnquiryListBean[] beans = AlroLixHttpUtils.getBean(object.getString("enquiries"),
                        EnquiryListBean[].class);
                if (page == 0) {
                    // Empties the list in place, which keeps the same list object the adapter
                    // holds.
                    list.removeAll(list);
                    for (EnquiryListBean b : beans) {
                        // Beans from the server start out of edit mode, so new rows are marked
                        // editable while the button reads Done.
                        String d = btn_right.getText().toString();
                        if (d.equals(getResources().getString(com.nzme.uikit.R.string.Done))) {
                            b.setEdit(true);
                        }
                        list.add(b);
                    }

                    if (list.size() == 0) {
                        findViewById(R.id.myEnquiry_layout_nodata).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.myEnquiry_layout_nodata).setVisibility(View.INVISIBLE);
                    }
                    listView.setIsLoadMore(beans.length);
                    // A new adapter is built on every first-page load.
                    adapter = new MyEnquiryAdapter2(this, list, R.layout.item_myenquiry2);
                    listView.setAdapter(adapter);
                    refreshLayout.setRefreshing(false);
                } else {
                    for (EnquiryListBean b : beans) {
                        String d = btn_right.getText().toString();
                        if (d.equals(getResources().getString(com.nzme.uikit.R.string.Done))) {
                            b.setEdit(true);
                        }
                        list.add(b);
                    }
                    listView.finishLoading(beans.length);
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure only a later page has load-more to finish. The spinner is
                // stopped for every action-0 response at the line after this block.
                if (page != 0) {
                    listView.finishLoading();
                }
                ToastUtil.show(com.nzme.uikit.R.string.tips_json_Error);
            }
            refreshLayout.setRefreshing(false);
        } else if (actionId == 1) {
            // After a delete succeeds, the count hint is reset and the whole list reloads.
            loading.dismiss();
            ToastUtil.show(com.nzme.uikit.R.string.tips_delete_Successfully);
            tv_num.setText(getResources().getString(com.nzme.uikit.R.string.deleteAll_tips));
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.nzme.uikit.R.id.toolbar_common_right_tv://编辑
                // The button label is the mode flag. Switching to Done marks every row editable
                // and shows the delete bar. Switching back clears the edit flags and hides the
                // bar, but leaves the selection flags as they are.
                if (btn_right.getText().toString().equals(getResources().getString(com.nzme.uikit.R.string.Edit))) {
                    btn_right.setText(getResources().getString(com.nzme.uikit.R.string.Done));
                    for (EnquiryListBean b : list) {
                        b.setEdit(true);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    findViewById(R.id.myEnquiry_layout_del).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.myEnquiry_layout_del).setVisibility(View.INVISIBLE);
                    btn_right.setText(getResources().getString(com.nzme.uikit.R.string.Edit));
                    for (EnquiryListBean b : list) {
                        b.setEdit(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.myEnquiry_btn_del://删除
                // del runs only from the dialog's confirm button; cancel just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                        .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm),
                                (d, w) -> del())
                        .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null)
                        .show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //编辑状态 才可选中
        if (list.get(position).isEdit()) {
            // Toggles this row, then recounts every selected row. For example, three selected rows
            // give deleteAll_content_1 + "3" + deleteAll_content_2, and zero selected rows give
            // the plain tip text.
            if (list.get(position).isSelect()) {
                list.get(position).setSelect(false);

            } else {
                list.get(position).setSelect(true);
            }
            adapter.notifyDataSetChanged();
            delNun.setLength(0);
            int i = 0;
            for (EnquiryListBean b : list) {
                if (b.isSelect()) {
                    i++;
                }
            }
            if (i != 0) {
                delNun.append(getResources().getString(com.nzme.uikit.R.string.deleteAll_content_1)).append(i).append(getResources().getString(com.nzme.uikit.R.string.deleteAll_content_2));
            } else {
                delNun.append(getResources().getString(com.nzme.uikit.R.string.deleteAll_tips));
            }
            tv_num.setText(delNun.toString());
        }
    }

    /**
     * The page advances before the request and is rolled back in HttpFail on failure.
     */
    @Override
    public void onLoadMore() {
        page++;
        // Uses the same action id as refresh; the response handlers tell the two apart only by
        // page.
        UserApi.getInstance().enquiriesList(0, page, this);
    }

    @Override
    public void onRefresh() {
        // Resets paging so the response replaces the list instead of appending to it.
        page = 0;
        UserApi.getInstance().enquiriesList(0, page, this);
    }

    private void del() {
        // Leaves edit mode in the UI before the request goes out.
        findViewById(R.id.myEnquiry_layout_del).setVisibility(View.INVISIBLE);
        btn_right.setText(getResources().getString(com.nzme.uikit.R.string.Edit));
        StringBuffer buffer = new StringBuffer();
        // Joins the selected ids without a leading comma. For example, selected ids 5 and 9 give
        // "5,9".
        for (EnquiryListBean b : list) {
            if (b.isSelect()) {
                if (buffer.length() == 0) {
                    buffer.append(b.getId());
                } else {
                    buffer.append(",").append(b.getId());
                }
            }
        }
        if (buffer.length() != 0) {
            loading.showLoading();
            UserApi.getInstance().enquiriesDel(1, buffer.toString(), this);
        } else {
            loading.showLoading();
            // With nothing selected, the request sends "all" in place of an id list.
            UserApi.getInstance().enquiriesDel(1, "all", this);
        }
    }

}
