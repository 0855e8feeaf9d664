/*
 * Bottom share sheet that sends a title, text, picture and link through ShareUtils to a chosen
 * channel, copies the link, or reposts a feed post. Constructors only store inputs. The BaseDialog
 * hooks size the window, fill in defaults for empty inputs, start the picture download and build
 * the button page inside a ViewPager. A second Glide load captures the picture as a Bitmap, and
 * the buttons stay hidden behind a progress bar until that load ends. ShareUtils is built lazily
 * on the first share, so it sees the defaults and whatever bitmap exists at that moment.
 */
package com.alrolix.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alrolix.MyApplication;
import com.alrolix.activity.feed.FeedRepost;
import com.alrolix.adapter.MyViewPagerAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.house.buycar.BuyCarEvent;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.idles.tools.UText;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogShare extends BaseDialog implements View.OnClickListener {
    /**
     * Used for Glide, inflation, ShareUtils and FeedRepost, and checked against the car detail
     * screen to decide on analytics.
     */
    private Context context;
    private ViewPager viewPager;
    private OnStringBackListener listener;
    /**
     * Pages for the ViewPager; initEvent adds one page that holds the share buttons.
     */
    private List<View> list = new ArrayList<>();
    private String shareContent;
    private String shareTitle;
    private String picUrl;
    private String shareUrl;
    private ImageView pic;
    private ProgressBar pro;
    private ShareUtils shareUtils;
    private FeedContentBean card;
    /**
     * A non-empty value shows the code-share button and is handed to ShareUtils. It is set only by
     * the seven-argument constructor, either directly or through the feedId and userId
     * constructor.
     */
    private String small_code_path;
    /**
     * Filled by the second Glide load, and stays null if that load fails or the result is not a
     * BitmapDrawable.
     */
    private Bitmap shareBitmap;
    /**
     * Set only by the first constructor, and lets the feed button repost that post when there is
     * no card.
     */
    private String feedId;

    public DialogShare(String feedId, Context context, String shareTitle, String shareContent, String picUrl, String shareUrl) {
        this(context, shareTitle, shareContent, picUrl, shareUrl, null, null);
        // Assigned after delegation because the seven-argument constructor has no feedId
        // parameter.
        this.feedId = feedId;
    }

    public DialogShare(String feedId, String userId, Context context, String shareTitle, String shareContent, String picUrl, String shareUrl) {
        // The two ids are concatenated into small_code_path, so "12" and "34" give "1234"; feedId
        // itself stays null here.
        this(context, shareTitle, shareContent, picUrl, shareUrl, null, feedId + userId);
    }

    public DialogShare(Context context, String shareTitle, String shareContent, String picUrl, String shareUrl, FeedContentBean card) {
        this(context, shareTitle, shareContent, picUrl, shareUrl, card, null);
    }

    public DialogShare(Context context, String shareTitle, String shareContent, String picUrl, String shareUrl, FeedContentBean card, String small_code_path) {
        super(context);
        this.context = context;
        this.shareContent = shareContent;
        this.shareTitle = shareTitle;
        this.picUrl = picUrl;
        this.shareUrl = shareUrl;
        this.small_code_path = small_code_path;
        this.card = card;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_share;
    }

    private ShareUtils getShareUtils() {
        if (shareUtils == null) {
            shareUtils = new ShareUtils(context);
            // Initialized once with the fields as they are at this moment. Fields reassigned
            // later, such as shareBitmap after a slow load, are not passed in again.
            shareUtils.initShareUtils(shareTitle, shareContent, picUrl, shareUrl, shareBitmap, small_code_path);
        }
        return shareUtils;
    }

    @Override
    protected void initView() {
        // Without a window there is nothing to size, and the early return skips only the layout
        // settings.
        if (this.getWindow() == null) {
            return;
        }
        this.getWindow().setWindowAnimations(com.nzme.uikit.R.style.popupAnimation);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent);
        int screenWidth = ScreenUtil.getScreenWidth();
        this.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        pro = findViewById(R.id.dialog_share_pro);
        pic = findViewById(R.id.dialog_share_pic);
        viewPager = findViewById(R.id.dialog_share_viewPager);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // An empty picture falls back to the default logo. Only other URLs are reformatted with
        // ImageUrlFormat at size 150, so the logo address is left as it is.
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = "https://s1.sharehost.example/assets/logo-large.png?w=100";
        }
        if (!TextUtils.equals(picUrl, "https://s1.sharehost.example/assets/logo-large.png?w=100")) {
            picUrl = ImageUrlUtils.ImageUrlFormat(picUrl, 150);
        }
        // Defaults keep every share channel supplied: an empty link, title or text takes the site
        // address or the app name from resources.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "https://www.sharehost.example";
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = BaseApplication.getResString(com.nzme.uikit.R.string.my_app_name);
        }
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = BaseApplication.getResString(com.nzme.uikit.R.string.my_app_name);
        }
        setText(R.id.dialog_share_tv, shareTitle);

        // This first load only displays the preview. The second load below, tied to the
        // application, captures the Bitmap used for sharing.
        Glide.with(context).load(picUrl).into(pic);
        pro.setVisibility(View.VISIBLE);
        // Hiding the pager keeps the share buttons out of reach until the picture load finishes or
        // fails, so a successful bitmap is ready before the first share.
        viewPager.setVisibility(View.INVISIBLE);

        Glide.with(MyApplication.getInstance()).load(picUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only a BitmapDrawable supplies the bitmap; any other drawable type leaves it null.
                if (resource instanceof BitmapDrawable) {
                    shareBitmap = ((BitmapDrawable) resource).getBitmap();
                }
                pro.setVisibility(View.INVISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A picture that can't load leaves the bitmap null; the buttons show all the same.
                pro.setVisibility(View.INVISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        // The page is inflated without a parent. Its buttons are found on this view rather than
        // through the dialog, since they live inside the pager page.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout_zero, null);
        list.add(view);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(list);
        viewPager.setAdapter(adapter);

        // Cancel sits in the dialog layout itself, outside the pager.
        findViewById(R.id.dialog_share_btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_weibo).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_wechat_code).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_wechat).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_facebook).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_email).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_sms).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_url).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_btn_feed).setOnClickListener(this);
        // The code-share button appears only when small_code_path is non-empty.
        if (UText.isEmpty(small_code_path)) {
            view.findViewById(R.id.dialog_share_btn_wechat_code).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.dialog_share_btn_wechat_code).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button except cancel notifies the listener with null before acting, even when the
        // repost later fails.
        if (listener != null && v.getId() != R.id.dialog_share_btn_cancel) {
            listener.onStringBack(null);
        }
        // From the car detail screen, each non-cancel click also logs an engagement event with the
        // motor category.
        if (v.getId() != R.id.dialog_share_btn_cancel && context instanceof BuyCarCarDetailActivity) {
            GoogleAnalyticsUtils.logEngagementAction(BuyCarEvent.ADD_COMPARE.getEvent(), "motor");
        }
        switch (v.getId()) {
            case R.id.dialog_share_btn_weibo:
                getShareUtils().shareToWeibo();
                break;
            case R.id.dialog_share_btn_facebook:
                getShareUtils().shareToFaceBook();
                break;
            case R.id.dialog_share_btn_twitter:
                getShareUtils().shareToTwitter();
                break;
            case R.id.dialog_share_btn_google:
                getShareUtils().shareToGoogle();
                break;
            case R.id.dialog_share_btn_wechat_friend:
                // The int selects the mode: 0 for the dialog_share_btn_wechat button, 1 for the
                // friend button and 2 for the code button. show(String) uses the same values.
                getShareUtils().shareToWX(1);
                break;
            case R.id.dialog_share_btn_wechat:
                getShareUtils().shareToWX(0);
                break;
            case R.id.dialog_share_btn_wechat_code:
                getShareUtils().shareToWX(2);
                break;
            case R.id.dialog_share_btn_email:
                getShareUtils().shareToEmail();
                break;
            case R.id.dialog_share_btn_sms:
                getShareUtils().shareToSMS();
                break;
            case R.id.dialog_share_btn_linkedin:
                getShareUtils().shareToLinkedin();
                break;
            case R.id.dialog_share_btn_url:
                // Copies shareUrl as it stands after the defaults, not the constructor argument
                // when that argument was empty.
                ClipboardManager clip = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(shareUrl);
                break;
            case R.id.dialog_share_btn_feed:
                // A post (feedId) is reposted as itself; without a post or a feed card, reposting
                // shows an error toast and returns so the sheet stays open.
                if (card == null && feedId != null) {
                    FeedRepost.start(context, null, feedId, null);
                    cancelAndDismiss();
                    break;
                }
                if (card == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                FeedRepost.start(context, card);
                cancelAndDismiss();
                break;
        }
        // Reached by every path except the failed repost, so cancel and each share close the
        // sheet.
        this.dismiss();
    }

    /**
     * 设置分享监听
     *
     * @param listener
     */
    public void setClickShareListener(OnStringBackListener listener) {
        // The listener is optional; with none set, clicks still share and close the sheet.
        this.listener = listener;
    }


    /**
     * Opens the sheet, then runs a share at once when shareType names a channel. An empty or null
     * shareType returns and leaves the sheet open. Any other value, known or not, ends with
     * cancelAndDismiss, so an unknown type opens the sheet and closes it at once.
     */
    public void show(String shareType) {
        this.show();
        if (TextUtils.isEmpty(shareType)) {
            return;
        }
        switch (shareType) {
            case "wechat"://微信
                getShareUtils().shareToWX(0);
                break;
            case "facebook"://FaceBook
                getShareUtils().shareToFaceBook();
                break;
            case "weibo"://微博
                getShareUtils().shareToWeibo();
                break;
            case "wechat_friend"://朋友圈
                getShareUtils().shareToWX(1);
                break;
        }
        cancelAndDismiss();
    }
}
