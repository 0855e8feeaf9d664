/*
 * Runs a one-to-one chat screen on top of the NIM P2P message activity and adds house-rental
 * actions to it. On first creation it sends any house card, question text or rent card that came
 * in the intent. It scans up to 100 stored messages of the session to decide whether the phone,
 * WeChat and house buttons are enabled, and to find house info from a rent attachment.
 * Contact-exchange and appointment actions need targetUserId, which loadUserInfo fetches, then
 * call UserApi and send custom attachments through the parent's messageFragment.
 * markMessageAccepted writes the accepted state back into the request message they answer.
 */
package com.alrolix.activity.chat;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.MyApplication;
import com.alrolix.activity.account.BindingPhone;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.matomo.MatomoAnalytics;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.AppointHouseBean;
import com.alrolix.baseutils.bean.ChatContactRequestBean;
import com.alrolix.baseutils.bean.ChatHouseBean;
import com.alrolix.baseutils.bean.ChatRentBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.chat.ChatBeanUtils;
import com.alrolix.chat.session.extension.AppointHouseAgreeAttachment;
import com.alrolix.chat.session.extension.AppointHouseRequestAttachment;
import com.alrolix.chat.session.extension.ContactAgreeAttachment;
import com.alrolix.chat.session.extension.ContactRequestAttachment;
import com.alrolix.chat.session.extension.HouseAttachment;
import com.alrolix.chat.session.extension.RentAttachment;
import com.alrolix.dialog.LoadingDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.nzme.uikit.R;
import com.nzme.uikit.api.model.session.SessionCustomization;
import com.nzme.uikit.business.session.activity.P2PMessageActivity;
import com.nzme.uikit.business.session.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Relies on sessionId and messageFragment from P2PMessageActivity; most send helpers return
 * quietly while messageFragment is null.
 */
public class ChatActivity extends P2PMessageActivity implements View.OnClickListener {
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleText;
    /**
     * Set together with houseInfo by loadHouseFromHistory; the house button opens the calendar
     * directly only when both are present, and asks for an address otherwise.
     */
    private String houseId;
    private ChatRentBean.HouseInfoBean houseInfo;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingDialog loadingDialog;
    private TextView phoneButton;
    private TextView wechatButton;
    private TextView houseButton;
    /**
     * True when the activity is recreated from saved state; initViews reads it so the intent
     * extras are not sent a second time.
     */
    private boolean restored;

