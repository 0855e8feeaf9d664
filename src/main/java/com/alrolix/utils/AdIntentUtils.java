/*
 * Turns an ad or deep-link target into navigation. adIntent switches on adType and starts the
 * matching screen, mostly through that screen's own start helper. adArg usually carries an id, and
 * sometimes two ids joined by a hyphen, which are split here. adVal carries a URL or extra value,
 * and adName supplies titles or display names. Some targets open only after a login check, one can
 * reuse the current dealer screen when the context already is one, and types not listed do
 * nothing.
 */
package com.alrolix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentMain;
import com.alrolix.activity.business.BusinessDetails;
import com.alrolix.activity.chat.ChatDetails;
import com.alrolix.activity.event.SpecialEventList;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.feed.FeedVideoDetails;
import com.alrolix.activity.fresh.FreshDealerDetails;
import com.alrolix.activity.fresh.FreshMain;
import com.alrolix.activity.fresh.FreshShopCar;
import com.alrolix.activity.fresh.FreshSpecials;
import com.alrolix.activity.fresh.FreshUserCouponList;
import com.alrolix.activity.fresh.VoucherDetails;
import com.alrolix.activity.fresh.VoucherIndex;
import com.alrolix.activity.house.FindHouseSearchList;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.knowledge.KnowledgeDetails;
import com.alrolix.activity.knowledge.KnowledgeList;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.media.LiveDetails;
import com.alrolix.activity.news.Information;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.activity.news.TopicsDetails;
import com.alrolix.activity.news.VoteDetails;
import com.alrolix.activity.product_spec.ProductSpecCompany;
import com.alrolix.activity.product_spec.ProductSpecDetails;
import com.alrolix.activity.property.PropertyHome;
import com.alrolix.activity.property.claim.ClaimHome;
import com.alrolix.activity.recipe.RecipeDetails;
import com.alrolix.activity.search.SearchHouse;
import com.alrolix.activity.subscribe.SubscribeCarDetails;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.model.FreshDealerTask;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.DynamicLinksUtils;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.house.buycar.carlist.BuyCarCarListApi;
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity;
import com.alrolix.house.buycar.dealer.BuyCarDealer;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity;
import com.alrolix.idles.page.mall.IdleMallActivity;
import com.nzme.uikit.R;

import java.util.HashMap;

import kotlin.Pair;

