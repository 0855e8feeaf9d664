/*
 * Opens each merchant screen, from both the older activity.merchant packages and the merchant.ui
 * package, with the intent its callers would build, and checks that the merchant main screen's
 * order tab fills its tab bar. Screens whose companion or static start() helper builds the intent
 * go through started(), which runs the helper on the paused host and takes back the intent it
 * handed to the system. The rest get a plain intent with the extras filled in here. Each open()
 * call collects its own failure, so one broken screen does not hide the ones after it.
 */
package com.alrolix.screens;

import com.alrolix.activity.merchant.*;
import com.alrolix.activity.merchant.fresh.MerchantFreshLogin;
import com.alrolix.activity.merchant.fresh.MerchantFreshMain;
import com.alrolix.activity.merchant.fresh.MerchantFreshOrderDetails;
import com.alrolix.activity.merchant.fresh.MerchantFreshParcelDetails;
import com.alrolix.activity.merchant.fresh.MerchantFreshRouteDetails;
import com.alrolix.activity.merchant.fresh.MerchantFreshTaskList;
import com.alrolix.activity.merchant.fresh.MerchantFreshWithdrawalApply;
import com.alrolix.activity.merchant.fresh.MerchantFreshWithdrawalRecord;
import com.alrolix.activity.merchant.fresh.MerchantVoucherDestroyList;
import com.alrolix.activity.merchant.fresh.MerchantVoucherList;
import com.alrolix.activity.merchant.fresh.MerchantVoucherScan;
import com.alrolix.activity.merchant.fresh.MerchantVoucherVerify;
import com.alrolix.merchant.bean.*;
import com.alrolix.merchant.ui.*;
import com.alrolix.merchant.ui.display.OrderFilter;
import com.alrolix.merchant.ui.display.SelectionDisplay;

import android.app.Activity;
import android.os.Looper;

import com.alrolix.house.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The merchant portal: every activity of activity/merchant and merchant/ opens from the intent its callers build. */
public class MerchantScreensTest extends ScreensBase {
    /** The voucher as the server answers for VC-0001 (MerchantVoucherScan hands it on as JSON). */
    static final String VOUCHER = "{\"id\":\"976\",\"store\":\"401\",\"code\":\"VC-0001\",\"ref\":\"VC-0001\",\"title\":\"$50 dining voucher\","
            + "\"brief\":\"Dinner for two at Harbour Fresh\",\"price\":\"45.00\",\"prevPrice\":\"50.00\",\"periodStart\":\"1704067200\","
            + "\"periodEnd\":\"1924905600\",\"rulesDesc\":\"<p>One voucher per table.</p>\",\"soldNum\":\"1\",\"redeemedNum\":\"0\"}";

    @Test
    public void activityMerchant() {
        // HouseMerchant and MainMerchant build their own intents, so they go through started().
        // The others read only the extras put here, and a key that is not put reaches the screen
        // as the getter's default.
        open(started(() -> HouseMerchant.start(host, "101")));
        open(plain(HouseMerchantStage.class).putExtra("houseId", "101"));
        open(started(() -> MainMerchant.start(host)));
        open(plain(ReportMerchantWeb.class).putExtra("houseId", "101"));
        open(plain(SettingMerchant.class));
        open(plain(SoldAddMerchant.class));
        open(plain(SoldMerchant.class).putExtra("soldId", "1231"));
        open(plain(SoldMerchantAddress.class));
        open(plain(UserAllProfileEdit.class));
        open(plain(UserProfileInformationLanguage.class).putExtra("language", "English"));
        open(plain(UserProfileSkills.class).putExtra("skills", "Negotiation"));
        open(plain(UserProfileTestimonials.class));
    }

    @Test
    public void activityMerchantFresh() {
        // Every screen in this group builds its intent in a companion start(), so each call is
        // captured through started() rather than assembled by hand.
        open(started(() -> MerchantFreshLogin.Companion.start(host)));
        open(started(() -> MerchantFreshMain.Companion.start(host)));
        open(started(() -> MerchantFreshOrderDetails.Companion.start(host, "901")));
        open(started(() -> MerchantFreshParcelDetails.Companion.start(host, "971", "1")));
        open(started(() -> MerchantFreshRouteDetails.Companion.start(host, "971")));
        open(started(() -> MerchantFreshTaskList.Companion.start(host)));
        open(started(() -> MerchantFreshWithdrawalApply.Companion.start(host, "250.00")));
        open(started(() -> MerchantFreshWithdrawalRecord.Companion.start(host)));
        // Both screens that take a voucher get the one VOUCHER string, so they parse the same
        // fields.
        open(started(() -> MerchantVoucherDestroyList.Companion.start(host, VOUCHER)));
        open(started(() -> MerchantVoucherList.Companion.start(host)));
        open(started(() -> MerchantVoucherScan.Companion.start(host)));
        open(started(() -> MerchantVoucherVerify.Companion.start(host, VOUCHER)));
    }

