/*
 * First step of the roomie registration flow, collecting nickname, gender and avatar. It prefills
 * them from the logged-in user's stored name, sex and icon. A new avatar goes from the photo
 * selector through a square crop, is shown at once, and is uploaded as base64. The url the server
 * returns is kept in a field. Next stays disabled until a name is entered and an avatar either
 * already existed or has been uploaded. Next saves the fields and opens the age step, while Skip
 * opens step two without saving. When started with the register-succeeded flag, the screen only
 * redirects and finishes.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.cache.FileUtils;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ImageUtil;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class RoomieRegisterOne extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the crop request code. onActivityResult also compares the photo selector's result
     * code against it.
     */
    private static final int PHOTO_REQUEST_CUT = 6;
    private RoomieInfoBean bean;
    private CircleImageView pic_avatar;
    private EditText et;
    private RadioButton btn_man;
    private RadioButton btn_women;
    private TextView btn_right;
    private TextView btn_confirm;
    /**
     * Reused buffer holding the path where the next cropped image is written.
     */
    private StringBuffer imgFile;
    /**
     * Set only from a successful upload response, so it stays null when the user keeps an existing
     * avatar.
     */
    private String url_avatar;

    private void setPicToView(int resultCode, Intent data) {
        // A null bitmap from the crop output aborts silently, with no preview and no upload.
        if (resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = ImageUtil.getBitmapFromUri(Crop.getOutput(data));
            if (bitmap == null) {
                return;
            }

            pic_avatar.setImageBitmap(bitmap);
            showLoading();
            // The cropped file is compressed through BitmapToByte with a 150f argument, then
            // base64-encoded with default flags before upload.
            UserApi.getInstance().uploadingIcon(0, Base64.encodeToString(
                    ImageUtil.BitmapToByte(Crop.getOutput(data).getPath(), 150f),
                    Base64.DEFAULT), new HttpListener() {
                @Override
                public <T> void HttpSucceed(int tag, String o, Headers headers, T data) {
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(o);
                        // If the response lacks an "avatar" string, the url keeps its earlier
                        // value, but the button state is still refreshed.
                        url_avatar = jsonObject.getString("avatar");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyButtonState();
                }

                @Override
                public void HttpFail(int tag) {
                    dismissLoading();
                }
            });

        } else if (resultCode == 404) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
        }
    }

    private void notifyButtonState() {
        boolean isName = !TextUtils.isEmpty(et.getText());
        // An avatar counts as present when the tip view is not VISIBLE or an uploaded avatar url
        // is held.
        boolean isIcon = findViewById(R.id.roomie_register_tips_avatar).getVisibility() != View.VISIBLE
                || !TextUtils.isEmpty(url_avatar);
        if (isName && isIcon) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    private void refreshUserInfo() {
        showLoading();
        // An avatar is sent only if one was uploaded here, and the nickname only if non-empty.
        // Gender is always sent: "1" when the man button is checked, otherwise "2".
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(url_avatar))
            map.put("avatar", url_avatar);

        if (!TextUtils.isEmpty(et.getText().toString()))
            map.put("nickname", et.getText().toString());

        if (btn_man.isChecked()) {
            map.put("gender", "1");
        } else {
            map.put("gender", "2");
        }

        // A bean created locally carries flatmates id "-1", which is sent like any other id.
        if (bean != null && !TextUtils.isEmpty(bean.getFlatmates_id()))
            map.put("flatmatesId", bean.getFlatmates_id());

        RoomieApi.setInfo(0, map, true, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int tag, String result, Headers headers, T data) {
                dismissLoading();
                // On success the flow always moves to the age step. On failure the user stays here
                // with the form intact.
                RoomieRegisterAge.start(getContext(), bean);
            }

            @Override
            public void HttpFail(int tag) {
                dismissLoading();
            }
        });
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_roomie_register_one;
    }

    @Override
    protected void initParams() {
        btn_right.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
        btn_man.setOnClickListener(this);
        btn_women.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.roomie_register_btn_avatar).setOnClickListener(this);
        // Only afterTextChanged does work; each edit re-evaluates whether Next is enabled.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyButtonState();
            }
        });
    }

    @Override
    protected void initView() {
        et = (EditText) findViewById(R.id.roomie_register_et);
        btn_man = (RadioButton) findViewById(R.id.roomie_register_btn_man);
        btn_right = (TextView) findViewById(com.nzme.uikit.R.id.toolbar_common_tv_right);
        btn_women = (RadioButton) findViewById(R.id.roomie_register_btn_women);
        pic_avatar = (CircleImageView) findViewById(R.id.roomie_register_pic_avatar);
        btn_confirm = (TextView) findViewById(R.id.roomie_register_btn_next);
    }

    @Override
    protected void loadData() {
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        boolean isToPublish = getIntent().getBooleanExtra("isToPublish", true);
        // With this flag, none of the form is set up. The screen opens the publish welcome if
        // isToPublish is true (the default), otherwise the main screen, and then finishes.
        if (getIntent().getBooleanExtra("isRegisterSucceed", false)) {
            if (isToPublish) {
                RoomiePublishWelcome.start(getContext(), bean);
            } else {
                MainActivity.start(getContext());
            }
            baseFinish();
            return;
        }

        // A missing bean is replaced by a fresh one so later steps always receive a bean.
        if (bean == null) {
            bean = new RoomieInfoBean();
            bean.setFlatmates_id("-1");
        }
        bean.setToPublish(isToPublish);

        // Step "1" is reported and user info refreshed, both with no listener, so their results
        // are ignored here.
        RoomieApi.step(0, "1", null);
        UserApi.getInstance().getUserInfo(null);

        et.setText(BaseApplication.getLoginBean().getUserName());
        String sex = BaseApplication.getLoginBean().getUserSex();
        String url = BaseApplication.getLoginBean().getUserIcon();

        // Only a stored sex of exactly "2" selects women; null or any other value selects man.
        if (TextUtils.equals(sex, "2")) {
            btn_women.setChecked(true);
        } else {
            btn_man.setChecked(true);
        }

        // The tip's visibility is also what notifyButtonState reads. An existing icon hides the
        // tip, so Next can be enabled without a new upload.
        if (TextUtils.isEmpty(url)) {
            findViewById(R.id.roomie_register_tips_avatar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.roomie_register_tips_avatar).setVisibility(View.INVISIBLE);
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(url, 320), pic_avatar);
        }
        notifyButtonState();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The photo selector's reply is recognised by this result code. Only the first returned
        // path is cropped, to a 140 by 140 square.
        if (resultCode == PHOTO_REQUEST_CUT && data != null) {
            ArrayList<String> muster = data.getStringArrayListExtra("list");
            if (muster != null && muster.size() > 0) {
                startPhotoZoom(Uri.fromFile(new File(ImageUtil.getPath(muster.get(0)))), 140);
            }
        }

        // A crop result, whether OK, error or cancelled, is handed to setPicToView with its result
        // code.
        if (requestCode == 6) {
            setPicToView(resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roomie_register_btn_man:
                btn_man.setChecked(true);
                break;
            case R.id.roomie_register_btn_women:
                btn_women.setChecked(true);
                break;
            case com.nzme.uikit.R.id.toolbar_common_tv_right:
                // Skip passes the bean on unchanged, without saving the form.
                RoomieRegisterTwo.start(this, bean);
                break;
            case R.id.roomie_register_btn_next:
                refreshUserInfo();
                break;
            case R.id.roomie_register_btn_avatar:
                // Opens the photo selector; its reply returns through onActivityResult.
                PhotoSelectorActivity.start(getContext(), false, 0);
                break;
        }
    }

    private void startPhotoZoom(Uri uri, int size) {
        if (imgFile == null)
            imgFile = new StringBuffer();
        // Each crop gets a new file named by the current millisecond time under the avatar
        // directory, e.g. ".../avatar/1700000000000.jpg".
        imgFile.setLength(0);
        imgFile.append(FileUtils.getAlrolixFile("avatar").getAbsolutePath()).append("/")
                .append(System.currentTimeMillis()).append(".jpg");
        // The crop is locked to a square of equal aspect, and its result comes back through
        // onActivityResult under PHOTO_REQUEST_CUT.
        Crop.of(uri, Uri.fromFile(new File(imgFile.toString())))
                .withAspect(size, size)
                .asSquare()
                .start(this, PHOTO_REQUEST_CUT);

    }

    public static void start(Context context, RoomieInfoBean bean) {
        // Defaults to a normal start: registration not yet succeeded.
        start(context, bean, false);
    }

    public static void start(Context context, RoomieInfoBean bean, boolean isRegisterSucceed) {
        // Defaults to publishing after registration.
        start(context, bean, isRegisterSucceed, true);
    }

    public static void start(Context context, RoomieInfoBean bean, boolean isRegisterSucceed, boolean isToPublish) {
        if (context == null) return;
        Intent intent = new Intent(context, RoomieRegisterOne.class);
        Bundle bundle = new Bundle();
        // A null bean leaves the extra absent, and loadData then creates a new one.
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtra("isToPublish", isToPublish);
        intent.putExtra("isRegisterSucceed", isRegisterSucceed);
        intent.putExtras(bundle);
        // An existing instance in the task is brought forward and the activities above it are
        // cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The opening animation runs for either base activity type; other contexts get none.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            BaseAactivity activity = (BaseAactivity) context;
            activity.openActivityAnim();
        }
    }

}
