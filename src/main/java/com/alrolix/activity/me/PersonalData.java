/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, email, phone, password,
 * social accounts and roomie business, interest and tag lists. loadData shows a spinner, and every
 * onResume fetches fresh user info into bean; setUserData then fills the rows from it. Taps are
 * ignored until that first fetch has stored a bean, and most rows open another screen, which means
 * returning here triggers a refetch. Edits go back through the HttpListener callbacks, told apart
 * by an action code: 0 is a plain refetch, 1 a saved profile, 2 an uploaded avatar. An avatar pick
 * runs from the photo selector, through the crop screen, to the upload.
 */
package com.alrolix.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.BindingMail;
import com.alrolix.activity.account.BindingPhone;
import com.alrolix.activity.account.BindingSocial;
import com.alrolix.activity.account.ChangePass;
import com.alrolix.activity.account.SetPassActivity;
import com.alrolix.activity.roomie.RoomieRegisterFive;
import com.alrolix.activity.roomie.RoomieRegisterFour;
import com.alrolix.activity.roomie.RoomieRegisterThree;
import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.cache.FileUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.ImageUtil;
import com.nzme.uikit.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Headers;

public class PersonalData extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * Shows the avatar; setPicToView sets the cropped bitmap here right away, before the upload
     * finishes.
     */
    private CircleImageView icon;
    /**
     * Reused buffer that holds the path of the crop output file built in startPhotoZoom.
     */
    private StringBuffer imgFile;
    /**
     * Gender code sent by saveUserData: "1" for the first sexList entry or "Male", "2" for the
     * second or "Female", "3" otherwise. setUserData overwrites it from each fetch, so the default
     * only lasts until the first load.
     */
    private String userSex = "3";
    /**
     * Latest user info from the server; null until the first fetch succeeds, and the guard in
     * onClick relies on that.
     */
    private UserInfoBean bean;
    /**
     * Shared builder for the three joined name lists in setUserData; it is cleared before each
     * list.
     */
    private StringBuilder textBuilder = new StringBuilder();

    /**
     * Opens this screen from any context and plays the open animation on either base activity
     * type; a null context does nothing.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, PersonalData.class);
        // CLEAR_TOP reuses an instance already in the task and finishes the activities above it,
        // so repeated starts do not stack copies of this screen.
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
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.personalData_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;

        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_personal_data;
    }

    @Override
    protected void initParams() {
        findViewById(com.alrolix.house.R.id.personalData_btn_icon).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_name).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_sex).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_email).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_phone).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_pass).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_social).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_business).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_interest).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.personalData_btn_impression).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        icon = findViewById(com.alrolix.house.R.id.personalData_icon);

    }

    @Override
    protected void loadData() {
        // The spinner is dismissed by the getUserInfo callback in onResume, on success or failure.
        showLoading();
    }

    /**
     * Request code for the crop screen. onActivityResult also compares the photo selector's result
     * code against this same value.
     */
    private static final int PHOTO_REQUEST_CUT = 6;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch handles the photo selector's reply, which arrives with result code 6 and a
        // "list" of picked paths. Only the first path is cropped, to a 140 by 140 square.
        if (resultCode == PHOTO_REQUEST_CUT && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            if (list != null && list.size() > 0) {
                startPhotoZoom(Uri.fromFile(new File(ImageUtil.getPath(list.get(0)))), 140);
            }
        }
        // This branch handles the crop screen's reply, because startPhotoZoom starts it with
        // request code 6. setPicToView checks the result code itself, covering success, the 404
        // error and anything else.
        if (requestCode == PHOTO_REQUEST_CUT) {
            setPicToView(resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // No action is possible before bean is loaded, because every branch reads or edits it.
        if (bean == null) return;
        switch (v.getId()) {
            case com.alrolix.house.R.id.personalData_btn_icon: {//头像
                PhotoSelectorActivity.start(getContext(), false, 0);
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_name: {//昵称
                View view = LayoutInflater.from(this).inflate(com.alrolix.house.R.layout.view_editview, null);
                EditText editText = view.findViewById(com.alrolix.house.R.id.editView_et);
                editText.setSingleLine();
                editText.setHint(BaseApplication.getResString(R.string.tips_import_name));
                if (bean != null) {
                    editText.setText(bean.getNickname());
                }
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.Name))
                        .setView(view)
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty name closes the dialog without saving. Otherwise bean
                                // is changed first, so saveUserData sends the new nickname.
                                if (editText.getText().toString().length() == 0) {
                                } else {
                                    bean.setNickname(editText.getText().toString());
                                    saveUserData();
                                }
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                        .show();
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_sex: {//性别
                new DialogWheel(this, BaseApplication.getResArrayString(R.array.sexList), new OnStringBackListener() {
                    @Override
                    public void onStringBack(String s) {

                        // Maps the picked label back to a code by matching the sexList entries:
                        // index 0 gives "1", index 1 gives "2", and any other label gives "3". The
                        // choice is saved at once.
                        if (s.equals(BaseApplication.getResArrayString(R.array.sexList)[0])) {
                            userSex = "1";
                        } else if (s.equals(BaseApplication.getResArrayString(R.array.sexList)[1])) {
                            userSex = "2";
                        } else {
                            userSex = "3";
                        }
                        saveUserData();
                    }
                }).show();
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_email: {//邮箱
                // Passes 1 when the email is already verified, and in the second argument 1 when
                // no password is set yet.
                BindingMail.start(getContext(), bean.is_email_verified() ? 1 : 0, !bean.is_set_password() ? 1 : 0);
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_phone: {//电话
                BindingPhone.start(getContext(), bean.is_mobile_verified() ? 1 : 0, !bean.is_set_password() ? 1 : 0);
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_pass: {//密码
                // A user with a password changes it. Without one, setting a password needs a
                // verified email or phone first; otherwise only a toast is shown.
                if (bean.is_set_password()) {
                    ChangePass.start(getContext());
                } else if (bean.is_email_verified() || bean.is_mobile_verified()) {
                    SetPassActivity.start(getContext());
                } else {
                    ToastUtil.show(R.string.tips_please_binding);
                }
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_social: {//社交
                BindingSocial.start(this, bean);
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_business: {//公司

                // The three roomie rows open registration steps three to five with the roomie data
                // taken from bean; the third argument true is passed on to each screen.
                RoomieRegisterThree.start(getContext(), ServiceDataUtils.getRoomieBean(bean), true);
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_interest: {//兴趣
                RoomieRegisterFour.start(getContext(), ServiceDataUtils.getRoomieBean(bean), true);
            }
            break;
            case com.alrolix.house.R.id.personalData_btn_impression: {//个人标签
                RoomieRegisterFive.start(getContext(), ServiceDataUtils.getRoomieBean(bean), true);
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume so changes made on the binding and registration screens show
        // here. If the fetch fails, the screen closes, since it cannot work without bean.
        UserApi.getInstance().getUserInfo(new HttpNewListener<UserInfoBean>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
                finish();
                closeActivityAnim();
            }

            @Override
            public void HttpSucceed(String command, Headers responseHeaders, UserInfoBean info) {
                dismissLoading();
                bean = info;
                setUserData();
            }
        });
    }

    @Override
    public void HttpFail(int action) {

        // Only a failed refetch (action 0) closes the screen. A failed save or upload just hides
        // the spinner and keeps the current data.
        if (action == 0) {
            finish();
            closeActivityAnim();
        }
        dismissLoading();
    }

    @Override
    public <T> void HttpSucceed(int action, String command, Headers responseHeaders, T object) {
        // Actions 0 and 1 both return the full user info, so bean is replaced and the rows
        // redrawn. Only a save (1) also shows the success toast.
        if (action == 0 || action == 1) {
            bean = (UserInfoBean) object;
            setUserData();
            dismissLoading();
        }

        if (action == 1) {//保存成功
            ToastUtil.show(R.string.tips_save_Successfully);
        } else if (action == 2) {//上传成功
            // After an avatar upload (action 2), the user info is fetched again with action 0 so
            // bean picks up the new avatar.
            UserApi.getInstance().getUserInfo(0, UserInfoBean.class, this);
        }
    }

    /**
     * Sends the current avatar and nickname from bean together with userSex, so each edit saves
     * all three fields. The reply arrives in HttpSucceed as action 1.
     */
    private void saveUserData() {
        showLoading();
        UserApi.getInstance().saveUserInfo(1, bean.getAvatar(), bean.getNickname(), userSex, UserInfoBean.class, this);
    }

    /**
     * Redraws every row from bean and syncs userSex with the server's gender. Example: gender
     * "Female" shows sexList[1] and sets userSex to "2", so a later nickname save keeps that
     * gender.
     */
    private void setUserData() {
        if (bean == null) return;
        setText(com.alrolix.house.R.id.personalData_tv_name, bean.getNickname());
        Glide.with(MyApplication.getInstance()).load(bean.getAvatar()).into(icon);
        if (bean.getGender().equals("Male")) {
            setText(com.alrolix.house.R.id.personalData_tv_sex, BaseApplication.getResArrayString(R.array.sexList)[0]);
            userSex = "1";
        } else if (bean.getGender().equals("Female")) {
            setText(com.alrolix.house.R.id.personalData_tv_sex, BaseApplication.getResArrayString(R.array.sexList)[1]);
            userSex = "2";
        } else {
            setText(com.alrolix.house.R.id.personalData_tv_sex, BaseApplication.getResArrayString(R.array.sexList)[2]);
            userSex = "3";
        }
        // Unverified email or phone shows the "not bound" text instead of the stored value.
        if (bean.is_email_verified()) {
            setText(com.alrolix.house.R.id.personalData_tv_email, bean.getEmail());
        } else {
            setText(com.alrolix.house.R.id.personalData_tv_email, BaseApplication.getResString(R.string.notBinding));
        }

        if (bean.is_mobile_verified()) {
            setText(com.alrolix.house.R.id.personalData_tv_phone, bean.getMobile_number());
        } else {
            setText(com.alrolix.house.R.id.personalData_tv_phone, BaseApplication.getResString(R.string.notBinding));
        }

        if (bean.is_set_password()) {
            // The password row's own label switches between "change" and "set", matching the
            // branch that onClick takes.
            setText(com.alrolix.house.R.id.personalData_btn_pass, BaseApplication.getResString(R.string.changePass));
        } else {
            setText(com.alrolix.house.R.id.personalData_btn_pass, BaseApplication.getResString(R.string.setPass));
        }

        // The summary text shows "not bound" only when Google, WeChat and QQ are all empty.
        // Otherwise it is cleared and the per-account tags below show which are linked.
        if (TextUtils.isEmpty(bean.getGoogle())
                && TextUtils.isEmpty(bean.getWechat())
                && TextUtils.isEmpty(bean.getQq())) {
            setText(com.alrolix.house.R.id.personalData_tv_social, BaseApplication.getResString(R.string.notBinding));
        } else {
            setText(com.alrolix.house.R.id.personalData_tv_social, null);
        }

        if (TextUtils.isEmpty(bean.getGoogle())) {
            findViewById(com.alrolix.house.R.id.personalData_tag_social_google).setVisibility(View.GONE);
        } else {
            findViewById(com.alrolix.house.R.id.personalData_tag_social_google).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getWechat())) {
            findViewById(com.alrolix.house.R.id.personalData_tag_social_wechat).setVisibility(View.GONE);
        } else {
            findViewById(com.alrolix.house.R.id.personalData_tag_social_wechat).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getQq())) {
            findViewById(com.alrolix.house.R.id.personalData_tag_social_qq).setVisibility(View.GONE);
        } else {
            findViewById(com.alrolix.house.R.id.personalData_tag_social_qq).setVisibility(View.VISIBLE);
        }

        // Each list is joined with a full-width comma, skipping null entries. Example: industries
        // "IT", null, "Finance" become "IT，Finance". A missing roomie bean or list leaves the row
        // empty.
        RoomieInfoBean roomiePersonBean = ServiceDataUtils.getRoomieBean(bean);
        // Clears what the previous call left in the builder.
        textBuilder.setLength(0);
        if (roomiePersonBean != null && roomiePersonBean.getIndustry() != null) {
            for (RoomieBusinessBean business : roomiePersonBean.getIndustry()) {
                if (business == null) continue;
                if (textBuilder.length() != 0) {
                    textBuilder.append("，");
                }
                textBuilder.append(business.getName());
            }
        }
        setText(com.alrolix.house.R.id.personalData_tv_business, textBuilder);

        // Reset again so the interests do not carry on from the industry text.
        textBuilder.setLength(0);
        if (roomiePersonBean != null && roomiePersonBean.getInterests() != null) {
            for (RoomieBusinessBean business : roomiePersonBean.getInterests()) {
                if (business == null) continue;
                if (textBuilder.length() != 0) {
                    textBuilder.append("，");
                }
                textBuilder.append(business.getName());
            }
        }
        setText(com.alrolix.house.R.id.personalData_tv_interest, textBuilder);

        // Reset once more before the tag names.
        textBuilder.setLength(0);
        if (roomiePersonBean != null && roomiePersonBean.getUser_tags() != null) {
            for (RoomieBusinessBean business : roomiePersonBean.getUser_tags()) {
                if (business == null) continue;
                if (textBuilder.length() != 0) {
                    textBuilder.append("，");
                }
                textBuilder.append(business.getName());
            }
        }
        setText(com.alrolix.house.R.id.personalData_tv_impression, textBuilder);
    }

    /**
     * 设置图片为头像
     */
    private void setPicToView(int resultCode, Intent picdata) {
        // On success, the cropped file is read back as a bitmap and shown at once. The file is
        // then compressed by BitmapToByte with 150, encoded with Base64.DEFAULT (which wraps
        // lines), and uploaded as action 2.
        if (resultCode == RESULT_OK && picdata != null) {

            final Bitmap photo = ImageUtil.getBitmapFromUri(Crop.getOutput(picdata));// 获得图片
            // A file that cannot be decoded is dropped without any message or upload.
            if (photo != null) {

                icon.setImageBitmap(photo);
                byte[] bytes = ImageUtil.BitmapToByte(Crop.getOutput(picdata).getPath(), 150);
                String result = Base64.encodeToString(bytes, Base64.DEFAULT);

                UserApi.getInstance().uploadingIcon(2, result, this);
            }
        } else if (resultCode == 404) {
            // A result code of 404 gets a generic error toast. Other failures, such as a cancelled
            // crop, do nothing.
            ToastUtil.show(R.string.tips_Error);
        }
    }

    /**
     * Builds a new output path for each crop, named after the current time in milliseconds under
     * the "avatar" folder, so earlier crops are not overwritten. It then starts a square crop of
     * the given size, with the result coming back with PHOTO_REQUEST_CUT.
     */
    private void startPhotoZoom(Uri uri, int size) {
        if (imgFile == null) {
            imgFile = new StringBuffer();
        }
        imgFile.setLength(0);
        imgFile.append(FileUtils.getAlrolixFile("avatar").getAbsolutePath()).append("/")
                .append(System.currentTimeMillis()).append(".jpg");
        Uri output = Uri.fromFile(new File(imgFile.toString()));
        Crop.of(uri, output).withAspect(size, size)
                .asSquare()
                .start(this, PHOTO_REQUEST_CUT);
    }

}
