/*
 * Entry screen for incoming links: it shows a cached splash image, turns the link into a (type,
 * id, extra) triple for MainActivity and then finishes. loadData asks Firebase Dynamic Links to
 * resolve the launch intent. A resolved link goes to succeed; a null result, a failure or a cancel
 * goes to fail, which falls back to the intent's raw data URI or, with no URI, to the plain main
 * screen. succeed splits the path on "/" and takes the second segment as the route type and the
 * part after the last "-" of the last segment as the id. A link it cannot parse goes to the
 * no-argument start, which opens the raw URI as "web" or just opens MainActivity.
 */
package com.alrolix.activity.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.alrolix.activity.MainActivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.LogUtils;
import com.nzme.uikit.R;

public class DynamicLinksActivity extends BaseActivity {

    /**
     * Used when Firebase does not give a link: the intent's own URI is parsed the same way as a
     * resolved dynamic link.
     */
    private void fail() {
        if (getIntent().getData() == null) {
            start();
        } else {
            succeed(getIntent().getData());
        }
    }

    /**
     * The success and failure listeners are scoped to this activity, so they are removed when it
     * stops.
     */
    private void initFireBaseDynamicLinks() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    if (pendingDynamicLinkData == null) {
                        fail();
                    } else {
                        succeed(pendingDynamicLinkData.getLink());
                    }
                })
                .addOnFailureListener(this, e -> {
                    e.printStackTrace();
                    fail();
                })
                .addOnCanceledListener(() -> fail());
    }

    /**
     * Every successful route ends here, so this activity finishes once MainActivity has been
     * started.
     */
    private void start(String type, String deepId, String extraId) {
        MainActivity.start(this, type, deepId, extraId);
        baseFinish();
    }

    /**
     * Worked example: path "/agent/abc-123" splits into ["", "agent", "abc-123"] (length 3), so
     * idStr is "abc-123", id is "123" and the switch gives start("agent", "123", null).
     */
    private void succeed(Uri deepLink) {
        if (deepLink == null) {
            start();
            return;
        }
        String path = deepLink.getPath();
        if (TextUtils.isEmpty(path)) {
            start();
            return;
        } else {
            // Drops anything after a '?' that appears in the path text.
            path = path.split("\\?")[0];
        }
        // The leading "/" makes urlArr[0] empty, so the type is at index 1. Java's split drops
        // trailing empty strings, so "/agent/" gives ["", "agent"] with length 2.
        String[] urlArr = path.split("/");
        LogUtils.logChat("url2:" + deepLink + "，size:" + urlArr.length);
        // Paths such as "/" split into no elements and fall back to start().
        if (urlArr.length < 2) {
            start();
            return;
        }
        String idStr = urlArr[urlArr.length - 1];
        if (TextUtils.isEmpty(idStr)) {
            start();
            return;
        }
        String[] idArr = idStr.split("-");
        // "abc-123" gives "123"; a segment with no dash is used whole as the id.
        String id = idArr[idArr.length - 1];
        if (TextUtils.isEmpty(id)) {
            start();
            return;
        }

        String type;
        // Single-segment paths: "/news" opens the news list, "/transactions" and "/estimate" pass
        // the query string on as the id, and anything else is treated as a house, e.g. "/xyz-456"
        // gives start("house", "456", null).
        if (urlArr.length == 2) {
            if (TextUtils.equals(urlArr[1], "news")) {
                start("newsList", "all", null);
            } else if (TextUtils.equals(urlArr[1], "transactions")) {
                start("houseListSold", deepLink.getQuery(), null);
            } else if (TextUtils.equals(urlArr[1], "estimate")) {
                start("estimate", deepLink.getQuery(), null);
            } else {
                //House详情
                start("house", id, null);
            }
            return;
        }
        String typeStr = urlArr[1];
        if (TextUtils.isEmpty(typeStr)) {
            start();
            return;
        }

        String extraId = null;
        switch (typeStr) {
            case "news":
                // news links pass the whole last path segment
                id = idStr;
                type = "news_slug";
                // Short news paths open the list instead of an article; "/news/a-b" has 3 segments
                // and 2 dash parts, so it opens newsList.
                if (urlArr.length <= 3 && idArr.length <= 3) {
                    //新闻列表
                    type = "newsList";
                }
                break;
            case "transactions":
                type = "transaction";
                break;
            case "suburb":
            case "suburbProfile":
                type = "suburbProfile";
                break;
            case "agent":
                type = "agent";
                break;
            case "office":
            case "company":
                type = "office";
                break;
            case "property":
            case "estimate":
                type = "estimate";
                break;
            case "motors":
                // urlArr has at least 3 elements here, so index 2 exists.
                if (TextUtils.equals(urlArr[2], "dealer")) {
                    type = "motor-dealer";
                } else {
                    type = "motor";
                }
                break;
            case "motors-search":
                type = typeStr;
                id = urlArr[2];
                break;
            case "search":
                // Listing subtypes pass the query string as the id instead of the id taken from
                // the path; a bare "/search/..." with no known subtype keeps the type "search".
                if (urlArr.length < 3) {
                    type = typeStr;
                } else if (TextUtils.equals(urlArr[2], "residential")) {
                    //新上房源
                    type = "houseListBuy";
                    id = deepLink.getQuery();
                } else if (TextUtils.equals(urlArr[2], "rental")) {
                    //租房列表
                    type = "houseListRent";
                    id = deepLink.getQuery();
                } else if (TextUtils.equals(urlArr[2], "sold")) {
                    type = "houseListSold";
                    id = deepLink.getQuery();
                } else if (TextUtils.equals(urlArr[2], "rural")) {
                    //农场牧场
                    type = "houseListRural";
                    id = deepLink.getQuery();
                } else if (TextUtils.equals(urlArr[2], "commercial-for-sale")) {
                    //商业地产-出售
                    type = "houseListCommercialSale";
                    id = deepLink.getQuery();
                } else if (TextUtils.equals(urlArr[2], "commercial-for-lease")) {
                    //商业地产-出租
                    type = "houseListCommercialLease";
                    id = deepLink.getQuery();
                } else {
                    type = typeStr;
                }
                break;
            case "house-search":
                //房源搜索
                type = typeStr;
                // Like motors-search, it uses the third segment as the id, not the tail of the
                // last segment.
                id = urlArr[2];
                break;
            case "opencourse":
            case "events":
            case "meetup":
                type = "event";
                break;
            case "h5":
                type = "web";
                // The full link is passed as the extra so MainActivity can open it as a web page.
                extraId = deepLink.toString();
                break;
            case "#":
                String deepLinkUrl = deepLink.toString();
                // For a "#" route the whole link string is checked, because the route after "#" is
                // not split into separate segments.
                if (deepLinkUrl.contains("mall/order/listing")) {
                    //个人订单
                    type = "business-orders";
                } else {
                    type = typeStr;
                }
                break;
            case "shopping":
                // Shopping needs more than 3 segments, e.g. "/shopping/store/x-9", before the
                // store or listing subtype is used.
                if (urlArr.length > 3) {
                    if (TextUtils.equals(urlArr[2], "store")) {
                        //店铺
                        type = "groceries-dealer";
                    } else if (TextUtils.equals(urlArr[2], "listing")) {
                        //商品信息
                        type = "groceries-listing";
                    } else {
                        type = typeStr;
                    }
                } else {
                    type = typeStr;
                }
                break;
            case "deepLink":
            // Unknown types, like "deepLink", go through unchanged with the id from the last
            // segment.
            default:
                type = typeStr;
                break;
        }
        start(type, id, extraId);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        // A splash image cached under "Splash" replaces the default background and hides the
        // bottom picture; without it the default layout is shown.
        Drawable drawable = ACache.get().getAsDrawable("Splash");
        findViewById(com.alrolix.house.R.id.start_proBar).setVisibility(View.INVISIBLE);
        if (drawable != null) {
            findViewById(com.alrolix.house.R.id.start_bg).setBackgroundDrawable(drawable);
            findViewById(com.alrolix.house.R.id.start_pic_bottom).setVisibility(View.INVISIBLE);
        } else {
            findViewById(com.alrolix.house.R.id.start_bg).setBackgroundDrawable(null);
            findViewById(com.alrolix.house.R.id.start_pic_bottom).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        initFireBaseDynamicLinks();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When an existing task is brought back through a launcher MAIN intent, this instance
        // finishes at once so that task is shown instead of a new entry screen on top of it;
        // super.onCreate still runs afterwards.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Fallback when no route can be found: a raw URI is opened as a web page, otherwise only the
     * main screen is opened.
     */
    private void start() {
        if (getIntent().getData() != null) {
            start("web", null, getIntent().getData().toString());
        } else {
            MainActivity.start(this);
            baseFinish();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_start;
    }
}
