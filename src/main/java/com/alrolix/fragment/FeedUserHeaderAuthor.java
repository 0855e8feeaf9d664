/*
 * Shows the profile header for an author-type user. newInstance packs the arguments, loadData
 * checks them, and setData renders the avatar, banner, name, job title, counters and two contact
 * lines. After the website line is written, initUrlLink replaces every URLSpan in that TextView
 * with a MyURLSpan, so tapping a link opens it in WebActivity. Because initUrlLink reads
 * tv_website, initView has to have run before setData.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

public class FeedUserHeaderAuthor extends BaseFragment implements View.OnClickListener {
    private String userId;
    private FeedUserBean bean;
    private StringBuilder contentBuilder = new StringBuilder();
    /**
     * Captured once in initView; initUrlLink reads this view's current text right after setData
     * writes the website line.
     */
    private TextView tv_website;
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_feed_user_header_author;
    }

    @Override
    protected void initView() {
        tv_website = getView().findViewById(R.id.feed_user_details_tv_website);
    }

    @Override
    protected void setListeners() {
    }

    public static  BaseFragment newInstance(String userId, FeedUserBean bean) {
        FeedUserHeaderAuthor instance = new FeedUserHeaderAuthor();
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
        // Unlike the agent header, a user id is mandatory here; an empty id, a null bean or a
        // missing activity shows the error toast and skips rendering.
        if (TextUtils.isEmpty(userId)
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
        if (TextUtils.isEmpty(bean.getAvatar())) {
            pic_user.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
        } else {
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320), pic_user);
        }
        tv_userName.setText(bean.getNickname());
        // An empty job title shows "-" so the line never renders blank.
        if (TextUtils.isEmpty(bean.getJob_title())){
            tv_userContent.setText("-");
        } else {
            tv_userContent.setText(bean.getJob_title());
        }
        if (TextUtils.isEmpty(bean.getBanner())) {
            pic_bg.setImageResource(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg);
        } else {
            RequestOptions requestOptions = new RequestOptions().
                    format(DecodeFormat.PREFER_RGB_565).
                    dontAnimate().
                    placeholder(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg).
                    error(com.nzme.uikit.R.mipmap.icon_default_feed_user_bg).
                    priority(Priority.NORMAL);
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.getBanner(), 720), pic_bg, requestOptions);
        }
        tv_linkNum.setText(TextUtils.isEmpty(bean.getF_count()) ? "0" : bean.getF_count());
        tv_fansNum.setText(TextUtils.isEmpty(bean.getFed_count()) ? "0" : bean.getFed_count());
        // The builder is reset before each line because both contact lines share it, as do
        // repeated setData runs; an empty WeChat id leaves just the label.
        contentBuilder.setLength(0);
        contentBuilder.append("微信号：").append(TextUtils.isEmpty(bean.getWechat()) ? "" : bean.getWechat());
        setText(R.id.feed_user_details_tv_wechat, contentBuilder);
        contentBuilder.setLength(0);
        contentBuilder.append("网址：");
        if (!TextUtils.isEmpty(bean.getWebsite())) {
            if(!bean.getWebsite().startsWith("http")) {
                contentBuilder.append("http://");
            }
        }
        contentBuilder.append(TextUtils.isEmpty(bean.getWebsite()) ? "" : bean.getWebsite());
        setText(R.id.feed_user_details_tv_website, contentBuilder);
        // This call has to come after the website text is set, because it works on whatever text
        // tv_website currently holds.
        initUrlLink();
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
     * Link span that sends the stored url to WebActivity with the fragment's context, in place of
     * URLSpan's default handling.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WebActivity.start(getContext(), url, null);
        }
    }

    /**
     * A null bean is ignored; otherwise the whole header, contact lines and link spans are rebuilt
     * from the new bean.
     */
    public void refreshData(FeedUserBean bean) {
        if (bean == null) {
            return;
        }
        this.bean = bean;
        setData();
    }

    /**
     * Acts only when the text is a Spannable, and does nothing for empty text. It collects the
     * URLSpans, copies the text, clears every span on the copy, then attaches a MyURLSpan with the
     * same URL over each original start and end. Text without URLSpans is set back with no spans.
     */
    private void initUrlLink() {
        CharSequence text = tv_website.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                if (url != null) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the link's end extend the
                    // span, while text inserted at its start stays outside it.
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            tv_website.setText(style);
        }
    }
}
