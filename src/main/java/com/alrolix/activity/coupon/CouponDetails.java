/*
 * Shows one coupon, fetched by the ticket code passed in the launching intent: its QR image, its
 * restriction text, and then either a text block with the brief and first company address or a
 * list of joined companies. loadData reads the extras and makes the first request. While the
 * screen is resumed, a 5-second CountDownTimer keeps calling getCouponDetails, so the display is
 * re-fetched in a loop. A status other than "1" cancels that timer and opens a dialog that closes
 * the screen. onPause and onDestroy cancel both the pending HTTP work and the timer, and null the
 * timer so that onResume builds a fresh one.
 */
package com.alrolix.activity.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.alrolix.adapter.CouponJoinAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.CouponListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.CouponViewModel;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ImageUrlUtils;

public class CouponDetails extends BaseActivity {
    private MyRecyclerView recyclerView;
    private ImageView pic;

    /**
     * Set only from the "ticketCode" extra in loadData; every reload uses it, and getCouponDetails
     * does nothing while it is empty.
     */
    private String ticketCode;

    /**
     * Null whenever no refresh loop is running: after onPause, after onDestroy, or after an
     * inactive status arrives. startTimer creates it on demand.
     */
    private CountDownTimer countDownTimer;
    /**
     * Used as both the total countdown and the tick interval, so the real work happens only in
     * onFinish, once per 5000 ms cycle.
     */
    private long time = 5000;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coupon_details;
    }

    /**
     * Requests the coupon through CouponViewModel and observes the result with this activity as
     * lifecycle owner; a success renders the bean and a failure closes the screen.
     */
    private void getCouponDetails() {
        if (TextUtils.isEmpty(ticketCode)) {
            return;
        }
        ViewModelProviders.of(this).get(CouponViewModel.class)
                .getCouponDetails(ticketCode)
                .observe(this, new AlrolixObserver<CouponListBean>() {
                    @Override
                    protected void onStart() {
                        // The loading indicator is shown for every request, including the
                        // timer-driven reloads every 5 seconds.
                        showLoading();
                    }

                    @Override
                    protected void loadSucceed(String message, CouponListBean bean) {
                        dismissLoading();
                        setCouponDetails(bean);
                    }

                    @Override
                    protected void onFail(String message) {
                        // A failed fetch finishes the activity rather than keeping the old data,
                        // even when it is a later timer reload.
                        dismissLoading();
                        baseFinish();
                        playCloseAnimation();
                    }
                });
    }


    private void setCouponDetails(CouponListBean bean) {
        // A null bean leaves the current views unchanged.
        if (bean == null) {
            return;
        }
        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getQr_code(), 720), pic);
        setText(R.id.coupon_details_tv_restrict, bean.getRestrict());
        // Only status "1" keeps the refresh loop alive. For any other value the timer is stopped
        // first, so it does not keep reloading and reopening the dialog, and then tips explains
        // the status.
        if (!TextUtils.equals(bean.getStatus(), "1")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            tips(bean);
        }
        // Type "2" shows a text block and every other type shows the company list. Example: brief
        // B and a first company with address A render as B, a newline, then "地点：A" (location).
        if (TextUtils.equals(bean.getType(), "2")) {
            setVisibility(R.id.coupon_details_layout_address, View.VISIBLE);
            setVisibility(R.id.coupon_details_layout_merchant, View.GONE);
            //优惠券地址
            StringBuilder builder = new StringBuilder();
            builder.append(bean.getBrief());
            // The address line is added only when the company list exists, is non-empty and its
            // first entry is non-null; otherwise only the brief is shown.
            if (bean.getCompanies() != null && !bean.getCompanies().isEmpty() && bean.getCompanies().get(0) != null) {
                builder.append("\n");
                builder.append("地点：");
                builder.append(bean.getCompanies().get(0).getAddress());
            }
            setText(R.id.coupon_details_tv_address, builder);
        } else {
            setVisibility(R.id.coupon_details_layout_address, View.GONE);
            setVisibility(R.id.coupon_details_layout_merchant, View.VISIBLE);
            // With a null company list the adapter is not replaced, so whatever the list showed
            // before stays.
            if (bean.getCompanies() != null) {
                recyclerView.setAdapter(new CouponJoinAdapter(bean.getCompanies()));
            }
        }
    }

    /**
     * A null context does nothing. An empty code or title just omits its extra; without a ticket
     * code, loadData in the new activity shows an error and closes.
     */
    public static void start(Context context, String ticketCode, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CouponDetails.class);
        if (!TextUtils.isEmpty(ticketCode)) {
            intent.putExtra("ticketCode", ticketCode);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("ticketName", title);
        }
        // With CLEAR_TOP, if a CouponDetails already exists in the task, the activities above it
        // are cleared and it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The open animation runs only when the caller is one of these two base activity types.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * The timer is built once and restarted; onFinish starts the next countdown and reloads the
     * details, so the refresh repeats until the timer is cancelled.
     */
    private void startTimer() {
        // The timer is null after every onPause, so each resume constructs a new one; a non-null
        // timer is only restarted.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(time, time) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    start();
                    getCouponDetails();
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the 5-second reload loop each time the screen comes to the foreground; onPause
        // stops it again.
        startTimer();
    }

    /**
     * Status "2" maps to "该优惠券已使用" (already used), "3" maps to "该优惠券已过期" (expired), and any other
     * value maps to the shared tips_Error string. The dialog cannot be cancelled, so Confirm is
     * the only way out, and it closes the screen.
     */
    private void tips(CouponListBean bean) {
        if (bean == null) {
            return;
        }
        String msg = null;
        if (TextUtils.equals(bean.getStatus(), "2")) {
            msg = "该优惠券已使用";
        }
        if (TextUtils.equals(bean.getStatus(), "3")) {
            msg = "该优惠券已过期";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = BaseApplication.getResString(com.nzme.uikit.R.string.tips_Error);
        }
        new AlertDialog
                .Builder(this)
                .setCancelable(false)
                .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                .setMessage(msg)
                .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baseFinish();
                        playCloseAnimation();
                    }
                })
                .show();
    }


    @Override
    protected ToolBarConfig getToolBarConfig() {
        // loadData may replace this default title with the ticketName extra.
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.main_more_coupon;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent), ScreenUtil.getPxByDp(15));

        pic.setFocusable(true);
        pic.setFocusableInTouchMode(true);
    }


    @Override
    protected void initView() {
        pic = findViewById(R.id.coupon_details_pic);
        recyclerView = findViewById(R.id.coupon_details_recyclerView);
    }

    @Override
    protected void loadData() {
        ticketCode = getIntent().getStringExtra("ticketCode");
        String title = getIntent().getStringExtra("ticketName");
        // Without a ticket code the error toast shows and the activity finishes before any request
        // is made.
        if (TextUtils.isEmpty(ticketCode)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            // Replaces the default toolbar title from getToolBarConfig with the name or label the
            // caller passed.
            setToolTitle(title);
        }
        getCouponDetails();
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before super. The timer is then cancelled and nulled, so no
        // pending onFinish can start a reload after destruction.
        cancelHttpRequest();
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground stops pending requests and the refresh loop. Nulling the timer
        // makes onResume build a new one instead of restarting this one.
        cancelHttpRequest();
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
