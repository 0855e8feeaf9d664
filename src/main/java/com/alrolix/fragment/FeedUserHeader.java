/*
 * Shows the profile header for an ordinary feed user. newInstance packs a user id and a
 * FeedUserBean into the fragment arguments. loadData unpacks them and stops with an error toast if
 * either is missing. setData fills the avatar, banner, name, a location and type line, and the two
 * counters. refreshData swaps in a newer bean and reruns setData, so setData must be safe to run
 * repeatedly; the avatar tap listener is attached only at the end of a successful setData.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

public class FeedUserHeader extends BaseFragment implements View.OnClickListener {
    private String userId;
    private FeedUserBean bean;
    /**
     * Reused across setData runs; each run clears it with setLength(0) before rebuilding the
     * description, so a refresh never appends to the old text.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_feed_user_header;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListeners() {
    }

    /**
     * Keys are written only for non-empty values, so a blank id or a null bean leaves the key
     * absent; loadData then reads null and shows the error toast.
     */
    public static BaseFragment newInstance(String userId, FeedUserBean bean) {
        FeedUserHeader instance = new FeedUserHeader();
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
        // Stops before any view is touched when either argument is missing or the fragment has no
        // activity, so nothing is filled in.
        if (TextUtils.isEmpty(userId) || bean == null || getActivity() == null) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            return;
        }

        setData();
    }

    private void setData() {
        // Returns silently while the view hierarchy is absent, which covers refreshData being
        // called before the layout exists.
        if (bean == null || getView() == null || getActivity() == null) {
            return;
        }
        final ImageView pic_bg = (ImageView) getView().findViewById(R.id.feed_user_details_pic_bg);
        final ImageView pic_user = (ImageView) getView().findViewById(R.id.feed_user_details_pic_user);

        final TextView tv_fansNum = (TextView) getView().findViewById(R.id.feed_user_details_tv_fansNum);
        final TextView tv_linkNum = (TextView) getView().findViewById(R.id.feed_user_details_tv_linkNum);
        final TextView tv_userName = (TextView) getView().findViewById(R.id.feed_user_details_tv_userName);
        final TextView tv_userContent = (TextView) getView().findViewById(R.id.feed_user_details_tv_userContent);
        if (TextUtils.isEmpty(bean.getAvatar())) {
            pic_user.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
        } else {
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320), pic_user);
        }
        tv_userName.setText(bean.getNickname());
        contentBuilder.setLength(0);
        // The description is the first live_at entry's name and the flatmate type name, joined by
        // a full-width comma only when both exist: names A and B give "A，B", B alone gives "B",
        // and neither gives "-".
        if (bean.getFlatmate_info() != null
                && bean.getFlatmate_info().getLive_at() != null
                && !bean.getFlatmate_info().getLive_at().isEmpty()) {
            contentBuilder.append(((RoomieBusinessBean) bean.getFlatmate_info().getLive_at().get(0)).getName());
        }

        if (bean.getFlatmate_info() != null && bean.getFlatmate_info().getType() != null) {
            if (!TextUtils.isEmpty(contentBuilder)) {
                contentBuilder.append("，");
            }
            contentBuilder.append(bean.getFlatmate_info().getType().getName());
        }
        if (TextUtils.isEmpty(contentBuilder)) {
            contentBuilder.append("-");
        }
        tv_userContent.setText(contentBuilder);
        if (TextUtils.isEmpty(bean.getBanner())) {
            pic_bg.setImageResource(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg);
        } else {
            // PREFER_RGB_565 decodes without alpha to save memory; the default background serves
            // as both placeholder and error image, so the header is never blank while the banner
            // loads or after it fails.
            RequestOptions requestOptions = new RequestOptions().
                    format(DecodeFormat.PREFER_RGB_565).
                    dontAnimate().
                    placeholder(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg).
                    error(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg).
                    priority(Priority.NORMAL);
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getBanner(), 720), pic_bg, requestOptions);
        }
        // Empty counters show "0"; f_count feeds the link view and fed_count feeds the fans view.
        tv_linkNum.setText(TextUtils.isEmpty(bean.getF_count()) ? "0" : bean.getF_count());
        tv_fansNum.setText(TextUtils.isEmpty(bean.getFed_count()) ? "0" : bean.getFed_count());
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
     * A null bean is ignored, so the last shown data stays; userId is not changed here.
     */
    public void refreshData(FeedUserBean bean) {
        if (bean == null) {
            return;
        }
        this.bean = bean;
        setData();
    }
}
