/*
 * Shows the profile header for an agent, with the same argument, load and refresh flow as the
 * plain user header. It also accepts a bean whose agent id stands in for a missing user id.
 * setData hides the social block when there is no user id and builds the description from a fixed
 * prefix plus the job type. When the agent has an office, it shows the office name, the logo and a
 * background colour parsed from the office data. refreshData reruns setData with a newer bean, and
 * the avatar tap that opens LookBigImage is wired at the end of setData.
 */
package com.alrolix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

public class FeedUserHeaderAgent extends BaseFragment implements View.OnClickListener {
    /**
     * agentId is taken only from bean.getAgent() in loadData; userId comes only from the
     * arguments.
     */
    private String userId, agentId;
    private FeedUserBean bean;
    private StringBuilder contentBuilder = new StringBuilder();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_feed_user_header_agent;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListeners() {
    }

    /**
     * Keys are written only for non-empty values, so a blank id or a null bean leaves the key
     * absent and loadData reads null.
     */
    public static  BaseFragment newInstance(String userId, FeedUserBean bean) {
        FeedUserHeaderAgent instance = new FeedUserHeaderAgent();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userId)) {
            bundle.putString("userId", userId);
        }
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            bean = (FeedUserBean) getArguments().getSerializable("bean");
        }
        // Reading the agent id first lets an agent with no user id pass the check below. The error
        // toast fires only when both ids are empty, the bean is null or there is no activity.
        if (bean != null && bean.getAgent() != null) {
            agentId = bean.getAgent().getId();
        }
        if ((TextUtils.isEmpty(userId) && TextUtils.isEmpty(agentId))
                || bean == null
                || getActivity() == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            return;
        }

        setData();
    }

    private void setData() {
        if (bean == null || getView() == null || getActivity() == null) {
            return;
        }
        final ImageView pic_bg = getView().findViewById(R.id.feed_user_details_pic_bg);
        final ImageView pic_user = getView().findViewById(R.id.feed_user_details_pic_user);

        final TextView tv_fansNum = getView().findViewById(R.id.feed_user_details_tv_fansNum);
        final TextView tv_linkNum = getView().findViewById(R.id.feed_user_details_tv_linkNum);
        final TextView tv_userName = getView().findViewById(R.id.feed_user_details_tv_userName);
        final TextView tv_userContent = getView().findViewById(R.id.feed_user_details_tv_userContent);
        // Visibility is set in both branches so it always matches the current userId, not whatever
        // state the view was left in by an earlier run.
        if (TextUtils.isEmpty(userId)) {
            setVisibility(R.id.feed_user_details_layout_sns, View.GONE);
        } else {
            setVisibility(R.id.feed_user_details_layout_sns, View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getAvatar())) {
            pic_user.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
        } else {
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320), pic_user);
        }
        tv_userName.setText(bean.getNickname());
        contentBuilder.setLength(0);
        // The description always starts with this fixed prefix; a job type such as X is appended
        // after a full-width comma, giving the prefix followed by "，X".
        contentBuilder.append("中介");
        if (!TextUtils.isEmpty(bean.getJob_type())) {
            contentBuilder.append("，").append(bean.getJob_type());
        }
        if (TextUtils.isEmpty(contentBuilder)) {
            contentBuilder.append("-");
        }
        tv_userContent.setText(contentBuilder);
        if (TextUtils.isEmpty(bean.getBanner())) {
            pic_bg.setImageResource(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg);
        } else {
            // RGB_565 decoding saves memory, and the default background doubles as placeholder and
            // error image, so the banner area is never left empty.
            RequestOptions requestOptions = new RequestOptions().
                    format(DecodeFormat.PREFER_RGB_565).
                    dontAnimate().
                    placeholder(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg).
                    error(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg).
                    priority(Priority.NORMAL);
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getBanner(), 720), pic_bg, requestOptions);
        }
        // Empty counters fall back to "0"; f_count goes to the link view and fed_count to the fans
        // view.
        tv_linkNum.setText(TextUtils.isEmpty(bean.getF_count()) ? "0" : bean.getF_count());
        tv_fansNum.setText(TextUtils.isEmpty(bean.getFed_count()) ? "0" : bean.getFed_count());
        // The office block is filled only when the agent has an office; otherwise the office name
        // view is hidden.
        if (bean.getAgent() != null && bean.getAgent().getOffice() != null) {
            setVisibility(R.id.feed_user_details_tv_officeName, View.VISIBLE);
            ImageView pic_officeBg = getView().findViewById(R.id.feed_user_details_pic_officeBg);
            Glide.with(this).load(ImageUrlUtils.ImageUrlFormat(bean.getAgent().getOffice().getIcon(), 200)).into(pic_officeBg);
            setText(R.id.feed_user_details_tv_officeName, bean.getAgent().getOffice().getName());
            // Color.parseColor throws on a colour string it cannot read, while a value such as
            // "#1A2B3C" parses. Any exception falls back to the colorBlue resource, so the logo
            // still gets a background.
            try {
                pic_officeBg.setBackgroundColor(Color.parseColor(bean.getAgent().getOffice().getBg_color()));
            } catch (Exception e) {
                e.printStackTrace();
                pic_officeBg.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            }
        } else {
            setVisibility(R.id.feed_user_details_tv_officeName, View.GONE);
        }
        pic_user.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_user_details_pic_user:
                if (bean == null) {
                    return;
                }
                LookBigImage.start(getActivity(), bean.getAvatar());
                break;
        }
    }

    /**
     * A null bean is ignored and the previous data stays shown; only the bean is replaced, and
     * userId and agentId keep their loadData values.
     */
    public void refreshData(FeedUserBean bean) {
        if (bean == null) {
            return;
        }
        this.bean = bean;
        setData();
    }
}
