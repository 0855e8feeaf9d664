/*
 * Shows a preview of the user's roomie listing, optionally alongside a linked house, before it is
 * published. loadData reads a required roomieId and an optional houseId from the intent, then
 * starts two independent requests: roomie details through RoomieViewModel, which fill the user
 * card through setData, and house details through HouseDetailsViewModel, which fill the house card
 * through setHouseDetails. Both fill methods reuse the one StringBuilder field and write to the
 * same three preference text views, so whichever response arrives last decides that text. The two
 * buttons call refreshUserInfo with allowShow "1" or "0". It posts the listing through
 * RoomieApi.setInfo and, on success, opens RoomiePublishSucceed and finishes this screen.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.alrolix.adapter.RoomieTagAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.baseutils.viewmodel.RoomieViewModel;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.fragment.RoomiePublishPreviewFragment;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;

public class RoomiePublishPreview extends BaseActivity implements View.OnClickListener {
    /**
     * Roomie details from the server. This is null until getRoomieDetails succeeds, and
     * refreshUserInfo returns at once while it is null, so the buttons do nothing before data
     * loads.
     */
    private RoomieInfoBean bean;
    /**
     * Optional linked house. When it is empty the house card is hidden, no rent-status call is
     * made and no houseId is sent with the publish request.
     */
    private String houseId;

    @Override
    protected void initView() {

    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleResId = com.nzme.uikit.R.string.roomie_publish_preview_title;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        findViewById(R.id.roomie_publish_btn_next).setOnClickListener(this);
        findViewById(R.id.roomie_publish_btn_publish_hide).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        houseId = getIntent().getStringExtra("houseId");
        String roomieId = getIntent().getStringExtra("roomieId");
        // roomieId is required; without it the screen shows an error toast and closes before any
        // request starts.
        if (TextUtils.isEmpty(roomieId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // The two requests run side by side and their callbacks may arrive in either order.
        getRoomieDetails(roomieId);
        getHouseData();
    }

    private void getHouseData() {
        // With no house linked, the bond line and the house card are hidden and no request is
        // made.
        if (TextUtils.isEmpty(houseId)) {
            findViewById(R.id.roomie_publish_preview_tv_bond).setVisibility(View.GONE);
            findViewById(R.id.roomie_publish_preview_house_layout).setVisibility(View.GONE);
            return;
        }
        HouseDetailsViewModel viewModel = ViewModelProviders.of(this).get(HouseDetailsViewModel.class);
        viewModel.getHouseDetails(houseId, "1").observe(this, new AlrolixObserver<HouseDetailsBean>() {
            // A failed house request is ignored and the house views stay as the layout defines
            // them.
            @Override
            protected void onFail(String msg) {
            }

            @Override
            protected void loadSucceed(String s, HouseDetailsBean bean) {
                setHouseDetails(bean);
            }

            @Override
            protected void onStart() {
            }
        });
    }

    private void setHouseDetails(HouseDetailsBean bean) {
        // A missing house body hides the same two views as a missing houseId.
        if (bean == null) {
            findViewById(R.id.roomie_publish_preview_tv_bond).setVisibility(View.GONE);
            findViewById(R.id.roomie_publish_preview_house_layout).setVisibility(View.GONE);
            return;
        }

        if (bean.getRental() != null) {
            // The bond line shows only when rental info exists and its bond is non-empty. For
            // example, bond "500" gives the bond label, the full-width colon, then "$500".
            if (TextUtils.isEmpty(bean.getRental().getBond())) {
                findViewById(R.id.roomie_publish_preview_tv_bond).setVisibility(View.GONE);
            } else {
                findViewById(R.id.roomie_publish_preview_tv_bond).setVisibility(View.VISIBLE);
                builder.setLength(0);
                builder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_bond)).append("：");
                builder.append("$").append(bean.getRental().getBond());
                setText(R.id.roomie_publish_preview_tv_bond, builder);
            }
        } else {
            findViewById(R.id.roomie_publish_preview_tv_bond).setVisibility(View.GONE);
        }

        ImageView roomie_publish_preview_house_pic = findViewById(R.id.roomie_publish_preview_house_pic);
        // Only the first house image is shown. It is requested at size 320, and a missing or empty
        // list shows a placeholder instead.
        if (bean.getImages() == null || bean.getImages().isEmpty()) {
            roomie_publish_preview_house_pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            String url = ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0), 320);
            GlideLoadUtils.getInstance().load(this, url, roomie_publish_preview_house_pic);
        }

        setText(R.id.roomie_publish_preview_house_tv_title, bean.getTeaser());
        // The house type id is parsed to an int and passed with the price method, price and
        // project flag, so PriceUtils builds the price text.
        setText(R.id.roomie_publish_preview_house_tv_price, PriceUtils.initPrice(Integer.parseInt(bean.getTypeId()), bean.getPrice_method(), bean.getPrice(), bean.is_project()));

        findViewById(R.id.roomie_publish_preview_house_layout).setVisibility(View.VISIBLE);
        // With rental info, the house's flatmate gender, ages, move-in date and period overwrite
        // the text setData writes from the roomie. The final text depends on which response lands
        // last.
        if (bean.getRental() != null) {
            builder.setLength(0);
            builder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_roomie)).append("：");
            // Gender codes "1" and "2" pick one of two labels; any other value, including null,
            // gives the no-preference label.
            if (TextUtils.equals(bean.getRental().getFlatmate_gender(), "1")) {
                builder.append("男生");
            } else if (TextUtils.equals(bean.getRental().getFlatmate_gender(), "2")) {
                builder.append("女生");
            } else {
                builder.append("性别不限");
            }

            builder.append("，年龄");
            if (bean.getRental().getFlatmate_ages() != null) {
                Iterator<RoomieBusinessBean> iterator = bean.getRental().getFlatmate_ages().iterator();
                while (iterator.hasNext()) {
                    RoomieBusinessBean next = iterator.next();
                    if (next == null) continue;
                    // A separator goes before every age name except the first. The first is
                    // detected by the builder still ending with the age suffix. For example, names
                    // A, null, B give "…，年龄A、B", because null entries are skipped.
                    if (!builder.toString().endsWith("，年龄")) {
                        builder.append("、");
                    }
                    builder.append(next.getName());
                }
            }
            setText(R.id.roomie_publish_preview_tv_roomie, builder);

            builder.setLength(0);
            builder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_start_date)).append("：");
            // The move-in date is formatted with the pattern "yyyy/MM/dd".
            builder.append(DateUtils.getRuleTime(bean.getRental().getMove_in_date(), "yyyy/MM/dd"));
            setText(R.id.roomie_publish_preview_tv_start_date, builder);

            builder.setLength(0);
            builder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_term_min)).append("：");
            builder.append(bean.getRental().getRental_period_string());
            setText(R.id.roomie_publish_preview_tv_term_min, builder);
        }
    }

    /**
     * Scratch buffer shared by setData and setHouseDetails. Every use starts with setLength(0) so
     * earlier text does not carry over. Both callers run from LiveData observers, which are called
     * on the main thread.
     */
    private StringBuilder builder = new StringBuilder();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_roomie_publish_preview;
    }

    private void setData() {
        // If the request succeeded but returned no body, the screen closes with an error toast.
        if (bean == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        CircleImageView roomie_publish_preview_pic_user = findViewById(R.id.roomie_publish_preview_pic_user);
        // The avatar, name and sex icon come from the logged-in user, not from the roomie bean. An
        // empty icon URL shows the default avatar.
        if (TextUtils.isEmpty(BaseApplication.getLoginBean().getUserIcon())) {
            roomie_publish_preview_pic_user.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
        } else {
            String url = ImageUrlUtils.ImageUrlFormat(BaseApplication.getLoginBean().getUserIcon(), 320);
            GlideLoadUtils.getInstance().load(RoomiePublishPreview.this, url, roomie_publish_preview_pic_user);
        }

        setText(R.id.roomie_publish_preview_tv_userName, BaseApplication.getLoginBean().getUserName());
        // Sex "1" or "2" picks an icon, and anything else passes 0, which clears the right-hand
        // drawable.
        if (TextUtils.equals(BaseApplication.getLoginBean().getUserSex(), "1")) {
            setTextDrawableRight(R.id.roomie_publish_preview_tv_userName, com.nzme.uikit.R.mipmap.icon_user_sex_man);
        } else if (TextUtils.equals(BaseApplication.getLoginBean().getUserSex(), "2")) {
            setTextDrawableRight(R.id.roomie_publish_preview_tv_userName, com.nzme.uikit.R.mipmap.icon_user_sex_women);
        } else {
            setTextDrawableRight(R.id.roomie_publish_preview_tv_userName, 0);
        }
        // Only the first live_at entry is shown. When the list is absent or empty, the address
        // view keeps its layout text.
        if (bean.getLive_at() != null && !bean.getLive_at().isEmpty()) {
            setText(R.id.roomie_publish_preview_tv_address, bean.getLive_at().get(0).getName());
        }
        if (bean.getType() != null) {
            setText(R.id.roomie_publish_preview_tv_type, bean.getType().getName());
            // Type id "1" gets a distinct background. Every other type id uses the alternate one.
            if (TextUtils.equals(bean.getType().getId(), "1")) {
                findViewById(R.id.roomie_publish_preview_tv_type).setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_card_type_bg);
            } else {
                findViewById(R.id.roomie_publish_preview_tv_type).setBackgroundResource(com.nzme.uikit.R.drawable.drawable_roomie_card_type_no_bg);
            }
        }

        builder.setLength(0);
        builder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_roomie)).append("：");
        if (TextUtils.equals(bean.getFlatmate_gender(), "1")) {
            builder.append("男生");
        } else if (TextUtils.equals(bean.getFlatmate_gender(), "2")) {
            builder.append("女生");
        } else {
            builder.append("性别不限");
        }
        builder.append("，年龄");
        // Same age-list joining as in setHouseDetails: a separator before each non-first name, and
        // null entries skipped.
        if (bean.getFlatmate_ages() != null) {
            Iterator<RoomieBusinessBean> iterator = bean.getFlatmate_ages().iterator();
            while (iterator.hasNext()) {
                RoomieBusinessBean next = iterator.next();
                if (next == null) continue;
                if (!builder.toString().endsWith("，年龄")) {
                    builder.append("、");
                }
                builder.append(next.getName());
            }
        }
        setText(R.id.roomie_publish_preview_tv_roomie, builder);

        builder.setLength(0);
        builder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_start_date)).append("：");
        builder.append(DateUtils.getRuleTime(bean.getMove_in_date(), "yyyy/MM/dd"));
        setText(R.id.roomie_publish_preview_tv_start_date, builder);

        builder.setLength(0);
        builder.append(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_term_min)).append("：");
        // Without a rental period, the line shows only the label and colon.
        if (bean.getRental_period() != null) {
            builder.append(bean.getRental_period().getName());
        }
        setText(R.id.roomie_publish_preview_tv_term_min, builder);

        TagFlowLayout tags = findViewById(R.id.roomie_publish_preview_tags);
        RoomieTagAdapter adapter = new RoomieTagAdapter(this, bean.getUser_tags());
        tags.setAdapter(adapter);

        // The fragment is built from the loaded bean. commitAllowingStateLoss is used because this
        // runs from an asynchronous callback that may arrive after the activity state has been
        // saved, when a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.roomie_publish_fragment, RoomiePublishPreviewFragment.newInstance(bean))
                .commitAllowingStateLoss();
    }

    /**
     * The loading indicator is shown on start and dismissed on both success and failure. Failure
     * leaves bean null, so the publish buttons stay inert.
     */
    private void getRoomieDetails(String id) {
        RoomieViewModel viewModel = ViewModelProviders.of(this).get(RoomieViewModel.class);
        viewModel.getRoomieDetails(id).observe(this, new AlrolixObserver<RoomieInfoBean>() {
            @Override
            protected void onFail(String msg) {
                dismissLoading();
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void loadSucceed(String s, RoomieInfoBean roomieInfoBean) {
                dismissLoading();
                // The field is set before setData because setData and, later, refreshUserInfo both
                // read it.
                RoomiePublishPreview.this.bean = roomieInfoBean;
                setData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // "next" publishes the listing as visible ("1") and "publish_hide" publishes it hidden
        // ("0").
        switch (v.getId()) {
            case R.id.roomie_publish_btn_next:
                refreshUserInfo("1");
                break;
            case R.id.roomie_publish_btn_publish_hide:
                refreshUserInfo("0");
                break;
        }
    }

    /**
     * Dialog version of the same choice: Yes publishes visible ("1") and No publishes hidden
     * ("0").
     */
    private void publishTips() {
        new AlertDialog.Builder(getContext())
                .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.roomie_publish_preview_publish_tips))
                .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshUserInfo("1");
                    }
                }).setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refreshUserInfo("0");
            }
        }).show();
    }

    private void refreshUserInfo(String allowShow) {
        if (bean == null) return;
        // The rent-status call is fired with request code 0, status "1" and no listener. Its
        // outcome is not observed and does not hold back the setInfo request.
        if (!TextUtils.isEmpty(houseId)) {
            HouseApi.getInstance().changeRentStatus(0, houseId, "1", null);
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        // allowShow is sent only when non-empty. Both callers pass "1" or "0".
        if (!TextUtils.isEmpty(allowShow)) {
            map.put("allowShow", allowShow);
        }
        if (!TextUtils.isEmpty(houseId)) {
            map.put("houseId", houseId);
        }
        // flatmatesId identifies the listing being updated. It comes from the loaded bean, which
        // the guard above ensures exists.
        map.put("flatmatesId", bean.getFlatmates_id());
        RoomieApi.setInfo(0, map, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T t) {
                dismissLoading();
                // bean is checked again before moving on to the success screen.
                if (bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                // The success screen is started before this one finishes, so the user lands on it
                // rather than on the previous screen.
                RoomiePublishSucceed.start(getContext());
                baseFinish();
            }
        });
    }

    public static void start(Context context, String roomieId) {
        // Starts the preview with no linked house, so the house card will be hidden.
        start(context, roomieId, null);
    }

    public static void start(Context context, String roomieId, String houseId) {
        // A null context does nothing. Empty ids are left out of the intent, so loadData reads
        // null, and a missing roomieId closes the screen.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, RoomiePublishPreview.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        if (!TextUtils.isEmpty(roomieId)) {
            intent.putExtra("roomieId", roomieId);
        }
        // CLEAR_TOP: if this activity is already in the task, the activities above it are cleared
        // rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The open animation is played for whichever of the two base activity types the caller
        // extends.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

}
