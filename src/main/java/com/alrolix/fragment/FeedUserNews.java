/*
 * Shows a paged list of news items for the user id passed in the fragment arguments. loadData
 * reads that id and requests page 0, and the adapter's load-more callback raises page and calls
 * loadNewsData again. The observer replaces the shared list on a first-page result, appends to it
 * on a later page, and then refreshes the adapter. setListeners uses the recycler view that
 * initView looks up, so initView must run first. Tapping a row opens either an ad target or the
 * news detail screen, and some item types ignore taps.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.adapter.NewsListAdapter;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.db.NewsDbUtils;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.AdIntentUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FeedUserNews extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    
    /**
     * Zero-based page index sent to the model. It is raised before each load-more request and
     * lowered again if that request fails, so a retry asks for the same page.
     */
    private int page = 0;
    private String userId;
    /**
     * Backing list handed to the adapter in setListeners; the observer changes it in place and
     * then calls notifyDataSetChanged.
     */
    private List<NewsListBean> list = new ArrayList<>();
    private MyRecyclerView recyclerView;
    private NewsListAdapter adapter;
    
    
    /**
     * Each call asks the FeedUserDetailsModel for the current userId and page and observes the
     * result with this fragment as lifecycle owner.
     */
    private void loadNewsData() {
        ViewModelProviders.of(this).get(FeedUserDetailsModel.class)
                .getUserNewsList(userId, page)
                .observe(this, new AlrolixPageObserver<NewsListBean[]>() {
                    @Override
                    protected void onLoadStart() {
                    
                    }
    
                    @Override
                    protected void onLoadFail(String msg) {
                        // The empty view is turned on only once a first-page result or failure
                        // arrives, so the no-data layout replaces a blank list.
                        adapter.isUseEmpty(true);
                        adapter.notifyDataSetChanged();
                    }
    
                    @Override
                    protected void onLoadSucceed(String msg1, String msg2, NewsListBean[] array) {
                        // A first-page result replaces everything, and null entries are dropped.
                        list.clear();
                        adapter.isUseEmpty(true);
                        for (NewsListBean item : array) {
                            if (item != null) {
                                list.add(item);
                            }
                        }
                        // The raw array length is passed, including any null entries skipped
                        // above.
                        LoadMoreUtils.FinishLoading(array.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
    
                    @Override
                    protected void onLoadMoreStart() {
                    
                    }
    
                    @Override
                    protected void onLoadMoreFail(String msg) {
                        // Undoes the page++ from onLoadMoreRequested, so the next request asks for
                        // the same page again.
                        page--;
                        adapter.loadMoreFail();
                    }
    
                    @Override
                    protected void onLoadMoreSucceed(String msg, NewsListBean[] array) {
                        // Later pages are appended after the existing items, again skipping nulls.
                        for (NewsListBean item : array) {
                            if (item != null) {
                                list.add(item);
                            }
                        }
                        LoadMoreUtils.FinishLoading(array.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    
    public static BaseFragment newInstance(String source) {
        FeedUserNews fragment = new FeedUserNews();
        Bundle bundle = new Bundle();
        // A null or empty source leaves userId out of the bundle, so loadData returns without
        // loading anything.
        if (!TextUtils.isEmpty(source)) {
            bundle.putString("userId", source);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_feed_user_share;
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        recyclerView.addVerticalItemDecoration();
        adapter = new NewsListAdapter(null, list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false));
        // Kept off until the first response, so the no-data layout does not show while page 0 is
        // still loading.
        adapter.isUseEmpty(false);
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions past the end of the list, for example 5 when the list holds 5 items,
                // are ignored.
                if (list != null && position < list.size()) {
                    // Item types 4, 5, 8, 9, 10 and 11 do nothing when tapped.
                    if (list.get(position).getItemType() == 8) {
                        return;
                    }
                    if (list.get(position).getItemType() == 5 || list.get(position).getItemType() == 11) {
                        return;
                    }
    
                    if (list.get(position).getItemType() == 4) {
                        return;
                    }
                    if (list.get(position).getItemType() == 9) {
                        return;
                    }  
                    if (list.get(position).getItemType() == 10) {
                        return;
                    }
                    // The click flag is set before the branch, so both ads and news items get
                    // marked.
                    list.get(position).setIs_click(true);
                    if (list.get(position).is_ad()){
                        ADBean adBean = list.get(position).getAd();
                        AdIntentUtils.adIntent(getActivity(), adBean.getType(), adBean.getId(), adBean.getUrl(),
                                adBean.getTitle(), adBean.getAd_id());
                    }else{
                        // The id is stored through NewsDbUtils before opening the details screen,
                        // and the same string is sent as the "newId" extra.
                        NewsDbUtils.saveNewId(String.valueOf(list.get(position).getId()));
                        startActivity(new Intent(getActivity(), NewsDetails.class)
                                .putExtra("newId", String.valueOf(list.get(position).getId()))
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        openActivityAnim();
                    }

                }
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.recyclerView);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        if (TextUtils.isEmpty(userId)) return;
        // Resetting to 0 makes every reload start from the first page, which onLoadSucceed then
        // uses to replace the list.
        page = 0;
        loadNewsData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadNewsData();
    }
}