    /**
     * Puts the anchor, house bean and questions into the intent only when they are non-null, so
     * each send helper finds its extra absent and returns.
     */
    public static void start(Context context, String contactId, SessionCustomization customization,
                             IMMessage anchor, ChatHouseBean bean, ArrayList<String> questions) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        if (bean != null) {
            intent.putExtra("houseBean", bean);
        }
        if (questions != null) {
            intent.putExtra("question", questions);
        }
        // With CLEAR_TOP and SINGLE_TOP, an existing ChatActivity in the task is brought back
        // instead of creating a new one, so onCreate and its auto-sends do not run for it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // The two base activity types are checked separately; a caller of either type plays its
        // open animation after the start.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, which decides from it whether to schedule the auto-sends.
        restored = savedInstanceState != null;
        // Views are looked up before setupViews styles them, and both run before the history
        // queries, whose callbacks touch the buttons.
        initViews();
        setupViews();
        requestPermissions();
        loadUserInfo();
        refreshButtonState();
        loadHouseFromHistory();
        // When a message arrives while the phone button is still disabled, both history scans run
        // again, so the buttons turn on once the other side has written. The phone button's state
        // stands in for all three buttons.
        if (messageFragment != null) {
            messageFragment.setOnReceiveMessageListener(new MessageFragment.OnReceiveMessageListener() {
                @Override
                public void onReceiveMessage() {
                    if (phoneButton != null) {
                        if (!phoneButton.isEnabled()) {
                            refreshButtonState();
                            loadHouseFromHistory();
                        }
                    }
                }
            });

        }
    }

    private void initViews() {
        leftButton = findViewById(R.id.toolbar_common_btn_left);
        rightButton = findViewById(R.id.toolbar_common_img_right);
        titleText = findView(com.alrolix.house.R.id.toolbar_common_title);
        houseButton = findView(R.id.chat_details_btn_house);
        phoneButton = findView(R.id.chat_details_btn_phone);
        wechatButton = findView(R.id.chat_details_btn_wechat);

        // Hides the support action bar if it is visible; the toolbar views found above are used in
        // its place.
        if (getSupportActionBar() != null) {
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
        }
        // These sends are delayed by one second so they run after the message fragment and
        // sessionId have been set up by the parent activity. Each one returns quietly when its
        // intent extra is absent. They run only on the first creation, not on recreation.
        if (restored) {
            return;
        }
        // The runnable is posted on the title view, so it runs on the UI thread about 1000 ms
        // later, sending the house card, then the question text, then the rent card.
        findView(com.alrolix.house.R.id.toolbar_common_title).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendHouseMessage();
                sendQuestionMessage();
                sendRentMessage();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestBuddyInfo();
    }

    /**
     * Reads the "houseBean" extra and converts it to a custom house attachment; a null bean or a
     * null conversion result ends without sending.
     */
    private void sendHouseMessage() {
        ChatHouseBean houseBean = (ChatHouseBean) getIntent().getSerializableExtra("houseBean");
        if (houseBean == null) {
            return;
        }
        HouseAttachment houseAttachment = ChatBeanUtils.houseBeanToHouseAttachment(houseBean);
        if (houseAttachment == null) {
            return;
        }
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, houseAttachment);
        if (message == null) {
            return;
        }
        messageFragment.sendMessage(message);
    }

    private void sendQuestionMessage() {
        // Joins the non-empty questions with newlines into one text message; for example ["a", "",
        // "b"] becomes "a\nb". If every entry is empty, an empty text is still built and passed
        // on.
        ArrayList<String> questions = getIntent().getStringArrayListExtra("question");
        if (questions == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String string : questions) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            // A separator goes only before the second and later kept entries, so the text never
            // starts with a newline.
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(string);
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, stringBuilder.toString());
        if (message == null) {
            return;
        }
        messageFragment.sendMessage(message);
    }

    private void sendRentMessage() {
        // Reads the "bean" extra as a HouseDetailsBean and converts it to a rent bean; sending
        // stops if that conversion yields null.
        HouseDetailsBean houseBean = (HouseDetailsBean) getIntent().getSerializableExtra("bean");
        if (houseBean == null) {
            return;
        }
        RentAttachment attachment = new RentAttachment();
        attachment.setBean(ChatBeanUtils.houseBeanToRentAttachment(houseBean));
        if (attachment.getBean() == null) {
            return;
        }
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
        if (message == null) {
            return;
        }
        messageFragment.sendMessage(message);
    }

    private void setupViews() {
        leftButton.setImageResource(R.mipmap.icon_back_gray);
        rightButton.setImageResource(R.mipmap.icon_im_user);
        titleText.setTextColor(MyApplication.getResColor(com.alrolix.house.R.color.colorGrayMore));
        findView(R.id.toolbar_common_layout).setBackgroundResource(R.drawable.line_bottom_white);
        // From Lollipop the status bar is white; from Marshmallow the light-status-bar flag gives
        // dark icons, so they stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(BaseApplication.getResColor(com.alrolix.house.R.color.colorWhite));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        houseButton.setOnClickListener(this);
        findView(R.id.chat_details_btn_remove).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_btn_left:
                // Cancels pending OkHttp requests tagged with a name derived from this class
                // before finishing, so their callbacks do not arrive after the screen closes.
                OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils.getClassName(getClass().getName()));
                finish();
                closeActivityAnim();
                break;
            case R.id.toolbar_common_img_right:
                ChatUserDetails.start(this, sessionId);
                break;
            case R.id.chat_details_btn_remove:
                // Hides the whole action-button bar for this instance only; nothing is stored, so
                // it shows again on the next creation.
                findView(R.id.chat_details_layout_btn).setVisibility(View.GONE);
                break;
            case R.id.chat_details_btn_house:
                // Without a house found in history, the user is asked for an address that is
                // passed to ChatHouseCalendar; otherwise the stored address is used. The
                // appointment is tracked on both paths.
                if (TextUtils.isEmpty(houseId) || houseInfo == null) {
                    showAddressDialog();
                } else {
                    ChatHouseCalendar.start(this, houseInfo.getAddress());
                }
                MatomoAnalytics.trackHouseAppointment();
                break;
            case R.id.chat_details_btn_phone:
                // "1" stands for the phone number and "2" for WeChat; the same codes are used as
                // userType in every contact method below.
                showExchangeConfirmDialog("1");
                MatomoAnalytics.trackPhoneExchange();
                break;
            case R.id.chat_details_btn_wechat:
                showExchangeConfirmDialog("2");
                MatomoAnalytics.trackWechatExchange();
                break;
        }
    }

    private void showAddressDialog() {
        // The address is capped at 200 characters. On an empty entry the ok button shows a toast
        // and does not open the calendar, and the dialog still closes as AlertDialog buttons do.
        final View dialogView = LayoutInflater.from(this).inflate(com.alrolix.house.R.layout.view_editview, null);
        final EditText editText = dialogView.findViewById(com.alrolix.house.R.id.editView_et);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        editText.setHintTextColor(MyApplication.getResColor(R.color.colorGraySmall));
        editText.setTextColor(MyApplication.getResColor(R.color.colorGraySuitable));
        editText.setHint("输入你的完整房源地址…");
        new AlertDialog.Builder(this)
                .setTitle("地址还未完善")
                .setMessage("填写完整房源地址，方便租客看房")
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(BaseApplication.getResString(com.alrolix.house.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText())) {
                            ToastUtil.show("地址不能为空");
                            return;
                        }
                        ChatHouseCalendar.start(ChatActivity.this, editText.getText().toString());
                    }
                })
                .setNegativeButton("不了，谢谢", null)
                .show();

    }

    private void requestPermissions() {
        // Request code 100 links this request to the handlers annotated with 100 below.
        MPermission.with(this)
                .setRequestCode(100)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to MPermission, which calls the annotated handler whose code
        // matches requestCode.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess() {

    }

    /**
     * Denied and never-ask-again both lead to the same failure toast.
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed() {
        ToastUtil.show(R.string.permission_fail);
    }

    /**
     * Set only when loadUserInfo succeeds with a non-null bean. While it is empty, for example if
     * that request failed or has not returned, the contact and appointment methods show an error
     * toast and stop.
     */
    private String targetUserId;

    private void loadUserInfo() {
        // Without a session id there is no user to look up, and targetUserId stays null.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        UserApi.getInstance().getClientUserData(0, sessionId, UserInfoBean.class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String response, Headers headers, T baseBean) {
                UserInfoBean bean = (UserInfoBean) baseBean;
                if (bean == null) {
                    return;
                }
                targetUserId = bean.getId();

            }

            @Override
            public void HttpFail(int tag) {

            }
        });
    }

    private void showExchangeConfirmDialog(final String userType) {
        StringBuilder message = new StringBuilder("确定与对方交换");
        // The dialog text names WeChat for userType "2" and the phone number for anything else.
        message.append(TextUtils.equals(userType, "2") ? "微信" : "电话号").append("吗？");
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(BaseApplication.getResString(com.alrolix.house.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(MyApplication.getResString(com.alrolix.house.R.string.cancel), null)
                .show();
    }

    /**
     * Before asking the other side, this makes sure the user's own WeChat or phone is known,
     * prompting for it if not. It then asks the server whether a contact for this pair already
     * exists; a known one is shown locally and a missing one sends a new request.
     */
    private void requestContact(final String userType) {
        if (TextUtils.isEmpty(targetUserId)) {
            ToastUtil.show(com.alrolix.house.R.string.tips_Error);
            return;
        }
        if (TextUtils.equals(userType, "2") && TextUtils.isEmpty(MyApplication.getLoginBean().getUserWechat())) {
            showWechatInputDialog(false, null, null);
            return;
        }
        if (TextUtils.equals(userType, "1") && TextUtils.isEmpty(MyApplication.getLoginBean().getUserPhone())) {
            showBindPhoneDialog(false);
            return;
        }
        showLoading();
        UserApi.getInstance().getUserPhoneNumberHistory(0, targetUserId, userType, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String response, Headers headers, T baseBean) {
                hideLoading();
                String phoneNumber = null;
                try {
                    // org.json returns the text "null" for a JSON null value, so that text is
                    // treated as no stored number. A missing key or bad JSON also leaves
                    // phoneNumber null, which leads to a new request.
                    phoneNumber = new JSONObject(response).getString("toNumber");
                    if (TextUtils.equals(phoneNumber, "null")) {
                        phoneNumber = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    sendContactRequest(userType);
                } else {
                    showFakeContactAgree(userType, phoneNumber);
                }
            }

            @Override
            public void HttpFail(int tag) {
                hideLoading();
            }
        });
    }

    private void sendContactRequest(String userType) {
        if (messageFragment == null) {
            return;
        }
        // The request carries the user's own WeChat or phone according to userType, status "0" and
        // an empty value for the other side.
        ChatContactRequestBean bean = new ChatContactRequestBean(
                TextUtils.equals(userType, "2") ? MyApplication.getLoginBean().getUserWechat() : MyApplication.getLoginBean().getUserPhone(), userType, "0", "");
        ContactRequestAttachment attachment = new ContactRequestAttachment();
        attachment.setBean(bean);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
        if (message == null) {
            return;
        }
        messageFragment.sendMessage(message);
    }

    /**
     * Used with status "1" to accept a contact request. If the user's own WeChat is missing, or
     * their phone is missing or longer than 20 characters, a dialog is shown instead of calling
     * the server.
     */
    public void saveContactInfo(final String userType, final String value, final String status, final IMMessage message) {
        if (TextUtils.isEmpty(targetUserId)) {
            ToastUtil.show(com.alrolix.house.R.string.tips_Error);
            return;
        }
        if (TextUtils.equals(status, "1") && TextUtils.equals(userType, "2")
                && TextUtils.isEmpty(MyApplication.getLoginBean().getUserWechat())) {
            showWechatInputDialog(true, value, message);
            return;
        }
        if (TextUtils.equals(status, "1") && TextUtils.equals(userType, "1")
                && (TextUtils.isEmpty(MyApplication.getLoginBean().getUserPhone()) || MyApplication.getLoginBean().getUserPhone().length() > 20)) {
            showBindPhoneDialog(true);
            return;
        }
        showLoading();
        // The other side's value and the user's own contact for the chosen type are saved on the
        // server. Only on success is the original request marked accepted and the agree message
        // sent; on failure only the loading dialog closes.
        UserApi.getInstance().savedUserPhoneNumber(0, targetUserId, userType, value,
                TextUtils.equals(userType, "2") ? MyApplication.getLoginBean().getUserWechat() : MyApplication.getLoginBean().getUserPhone(), new HttpListener() {
                    @Override
                    public <T> void HttpSucceed(int tag, String response, Headers headers, T baseBean) {
                        hideLoading();
                        markMessageAccepted(message);
                        sendContactAgree(sessionId, userType, value, status);
                    }

                    @Override
                    public void HttpFail(int tag) {
                        hideLoading();
                    }
                });
    }

    /**
     * The sessionId parameter shadows the field. The bean puts the user's own contact first and
     * the other side's value last.
     */
    private void sendContactAgree(String sessionId, String userType, String value, String status) {
        if (messageFragment == null) {
            return;
        }
        ChatContactRequestBean bean = new ChatContactRequestBean(
                TextUtils.equals(userType, "2") ? MyApplication.getLoginBean().getUserWechat() : MyApplication.getLoginBean().getUserPhone(), userType, status, value);
        ContactAgreeAttachment attachment = new ContactAgreeAttachment();
        attachment.setBean(bean);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
        if (message == null) {
            return;
        }
        messageFragment.sendMessage(message);
    }

    /**
     * Choosing to bind opens BindingPhone and finishes this chat screen.
     */
    private void showBindPhoneDialog(final boolean agree) {
        new AlertDialog.Builder(this)
                .setTitle("您还未绑定手机号")
                .setMessage("绑定手机号后，方可与对方交换手机号")
                .setCancelable(true)
                .setPositiveButton("立即绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BindingPhone.start(ChatActivity.this, 0, 0);
                        finish();
                    }
                })
                .setNegativeButton("不了，谢谢", null)
                .show();
    }

    /**
     * Stores the entered WeChat under "userWechat" in ConfigManager and then retries the flow that
     * led here: accepting calls saveContactInfo with status "1", requesting calls
     * requestContact("2"). An empty entry closes the dialog without a retry.
     */
    private void showWechatInputDialog(final boolean agree, final String value, final IMMessage message) {
        final View dialogView = LayoutInflater.from(this).inflate(com.alrolix.house.R.layout.view_editview, null);
        final EditText editText = dialogView.findViewById(com.alrolix.house.R.id.editView_et);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        editText.setHintTextColor(MyApplication.getResColor(R.color.colorGraySmall));
        editText.setTextColor(MyApplication.getResColor(R.color.colorGraySuitable));
        editText.setHint("输入你的微信号");
        new AlertDialog.Builder(this)
                .setTitle("您还未填写微信号")
                .setMessage("填写你的微信，方可与对方交换微信号")
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(BaseApplication.getResString(com.alrolix.house.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText())) {
                            return;
                        }
                        ConfigManager.getInstance().putString("userWechat", editText.getText().toString());
                        if (agree) {
                            saveContactInfo("2", value, "1", message);
                        } else {
                            requestContact("2");
                        }
                    }
                })
                .setNegativeButton("不了，谢谢", null)
                .show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    public void hideLoading() {
        // Does nothing if no loading dialog was ever created.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismissDialog();
    }

    /**
     * Replaces the message's local extension with status "1" and, for a contact or appointment
     * request attachment with a bean, sets that bean's status to "1". The update is then written
     * to the local store so the request card shows as answered when it is drawn again.
     */
    private void markMessageAccepted(IMMessage message) {
        if (message == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("status", "1");
        message.setLocalExtension(map);
        if (message.getAttachment() instanceof ContactRequestAttachment
                && ((ContactRequestAttachment) message.getAttachment()).getBean() != null) {
            ((ContactRequestAttachment) message.getAttachment()).getBean().setContactCodeStatus("1");
        }
        if (message.getAttachment() instanceof AppointHouseRequestAttachment
                && ((AppointHouseRequestAttachment) message.getAttachment()).getBean() != null) {
            ((AppointHouseRequestAttachment) message.getAttachment()).getBean().setAppointHouseStatus("1");
        }
        NIMClient.getService(MsgService.class).updateIMMessage(message);
    }

    // Contact already known: show and store a locally built incoming agree message instead of asking again
    private void showFakeContactAgree(final String userType, final String value) {
        if (messageFragment == null) {
            return;
        }
        // Built as an incoming, successful custom message from the other account, so the list
        // draws it as if the other side had agreed. Its setters do nothing, so its state cannot be
        // changed after creation.
        IMMessage message = new IMMessage() {
            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return SessionTypeEnum.P2P;
            }

            @Override
            public MsgTypeEnum getMsgType() {
                return MsgTypeEnum.custom;
            }

            @Override
            public MsgStatusEnum getStatus() {
                return MsgStatusEnum.success;
            }

            @Override
            public MsgDirectionEnum getDirect() {
                return MsgDirectionEnum.In;
            }

            @Override
            public String getFromAccount() {
                return sessionId;
            }

            @Override
            public void setFromAccount(String s) {

            }

            @Override
            public String getContent() {
                return null;
            }

            @Override
            public void setContent(String s) {

            }

            @Override
            public MsgAttachment getAttachment() {
                // A new attachment is built on every call. The bean lists the other side's value
                // first and the user's own contact last, the reverse of sendContactAgree, which
                // matches an agree message sent by the other side.
                ChatContactRequestBean bean = new ChatContactRequestBean(
                        value, userType, "1", TextUtils.equals(userType, "2") ? MyApplication.getLoginBean().getUserWechat() : MyApplication.getLoginBean().getUserPhone());
                ContactAgreeAttachment attachment = new ContactAgreeAttachment();
                attachment.setBean(bean);
                return attachment;
            }

            @Override
            public void setAttachment(MsgAttachment msgAttachment) {

            }

            @Override
            public void setDirect(MsgDirectionEnum msgDirectionEnum) {

            }

            @Override
            public CustomMessageConfig getConfig() {
                return null;
            }

            @Override
            public void setConfig(CustomMessageConfig customMessageConfig) {

            }

            @Override
            public Map<String, Object> getRemoteExtension() {
                return null;
            }

            @Override
            public void setRemoteExtension(Map<String, Object> map) {

            }

            @Override
            public Map<String, Object> getLocalExtension() {
                return null;
            }

            @Override
            public void setLocalExtension(Map<String, Object> map) {

            }

            @Override
            public String getFromNick() {
                return null;
            }

            @Override
            public int getFromClientType() {
                return 0;
            }

            @Override
            public MemberPushOption getMemberPushOption() {
                return null;
            }

            @Override
            public void setMemberPushOption(MemberPushOption memberPushOption) {

            }

            @Override
            public boolean needMsgAck() {
                return false;
            }

            @Override
            public boolean isRemoteRead() {
                return false;
            }

            @Override
            public int getTeamMsgAckCount() {
                return 0;
            }

            @Override
            public int getTeamMsgUnAckCount() {
                return 0;
            }

            @Override
            public void setMsgAck() {

            }

            @Override
            public boolean hasSendAck() {
                return false;
            }

            @Override
            public boolean isInBlackList() {
                return false;
            }

            @Override
            public boolean isTheSame(IMMessage imMessage) {
                return false;
            }

            @Override
            public void setClientAntiSpam(boolean b) {

            }

            @Override
            public AttachStatusEnum getAttachStatus() {
                return AttachStatusEnum.transferred;
            }

            @Override
            public void setAttachStatus(AttachStatusEnum attachStatusEnum) {

            }

            @Override
            public String getPushContent() {
                return null;
            }

            @Override
            public void setPushContent(String s) {

            }

            @Override
            public Map<String, Object> getPushPayload() {
                return null;
            }

            @Override
            public void setPushPayload(Map<String, Object> map) {

            }

            @Override
            public void setForceUploadFile(boolean b) {

            }

            // The fixed time of -1 and uuid "-1" mark it as a message that did not come from the
            // server.
            @Override
            public long getTime() {
                return -1L;
            }

            @Override
            public String getUuid() {
                return "-1";
            }

            @Override
            public void setStatus(MsgStatusEnum msgStatusEnum) {

            }

            @Override
            public NIMAntiSpamOption getNIMAntiSpamOption() {
                return null;
            }

            @Override
            public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

            }
        };
        // Adds the message to the visible list, scrolls to it, and stores it in local history so
        // it still appears after the screen is reopened.
        messageFragment.localShowMessage(message);
        messageFragment.doScrollToBottom();
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    // Buttons are enabled only once the other side has sent a message
    private void refreshButtonState() {
        // For this one fixed session id the button bar is hidden and no history query is made.
        if (TextUtils.equals(sessionId, "5fba17ff416855c2b74b562e1f6563ab")) {
            findView(R.id.chat_details_layout_btn).setVisibility(View.GONE);
            return;
        }
        // Reads up to 100 locally stored messages of this P2P session; the result arrives in the
        // callback below.
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, SessionTypeEnum.P2P, 0, 100).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                handleHistory(param);
            }

            // A failed query or an exception disables all three buttons.
            @Override
            public void onFailed(int code) {
                phoneButton.setEnabled(false);
                wechatButton.setEnabled(false);
                houseButton.setEnabled(false);
            }

            @Override
            public void onException(Throwable exception) {
                phoneButton.setEnabled(false);
                wechatButton.setEnabled(false);
                houseButton.setEnabled(false);
            }

            private void handleHistory(List<IMMessage> messages) {
                if (messages == null || messages.isEmpty()) {
                    phoneButton.setEnabled(false);
                    wechatButton.setEnabled(false);
                    houseButton.setEnabled(false);
                    return;
                }
                for (IMMessage message : messages) {
                    if (message == null) {
                        continue;
                    }
                    // The first message sent from the other account enables all three buttons and
                    // ends the scan. A history of only the user's own messages, or an empty one,
                    // leaves them disabled.
                    if (TextUtils.equals(message.getFromAccount(), sessionId)) {
                        phoneButton.setEnabled(true);
                        wechatButton.setEnabled(true);
                        houseButton.setEnabled(true);
                        return;
                    }
                }
                phoneButton.setEnabled(false);
                wechatButton.setEnabled(false);
                houseButton.setEnabled(false);
            }
        });
    }

    private void loadHouseFromHistory() {
        // Skipped for the same fixed session id as refreshButtonState, and also once a house has
        // already been found.
        if (TextUtils.equals(sessionId, "5fba17ff416855c2b74b562e1f6563ab")) {
            return;
        }
        if (houseInfo != null && !TextUtils.isEmpty(houseId)) {
            return;
        }
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, SessionTypeEnum.P2P, 0, 100).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                handleHistory(param);
            }

            @Override
            public void onFailed(int code) {
                // Failure disables only the house button; an empty result leaves its state
                // unchanged.
                houseButton.setEnabled(false);
            }

            @Override
            public void onException(Throwable exception) {
                houseButton.setEnabled(false);
            }

            private void handleHistory(List<IMMessage> messages) {
                if (messages == null || messages.isEmpty()) {
                    return;
                }
                for (IMMessage message : messages) {
                    if (message == null) {
                        continue;
                    }
                    // Takes the first rent attachment whose bean has house info with a non-empty
                    // id; rent attachments without one are skipped.
                    if (message.getAttachment() instanceof RentAttachment) {
                        ChatRentBean bean = ((RentAttachment) message.getAttachment()).getBean();
                        if (bean == null || bean.getHouseInfo() == null || TextUtils.isEmpty(bean.getHouseInfo().getId())) {
                            continue;
                        }
                        // houseInfo and houseId are always set together here, which is the pair
                        // the house button checks.
                        houseInfo = ((RentAttachment) message.getAttachment()).getBean().getHouseInfo();
                        houseId = houseInfo.getId();
                        return;
                    }
                }
            }
        });
    }

    /**
     * The houseId parameter shadows the field. For type "0" the request is marked accepted and the
     * agree message sent at once; any other type first calls addAppointment and does both only on
     * success.
     */
    public void submitAppointment(final String appointmentDate, final String houseId, final String type, final IMMessage message, final String houseAddress) {
        if (TextUtils.isEmpty(targetUserId)) {
            ToastUtil.show(com.alrolix.house.R.string.tips_Error);
            return;
        }
        if (TextUtils.equals(type, "0")) {
            markMessageAccepted(message);
            sendAppointAgree(sessionId, appointmentDate, houseId, type, houseAddress);
            return;
        }
        showLoading();
        UserApi.getInstance().addAppointment(0, appointmentDate, houseId, targetUserId, houseAddress, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String response, Headers headers, T baseBean) {
                hideLoading();
                markMessageAccepted(message);
                sendAppointAgree(sessionId, appointmentDate, houseId, type, houseAddress);
            }

            @Override
            public void HttpFail(int tag) {
                hideLoading();
            }
        });
    }

    private void sendAppointAgree(String sessionId, String appointmentDate, String appointmentTime, String type, String houseAddress) {
        if (messageFragment == null) {
            return;
        }
        // The bean holds the type, the third argument, the date and the house address.
        AppointHouseBean bean = new AppointHouseBean(type, appointmentTime, appointmentDate, houseAddress);
        AppointHouseAgreeAttachment attachment = new AppointHouseAgreeAttachment();
        attachment.setBean(bean);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
        if (message == null) {
            return;
        }
        messageFragment.sendMessage(message);
    }

    private void sendAppointRequest(String setAppointmentDate, String setAppointmentTime) {
        if (messageFragment == null) {
            return;
        }
        // The bean starts with "0" and takes this activity's houseId field, which
        // loadHouseFromHistory sets and which may still be null.
        AppointHouseBean bean = new AppointHouseBean("0", setAppointmentDate, houseId, setAppointmentTime);
        AppointHouseRequestAttachment attachment = new AppointHouseRequestAttachment();
        attachment.setBean(bean);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
        if (message == null) {
            return;
        }
        messageFragment.sendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with result code 6 and non-null data sends an appointment request with
        // the returned "date" and "address" extras.
        if (resultCode == 6 && data != null) {
            sendAppointRequest(data.getStringExtra("date"), data.getStringExtra("address"));
        }
    }
}
