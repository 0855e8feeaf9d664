package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;

import com.alrolix.baseutils.api.UsedMallApi;
import com.alrolix.baseutils.api.UsedOrderApi;

import org.junit.Test;

/** Part M: the second-hand marketplace (jobs 77-80). */
public class UsedJobsTest extends JobsBase {

    /** Job 77: the marketplace search filters by category. */
    @Test
    public void searchByCategory() {
        Reply r = call(l -> UsedMallApi.INSTANCE.getUsedSearch(0, HousesJobsTest.map("category_id", "1"), l));
        assertEquals(2, r.total());
    }

    /** Job 78: an item's page, and saving it to my list. */
    @Test
    public void viewAndSaveItem() {
        loginAlice();
        assertEquals("Oak dining table", s(ok(call(l -> UsedMallApi.INSTANCE.getGoodsDetail("801", l))), "title"));
        ok(call(l -> UsedMallApi.INSTANCE.postCollect("801", l)));
        assertEquals("801", s(ok(call(l -> UsedMallApi.INSTANCE.getCollect(l))).getAsJsonArray().get(0), "listingId"));
    }

    /** Job 80: an order is in my bought list and is finished by the buyer. */
    @Test
    public void buyItemAndFinish() {
        loginAlice();
        String id = s(ok(call(l -> UsedOrderApi.INSTANCE.postOrder(HousesJobsTest.map("listingId", "803"), l))), "id");
        assertEquals("803", s(ok(call(l -> UsedOrderApi.INSTANCE.getMyBought("", l))).getAsJsonArray().get(0), "listingId"));
        assertEquals("done", s(ok(call(l -> UsedOrderApi.INSTANCE.postOrderDoneBuyer(id, l))), "status"));
    }
}
