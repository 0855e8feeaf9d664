/*
 * Shows the chat tab. A header row of notice, mention, comment, like and Q&A shortcuts sits above
 * a list of recent conversations. Each load first fills the shared list from the local
 * conversation database, then replaces it with the server's recent contacts and writes those back
 * to the database. Pull-to-refresh and every resume after the first repeat that load. setListeners
 * must run after initView, because it builds the adapter that addHeader and loadHistory depend on.
 */
package com.alrolix.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.chat.ChatDetails;
import com.alrolix.activity.feed.FeedNoticeAtList;
import com.alrolix.activity.feed.FeedNoticeCommentList;
import com.alrolix.activity.feed.FeedNoticeThumbList;
import com.alrolix.activity.me.MsgCenter;
import com.alrolix.baseutils.api.ChatApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.view.EmptyView;
import com.alrolix.chat_new.RecentContactBean;
import com.alrolix.chat_new.adapter.RecentContactsAdapter;
import com.alrolix.chat_new.db.ChatConversationDbHelper;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.idles.page.qna.QaNActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MainChatNew extends BaseFragment implements View.OnClickListener{
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private RecentContactsAdapter adapter;
    private TextView tips_at;
    private TextView tipQna;
    private TextView tips_notice;
    private TextView tips_comment;
    private TextView tips_thumb;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
     * place, never reassigned.
     */
    private List<RecentContactBean> list = new ArrayList<>();
    /**
     * Lets the first refreshMessage call skip loading; later calls reload.
     */
    private boolean isFirstRefresh = true;

    public static MainChatNew newInstance() {
        return new MainChatNew();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_chat_new;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        loadRecentContacts();
    }

    @Override
    protected void setListeners() {
        // The adapter is created here, before addHeader, because addHeader returns early when the
        // adapter is null.
        recyclerView.setVertical();
        adapter = new RecentContactsAdapter(list);
        recyclerView.setAdapter(adapter);
        addHeader();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecentContactBean bean = list.get(position);
                String listingId = null;
                String orderNo = null;
                // An order id wins over a listing id. At most one of them is passed to the chat
                // screen, and both stay null when there is no custom data.
                if(bean.getCustom() != null) {
                    if (!TextUtils.isEmpty(bean.getCustom().getOrderId())) {
                        orderNo = bean.getCustom().getOrderId();
                    } else {
                        listingId = bean.getCustom().getListingId();
                    }
                }
                ChatDetails.Companion.start(getActivity(), bean.getUserId(), bean.getName(), bean.getId(), bean.isSupport(), null, null, null, listingId, orderNo);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecentContacts();
            }
        });
    }

    /**
     * loadHistory runs first, so cached conversations show at once. If the request fails, that
     * cached list stays on screen and only the refresh spinner stops.
     */
    private void loadRecentContacts() {
        loadHistory();
        ChatApi.INSTANCE.recentContacts(new HttpNewListener<RecentContactBean[]>() {
            @Override
            public void HttpFail(ApiException e) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(String msg, Headers headers, RecentContactBean[] object) {
                refreshLayout.setRefreshing(false);
                // Clears the list and then keeps only non-null contacts that have a last message.
                // For example, three returned contacts with one lacking a last mail leave two
                // rows.
                list.clear();
                for (RecentContactBean bean : object) {
                    if(bean != null && bean.getLastMail() != null) {
                        list.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
                // Saves the filtered server list back to the local database, so the next
                // loadHistory starts from it.
                ChatConversationDbHelper.INSTANCE.conversationListUpdate(list, null);
            }
        });
    }

    /**
     * Calls notifyDataSetChanged on the adapter, so it needs setListeners to have run first.
     */
    private void loadHistory(){
        list.clear();
        list.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        adapter.notifyDataSetChanged();
    }

    private void enableMsgNotification(boolean enable) {
        if (!UserConfig.isLogin()) {
            return;
        }
    }

    /**
     * 最近联系人布局
     */

    private void addHeader() {
        // Skips header setup while the fragment has no activity or view, or before the adapter
        // exists.
        if (getActivity() == null || getView() == null || adapter == null) {
            return;
        }
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_main_chat, null);

        // The empty view is registered but turned off with isUseEmpty(false), so the header still
        // shows when there are no conversations.
        adapter.setEmptyView(EmptyView.inflater(getActivity()));
        adapter.addHeaderView(headerView);
        adapter.isUseEmpty(false);
        adapter.setHeaderAndEmpty(true);

        tips_at = (TextView) headerView.findViewById(R.id.main_chat_tips_at);
        tips_thumb = (TextView) headerView.findViewById(R.id.main_chat_tips_thumb);
        tipQna = (TextView) headerView.findViewById(R.id.main_chat_qna_num);
        tips_notice = (TextView) headerView.findViewById(R.id.main_chat_tips_notice);
        tips_comment = (TextView) headerView.findViewById(R.id.main_chat_tips_comment);

        headerView.findViewById(R.id.main_chat_btn_notice).setOnClickListener(this);
        headerView.findViewById(R.id.main_chat_btn_at).setOnClickListener(this);
        headerView.findViewById(R.id.main_chat_btn_comment).setOnClickListener(this);
        headerView.findViewById(R.id.main_chat_btn_thumb).setOnClickListener(this);
        headerView.findViewById(R.id.main_chat_qna_lay).setOnClickListener(this);

        // Fills the badges as soon as the header views exist.
        notifyTips();
    }

    /**
     * Public so outside code can refresh the badges. It does nothing until addHeader has found all
     * five badge views. A zero count hides its badge with INVISIBLE, which keeps its layout space;
     * a count of 3 shows the text "3".
     */
    public void notifyTips() {
        if (tips_notice == null || tips_at == null || tips_comment == null || tips_thumb == null
                || tipQna == null) {
            return;
        }
        if (ServiceDataUtils.getNotificationNum() == 0) {
            tips_notice.setVisibility(View.INVISIBLE);
        } else {
            tips_notice.setVisibility(View.VISIBLE);
            tips_notice.setText(String.valueOf(ServiceDataUtils.getNotificationNum()));
        }

        if (ServiceDataUtils.getFeedNoticeAtNum() == 0) {
            tips_at.setVisibility(View.INVISIBLE);
        } else {
            tips_at.setVisibility(View.VISIBLE);
            tips_at.setText(String.valueOf(ServiceDataUtils.getFeedNoticeAtNum()));
        }

        if (ServiceDataUtils.getFeedNoticeThumbNum() == 0) {
            tips_thumb.setVisibility(View.INVISIBLE);
        } else {
            tips_thumb.setVisibility(View.VISIBLE);
            tips_thumb.setText(String.valueOf(ServiceDataUtils.getFeedNoticeThumbNum()));
        }

        if (ServiceDataUtils.getFeedNoticeCommentNum() == 0) {
            tips_comment.setVisibility(View.INVISIBLE);
        } else {
            tips_comment.setVisibility(View.VISIBLE);
            tips_comment.setText(String.valueOf(ServiceDataUtils.getFeedNoticeCommentNum()));
        }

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

        // The first resume only clears isFirstRefresh, and each later resume reloads the
        // conversation list.
        refreshMessage();
    }

    public void refreshMessage() {
        if (isFirstRefresh) {
            isFirstRefresh = false;
            return;
        }
        loadRecentContacts();
    }

    @Override
    public void onClick(View view) {
        // Each header button opens its own list screen. Clicks from other views fall through and
        // do nothing.
        switch (view.getId()) {
            case R.id.main_chat_btn_at:
                FeedNoticeAtList.start(getActivity());
                break;

            case R.id.main_chat_btn_comment:
                FeedNoticeCommentList.start(getActivity());
                break;

            case R.id.main_chat_btn_notice:
                MsgCenter.start(getActivity());
                break;

            case R.id.main_chat_btn_thumb:
                FeedNoticeThumbList.start(getActivity());
                break;

            case R.id.main_chat_qna_lay:
                QaNActivity.start(getActivity());
                break;
        }
    }
}
