/*
 * Dialog for claiming a house listing, which first checks that the user has a verified phone. It
 * reads the house id and address from its arguments, then fetches the user profile; an unverified
 * user sees the phone-binding variant of the text and image. The OK button's current text acts as
 * the dialog's state: the binding text opens phone binding, the claim text sends the claim, and
 * any other text, such as Done after a successful claim, just dismisses. After a successful claim
 * the optional listener is called with null.
 */
package com.alrolix.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.activity.account.BindingPhone;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

import okhttp3.Headers;

public class DialogHouseInfoTrackValue extends BaseDialogFragment implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_content;
    private TextView btn_ok;
    private TextView btn_cancel;
    private ImageView pic;

    /**
     * House id taken from the arguments and sent as-is to houseInfoClaim.
     */
    private String id;

    private OnStringBackListener listener;

    /**
     * Arguments are used instead of fields so the id and address survive the fragment being
     * recreated.
     */
    public static DialogHouseInfoTrackValue newInstance(String houseId, String address) {
        DialogHouseInfoTrackValue dialog = new DialogHouseInfoTrackValue();
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putString("address", address);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pic = getView().findViewById(R.id.dialog_houseInfo_track_value_pic_small);
        tv_title = getView().findViewById(R.id.dialog_houseInfo_track_value_tv_title);
        tv_content = getView().findViewById(R.id.dialog_houseInfo_track_value_tv_content);
        btn_ok = getView().findViewById(R.id.dialog_houseInfo_track_value_btn_ok);
        btn_cancel = getView().findViewById(R.id.dialog_houseInfo_track_value_btn_cancel);

        id = getArguments().getString("id");
        // The address is only displayed; just the id is kept for the claim request.
        setText(R.id.dialog_houseInfo_track_value_tv_address, getArguments().getString("address"));
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // A failed request leaves the layout's default variant in place, and so does a verified
        // user. Only an unverified user is switched to the phone-binding text, image and button.
        UserApi.getInstance().getUserInfo(0, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {

            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T bean) {
                UserInfoBean userInfo = (UserInfoBean) bean;
                if (userInfo == null) {
                    return;
                }
                if (userInfo.is_mobile_verified()) {
                    return;
                }
                pic.setImageResource(com.nzme.uikit.R.mipmap.icon_house_info_track_value_phone);
                btn_ok.setText(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_track_value_track_phone_binding));
                tv_title.setText(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_track_value_track_phone_title));
                tv_content.setText(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_track_value_track_phone_content));
            }
        });
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_house_info_track_value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_houseInfo_track_value_btn_cancel:
                dismiss();
                break;
            case R.id.dialog_houseInfo_track_value_btn_ok:
                // The comparison is against the localized resource string, so it follows the app's
                // language and must match exactly.
                if (TextUtils.equals(btn_ok.getText().toString(), BaseApplication.getResString(com.nzme.uikit.R.string.house_info_track_value_track_phone_binding))) {
                    getContext().startActivity(new Intent(getContext(), BindingPhone.class));
                    // Both base activity classes are checked because each declares its own
                    // openActivityAnim; a context of neither type simply gets no transition.
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).openActivityAnim();
                    }
                    if (getContext() instanceof BaseAactivity) {
                        ((BaseAactivity) getContext()).openActivityAnim();
                    }
                    dismiss();
                    return;
                }
                // The claim shows a spinner. Failure only hides it, so the user can press again.
                // Success switches to a done state that hides cancel and relabels OK, so the next
                // OK press falls through to dismiss.
                if (TextUtils.equals(btn_ok.getText().toString(), BaseApplication.getResString(com.nzme.uikit.R.string.house_info_track_value_track))) {
                    showLoading();
                    HouseApi.getInstance().houseInfoClaim(0, id, new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String result, Headers headers, T bean) {
                            dismissLoading();
                            btn_cancel.setVisibility(View.GONE);
                            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_house_info_track_value_ok);
                            btn_ok.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Done));
                            tv_title.setText(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_track_value_track_succeed_title));
                            tv_content.setText(BaseApplication.getResString(com.nzme.uikit.R.string.house_info_track_value_track_succeed_content));
                            if (listener != null) {
                                listener.onStringBack(null);
                            }
                        }
                    });
                    // Returns without dismissing so the success state can be shown.
                    return;
                }

                dismiss();
                break;
        }
    }

    /**
     * Returns this so it can be chained after newInstance, for example newInstance(id,
     * address).setListener(l).
     */
    public DialogHouseInfoTrackValue setListener(OnStringBackListener listener) {
        this.listener = listener;
        return this;
    }
}
