/*
 * Shows recent chat conversations. The list is filled from the local conversation store and kept
 * current by conversation-change callbacks from MsgHelper, registered in onViewCreated and
 * unregistered in onDestroy. A refresh first reloads the stored conversations into the list. It
 * then fetches recent contacts from the server, writes those that have a last message back to the
 * store, and stops the spinner when that write completes. The fetched array is not put into the
 * list here; the list changes only through loadHistory and onConversationChange.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alrolix.activity.chat.ChatDetails;
import com.alrolix.baseutils.api.ChatApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.chat_new.MsgHelper;
import com.alrolix.chat_new.RecentContactBean;
import com.alrolix.chat_new.adapter.RecentContactsAdapter;
import com.alrolix.chat_new.db.ChatConversationDbHelper;
import com.alrolix.chat_new.listener.OnConversationChangeObserver;
import com.alrolix.http.exception.ApiException;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class MainChat extends BaseFragment implements OnConversationChangeObserver {
    private List<RecentContactBean> list = new ArrayList<>();
    private MyRecyclerView recyclerView;
    private RecentContactsAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;

    private void enableMsgNotification(boolean bool) {
        if (UserConfig.isLogin()) return;
    }

    /**
     * Replaces the list with the stored conversations in one step and redraws all rows.
     */
    private void loadHistory() {
        list.clear();
        list.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        adapter.notifyDataSetChanged();
    }

    private void loadRecentContacts() {
        loadHistory();
        ChatApi.INSTANCE.recentContacts(new HttpNewListener<RecentContactBean[]>() {
            @Override
            public void HttpSucceed(String resultStr, Headers headers, RecentContactBean[] result) {
                // The store update is skipped when the activity or view is already gone by the
                // time the response arrives.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                List<RecentContactBean> dataList = new ArrayList<>();
                for (RecentContactBean bean : result) {
                    //跳过没有最后一条消息的会话
                    if (bean != null && bean.getLastMail() != null) {
                        dataList.add(bean);
                    }
                }

                // The spinner stops only once the store update finishes, not when the response
                // arrives.
                ChatConversationDbHelper.INSTANCE.conversationListUpdate(dataList, () -> {
                    refreshLayout.setRefreshing(false);
                    return null;
                });
            }

            @Override
            public void HttpFail(ApiException e) {
                // On failure the spinner stops and the rows loaded by loadHistory stay.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public static MainChat newInstance() {
        return new MainChat();
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        adapter = new RecentContactsAdapter(list);
        recyclerView.setAdapter(adapter);
        // An order id takes priority over a listing id. When the custom data holds a non-empty
        // order id, only that is passed; otherwise the listing id is passed, and it may be null.
        // With no custom data, both are null.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            RecentContactBean contactBean = list.get(position);
            String userId = contactBean.getUserId();
            String userName = contactBean.getName();
            String mailId = contactBean.getId();
            boolean support = contactBean.isSupport();
            String listingId = null;
            String orderId = null;
            if (contactBean.getCustom() != null) {
                if (!TextUtils.isEmpty(contactBean.getCustom().getOrderId())) {
                    orderId = contactBean.getCustom().getOrderId();
                } else {
                    listingId = contactBean.getCustom().getListingId();
                }
            }
            ChatDetails.Companion.start(getActivity(), userId, userName, mailId, support, null, null, null, listingId, orderId);
        });
        refreshLayout.setOnRefreshListener(() -> loadRecentContacts());
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_main_chat;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onConversationChange(@NotNull String key, @NotNull RecentContactBean conversationBean) {
        boolean isAdd = false;
        for (RecentContactBean item : list) {
            if (!TextUtils.equals(key, item.getId())) {
                continue;
            }
            // The index is looked up again with indexOf, which returns the first equal item in the
            // list.
            int position = list.indexOf(item);
            if (position < 0) {
                continue;
            }

            list.set(position, conversationBean);
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            isAdd = true;
        }
        if (!isAdd) {
            adapter.addData(0, conversationBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MsgHelper.getInstance().observeConversationChange(this, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        enableMsgNotification(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        enableMsgNotification(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MsgHelper.getInstance().observeConversationChange(this, true);
    }
}
