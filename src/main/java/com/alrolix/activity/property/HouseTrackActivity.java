/*
 * Runs a form for attaching a tracking record (a photo, plus a year and price for track type "6")
 * to one property and submitting it to the server. The caller launches it through start() with the
 * track type and property id as extras, and loadData() rejects the screen if either is missing. A
 * photo picked in PhotoSelectorActivity arrives in onActivityResult(). On confirm, a local photo
 * is first uploaded as Base64 by updateImages(), and the returned URL is then sent with the form
 * fields by houseTrack(). A successful submit returns result code 25 with the track type and
 * status. notifyButtonState() re-checks the inputs after every change and enables the confirm
 * button only when they are complete.
 */
package com.alrolix.activity.property;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogSelectDate;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class HouseTrackActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText et_price;
    private ImageView pic;
    private TextView btn_confirm;
    private String propertyId;
    private String trackType;
    /**
     * Holds either a local file path from the photo picker or a remote URL. onClick() uses an
     * "http" prefix to tell the two apart and skips the upload for URLs.
     */
    private String images;

    /**
     * Each extra is added only when it is non-empty, so a missing value reaches loadData() as null
     * and closes the screen with an error toast.
     */
    public static void start(Context context, String trackType, String propertyId) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseTrackActivity.class);
        if (!TextUtils.isEmpty(trackType)) {
            intent.putExtra("trackType", trackType);
        }
        if (!TextUtils.isEmpty(propertyId)) {
            intent.putExtra("propertyId", propertyId);
        }
        // The request code is 0 only when launched from an Activity; other contexts use a plain
        // start and receive no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        // These are two separate checks rather than an else-if, so a context of either base class
        // plays its opening animation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_house_track;
    }

    @Override
    protected void initView() {
        pic = findViewById(R.id.house_track_pic);
        et_price = findViewById(R.id.house_track_et_price);
        btn_confirm = findViewById(R.id.house_track_btn_ok);
    }

    @Override
    protected void initParams() {
        et_price.addTextChangedListener(this);
        pic.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.house_track_btn_year).setOnClickListener(this);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleResId = com.nzme.uikit.R.string.house_track_title;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void loadData() {
        trackType = getIntent().getStringExtra("trackType");
        propertyId = getIntent().getStringExtra("propertyId");
        // Both extras are required, because the submit request needs the property id for its
        // target and the track type in its body.
        if (TextUtils.isEmpty(propertyId)
                || TextUtils.isEmpty(trackType)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The year and price inputs stay hidden in the layout unless the track type is "6".
        if (TextUtils.equals(trackType, "6")) {
            setVisibility(R.id.house_track_btn_year, View.VISIBLE);
            setVisibility(R.id.house_track_et_price, View.VISIBLE);
            setVisibility(R.id.house_track_tv_year_title, View.VISIBLE);
            setVisibility(R.id.house_track_tv_price_title, View.VISIBLE);
        }
        // Runs once here so the confirm button starts dimmed until an image has been chosen.
        notifyButtonState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // The picker is recognised by its result code, not the request code, and it returns the
        // paths under "list".
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            ArrayList<String> images = data.getStringArrayListExtra("list");
            if (images == null || images.isEmpty()) {
                return;
            }
            // Only the first selected path is kept, and it replaces any earlier choice.
            this.images = images.get(0);

            GlideLoadUtils.getInstance()
                    .load(getContext(),
                            this.images,
                            pic,
                            BaseApplication.getInstance().getDefaultRoundOptions());

            notifyButtonState();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.house_track_pic) {
            PhotoSelectorActivity.start(getContext(), false, 0);
        } else if (i == R.id.house_track_btn_ok) {
            // isLogin is given LoginActivity and gates submission; when it returns false nothing
            // is sent.
            if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                return;
            }
            if (TextUtils.isEmpty(images)) return;
            if (images.startsWith("http")) {
                houseTrack(images);
                return;
            }
            updateImages();
        } else if (i == R.id.house_track_btn_year) {
            DialogSelectDate.SelectDate timeSelect = new DialogSelectDate.SelectDate() {
                @Override
                public void onSelectDate(String eventTime) {
                    // The year is stored only as the button's label, formatted with "yyyy年".
                    // houseTrack() parses it back with the same pattern, so the two patterns must
                    // stay identical.
                    setText(R.id.house_track_btn_year, DateUtils.getRuleTime(eventTime, "yyyy年"));

                    notifyButtonState();
                }
            };
            DialogSelectDate dialogSelectDate = new DialogSelectDate(getContext(), timeSelect);
            dialogSelectDate.show();
        }
    }

    private void updateImages() {
        // Converts the local image with 750.0f as the helper's second argument. A null or empty
        // result stops here, before any network request.
        byte[] data = ImageUtil.BitmapToByte(images, 750.0f);
        if (data == null || data.length == 0) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            return;
        }
        String imgData = Base64.encodeToString(data, Base64.DEFAULT);
        HouseApi.getInstance().houseTrackUploadImage(0, imgData, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestId, String result, Headers headers, Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The upload response must be JSON with a "src" field. That value becomes the
                    // image reference for the track request, and a parse failure ends with an
                    // error toast.
                    houseTrack(jsonObject.getString("src"));
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                }
            }
        });
    }

    private void houseTrack(String images) {
        // Requests with no track type or no image are dropped silently.
        if (TextUtils.isEmpty(trackType) || TextUtils.isEmpty(images)) {
            return;
        }
        showLoading();
        Map<String, String> parma = new HashMap<>();
        parma.put("trackType", trackType);
        String year = getViewText(R.id.house_track_btn_year);
        // The year and price are optional in the request body and are added only when filled in.
        // For example, a label of "2020年" is converted with the same "yyyy年" pattern into the
        // "yearAt" value.
        if (!TextUtils.isEmpty(year)) {
            parma.put("yearAt", DateUtils.ToUnixDate(year, "yyyy年"));
        }
        if (!TextUtils.isEmpty(et_price.getText())) {
            parma.put("price", et_price.getText().toString());
        }
        parma.put("img", images);

        HouseApi.getInstance().houseTrack(0, parma, propertyId, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestId, String result, Headers headers, T object) {
                dismissLoading();
                Intent intent = new Intent();
                intent.putExtra("trackType", trackType);
                // The status defaults to "2" when the response has no "status" field or cannot be
                // parsed, so the caller always receives a trackStatus.
                String status = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(status)) {
                    intent.putExtra("trackStatus", "2");
                } else {
                    intent.putExtra("trackStatus", status);
                }
                // The caller is expected to check for result code 25 in its onActivityResult.
                setResult(25, intent);
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void notifyButtonState() {
        // For track type "2" both flags are true regardless of input, so only an image is needed.
        // For any other type, the year label and the price must also be non-empty. For example,
        // with type "6", an image and a year but no price, isFinish2 is false and the button stays
        // unclickable at 0.3 alpha.
        boolean isFinish = !(!TextUtils.equals(trackType, "2")
                && TextUtils.isEmpty(getViewText(R.id.house_track_btn_year)));

        boolean isFinish2 = !(!TextUtils.equals(trackType, "2")
                && TextUtils.isEmpty(et_price.getText()));

        if (isFinish
                && isFinish2
                && !TextUtils.isEmpty(images)) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1.0f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }
}
