package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrolix.basecore.HttpConfig;
import com.alrolix.basecore.model.Resource;
import com.alrolix.baseutils.api.MerchantFreshApi;
import com.alrolix.baseutils.api.WalletApi;
import com.alrolix.merchant.MerchantSdk;
import com.alrolix.merchant.repository.AfterSaleRepository;
import com.alrolix.merchant.ui.display.RouteTaskDetailDisplay;
import com.alrolix.merchant.viewmodel.OrderViewModel;
import com.alrolix.merchant.viewmodel.PickTaskViewModel;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The merchant groceries portal. */
public class MerchantJobsTest extends JobsBase {

    /** Logs in as the merchant and keeps the token the way MerchantFreshHelper does (sent as Authorization-Cp). */
    static void merchantLogin() {
        merchantToken = s(ok(call(l -> MerchantFreshApi.INSTANCE.login("merchant@example.com", "merchant123", "", l))), "token");
    }

    /** A wrong password is refused; then the dashboard shows the store, its order counts and takings. */
    @Test
    public void loginAndDashboard() {
        assertEquals(400, call(l -> MerchantFreshApi.INSTANCE.login("merchant@example.com", "nope", "", l)).error.getCode());
        assertEquals(401, call(l -> MerchantFreshApi.INSTANCE.userInfo(l)).error.getCode());   // no login sent: 401 (403 is a login that has ended)
        merchantLogin();
        assertEquals("Harbour Fresh", s(ok(call(l -> MerchantFreshApi.INSTANCE.userInfo(l))), "business_name"));
        JsonObject counts = ok(call(l -> MerchantFreshApi.INSTANCE.orderCount(l))).getAsJsonObject();
        assertEquals(1, counts.get("paid").getAsInt());
        assertEquals(1, counts.get("done").getAsInt());
        assertEquals("23.80", s(ok(call(l -> MerchantFreshApi.INSTANCE.orderReport("7", l))), "totalAmount"));
    }

    /** The store's orders filter by status and open in detail. */
    @Test
    public void storeOrders() {
        merchantLogin();
        Reply paid = call(l -> MerchantFreshApi.INSTANCE.orderList(0, "paid", "", l));
        assertEquals(1, paid.total());
        assertEquals("R901", s(ok(paid).getAsJsonArray().get(0), "reference"));
        assertEquals("17.80", s(ok(call(l -> MerchantFreshApi.INSTANCE.orderDetails("901", l))), "total"));
        // The portal's details page picks the order (its view model has loaded no list to reload)
        MerchantSdk.INSTANCE.init(RuntimeEnvironment.getApplication());
        MerchantSdk.INSTANCE.login(merchantToken);
        androidx.lifecycle.LiveData<?> pick = new OrderViewModel().orderPick("901");
        pick.observeForever(x -> { });
        assertTrue(value(pick) instanceof Resource.Success);
    }

    /** The pending delivery tasks. */
    @Test
    public void deliveryTasks() {
        merchantLogin();
        assertEquals("Morning run", s(ok(call(l -> MerchantFreshApi.INSTANCE.taskList(0, "0", l))).getAsJsonArray().get(0), "name"));
    }

    /** 全部完成 on the run whose two stops (Alice's P1, Carol's P2) are both still to deliver names both parcels, apart:
     *  P1,P2 (it sent P1P2, naming neither). The path is read at a recorder put in the server's place for that request. */
    @Test
    public void completeAllParcelsNamesEach() throws Exception {
        merchantLogin();
        MerchantSdk.INSTANCE.init(RuntimeEnvironment.getApplication());
        MerchantSdk.INSTANCE.login(merchantToken);
        PickTaskViewModel model = new PickTaskViewModel();
        model.getTaskDetailData().observeForever(x -> { });
        model.taskDetail(971);
        RouteTaskDetailDisplay task = (RouteTaskDetailDisplay) ((Resource.Success<?>) value(model.getTaskDetailData())).getData();
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", x -> {
            asked.add(x.getRequestURI().getPath());
            x.sendResponseHeaders(404, -1);
            x.close();
        });
        recorder.start();
        String server = HttpConfig.INSTANCE.getBaseUrl();
        HttpConfig.INSTANCE.setBaseUrl("http://127.0.0.1:" + recorder.getAddress().getPort() + "/");
        try {
            model.doneAllTaskParcelStatus(971, task.getAddress());
            assertEquals("/business/delivery-tasks/971/orders/P1,P2", await(() -> asked.isEmpty() ? null : asked.get(0)));
        } finally {
            HttpConfig.INSTANCE.setBaseUrl(server);
            recorder.stop(0);
        }
    }

    /** A voucher code is looked up and redeemed once; a second redeem is refused. */
    @Test
    public void redeemVoucher() {
        merchantLogin();
        String id = s(ok(call(l -> MerchantFreshApi.INSTANCE.voucherCodeVerify("VC-0001", l))), "id");
        assertEquals("used", s(ok(call(l -> MerchantFreshApi.INSTANCE.voucherDestroy(id, "VC-0001", l))), "status"));
        assertEquals(409, call(l -> MerchantFreshApi.INSTANCE.voucherDestroy(id, "VC-0001", l)).error.getCode());
    }

    /** An after-sale request is approved once and completed, which refunds the buyer's wallet. */
    @Test
    public void afterSaleRefund() {
        merchantLogin();
        MerchantSdk.INSTANCE.init(RuntimeEnvironment.getApplication());   // as MyApplication does at start
        MerchantSdk.INSTANCE.login(merchantToken);                         // as the "More" page keeps the business token
        AfterSaleRepository repository = new AfterSaleRepository();
        assertEquals("approved", value(repository.approveAfterSale(975, 0)).getData().getStatus());
        assertEquals(409, ((Resource.Error<?>) value(repository.approveAfterSale(975, 0))).getError().getCode());
        assertEquals("done", value(repository.completeAfterSale(975)).getData().getStatus());
        loginAlice();
        assertEquals("106.00", s(ok(call(l -> WalletApi.INSTANCE.balance(l))), "balance"));
    }

    /** A withdrawal is taken from the balance and listed; more than the balance is refused. */
    @Test
    public void withdrawEarnings() {
        merchantLogin();
        ok(call(l -> MerchantFreshApi.INSTANCE.withdrawalApply("50", "weekly", l)));
        assertEquals("200.00", s(ok(call(l -> MerchantFreshApi.INSTANCE.balance(l))), "balance"));
        assertEquals(1, call(l -> MerchantFreshApi.INSTANCE.withdrawalRecord(0, l)).total());
        assertEquals(400, call(l -> MerchantFreshApi.INSTANCE.withdrawalApply("500", "", l)).error.getCode());
    }

    /** The portal's voucher list: vouchers page by ten, so the second page of the seed's vouchers is empty. */
    @Test
    public void voucherListPages() {
        merchantLogin();
        assertTrue(ok(call(l -> MerchantFreshApi.INSTANCE.voucherList(0, l))).getAsJsonArray().size() > 0);
        assertEquals(0, ok(call(l -> MerchantFreshApi.INSTANCE.voucherList(1, l))).getAsJsonArray().size());
    }
}
