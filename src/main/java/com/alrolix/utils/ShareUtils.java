/*
 * Builds share payloads for WeChat, Weibo, Twitter, email, SMS and LinkedIn from one set of fields
 * held on the instance. A caller first runs initShareUtils to fill the title, text, URLs,
 * thumbnail bitmap and an optional mini-program path. It then calls a shareTo method, which reads
 * those fields and hands them to a platform SDK or an Android intent. destroy recycles the
 * thumbnail, so it belongs after the last share call. shareToWX matches the SMALL_CODE constants
 * against the mini-program path to pick which mini-program receives the card.
 */
package com.alrolix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alrolix.MyApplication;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

public class ShareUtils {
    public static final String googlePlayPackName = "com.google.android.gms";
    public static final String googleMapPackName = "com.android.vending";

    /**
     * These are matched with contains, not startsWith, so the entries without a leading slash also
     * match paths that start with one.
     */
    public static final String SMALL_CODE_HOUSE = "/pages/house/index?id=";
    public static final String SMALL_CODE_HOUSE_DETAIL = "/pages/house/detail/main?id=";
    public static final String SMALL_CODE_HOUSE_RENTAL = "/pages/rental/detail/main?id=";
    public static final String SMALL_CODE_SOLD = "/pages/house/transaction?id=";
    public static final String SMALL_CODE_FM_LIST = "/pages/audioNews/list/main?";
    public static final String SMALL_CODE_FM_DETAILS = "/pages/audioNews/detail/main?id=";
    public static final String SMALL_CODE_NEW = "/pages/news/details/main?slug=";
    public static final String SMALL_CODE_PROPERTY = "/pages/property/index?id=";
    public static final String SMALL_CODE_CAR = "pages/motor/home/main?carId=";
    public static final String SMALL_CODE_CAR_NOUN = "pages/motor/home/main?nounId=";
    public static final String SMALL_CODE_FRESH_DEALER_DETAILS = "pages/store/detail/index?id=";
    public static final String SMALL_CODE_FRESH_GOODS_DETAILS = "pages/goods/detail/index?id=";
    public static final String SMALL_CODE_FRESH_SPECIALS = "pages/todaySpecial/index?eventId=";

    private Context context;
    private String shareContent;
    private String shareTitle;
    private String picUrl;
    private String shareUrl;
    /**
     * Serves as the thumbnail for WeChat and Weibo and as the image file for Twitter and email.
     * The instance owns it from initShareUtils on, since destroy recycles it.
     */
    private Bitmap shareBitmap;
    /**
     * When this is null or empty, shareToWX sends a plain web page whatever the type.
     */
    private String small_code_path;

    /**
     * The lookup goes through the application's PackageManager. getPackageInfo throws
     * NameNotFoundException for an absent package; that exception is logged and leaves packageInfo
     * null, so the result is false.
     */
    public static boolean isPkgInstalled(String pkgName) {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public ShareUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns at once when no bitmap is held, leaving the strings as they are. Otherwise it clears
     * every field except context and small_code_path and recycles the bitmap, even one the caller
     * passed in, so the caller must not draw that bitmap afterwards.
     */
    public void destroy() {
        if (shareBitmap == null) return;
        shareContent = null;
        shareTitle = null;
        shareUrl = null;
        picUrl = null;
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * Same as the six-argument form with no mini-program path, so shareToWX falls back to a web
     * page.
     */
    public void initShareUtils(String shareTitle, String content, String picUrl, String shareUrl, Bitmap shareBitmap) {
        initShareUtils(shareTitle, content, picUrl, shareUrl, shareBitmap, null);
    }

    public void initShareUtils(String shareTitle, String content, String picUrl, String shareUrl, Bitmap shareBitmap, String small_code_path) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.small_code_path = small_code_path;
        // Text longer than 80 characters is cut to its first 80; a 120-character summary keeps
        // characters 0 to 79. Null or empty text is kept as given.
        shareContent = !TextUtils.isEmpty(content) && content.length() > 80 ? content.substring(0, 80) : content;
        // Without a bitmap, the app icon resource is decoded and used as the thumbnail.
        if (shareBitmap == null) {
            this.shareBitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.ic_alrolix);
        } else {
            this.shareBitmap = shareBitmap;
        }
        // An empty or null picUrl is replaced by a fixed logo image address.
        if (TextUtils.isEmpty(picUrl))
            this.picUrl = "https://assets.example/assets/logo-large.png?w=100";
        else this.picUrl = picUrl;
    }

