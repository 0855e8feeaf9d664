/*
 * Lets an agent edit their profile. loadData fetches the current profile, refreshUserData fills
 * the form and the in-memory lists, and picker screens send language, skill, photo and testimonial
 * changes back through onActivityResult. Text edits, picker results and dialog choices set
 * isRemindSave, which makes back() ask before closing. Saving first checks the three required
 * fields. It then sends the form map directly, or, when url_pic holds a local file path, uploads
 * the image first and swaps in the returned URL before sending. Testimonial removals go to the
 * server straight away, while testimonials returned from the testimonial screen are merged into
 * the local list.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.alrolix.activity.utils.PhotoSelectorActivity;
import com.alrolix.adapter.UserProfileTestimonialsAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.AgentMerchantBean;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.bean.SkillsBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.bean.UserInfoTestimonialsBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ImageUtil;
import com.lxj.xpopup.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class UserAllProfileEdit extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Adapter over list_testimonials. It is created in initParams, so notifyTestimonials cannot
     * run before initParams has run.
     */
    private UserProfileTestimonialsAdapter adapter_testimonials;
    private CircleImageView pic_user;
    private TextView btn_right;
    /**
     * Skill labels in display order. getSkillStr joins them for the "skills" request field, and
     * the same string is handed to the skills picker.
     */
    private List<String> list_skills = new ArrayList<>();
    /**
     * Selected languages. Their getParam values build the "language" request field, while their
     * getLabel values are what the form shows.
     */
    private List<LanguageBean> list_language = new ArrayList<>();
    /**
     * Passed by reference to the adapter, so any change to this list has to be followed by
     * notifyTestimonials for the rows to update.
     */
    private List<UserInfoTestimonialsBean> list_testimonials = new ArrayList<>();
    private MyRecyclerView recyclerView_testimonials;
    /**
     * Holds the server avatar from refreshUserData, null when there is none, or a local path from
     * the photo selector. onClick reads its form to decide whether an upload must happen before
     * saving.
     */
    private String url_pic;
    /**
     * Unsaved-changes flag. It is only ever set to true in this class, so once the user edits
     * something the exit confirmation stays on until the screen closes.
     */
    private boolean isRemindSave = false;

    /**
     * Shared by the toolbar navigation and the hardware back key. The dialog cannot be dismissed
     * by tapping outside it. Confirm closes the screen, and the negative button has a null
     * listener, so it only closes the dialog.
     */
    private void back() {
        if (isRemindSave) {
            new AlertDialog.Builder(this)
                    .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.user_profile_edit_exit_tips))
                    .setCancelable(false)
                    .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            baseFinish();
                            playCloseAnimation();
                        }
                    }).setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
        } else {
            baseFinish();
            playCloseAnimation();
        }
    }

    /**
     * Joins the language params with bare commas; for example, params "a" and "b" give "a,b". It
     * returns null for an empty list, so getRequestMap leaves the "language" key out entirely.
     */
    private String getLanguageStr() {
        if (list_language == null || list_language.isEmpty()) return null;
        StringBuilder builder = new StringBuilder();
        for (LanguageBean bean : list_language) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(bean.getParam());
        }
        return builder.toString();
    }

    /**
     * lastName, firstName and email are always put in the map; verifyData has already rejected
     * empty values for them. Every other field is added only when non-empty, so a cleared job
     * title or summary is left out rather than sent as an empty string.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(url_pic)) {
            map.put("avatar", url_pic);
        }
        map.put("lastName", getViewText(com.alrolix.house.R.id.user_profile_edit_et_lastName));
        map.put("firstName", getViewText(com.alrolix.house.R.id.user_profile_edit_et_firstName));
        map.put("email", getViewText(com.alrolix.house.R.id.user_profile_edit_et_email));
        if (!TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.user_profile_edit_tv_gender))) {
            // Turns the displayed gender label back into a 1-based code, the reverse of
            // refreshUserData. The second array label gives "2". A label that is not in the array
            // gives indexOf -1 and so sends "0".
            map.put("gender", String.valueOf(Arrays.asList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserGender)).indexOf(getViewText(com.alrolix.house.R.id.user_profile_edit_tv_gender)) + 1));
        }
        if (!TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.user_profile_edit_tv_experience))) {
            // Same label-to-code mapping for experience. The first array entry sends "1", matching
            // the select - 1 lookup in refreshUserData.
            map.put("experience", String.valueOf(Arrays.asList(BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserExperience)).indexOf(getViewText(com.alrolix.house.R.id.user_profile_edit_tv_experience)) + 1));
        }
        String languageStr = getLanguageStr();
        if (!TextUtils.isEmpty(languageStr)) {
            map.put("language", languageStr);
        }
        if (!TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.user_profile_edit_et_jobTitle))) {
            map.put("jobTitle", getViewText(com.alrolix.house.R.id.user_profile_edit_et_jobTitle));
        }
        String skillStr = getSkillStr();
        if (!TextUtils.isEmpty(skillStr)) {
            map.put("skills", skillStr);
        }
        String summary = getViewText(com.alrolix.house.R.id.user_profile_edit_et_summary);
        if (!TextUtils.isEmpty(summary)) {
            map.put("summary", summary);
        }
        return map;
    }

    /**
     * Same joining as getLanguageStr but uses the raw skill labels. Skills "x" and "y" give "x,y",
     * and an empty list gives null so the key is omitted.
     */
    private String getSkillStr() {
        if (list_skills == null || list_skills.isEmpty()) return null;
        StringBuilder builder = new StringBuilder();
        for (String bean : list_skills) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(bean);
        }
        return builder.toString();
    }

    /**
     * The add button shows only while there are fewer than five testimonials. INVISIBLE rather
     * than GONE keeps its layout space when hidden.
     */
    private void notifyTestimonials() {
        if (list_testimonials.size() < 5) {
            findViewById(com.alrolix.house.R.id.user_profile_edit_btn_testimonials_add).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.alrolix.house.R.id.user_profile_edit_btn_testimonials_add).setVisibility(View.INVISIBLE);
        }
        adapter_testimonials.notifyDataSetChanged();
    }

    /**
     * Fills the form and the backing lists from the server profile. Called only from loadData
     * after the bean and its agent have been checked for null.
     */
    private void refreshUserData(AgentMerchantBean bean) {
        // Name, email and phone overwrite the field only when the server value is non-empty, so a
        // blank server value leaves the field's existing text.
        if (!TextUtils.isEmpty(bean.getFirst_name()))
            setText(com.alrolix.house.R.id.user_profile_edit_et_firstName, bean.getFirst_name());
        if (!TextUtils.isEmpty(bean.getLast_name()))
            setText(com.alrolix.house.R.id.user_profile_edit_et_lastName, bean.getLast_name());
        if (!TextUtils.isEmpty(bean.getAgent().getEmail()))
            setText(com.alrolix.house.R.id.user_profile_edit_et_email, bean.getAgent().getEmail());
        if (!TextUtils.isEmpty(bean.getWork_phone()))
            setText(com.alrolix.house.R.id.user_profile_edit_et_phone, bean.getWork_phone());
        // Gender "1" maps to array index 0 and "2" to index 1. Any other value, including null,
        // falls back to index 2, so the gender array needs at least three entries.
        if (TextUtils.equals(bean.getGender(), "1")) {
            setText(com.alrolix.house.R.id.user_profile_edit_tv_gender, BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserGender)[0]);
        } else if (TextUtils.equals(bean.getGender(), "2")) {
            setText(com.alrolix.house.R.id.user_profile_edit_tv_gender, BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserGender)[1]);
        } else {
            setText(com.alrolix.house.R.id.user_profile_edit_tv_gender, BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserGender)[2]);
        }
        // A server avatar is kept in url_pic so that saving without picking a new photo sends it
        // back unchanged. Glide loads a resized URL for display only.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            url_pic = bean.getAvatar();
            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 200)).into(pic_user);
        } else {
            url_pic = null;
            Glide.with(this).load(Integer.valueOf(com.nzme.uikit.R.mipmap.pic_default_user_icon)).into(pic_user);
        }
        setText(com.alrolix.house.R.id.user_profile_edit_et_jobTitle, bean.getAgent().getJob_title());
        // Empty or "0" experience leaves the field blank. Otherwise the value is clamped into
        // 1..length and used 1-based; for example, "9" with six labels becomes 6 and shows the
        // label at index 5.
        if (!TextUtils.isEmpty(bean.getAgent().getExperience()) && !TextUtils.equals(bean.getAgent().getExperience(), "0")) {
            int select = Integer.parseInt(bean.getAgent().getExperience());
            if (select > BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserExperience).length) {
                select = BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserExperience).length;
            }
            if (select <= 0) {
                select = 1;
            }
            setText(com.alrolix.house.R.id.user_profile_edit_tv_experience, BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserExperience)[select - 1]);
        }
        // The form shows labels joined with ", ", while the beans themselves are kept so
        // getLanguageStr can send their params.
        if (bean.getAgent().getLanguages() != null) {
            list_language.clear();
            StringBuilder builder = new StringBuilder();
            for (LanguageBean language : bean.getAgent().getLanguages()) {
                if (builder.length() != 0) {
                    builder.append(", ");
                }
                builder.append(language.getLabel());
                list_language.add(language);
            }
            setText(com.alrolix.house.R.id.user_profile_edit_tv_language, builder);
        }
        // Skills are both displayed and stored as plain strings, joined with ", " on screen.
        if (bean.getAgent().getSkills() != null) {
            list_skills.clear();
            StringBuilder builder = new StringBuilder();
            for (String skill : bean.getAgent().getSkills()) {
                if (builder.length() != 0) {
                    builder.append(", ");
                }
                builder.append(skill);
                list_skills.add(skill);
            }
            setText(com.alrolix.house.R.id.user_profile_edit_tv_skills, builder);
        }
        // A null testimonial list leaves list_testimonials untouched and simply shows the add
        // button.
        if (bean.getAgent().getTestimonials() != null) {
            list_testimonials.clear();
            for (UserInfoTestimonialsBean testimonial : bean.getAgent().getTestimonials()) {
                list_testimonials.add(testimonial);
            }
            notifyTestimonials();
        } else {
            findViewById(com.alrolix.house.R.id.user_profile_edit_btn_testimonials_add).setVisibility(View.VISIBLE);
        }
        // The summary is rendered from HTML into styled text. The text watchers below are attached
        // only after every setText call, so filling the form from the server does not set
        // isRemindSave.
        setText(com.alrolix.house.R.id.user_profile_edit_et_summary, Html.fromHtml(bean.getAgent().getSummary()));
        ((EditText) findViewById(com.alrolix.house.R.id.user_profile_edit_et_firstName)).addTextChangedListener(this);
        ((EditText) findViewById(com.alrolix.house.R.id.user_profile_edit_et_lastName)).addTextChangedListener(this);
        ((EditText) findViewById(com.alrolix.house.R.id.user_profile_edit_et_email)).addTextChangedListener(this);
        ((EditText) findViewById(com.alrolix.house.R.id.user_profile_edit_et_summary)).addTextChangedListener(this);
        ((EditText) findViewById(com.alrolix.house.R.id.user_profile_edit_et_jobTitle)).addTextChangedListener(this);
    }

    /**
     * The context is cast to BaseActivity for the opening animation, so callers must pass a
     * BaseActivity; any other context throws ClassCastException after the activity has been
     * started.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, UserAllProfileEdit.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    /**
     * Assumes onClick has shown the loading indicator. On success the screen closes with a toast.
     * On failure only the indicator is dismissed, so the user stays on the form with their edits.
     */
    private void updateUserData() {
        MerchantApi.editUserInfo(0, getRequestMap(), UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object tag) {
                dismissLoading();
                ToastUtil.show(com.nzme.uikit.R.string.tips_succeed);
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    /**
     * Compresses the local image at url_pic, Base64-encodes it and uploads it. On success the
     * "url" field of the JSON reply replaces url_pic before updateUserData runs, so the profile
     * request carries the uploaded address instead of the local path.
     */
    private void updateUserIcon() {
        byte[] datas = ImageUtil.BitmapToByte(url_pic, 150f);
        if (datas != null && datas.length != 0) {
            MerchantApi.uploadingPic(0, Base64.encodeToString(datas, Base64.DEFAULT), new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int requestCode, String result, Headers headers, Object tag) {
                    // A missing "url" key or a non-JSON reply throws into the catch block, which
                    // stops the chain before the profile is sent.
                    try {
                        JSONObject response = new JSONObject(result);
                        url_pic = response.getString("url");
                        updateUserData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoading();
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    }
                }
            });
        } else {
            // The loading indicator shown by onClick is dismissed on this path.
            dismissLoading();
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
        }
    }

    /**
     * Checks first name, then last name, then email, and shows a toast only for the first empty
     * one it finds.
     */
    private boolean verifyData() {
        if (TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.user_profile_edit_et_firstName))) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_input_firstName);
            return false;
        }
        if (TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.user_profile_edit_et_lastName))) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_input_lastName);
            return false;
        }
        if (TextUtils.isEmpty(getViewText(com.alrolix.house.R.id.user_profile_edit_et_email))) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_input_email);
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Any change in the five watched EditTexts marks the form as changed, even one that restores
     * the original text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        isRemindSave = true;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.user_profile_edit_title;
        // Navigation clicks are wired to back() in initParams instead.
        config.isOpenBack = false;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_user_all_profile_edit;
    }

    /**
     * Uses btn_right, pic_user and recyclerView_testimonials, so initView must have bound them
     * before this runs.
     */
    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.save));
        getWindow().setBackgroundDrawableResource(com.nzme.uikit.R.color.colorWhite);
        recyclerView_testimonials.setVertical();
        recyclerView_testimonials.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine), 1, ScreenUtil.getPxByDp(15));

        // The adapter keeps the same list instance, which is why later code changes
        // list_testimonials in place instead of replacing it.
        adapter_testimonials = new UserProfileTestimonialsAdapter(list_testimonials);
        recyclerView_testimonials.setAdapter(adapter_testimonials);

        btn_right.setOnClickListener(this);
        pic_user.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.user_profile_edit_tv_gender).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.user_profile_edit_tv_language).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.user_profile_edit_tv_experience).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.user_profile_edit_tv_skills).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.user_profile_edit_btn_testimonials_add).setOnClickListener(this);

        // Edit opens the testimonial screen with that row's bean. Remove deletes on the server
        // first and drops the row locally only on success, using the position captured when the
        // row was clicked.
        recyclerView_testimonials.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case com.alrolix.house.R.id.user_profile_testimonials_btn_edit:
                        UserProfileTestimonials.start(UserAllProfileEdit.this, list_testimonials.get(position));
                        break;
                    case com.alrolix.house.R.id.user_profile_testimonials_btn_remove:
                        showLoading();
                        MerchantApi.testimonialsDel(0, list_testimonials.get(position).getId(), new HttpListener() {
                            @Override
                            public void HttpFail(int requestCode) {
                                dismissLoading();
                            }

                            @Override
                            public void HttpSucceed(int requestCode, String result, Headers headers, Object tag) {
                                dismissLoading();
                                list_testimonials.remove(position);
                                notifyTestimonials();
                            }
                        });
                        break;
                }
            }
        });

        // Routes the toolbar navigation through back() so it behaves the same as the hardware back
        // key.
        Toolbar toolbar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * Binds the views that initParams and later callbacks rely on.
     */
    @Override
    protected void initView() {
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_right_tv);
        pic_user = findViewById(com.alrolix.house.R.id.user_profile_edit_pic_user);
        recyclerView_testimonials = findViewById(com.alrolix.house.R.id.user_profile_edit_recyclerView_testimonials);
    }

    /**
     * Any failure to load closes the screen, because the form cannot be filled without a profile.
     * That covers an HTTP failure and a null bean or agent.
     */
    @Override
    protected void loadData() {
        showLoading();
        MerchantApi.myInfo(0, AgentMerchantBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                baseFinish();
                playCloseAnimation();
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object tag) {
                dismissLoading();
                AgentMerchantBean bean = (AgentMerchantBean) tag;
                if (bean == null || bean.getAgent() == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    baseFinish();
                    playCloseAnimation();
                    return;
                }
                refreshUserData(bean);

                // The form is filled first and then closed again if the agent has a permission
                // list without "PERMISSION_EDIT_PROFILE". A null permission list allows editing.
                if (bean.getAgent() != null && bean.getAgent().getPermissions() != null
                        && !bean.getAgent().getPermissions().contains("PERMISSION_EDIT_PROFILE")) {
                    ToastUtil.show(com.nzme.uikit.R.string.account_info_edit_listing_upgrade_tips, 1);
                    baseFinish();
                    playCloseAnimation();
                }
            }
        });
    }

    /**
     * Branches on resultCode rather than requestCode, so each picker screen is recognised by the
     * result code it returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used. If it cannot be decoded into bytes, an error toast
        // is shown and the method returns before isRemindSave is set. An empty selection still
        // sets isRemindSave.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack && data != null) {
            ArrayList<String> select = data.getStringArrayListExtra("list");
            if (select != null && select.size() >= 1) {
                url_pic = null;
                url_pic = select.get(0);

                byte[] datas = ImageUtil.BitmapToByte(url_pic, 150f);
                if (datas == null || datas.length == 0) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                Glide.with(this).load(datas).into(pic_user);
            }
            isRemindSave = true;
        } else if (resultCode == 2 && getIntent() != null) {
            List<LanguageBean> newList = (List<LanguageBean>) data.getSerializableExtra("list");
            if (newList == null || newList.isEmpty()) return;
            list_language.clear();
            StringBuilder builder = new StringBuilder();
            for (LanguageBean select : newList) {
                if (!select.isSelect()) continue;
                list_language.add(select);
                if (builder.length() != 0) {
                    builder.append(", ");
                }
                builder.append(select.getLabel());
            }
            setText(com.alrolix.house.R.id.user_profile_edit_tv_language, builder);
            isRemindSave = true;
        } else if (resultCode == 8 && data != null) {
            List<SkillsBean> newList = (List<SkillsBean>) data.getSerializableExtra("list");
            if (newList == null || newList.isEmpty()) return;

            list_skills.clear();
            StringBuilder builder = new StringBuilder();
            for (SkillsBean select : newList) {
                if (!select.isSelect()) continue;
                list_skills.add(select.getLabel());
                if (builder.length() != 0) {
                    builder.append(", ");
                }
                builder.append(select.getLabel());
            }
            setText(com.alrolix.house.R.id.user_profile_edit_tv_skills, builder);
            isRemindSave = true;
        } else if (resultCode == 7 && getIntent() != null) {
            UserInfoTestimonialsBean newBean = (UserInfoTestimonialsBean) data.getSerializableExtra("bean");
            if (newBean == null) return;
            for (UserInfoTestimonialsBean bean : list_testimonials) {
                if (TextUtils.equals(bean.getId(), newBean.getId())) {
                    bean.setBody(newBean.getBody());
                    notifyTestimonials();
                    return;
                }
            }
            list_testimonials.add(0, newBean);
            notifyTestimonials();
        }
    }

    /**
     * On save, url_pic that is empty, "0" or starts with "http" goes straight to updateUserData.
     * Any other value is treated as a local path and uploaded first through updateUserIcon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.nzme.uikit.R.id.toolbar_common_right_tv:
                if (verifyData() == false) return;
                showLoading();
                if (TextUtils.isEmpty(url_pic) || url_pic.startsWith("http") || TextUtils.equals(url_pic, "0")) {
                    updateUserData();
                } else {
                    try {
                        updateUserIcon();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    }
                }
                break;
            case com.alrolix.house.R.id.user_profile_edit_pic_user:
                PhotoSelectorActivity.start(getContext(), false, 0);
                break;
            case com.alrolix.house.R.id.user_profile_edit_tv_gender:
                // The chosen label is stored as display text, and getRequestMap later turns it
                // back into a code by its index in the same array.
                new AlertDialog.Builder(this).setTitle(com.nzme.uikit.R.string.user_profile_edit_gender).setItems(BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserGender), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isRemindSave = true;
                        setText(com.alrolix.house.R.id.user_profile_edit_tv_gender, BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserGender)[which]);
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.user_profile_edit_tv_language:
                // The language picker receives the current comma-joined params, and its result
                // comes back through onActivityResult.
                UserProfileInformationLanguage.start(this, getLanguageStr());
                break;
            case com.alrolix.house.R.id.user_profile_edit_tv_experience:
                new AlertDialog.Builder(this).setTitle(com.nzme.uikit.R.string.user_profile_service_information_experience).setItems(BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserExperience), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isRemindSave = true;
                        setText(com.alrolix.house.R.id.user_profile_edit_tv_experience, BaseApplication.getResArrayString(com.nzme.uikit.R.array.profileUserExperience)[which]);
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.user_profile_edit_tv_skills:
                // The skills picker receives the current comma-joined labels in the same way.
                UserProfileSkills.start(this, getSkillStr());
                break;
            case com.alrolix.house.R.id.user_profile_edit_btn_testimonials_add:
                // Passing null opens the testimonial screen for a new entry rather than editing an
                // existing one.
                UserProfileTestimonials.start(this, null);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press is consumed and routed through back(), so the system does not close
        // the screen without the unsaved-changes check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
