/*
 * Lets a user choose between a whole-rent and a single-rent publish screen, but only after the
 * user's profile has loaded and passes two checks. On start it shows a loading dialog and requests
 * the user info. A success stores the result in bean, and a failure closes the screen. Each button
 * click first requires a verified mobile number, then a published count below the maximum, and
 * only then opens the chosen screen with the user's mobile number attached.
 */
package com.alrolix.activity.rent_publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.activity.account.BindingPhone;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.house.R;

import okhttp3.Headers;

@Deprecated
public class ReleaseInfo extends BaseAactivity implements View.OnClickListener, HttpListener {
    /**
     * Null until HttpSucceed runs. Both checks treat null as failing, so a button pressed before
     * the response arrives only shows a dialog.
     */
    private UserInfoBean bean;
    private DialogLoading loading;

    private void initView() {
        loading = new DialogLoading(this);
        findViewById(R.id.releaseInfo_btn_wholeRent).setOnClickListener(this);
        findViewById(R.id.releaseInfo_btn_singleRent).setOnClickListener(this);
        /**获取--用户信息**/
        loading.showLoading();
        // Request code 0 is never examined by either callback, since this is the only request the
        // screen issues.
        UserApi.getInstance().getUserInfo(0, UserInfoBean.class, this);
    }

    /**
     * 如果手机未绑定,则提示绑定
     **/
    private boolean isBindingPhone() {
        if (null != bean && bean.is_mobile_verified()) {
            return true;
        }
        // Reached when bean is null or unverified. The confirm button opens the phone-binding
        // screen on top of this one, and false is returned at once without waiting for the dialog.
        new AlertDialog.Builder(this)
                .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.releaseRent_bindingPhone))
                .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(ReleaseInfo.this, BindingPhone.class));
                                openActivityAnim();

                            }
                        }).show();
        return false;
    }

    /**
     * 判断用户出租房源是否已达最大发布数,已达上限则提示
     */
    private boolean isPublishMax() {
        // A null bean counts as being at the limit. Example: 3 published with a maximum of 3 gives
        // 3 >= 3, so the notice is shown and true is returned, while 2 of 3 returns false.
        if (null == bean || bean.getPublished_rental_no() >= bean.getMax_rental_no()) {
            new AlertDialog.Builder(this)
                    .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn))
                    .setMessage("发布数已达上限")
                    .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
            return true;
        }
        return false;
    }

    @Override
    public void HttpFail(int RequestCode) {
        loading.dismiss();
        // Without user info neither check can pass, so the screen closes instead of leaving the
        // buttons usable.
        finish();
        closeActivityAnim();
    }

    @Override
    public <T> void HttpSucceed(int RequestCode, String info, Headers headers, T result) {
        loading.dismiss();
        // The unchecked cast relies on the single request above having asked for UserInfoBean.
        bean = (UserInfoBean) result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            /**整租**/
            case R.id.releaseInfo_btn_wholeRent:
                // The short-circuit order matters: isPublishMax runs only once binding passes, so
                // at most one dialog appears. Reaching the body also guarantees bean is non-null
                // for getMobile_number.
                if (isBindingPhone() && !isPublishMax()) {
                    startActivity(new Intent(ReleaseInfo.this, ReleaseWholeRent.class)
                            .putExtra("userPhone", bean.getMobile_number()));
                    openActivityAnim();
                }
                break;
            /**单租**/
            case R.id.releaseInfo_btn_singleRent:
                if (isBindingPhone() && !isPublishMax()) {
                    startActivity(new Intent(ReleaseInfo.this, ReleaseSingleRent.class)
                            .putExtra("userPhone", bean.getMobile_number()));
                    openActivityAnim();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releaseinfo);
        // initView must follow setContentView, because it looks up the buttons in that layout.
        initView();
        initBckTitle(com.nzme.uikit.R.string.myRelease_house);
    }


}
