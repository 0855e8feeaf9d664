package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableString;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.activity.fresh.FreshAddressCreate;
import com.alrolix.activity.fresh.FreshAddressList;
import com.alrolix.activity.fresh.FreshOrder;
import com.alrolix.activity.fresh.FreshOrderEvaluate;
import com.alrolix.activity.fresh.FreshOrderVerify;
import com.alrolix.activity.fresh.FreshPaySucceed;
import com.alrolix.activity.fresh.adapter.FreshOrderAdapter;
import com.alrolix.activity.fresh.adapter.FreshOrderVerifyAdapter;
import com.alrolix.activity.fresh.dialog.FreshDeliveryTime;
import com.alrolix.activity.fresh.dialog.FreshPickupTime;
import com.alrolix.activity.fresh.dialog.FreshTips;
import com.alrolix.activity.fresh.bean.FreshOrderBean;

import com.alrolix.activity.fresh.bean.FreshGoodsBean;
import com.alrolix.activity.fresh.bean.FreshGroupAdBean;
import com.alrolix.activity.fresh.bean.FreshSpecialAdBean;
import com.alrolix.activity.fresh.bean.FreshSpecialBean;
import com.alrolix.activity.fresh.utils.FreshSpecialType;
import com.alrolix.baseutils.api.CommanderApi;
import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.WalletApi;
import com.alrolix.baseutils.bean.FreshLocationBean;
import com.alrolix.house.R;
import com.alrolix.utils.CashierInputFilter;
import com.alrolix.view.HtmlView;
import com.alrolix.view.SearchTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** Groceries, vouchers, wallet. */
public class FreshJobsTest extends JobsBase {

    static JsonObject add(String goods, String dealer) {
        return ok(call(l -> FreshApi.INSTANCE.shopCarAdd(goods, dealer, null, l))).getAsJsonObject();
    }

    /** Each of the search's hot words finds goods in the list that its chip opens ("bread" found none). */
    @Test
    public void hotWordsFindGoods() {
        for (com.google.gson.JsonElement word : ok(call(l -> FreshApi.INSTANCE.hotkeyword(null, l))).getAsJsonArray()) {
            assertTrue(word.getAsString(), ok(call(l -> FreshApi.INSTANCE.dealerSearch("0", "1", word.getAsString(), null, null, l))).getAsJsonArray().size() > 0);
        }
    }

