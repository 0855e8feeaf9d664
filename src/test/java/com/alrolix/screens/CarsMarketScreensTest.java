/*
 * Opens every car, dealer, valuation, new-car, release, wxapi, acts and second-hand market screen,
 * and runs two behaviour checks. Each screen gets an Intent, either built here with extras or
 * produced by `started` from the screen's own start helper on `host`, and that Intent is passed to
 * the inherited `open`. One shared JSON listing, `CAR`, is parsed twice under two ids to make the
 * list the comparison detail screen needs. The dealer-tab test advances the main looper until
 * `shows`, a search of the view tree, finds the dealer name. The adapter test binds one row twice
 * and counts the decorations on its chip grid.
 */
package com.alrolix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.acts.publish.ActPublishActivity;
import com.alrolix.house.R;
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean;
import com.alrolix.house.buycar.buycarhome.home.BuyCarHomeActivity;
import com.alrolix.house.buycar.buycarhome.valuation.CarValuationActivity;
import com.alrolix.house.buycar.buycarhome.valuation.CarValuationDetailActivity;
import com.alrolix.house.buycar.buycarhome.valuation.CarValuationInputActivity;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSelectMakeSeriesActivity;
import com.alrolix.house.buycar.carlist.help_for_car_found.BuyCarFoundActivityStp1;
import com.alrolix.house.buycar.carlist.help_for_car_found.BuyCarFoundActivityStp2;
import com.alrolix.house.buycar.carlist.help_for_car_found.BuyCarFoundActivityStp3;
import com.alrolix.house.buycar.carlist.help_for_car_found.CarOptionsBean;
import com.alrolix.house.buycar.carlist.help_for_car_found.CarStp2Adapter;
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity;
import com.alrolix.house.buycar.carnew.CarAgentActivity;
import com.alrolix.house.buycar.carnew.NewCarAlbumActivity;
import com.alrolix.house.buycar.carnew.NewCarDetailActivity;
import com.alrolix.house.buycar.carnew.NewCarListActivity;
import com.alrolix.house.buycar.carnew.NewCarParameterActivity;
import com.alrolix.house.buycar.carnew.NewCarSeriesActivity;
import com.alrolix.house.buycar.compare.detail.BuyCarCompareCarDetailActivity;
import com.alrolix.house.buycar.compare.list.BuyCarCompareCarActivity;
import com.alrolix.house.buycar.dealer.BuyCarDealer;
import com.alrolix.house.buycar.dealer.BuyCarDealerSearch;
import com.alrolix.house.buycar.dealer.BuyCarDealerSearchResult;
import com.alrolix.house.buycar.releasecar.AlroLixReleaseCaptureActivity;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseManageActivity;
import com.alrolix.house.buycar.releasecar.finish.BuyCarReleaseFinishActivity;
import com.alrolix.house.buycar.search.BuyCarSearchActivity;
import com.alrolix.house.wxapi.WXEntryActivity;
import com.alrolix.house.wxapi.WXPayEntryActivity;
import com.alrolix.idles.bean.CommentBean;
import com.alrolix.idles.bean.GoodsDetailBean;
import com.alrolix.idles.capture.IdleCaptureActivity;
import com.alrolix.idles.capture.IdlePhotoSelectorActivity;
import com.alrolix.idles.page.address.IdlesAddressActivity;
import com.alrolix.idles.page.address.IdlesAddressEditActivity;
import com.alrolix.idles.page.home_page.IdleHomePageActivity;
import com.alrolix.idles.page.mall.IdleMallActivity;
import com.alrolix.idles.page.mall.IdleMallMiddleActivity;
import com.alrolix.idles.page.mall.IdlesMainActivity;
import com.alrolix.idles.page.mall.MallDetailActivity;
import com.alrolix.idles.page.mall.MallSearchActivity;
import com.alrolix.idles.page.order.OrderCompleteActivity;
import com.alrolix.idles.page.order.OrderDetailActivity;
import com.alrolix.idles.page.order.OrderMakeActivity;
import com.alrolix.idles.page.publish.IdlesLocationActivity;
import com.alrolix.idles.page.publish.IdlesPublishActivity;
import com.alrolix.idles.page.publish.IdlesPublishSuccedActivity;
import com.alrolix.idles.page.publish.IdlesTypeActivity;
import com.alrolix.idles.page.qna.MallCommentActivity;
import com.alrolix.idles.page.qna.MallCommentChileActivity;
import com.alrolix.idles.page.qna.QaNActivity;
import com.alrolix.idles.page.sale.IdlesMineBuyActivity;
import com.alrolix.idles.page.sale.IdlesMineSaleActivity;
import com.alrolix.idles.page.sale.IdlesSalingActivity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Pair;

