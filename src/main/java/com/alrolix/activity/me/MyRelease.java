/*
 * Lists the user's own rental listings, with pull-to-refresh, load-more, a count header and a
 * button to publish a new listing. Action ids keep the requests apart: 0 fetches the first page, 2
 * fetches the next page, and 1 fetches the user info. The page field is shared between the request
 * methods and the handlers. LoadMoreUtils finishes each page load from the response headers and
 * the list. The publish button does nothing until the user info has arrived, and it asks the user
 * to bind a phone number first if the mobile number is not verified.
 */
package com.alrolix.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.account.BindingPhone;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseLinkUserList;
import com.alrolix.activity.rent_publish.RentPublishFirst;
import com.alrolix.activity.roomie.RoomieRecommend;
import com.alrolix.adapter.MyReleaseAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MyReleaseBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.RentPublishUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 我的发布
 *
 */
public class MyRelease extends BaseActivity implements HttpListener, SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private MyReleaseAdapter adapter;

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Stays null until the action-1 response arrives; the publish button checks it before doing
     * anything.
     */
    private UserInfoBean userInfoBean;
    /**
     * Zero means the first page. onLoadMoreRequested raises it before each request, and HttpFail
     * lowers it again when a later page fails.
     */
    private int page = 0;
    private List<MyReleaseBean> list = new ArrayList<>();
    /**
     * A reused buffer for the count header, cleared before each rebuild.
     */
    private StringBuilder str_num = new StringBuilder();

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyRelease.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_myrelease;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.myRelease;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        // A transparent 10dp decoration spaces the cards.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent)
                , ScreenUtil.getPxByDp(10));
        adapter = new MyReleaseAdapter(list);
        recyclerView.setAdapter(adapter);
        setEmptyView();
        // The empty view is held back until the first page arrives, where it is switched on, so
        // the no-data layout cannot show before any data has loaded.
        adapter.isUseEmpty(false);
        // The string the adapter passes back is ignored; any callback reloads the list from page
        // 0.
        adapter.setListener(new OnStringBackListener() {
            @Override
            public void onStringBack(String string) {
                refreshLayout.autoRefresh();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click on a position the list no longer holds.
                if (list != null && position < list.size()) {
                    MyReleaseBean bean = list.get(position);
                    HouseDetails.start(MyRelease.this, bean.getId());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null || position >= list.size()) return;
                MyReleaseBean bean = list.get(position);
                switch (view.getId()) {
                    case com.alrolix.house.R.id.myRelease_item_btn_edit:
                        RentPublishUtils.startIntent(getContext(), bean, null);
                        break;
                    case com.alrolix.house.R.id.myRelease_item_btn_recommend_roomie:
                        RoomieRecommend.start(getContext(), bean.getSuburb_id());
                        break;
                    case com.alrolix.house.R.id.myRelease_item_btn_link_user_list:
                        // A watch count that is empty or "0" opens nothing.
                        if (TextUtils.isEmpty(bean.getWatch_list_count())
                                || TextUtils.equals(bean.getWatch_list_count(), "0")) return;
                        HouseLinkUserList.start(getContext(), bean.getId());
                        break;
                }
            }
        });
        findViewById(com.alrolix.house.R.id.myRelease_btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before the user info has loaded is ignored.
                if (userInfoBean == null) return;
                if (!userInfoBean.is_mobile_verified()) {
                    bindingPhone();
                    return;
                }
                RentPublishFirst.start(getContext());
            }
        });

        // Parsed into a UserInfoBean and handled as action 1.
        UserApi.getInstance().getUserInfo(1, UserInfoBean.class, this);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public <T> void HttpSucceed(int actionId, String message, Headers headers, T object) {
        // Both page actions share the parsing. The optional "num" field rebuilds the header; for
        // example, num "3" gives the myRelease_num text followed by "(3)".
        if (actionId == 0 || actionId == 2) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (!jsonObject.isNull("num")) {
                    str_num.setLength(0);
                    str_num.append(BaseApplication.getResString(R.string.myRelease_num))
                            .append("(").append(jsonObject.getString("num")).append(")");
                    setText(com.alrolix.house.R.id.myRelease_tv_num, str_num.toString());
                }
                MyReleaseBean[] beans = AlroLixHttpUtils.getBean(jsonObject.getString("data"),
                        MyReleaseBean[].class);
                // The first page replaces the list and refreshes the whole adapter.
                if (actionId == 0) {
                    refreshLayout.setRefreshing(false);
                    adapter.isUseEmpty(true);
                    list.clear();
                    for (MyReleaseBean b : beans) {
                        list.add(b);
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, list);
                    adapter.notifyDataSetChanged();
                } else if (page != 0) {
                    for (MyReleaseBean b : beans) {
                        list.add(b);
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure goes through HttpFail, so a failed later page also rolls back
                // the page and marks load-more as failed.
                HttpFail(actionId);
                ToastUtil.show(R.string.tips_json_Error);
            }
        } else if (actionId == 1) {
            userInfoBean = (UserInfoBean) object;
            // Shows published over maximum listings; for example, 2 published out of 5 allowed
            // reads "2/5" after the label.
            setText(com.alrolix.house.R.id.myRelease_tv_viewNum, BaseApplication.getResString(R.string.myRelease_viewNum)
                    + userInfoBean.getPublished_rental_no() + "/" + userInfoBean.getMax_rental_no());
        }
    }

    /**
     * Any failure, including a user info failure, stops the refresh spinner. A failed later page
     * marks load-more as failed and rolls the page number back.
     */
    @Override
    public void HttpFail(int actionId) {
        refreshLayout.setRefreshing(false);
        if (actionId == 2 && page > 0) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and requests with action 0, so the response replaces the list.
        page = 0;
        HouseApi.getInstance().myReleaseList(0, page, this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raises the page before the request so the handlers see page above 0 and append; HttpFail
        // lowers it again on failure.
        page++;
        HouseApi.getInstance().myReleaseList(2, page, this);
    }

    private void setEmptyView() {
        // Inflates the empty view only once, on the first call.
        if (adapter.getEmptyView() != null) return;
        View empty = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(empty);
    }

    /**
     * Asks the user to bind a phone number. The go button opens the phone-binding screen with the
     * opening animation, and cancel only closes the dialog.
     */
    private void bindingPhone() {
        new AlertDialog.Builder(MyRelease.this)
                .setTitle(BaseApplication.getResString(R.string.tips_phoneRemind_title))
                .setMessage(BaseApplication.getResString(R.string.tips_phoneRemind))
                .setPositiveButton(BaseApplication.getResString(R.string.tips_phoneRemind_go),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MyRelease.this, BindingPhone.class));
                                openActivityAnim();
                            }
                        })
                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show();
    }

}