    /** The groceries categories (the top ones, the home's sub-categories) and a category's sub-categories. */
    @Test
    public void categoriesAndSubCategories() {
        assertEquals(1, ok(call(l -> FreshApi.INSTANCE.category(l))).getAsJsonArray().size());
        JsonArray home = ok(call(l -> FreshApi.INSTANCE.categoryFromHome(l))).getAsJsonArray();
        assertEquals("Fruit & veg", s(home.get(0), "name"));
        assertEquals("-1", s(home.get(home.size() - 1), "id"));   // the 全部分类 tile, which opens FreshCategory
        assertEquals(3, ok(call(l -> FreshApi.INSTANCE.categorySub("421", l))).getAsJsonArray().size());
        // a sub-category's goods, with the price the goods tiles show, and the search's suggestions
        JsonObject goods = ok(call(l -> FreshApi.INSTANCE.dealerSearch("0", null, null, "421", "423", l))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Milk 2L", s(goods, "title"));
        assertEquals("3.80", s(goods, "purePrice"));
        // 价格 (order 4): a category's goods cheapest first
        assertEquals("Milk 2L", s(ok(call(l -> FreshApi.INSTANCE.dealerSearch("4", null, null, "421", null, l))).getAsJsonArray().get(0), "title"));
        JsonObject found = ok(call(l -> FreshApi.INSTANCE.search("Kiwi", null, l))).getAsJsonObject();
        assertEquals("Kiwifruit 1kg", s(found.getAsJsonArray("listings").get(0), "title"));
        assertEquals("Harbour Fresh", s(found.getAsJsonArray("stores").get(0), "name"));
    }

    /** The special card's round (ads/1053, FreshSpecialView) and FreshSpecials' (special-event/721) is running and ends within a day (both counted down 35414 hours); the group buy (拼团, the card ads/1064 and its goods 417) within three days (35410 hours). */
    @Test
    public void specialRoundEndsWithinADay() {
        FreshSpecialBean card = bean(call(l -> HouseApi.getInstance().adDetails("1053", false, l)), FreshSpecialAdBean[].class)[0].getSpecialEventGrid().get(0);
        FreshSpecialBean page = bean(call(l -> FreshApi.INSTANCE.specialsCard("721", l, null, null)), FreshSpecialAdBean.class).getSpecialEventGrid().get(0);
        for (FreshSpecialBean round : new FreshSpecialBean[]{card, page})
            assertTrue(round.getType() + " " + round.getCountDown(), FreshSpecialType.INSTANCE.getING().equals(round.getType()) && round.getCountDown() <= 86400);
        FreshGoodsBean.Group group = bean(call(l -> HouseApi.getInstance().adDetails("1064", false, l)), FreshGroupAdBean[].class)[0].getGroupBuy().getCurrentGroup();
        FreshGoodsBean.Group goods = bean(call(l -> FreshApi.INSTANCE.goodsDetails("417", "401", l, null, false)), FreshGoodsBean.class).getCurrentGroup();
        for (FreshGoodsBean.Group g : new FreshGoodsBean.Group[]{group, goods}) assertTrue(g.getCountDown() + "", g.getCountDown() > 0 && g.getCountDown() <= 3 * 86400);
    }

    /** As a guest: the groceries home's requests are answered, not refused: the streets at the default location (nearest first) and an empty cart. */
    @Test
    public void guestOpensGroceries() {
        JsonObject at = ok(call(l -> FreshApi.INSTANCE.locationDefault(l))).getAsJsonObject();
        assertEquals("30 Queen St, Auckland Central", s(ok(call(l -> FreshApi.INSTANCE.locationInfo(s(at, "lat"), s(at, "lng"), l))).getAsJsonArray().get(0), "address"));
        assertEquals(0, ok(call(l -> FreshApi.INSTANCE.shopCarList("", l))).getAsJsonArray().size());
    }

    /** The street search finds the streets and one's details; a new delivery address is listed, can be edited, and is gone once deleted. */
    @Test
    public void deliveryAddressCreateAndEdit() {
        loginAlice();
        JsonObject street = ok(call(l -> FreshApi.INSTANCE.addressSearch("Queen", "601", l))).getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("30 Queen St, Auckland Central", s(street, "address"));
        assertEquals("601", s(ok(call(l -> FreshApi.INSTANCE.addressDetails(s(street, "placeId"), l))), "regionId"));
        assertEquals(0, ok(call(l -> FreshApi.INSTANCE.addressSearchFromProperty("Zzzz", "601", l))).getAsJsonArray().size());   // no hit: an empty list
        String id = s(ok(call(l -> FreshApi.INSTANCE.userAddressCreate(HousesJobsTest.map("consignee", "Work", "address", "1 Queen St"), l))), "id");
        ok(call(l -> FreshApi.INSTANCE.userAddressEdit(id, HousesJobsTest.map("consignee", "Office"), l)));
        Reply list = call(l -> FreshApi.INSTANCE.userAddressList(l));
        assertEquals(2, list.total());
        assertEquals("Office", s(ok(list).getAsJsonArray().get(1), "consignee"));
        ok(call(l -> FreshApi.INSTANCE.userAddressDelete(id, l)));
        assertEquals(1, call(l -> FreshApi.INSTANCE.userAddressList(l)).total());
        assertEquals("广州市", s(ok(call(l -> FreshApi.INSTANCE.chinaAddress("8612", l))).getAsJsonArray().get(0), "name"));   // 中国's 所在地区: a province's cities ("not found")
    }

    /** An address opened from the list for editing shows its region (所在地区), which the server names from the regionId that
     *  the form sent (it showed 请选择). */
    @Test
    public void editedAddressShowsItsRegion() {
        loginAlice();
        ok(call(l -> FreshApi.INSTANCE.userAddressCreate(HousesJobsTest.map("consignee", "Mia", "address", "20 Grey St, Hamilton East", "regionId", "602"), l)));
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // as MyApplication.initLibrary: the street search's history
        FragmentActivity list = Robolectric.buildActivity(FreshAddressList.class, new Intent(RuntimeEnvironment.getApplication(), FreshAddressList.class)).setup().get();
        RecyclerView rows = list.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        await(() -> rows.getChildCount() == 2 ? rows : null).getChildAt(1).findViewById(R.id.item_btn_edit).performClick();
        FragmentActivity edit = Robolectric.buildActivity(FreshAddressCreate.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Waikato", ((TextView) edit.findViewById(R.id.tv_region)).getText().toString());
    }

    /** On an address opened from the list for editing, a new region (所在地区) clears its street and 保存 waits for a street of that
     *  region (it stayed on, and saved the old street, coordinates and placeId with the new region). */
    @Test
    public void newRegionOfEditedAddressNeedsANewStreet() {
        loginAlice();
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // as MyApplication.initLibrary: the street search's history
        FragmentActivity list = Robolectric.buildActivity(FreshAddressList.class, new Intent(RuntimeEnvironment.getApplication(), FreshAddressList.class)).setup().get();
        RecyclerView rows = list.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        await(() -> rows.getChildCount() == 1 ? rows : null).getChildAt(0).findViewById(R.id.item_btn_edit).performClick();   // alice's 12 Queen St, Ponsonby (Auckland)
        FragmentActivity edit = Robolectric.buildActivity(FreshAddressCreate.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        android.view.View save = edit.findViewById(R.id.btn_saved);
        TextView street = edit.findViewById(R.id.tv_street);
        assertTrue(save.isEnabled());
        edit.findViewById(R.id.btn_region).performClick();   // the region picker (FreshRegion) hands back Waikato
        shadowOf(edit).receiveResult(await(() -> shadowOf(edit).getNextStartedActivityForResult()).intent, 69909, new Intent().putExtra("regionId", "602").putExtra("regionName", "Waikato"));
        assertEquals("", street.getText().toString());
        assertFalse(save.isEnabled());
        edit.findViewById(R.id.btn_street).performClick();   // the street search (FreshAddressSearch) hands back a Waikato street with its details
        FreshLocationBean grey = bean(call(l -> FreshApi.INSTANCE.addressDetails("place-454", l)), FreshLocationBean.class);
        shadowOf(edit).receiveResult(await(() -> shadowOf(edit).getNextStartedActivityForResult()).intent, 69905, new Intent().putExtra("bean", grey));
        assertEquals("20 Grey St, Hamilton East", street.getText().toString());
        assertTrue(save.isEnabled());
    }

    /** The address form shows its title and back in the toolbar that BaseActivity binds (the layout had no toolbar_common_* views). */
    @Test
    public void addressFormShowsItsTitle() {
        FragmentActivity form = Robolectric.buildActivity(FreshAddressCreate.class, new Intent(RuntimeEnvironment.getApplication(), FreshAddressCreate.class)).setup().get();
        assertEquals("新增收货地址", ((TextView) form.findViewById(R.id.toolbar_common_title)).getText().toString());
        form.findViewById(R.id.toolbar_common_btn_left).performClick();
        assertTrue(form.isFinishing());
    }

    /** A store's page, following it and its coupons. */
    @Test
    public void visitAndFollowStore() {
        loginAlice();
        assertEquals("Harbour Fresh", s(ok(call(l -> FreshApi.INSTANCE.dealerDetails("401", l))), "name"));
        ok(call(l -> FreshApi.INSTANCE.dealerLink("401", l)));
        assertEquals("Harbour Fresh", s(ok(call(l -> FreshApi.INSTANCE.deaderLinkList("0", l))).getAsJsonArray().get(0), "name"));
        assertEquals("$5 off $40", s(ok(call(l -> FreshApi.INSTANCE.dealerCoupon("401", l))).getAsJsonArray().get(0), "name"));
        // its 动态: the posts that link its goods
        assertEquals("Salmon from Harbour Fresh, pan-fried with lemon", s(ok(call(l -> FreshApi.INSTANCE.dealerFeed("401", 0, l))).getAsJsonArray().get(0), "body"));
        // the store's goods by category
        JsonObject fruit = ok(call(l -> FreshApi.INSTANCE.dealerGoodsList("401", l))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Fruit & veg", s(fruit, "name"));
        assertEquals("Kiwifruit 1kg", s(fruit.getAsJsonArray("listings").get(0), "title"));
    }

    /** The goods page's details (HtmlView) hand the goods' description from the server to news/news.html (setContent: Base64 of its UTF-8), a function that the page defines. */
    @Test
    public void goodsDescriptionReachesItsPage() throws Exception {
        String description = bean(call(l -> FreshApi.INSTANCE.goodsDetails("411", "401", l, null, true)), FreshGoodsBean.class).getDescription();
        HtmlView details = new HtmlView(RuntimeEnvironment.getApplication());
        WebView web = (WebView) details.getChildAt(0);
        assertEquals("file:///android_asset/news/news.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        details.loadHtmlCode(description);
        assertTrue(asset("news/news.html").contains("function setContent("));
        assertEquals("<p>Green kiwifruit from the Bay of Plenty, about eight fruit a kilo.</p>", pageArgument(shadowOf(web).getLastLoadedUrl()));
    }

    /** The goods page's gallery holds the goods' two pictures and reads 1/2 (it read 1/0 over FreshImagesView's 0/0), its own count hidden. */
    @Test
    @Config(application = com.alrolix.MyApplication.class)   // the gallery's pictures load through MyApplication.getInstance()
    public void goodsGalleryShowsItsPictures() {
        android.app.Activity page = Robolectric.buildActivity(com.alrolix.activity.fresh.FreshGoodsDetailsAlone.class, new Intent(RuntimeEnvironment.getApplication(),
                com.alrolix.activity.fresh.FreshGoodsDetailsAlone.class).putExtra("goodsId", "412").putExtra("dealerId", "401")).setup().get();
        TextView count = page.findViewById(R.id.photos_tv_count);
        await(() -> "1/2".equals(count.getText().toString()) ? count : null);
        assertEquals(android.view.View.GONE, page.findViewById(R.id.photos_tv_count_fragment).getVisibility());
    }

    /** Adding goods twice makes one line of 2 with its subtotal, and the cart count follows. */
    @Test
    public void addGoodsToCart() {
        loginAlice();
        add("411", "401");
        JsonObject cart = add("411", "401");
        JsonObject line = cart.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("2", s(line, "quantity"));
        assertEquals("9.00", s(line, "subtotal"));
        assertEquals(2, ok(call(l -> FreshApi.INSTANCE.shopCarCount(l))).getAsJsonObject().get("count").getAsInt());
        assertEquals("8.00", s(ok(call(l -> FreshApi.INSTANCE.shopCarSku("418", "401", null, "4182", null, "1", l))).getAsJsonObject().getAsJsonArray("lines").get(1).getAsJsonObject(), "subtotal"));   // a SKU's own price
    }

    /** As a guest: the cart is kept by the device's id (get-uuid, sent as User-uuid); on login the cart list's lastUuid hands it to the user. */
    @Test
    public void guestCartPassesToLogin() {
        com.alrolix.baseutils.utils.UserSetUtils.savedUUID(s(ok(call(l -> com.alrolix.baseutils.api.UserApi.getInstance().getUuid(l))), "uuid"));
        add("411", "401");
        JsonObject cart = add("411", "401");
        assertEquals("2", s(cart.getAsJsonArray("lines").get(0), "quantity"));
        loginAlice();
        JsonObject mine = ok(call(l -> FreshApi.INSTANCE.shopCarList(s(cart, "uuid"), l))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("9.00", s(mine, "total"));
    }

    /** 常买's cart panel: the cart screens tick selectedIds and untick unselectedIds, and only the ticked lines count; a line is buyable (status normal). */
    @Test
    public void cartSelectUnticksALine() {
        loginAlice();
        add("411", "401");
        JsonObject cart = add("412", "401");
        String kiwi = s(cart.getAsJsonArray("lines").get(0), "id"), milk = s(cart.getAsJsonArray("lines").get(1), "id");
        JsonObject after = ok(call(l -> FreshApi.INSTANCE.refreshShopCarSelect(HousesJobsTest.map("dealerIds", "401", "selectedIds", kiwi, "unselectedIds", milk), l)))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("4.50", s(after, "total"));
        assertEquals("normal", s(after.getAsJsonArray("lines").get(0), "status"));
    }

    /** The ticked cart lines become an order, paid from the wallet; a short balance answers code 25. */
    @Test
    public void placeOrderAndPayFromWallet() {
        loginAlice();
        add("412", "401");
        String cartId = s(add("413", "401"), "id");
        JsonObject group = ok(call(l -> FreshApi.INSTANCE.orderCreate(cartId, "", null, null, Collections.emptyList(), l))).getAsJsonObject();
        JsonObject order = group.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("14.80", s(order, "total"));
        assertEquals("12 Queen St, Ponsonby", s(order.getAsJsonObject("address"), "address"));
        assertEquals("14.80", s(ok(call(l -> FreshApi.INSTANCE.orderPaymentMethod(s(order, "id"), l))), "total"));
        ok(call(l -> FreshApi.INSTANCE.orderPayment(s(order, "id"), "wallet", l, null, null)));
        assertEquals("Kiri", s(ok(call(l -> FreshApi.INSTANCE.orderContactChange(s(order, "id"), "Kiri", "0215550199", l))), "contactName"));   // 自提联系人 (kept as name)
        assertTrue(ok(call(l -> FreshApi.INSTANCE.orderInvoiceChange(s(order, "id"), "1", "kiri@mail.co.nz", l))).getAsJsonObject()
                .getAsJsonArray("orders").get(0).getAsJsonObject().get("invoiceNeed").getAsBoolean());   // 发票 需要: the group, as checkout reads it (a bare order)
        assertEquals("85.20", s(ok(call(l -> WalletApi.INSTANCE.balance(l))), "balance"));
        assertEquals(0, ok(call(l -> FreshApi.INSTANCE.shopCarList("", l))).getAsJsonArray().size());
        FragmentActivity paid = Robolectric.buildActivity(FreshPaySucceed.class, new Intent(RuntimeEnvironment.getApplication(), FreshPaySucceed.class).putExtra("orderId", s(order, "id"))).setup().get();
        paid.findViewById(R.id.btn_finish).performClick();   // 继续购物: the groceries home below takes it (onNewIntent), not made anew and blank
        assertTrue((await(() -> shadowOf(paid).getNextStartedActivity()).getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        login("bob@example.com", "bob12345");
        add("414", "401");
        String bobCart = s(add("414", "401"), "id");
        String bobOrder = s(ok(call(l -> FreshApi.INSTANCE.orderCreate(bobCart, "", null, null, Collections.emptyList(), l)))
                .getAsJsonObject().getAsJsonArray("orders").get(0), "id");
        Reply poor = call(l -> FreshApi.INSTANCE.orderPayment(bobOrder, "wallet", l, null, null));
        assertEquals(25, poor.error.getCode());
    }

    /** The checkout's order carries its store's delivery charge, as the store's page gets it, and its total follows (运费 read $0.00);
     *  提交订单 with no delivery time shows FreshTips with a close the user sees (ivClose was an empty View of no size), which dismisses it,
     *  and 选择送货时间 (no word, no size) offers the times, the one chosen shown;
     *  自提 is offered as the store offers it (the order lacked pickupAvailable: "该商家不支持到店自提"); the pickup rows show for 自提 only
     *  (配送 showed 选择自提时间) with the store's address (none showed), and 选择自提时间 offers the store's pickup times (it answered "not found"), the one chosen shown. */
    @Test
    public void checkoutCarriesItsStoresChargeAndTipCloses() {
        loginAlice();
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // as MyApplication.initLibrary: the app's database
        FreshOrderVerify page = Robolectric.buildActivity(FreshOrderVerify.class, new Intent(RuntimeEnvironment.getApplication(), FreshOrderVerify.class)
                .putExtra("goodsId", "414").putExtra("dealerId", "401").putExtra("quantity", 1).putExtra("type", "normal")).setup().get();
        String charge = ok(call(l -> FreshApi.INSTANCE.dealerFreight("401", null, l))).getAsString();
        TextView shipping = await(() -> page.findViewById(R.id.tv_shipping));
        assertEquals("$" + charge, shipping.getText().toString());
        assertEquals("$23.90", ((TextView) page.findViewById(R.id.tv_price_all)).getText().toString());   // $18.90 + $5.00
        await(() -> page.findViewById(R.id.layout_arrow));
        assertFalse(page.findViewById(R.id.tv_pickup_time).isShown());
        page.findViewById(R.id.btn_pay).performClick();
        android.app.Dialog tip = await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof FreshTips ? org.robolectric.shadows.ShadowDialog.getLatestDialog() : null);
        android.view.View close = await(() -> tip.findViewById(R.id.ivClose).getWidth() > 0 ? tip.findViewById(R.id.ivClose) : null);
        close.performClick();
        await(() -> tip.isShowing() ? null : tip);
        TextView time = page.findViewById(R.id.tv_delivery_estimateTime);   // 配送's 选择送货时间: it had no word and no size, so no time could be picked
        assertEquals("选择送货时间", time.getHint().toString());
        assertTrue(page.findViewById(R.id.layout_arrow).getWidth() > 0);
        page.findViewById(R.id.layout_arrow).performClick();
        android.app.Dialog slots = await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof FreshDeliveryTime ? org.robolectric.shadows.ShadowDialog.getLatestDialog() : null);
        RecyclerView periods = slots.findViewById(R.id.recyclerView);
        await(() -> periods.getChildCount() > 0 ? periods : null).getChildAt(0).performClick();
        await(() -> ((TextView) page.findViewById(R.id.tv_delivery_estimateTime)).getText().length() > 0 ? page : null);
        page.findViewById(R.id.layout_dealer).performClick();   // 自提, which Harbour Fresh offers: no charge
        await(() -> "$0.00".contentEquals(((TextView) page.findViewById(R.id.tv_shipping)).getText()) ? page : null);
        assertEquals("50 Quay St, Auckland", ((TextView) page.findViewById(R.id.tv_pickup_address)).getText().toString());   // its store's address
        TextView pickupTime = page.findViewById(R.id.tv_pickup_time);
        assertTrue(pickupTime.isShown());
        pickupTime.performClick();
        android.app.Dialog times = await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof FreshPickupTime ? org.robolectric.shadows.ShadowDialog.getLatestDialog() : null);
        RecyclerView hours = times.findViewById(R.id.recyclerView_hour);
        await(() -> hours.getChildCount() == 2 ? hours : null).getChildAt(0).performClick();   // the first day's first period
        await(() -> ((TextView) page.findViewById(R.id.tv_pickup_time)).getText().length() > 0 ? page : null);
    }

    /** A cart of two stores checks out as the cart's 去结算 hands it on, the carts' ids joined ("no such cart"): each store's order,
     *  confirmed and paid together; 我的订单 lists them first, newest first (they came after R901). */
    @Test
    public void twoStoresCartOrdersListNewestFirst() {
        loginAlice();
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // as MyApplication.initLibrary: the app's database
        JsonObject fresh = add("411", "401"), noodles = add("415", "402");
        FreshOrderVerify page = Robolectric.buildActivity(FreshOrderVerify.class, new Intent(RuntimeEnvironment.getApplication(), FreshOrderVerify.class)
                .putExtra("cartIds", s(fresh, "id") + "," + s(noodles, "id"))
                .putExtra("lineIds", s(fresh.getAsJsonArray("lines").get(0), "id") + "," + s(noodles.getAsJsonArray("lines").get(0), "id"))).setup().get();
        FreshOrderVerifyAdapter checkout = (FreshOrderVerifyAdapter) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
        List<FreshOrderBean> placed = await(() -> checkout.getData().size() == 2 ? checkout.getData() : null);
        assertEquals("$29.00", ((TextView) page.findViewById(R.id.tv_price_all)).getText().toString());   // $4.50 + $5.00 and $15.50 + $4.00
        String ids = placed.get(0).getId() + "," + placed.get(1).getId();
        ok(call(l -> FreshApi.INSTANCE.orderConfirm(ids, null, Collections.emptyList(), l)));   // 确认 confirms both ("no such order")
        assertEquals(2, ok(call(l -> FreshApi.INSTANCE.orderCommanderApply(ids, "BOB8", false, l))).getAsJsonObject().getAsJsonArray("orders").size());   // 优惠码 answers the group
        ok(call(l -> FreshApi.INSTANCE.orderPayment(ids, "wallet", l, null, null)));
        FragmentActivity orders = Robolectric.buildActivity(FreshOrder.class, new Intent(RuntimeEnvironment.getApplication(), FreshOrder.class).putExtra("linkId", "paid")).setup().get();
        RecyclerView list = orders.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        List<FreshOrderBean> rows = ((FreshOrderAdapter) await(() -> list.getChildCount() > 0 ? list : null).getAdapter()).getData();
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(placed.get(0).getId(), placed.get(1).getId())),
                new java.util.HashSet<>(java.util.Arrays.asList(rows.get(0).getId(), rows.get(1).getId())));   // placed together
        assertEquals("901", rows.get(2).getId());
    }

    /** Cancelling a wallet-paid order refunds it; a done order cannot be cancelled. */
    @Test
    public void cancelPaidOrderRefunds() {
        loginAlice();
        assertEquals("cancel", s(ok(call(l -> FreshApi.INSTANCE.orderCancel("901", l))), "status"));
        assertEquals("117.80", s(ok(call(l -> WalletApi.INSTANCE.balance(l))), "balance"));
        assertEquals(409, call(l -> FreshApi.INSTANCE.orderCancel("902", l)).error.getCode());
    }

    /** 申请售后 on an order open to it (no order was): the reasons are words, the request is listed in 退款/售后 with its order
     *  (GET not served), and the order then has its after-sale. */
    @Test
    public void afterSaleOnAnOrder() {
        loginAlice();
        assertEquals("Damaged", ok(call(l -> FreshApi.INSTANCE.afterSaleIssue(l))).getAsJsonArray().get(0).getAsString());
        assertTrue(ok(call(l -> FreshApi.INSTANCE.orderDetails("901", l))).getAsJsonObject().get("afterSalesServiceAvailable").getAsBoolean());
        ok(call(l -> FreshApi.INSTANCE.afterSaleAdd(HousesJobsTest.map("orderId", "901", "contact", "Alice", "mobile", "0211234567", "email", "a@b.nz", "reason", "Damaged", "description", "", "images", ""), l)));
        assertEquals("R901", s(ok(call(l -> FreshApi.INSTANCE.afterSaleList(0, l))).getAsJsonArray().get(0).getAsJsonObject().get("saleOrder"), "reference"));
        assertTrue(ok(call(l -> FreshApi.INSTANCE.orderDetails("901", l))).getAsJsonObject().get("hasAfterSale").getAsBoolean());
    }

    /** A review of an order is read back with its goods' comments, and the order reads as reviewed. */
    @Test
    public void reviewAnOrder() {
        loginAlice();
        ok(call(l -> FreshApi.INSTANCE.orderEvaluate("902", "{\"score\":\"5\",\"content\":\"Fresh bread\",\"comments\":[{\"listingId\":\"413\",\"score\":\"4\",\"content\":\"Crusty\"}]}", l)));
        JsonObject review = ok(call(l -> FreshApi.INSTANCE.orderEvaluateDetails("902", l))).getAsJsonObject();
        assertEquals("Fresh bread", s(review, "content"));
        JsonObject goods = review.getAsJsonArray("listingComments").get(0).getAsJsonObject();
        assertEquals("Crusty", s(goods, "content"));
        assertEquals("Sourdough loaf", s(goods.getAsJsonObject("listing"), "title"));
        assertTrue(ok(call(l -> FreshApi.INSTANCE.orderDetails("902", l))).getAsJsonObject().get("isCommented").getAsBoolean());
        assertEquals("1", bean(call(l -> FreshApi.INSTANCE.goodsDetails("413", "401", l, null, false)), FreshGoodsBean.class).getCommentCount());   // the goods page's 共1条评论
    }

    /** An order reviewed from 我的订单's row reads as reviewed there: the list takes the review's result (69908) and reloads. */
    @Test
    public void reviewFromOrderListShowsOnItsRow() {
        loginAlice();
        FragmentActivity orders = Robolectric.buildActivity(FreshOrder.class, new Intent(RuntimeEnvironment.getApplication(), FreshOrder.class).putExtra("linkId", "done")).setup().get();
        RecyclerView list = orders.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        await(() -> list.getChildCount() > 0 ? list : null).getChildAt(0).findViewById(com.alrolix.house.R.id.item_btn_evaluate).performClick();
        Intent review = shadowOf(orders).getNextStartedActivityForResult().intent;
        ok(call(l -> FreshApi.INSTANCE.orderEvaluate("902", "{\"score\":\"5\",\"content\":\"Quick\",\"comments\":[]}", l)));
        shadowOf(orders).receiveResult(review, 69908, new Intent().putExtra("orderId", "902"));
        java.util.function.Supplier<List<FreshOrderBean>> rows = ((FreshOrderAdapter) list.getAdapter())::getData;
        await(() -> !rows.get().isEmpty() && rows.get().get(0).isCommented() ? rows : null);
    }

    /** 匿名评价 ticks on a tap and the review goes out anonymous (a CheckBox ticked itself, and the click turned it back). */
    @Test
    public void anonymousReview() {
        loginAlice();
        FragmentActivity page = Robolectric.buildActivity(FreshOrderEvaluate.class, new Intent(RuntimeEnvironment.getApplication(), FreshOrderEvaluate.class).putExtra("orderId", "902")).setup().get();
        page.findViewById(R.id.btn_anonymous).performClick();
        await(() -> ((android.widget.Checkable) page.findViewById(R.id.btn_anonymous)).isChecked() ? page : null).findViewById(com.nzme.uikit.R.id.toolbar_common_tv_right).performClick();
        await(() -> page.isFinishing() ? page : null);
        assertTrue(ok(call(l -> FreshApi.INSTANCE.orderEvaluateDetails("902", l))).getAsJsonObject().get("anonymous").getAsBoolean());
    }

    /** A claimed coupon is in my coupons and counted by its type; claiming it again is refused. */
    @Test
    public void claimCoupon() {
        loginAlice();
        ok(call(l -> FreshApi.INSTANCE.receiveCoupon("431", "401", l)));
        assertEquals("$5 off $40", s(ok(call(l -> FreshApi.INSTANCE.couponList(0, null, null, l))).getAsJsonArray().get(0), "name"));
        assertEquals("1", s(ok(call(l -> FreshApi.INSTANCE.couponType("", l))).getAsJsonArray().get(0), "total"));   // my coupons page's type filter
        assertEquals(409, call(l -> FreshApi.INSTANCE.receiveCoupon("431", "401", l)).error.getCode());
    }

    /** At checkout an order is offered my claimed coupons that it may use (its store's, its goods reaching the base; not the expired
     *  one), and the chosen one comes off its total. */
    @Test
    public void useCouponAtCheckout() {
        loginAlice();
        ok(call(l -> FreshApi.INSTANCE.receiveCoupon("431", "401", l)));
        add("414", "401");
        add("414", "401");
        String cartId = s(add("412", "401"), "id");
        String id = s(ok(call(l -> FreshApi.INSTANCE.orderCreate(cartId, "", null, null, Collections.emptyList(), l))).getAsJsonObject().getAsJsonArray("orders").get(0), "id");
        JsonArray usable = ok(call(l -> FreshApi.INSTANCE.orderCouponList(id, l))).getAsJsonObject().getAsJsonArray(id);
        assertEquals(1, usable.size());   // $5 off $40 on $41.60
        assertEquals("41.60", s(ok(call(l -> FreshApi.INSTANCE.orderCouponApply(id, s(usable.get(0), "id"), l))), "total"));
    }

    /** A checkout order's 优惠券 row offers my usable coupon (请选择优惠券, once the coupons are loaded), and a tap on it
     *  (btn_select_coupon, which FreshOrderVerifyAdapter registers) opens the coupon choice. */
    @Test
    public void checkoutCouponRowOpensChoice() {
        loginAlice();
        ok(call(l -> FreshApi.INSTANCE.receiveCoupon("431", "401", l)));
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // as MyApplication.initLibrary: the app's database
        FreshOrderVerify page = Robolectric.buildActivity(FreshOrderVerify.class, new Intent(RuntimeEnvironment.getApplication(), FreshOrderVerify.class)
                .putExtra("goodsId", "414").putExtra("dealerId", "401").putExtra("quantity", 3).putExtra("type", "normal")).setup().get();
        await(() -> page.findViewById(R.id.tv_select_coupon) != null && "请选择优惠券".contentEquals(((TextView) page.findViewById(R.id.tv_select_coupon)).getHint()) ? page : null);
        page.findViewById(R.id.btn_select_coupon).performClick();
        assertNotNull(await(() -> page.getSupportFragmentManager().findFragmentByTag("FreshDealerCouponSelect")));
    }

    /** My coupons' tabs list their own: 已领取 the usable ones (redeemable: 去使用 opens the store), 已过期 the expired one,
     *  已使用 one on a paid order. */
    @Test
    public void couponTabsListTheirOwn() {
        loginAlice();
        ok(call(l -> FreshApi.INSTANCE.receiveCoupon("431", "401", l)));
        String used = s(ok(call(l -> FreshApi.INSTANCE.receiveCoupon("433", "401", l))), "id");
        String id = s(ok(call(l -> FreshApi.INSTANCE.buyNowOrderCreate("414", "401", "2", null, null, null, null, Collections.emptyList(), l)))
                .getAsJsonObject().getAsJsonArray("orders").get(0), "id");
        ok(call(l -> FreshApi.INSTANCE.orderCouponApply(id, used, l)));
        ok(call(l -> FreshApi.INSTANCE.orderPayment(id, "wallet", l, null, null)));
        JsonObject mine = ok(call(l -> FreshApi.INSTANCE.couponList(0, null, null, l))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("$5 off $40", s(mine, "name"));
        assertTrue(mine.get("redeemable").getAsBoolean());
        assertEquals("$2 off $10", s(ok(call(l -> FreshApi.INSTANCE.couponList(0, "expired", null, l))).getAsJsonArray().get(0), "name"));
        assertEquals("$3 off $20", s(ok(call(l -> FreshApi.INSTANCE.couponList(0, "redeemed", null, l))).getAsJsonArray().get(0), "name"));
    }

    /** A voucher's page has its rules and its store's phone; two bought (orders-virtual) and paid are unused, with their code. */
    @Test
    public void buyVoucherGetsItsCode() {
        loginAlice();
        JsonObject voucher = ok(call(l -> FreshApi.INSTANCE.voucherDetails("416", "402", l))).getAsJsonObject();
        assertTrue(s(voucher, "rulesDesc").contains("One voucher per table"));
        assertEquals("0930000402", s(voucher.getAsJsonObject("store"), "phone"));
        String id = s(ok(call(l -> FreshApi.INSTANCE.voucherOrderCreate("416", "402", "2", Collections.emptyList(), l))).getAsJsonObject().getAsJsonArray("orders").get(0), "id");
        ok(call(l -> FreshApi.INSTANCE.orderPayment(id, "wallet", l, null, null)));
        assertEquals("$50 dining voucher", s(ok(call(l -> FreshApi.INSTANCE.voucherCode(id, l))), "title"));
    }

    /** The group buy's success page lists goods below (tag "-1", FreshHomeGoods' all goods): all the goods, as the hot list. */
    @Test
    public void allGoodsByTagMinusOne() {
        assertEquals(call(l -> FreshApi.INSTANCE.hotGoods(1, l)).total(), call(l -> FreshApi.INSTANCE.tagGoods("-1", 1, l)).total());
    }

    /** A commander applies; the application is stored for me. */
    @Test
    public void commanderApplies() {
        loginAlice();
        assertEquals("Alice", s(ok(call(l -> CommanderApi.INSTANCE.apply(HousesJobsTest.map("name", "Alice", "phone", "0211234567"), l))), "name"));
    }

    /** A commander's 提现 amount (CommanderWithdrawalApply's CashierInputFilter(2)) typed as a keyboard hands its keys, Spanned:
     *  a point in the empty field becomes "0.", and a second point is refused (both reached the number parse, which threw). */
    @Test
    public void withdrawalAmountTakesTypedPoints() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new CashierInputFilter(2)});
        amount.append(new SpannableString("."));
        assertEquals("0.", amount.getText().toString());
        amount.append(new SpannableString("5"));
        amount.append(new SpannableString("."));
        assertEquals("0.5", amount.getText().toString());
    }

    /** A pasted amount with two points, or with a point into a field that holds one, is refused (the number parse threw). */
    @Test
    public void withdrawalAmountRefusesPastedSecondPoint() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new CashierInputFilter(2)});
        amount.append(new SpannableString("1..5"));
        assertEquals("", amount.getText().toString());
        amount.append(new SpannableString("5.5"));
        amount.append(new SpannableString(".5"));
        assertEquals("5.5", amount.getText().toString());
    }

    /** A digit typed over selected digits replaces them (it went in after them: "5.5" became "57.5"), and the 100亿 limit
     *  looks at the amount after the edit (a full 9999999999 could not be replaced). */
    @Test
    public void withdrawalAmountReplacesSelection() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new CashierInputFilter(2)});
        amount.append(new SpannableString("5.5"));
        amount.getText().replace(0, 1, new SpannableString("7"));
        assertEquals("7.5", amount.getText().toString());
        amount.setText("9999999999");
        amount.getText().replace(0, 10, new SpannableString("5"));
        assertEquals("5", amount.getText().toString());
    }

    /** The groceries' search words (SearchTextView: FreshSearch's history and hot words, a goods page's sku chips) shrink
     *  from 13 sp down to 7 sp to fit their one line (the default uniform call had set 12-112 sp over that range). */
    @Test
    public void searchWordsShrinkWithin7To13Sp() {
        TextView word = new SearchTextView(RuntimeEnvironment.getApplication());
        android.util.DisplayMetrics m = word.getResources().getDisplayMetrics();
        assertEquals(Math.round(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 7, m)), word.getAutoSizeMinTextSize());
        assertEquals(Math.round(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 13, m)), word.getAutoSizeMaxTextSize());
    }

    /** A top-up raises the balance and adds a journal line. */
    @Test
    public void walletTopUpAndBill() {
        loginAlice();
        ok(call(l -> WalletApi.INSTANCE.recharge("50", "stripe", l)));
        assertEquals("150.00", s(ok(call(l -> WalletApi.INSTANCE.balance(l))), "balance"));
        assertEquals(2, call(l -> WalletApi.INSTANCE.bill(0, l)).total());
    }

    /** Joining a group buy makes an order in that group; one more or one less changes its total. */
    @Test
    public void joinGroupBuy() {
        loginAlice();
        JsonObject o = ok(call(l -> FreshApi.INSTANCE.groupOrderCreate("411", "401", "2", "977", "delivery", null, null, Collections.singletonList(409), l)))
                .getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("977", s(o, "groupId"));
        assertEquals("groupbuying", s(o, "orderType"));   // delivered when the group is made: checkout asks no delivery time
        assertEquals("18.50", s(ok(call(l -> FreshApi.INSTANCE.groupOrderCountAdd(s(o, "id"), l))).getAsJsonObject().getAsJsonArray("orders").get(0), "total"));
        assertEquals("14.00", s(ok(call(l -> FreshApi.INSTANCE.groupOrderCountSub(s(o, "id"), l))).getAsJsonObject().getAsJsonArray("orders").get(0), "total"));
    }

    /** More than the stock answers 409, which FreshOrderVerify shows as the stock tip. */
    @Test
    public void groupBuyOverStock() {
        loginAlice();
        assertEquals(409, call(l -> FreshApi.INSTANCE.groupOrderCreate("414", "401", "11", "977", "delivery", null, null, Collections.singletonList(409), l)).error.getCode());
    }
}
