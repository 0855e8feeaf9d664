/*
 * Collects a flatmate gender, flatmate age ranges and rental tags for a roomie listing, then posts
 * them and opens the listing preview. A RoomieInfoBean arrives through the intent in loadData,
 * which fills the labels and starts two view-model requests that load age options and tag groups
 * and mark the entries already present on the bean. Gender and age clicks open dialogs whose
 * callbacks write into the bean and redraw the labels through notifyHouseDetails. Confirm checks
 * that a gender and at least one age are set, builds a form map from the bean and the two option
 * lists, and calls RoomieApi.setInfo. The bean, list_age and list_tags are shared by the callbacks
 * and read again when the map is built.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.alrolix.adapter.RentTagsAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.RentTagBean;
import com.alrolix.baseutils.bean.RentTagsBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.RoomieViewModel;
import com.alrolix.dialog.DialogRentAge;
import com.alrolix.dialog.DialogWheel;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class RoomiePublishNoLast extends BaseActivity implements View.OnClickListener {
    private MyRecyclerView recyclerView_tags;
    private RentTagsAdapter adapter_tags;
    private TextView btn_confirm;
    /**
     * Listing being edited; it is set once in loadData and then changed in place by the dialog
     * callbacks.
     */
    private RoomieInfoBean bean;
    /**
     * Same list instance the tag adapter holds, so the tag callback clears and refills it and then
     * calls notifyDataSetChanged instead of replacing it.
     */
    private List<RentTagsBean> list_tags = new ArrayList<>();
    /**
     * Age options from the server, each with a select flag; getAgeIds reads selections from here,
     * while the age label reads bean.getFlatmate_ages(), and the age dialog callback copies one
     * into the other.
     */
    private List<RoomieBusinessBean> list_age = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_roomie_publish_no_last;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleResId = com.nzme.uikit.R.string.rent_publish_last_title;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        recyclerView_tags.setVertical();
        recyclerView_tags.setNestedScrollingEnabled(false);
        adapter_tags = new RentTagsAdapter(list_tags);
        recyclerView_tags.setAdapter(adapter_tags);
        btn_confirm.setOnClickListener(this);

        findViewById(R.id.rent_publish_btn_sex).setOnClickListener(this);
        findViewById(R.id.rent_publish_btn_age).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // initParams dereferences both views assigned here, so this must have run before it.
        recyclerView_tags = findViewById(R.id.rent_publish_recyclerView_tag);
        btn_confirm = findViewById(R.id.rent_publish_btn_next);
    }

    @Override
    protected void loadData() {
        bean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // Without a bean the screen closes at once; returning early also keeps the two requests
        // below from starting, since their callbacks dereference bean.
        if (bean == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        notifyHouseDetails();

        // Each request shows and hides the loading indicator on its own, so the two can overlap.
        getAges();
        getRentTags();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rent_publish_btn_next:
                // Gender is checked on the bean, but age is checked on list_age selections, which
                // getAges may have defaulted.
                boolean nextButton1 = !TextUtils.isEmpty(bean.getFlatmate_gender());
                boolean nextButton2 = !TextUtils.isEmpty(getAgeIds());
                List<String> listButton = new ArrayList<>();
                if (!nextButton1) {
                    listButton.add("请选择租客性别");
                }
                if (!nextButton2) {
                    listButton.add("请选择租客年龄");
                }
                // With both missing the message reads "1.<gender prompt>\n2.<age prompt>"; with
                // only age missing it is "1.<age prompt>".
                if (!listButton.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < listButton.size(); i++) {
                        if (i != 0) {
                            builder.append("\n");
                        }
                        builder.append(i + 1);
                        builder.append(".");
                        builder.append(listButton.get(i));
                    }
                    new AlertDialog
                            .Builder(getContext())
                            .setTitle("进入下一步需要以下几个条件")
                            .setCancelable(true)
                            .setMessage(builder)
                            .setNegativeButton("确定", null)
                            .show();
                    return;
                }
                saved();
                break;
            case R.id.rent_publish_btn_sex:
                // The wheel returns the chosen label; "女" is stored as "2", "男" as "1", and any
                // other choice as "3", which notifyHouseDetails shows as "不限".
                new DialogWheel(getContext(), null, BaseApplication.getResArrayString(com.nzme.uikit.R.array.rentPublishSex), new OnStringBackListener() {
                    @Override
                    public void onStringBack(String string) {
                        if (TextUtils.equals("女", string)) {
                            bean.setFlatmate_gender("2");
                        } else if (TextUtils.equals("男", string)) {
                            bean.setFlatmate_gender("1");
                        } else {
                            bean.setFlatmate_gender("3");
                        }
                        notifyHouseDetails();
                    }
                }).show();
                break;
            case R.id.rent_publish_btn_age:
                // Options have not loaded yet or the age request failed, so the click does
                // nothing.
                if (list_age == null || list_age.isEmpty()) {
                    return;
                }
                new DialogRentAge(getContext(), list_age, new DialogRentAge.OnRentDoorModelListener() {
                    @Override
                    public void onBack(List<RoomieBusinessBean> list) {
                        if (list == null) {
                            return;
                        }
                        // The dialog's list replaces the options, so its select flags become the
                        // source for getAgeIds.
                        list_age.clear();
                        list_age.addAll(list);

                        List<RoomieBusinessBean> list_select = bean.getFlatmate_ages();
                        if (list_select == null) {
                            list_select = new ArrayList<>();
                        }
                        // A null age list on the bean is swapped for a new one before it is
                        // filled, so the bean always ends up holding list_select.
                        bean.setFlatmate_ages(list_select);

                        // Rebuilt from scratch so ages the user deselected drop out; e.g. options
                        // A, B, C with only B and C flagged leave the bean holding [B, C].
                        list_select.clear();
                        for (RoomieBusinessBean age : list_age) {
                            if (age == null) {
                                continue;
                            }
                            if (age.isSelect()) {
                                list_select.add(age);
                            }
                        }
                        notifyHouseDetails();
                    }
                }).show();
                break;
        }
    }

    private void getAges() {
        ViewModelProviders.of(this).get(RoomieViewModel.class).getAge().observe(this, new AlrolixObserver<RoomieBusinessBean[]>() {
            @Override
            protected void onFail(String errorMsg) {
                dismissLoading();
            }

            @Override
            protected void onStart() {
                showLoading();
            }

            // Entries whose id matches an age already on the bean are flagged; if none match, the
            // first option is flagged so getAgeIds is not empty. This default changes only
            // list_age; the bean's age list and the label change after the age dialog returns.
            @Override
            protected void loadSucceed(String successMsg, RoomieBusinessBean[] data) {
                dismissLoading();
                List<String> list_age_id = new ArrayList<>();
                list_age.clear();
                if (bean.getFlatmate_ages() != null) {
                    // The loop expression still reads the field; inside the body, bean names the
                    // current element.
                    for (RoomieBusinessBean bean : bean.getFlatmate_ages()) {
                        if (bean == null) {
                            continue;
                        }
                        list_age_id.add(bean.getId());
                    }
                }

                boolean isSelect = false;
                for (RoomieBusinessBean age : data) {
                    if (age == null) {
                        continue;
                    }

                    if (list_age_id.contains(age.getId())) {
                        isSelect = true;
                        age.setSelect(true);
                    }
                    list_age.add(age);
                }

                if (!isSelect) {
                    if (!list_age.isEmpty()) {
                        list_age.get(0).setSelect(true);
                    }
                }
            }
        });
    }

    /**
     * Joins ids of selected options with commas and skips empty ids; e.g. selected ids "3" and "7"
     * give "3,7", and no selection gives "". Returns null only when list_age is null.
     */
    private String getAgeIds() {
        if (list_age == null) {
            return null;
        }
        StringBuilder idAge = new StringBuilder();
        for (RoomieBusinessBean age : list_age) {
            if (age.isSelect() && !TextUtils.isEmpty(age.getId())) {
                if (idAge.length() != 0) {
                    idAge.append(",");
                }
                idAge.append(age.getId());
            }
        }

        return idAge.toString();
    }

    private String getTagIds() {
        // id和是否选中
        if (list_age == null) {
            return null;
        }
        // Walks the nodes of every group and joins the selected ids with commas, as getAgeIds
        // does; e.g. selected nodes "12" in one group and "40" in another give "12,40".
        StringBuilder idTag = new StringBuilder();
        for (RentTagsBean tag : list_tags) {
            if (tag.getNodes() == null) {
                continue;
            }
            for (RentTagBean bean : tag.getNodes()) {
                if (bean.isSelect() && !TextUtils.isEmpty(bean.getId())) {
                    if (idTag.length() != 0) {
                        idTag.append(",");
                    }
                    idTag.append(bean.getId());
                }
            }
        }

        return idTag.toString();
    }

    /**
     * Unconditionally enables the confirm button; required fields are checked in onClick rather
     * than by disabling it.
     */
    private void notifyButtonState() {
        btn_confirm.setClickable(true);
        btn_confirm.setAlpha(1F);
    }

    private void notifyHouseDetails() {
        if (bean == null) {
            return;
        }
        // No gender keeps the current text and shows the unverified icon; codes "2" and "1" map
        // back to the labels set in the gender dialog, any other non-empty code to "不限".
        if (TextUtils.isEmpty(bean.getFlatmate_gender())) {
            setTextDrawableRight(R.id.rent_publish_btn_sex, com.nzme.uikit.R.mipmap.icon_rent_publish_verify_no);
        } else {
            if (TextUtils.equals("2", bean.getFlatmate_gender())) {
                setText(R.id.rent_publish_btn_sex, "女");
            } else if (TextUtils.equals("1", bean.getFlatmate_gender())) {
                setText(R.id.rent_publish_btn_sex, "男");
            } else {
                setText(R.id.rent_publish_btn_sex, "不限");
            }
            setTextDrawableRight(R.id.rent_publish_btn_sex, com.nzme.uikit.R.mipmap.icon_rent_publish_verify_yes);
        }

        // Age names are joined with ", " and null entries skipped; e.g. names "18-25" and "26-35"
        // give "18-25, 26-35".
        StringBuilder age = new StringBuilder();
        List<RoomieBusinessBean> listAge = bean.getFlatmate_ages();
        if (listAge != null) {
            for (RoomieBusinessBean rentAge : listAge) {
                if (rentAge == null) {
                    continue;
                }
                if (age.length() != 0) {
                    age.append(", ");
                }
                age.append(rentAge.getName());
            }
        }
        // An empty join leaves the label text as it was and only switches to the unverified icon.
        if (TextUtils.isEmpty(age)) {
            setTextDrawableRight(R.id.rent_publish_btn_age, com.nzme.uikit.R.mipmap.icon_rent_publish_verify_no);
        } else {
            setText(R.id.rent_publish_btn_age, age);
            setTextDrawableRight(R.id.rent_publish_btn_age, com.nzme.uikit.R.mipmap.icon_rent_publish_verify_yes);
        }
        notifyButtonState();
    }

    /**
     * A null context is ignored. A null bean still launches the screen with an empty bundle, where
     * loadData then finishes it.
     */
    public static void start(Context context, RoomieInfoBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RoomiePublishNoLast.class);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("roomieBean", bean);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        // The checks are independent; the open animation runs for whichever base activity type the
        // caller is.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    private void getRentTags() {
        ViewModelProviders.of(this).get(RoomieViewModel.class).getRentTags().observe(this, new AlrolixObserver<RentTagsBean[]>() {
            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void onFail(String errorMsg) {
                dismissLoading();
            }

            @Override
            protected void loadSucceed(String successMsg, RentTagsBean[] data) {
                dismissLoading();

                list_tags.clear();
                List<String> list_tag_id = new ArrayList<>();
                // Collects the ids of every tag node already on the bean, across all of its
                // groups, so they can be matched against the server's nodes.
                if (bean.getRental_tags() != null) {
                    for (RentTagsBean bean : bean.getRental_tags()) {
                        if (bean == null) {
                            continue;
                        }
                        if (bean.getNodes() != null) {
                            for (RentTagBean beanNode : bean.getNodes()) {
                                if (beanNode == null) {
                                    continue;
                                }

                                list_tag_id.add(beanNode.getId());
                            }
                        }
                    }
                }

                for (RentTagsBean bean : data) {
                    if (bean == null) {
                        continue;
                    }
                    // Groups with no nodes are left out of list_tags and are never shown.
                    if (bean.getNodes() == null || bean.getNodes().isEmpty()) {
                        continue;
                    }

                    for (RentTagBean beanNode : bean.getNodes()) {
                        if (beanNode == null) {
                            continue;
                        }

                        // Matching is by id only; nodes the bean does not hold keep whatever
                        // select flag the server data carries.
                        if (list_tag_id.contains(beanNode.getId())) {
                            beanNode.setSelect(true);
                        }
                    }
                    list_tags.add(bean);
                }

                adapter_tags.notifyDataSetChanged();
                notifyButtonState();
            }
        });
    }

    private void saved() {
        // The map is built before the request, so changes made while the request runs are not
        // sent.
        Map<String, String> map = getSavedMap();

        showLoading();
        RoomieApi.setInfo(0, map, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int what, String message, Headers headers, T data) {
                dismissLoading();
                if (bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                // Success opens the preview for the same flatmates id and closes this screen.
                RoomiePublishPreview.start(getContext(), bean.getFlatmates_id());
                baseFinish();
            }
        });

    }

    private Map<String, String> getSavedMap() {
        Map<String, String> map = new HashMap<>();

        // Age, gender and tag keys are added only when non-empty, while flatmatesId is always put,
        // even when it is null; e.g. gender "1", ages "3,7" and no tags give three entries.
        if (!TextUtils.isEmpty(getAgeIds())) {
            map.put("flatmateAge", getAgeIds());
        }
        if (!TextUtils.isEmpty(bean.getFlatmate_gender())) {
            map.put("flatmateGender", bean.getFlatmate_gender());
        }
        map.put("flatmatesId", bean.getFlatmates_id());
        if (!TextUtils.isEmpty(getTagIds())) {
            map.put("rentalTagIds", getTagIds());
        }
        return map;
    }
}
