/*
 * Loads skill labels as plain strings from MerchantApi.userSkills, wraps each in a SkillsBean and
 * shows them as tags in a TagFlowLayout. loadData does the fetch and flags beans whose label is in
 * the "skills" extra, then setFlowLayoutData builds the adapter over list. The tag click listener
 * set in initParams flips a bean's flag and restyles that tag's TextView directly, without
 * rebuilding the adapter. A failed fetch or a null body shows an error toast and closes the
 * screen.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.SkillsBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagAdapter;
import com.alrolix.flowlayout.TagFlowLayout;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

/**
 * Tag picker for skills. It offers the server's skill labels, preselects those named in the
 * comma-joined "skills" extra and returns every tag with its flag under result code 8.
 */
public class UserProfileSkills extends BaseActivity {

    /**
     * Shared by the adapter, the click listener and save; a tag's position is its index here.
     */
    private List<SkillsBean> list = new ArrayList<>();

    private TagFlowLayout flowLayout;

    /**
     * Raw comma-joined extra, kept only to preselect tags when the response arrives.
     */
    private String skills;

    /**
     * Builds a fresh adapter on each call. Every tag view is a new TextView styled from its bean's
     * flag, so the first draw matches the preselection.
     */
    private void setFlowLayoutData() {
        TagAdapter adapter = new TagAdapter<SkillsBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SkillsBean o) {
                TextView tv = new TextView(UserProfileSkills.this);
                tv.setText(o.getLabel());
                notifyTextView(o.isSelect(), tv);
                return tv;
            }
        };
        flowLayout.setAdapter(adapter);
    }

    /**
     * Applies the white-on-filled style when isCheck is true and the gray-on-plain style
     * otherwise. Both the first draw and each tap go through here, so the two looks stay alike.
     */
    private void notifyTextView(boolean isCheck, TextView tv) {
        if (isCheck) {
            tv.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            tv.setBackgroundResource(R.drawable.drawable_user_profile_skills_check_yes);
        } else {
            tv.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
            tv.setBackgroundResource(R.drawable.drawable_user_profile_skills_check_no);
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.user_profile_service_information_skills;
        return config;
    }

    @Override
    protected void initParams() {
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The clicked view is expected to be a container whose first child is the TextView
                // made in getView. The flag is flipped only when that shape is found, so a bean
                // never changes without its tag being restyled too.
                if (view instanceof FrameLayout) {
                    FrameLayout fl = (FrameLayout) view;
                    if (fl.getChildCount() != 0) {
                        if (fl.getChildAt(0) instanceof TextView) {
                            if (list.get(position).isSelect()) {
                                list.get(position).setSelect(false);
                            } else {
                                list.get(position).setSelect(true);
                            }
                            notifyTextView(list.get(position).isSelect(), (TextView) fl.getChildAt(0));
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        flowLayout = findViewById(com.alrolix.house.R.id.user_profile_skills_flowLayout);

        findViewById(com.alrolix.house.R.id.user_profile_skills_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Returns all tags, selected or not, under result code 8 and key "list"; the caller reads each
     * bean's flag.
     */
    private void save() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        setResult(8, intent);
        baseFinish();
        playCloseAnimation();
    }

    @Override
    protected void loadData() {
        // Read before the request starts, so it is in place when HttpSucceed runs.
        skills = getIntent().getStringExtra("skills");
        showLoading();
        MerchantApi.userSkills(0, String[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                ToastUtil.show(R.string.tips_Error);
                baseFinish();
                playCloseAnimation();
            }

            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object o) {
                dismissLoading();
                String[] result = (String[]) o;
                if (result == null) {
                    ToastUtil.show(R.string.tips_Error);
                    baseFinish();
                    playCloseAnimation();
                    return;
                }

                list.clear();
                List selectList = null;
                // Entries are split with no trimming and compared exactly. For the extra "A,B",
                // labels A and B start selected and every other label starts unselected.
                if (!TextUtils.isEmpty(skills)) {
                    selectList = Arrays.asList(skills.split(","));
                }
                for (String s : result) {
                    SkillsBean bean = new SkillsBean();

                    if (selectList != null && selectList.contains(s)) {
                        bean.setSelect(true);
                    }
                    bean.setLabel(s);

                    list.add(bean);
                }

                setFlowLayoutData();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_user_profile_skills;
    }

    /**
     * The context must be a BaseActivity. An empty skills string is not sent, which leaves skills
     * null and nothing preselected.
     */
    public static void start(Context context, String skills) {
        if (context == null)
            return;
        Intent intent = new Intent(context, UserProfileSkills.class);
        if (!TextUtils.isEmpty(skills)) {
            intent.putExtra("skills", skills);
        }
        ((BaseActivity) context).startActivityForResult(intent, 0);
        ((BaseActivity) context).openActivityAnim();
    }

}