/** Every screen of the cars (house/buycar, wxapi, acts) and second-hand market (idles) folders opens. */
public class CarsMarketScreensTest extends ScreensBase {
    /**
     * One car listing in the JSON shape Gson reads into BuyCarMotorsBriefBean. "301" occurs only
     * in its id, so `replace("301", "305")` yields a second listing that differs only by id.
     */
    private static final String CAR = "{\"id\":\"301\",\"title\":\"2019 Toyota RAV4 Hybrid\",\"brief\":\"GXL, one owner\","
            + "\"price\":\"38990\",\"body_style\":\"SUV\",\"fuel_type\":\"Hybrid\",\"color\":\"White\",\"doors\":5,"
            + "\"mileage\":\"42000\",\"listing_at\":\"2026-01-01\",\"seats\":5,\"year\":\"2019\"}";

    /**
     * No test here checks its screens beyond passing them to `open`. The maps built first are
     * shared by several screens, so one change to them reaches each of those screens.
     */
    @Test
    public void carScreensOpen() {
        // Each key maps to a Pair of an id and its display label. The car list extra and both
        // dealer start helpers that take a filter use this same map.
        HashMap<String, Pair<String, String>> filter = new HashMap<>();
        filter.put("makeIds", new Pair<>("361", "Toyota"));
        // Make id "361" with empty strings for series and model. Both the make-series picker and
        // NewCarSeriesActivity receive this map.
        HashMap<String, String> makes = new HashMap<>();
        makes.put("makeIds", "361");
        makes.put("seriesIds", "");
        makes.put("modelIds", "");
        // One body-style choice, handed to the third find-a-car step.
        HashMap<String, String> found = new HashMap<>();
        found.put("body_style", "SUV");
        open(plain(BuyCarHomeActivity.class));
        // HashMap is Serializable, so `putExtra(String, Serializable)` is the overload chosen. The
        // screen therefore gets the map back as a Serializable extra under "arg".
        open(new Intent(app, BuyCarCarListActivity.class).putExtra("arg", filter));
        open(new Intent(app, BuyCarCarDetailActivity.class).putExtra("arg", "301"));
        open(new Intent(app, BuyCarSelectMakeSeriesActivity.class).putExtra("isSearchDirectly", true).putExtra("arg", makes));
        open(new Intent(app, BuyCarSearchActivity.class).putExtra("isCallBack", false));
        open(plain(BuyCarCompareCarActivity.class));
        // Gson parses a two-element JSON array into an array. It is copied into an ArrayList,
        // which is Serializable, so it travels as one extra holding the two cars, ids 301 and 305.
        open(new Intent(app, BuyCarCompareCarDetailActivity.class).putExtra("arg",
                new ArrayList<>(Arrays.asList(new Gson().fromJson("[" + CAR + "," + CAR.replace("301", "305") + "]", BuyCarMotorsBriefBean[].class)))));
        // From here on, most screens come from their companion or static start helpers called
        // through `started`. Their extras are then whatever those helpers put in, not keys spelled
        // out in this test.
        open(started(() -> BuyCarDealer.Companion.start(host, "351", filter)));
        open(started(() -> BuyCarDealerSearch.Companion.start(host, "351")));
        open(started(() -> BuyCarDealerSearchResult.Companion.start(host, "351", filter)));
        open(started(() -> BuyCarFoundActivityStp1.Companion.start(host)));
        open(started(() -> BuyCarFoundActivityStp2.Companion.start(host)));
        open(started(() -> BuyCarFoundActivityStp3.Companion.start(host, found)));
        open(started(() -> CarValuationActivity.Companion.start(host)));
        // Both the false flag and the null third argument go in as shown. The screen is only
        // required to open with them.
        open(started(() -> CarValuationInputActivity.Companion.start(host, false, null)));
        open(started(() -> CarValuationDetailActivity.start(host, "361", "371", "381", "2019", "42000", "GXL Hybrid")));
        open(started(() -> NewCarListActivity.Companion.start(host, null)));
        open(new Intent(app, NewCarSeriesActivity.class).putExtra("arg_car_map", makes).putExtra("isSingle", true));
        open(started(() -> NewCarDetailActivity.start(host, "341")));
        open(started(() -> NewCarParameterActivity.Companion.start(host, "341")));
        open(started(() -> NewCarAlbumActivity.Companion.start(host, "341", "2024 Toyota RAV4")));
        open(started(() -> CarAgentActivity.start(host, "301", "351", "test_drive_new")));
        open(plain(BuyCarReleaseLandingActivity.class));
        open(plain(AlroLixReleaseCaptureActivity.class));
        // An empty list under "images" opens the release form with no picked photos.
        open(new Intent(app, BuyCarReleaseCarActivity.class).putStringArrayListExtra("images", new ArrayList<>()));
        open(plain(BuyCarReleaseManageActivity.class));
        open(plain(BuyCarReleaseFinishActivity.class));
        open(plain(WXEntryActivity.class));
        open(plain(WXPayEntryActivity.class));
        open(started(() -> ActPublishActivity.start(host, null)));
    }

