/*
 * Builds sized image URLs by appending a width parameter whose syntax depends on the image host,
 * and strips query strings. It also opens video URLs in WebActivity, choosing the domestic or
 * overseas source from the stored "countryLocation" setting. URL building reuses one static
 * StringBuffer, and each call copies its result out into a new String.
 */
package com.alrolix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.bean.VideoBean;
import com.alrolix.baseutils.utils.ConfigManager;
import com.nzme.uikit.R;

public class ImageUrlUtils {

    public static final int HD_IMAGE = 1080;
    public static final int MaxHouseSize = 720;//房源最大尺寸
    public static final int NormalHouseSize = 320;//房源常规尺寸
    public static final int SmallHouseSize = 200;//房源列表尺寸
    /**
     * Reset at the start of each ImageUrlFormat call; only the returned String outlives the call.
     */
    private static StringBuffer builder = new StringBuffer();

    /**
     * Null or empty url gives "", and a non-positive size returns url unchanged. URLs carrying
     * "x-oss-process=image" get "/resize,w_<size>", e.g. size 320 appends "/resize,w_320". URLs
     * from the two listed CDN hosts get "?w=<size>&q=70". Any other url comes back unchanged.
     */
    public static String ImageUrlFormat(final String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (size <= 0) {
            return url;
        } else {
            if (builder == null) {
                builder = new StringBuffer();
            }
            builder.setLength(0);
            builder.append(url);
            if (url.contains("x-oss-process=image")) {
                builder.append("/resize,w_");
                builder.append(size);
            } else if(url.contains("t.s.imagecdn.example") || url.contains("s1.imagecdn.example")) {
                // If the url already ends with "?w=", only the number and the quality are
                // appended.
                if (!url.endsWith("?w=")) {
                    builder.append("?w=");
                }
                builder.append(size);
                builder.append("&q=70");
            }
            return builder.toString();
        }
    }

    /**
     * With "China" stored, the china URL is used unless it is null, otherwise the overseas one;
     * for any other location the order is reversed. The context must be an Activity for the
     * transition call.
     */
    public static void playVideo(Context context, VideoBean videoBean) {
        if (videoBean != null) {
            String location = ConfigManager.getInstance().loadString("countryLocation");
            if (location != null && location.equals("China")) {
                if (videoBean.getChina() != null) {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", videoBean.getChina()));
                } else {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", videoBean.getOverseas()));
                }
            } else {
                if (videoBean.getOverseas() != null) {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", videoBean.getOverseas()));
                } else {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", videoBean.getChina()));
                }
            }
            ((Activity) context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
        }
    }

    /**
     * Returns null for empty input; otherwise returns everything before the first '?', or the
     * whole url when there is none.
     */
    public static String removeUrlFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String[] str = url.split("\\?");
            return str[0];
        }
    }

    /**
     * Does nothing for an empty url or a null context; otherwise the context must be an Activity.
     */
    public static void playVideo(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        } else {
            context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
            ((Activity) context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
        }
    }
}
