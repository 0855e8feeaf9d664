/*
 * Lets the user repost an existing feed post, or share a content card (house, news, agent,
 * streaming, topic or car listing), with an added comment that may mention other users. The two
 * static start methods put either a "card" extra or a "feedId" and "bean" pair into the Intent.
 * loadData reads these extras back, picks which preview to draw and decides whether the
 * also-comment checkbox shows. Mentions come back from FeedUserAT through onActivityResult and go
 * into the editor, which is built over nameList. Tapping the toolbar's right button sends a repost
 * when feedId is set and a publish when the card has an id and a type, and each success closes the
 * screen.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.CarListBean;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.FeedSpannable;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.buycar.api.BuyCarPriceBean;
import com.alrolix.house.buycar.api.BuyCarPriceBeanKt;
import com.alrolix.house.buycar.extension.SystemExtentionKt;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;
import com.nzme.uikit.R;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class FeedRepost extends BaseActivity implements View.OnClickListener {

    private RichEditText et;
    private TextView btn_right;
    private TextView btn_privacy;
    private CheckBox btn_check;
    /**
     * Handed to the RichEditBuilder in initParams and read by FeedSpannable.packATContent on send,
     * so both must see this same list instance.
     */
    private List<UserModel> nameList = new ArrayList<>();

    /**
     * Filled from the "card" extra, which only start(Context, FeedContentBean) writes; it drives
     * publish() and the card preview.
     */
    private FeedContentBean card;
    /**
     * Filled from the "feedId" extra; a non-empty value means repost mode, which shows the
     * also-comment checkbox and calls repost().
     */
    private String feedId;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.feed_repost_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;

        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_repost;
    }

    @Override
    protected void initParams() {
        btn_right.setText(BaseApplication.getResString(R.string.feed_comment_publish_push));
        // Binds the mention editor to et and nameList and colors mention text; et must already be
        // assigned by initView, or this dereferences null.
        new RichEditBuilder()
                .setEditText(et)
                .setUserModels(nameList)
                .setColorAtUser("#3292CF")
                .builder();

        btn_right.setOnClickListener(this);
        btn_privacy.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.feed_repost_btn_at).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The fields assigned here are dereferenced in initParams, loadData and onClick, so this
        // must run before any of them.
        et = findViewById(com.alrolix.house.R.id.feed_repost_et);
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        btn_privacy = findViewById(com.alrolix.house.R.id.feed_repost_btn_privacy);
        btn_check = findViewById(com.alrolix.house.R.id.feed_repost_btn_check);
    }

    @Override
    protected void loadData() {
        feedId = getIntent().getStringExtra("feedId");
        card = (FeedContentBean) getIntent().getSerializableExtra("card");
        FeedBean subjectBean = (FeedBean) getIntent().getSerializableExtra("bean");
        // With neither a feed id nor a card there is nothing to share, so the screen shows an
        // error toast and closes before touching any view.
        if (TextUtils.isEmpty(feedId) && card == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // A feed id takes precedence over a card; the preview then comes from the FeedBean, and a
        // null bean hides the whole preview block.
        if (!TextUtils.isEmpty(feedId)) {
            btn_check.setVisibility(View.VISIBLE);
            setContent(subjectBean);
        } else {
            btn_check.setVisibility(View.GONE);
            setContent(card);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // 16: result code set by FeedUserAT when a user was picked
        if (resultCode == 16) {
            String id = data.getStringExtra("userId");
            String userName = data.getStringExtra("userName");
            // A mention needs both a user id and a name, so a result missing either one is dropped
            // without any change to the editor.
            if (!TextUtils.isEmpty(id)) {
                if (!TextUtils.isEmpty(userName)) {
                    et.resolveAtResult(new UserModel(userName, id));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.alrolix.house.R.id.feed_repost_btn_at) {
            FeedUserAT.start(this);
        } else if (id == com.alrolix.house.R.id.feed_repost_btn_privacy) {
            // The label text itself holds the privacy state: this toggles it, with a matching
            // icon, between the private and open labels, and the send branch reads it back.
            if (TextUtils.equals(btn_privacy.getText(), BaseApplication.getResString(R.string.feed_publish_privacy_private))) {
                btn_privacy.setText(BaseApplication.getResString(R.string.feed_publish_privacy_dispark));
                btn_privacy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_feed_privacy, 0, 0, 0);
            } else {
                btn_privacy.setText(BaseApplication.getResString(R.string.feed_publish_privacy_private));
                btn_privacy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_feed_privacy_private, 0, 0, 0);
            }
        } else if (id == R.id.toolbar_common_tv_right) {
            // Converts the editor's text and its mentions into the outgoing string; an empty
            // result ends the click with a toast, before the login check or any request.
            String comment = FeedSpannable.packATContent(et, nameList);
            if (TextUtils.isEmpty(comment)) {
                ToastUtil.show(R.string.feed_comment_publish_push_null);
                return;
            }

            // Returns early, before the spinner is shown, when UserConfig.isLogin reports no
            // logged-in user.
            if (!UserConfig.isLogin(this, LoginActivity.class)) return;

            showLoading();

            // isPrivacy is "true" whenever the button does not show the private label, and null
            // otherwise; both API calls receive it unchanged.
            String isPrivacy = null;
            if (!TextUtils.equals(btn_privacy.getText(), BaseApplication.getResString(R.string.feed_publish_privacy_private))) {
                isPrivacy = "true";
            }

            // The repost and card checks are separate ifs, not else-if, so both requests go out
            // when a feed id and a complete card are present together.
            if (!TextUtils.isEmpty(feedId)) {
                repost(comment, isPrivacy);
            }

            if (card != null) {
                // The card is published only when it has both an id and a type. Otherwise, unless a
                // repost was sent above, the spinner from showLoading() is dismissed.
                if (!TextUtils.isEmpty(card.getId()) && !TextUtils.isEmpty(card.getType())) {
                    publish(comment, isPrivacy);
                } else if (TextUtils.isEmpty(feedId)) {
                    dismissLoading();
                }
            }
        }
    }

    private void publish(String comment, String isPrivacy) {
        // Sends the card's type and id with the comment. A failure only dismisses the spinner and
        // keeps the screen open, while a success closes it without setting a result.
        FeedApi.publish(0, comment, isPrivacy, null, card.getType(), card.getId(), new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T bean) {
                dismissLoading();
                ToastUtil.show(R.string.tips_succeed);
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    private void repost(String comment, String isPrivacy) {
        // On success this returns result code 18, carrying the feed id, to whoever started the
        // screen for result with request code 0.
        FeedApi.repost(0, feedId, comment, isPrivacy, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T bean) {
                dismissLoading();
                ToastUtil.show(R.string.tips_succeed);
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(feedId)) {
                    intent.putExtra("feedId", feedId);
                }
                setResult(18, intent);
                baseFinish();
                playCloseAnimation();
            }
        });
        // The extra comment is sent right after the repost is queued, without waiting for the
        // repost's outcome and with no listener attached.
        if (btn_check.isChecked()) {
            FeedApi.comment(0, feedId, comment, null);
        }
    }

    /**
     * Fills the preview from whichever sub-object of the card is set. The checks run in order, so
     * a later match overwrites an earlier one: a card with both news and a topic shows the topic's
     * subject, its HTML-filtered description and its cover.
     */
    private void setContent(FeedContentBean bean) {
        if (bean == null) {
            findViewById(com.alrolix.house.R.id.feed_repost_layout_content)
                    .setVisibility(View.GONE);
            return;
        }
        ImageView pic = findViewById(com.alrolix.house.R.id.feed_repost_pic);
        TextView title = findViewById(com.alrolix.house.R.id.feed_repost_tv_title);
        FeedTextView content = findViewById(com.alrolix.house.R.id.feed_repost_tv_content);
        String text_t = null;
        String text_c = null;
        String image = null;

        if (bean.getHouse() != null) {
            text_t = bean.getHouse().getPrice_label();
            text_c = bean.getHouse().getAddress();
            image = bean.getHouse().getImage();
        }
        if (bean.getNews() != null) {
            text_t = bean.getNews().getSubject();
            text_c = bean.getNews().getBrief();
            image = bean.getNews().getCover_image();
        }
        if (bean.getAgent() != null) {
            text_t = bean.getAgent().getName();
            text_c = bean.getAgent().getJob_title();
            image = bean.getAgent().getIcon();
        }
        if (bean.getStreaming() != null) {
            text_t = bean.getStreaming().getSubject();
            text_c = bean.getStreaming().getBrief();
            image = bean.getStreaming().getCover_image();
        }
        if (bean.getTopic() != null) {
            text_t = bean.getTopic().getSubject();
            text_c = HtmlRegexpUtil.filterHtml(bean.getTopic().getDescription());
            image = bean.getTopic().getCover_image();
        }
        if (bean.getMotor() != null) {
            CarListBean motor = bean.getMotor();
            // For a car, the title is the price span flattened to plain text. The body is "mileage
            // | engine fuel transmission", with each part passed through noneNull and the whole
            // string HTML-filtered.
            text_t = BuyCarPriceBeanKt.getPriceTextSpan(new BuyCarPriceBean(motor.getOldPrice(), motor.getPrice(), motor.isOrc(),
                    motor.isDownPrice())).toString();
            text_c = HtmlRegexpUtil.filterHtml(String.format("%s | %s %s %s",
                    SystemExtentionKt.noneNull(motor.getMileage()), SystemExtentionKt.noneNull(motor.getEngineSize()),
                    SystemExtentionKt.noneNull(motor.getFuelType()), SystemExtentionKt.noneNull(motor.getTransmission())));
            image = bean.getMotor().getCover();
        }


        title.setText(text_t);
        content.setData(text_c);
        // The image URL goes through ImageUrlUtils with 200 as the size argument; when there is no
        // image the thumbnail view is hidden.
        if (!TextUtils.isEmpty(image)) {
            pic.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(ImageUrlUtils.ImageUrlFormat(image, 200))
                    .into(pic);
        } else {
            pic.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same card mapping as the other overload, read through bean.getCard(), and then
     * falls back to the post's own fields.
     */
    private void setContent(FeedBean bean) {
        if (bean == null) {
            findViewById(com.alrolix.house.R.id.feed_repost_layout_content)
                    .setVisibility(View.GONE);
            return;
        }
        ImageView pic = findViewById(com.alrolix.house.R.id.feed_repost_pic);
        TextView title = findViewById(com.alrolix.house.R.id.feed_repost_tv_title);
        FeedTextView content = findViewById(com.alrolix.house.R.id.feed_repost_tv_content);
        String text_t = null;
        String text_c = null;
        String image = null;

        if (bean.getCard() != null) {
            if (bean.getCard().getHouse() != null) {
                text_t = bean.getCard().getHouse().getPrice_label();
                text_c = bean.getCard().getHouse().getAddress();
                image = bean.getCard().getHouse().getImage();
            }
            if (bean.getCard().getNews() != null) {
                text_t = bean.getCard().getNews().getSubject();
                text_c = bean.getCard().getNews().getBrief();
                image = bean.getCard().getNews().getCover_image();
            }
            if (bean.getCard().getAgent() != null) {
                text_t = bean.getCard().getAgent().getName();
                text_c = bean.getCard().getAgent().getJob_title();
                image = bean.getCard().getAgent().getIcon();
            }
            if (bean.getCard().getStreaming() != null) {
                text_t = bean.getCard().getStreaming().getSubject();
                text_c = bean.getCard().getStreaming().getBrief();
                image = bean.getCard().getStreaming().getCover_image();
            }
            if (bean.getCard().getTopic() != null) {
                text_t = bean.getCard().getTopic().getSubject();
                text_c = HtmlRegexpUtil.filterHtml(bean.getCard().getTopic().getDescription());
                image = bean.getCard().getTopic().getCover_image();
            }
            if (bean.getCard().getMotor() != null) {
                CarListBean motor = bean.getCard().getMotor();
                text_t = BuyCarPriceBeanKt.getPriceTextSpan(new BuyCarPriceBean(motor.getOldPrice(), motor.getPrice(), motor.isOrc(),
                        motor.isDownPrice())).toString();
                text_c = HtmlRegexpUtil.filterHtml(String.format("%s | %s %s %s",
                        SystemExtentionKt.noneNull(motor.getMileage()), SystemExtentionKt.noneNull(motor.getEngineSize()),
                        SystemExtentionKt.noneNull(motor.getFuelType()), SystemExtentionKt.noneNull(motor.getTransmission())));
                image = bean.getCard().getMotor().getCover();
            }
        }

        // Only when the card gave no title, no body and no image does the preview use the post
        // itself: its first image, its author's nickname and its body text.
        if (TextUtils.isEmpty(text_t)
                && TextUtils.isEmpty(text_c)
                && TextUtils.isEmpty(image)) {
            if (bean.getImages() != null) {
                if (!bean.getImages().isEmpty()) {
                    image = bean.getImages().get(0);
                }
            }
            if (bean.getUser() != null) {
                text_t = bean.getUser().getNickname();
            }
            text_c = bean.getBody();
        }


        title.setText(text_t);
        content.setData(text_c);
        if (!TextUtils.isEmpty(image)) {
            pic.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(ImageUrlUtils.ImageUrlFormat(image, 200))
                    .into(pic);
        } else {
            pic.setVisibility(View.GONE);
        }
    }

    /**
     * Starts card-sharing mode with plain startActivity, so no result comes back; a null card
     * leads loadData to show the error toast and close.
     */
    public static void start(Context context, FeedContentBean card) {
        Intent intent = new Intent(context, FeedRepost.class);
        if (card != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("card", card);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // The two base activity types are checked separately, each playing its own open animation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * Starts repost mode for result with request code 0, routed through the fragment when one is
     * given so that the fragment receives the code 18 result. Any other context uses plain
     * startActivity and gets no result.
     */
    public static void start(Context context, BaseFragment fragment, String feedId, FeedBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, FeedRepost.class);
        if (!TextUtils.isEmpty(feedId)) {
            intent.putExtra("feedId", feedId);
        }
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }

        if (context instanceof BaseActivity) {
            if (fragment != null) {
                ((BaseActivity) context).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((BaseActivity) context).startActivityForResult(intent, 0);
            }
            ((BaseActivity) context).openActivityAnim();

        } else if (context instanceof BaseAactivity) {
            if (fragment != null) {
                ((BaseAactivity) context).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((BaseAactivity) context).startActivityForResult(intent, 0);
            }
            ((BaseAactivity) context).openActivityAnim();

        } else {
            context.startActivity(intent);
        }
    }

}
