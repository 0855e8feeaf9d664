/*
 * Shows the current user's published listings as a paged list and sends each row action to another
 * screen, carrying along the roomie profile read from the intent. loadData checks that profile and
 * starts a refresh, and onRefresh and onLoadMoreRequested both send the list request. Each
 * response comes back to HttpSucceed by request code: 1 stores the user info, 0 replaces the
 * shared list and 2 appends to it. The adapter is built on that same list, so it always shows what
 * the last response left there. initParams uses the views that initView finds, so initView has to
 * run first.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.alrolix.adapter.MyReleaseAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MyReleaseBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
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
 * Lists the listings the user has published and lets one be linked to the roomie profile passed in
 * through "bean". Paging is zero-based; refresh uses request code 0 and load-more uses request code 2.
 */
public class RoomieHouseManage extends BaseActivity implements HttpListener, SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MyReleaseAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Page index sent to the list request. A refresh (request code 0) replaces the list, while a
     * load-more (request code 2) appends its page.
     */
    private int page = 0;
    private RoomieInfoBean roomieBean;
    private UserInfoBean userInfoBean;
    private List<MyReleaseBean> list = new ArrayList<>();

    /**
     * Shown when the publish button is tapped by a user whose mobile number is not verified. The
     * positive button opens the phone binding screen, and the cancel button has a null listener,
     * so it only dismisses the dialog.
     */
    private void bindingPhone() {
        new AlertDialog.Builder(this)
                .setTitle(BaseApplication.getResString(R.string.tips_phoneRemind_title))
                .setMessage(BaseApplication.getResString(R.string.tips_phoneRemind))
                .setPositiveButton(BaseApplication.getResString(R.string.tips_phoneRemind_go)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getContext(), BindingPhone.class));
                                openActivityAnim();
                            }
                        })
                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show();
    }

    /**
     * The profile goes under "bean", the key loadData reads; a null bean leaves the key out, and
     * loadData then closes the screen. FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities
     * above a running instance of this screen in the task instead of stacking another one. The
     * caller can extend either base activity class, so both are checked for the open animation.
     */
    public static void start(Context context, RoomieInfoBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, RoomieHouseManage.class);
        Bundle bundle = new Bundle();
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity) ((BaseAactivity) context).openActivityAnim();
    }

    /**
     * The spinner stops for every request code, but only a failed load-more with page above 0
     * rolls back the page counter and marks the adapter's load-more as failed. HttpSucceed also
     * calls this when a response cannot be parsed.
     */
    @Override
    public void HttpFail(int requestCode) {
        refreshLayout.setRefreshing(false);
        if (requestCode == 2 && page > 0) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String value, Headers Headers, T bean) {
        switch (requestCode) {
            case 1:
                // This user info holds the mobile verification flag that the publish button reads.
                userInfoBean = (UserInfoBean) bean;
                break;
            case 0:
            case 2:
                try {
                    JSONObject mJson = new JSONObject(value);

                    // "num" is optional, and an empty value is shown as "0". For example, "3" is
                    // put in place of "{value}" in the count label template.
                    if (!mJson.isNull("num")) {
                        String numString = mJson.getString("num");
                        if (TextUtils.isEmpty(numString)) numString = "0";
                        setText(com.alrolix.house.R.id.myRelease_tv_num, BaseApplication.getResString(R.string.roomie_house_manage_num)
                                .replace("{value}", numString));

                    }

                    // The "data" field is read as an array of rows, and null entries are skipped
                    // in both branches below.
                    MyReleaseBean[] beans = AlroLixHttpUtils.getBean(mJson.getString("data"), MyReleaseBean[].class);
                    // Request code 0 is a refresh, so the old rows are cleared and the empty view is
                    // enabled only now. That keeps "no data" from flashing before the first
                    // response.
                    if (requestCode == 0) {
                        refreshLayout.setRefreshing(false);
                        adapter.isUseEmpty(true);
                        list.clear();
                        for (MyReleaseBean item : beans) {
                            if (item != null) list.add(item);
                        }
                        LoadMoreUtils.FinishLoading(Headers, adapter, list);
                        adapter.notifyDataSetChanged();
                    } else if (page != 0) {
                        for (MyReleaseBean item : beans) {
                            if (item != null) list.add(item);
                        }
                        LoadMoreUtils.FinishLoading(Headers, adapter, list);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    HttpFail(requestCode);
                    ToastUtil.show(R.string.tips_json_Error);
                }
                break;
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.roomie_house_manage_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_house_manage;
    }

    /**
     * Requires initView to have found the list and refresh views. The empty view starts disabled
     * and is turned on by the first refresh response.
     */
    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        adapter = new MyReleaseAdapter(list, true);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(false);
        // Whatever string a row reports back, the whole list reloads from page 0.
        adapter.setListener(new OnStringBackListener() {
            @Override
            public void onStringBack(String code) {
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click position past the end of the list, since a refresh can
                // clear the list between the click and this handler.
                if (list == null || position >= list.size()) return;
                MyReleaseBean bean = list.get(position);
                HouseDetails.start(getContext(), bean.getId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null || position >= list.size()) return;
                MyReleaseBean bean = list.get(position);
                switch (view.getId()) {
                    case com.alrolix.house.R.id.myRelease_item_btn_link_user_list:
                        // The linked-user list opens only when the watch count is present and not
                        // "0".
                        if (TextUtils.isEmpty(bean.getWatch_list_count())
                                || TextUtils.equals(bean.getWatch_list_count(), "0"))
                            return;
                        HouseLinkUserList.start(getContext(), bean.getId());
                        break;
                    case com.alrolix.house.R.id.myRelease_item_btn_link_roomie:
                        // A row with status "1" opens its details with the roomie profile
                        // attached. Rows with any other status go into the publish flow with the
                        // row and the profile.
                        if (TextUtils.equals(bean.getStatus(), "1"))
                            HouseDetails.start(getContext(), bean.getId(), "5", null, roomieBean);
                        else
                            RentPublishUtils.startIntent(getContext(), bean, roomieBean);
                        break;
                    case com.alrolix.house.R.id.myRelease_item_btn_edit:
                    case com.alrolix.house.R.id.myRelease_item_btn_edit_2:
                        RentPublishUtils.startIntent(getContext(), bean, roomieBean);
                        break;
                    case com.alrolix.house.R.id.myRelease_item_btn_recommend_roomie:
                        RoomieRecommend.start(getContext(), bean.getSuburb_id());
                        break;
                }
            }
        });

        findViewById(com.alrolix.house.R.id.myRelease_btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userInfoBean stays null until request 1 succeeds, so taps before then are
                // ignored.
                if (userInfoBean == null) return;
                if (!userInfoBean.is_mobile_verified()) {
                    bindingPhone();
                    return;
                }
                RentPublishFirst.start(getContext(), null,roomieBean);
            }
        });

        // Request code 1 sends the user info to the case 1 branch of HttpSucceed.
        UserApi.getInstance().getUserInfo(1, UserInfoBean.class, this);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // Without a profile in the intent, the screen shows an error and closes, and no list
        // request is sent.
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        if (roomieBean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The refresh layout's listener is this activity, so this refresh is what loads the first
        // page.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request is sent. A failed load-more rolls it back, so
        // the next attempt asks for the same page again.
        page++;
        HouseApi.getInstance().myReleaseList(2, page, this);
    }


    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next load-more ask for page 1.
        page = 0;
        HouseApi.getInstance().myReleaseList(0, page, this);
    }
}