    @Test
    public void merchantUi() {
        // Fixtures for the screens below: address goes into both parcel and the ParcelDetail
        // extra, and the filter is built once with one SelectionDisplay reused for four of its
        // slots.
        Address address = new Address("Alice", "0211234567", "12 Queen St, Ponsonby", "1011", null, -36.85, 174.75);
        Parcel parcel = new Parcel(1, "P1", "picked", null, null, 1, 2, address, null, null, "2024-02-01 10:00:00");
        SelectionDisplay<String> all = new SelectionDisplay<>("", "全部");
        OrderFilter filter = new OrderFilter("", "", new SelectionDisplay<>("paid", "待处理"), all, all, all, all, new ArrayList<>());
        // These MerchantFresh screens are named in full because the single-type imports from
        // activity.merchant.fresh take precedence over the merchant.ui wildcard import, so the
        // short names refer to the other package's classes.
        open(started(() -> com.alrolix.merchant.ui.MerchantFreshLogin.Companion.start(host)));
        // In this package, MerchantFreshMain and MerchantFreshWithdrawalRecord open from plain
        // intents, unlike their namesakes in activityMerchantFresh, which are launched through
        // start().
        open(plain(com.alrolix.merchant.ui.MerchantFreshMain.class));
        open(started(() -> com.alrolix.merchant.ui.MerchantFreshOrderDetails.Companion.start(host, "901")));
        open(started(() -> com.alrolix.merchant.ui.MerchantFreshWithdrawalApply.Companion.start(host, "250.00")));
        open(plain(com.alrolix.merchant.ui.MerchantFreshWithdrawalRecord.class));
        open(plain(AddSendParcelActivity.class).putExtra("SEND_ID", "1"));
        open(plain(AfterSaleActivity.class));
        // The id goes in as an int, while ORDER_ID and SEND_ID below are Strings; an Intent getter
        // of the other type returns its default rather than the value, so each extra's type has to
        // match the getter that reads it.
        open(plain(AfterSaleDetailActivity.class).putExtra("AFTER_SALE_ID", 975));
        open(plain(CityActivity.class));
        open(plain(CouponListActivity.class));
        // putExtra accepts an object only when it is Parcelable or Serializable, which holds for
        // CouponStat, ParcelDetail and Parcel since these calls compile.
        open(plain(CouponDetailActivity.class).putExtra("COUPON_DATA", new CouponStat(976, "$50 dining voucher", null, null, "45.00", "50.00", 0, 0, 1, 0)));
        open(plain(CouponVerifiedActivity.class));
        open(plain(EditConsigneeActivity.class).putExtra("PARCEL_DETAIL", new ParcelDetail(1, "P1", "picked", null, 1, 2, null, null,
                "2024-02-01 10:00:00", new Operator(1, "Alice", null), address, Collections.emptyList(), Collections.emptyList())));
        open(plain(EditSendParcelActivity.class).putExtra("SEND_ID", "1").putExtra("PARCEL_DATA", parcel));
        // The same filter serves as both the current and the default filter.
        open(plain(FilterOrderActivity.class).putExtra("ORDER_FILTER", filter).putExtra("ORDER_DEFAULT_FILTER", filter));
        open(plain(GroupBuyingActivity.class));
        open(plain(GroupBuyingDetailActivity.class).putExtra("GROUP_BUYING_ID", 977));
        open(plain(ParcelDetailActivity.class).putExtra("PARCEL_ID", 1).putExtra("PARCEL_ONLY_VIEW", false));
        open(plain(PickDetailActivity.class).putExtra("PICK_ID", "1"));
        open(plain(PickListActivity.class));
        open(plain(PickTaskActivity.class));
        // putIntegerArrayListExtra takes an ArrayList<Integer>, so the fixed-size list from
        // Arrays.asList is copied into one.
        open(plain(PreviewPickListActivity.class).putIntegerArrayListExtra("PICK_IDS", new ArrayList<>(Arrays.asList(1))));
        open(plain(RestrictOrderDetail.class).putExtra("ORDER_ID", "901"));
        open(plain(RouteDetailActivity.class).putExtra("TASK_PICK_ID", 971));
        open(plain(RouteGenerateActivity.class).putIntegerArrayListExtra("SEND_IDS", new ArrayList<>(Arrays.asList(1))));
        open(plain(RouteListActivity.class));
        open(plain(SendDetailActivity.class).putExtra("SEND_ID", "1"));
        open(plain(ShortageOrderListActivity.class));
        open(plain(UpdateShortageActivity.class).putExtra("ORDER_ID", "901"));
    }

    /** The portal's order tab opens its status pages, each with the count line and list its fragment looks up. */
    @Test
    public void orderTab() {
        // The main screen is built directly rather than through open(), so a failure here fails
        // the test outright instead of being collected, and the screen stays resumed for the
        // click.
        Activity main = Robolectric.buildActivity(com.alrolix.merchant.ui.MerchantFreshMain.class).setup().get();
        // The click switches to the order tab; the half second of idle time lets its fragment
        // attach and its TabLayout fill before the count is read.
        main.findViewById(R.id.main_btn_order).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(9, ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
    }
}
