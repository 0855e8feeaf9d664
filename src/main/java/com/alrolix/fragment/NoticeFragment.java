/*
 * Shows the user's notice messages in a pull-to-refresh list, lets the user select and delete them
 * in an edit mode, and opens a screen chosen by each message's type when it is tapped. Server
 * messages are merged with messages kept in the local MsgCenterDbUtils store, and every message
 * the user reads is copied into that store. The field list is the adapter's backing list, so each
 * method changes it in place and then notifies the adapter. The edit state lives in btn_name and
 * in each bean's edit and select flags. initView must run before setListeners, which needs the
 * recycler view and builds the adapter.
 */
package com.alrolix.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentMain;
import com.alrolix.activity.business.BusinessDetails;
import com.alrolix.activity.chat.ChatList;
import com.alrolix.activity.event.SpecialEventList;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.feed.FeedVideoDetails;
import com.alrolix.activity.fresh.FreshDealerDetails;
import com.alrolix.activity.fresh.FreshMain;
import com.alrolix.activity.fresh.FreshOrderDetails;
import com.alrolix.activity.fresh.FreshShopCar;
import com.alrolix.activity.fresh.FreshSpecials;
import com.alrolix.activity.fresh.FreshUserCouponList;
import com.alrolix.activity.fresh.VoucherDetails;
import com.alrolix.activity.fresh.VoucherIndex;
import com.alrolix.activity.house.BargainIdsList;
import com.alrolix.activity.house.FindHouseSearchList;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.knowledge.KnowledgeDetails;
import com.alrolix.activity.knowledge.KnowledgeList;
import com.alrolix.activity.me.MyEnquiry;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.media.LiveDetails;
import com.alrolix.activity.news.FMList;
import com.alrolix.activity.news.Information;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.activity.news.TopicsDetails;
import com.alrolix.activity.news.VoteDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.property.PropertyHome;
import com.alrolix.activity.recipe.RecipeDetails;
import com.alrolix.activity.search.SearchHouse;
import com.alrolix.activity.subscribe.SubscribeCarDetails;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.adapter.NoticeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.db.MsgCenterDb;
import com.alrolix.baseutils.db.MsgCenterDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.FreshDealerTask;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.UserViewModel;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity;
import com.alrolix.idles.page.mall.IdleMallActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class NoticeFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private TextView tv_num;
    private NoticeAdapter adapter;
    /**
     * Label for the host's edit button, set to the Edit or Done string by changeAdapter; onRefresh
     * reads it to decide whether reloaded items start in edit mode, and while it is still null
     * they do not.
     */
    public String btn_name;
    /**
     * Handed to NoticeAdapter as is, so it must never be reassigned: onRefresh clears and refills
     * this same instance.
     */
    private List<MsgCenterBean> list = new ArrayList<>();

    /**
     * Sends the ids of the selected messages to the server as one comma-separated string, or
     * deletes everything when nothing is selected, and reloads the list on success.
     */
    private void del() {
        StringBuffer ids = new StringBuffer();
        for (MsgCenterBean item : list) {
            if (item.isSelect()) {
                // Only read messages have a local row to remove; unread ones exist only on the
                // server.
                if (item.is_read()) {
                    MsgCenterDbUtils.delDb(item.getId());
                }
                // The comma goes before each id except the first, so selected ids 7 and 12 give
                // "7,12" with no trailing separator.
                if (ids.length() == 0) {
                    ids.append(item.getId());
                } else {
                    ids.append(",");
                    ids.append(item.getId());
                }
            }
        }
        // Each of the two callbacks below calls dismissLoading2, so the loading view closes on
        // failure as well as on success.
        showLoading();

        HttpListener listener = new HttpListener() {
            @Override
            public void HttpFail(int type) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int type, String msg, Headers headers, T data) {
                dismissLoading2();
                // The response can arrive after the fragment has left its activity; returning here
                // keeps the code from touching views that are gone.
                if (getView() == null || getActivity() == null) {
                    return;
                }
                ToastUtil.show(R.string.tips_delete_Successfully);
                // Resets the selection count label, because the reload that follows brings back
                // beans with no selection.
                tv_num.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                // Requests a refresh of the layout, whose listener set in setListeners is
                // onRefresh, so the list is fetched again rather than edited locally.
                refreshLayout.autoRefresh();
                notifyTips();
            }
        };

        if (ids.length() != 0) {
            UserApi.getInstance().msgDel(1, ids.toString(), listener);
        } else {
            // Nothing selected: delete every message
            MsgCenterDbUtils.delAll();
            UserApi.getInstance().msgDel(1, "all", listener);
        }
    }

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_notice;
    }

    /**
     * Marks one unread message as read; it does nothing for a null or already read message, so
     * calling it twice costs nothing.
     */
    private void readNum(MsgCenterBean data) {
        if (data != null && !data.is_read()) {
            // A null listener means the server's reply is ignored; the local state below changes
            // whatever the result.
            UserApi.getInstance().msgDetails(2, data.getId(), null);
            MsgCenterDb db = new MsgCenterDb();
            db.setUrl(data.getUrl());
            db.setSubject(data.getSubject());
            db.setType(data.getType());
            db.setObject_id(data.getObject_id());
            db.setTime(data.getTime());
            db.setActivity(data.getActivity());
            db.setMsgId(data.getId());
            db.setMessage(data.getMessage());
            // The copy saved here is what onRefresh later adds back to the list as a read message.
            MsgCenterDbUtils.saveDb(db);
            data.setIs_read(true);
            adapter.notifyDataSetChanged();
            // Clamped at zero, so a stored count of 0 becomes -1 and is saved as "0".
            int count = ServiceDataUtils.getNotificationNum() - 1;
            ServiceDataUtils.upNotificationNum(String.valueOf(count < 0 ? 0 : count));
            // Lets the host activity update its badge from the new count.
            notifyTips();
        }
    }

    @Override
    protected void setListeners() {
        // The delete bar is the only view this fragment listens to; onClick opens a confirmation
        // dialog for it.
        setOnClickListener(com.alrolix.house.R.id.edit_layout_del, this);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new NoticeAdapter(list);
        recyclerView.setAdapter(adapter);
        // The empty view is inflated with no parent and kept hidden by isUseEmpty(false) until
        // onRefresh gets its first reply, so "no data" does not flash before loading ends.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data,
                null));
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position can be stale if the list was rebuilt by a refresh, so it is checked
                // against the current size first.
                if (list == null || adapter == null || position >= list.size()
                        || list.get(position) == null || getActivity() == null) {
                    return;
                }
                MsgCenterBean data = list.get(position);
                // In edit mode a tap only toggles selection and updates the count label; nothing
                // is opened and the read state is untouched.
                if (data.isEdit()) {
                    if (data.isSelect()) {
                        data.setSelect(false);
                    } else {
                        data.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    // Recounts every selected item instead of keeping a running total. Selecting
                    // three messages puts 3 in place of {value} in the template, and a count of 0
                    // restores the plain tip.
                    int count = 0;
                    for (MsgCenterBean item : list) {
                        if (item.isSelect()) {
                            count++;
                        }
                    }
                    String s;
                    if (count != 0) {
                        s = BaseApplication.getResString(R.string.deleteAll_content)
                                .replace("{value}", String.valueOf(count));
                    } else {
                        s = BaseApplication.getResString(R.string.deleteAll_tips);
                    }
                    tv_num.setText(s);
                } else {
                    // A message without a type is not opened and returns before readNum, so it
                    // stays unread.
                    if (TextUtils.isEmpty(data.getType())) {
                        return;
                    }
                    // Types not listed here open nothing but still reach readNum below, so the
                    // message is marked read.
                    switch (data.getType()) {
                        case "feed":
                            FeedVideoDetails.Companion.start(getActivity(),
                                    data.getObject_id());
                            break;
                        case "news":
                            NewsDetails.start(getActivity(), data.getObject_id());
                            break;
                        case "special-event":
                            SpecialEventList.Companion.start(getActivity(),
                                    data.getObject_id(), null);
                            break;
                        case "residential-index":
                            SearchHouse.start(getActivity(), "1");
                            break;
                        case "rental-index":
                            SearchHouse.start(getActivity(), "5");
                            break;
                        case "commercial-sale":
                            SearchHouse.start(getActivity(), "2");
                            break;
                        case "commercial-lease":
                            SearchHouse.start(getActivity(), "6");
                            break;
                        case "groceries-index":
                            FreshMain.Companion.start(getActivity());
                            break;
                        case "groceries-category-first":
                            FreshMain.Companion.start(getActivity(),
                                    "category", data.getObject_id());
                            break;
                        case "groceries-category-second":
                            FreshMain.Companion.start(getActivity(),
                                    "category", data.getObject_id());
                            break;
                        case "groceries-listing":
                            // object_id is "dealerId-goodsId" or a bare goods id
                            String[] ids = data.getObject_id().split("-");
                            if (ids.length > 1) {
                                // When the host already shows that same dealer, the goods are
                                // shown in place instead of opening another dealer screen.
                                if (getActivity() instanceof FreshDealerDetails) {
                                    if (((FreshDealerDetails) getActivity()).isCurrentDealer(ids[0])) {
                                        ((FreshDealerDetails) getActivity()).showGoodsDetails(ids[1]);
                                    } else {
                                        FreshDealerDetails.Companion.
                                                start(getActivity(), ids[0], ids[1], null, Boolean.FALSE, null, null);
                                    }
                                } else {
                                    FreshDealerDetails.Companion.
                                            start(getActivity(), ids[0], ids[1], null, Boolean.FALSE, null, null);
                                }
                            } else {
                                // A bare goods id opens something only when the host is a dealer
                                // screen; from any other host the tap only marks the message read.
                                if (getActivity() instanceof FreshDealerDetails) {
                                    ((FreshDealerDetails) getActivity()).showGoodsDetails(data.getObject_id());
                                }
                            }
                            break;
                        case "groceries-dealer-coupon":
                            // Same "dealer-second" split as the listing case; the second part,
                            // when present, fills the slot that is otherwise null.
                            ids = data.getObject_id().split("-");
                            if (ids.length > 1) {
                                FreshDealerDetails.Companion.start(getActivity(), ids[0], "", FreshDealerTask.EXPAND_COUPON, Boolean.FALSE, ids[1], null);
                            } else {
                                FreshDealerDetails.Companion.start(getActivity(), ids[0], "", FreshDealerTask.EXPAND_COUPON, Boolean.FALSE, null, null);
                            }
                            break;
                        case "seven-oclock":
                            MainActivity.start(getActivity(), data.getType(), data.getObject_id(),
                                    data.getUrl());
                            break;
                        case "groceries-cart":
                            FreshShopCar.Companion.start(getActivity());
                            break;
                        case "groceries-dealer":
                            FreshDealerDetails.Companion.start(getActivity(), data.getObject_id(), null, null, Boolean.FALSE, null, null);
                            break;
                        case "groceries-dealer-coupons":
                            FreshDealerDetails.Companion.start(getActivity(), data.getObject_id(), "", FreshDealerTask.EXPAND_COUPON, Boolean.FALSE, null, null);
                            break;
                        case "special-sale":
                            FreshSpecials.Companion.start(getActivity(), data.getObject_id());
                            break;
                        case "groceries-order":
                            // Opens the order only when UserConfig.isLogin returns true for the
                            // given login screen class; otherwise nothing starts here.
                            if (UserConfig.
                                    isLogin(getActivity(), LoginActivity.class)) {
                                FreshOrderDetails.Companion.
                                        start(getActivity(), data.getObject_id());
                            }
                            break;
                        case "user-coupons":
                            if (UserConfig.
                                    isLogin(getActivity(), LoginActivity.class)) {
                                FreshUserCouponList.Companion.start(getActivity());
                            }
                            break;
                        case "voucher-list":
                            VoucherIndex.Companion.start(getActivity(), "CashCouponList");
                            break;
                        case "groceries-voucher":
                            // The parts are passed in swapped order: "a-b" starts the details with
                            // b first and a second. An id with no dash opens nothing.
                            ids = data.getObject_id().split("-");
                            if (ids.length > 1) {
                                VoucherDetails.Companion.start(getActivity(), ids[1], ids[0]);
                            }
                            break;
                        case "motor-index":
                            startActivity(new Intent(getActivity(), BuyCarCarListActivity.class));
                            break;
                        case "subscribe-motor":
                            SubscribeCarDetails.start(getActivity(),
                                    data.getObject_id(), null);
                            break;
                        case "motor":
                            startActivity(new Intent(getActivity(),
                                    BuyCarCarDetailActivity.class)
                                    .putExtra("arg", data.getObject_id()));
                            break;
                        case "estimate-index":
                            PropertyHome.Companion.start(getActivity());
                            break;
                        case "web":
                            WebActivity.start(getActivity(), data.getUrl(), null);
                            break;
                        case "playlist":
                            NewsFMBannerBean fm = new NewsFMBannerBean();
                            fm.setId(data.getObject_id());
                            FMList.start(getActivity(), null, fm);
                            break;
                        case "marketplace-index":
                            IdleMallActivity.start(getActivity());
                            break;
                        case "enquiry":
                            startActivity(new Intent(getActivity(), MyEnquiry.class));
                            openActivityAnim();
                            break;
                        case "find-agent":
                            AgentMain.Companion.start(getActivity());
                            break;
                        case "roomie":
                        // Both roomie types build the same list search with ip location turned on
                        // and type id "5".
                        case "find-flatmates":
                            MainSearchBean searchBean = new MainSearchBean();
                            searchBean.setIpLocation(true);
                            searchBean.setTypeId("5");
                            searchBean.setSearchType("list_roomie");
                            searchBean.setTitle(BaseApplication.getResString(R.string.main_home_rent_roomie));
                            HouseListActivity.start(getActivity(), searchBean);
                            break;
                        case "agent":
                            FeedUserDetails.start(getActivity(), null, data.getObject_id());
                            break;
                        case "criteria":
                            FindHouseSearchList.start(getActivity(), null, data.getObject_id());
                            break;
                        case "event-list":
                            Information.Companion.start(getActivity(),
                                    Information.TAB_TAG.LIVE);
                            break;
                        case "event":
                            LiveDetails.Companion.start(getActivity(), data.getObject_id());
                            break;
                        case "appointment":
                        case "auction":
                        // Appointment, auction and house messages all open the same house details
                        // screen with the object id.
                        case "house":
                            HouseDetails.start(getActivity(), data.getObject_id());
                            break;
                        case "homepage":
                            MainActivity.start(getActivity());
                            break;
                        case "estimate":
                            PropertyDetails.start(getActivity(), data.getObject_id(),null);
                            break;
                        case "publish-motor":
                            startActivity(new Intent(getActivity(), BuyCarReleaseLandingActivity.class));
                            break;
                        case "company":
                            startActivity(new Intent(getActivity(), BusinessDetails.class)
                                    .putExtra("companyId", data.getObject_id()));
                            openActivityAnim();
                            break;
                        case "publish-rental":
                            // Like the order case, the release screen opens only after the login
                            // check passes.
                            if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                                MyRelease.start(getActivity());
                            }
                            break;
                        case "topic":
                            TopicsDetails.start(getActivity(), data.getObject_id());
                            break;
                        case "knowledge-news":
                            KnowledgeDetails.Companion.start(getActivity(),
                                    data.getObject_id());
                            break;
                        case "knowledge-topic":
                            KnowledgeList.Companion.start(getActivity(),
                                    data.getObject_id());
                            break;
                        case "vote":
                            VoteDetails.Companion.start(getActivity(), data.getObject_id());
                            break;
                        case "recipe":
                            RecipeDetails.Companion.start(getActivity(), data.getObject_id());
                            break;
                        case "transactions":
                            startActivity(new Intent(getActivity(), BargainIdsList.class)
                                    .putExtra("houseIds", data.getObject_id()));
                            openActivityAnim();
                            break;
                        case "transaction":
                            HouseDetails.start(getActivity(), data.getObject_id(), "-99");
                            break;
                    }
                    // Runs after any navigation above, so the read state is saved even when the
                    // screen that opened is another activity.
                    readNum(data);
                }
            }
        });
    }

    /**
     * Called by the host with the button's current title. The Edit title turns edit mode on and
     * stores Done as the next label; any other title turns it off and stores Edit.
     */
    public void changeAdapter(String title) {
        if (title.equals(BaseApplication.getResString(R.string.Edit))) {
            btn_name = BaseApplication.getResString(R.string.Done);
            for (MsgCenterBean item : list) {
                item.setEdit(true);
            }
            // The host may call this before setListeners has made the adapter, hence the null
            // check; the flags on the beans are set either way.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setVisibility(com.alrolix.house.R.id.edit_layout_del, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the delete bar's space in the layout, so the list
            // does not resize on toggling.
            setVisibility(com.alrolix.house.R.id.edit_layout_del, View.INVISIBLE);
            btn_name = BaseApplication.getResString(R.string.Edit);
            for (MsgCenterBean item : list) {
                item.setEdit(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initView() {
        // Uses getView(), so this must run after the fragment's view exists.
        tv_num = getView().findViewById(com.alrolix.house.R.id.edit_tv_num);
        recyclerView = getView().findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(R.id.pullToRefresh_swipeLayout);
    }

    /**
     * Left empty: loading happens through onRefresh, started from onResume or a pull gesture.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Only MainActivity and ChatList hosts are told to refresh their badges; other hosts get
     * nothing.
     */
    public void notifyTips() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).notifyTips();
        }
        if (getActivity() != null && getActivity() instanceof ChatList) {
            ((ChatList) getActivity()).notifyTips();
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        switch (v.getId()) {
            case com.alrolix.house.R.id.edit_layout_del:
                // Deletion goes through a confirmation dialog; only the positive button calls del,
                // and cancel just closes it.
                AlertDialog builder = new AlertDialog.Builder(getActivity())
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), (dialog, which) -> del())
                        .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                        .show();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh can come after the fragment has been detached, and the ViewModel lookup below
        // needs a live fragment.
        if (getActivity() == null || isDetached()) {
            return;
        }
        // ViewModelProviders.of(this) scopes the UserViewModel to this fragment, and the observer
        // is tied to the fragment's lifecycle.
        ViewModelProviders.of(this).get(UserViewModel.class)
                .getNoticeList().observe(this, new AlrolixObserver<MsgCenterBean[]>() {
            @Override
            protected void onFail(String errorNo) {
                // On failure the spinner stops and the empty view is enabled, while the list keeps
                // whatever it held.
                refreshLayout.setRefreshing(false);
                adapter.isUseEmpty(true);
            }

            @Override
            protected void loadSucceed(String message, MsgCenterBean[] data) {
                refreshLayout.setRefreshing(false);
                adapter.isUseEmpty(true);
                // A null payload also keeps the old list; only a non-null array replaces it.
                if (data == null) {
                    return;
                }
                list.clear();
                for (MsgCenterBean item : data) {
                    // Null entries in the server array are skipped, so the adapter never receives
                    // a null bean.
                    if (item == null) {
                        continue;
                    }
                    list.add(item);
                }
                // Append the locally stored (already read) messages
                List<MsgCenterDb> list_db = MsgCenterDbUtils.getDbList();
                for (MsgCenterDb item : list_db) {
                    MsgCenterBean temp = new MsgCenterBean();
                    temp.setIs_read(true);
                    temp.setSelect(false);
                    temp.setEdit(false);
                    temp.setType(item.getType());
                    temp.setActivity(item.getActivity());
                    temp.setId(item.getMsgId());
                    temp.setMessage(item.getMessage());
                    temp.setObject_id(item.getObject_id());
                    temp.setTime(item.getTime());
                    temp.setSubject(item.getSubject());
                    temp.setUrl(item.getUrl());
                    list.add(temp);
                }
                // Applies the current edit mode to every rebuilt bean, so a refresh while editing
                // keeps the checkboxes showing.
                for (MsgCenterBean item : list) {
                    item.setEdit(TextUtils.equals(btn_name, BaseApplication.getResString(R.string.Done)));
                }
                // The order comes from MsgCenterBean's own compareTo, which puts server and local
                // items into one sequence.
                Collections.sort(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onStart() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on its own only for a logged-in user with an empty list, so coming back to a
        // filled list does not fetch again.
        if (UserConfig.isLogin() && list.isEmpty()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Asks the server to mark everything read and, only after it succeeds, mirrors that change
     * locally.
     */
    public void readAll() {
        showLoading();
        UserApi.getInstance().msgAllRead(0, new HttpListener() {
            @Override
            public void HttpFail(int type) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int type, String msg, Headers headers, T data) {
                // This guard comes before dismissLoading2, unlike the one in del, so the
                // fragment's views are checked first.
                if (getView() == null || getActivity() == null) {
                    return;
                }
                dismissLoading2();
                for (MsgCenterBean item : list) {
                    // Already read items are skipped, so only messages that change state here are
                    // written to the local store.
                    if (item.is_read()) {
                        continue;
                    }
                    MsgCenterDb db = new MsgCenterDb();
                    db.setUrl(item.getUrl());
                    db.setSubject(item.getSubject());
                    db.setType(item.getType());
                    db.setObject_id(item.getObject_id());
                    db.setTime(item.getTime());
                    db.setActivity(item.getActivity());
                    db.setMsgId(item.getId());
                    db.setMessage(item.getMessage());
                    MsgCenterDbUtils.saveDb(db);
                    item.setIs_read(true);
                }
                adapter.notifyDataSetChanged();
                // No count is worked out here, unlike readNum's decrement; null is passed to the
                // stored notification number instead.
                ServiceDataUtils.upNotificationNum(null);
                // Lets the host refresh its badge after the stored count changes.
                notifyTips();
            }
        });
    }
}
