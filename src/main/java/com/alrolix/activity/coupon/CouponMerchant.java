/*
 * Merchant-side coupon screen: a paged list of the merchant's coupons, plus a toolbar button that
 * scans a QR code and redeems the scanned ticket code. Paging works as in CouponList: onRefresh
 * resets page to 0, onLoadMoreRequested increments it, and one shared observer clears list on
 * first-page results and appends on load-more results. ScanQRCode reports back through
 * onActivityResult under request code 666. A successful scan calls expenseCoupon, and when the
 * redemption succeeds it triggers a refresh so the list shows the change.
 */
package com.alrolix.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.utils.ScanQRCode;
import com.alrolix.adapter.CouponMerchantAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.CouponApi;
import com.alrolix.baseutils.bean.CouponListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.CouponViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class CouponMerchant extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;

    /**
     * The toolbar's right-hand image, used here as the scan button.
     */
    private ImageView btn_right;

    private CouponMerchantAdapter adapter;
    /**
     * Zero-based index of the page last requested; a failed load-more decrements it so the retry
     * asks for the same page.
     */
    private int page = 0;
    private List<CouponListBean> list = new ArrayList<>();
    /**
     * Request code passed to ScanQRCode and matched in onActivityResult; results arriving with any
     * other code are ignored here.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 666;


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_coupon_merchant;
    }

    /**
     * An empty code shows the error toast without making a request. Otherwise the loading
     * indicator covers the call: success shows the success toast and refreshes, and failure only
     * hides the indicator.
     */
    private void expenseCoupon(String ticket_code) {
        if (TextUtils.isEmpty(ticket_code)) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        showLoading();
        CouponApi.merchantExpenseCoupon(0, ticket_code, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int id, String code, Headers headers, T response) {
                dismissLoading();
                ToastUtil.show(R.string.tips_succeed);
                // Refreshing reloads from page 0, so the coupon redeemed by this scan appears in
                // its new state.
                refreshLayout.autoRefresh();
            }
        });
    }

    private void loadList() {
        ViewModelProviders.of(this).get(CouponViewModel.class).getMerchantCouponList(page).observe(this, observer);
    }

    /**
     * Same paging rules as the list screen: first-page results replace list, load-more results
     * append, and load-more failures step page back.
     */
    private AlrolixPageObserver observer = new AlrolixPageObserver<CouponListBean[]>() {

        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadFail(final String message) {
            // The empty view is enabled only after the first answer, so the no-data layout is not
            // shown while loading.
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onLoadSucceed(String code, String message, CouponListBean[] data) {
            // A first-page result discards every item loaded from later pages.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);

            // Null entries are skipped, but FinishLoading still receives the full array length.
            for (CouponListBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreStart() {
        }

        @Override
        protected void onLoadMoreFail(final String message) {
            // Undoes the increment from onLoadMoreRequested so the next attempt requests the same
            // page.
            page = page - 1;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreSucceed(String message, CouponListBean[] data) {
            // Appends after the items already loaded; earlier pages are kept.
            for (CouponListBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * A null context does nothing. With CLEAR_TOP, an existing CouponMerchant in the task is
     * brought back by clearing the activities above it.
     */
    public static void start(final Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CouponMerchant.class);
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
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_more_coupon;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        // Sets the scan button's icon and action; the scan result comes back in onActivityResult
        // under BASIC_PERMISSION_REQUEST_CODE.
        btn_right.setImageResource(R.mipmap.icon_coupon_qr);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanQRCode.start(getContext(), BASIC_PERMISSION_REQUEST_CODE);
            }
        });
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));
        adapter = new CouponMerchantAdapter(list);
        recyclerView.setAdapter(adapter);

        View view = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(view);
        // Switched on by the observer once the first answer arrives.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initView() {
        btn_right = findViewById(R.id.toolbar_common_img_right);
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent are checked, and resultCode is not
        // consulted. result_type 1 carries the decoded text in result_string, which is redeemed.
        // Type 2 shows "解析二维码失败" (QR parse failed), and any other type does nothing.
        if (requestCode == BASIC_PERMISSION_REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                expenseCoupon(bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("解析二维码失败");
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the request; onLoadMoreFail steps it back if the request
        // fails.
        page++;
        loadList();
    }

    @Override
    public void onRefresh() {
        // Page 0 makes the next success a first-page result that clears and refills the list.
        page = 0;
        loadList();
    }
}