    /**
     * type goes straight into req.scene. Only type 2 with a non-empty small_code_path sends a
     * mini-program card; every other case sends a web page link. When WeChat is not installed, the
     * method shows a toast and returns before building anything.
     */
    public void shareToWX(int type) {
        IWXAPI api = MyApplication.getWXapi();
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(R.string.tips_wxServices_Error);
            return;
        }

        WXMediaMessage msg;
        if (!TextUtils.isEmpty(small_code_path) && type == 2) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = shareUrl;// 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            // The first matching branch wins, and news and FM paths share one id. A path matching
            // none, such as SMALL_CODE_HOUSE_DETAIL + "12", gets the default mini-program id.
            if (small_code_path.contains(SMALL_CODE_NEW)) {
                miniProgramObj.userName = "MINI_PROGRAM_ID_NEWS";//NEW
            } else if (small_code_path.contains(SMALL_CODE_HOUSE_RENTAL)) {
                miniProgramObj.userName = "MINI_PROGRAM_ID_RENTAL";//Rental
            } else if (small_code_path.contains(SMALL_CODE_CAR) || small_code_path.contains(SMALL_CODE_CAR_NOUN)) {
                miniProgramObj.userName = "MINI_PROGRAM_ID_CARS"; //cars
            } else if (small_code_path.contains(SMALL_CODE_FM_LIST) || small_code_path.contains(SMALL_CODE_FM_DETAILS)) {
                miniProgramObj.userName = "MINI_PROGRAM_ID_NEWS"; //FM
            } else if (small_code_path.contains(SMALL_CODE_FRESH_GOODS_DETAILS) || small_code_path.contains(SMALL_CODE_FRESH_DEALER_DETAILS) || small_code_path.contains(SMALL_CODE_FRESH_SPECIALS)) {
                miniProgramObj.userName = "MINI_PROGRAM_ID_FRESH";
            } else {
                miniProgramObj.userName = "MINI_PROGRAM_ID_DEFAULT";
            }
            miniProgramObj.path = small_code_path;
            msg = new WXMediaMessage(miniProgramObj);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            msg = new WXMediaMessage(webpage);
        }
        msg.title = shareTitle;
        msg.description = shareContent;
        msg.setThumbImage(shareBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        api.sendReq(req);
    }

    public void shareToWeibo() {
        // registerApp runs before sendRequest. sendRequest receives context cast to Activity, so
        // this method needs an Activity context.
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        if (mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.registerApp();
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            WebpageObject mediaObject = new WebpageObject();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = shareTitle;
            mediaObject.actionUrl = shareUrl;
            mediaObject.description = shareContent;
            mediaObject.defaultText = shareTitle;
            mediaObject.setThumbImage(shareBitmap);
            weiboMessage.mediaObject = mediaObject;
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            mWeiboShareAPI.sendRequest((Activity) context, request);
        } else {
            ToastUtil.show("没有检测到微博客户端~");
        }
    }

    public void shareToTwitter() {
        TweetComposer.Builder builder = new TweetComposer.Builder(context)
                .text(shareContent + shareUrl);
        File imageFile = null;
        // The bitmap is saved to a file so it can be attached by file Uri. If saving yields no
        // file, the tweet carries text only.
        if (shareBitmap != null) {
            imageFile = ImageUtil.saveBitmapToFile(shareBitmap);
        }
        if (imageFile != null) {
            builder.image(Uri.fromFile(imageFile));
        }
        builder.show();
    }

    public void shareToFaceBook() {
    }

    public void shareToGoogle() {
    }

    /**
     * Any failure, including no mail app, is caught, logged and reported to the user with a toast.
     */
    public void shareToEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.setType("application/image");
            File saveFile = null;
            // The image is attached as EXTRA_STREAM only when the bitmap could be saved to a file;
            // the subject is the title and the body is the text plus the URL.
            if (shareBitmap != null)
                saveFile = ImageUtil.saveBitmapToFile(shareBitmap);
            if (saveFile != null)
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saveFile));
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, shareContent + "  " + shareUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("分享失败~");
        }
    }

    public void shareToSMS() {
        try {
            // ACTION_SENDTO with an smsto: Uri targets SMS apps, and the text goes in the sms_body
            // extra. Any failure is only logged, with no toast.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:"));
            smsIntent.putExtra("sms_body", shareContent + "  " + shareUrl);
            context.startActivity(smsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareToLinkedin() {
        // Only the URL is sent. setPackage restricts the intent to the LinkedIn app, so when that
        // app is absent startActivity throws ActivityNotFoundException and a toast is shown
        // instead.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("com.linkedin.android");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);
        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.share_linkedin_tips_error);
        }
    }
}
