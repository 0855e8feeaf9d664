/*
 * Lists the user's saved news in pages and lets the user delete saved items from the list.
 * Pull-to-refresh resets `page` to 0 and rebuilds `list`. Load-more increments `page` and appends
 * to `list`, and the adapter renders that same list. The host switches edit mode on and off
 * through changeAdapter, which swaps `btn_name` between the Edit and Done labels and flags every
 * item as editable. In edit mode a tap toggles selection, and the delete button sends the selected
 * ids after a confirmation dialog and then refreshes. Outside edit mode a tap opens an ad, returns
 * the item to the calling screen, or opens a detail page.
 */
package com.alrolix.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.knowledge.KnowledgeDetails;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.adapter.NewsListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.AdIntentUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

public class MainSaveNews extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private NewsListAdapter adapter;
    /**
     * Holds the Edit label outside edit mode and the Done label inside it. Both loaders compare it
     * with Done to decide whether newly loaded items start out editable.
     */
    public String btn_name;
    /**
     * Zero-based index of the last page requested. Refresh sets it to 0, and load-more increments
     * it before the request and decrements it on failure, so the next attempt asks for the same
     * page again.
     */
    private int page = 0;
    private TextView tv_num;
    /**
     * The adapter was given this list instance, so refresh clears and refills it in place rather
     * than assigning a new list.
     */
    private List<NewsListBean> list = new ArrayList<>();
    /**
     * Set through setImCallback. When true, a tap on a non-ad item is returned to the previous
     * screen instead of opening its detail page.
     */
    private boolean imCallback = false;
    /**
     * Puts the item's id into a RESULT_OK intent, plus its cover, title and category when they are
     * non-empty. It then finishes the host and plays the close animation of whichever base
     * activity class the host extends.
     */
    private void callBack(NewsListBean bean) {
        // Returns without doing anything when detached, because every later step needs the host
        // activity.
        if (getActivity() == null) return;
        Intent intent = new Intent();
        intent.putExtra("newsId", String.valueOf(bean.getId()));
        if (!TextUtils.isEmpty(bean.getCover_img())) {
            intent.putExtra("newsPic", bean.getCover_img());
        }
        if (!TextUtils.isEmpty(bean.getSubject())) {
            intent.putExtra("newsTitle", bean.getSubject());
        }
        if (!TextUtils.isEmpty(bean.getCategory())) {
            intent.putExtra("newsCategory", bean.getCategory());
        }
        // The result has to be set before finish, or the caller would not receive it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeActivityAnim();
        }
        if (getActivity() instanceof BaseAactivity) {
            ((BaseAactivity) getActivity()).closeActivityAnim();
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_collect;
    }

    /**
     * Joins the ids of the selected items with commas, so selected ids 5 and 9 become "5,9".
     */
    private void del() {
        // The delete bar stays hidden while the request runs and reappears only on failure. On
        // success the refresh reloads the list.
        setVisibility(R.id.edit_layout_del, View.INVISIBLE);
        StringBuffer buffer = new StringBuffer();
        for (NewsListBean bean : list) {
            if (bean.isSelect()) {
                if (buffer.length() == 0) {
                    buffer.append(bean.getId());
                } else {
                    buffer.append(",")
                            .append(bean.getId());
                }
            }
        }
        showLoading();
        HttpListener listener = new HttpListener() {
            @Override
            public void HttpFail(int statusCode) {
                dismissLoading2();
                setVisibility(R.id.edit_layout_del, View.VISIBLE);
            }

            @Override
            public <T> void HttpSucceed(int statusCode, String response, Headers headers, T dataObject) {
                dismissLoading2();
                ToastUtil.show(com.nzme.uikit.R.string.tips_delete_Successfully);
                tv_num.setText(BaseApplication.getResString(com.nzme.uikit.R.string.deleteAll_tips));
                // The list is reloaded from the server instead of removing the deleted rows
                // locally.
                refreshLayout.autoRefresh();
            }
        };
        // An empty buffer means no item was selected, and the request is then sent with "all" in
        // place of an id list.
        if (buffer.length() == 0) {
            NewApi.getInstance().collectNewCancel(1, "all", listener);
        } else {
            NewApi.getInstance().collectNewCancel(1, buffer.toString(), listener);
        }

    }

    @Override
    protected void setListeners() {
        // Starts outside edit mode. changeAdapter flips this label between Edit and Done.
        btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Edit);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new NewsListAdapter(null, list);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(com.nzme.uikit.R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        // The empty placeholder stays off until the first successful refresh turns it on, so it
        // cannot appear before any response has arrived.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap only toggles selection, then recounts the selected items
                // across the whole list. With 3 selected, the text is deleteAll_content with
                // {value} replaced by 3; with 0 selected it falls back to deleteAll_tips.
                if (list.get(position).isEdit()) {
                    if (list.get(position).isSelect()) {
                        list.get(position).setSelect(false);
                    } else {
                        list.get(position).setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    int select  = 0;
                    for(NewsListBean bean: list) {
                        if (bean.isSelect()) {
                            select ++;
                        }
                    }
                    String str = select != 0 ? BaseApplication.getResString(com.nzme.uikit.R.string.deleteAll_content)
                            .replace("{value}", String.valueOf(select)) : BaseApplication.getResString(com.nzme.uikit.R.string.deleteAll_tips);
                    tv_num.setText(str);
                } else {
                    // Outside edit mode an ad is handled first, then callback mode, then a detail
                    // page. Genre "1" opens the knowledge detail screen, and any other genre opens
                    // the news detail screen.
                    if (list.get(position).is_ad()){
                        ADBean ad = list.get(position).getAd();
                        AdIntentUtils.adIntent(
                                getActivity(),
                                ad.getType(),
                                ad.getId(),
                                ad.getUrl(),
                                ad.getTitle(),
                                ad.getAd_id());
                    } else if (imCallback) {
                        callBack(list.get(position));
                    } else {
                        if (TextUtils.equals(list.get(position).getGenre(), "1")) {
                            KnowledgeDetails.Companion.start(getActivity(), list.get(position).getId());
                        } else {
                            NewsDetails.start(getActivity(), list.get(position).getId());
                        }
                    }
                }
            }
        });
        setOnClickListener(R.id.btn_del, this);
    }

    /**
     * Passing the Edit label turns edit mode on and sets btn_name to Done. Any other value turns
     * it off and resets btn_name to Edit, so btn_name always ends up as the label for the next
     * press. Turning edit mode off clears the isEdit flags but leaves the selection flags as they
     * were.
     */
    public void changeAdapter(String name) {
        if (name.equals(BaseApplication.getResString(com.nzme.uikit.R.string.Edit))) {
            btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Done);
            for (NewsListBean bean : list) {
                bean.setEdit(true);
            }
            // adapter is null until setListeners runs, so this toggle can arrive before the list
            // has been built.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            setVisibility(R.id.edit_layout_del, View.VISIBLE);
        } else {
            setVisibility(R.id.edit_layout_del, View.INVISIBLE);
            btn_name = BaseApplication.getResString(com.nzme.uikit.R.string.Edit);
            for (NewsListBean bean : list) {
                bean.setEdit(false);
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initView() {
        tv_num = getView().findViewById(R.id.tv_num);
        recyclerView = getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // The first load goes through the refresh layout rather than sending the request directly.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_del) {
            // del runs only when the user confirms; Cancel just closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                    .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.del_tips))
                    .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            del();
                        }
                    })
                    .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null)
                    .show();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and the failure paths below undo it.
        page++;
        NewApi.getInstance().collectNewList(
                0,
                page,
                new HttpListener() {
                    @Override
                    public void HttpFail(int statusCode) {
                        --page;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public <T> void HttpSucceed(int statusCode, String response, Headers headers, T dataObject) {
                        NewsListBean[] bean = null;
                        try {
                            JSONObject object = new JSONObject(response);
                            bean = AlroLixHttpUtils.getBean(object.getString("news"), NewsListBean[].class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An unparseable response rolls the page back and marks the load-more as
                        // failed.
                        if (bean == null) {
                            --page;
                            adapter.loadMoreFail();
                            return;
                        }
                        for (NewsListBean newsInfoBean : bean) {
                            // Items appended while edit mode is on start out editable, so they
                            // match the rows already shown.
                            if (btn_name.equals(BaseApplication.getResString(com.nzme.uikit.R.string.Done))) {
                                newsInfoBean.setEdit(true);
                            }
                            // Every loaded item gets type_id "1", both here and in onRefresh.
                            newsInfoBean.setType_id("1");
                            list.add(newsInfoBean);
                        }
                        // The response headers and the combined list go to LoadMoreUtils, which
                        // sets the adapter's load-more state.
                        LoadMoreUtils.FinishLoading(headers, adapter, list);
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 0;
        NewApi.getInstance().collectNewList(
                0,
                page,
                new HttpListener() {
                    @Override
                    public void HttpFail(int statusCode) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public <T> void HttpSucceed(int statusCode, String response, Headers headers, T dataObject) {
                        // From this point an empty list shows the placeholder.
                        adapter.isUseEmpty(true);
                        refreshLayout.setRefreshing(false);
                        NewsListBean[] bean = null;
                        try {
                            JSONObject object = new JSONObject(response);
                            bean = AlroLixHttpUtils.getBean(object.getString("news"), NewsListBean[].class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When the response cannot be parsed the list is emptied, so stale rows
                        // are not left on screen.
                        if (bean == null) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // The list is cleared only after parsing succeeds.
                        list.clear();
                        for (NewsListBean newsInfoBean : bean) {
                            if (btn_name.equals(BaseApplication.getResString(com.nzme.uikit.R.string.Done))) {
                                newsInfoBean.setEdit(true);
                            }
                            newsInfoBean.setType_id("1");
                            list.add(newsInfoBean);
                        }
                        LoadMoreUtils.FinishLoading(headers, adapter, list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }



    /**
     * 为 true 时，点击新闻后将其作为结果返回给上一页
     */
    public void setImCallback(boolean imCallback) {
        this.imCallback = imCallback;
    }
}