public class AdIntentUtils {
    /**
     * All parameters except context and adType may be null or empty depending on the type, and
     * each case reads only the ones it needs; for example "criteria" uses adName and adArg, while
     * "special-event" uses adArg and adCity.
     */
    public static void adIntent(Context context, String adType, String adArg, String adVal, String adName, String adCity) {
        // An empty type or a missing context makes the call a no-op; because the switch has no
        // default branch, an unrecognised adType also falls through without starting anything.
        if (TextUtils.isEmpty(adType) || context == null) {
            return;
        }
        switch (adType) {
            case "homepage"://7点、广告、homepage
                MainActivity.start(context);
                break;
            case "seven-oclock"://7点、广告、seven-oclock
                // Unlike "homepage", this passes the type, argument and value on to MainActivity
                // so it can act on them after opening.
                MainActivity.start(context, adType, adArg, adVal);
                break;
            case "feed"://7点、广告、feed
                FeedVideoDetails.Companion.start(context, adArg);
                break;
            case "knowledge-topic"://7点、广告、Knowledge list
                KnowledgeList.Companion.start(context, adArg);
                break;
            case "knowledge-index"://7点、广告、Knowledge index
                Information.Companion.start(context, Information.TAB_TAG.KNOWLEDGE);
                break;
            case "special-event"://7点、广告、折扣
                SpecialEventList.Companion.start(context, adArg, adCity);
                break;
            case "special-sale"://7点、广告、Groceries special sale
                FreshSpecials.Companion.start(context, adArg);
                break;
            case "groceries-index"://7点、广告、groceries-index
                FreshMain.Companion.start(context);
                break;
            case "estimate-index"://7点、广告、property Estimation
                PropertyHome.Companion.start(context);
                break;
            case "find-agent"://7点、广告、find-agent
                AgentMain.Companion.start(context);
                break;
            case "marketplace-index"://7点、广告、marketplace-index
                IdleMallActivity.start(context);
                break;

            // The four listing entries differ only in the fixed type code handed to SearchHouse.
            case "residential-index"://7点、广告、residential-index
                SearchHouse.start(context, "1");
                break;
            case "commercial-sale"://7点、广告、commercial-sale
                SearchHouse.start(context, "2");
                break;
            case "rental-index"://7点、广告、rental-index
                SearchHouse.start(context, "5");
                break;
            case "commercial-lease"://7点、广告、commercial-lease
                SearchHouse.start(context, "6");
                break;
            case "event-list"://7点、广告、event-list
                // Both knowledge-index and event-list open Information, choosing the starting tab
                // through TAB_TAG.
                Information.Companion.start(context, Information.TAB_TAG.LIVE);
                break;
            case "criteria"://7点、广告、Open “My criteria”
                FindHouseSearchList.start(context, adName, adArg);
                break;
            case "publish-rental"://7点、广告、publish-rental
                // The screen opens only when UserConfig.isLogin returns true for this context;
                // otherwise this method does nothing more for the ad.
                if (UserConfig.isLogin(context, LoginActivity.class)) {
                    MyRelease.start(context);
                }
                break;
            case "groceries-cart"://7点、广告、groceries-cart
                FreshShopCar.Companion.start(context);
                break;
            case "roomie"://7点、广告、roomie
            case "find-flatmates"://7点、广告、find-flatmates
                //flatmate list
                MainSearchBean bean = new MainSearchBean();
                // Both flatmate types share this bean: IP-based location, type "5" and the
                // "list_roomie" search type, titled from a string resource and opened in the
                // generic house list.
                bean.setIpLocation(true);
                bean.setTypeId("5");
                bean.setSearchType("list_roomie");
                bean.setTitle(BaseApplication.getResString(R.string.main_home_rent_roomie));
                HouseListActivity.start(context, bean);
                break;
            case "conversation"://7点、广告、conversation
                // Only the fourth argument is filled, with adArg; every other field of the chat
                // start is null.
                ChatDetails.Companion.start(context, null, null, adArg, null, null, null, null, null, null);
                break;
            case "knowledge-news"://7点、广告、knowledge-news
                KnowledgeDetails.Companion.start(context, adArg);
                break;
            case "user-coupons"://7点、广告、user-coupons
                if (UserConfig.isLogin(context, LoginActivity.class)) {
                    FreshUserCouponList.Companion.start(context);
                }
                break;
            case "voucher-list"://7点、广告、voucher-list
                VoucherIndex.Companion.start(context, "CashCouponList");
                break;
            case "groceries-dealer-coupons"://7点、广告、groceries-dealer-coupons
                // The plural coupons variant takes a single dealer id, an empty goods id and the
                // expanded coupon section, with no coupon chosen.
                FreshDealerDetails.Companion.start(context, adArg, "", FreshDealerTask.EXPAND_COUPON, false, null, null);
                break;
            case "groceries-dealer-coupon"://7点、广告、groceries-dealer-coupon
                // adArg is either "dealer" or "dealer-coupon": "12-34" opens dealer 12 with coupon
                // 34, while "12" opens dealer 12 with the coupon section expanded and no coupon
                // chosen.
                String[] dealerCoupon = adArg.split("-");
                if (dealerCoupon.length > 1)
                    FreshDealerDetails.Companion.start(context, dealerCoupon[0], "", FreshDealerTask.EXPAND_COUPON, false, dealerCoupon[1], null);
                else
                    FreshDealerDetails.Companion.start(context, dealerCoupon[0], "", FreshDealerTask.EXPAND_COUPON, false, null, null);
                break;
            case "groceries-voucher"://7点、广告、groceries-voucher
                // Expects "dealer-voucher", and the parts are passed in swapped order, so "12-34"
                // starts VoucherDetails with "34" then "12"; without a hyphen nothing opens.
                String[] dealerId = adArg.split("-");
                if (dealerId.length > 1)
                    VoucherDetails.Companion.start(context, dealerId[1], dealerId[0]);
                break;
            case "social-campaign"://7点、广告、social-campaign
                // Logged-in users get adVal opened in WebActivity with a null title; unlike the
                // "web" case, adName is not used.
                if (UserConfig.isLogin(context, LoginActivity.class)) {
                    WebActivity.start(context, adVal, null);
                }
                break;
            case "groceries-category-first"://7点、广告、groceries-category-first
                FreshMain.Companion.start(context, "category", adArg);
                break;
            // Both category levels take the same path; only adArg tells them apart.
            case "groceries-category-second"://7点、广告、groceries-category-second
                FreshMain.Companion.start(context, "category", adArg);
                break;
            case "groceries-listing"://7点、广告、groceries-listing
                // With "dealer-goods", e.g. "12-34": if the current screen already shows dealer
                // 12, goods 34 is shown in place rather than stacking a new dealer screen;
                // otherwise dealer 12 opens with goods 34.
                String[] dealerAdArg = adArg.split("-");
                if (dealerAdArg.length > 1) {
                    if (context instanceof FreshDealerDetails &&
                            ((FreshDealerDetails) context).isCurrentDealer(dealerAdArg[0])) {
                        ((FreshDealerDetails) context).showGoodsDetails(dealerAdArg[1]);
                    } else {
                        FreshDealerDetails.Companion.start(context, dealerAdArg[0], dealerAdArg[1], null, false, null, null);
                    }
                } else {
                    // A bare goods id works only from inside a dealer screen, which supplies the
                    // dealer; from any other context this case does nothing.
                    if (context instanceof FreshDealerDetails) {
                        ((FreshDealerDetails) context).showGoodsDetails(adArg);
                    }
                }
                break;
            case "house"://7点、广告、house
                HouseDetails.start(context, adArg, "1");
                break;
            case "recipe"://7点、广告、recipe
                RecipeDetails.Companion.start(context, adArg);
                break;
            case "productspec-product"://7点、广告、productspec-product
                ProductSpecDetails.Companion.start(context, adArg);
                break;
            case "productspec-company"://7点、广告、productspec-company
                ProductSpecCompany.Companion.start(context, adArg);
                break;
            case "publish-motor"://7点、广告、publish-motor
                // Opens the motor release landing screen directly by Intent, with no login check,
                // unlike publish-rental.
                context.startActivity(new Intent(context, BuyCarReleaseLandingActivity.class));
                break;
            case "topic"://7点、广告、topic
                TopicsDetails.start(context, adArg);
                break;
            case "vote"://7点、广告、vote
                VoteDetails.Companion.start(context, adArg);
                break;
            case "agent"://7点、广告、agent
                FeedUserDetails.start(context, null, adArg);
                break;
            case "event"://7点、广告、event
                LiveDetails.Companion.start(context, adArg);
                break;
            case "company"://7点、广告、company
                // The context must be an Activity here, because it is cast to apply the slide
                // transition after startActivity.
                context.startActivity(new Intent(context, BusinessDetails.class).putExtra("companyId", adArg));
                ((Activity) context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
                break;
            case "web"://7点、广告、web
                // One fixed claim URL is routed to the native ClaimHome screen; any other address
                // opens in WebActivity titled with adName.
                if (TextUtils.equals(adVal, "https://nz.property-site.example/estimate/claim")) {
                    ClaimHome.Companion.start(context);
                } else
                    WebActivity.start(context, adVal, adName);
                break;
            case "news"://7点、广告、news
                NewsDetails.start(context, adArg);
                break;
            case "landing-page"://7点、广告、landing-page
                // With no dealer id the ad is a plain web page; with one, the dealer screen opens
                // and receives adVal as its last argument.
                if (TextUtils.isEmpty(adArg))
                    WebActivity.start(context, adVal, adName);
                else
                    FreshDealerDetails.Companion.start(context,adArg, null, null, false, null,  adVal);
                break;
            case "groceries-dealer"://7点、广告、groceries-dealer
                FreshDealerDetails.Companion.start(context, adArg, null, null, false, null,  null);
                break;
            case "subscribe-motor"://7点、广告、subscribe-motor
                SubscribeCarDetails.start(context,adArg,null);
                break;
            case "motor-dealer"://7点、广告、motor-dealer
                BuyCarDealer.Companion.start(context,adArg,null);
                break;

            case "motor"://7点、广告、motor
                // The car detail screen gets adArg under the "arg" extra, the same key the list
                // cases use for their filter map.
                context.startActivity(new Intent(context, BuyCarCarDetailActivity.class)
                        .putExtra("arg", adArg));
                break;
            case "motor-index"://7点、广告、motor-index
                context.startActivity(new Intent(context, BuyCarCarListActivity.class));
                break;
            case "motor-make"://7点、广告、motor-make
                // The car list is started with a map from the filter key (make here, model and
                // series below) to a pair of adArg as id and adName as label, sent as the "arg"
                // extra.
                HashMap<String, Pair<String, String>> mapType = new HashMap<>();
                mapType.put(BuyCarCarListApi.MotorsParam.MAKE.getValue(), new Pair<>(adArg, adName));
                context.startActivity(new Intent(context, BuyCarCarListActivity.class)
                        .putExtra("arg", mapType));
                break;
            case "motor-model"://7点、广告、motor-model
                HashMap<String, Pair<String, String>> modelType = new HashMap<>();
                modelType.put(BuyCarCarListApi.MotorsParam.MODEL.getValue(), new Pair<>(adArg, adName));
                context.startActivity(new Intent(context, BuyCarCarListActivity.class)
                        .putExtra("arg", modelType));
                break;
            case "motor-series"://7点、广告、motor-series
                HashMap<String, Pair<String, String>> seriesType = new HashMap<>();
                seriesType.put(BuyCarCarListApi.MotorsParam.SERIES.getValue(), new Pair<>(adArg, adName));
                context.startActivity(new Intent(context, BuyCarCarListActivity.class)
                        .putExtra("arg", seriesType));
                break;
            case "motors-search"://7点、广告、motors-search
                // The search filters are parsed from the URL in adVal; if parsing yields null,
                // nothing is started.
                HashMap<String, Pair<String, String>> motorsArg = DynamicLinksUtils.carListUrlAnalysis(adVal);
                if (motorsArg == null) {
                    return;
                }
                context.startActivity(new Intent(context, BuyCarCarListActivity.class)
                        .putExtra("arg", motorsArg));
        }
    }
}