    /** The car list's dealer tab lists the dealers (its head text and each dealer's cars as their rows cast them). */
    @Test
    public void carListDealerTab() throws InterruptedException {
        // `setup()` takes the activity through create, start, resume and visible. Its views are
        // laid out before the tab is clicked.
        Activity list = Robolectric.buildActivity(BuyCarCarListActivity.class, new Intent(app, BuyCarCarListActivity.class)).setup().get();
        // The dealer list only appears after this click, and it is filled later, which is why the
        // loop below waits.
        list.findViewById(R.id.ibccl_tab_dealer).performClick();
        // Polls up to 200 rounds. Each round advances the paused main looper by 50 ms of simulated
        // time and sleeps 10 ms of real time, so work off the main thread can post its results. At
        // most this is 10 s simulated and about 2 s real.
        for (int i = 0; i < 200 && !shows(list.getWindow().getDecorView(), "City Motors"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The loop exits quietly on timeout, so these assertions decide the result. The second
        // looks for the head text with its count of three.
        assertTrue(shows(list.getWindow().getDecorView(), "City Motors"));
        assertTrue(shows(list.getWindow().getDecorView(), "共3个宝贝"));
    }

    /** A help-me-find option row that is bound again (a recycled row) keeps one spacing decoration on its chip grid. */
    @Test
    public void carStp2ReboundRowKeepsOneDecoration() {
        // A group option holding one child, the SUV choice. This gives the row a chip grid of one
        // entry.
        CarOptionsBean group = new CarOptionsBean("Body", "body_style", null, true, null, null,
                new ArrayList<>(Arrays.asList(new CarOptionsBean("SUV", null, null, null, "SUV", null, null))));
        CarStp2Adapter rows = new CarStp2Adapter(new ArrayList<>(Arrays.asList(group)));
        // `create()` alone gives the RecyclerView an activity Context. The list is never attached
        // to a window, because the adapter is driven by hand.
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(Activity.class).create().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // `createViewHolder` and two `bindViewHolder` calls on the same holder at position 0 act
        // out a row being recycled and reused. No layout pass happens.
        BaseViewHolder row = rows.createViewHolder(list, rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 0);
        // If every bind added its own spacing decoration, the inner list would report 2 here.
        assertEquals(1, ((RecyclerView) row.getView(R.id.itmstp_list)).getItemDecorationCount());
    }

    /**
     * Depth-first search that returns on the first match. `contentEquals` compares characters, so
     * styled or Spanned text matches too. Visibility is not checked, so hidden TextViews, and
     * subclasses such as Button, count as well.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * As in the car test, only opening is exercised. The beans parsed first are the extras two of
     * the screens need.
     */
    @Test
    public void marketScreensOpen() {
        // One reply parsed from JSON into a CommentBean list. It is passed whole to the reply
        // thread screen along with the goods id.
        ArrayList<CommentBean> replies = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"id\":\"2\",\"user_id\":\"1\",\"user_nick_name\":\"Alice\",\"body\":\"Still available.\"}]", CommentBean[].class)));
        // A goods detail with id 801, the same id the mall detail, comment and publish screens
        // use. It goes to the order screen as its only extra.
        GoodsDetailBean goods = new Gson().fromJson("{\"id\":\"801\",\"title\":\"Oak dining table\",\"price\":\"250\",\"listing_num\":1}", GoodsDetailBean.class);
        open(plain(IdlesMainActivity.class));
        open(started(() -> IdleMallActivity.Companion.start(host)));
        open(started(() -> IdleMallMiddleActivity.Companion.start(host)));
        // An empty keyword opens the search with nothing typed.
        open(started(() -> MallSearchActivity.Companion.start(host, "")));
        open(started(() -> MallDetailActivity.Companion.start(host, "801")));
        open(started(() -> MallCommentActivity.Companion.start(host, "801", "2")));
        open(started(() -> MallCommentChileActivity.start(host, replies, "801", "1", "Bob")));
        open(started(() -> QaNActivity.Companion.start(host)));
        open(started(() -> IdleHomePageActivity.Companion.start(host, "2")));
        open(started(() -> IdlesPublishActivity.Companion.start(host, "801")));
        open(new Intent(app, IdleCaptureActivity.class).putExtra("maxPhotoNum", 9));
        // Multi-select with a limit of 9, the same limit the capture screen gets above.
        open(new Intent(app, IdlePhotoSelectorActivity.class).putExtra("isMoreSelect", true).putExtra("maxNum", 9));
        open(new Intent(app, IdlesLocationActivity.class).putExtra("Idle_Location_name_1", "Auckland")
                .putExtra("Idle_Location_name_2", "Ponsonby").putExtra("Idle_Location_slug", "ponsonby"));
        open(new Intent(app, IdlesTypeActivity.class).putExtra("Idle_Mall_Type_Id", "1"));
        open(plain(IdlesPublishSuccedActivity.class));
        open(started(() -> IdlesAddressActivity.Companion.start(host)));
        // Index 0 with a null address opens the edit screen without an existing address to load.
        open(started(() -> IdlesAddressEditActivity.start(host, 0, null)));
        open(new Intent(app, OrderMakeActivity.class).putExtra("mall_goods_detail_to_order_mk", goods));
        open(started(() -> OrderDetailActivity.start(host, "1")));
        open(started(() -> OrderCompleteActivity.start(host, "buyer", "1")));
        open(plain(IdlesSalingActivity.class));
        open(plain(IdlesMineSaleActivity.class));
        open(plain(IdlesMineBuyActivity.class));
    }
}
