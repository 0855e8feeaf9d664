/*
 * Loads the merchant's own profile through MerchantApi.myInfo and fills the avatar, name,
 * completion percentage and office details from the returned bean. loadData starts the request. A
 * loading overlay shows only while no bean has been received yet, and both outcomes dismiss it.
 * Buttons open settings, profile editing and the about screen, switch back to the main activity,
 * or hide the switch prompt.
 */
package com.alrolix.fragment.merchant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.merchant.SettingMerchant;
import com.alrolix.activity.merchant.UserAllProfileEdit;
import com.alrolix.activity.utils.AboutUs;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.AgentMerchantBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.R;

import okhttp3.Headers;

public class MainMerchantProfile extends BaseFragment implements View.OnClickListener {
    private CircleImageView pic;
    private ProgressBar progressBar;
    private ImageView pic_office;
    /**
     * Last result from myInfo; it is null until a reply arrives and is set to null again if a
     * reply carries no bean.
     */
    private AgentMerchantBean bean;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_main_merchant_profile;
    }

    @Override
    protected void initView() {
        pic = getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_pic_user);
        pic_office = getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_pic_office);
        progressBar = getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_pro_user);
    }

    @Override
    protected void loadData() {
        getMyInfo();
    }

    @Override
    protected void setListeners() {
        getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_btn_about).setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_btn_setting).setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_btn_user).setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_btn_userChange).setOnClickListener(this);
        getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_btn_userChange_close).setOnClickListener(this);
    }

    private void getMyInfo() {
        // The overlay appears only when nothing has been shown yet; a call made with a bean
        // already loaded updates the views without it.
        if (bean == null) {
            showLoading();
        }
        MerchantApi.myInfo(0, AgentMerchantBean.class, new HttpListener() {
            @Override
            public void HttpFail(int callbackId) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int callbackId, String msg, Headers headers, T result) {
                dismissLoading2();
                // The cast bean is stored before the null check, so a null result also clears the
                // field while the views keep what they showed.
                bean = (AgentMerchantBean) result;
                if (bean == null) {
                    return;
                }

                // A null or empty avatar path uses the bundled default icon; otherwise the path
                // goes through ImageUrlUtils.ImageUrlFormat before Glide loads it.
                if (TextUtils.isEmpty(bean.getAvatar())) {
                    pic.setImageResource(R.mipmap.pic_default_user_icon);
                } else {
                    Glide.with(MainMerchantProfile.this)
                            .load(ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 200))
                            .into(pic);
                }
                setText(com.alrolix.house.R.id.main_merchant_profile_tv_userName, bean.getUserName());
                progressBar.setProgress(bean.getPercentage());
                // The same percentage drives the bar and the label, so 75 sets the bar to 75 and
                // the text to "75%".
                setText(com.alrolix.house.R.id.main_merchant_profile_tv_userPercentage, bean.getPercentage() + "%");

                // The agent summary fills the office-address view. It and the office fields below
                // are set only when their parent objects are present; otherwise the layout's own
                // text stays.
                if (bean.getAgent() != null) {
                    setText(com.alrolix.house.R.id.main_merchant_profile_tv_officeAddress, bean.getAgent().getSummary());
                }
                if (bean.getAgent() != null && bean.getAgent().getOffice() != null) {

                    setText(com.alrolix.house.R.id.main_merchant_profile_tv_officeName, bean.getAgent().getOffice().getName());

                    // Without an office icon, the default office picture is loaded through Glide,
                    // the same way as a remote image.
                    if (TextUtils.isEmpty(bean.getAgent().getOffice().getIcon())) {
                        Glide.with(MainMerchantProfile.this)
                                .load(R.mipmap.pic_default_office_avatar)
                                .into(pic_office);
                    } else {
                        Glide.with(MainMerchantProfile.this)
                                .load(ImageUrlUtils.ImageUrlFormat(bean.getAgent().getOffice().getIcon(), 320))
                                .into(pic_office);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.main_merchant_profile_btn_setting:
                SettingMerchant.start(getActivity());
                break;
            case com.alrolix.house.R.id.main_merchant_profile_btn_user:
                UserAllProfileEdit.start(getActivity());
                break;
            case com.alrolix.house.R.id.main_merchant_profile_btn_about:
                startActivity(new Intent(getActivity(), AboutUs.class));
                openActivityAnim();
                break;
            case com.alrolix.house.R.id.main_merchant_profile_btn_userChange:
                // The host activity is finished after starting MainActivity, so back does not
                // return to this screen.
                MainActivity.start(getActivity());
                getActivity().finish();
                break;
            case com.alrolix.house.R.id.main_merchant_profile_btn_userChange_close:
                // Hiding lasts for this view only; nothing here stores that the prompt was closed.
                getView().findViewById(com.alrolix.house.R.id.main_merchant_profile_btn_userChange).setVisibility(View.GONE);
                break;
        }
    }

}
