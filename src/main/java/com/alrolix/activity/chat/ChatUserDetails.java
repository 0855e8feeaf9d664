/*
 * Shows the profile of the other member of a chat session. From this screen the user can edit a
 * private alias, block or unblock the member, report them, call their verified phone, view their
 * avatar full size or open their full profile. loadData reads the session id from the launching
 * intent and fetches the profile under request code 0. HttpSucceed then fills the views and keeps
 * the returned user id and avatar for the click handlers, and report results come back through the
 * same callback under request code 1. The blackListListenerReturn flag is shared by the profile
 * callback and the block switch listener, and it skips switch events that should not send a
 * request.
 */
package com.alrolix.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.ChatApi;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.CallUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ShSwitchView;
import com.nzme.uikit.R;

import okhttp3.Headers;

/**
 * Receives its own HttpListener callbacks, told apart by the request code passed with each call: 0
 * for the profile load and 1 for a report.
 */
public class ChatUserDetails extends BaseActivity implements View.OnClickListener, HttpListener {
    private CircleImageView icon;
    private ShSwitchView shsBtn_disturb;
    private ShSwitchView shsBtn_blackList;
    private TextView tv_userName;

    private String sessionId;
    /**
     * Set only when the profile request succeeds, so until then the report action sends nothing
     * and the profile action is given null.
     */
    private String userId;
    /**
     * Raw avatar value from the profile, opened full size when the icon is tapped.
     */
    private String userIcon;
    /**
     * While true, the next block switch change is swallowed without a request and the flag resets
     * to false; it starts true and is cleared once the profile has been applied.
     */
    private boolean blackListListenerReturn = true;

