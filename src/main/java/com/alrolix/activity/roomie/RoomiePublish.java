/*
 * Lets the user pick a roomie publish type and, for one of the types, a location, then saves the
 * choice and moves on to the next screen. loadData fills both fields from the profile in the
 * intent. Every change to either field goes through notifyButtonState, which shows or hides the
 * address field and turns the confirm button on or off. liveAt holds the encoded location string,
 * either built from the profile or returned by the suburb picker. On confirm, refreshUserInfo
 * sends the type and location, copies the returned flatmates_id into the profile, and opens the
 * listing manager or the no-listing screen depending on the type chosen.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogWheel;
import com.nzme.uikit.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class RoomiePublish extends BaseActivity implements View.OnClickListener {
    /**
     * Loaded when the activity is constructed. Choosing index 0 shows the address field and sends
     * type "2", while index 1 sends type "1" without a location.
     */
    private final String[] array_type = BaseApplication.getResArrayString(R.array.roomiePublishType);
    private RoomieInfoBean bean;
    private TextView tv_type, tv_address, btn_confirm;
    private String liveAt;

    /**
     * Joins each live_at entry as type:id:label with "_" between entries, and uses type "1" when
     * an entry's type is empty. For example, entries ("", "7", "A") and ("2", "9", "B") give
     * "1:7:A_2:9:B". A null list returns null and an empty list returns "".
     */
    private String getSuburbIds() {
        if (bean.getLive_at() == null) return null;
        StringBuilder sb = new StringBuilder();
        for (RoomieBusinessBean item : bean.getLive_at()) {
            if (sb.length() != 0) sb.append("_");
            if (TextUtils.isEmpty(item.getType())) sb.append("1");
            else sb.append(item.getType());
            sb.append(":");
            sb.append(item.getId());
            sb.append(":");
            sb.append(item.getLabel());
        }
        return sb.toString();
    }

    private void notifyButtonState() {
        if (TextUtils.equals(tv_type.getText(), array_type[0]))
            findViewById(com.alrolix.house.R.id.roomie_publish_tv_address).setVisibility(View.VISIBLE);
        else
            findViewById(com.alrolix.house.R.id.roomie_publish_tv_address).setVisibility(View.INVISIBLE);
        boolean condition1 = !TextUtils.isEmpty(tv_type.getText());
        // True unless the address is both empty and visible. With type array_type[1] and no
        // address, the field is invisible, so the button is still enabled.
        boolean condition2 = TextUtils.isEmpty(tv_address.getText()) &&
                getVisibility(com.alrolix.house.R.id.roomie_publish_tv_address) == View.VISIBLE ?
                false : true;
        if (condition1 && condition2) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1);
        } else {
            // Making the button unclickable also stops onClick from firing for it, so
            // refreshUserInfo cannot run while the form is incomplete.
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    private void refreshUserInfo() {
        if (bean == null) return;
        showLoading();
        Map<String, String> maps = new HashMap<>();
        // Type index 1 sends "1" with no location. Any other text, including an empty one, sends
        // "2" and adds liveAt only when it is non-empty.
        if (TextUtils.equals(tv_type.getText().toString(), array_type[1])) {
            maps.put("type", "1");
        } else {
            if (!TextUtils.isEmpty(liveAt)) maps.put("liveAt", liveAt);
            maps.put("type", "2");
        }
        // flatmatesId is sent only once the profile already has one, such as after an earlier
        // save.
        if (!TextUtils.isEmpty(bean.getFlatmates_id()))
            maps.put("flatmatesId", bean.getFlatmates_id());
        RoomieApi.setInfo(0, maps, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String value, Headers Headers, T bean) {
                dismissLoading();
                // Inside this listener the parameter named bean hides the field, so the profile is
                // reached through RoomiePublish.this.
                if (RoomiePublish.this.bean == null) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                String id = null;
                try {
                    JSONObject mJson = new JSONObject(value);
                    id = mJson.getString("flatmates_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(id)) RoomiePublish.this.bean.setFlatmates_id(id);
                // The next screen is chosen by the same type text that was sent, so index 1 leads
                // to the listing manager.
                if (TextUtils.equals(tv_type.getText().toString(), array_type[1])) {
                    RoomieHouseManage.start(getContext(), RoomiePublish.this.bean);
                } else
                    RoomiePublishNoOne.start(getContext(), RoomiePublish.this.bean);
            }
        });
    }

    public static void start(Context context, RoomieInfoBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, RoomiePublish.class);
        Bundle bundle = new Bundle();
        if (bean != null) bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof BaseActivity) ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity) ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.roomie_publish_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_publish;
    }

    @Override
    protected void initParams() {
        tv_type.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        tv_type = findViewById(com.alrolix.house.R.id.roomie_publish_tv_type);
        tv_address = findViewById(com.alrolix.house.R.id.roomie_publish_tv_address);
        btn_confirm = findViewById(com.alrolix.house.R.id.roomie_publish_btn_next);
    }

    @Override
    protected void loadData() {
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // Type id "1" selects index 1 and "2" selects index 0, the reverse of the labels' order,
        // matching what refreshUserInfo sends. Any other id leaves the type empty.
        if (bean.getType() != null) {
            if (TextUtils.equals(bean.getType().getId(), "1"))
                tv_type.setText(array_type[1]);
            if (TextUtils.equals(bean.getType().getId(), "2"))
                tv_type.setText(array_type[0]);
        }
        // Only the first entry's label is shown, but liveAt encodes every entry.
        if (bean.getLive_at() != null && !bean.getLive_at().isEmpty()) {
            tv_address.setText(bean.getLive_at().get(0).getLabel());
            liveAt = getSuburbIds();
        }
        notifyButtonState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // Result code 21 carries the picker's encoded "liveAt" and its display "address". The
        // request code is not checked, and a null data intent is ignored before this.
        if (resultCode == 21) {
            liveAt = data.getStringExtra("liveAt");
            String addressStr = data.getStringExtra("address");
            tv_address.setText(addressStr);
            notifyButtonState();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.alrolix.house.R.id.roomie_publish_btn_next) {
            refreshUserInfo();
        } else if (id == com.alrolix.house.R.id.roomie_publish_tv_address) {
            RoomieSelectSuburbAndSchool.start(RoomiePublish.this);
        } else if (id == com.alrolix.house.R.id.roomie_publish_tv_type) {
            // The wheel receives the current type text along with the options. The chosen string
            // replaces the type, and the button state is recomputed because the address field may
            // change visibility.
            new DialogWheel(RoomiePublish.this, tv_type.getText().toString(), array_type
                    , new OnStringBackListener() {
                @Override
                public void onStringBack(String code) {
                    tv_type.setText(code);
                    notifyButtonState();
                }
            }).show();
        }
    }
}
