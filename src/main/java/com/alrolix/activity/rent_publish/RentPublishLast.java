/*
 * Runs the final step of publishing a rental listing. It reads a RentPublishBean, and optionally a
 * RoomieInfoBean, from the intent. It fills the title and description either from the bean or from
 * server templates, and lets the user pick tenant gender, ages and listing tags, and dictate
 * description text. Age options and tag groups load through RoomieViewModel and are marked
 * selected where their ids match ones already on the bean. The confirm button and the close
 * prompt's save choice both run saved(), which sends getSavedMap's fields with rentEdit and then
 * navigates according to isDraft and whether a RoomieInfoBean was passed.
 */
package com.alrolix.activity.rent_publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomieHouseManage;
import com.alrolix.adapter.RentTagsAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RentTagBean;
import com.alrolix.baseutils.bean.RentTagsBean;
import com.alrolix.baseutils.bean.RentalBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.RoomieViewModel;
import com.alrolix.dialog.DialogRentAge;
import com.alrolix.dialog.DialogVoiceToText;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class RentPublishLast extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Toolbar image on the right, set to a close icon in initParams; tapping it opens the
     * save-as-draft prompt.
     */
    private ImageView btn_right;
    private TextView btn_confirm;
    /**
     * Listing data carried in from the previous step; loadData finishes the activity when it is
     * absent, so later code can use it without null checks.
     */
    private RentPublishBean bean;
    /**
     * Optional. Its presence makes a non-draft save open RentPublishFirst rather than MyRelease,
     * and a draft save open RoomieHouseManage.
     */
    private RoomieInfoBean roomieBean;
    private MyRecyclerView recyclerView_tags;

    private EditText et_title, et_details;
    /**
     * Tag groups backing adapter_tags; getRentTags clears and refills this list in place, so the
     * adapter keeps the same reference.
     */
    private List<RentTagsBean> list_tags = new ArrayList<>();
    private RentTagsAdapter adapter_tags;
    /**
     * Set only by the close prompt. getSavedMap reads it to send status "4", the success callback
     * in saved() reads it to pick navigation, and a failed request resets it.
     */
    private boolean isDraft = false;
    /**
     * Voice dialog currently shown, or the one the fragment manager restored, so showNls can
     * dismiss it before showing a new one.
     */
    private DialogVoiceToText fragment_voice;

    /**
     * Asks before leaving. Only the positive button saves, as a draft; the negative button just
     * closes the dialog and nothing is sent.
     */
    private void closeTips() {
        new AlertDialog.Builder(getContext())
                .setMessage(BaseApplication.getResString(R.string.roomie_publish_close_tips))
                .setPositiveButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_saved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDraft = true;
                        saved();
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_cancel), null)
                .show();
    }

    /**
     * Age options with their selection flags, shared by getAges (fills it), getAgeIds (reads it)
     * and the age dialog (replaces its contents).
     */
    private List<RoomieBusinessBean> list_age = new ArrayList<>();

    /**
     * Joins the ids of selected options that have a non-empty id with commas. For example,
     * selected ids 3 and 5 give "3,5". With no selection it returns "", which the confirm check
     * treats as no age chosen.
     */
    private String getAgeIds(){
        if(list_age == null){
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (RoomieBusinessBean item : list_age) {
            if(item.isSelect()
                    && !TextUtils.isEmpty(item.getId())){
                if(stringBuilder.length() != 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(item.getId());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Loads age options and marks each one whose id appears in the bean's current flatmate ages.
     * Loading is shown while the request runs and hidden on success or failure.
     */
    private void getAges() {
        RoomieViewModel viewModel = ViewModelProviders.of(this).get(RoomieViewModel.class);
        viewModel.getAge().observe(this, new AlrolixObserver<RoomieBusinessBean[]>() {

            @Override
            protected void onFail(String message) {
                dismissLoading();
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void loadSucceed(String message, RoomieBusinessBean[] baseBeans) {
                dismissLoading();
                // Ids of the ages already saved on the listing. Matching uses String equals
                // through contains, so an option is selected only if its id matches exactly.
                List<String> ids = new ArrayList<>();
                list_age.clear();
                if(bean.getRentalBean() != null
                        && bean.getRentalBean().getFlatmate_ages() != null){
                    for (RoomieBusinessBean item : bean.getRentalBean().getFlatmate_ages()) {
                        if(item == null){
                            continue;
                        }
                        ids.add(item.getId());
                    }
                }
                boolean isSelect = false;

                // Null options are skipped. Non-null ones are kept whether or not they match.
                for (RoomieBusinessBean item : baseBeans) {
                    if(item != null){
                        if(ids.contains(item.getId())){
                            isSelect = true;
                            item.setSelect(true);
                        }
                        list_age.add(item);
                    }
                }

                // nothing preselected: select the first age option by default
                if(!isSelect && !list_age.isEmpty()){
                    list_age.get(0).setSelect(true);
                }
            }
        });
    }

    /**
     * Builds the query for the template endpoints from the listing's location, type, address and
     * bedrooms. Empty fields are left out rather than sent blank.
     */
    private Map<String, String> getMaps() {
        Map<String, String> maps = new HashMap<>();

        if(!TextUtils.isEmpty(bean.getLat())){
            maps.put("lat", bean.getLat());
        }                                   //纬度
        if(!TextUtils.isEmpty(bean.getLng())){
            maps.put("lng", bean.getLng());
        }                                   //经度
        if(!TextUtils.isEmpty(bean.getType_id())){
            maps.put("typeId", bean.getType_id());
        }                                   //房源类型

        if(!TextUtils.isEmpty(bean.getAddress())){
            maps.put("address", bean.getAddress());
        }                                   //地址
        if(!TextUtils.isEmpty(bean.getBedrooms())){
            maps.put("bedrooms", bean.getBedrooms());
        }                                   //卧室

        return maps;
    }

    /**
     * Loads the tag groups and reselects tags already on the listing. It then refreshes the
     * adapter and re-enables the confirm button.
     */
    private void getRentTags() {
        RoomieViewModel viewModel = ViewModelProviders.of(this).get(RoomieViewModel.class);
        viewModel.getRentTags().observe(this, new AlrolixObserver<RentTagsBean[]>() {
            @Override
            protected void onFail(String message) {
                dismissLoading();
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void loadSucceed(String message, RentTagsBean[] baseBeans) {
                dismissLoading();
                list_tags.clear();
                // Collects every tag id from each group's nodes on the saved listing, so that the
                // fetched groups can be marked by id.
                List<String> list_ids = new ArrayList<>();
                if(bean.getRentalBean() != null
                        && bean.getRentalBean().getRental_tags() != null){
                    for (RentTagsBean item : bean.getRentalBean().getRental_tags()) {
                        if(item != null
                                && item.getNodes() != null){
                            for (RentTagBean tag : item.getNodes()) {
                                if(tag == null){
                                    continue;
                                }
                                list_ids.add(tag.getId());
                            }
                        }
                    }
                }
                // Groups with null or empty nodes are dropped from list_tags, so the adapter only
                // gets groups that have tags.
                for (RentTagsBean item : baseBeans) {
                    if(item != null
                            && item.getNodes() != null
                            && !item.getNodes().isEmpty()){

                        for (RentTagBean tag : item.getNodes()) {
                            if(tag == null){
                                continue;
                            }
                            if(list_ids.contains(tag.getId())){
                                tag.setSelect(true);
                            }
                        }

                        list_tags.add(item);
                    }
                }
                adapter_tags.notifyDataSetChanged();

                notifyButtonState();
            }
        });
    }

    /**
     * Builds the rentEdit body from the current choices and the two text fields; empty values are
     * left out. Status is always present. With isDraft it is "4". Otherwise it is "1", set early
     * when roomieBean exists and in the else branch when it does not.
     */
    private Map<String, String> getSavedMap() {
        Map<String, String> maps = new HashMap<>();

        if(!TextUtils.isEmpty(getAgeIds())){
            maps.put("flatmateAge", getAgeIds());
        }                                   //房客年龄(逗号分隔)
        if(!TextUtils.isEmpty(bean.getFlatmate_gender())){
            maps.put("flatmateGender", bean.getFlatmate_gender());
        }                                   //房客性别

        if(roomieBean != null) {
            maps.put("status", "1");
        }   //状态 1-发布 4-草稿

        if(!TextUtils.isEmpty(et_title.getText())){
            maps.put("teaser", et_title.getText().toString());
        }                                   //标题
        if(!TextUtils.isEmpty(et_details.getText())){
            maps.put("description", et_details.getText().toString());
        }                                   //出租说明
        if(!TextUtils.isEmpty(getTagIds())){
            maps.put("rentalTagIds", getTagIds());
        }                                   //标签id列表(多个逗号分隔)

        // Runs after the early status put, so a draft overwrites the "1" set for a non-null
        // roomieBean.
        if (isDraft) {
            maps.put("status", "4");
        } else if(roomieBean == null) {
            maps.put("status", "1");
        }
        return maps;
    }

    /**
     * Joins the ids of selected tags across all groups with commas, in group then node order. For
     * example, group A with tag 7 selected and group B with tags 9 and 12 selected give "7,9,12".
     */
    private String getTagIds(){
        if(list_age == null){
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (RentTagsBean item : list_tags) {
            if(item.getNodes() == null){
                continue;
            }
            for (RentTagBean tag : item.getNodes()) {
                if(tag.isSelect()
                        && !TextUtils.isEmpty(tag.getId())){
                    if(stringBuilder.length() != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(tag.getId());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Fills the description with a server template when the listing has none yet. It is skipped
     * when there is no house id, and a failed request leaves the field as it is.
     */
    private void getTemplateDetails() {
        if (TextUtils.isEmpty(bean.getHouseId())) {
            return;
        }

        HouseApi.getInstance().rentTemplateDetails(0, getMaps(), null, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {

            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T baseBean) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Reads the "description" field of the raw result; a missing field or bad JSON
                    // throws and is only logged.
                    et_details.setText(object.getString("description"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the title from the template endpoint's "teaser" field in the same way as
     * getTemplateDetails.
     */
    private void getTemplateTitle() {
        if (TextUtils.isEmpty(bean.getHouseId())) {
            return;
        }

        HouseApi.getInstance().rentTemplateTitle(0, getMaps(), null, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {

            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T baseBean) {
                try {
                    JSONObject object = new JSONObject(result);
                    et_title.setText(object.getString("teaser"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes the confirm button clickable and fully opaque with no condition. The gender and age
     * checks happen in onClick instead.
     */
    private void notifyButtonState() {
        btn_confirm.setClickable(true);
        btn_confirm.setAlpha(1.f);
    }

    /**
     * Updates the gender and age rows from the bean. Each row shows the "no" icon when unset, or a
     * label and the "yes" icon when set.
     */
    private void notifyHouseDetails() {
        if (this.bean == null){
            return;
        }

        if(TextUtils.isEmpty(bean.getFlatmate_gender())){
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_sex, R.mipmap.icon_rent_publish_verify_no);
        } else {
            // Gender codes map to labels: "2" to 女, "1" to 男, and any other non-empty code, such
            // as the "3" set by the wheel, to 不限.
            if(TextUtils.equals("2", bean.getFlatmate_gender())){
                setText(com.alrolix.house.R.id.rent_publish_btn_sex, "女");
            }else if(TextUtils.equals("1", bean.getFlatmate_gender())){
                setText(com.alrolix.house.R.id.rent_publish_btn_sex, "男");
            }else{
                setText(com.alrolix.house.R.id.rent_publish_btn_sex, "不限");
            }
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_sex, R.mipmap.icon_rent_publish_verify_yes);
        }

        // The age label is built from the bean's saved flatmate ages, not from list_age. So it
        // changes only after the age dialog copies the selection into the bean. For example, names
        // A and B give "A, B".
        StringBuilder stringBuilder = new StringBuilder();
        if(this.bean.getRentalBean() != null
                && this.bean.getRentalBean().getFlatmate_ages() != null){
            for (RoomieBusinessBean item : this.bean.getRentalBean().getFlatmate_ages()) {
                if(item == null){
                    continue;
                }
                if(stringBuilder.length() != 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(item.getName());
            }
        }
        if(TextUtils.isEmpty(stringBuilder)){
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_age, R.mipmap.icon_rent_publish_verify_no);
        } else {
            setText(com.alrolix.house.R.id.rent_publish_btn_age, stringBuilder);
            setTextDrawableRight(com.alrolix.house.R.id.rent_publish_btn_age, R.mipmap.icon_rent_publish_verify_yes);
        }

        notifyButtonState();
    }

    /**
     * Sends the current choices for the listing's house id and shows loading until the reply
     * arrives.
     */
    private void saved(){
        showLoading();
        HouseApi.getInstance().rentEdit(0, bean.getHouseId(), getSavedMap(), new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                // Clears the draft flag so that a later confirm after a failed draft save is not
                // sent with status "4".
                isDraft = false;
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T baseBean) {
                dismissLoading();

                // A draft save leaves the flow and finishes this screen. A normal save opens the
                // next screen and leaves this one in place.
                if(isDraft){
                    if(roomieBean == null){
                        MyRelease.start(getContext());
                    }else{
                        RoomieHouseManage.start(getContext(), roomieBean);
                    }
                    baseFinish();
                }else {
                    if(roomieBean != null){
                        RentPublishFirst.start(getContext(), bean.getHouseId(), roomieBean, bean);
                    }else{
                        MyRelease.start(getContext());
                    }
                }
            }
        });
    }

    /**
     * A new dialog is created for each call with the current token; a previous one still shown is
     * dismissed first. initParams gives a restored instance its listener after recreation.
     */
    private void showNls(String token){
        if(fragment_voice != null && fragment_voice.isAdded()){
            fragment_voice.dismiss();
        }
        fragment_voice = DialogVoiceToText.newInstance(token);
        setVoiceListener(fragment_voice);
        fragment_voice.show(getSupportFragmentManager(), "fragment_voice");
    }

    /**
     * Shared by showNls and the restore in initParams, so a dialog kept across recreation still
     * writes into the current et_details.
     */
    private void setVoiceListener(DialogVoiceToText dialog){
        dialog.setListener(new OnStringBackListener() {
            @Override
            public void onStringBack(final String text) {
                // The recognised text is posted to the UI thread before touching the EditText.
                // Empty results are ignored, and others are appended after focusing the field.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(et_details != null && !TextUtils.isEmpty(text)){
                            et_details.requestFocus();
                            et_details.append(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing for a null context. Each extra is put only when it is non-null, so loadData may
     * read null for either one. CLEAR_TOP brings back an existing instance instead of stacking
     * another.
     */
    public static void start(Context context, RentPublishBean bean, RoomieInfoBean roomieBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RentPublishLast.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        if (roomieBean != null) {
            bundle.putSerializable("roomieBean", roomieBean);
        }

        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Either base class gets its opening animation; a context of some other type starts the
        // activity with no animation call.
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
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.rent_publish_last_title;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_last;
    }

    /**
     * Uses the views assigned in initView, so that method must have run first. It binds the tag
     * adapter to list_tags before any data arrives.
     */
    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_close_gray);
        recyclerView_tags.setVertical();
        recyclerView_tags.setNestedScrollingEnabled(false);
        adapter_tags = new RentTagsAdapter(list_tags);
        recyclerView_tags.setAdapter(adapter_tags);
        // Restores a voice dialog kept by the fragment manager and gives it a listener; showNls
        // dismisses it before adding another under "fragment_voice".
        fragment_voice = (DialogVoiceToText) getSupportFragmentManager().findFragmentByTag("fragment_voice");
        if (fragment_voice != null) {
            setVoiceListener(fragment_voice);
        }

        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_sex).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_age).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_voice_to_text).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        recyclerView_tags = findViewById(com.alrolix.house.R.id.rent_publish_recyclerView_tag);
        et_title = findViewById(com.alrolix.house.R.id.rent_publish_et_title);
        et_details = findViewById(com.alrolix.house.R.id.rent_publish_et_details);
        btn_right = findViewById(R.id.toolbar_common_img_right);
        btn_confirm = findViewById(com.alrolix.house.R.id.rent_publish_btn_next);
    }

    @Override
    protected void loadData() {
        // The bean is required and the roomie bean is optional. A missing bean ends the screen
        // with an error toast before any view is filled.
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        if(bean == null){
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // A teaser or description already on the bean takes priority, and a template is fetched
        // only for an empty one. The description is passed through filterHtml before display.
        if (TextUtils.isEmpty(bean.getTeaser())) {
            getTemplateTitle();
        } else {
            et_title.setText(bean.getTeaser());
        }

        if (TextUtils.isEmpty(bean.getDescription())) {
            getTemplateDetails();
        } else {
            et_details.setText(HtmlRegexpUtil.filterHtml(bean.getDescription()));
        }

        // Runs before the option lists load, so the gender and age rows reflect the bean straight
        // away.
        notifyHouseDetails();

        getAges();
        getRentTags();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right:
                closeTips();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_next: {
                // Gender comes from the bean and age from the selection flags in list_age. Each
                // missing one adds a line to the message shown instead of saving.
                boolean isGender = !TextUtils.isEmpty(bean.getFlatmate_gender());
                boolean isAge = !TextUtils.isEmpty(getAgeIds());

                List<String> list = new ArrayList<>();
                if (!isGender) {
                    list.add("请选择租客性别");
                }
                if (!isAge) {
                    list.add("请选择租客年龄");
                }
                if (!list.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    // Numbers the missing items from 1, one per line. For example, with both
                    // missing the message is "1." plus the gender prompt, a newline, then "2."
                    // plus the age prompt.
                    for (int i = 0; i < list.size(); i++) {
                        if (i != 0) {
                            builder.append("\n");
                        }
                        builder.append(i + 1).append(".").append(list.get(i));
                    }
                    new AlertDialog.Builder(getContext())
                            .setTitle("进入下一步需要以下几个条件")
                            .setCancelable(true)
                            .setMessage(builder)
                            .setNegativeButton("确定", null)
                            .show();
                    return;
                }

                saved();
                break;
            }
            case com.alrolix.house.R.id.rent_publish_btn_sex: {
                new DialogWheel(getContext(), null, BaseApplication.getResArrayString(R.array.rentPublishSex),
                        new OnStringBackListener() {
                            @Override
                            public void onStringBack(String content) {
                                // Creates a RentalBean when the bean has none, so later code that
                                // reads the bean's rental data sees an object.
                                RentalBean rentalBean = bean.getRentalBean();
                                if (rentalBean == null) {
                                    rentalBean = new RentalBean();
                                    bean.setRentalBean(rentalBean);
                                }

                                // Maps the wheel's label back to the code notifyHouseDetails
                                // reads. Any label other than the two matched ones becomes "3".
                                if(TextUtils.equals("女", content)){
                                    bean.setFlatmate_gender("2");
                                }else if(TextUtils.equals("男", content)){
                                    bean.setFlatmate_gender("1");
                                }else{
                                    bean.setFlatmate_gender("3");
                                }
                                notifyHouseDetails();
                            }
                        }).show();
                break;
            }
            case com.alrolix.house.R.id.rent_publish_btn_age: {
                // The dialog opens only after getAges has filled the options, so a tap before
                // loading finishes, or after a failed load, does nothing.
                if (list_age == null || list_age.isEmpty()) {
                    return;
                }
                new DialogRentAge(getContext(), list_age, new DialogRentAge.OnRentDoorModelListener() {
                    @Override
                    public void onBack(List<RoomieBusinessBean> list) {
                        if (list == null) {
                            return;
                        }
                        // Replaces the option list with the dialog's result, keeping the same list
                        // object, so getAgeIds sees the new selection flags.
                        list_age.clear();
                        list_age.addAll(list);

                        RentalBean rentalBean = bean.getRentalBean();
                        if (rentalBean == null) {
                            rentalBean = new RentalBean();
                            bean.setRentalBean(rentalBean);
                        }

                        // This local name hides the field. The bean's age list is reused if
                        // present, otherwise created. It is then cleared and refilled with only
                        // the selected options, reached through RentPublishLast.this.
                        List<RoomieBusinessBean> list_age = rentalBean.getFlatmate_ages();
                        if (list_age == null) {
                            list_age = new ArrayList<>();
                        }
                        rentalBean.setFlatmate_ages(list_age);

                        list_age.clear();
                        for (RoomieBusinessBean item : RentPublishLast.this.list_age) {
                            if(item == null){
                                continue;
                            }
                            if (item.isSelect()) {
                                list_age.add(item);
                            }
                        }

                        notifyHouseDetails();
                    }
                }).show();
                break;
            }
            case com.alrolix.house.R.id.rent_publish_btn_voice_to_text:{
                String nls_token = ConfigManager.getInstance().loadString("voice_to_text_sdk_token");
                String expire_at = ConfigManager.getInstance().loadString("voice_to_text_sdk_token_expiration_time");
                // reuse the cached token while it has not expired
                if(!TextUtils.isEmpty(nls_token)
                        && DateUtils.isFutureTime(expire_at)){
                    showNls(nls_token);
                }else {
                    showLoading();
                    HouseApi.getInstance().voiceToTextSdkToken(0, new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String result, Headers headers, T baseBean) {
                            dismissLoading();
                            try {
                                JSONObject object = new JSONObject(result);
                                String expire = object.getString("expire_at");
                                ConfigManager.getInstance().putString("voice_to_text_sdk_token", object.getString("token"));
                                ConfigManager.getInstance().putString("voice_to_text_sdk_token_expiration_time", expire);
                                // The token and expiry are stored before the dialog opens, so the
                                // next tap can reuse them. A parse error leaves the cache
                                // unchanged and shows no dialog.
                                showNls(object.getString("token"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Re-enables the confirm button whenever text watched by this listener changes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyButtonState();
    }
}
