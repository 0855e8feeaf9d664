/*
 * Shows one coupon in a dialog fragment and lets a logged-in user claim it. newInstance stores the
 * coupon in the fragment arguments under "bean". initListener reads it back and fills the views
 * through setData; if there is no coupon, it shows an error toast and dismisses instead. initEvent
 * wires the claim and close buttons to onClick. Claiming sends the coupon slug through
 * CouponApi.getCoupon and closes the dialog only after a successful response.
 */
package com.alrolix.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.alrolix.baseutils.api.CouponApi;
import com.alrolix.baseutils.bean.CouponListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

import okhttp3.Headers;

public class DialogCoupon extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Filled from the arguments in initListener; setData and getCoupon both read it afterwards and
     * assume it is non-null.
     */
    private CouponListBean bean;

    /**
     * A null coupon leaves the arguments unset, so initListener later finds nothing and closes the
     * dialog with an error toast.
     */
    public static DialogCoupon newInstance(CouponListBean bean) {
        DialogCoupon dialog = new DialogCoupon();
        if (bean != null) {
            Bundle args = new Bundle();
            args.putSerializable("bean", bean);
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_coupon;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (getArguments() != null) {
            bean = (CouponListBean) getArguments().getSerializable("bean");
        }
        // Covers both missing arguments and a missing "bean" entry; returning here keeps setData
        // from dereferencing null.
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            dismissAndCancel();
            return;
        }
        setData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        getView().findViewById(com.alrolix.house.R.id.dialog_coupon_btn_get).setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.dialog_coupon_btn_close).setOnClickListener(this);
    }

    private void setData() {
        setText(com.alrolix.house.R.id.dialog_coupon_tv_name, bean.getName());
        setText(com.alrolix.house.R.id.dialog_coupon_tv_name_2, bean.getName());
        // Three label cases: an empty label shows "-"; a label with no discount value is shown as
        // plain text; otherwise the discount value inside the label is enlarged to 60sp.
        if (TextUtils.isEmpty(bean.getLabel())) {
            setText(com.alrolix.house.R.id.dialog_coupon_tv_label, "-");
        } else {
            SpannableString label = new SpannableString(bean.getLabel());
            if (TextUtils.isEmpty(bean.getDiscount_value())) {
                setText(com.alrolix.house.R.id.dialog_coupon_tv_label, bean.getLabel());
            } else {
                // Only the first occurrence is styled. For example, label "立减50元" with value "50"
                // gives index 2, so the span covers characters 2 to 4. If the value is absent,
                // indexOf returns -1 and the label is shown unstyled.
                final int startValue = bean.getLabel().indexOf(bean.getDiscount_value());
                if (startValue >= 0) {
                    label.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(60.0F)), startValue
                            , startValue + bean.getDiscount_value().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(com.alrolix.house.R.id.dialog_coupon_tv_label, label);
            }
        }
        // The end date is formatted with the pattern yyyy年MM月dd日 and substituted for the {value}
        // placeholder in the template text.
        setText(com.alrolix.house.R.id.dialog_coupon_tv_date
                , "{value}前使用".replace("{value}", DateUtils
                        .getRuleTime(bean.getEnd_date(), "yyyy年MM月dd日")));
        // Type is compared as a string, so a null or any value other than "2" falls to the second
        // layout. Only type "2" loads a background image.
        if (TextUtils.equals(bean.getType(), "2")) {
            getView().findViewById(com.alrolix.house.R.id.dialog_coupon_type_2).setVisibility(View.VISIBLE);
            getView().findViewById(com.alrolix.house.R.id.dialog_coupon_type_1).setVisibility(View.GONE);
            ImageView imageViewByLayoutParams = getView().findViewById(com.alrolix.house.R.id.dialog_coupon_pic_bg);
            // The background URL is passed through ImageUrlFormat with width 720 before Glide
            // loads it into the image view.
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils
                    .ImageUrlFormat(bean.getBackground(), 720), imageViewByLayoutParams);
        } else {
            getView().findViewById(com.alrolix.house.R.id.dialog_coupon_type_1).setVisibility(View.VISIBLE);
            getView().findViewById(com.alrolix.house.R.id.dialog_coupon_type_2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_coupon_btn_close:
                dismissAndCancel();
                break;
            case com.alrolix.house.R.id.dialog_coupon_btn_get:
                getCoupon();
                break;
        }
    }

    /**
     * Returns silently when the fragment has no activity or the user is not logged in, so neither
     * case gives any feedback.
     */
    private void getCoupon() {
        if (getActivity() == null) {
            return;
        }
        if (!UserConfig.isLogin()) {
            return;
        }
        // The loading indicator is dismissed in both callbacks. On failure the dialog stays open,
        // so the claim button can be pressed again.
        showLoading();
        CouponApi.getCoupon(0, bean.getSlug(), new HttpListener() {
            @Override
            public void HttpFail(int id) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int id, String json, Headers headers, T data) {
                dismissLoading();
                ToastUtil.show(R.string.tips_succeed);
                dismissAndCancel();
            }
        });
    }
}