    /**
     * Saves the alias against the chat session rather than the user id, and updates the shown note
     * name only after the server accepts it; on failure the old text stays.
     */
    private void setAlias(final String alias) {
        showLoading();
        ChatApi.INSTANCE.editAlias(sessionId, alias, new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(String msg, Headers headers, Object result) {
                dismissLoading();
                setText(com.alrolix.house.R.id.imUserDetails_tv_noteName, alias);
            }

            @Override
            public void HttpFail(ApiException apiException) {
                dismissLoading();
            }
        });
    }

    /**
     * Does nothing for a null context; the open animation runs only when the caller is one of the
     * two base activity types.
     */
    public static void start(Context context, String sessionId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ChatUserDetails.class);
        intent.putExtra("sessionId", sessionId);
        // If this screen already exists in the task, CLEAR_TOP closes the activities above it, so
        // repeated opens do not pile up copies.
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
    public void HttpFail(int requestCode) {
        dismissLoading();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String msg, Headers headers, T result) {
        switch (requestCode) {
            case 0: {
                UserInfoBean bean = (UserInfoBean) result;

                // Phone and email are shown only when verified; otherwise the fields keep their
                // layout text, and an empty phone field makes its tap do nothing.
                if (bean.is_mobile_verified()) {
                    setText(com.alrolix.house.R.id.imUserDetails_tv_phone, bean.getMobile_number());
                }
                if (bean.is_email_verified()) {
                    setText(com.alrolix.house.R.id.imUserDetails_tv_email, bean.getEmail());
                }
                tv_userName.setText(bean.getRealNickname());
                setText(com.alrolix.house.R.id.imUserDetails_tv_noteName, bean.getAlias());
                shsBtn_blackList.setOn(bean.isBlocked());
                // Cleared after setOn: if setOn reported a change, the listener has already
                // swallowed it; if it did not, the still-set flag would swallow the user's first
                // real toggle.
                blackListListenerReturn = false;

                // The circle loads the avatar formatted at size 320, while userIcon keeps the
                // unformatted value for the full-size viewer.
                GlideLoadUtils.getInstance().load(getContext(),
                        ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320), icon);

                userId = bean.getId();
                userIcon = bean.getAvatar();
                dismissLoading();
            }
            break;
            // Request code 1 is the one passed to UserApi.report in onClick.
            case 1: {
                ToastUtil.show(R.string.imList_report_succeed);
                dismissLoading();
            }
            break;
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_im_userdetails;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.toolBarBackgroundDrawable = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    /**
     * Uses icon and shsBtn_blackList, so initView must already have run.
     */
    @Override
    protected void initParams() {
        icon.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.imUserDetails_btn_report).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.imUserDetails_btn_noteName).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.imUserDetails_btn_userDetails).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.imUserDetails_tv_phone).setOnClickListener(this);

        shsBtn_blackList.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(final boolean checked) {
                if (blackListListenerReturn) {
                    blackListListenerReturn = false;
                    return;
                }

                showLoading();
                HttpNewListener listener = new HttpNewListener<Object>() {
                    @Override
                    public void HttpSucceed(String msg, Headers headers, Object result) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpFail(ApiException apiException) {
                        dismissLoading();
                        // On failure the switch is flipped back; setting the flag first makes the
                        // change event from that revert, if the switch reports one, return without
                        // sending the opposite block call.
                        blackListListenerReturn = true;
                        shsBtn_blackList.setOn(!checked, true);
                    }
                };
                // checked true means blocking was just turned on, so it adds the block; both calls
                // are keyed by session id.
                if (checked) {
                    ChatApi.INSTANCE.blockAdd(sessionId, listener);
                } else {
                    ChatApi.INSTANCE.blockRemove(sessionId, listener);
                }
            }
        });
    }

    @Override
    protected void initView() {
        icon = findViewById(com.alrolix.house.R.id.imUserDetails_icon);
        tv_userName = findViewById(com.alrolix.house.R.id.imUserDetails_tv_name);
        shsBtn_disturb = findViewById(com.alrolix.house.R.id.imUserDetails_shsBtn_disturb);
        shsBtn_blackList = findViewById(com.alrolix.house.R.id.imUserDetails_shsBtn_blackList);
    }

    @Override
    protected void loadData() {
        sessionId = getIntent().getStringExtra("sessionId");
        // Without a session id nothing can be loaded, so the screen closes at once with an error
        // toast.
        if (TextUtils.isEmpty(sessionId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        showLoading();
        // Request code 0 routes the result to the profile branch of HttpSucceed; loading is
        // dismissed there or in HttpFail.
        FeedApi.userDetails(0, sessionId, UserInfoBean.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.imUserDetails_icon:
                LookBigImage.start(getContext(), userIcon);
                break;
            case com.alrolix.house.R.id.imUserDetails_tv_phone:
                if (!TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.imUserDetails_tv_phone))) {
                    CallUtils.call(ChatUserDetails.this, getViewText(com.alrolix.house.R.id.imUserDetails_tv_phone));
                }
                break;
            case com.alrolix.house.R.id.imUserDetails_btn_noteName:
                View noteView = LayoutInflater.from(this).inflate(com.alrolix.house.R.layout.view_editview, null);
                final EditText editText = noteView.findViewById(com.alrolix.house.R.id.editView_et);
                // Caps the alias at 20 characters; the filter is set before setText, so an
                // existing longer alias is also cut to 20 when prefilled.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                editText.setHintTextColor(BaseApplication.getResColor(R.color.colorGraySmall));
                editText.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                editText.setHint(BaseApplication.getResString(R.string.imList_noteName_hint));
                editText.setText(getViewText(com.alrolix.house.R.id.imUserDetails_tv_noteName));
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.imList_noteName))
                        .setView(noteView)
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends whatever is in the field, including an empty string.
                                setAlias(editText.getText().toString());
                            }
                        }).setNegativeButton(BaseApplication.getResString(R.string.Cancel), null).show();
                break;
            case com.alrolix.house.R.id.imUserDetails_btn_report:
                new AlertDialog.Builder(this)
                        .setItems(BaseApplication.getResArrayString(R.array.imList_reportList),
                                (dialog, which) -> {
                                    // which is the index of the tapped row in the same string
                                    // array the dialog lists, so picking the second reason sends
                                    // element 1 as the reason text.
                                    if (!TextUtils.isEmpty(userId)) {
                                        showLoading();
                                        UserApi.getInstance().report(1, userId,
                                                BaseApplication.getResArrayString(R.array.imList_reportList)[which], this);
                                    }
                                })
                        .show();
                break;
            case com.alrolix.house.R.id.imUserDetails_btn_userDetails:
                FeedUserDetails.start(this, userId);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSwitchBtn();
    }

    private void updateSwitchBtn() {
    }
}
