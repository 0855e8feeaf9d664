/*
 * Shows a full-screen recommendation popup for one house or vehicle ad, and reports to the server
 * how the user leaves it. newInstance stores the ad bean in the fragment arguments. initListener
 * reads it back and either closes with an error toast or fills the title, price, tip text and
 * image through setData. onClick then reports a close or a view action through UserApi; for a view
 * it also opens the matching detail screen, then dismisses.
 */
package com.alrolix.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrolix.activity.house.HouseDetails;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserAdBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.utils.ImageUrlUtils;

public class DialogUserAd extends BaseDialogFragment implements View.OnClickListener {
    private UserAdBean bean;

    /**
     * With a null bean no arguments are set, so initListener later finds no bean and dismisses the
     * dialog with an error toast.
     */
    public static DialogUserAd newInstance(UserAdBean bean){
        DialogUserAd fragment = new DialogUserAd();
        if (bean != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean",bean);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Needs a non-null bean. Any target other than "house" gets the car tip text, but onClick
     * opens a detail screen only for "house" or "motor".
     */
    private void setData() {
        setText(R.id.dialog_tv_label, bean.getTitle());
        setText(R.id.dialog_tv_price, bean.getPrice());
        setText(R.id.dialog_tv_tips, TextUtils.equals("house", bean.getTarget()) ?
                "好房推荐" : "好车推荐");

        ImageView iv = (ImageView) findViewById(R.id.dialog_pic);
        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getImage(), 720), iv);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (getArguments() != null) {
            bean = (UserAdBean) getArguments().getSerializable("bean");
        }
        if (bean == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            dismissAndCancel();
            return;
        }

        setData();
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        getView().findViewById(R.id.dialog_btn_content).setOnClickListener(this);
        getView().findViewById(R.id.dialog_btn_layout).setOnClickListener(this);
        getView().findViewById(R.id.dialog_btn_see).setOnClickListener(this);
        getView().findViewById(R.id.dialog_btn_close).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_user_ad;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that arrive after the fragment has lost its activity or view, or when no
        // bean was loaded.
        if (getActivity() == null || getView() == null || bean == null) {
            return;
        }
        switch (v.getId()) {
            // The close button and the background layout both count as a close, reported with
            // action "1". The report is sent after dismissing and uses the bean still held in the
            // field.
            case R.id.dialog_btn_close:
            case R.id.dialog_btn_layout:
                dismissAndCancel();
                UserApi.getInstance().userAdClose(0, bean.getId(), "1", null);
                break;
            // Viewing reports action "2" before navigating. A target that is neither "house" nor
            // "motor" only reports and dismisses.
            case R.id.dialog_btn_see:
                UserApi.getInstance().userAdClose(0, bean.getId(), "2", null);
                if (TextUtils.equals("house", bean.getTarget())) {
                    HouseDetails.start(getActivity(), bean.getObjectId());
                }
                if (TextUtils.equals("motor", bean.getTarget())) {
                    startActivity(new Intent(getActivity(), BuyCarCarDetailActivity.class)
                            .putExtra("arg", bean.getObjectId()));
                }
                dismissAndCancel();
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen in both directions. This runs in onStart,
        // when the dialog's window is available.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
