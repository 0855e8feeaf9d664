package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrolix.basecore.model.Resource;
import com.alrolix.baseutils.api.MerchantFreshApi;
import com.alrolix.baseutils.api.WalletApi;
import com.alrolix.merchant.MerchantSdk;
import com.alrolix.merchant.repository.AfterSaleRepository;
import com.alrolix.merchant.viewmodel.OrderViewModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
