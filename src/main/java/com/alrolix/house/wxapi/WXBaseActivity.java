/*
 * Handles the results WeChat sends back to the app after sign-in, message sharing or payment.
 * onCreate passes the launch intent to the SDK, which calls back onResp on this activity. onResp
 * branches first on the error code and then on the response type. A successful sign-in trades its
 * code for tokens over HTTP, stores them and may open the login screen. Payment results are posted
 * on the EventBus default bus. Every branch ends by finishing the activity.
 */
package com.alrolix.house.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.fresh.utils.FreshResultCode;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.WXapi;
import com.alrolix.baseutils.bean.LoginWeChatBean;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

public abstract class WXBaseActivity extends BaseAactivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        // handleIntent reads the WeChat result from the intent and calls onReq or onResp on this
        // handler.
        MyApplication.getWXapi().handleIntent(getIntent(), this);
    }

    /**
     * Requests that WeChat starts are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // With no response there is nothing to handle, so the user sees a generic error and the
        // screen closes.
        if (baseResp == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            return;
        } else {
            // response types: 1 = auth, 2 = send message, 5 = pay
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    switch (baseResp.getType()) {
                        case 1:
                            // A type-1 response that is not a SendAuth.Resp carries no code, so
                            // the screen just closes.
                            if (baseResp instanceof SendAuth.Resp) {
                                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                                // The one-time auth code is sent to WXapi; the reply body is
                                // parsed into a LoginWeChatBean, and the screen stays open until
                                // this request succeeds or fails.
                                WXapi.getInstance().getCode(0, authResp.code,
                                        new HttpListener() {
                                            @Override
                                            public <T> void HttpSucceed(int id, String cachedBodyString, Headers headers, T response) {
                                                LoginWeChatBean bean = AlroLixHttpUtils.getBean(cachedBodyString, LoginWeChatBean.class);
                                                if (bean == null) {
                                                    ToastUtil.show(R.string.tips_Error);
                                                    baseFinish();
                                                    return;
                                                }
                                                // The openid and tokens are saved before the state
                                                // is checked, so they are kept for both login and
                                                // binding flows.
                                                ConfigManager.getInstance().putString("openid", bean.getOpenid());
                                                ConfigManager.getInstance().putString("access_token", bean.getAccess_token());
                                                ConfigManager.getInstance().putString("refresh_token", bean.getRefresh_token());
                                                // The state sent with the auth request picks the
                                                // next step: login opens LoginActivity, binding just
                                                // closes, and any other state shows an error.
                                                if (TextUtils.equals(authResp.state, "alrolix_wechat_login")) {
                                                    LoginActivity.start(WXBaseActivity.this, "alrolix_wechat_login");
                                                } else if (!TextUtils.equals(authResp.state, "alrolix_wechat_binding")) {
                                                    ToastUtil.show(R.string.tips_Error);
                                                }
                                                baseFinish();
                                            }

                                            @Override
                                            public void HttpFail(int id) {
                                                // A failed token request shows an error and closes
                                                // without saving anything.
                                                ToastUtil.show(R.string.tips_Error);
                                                baseFinish();
                                            }
                                        });
                            } else {
                                baseFinish();
                            }
                            break;
                        case 2:
                            baseFinish();
                            break;
                        case 5:
                            // Success is only announced as PAY_SUCCEED on the event bus;
                            // subscribers elsewhere react to it.
                            MessageEvent<String> event = new MessageEvent<>();
                            event.setCode(FreshResultCode.PAY_SUCCEED);
                            EventBus.getDefault().post(event);
                            baseFinish();
                            break;
                        default:
                            baseFinish();
                    }
                    break;
                // A user cancel closes the screen with no message for any response type.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    baseFinish();
                    baseFinish();
                    break;
                default:
                    // On any other error code only sign-in shows an error toast; sharing closes
                    // silently and payment posts PAY_FAIL.
                    switch (baseResp.getType()) {
                        case 1:
                            ToastUtil.show(R.string.tips_Error);
                            baseFinish();
                            break;
                        case 2:
                            baseFinish();
                            break;
                        case 5:
                            MessageEvent<String> event = new MessageEvent<>();
                            event.setCode(FreshResultCode.PAY_FAIL);
                            EventBus.getDefault().post(event);
                            baseFinish();
                            break;
                        default:
                            baseFinish();
                    }
            }
        }
    }
}
