package com.alrolix.screens;

import com.alrolix.activity.fresh.*;
import com.alrolix.activity.fresh.bean.FreshDealerSearchModel;
import com.alrolix.activity.fresh.utils.FreshIndex;

import org.junit.Test;

/** Groceries (activity/fresh): every screen opens from the intent its callers build; ids from the server's seed. */
public class FreshScreensTest extends ScreensBase {
    @Test
    public void shopScreens() {
        open(started(() -> FreshMain.Companion.start(host, FreshIndex.MAIN, null)));
        open(started(() -> FreshCategory.Companion.start(host)));
        open(started(() -> FreshDealerNearby.Companion.start(host)));
        open(started(() -> FreshDealerList.Companion.start(host, new FreshDealerSearchModel("421", null, null, "Groceries"))));
        open(started(() -> FreshDealerDetails.Companion.start(host, "401", null, null, false, null, null)));
        open(started(() -> FreshGoodsDetailsAlone.Companion.start(host, "411", "401", null)));
        open(started(() -> FreshGroupDetails.Companion.start(host, "411", "401")));
        open(started(() -> FreshZhenXian.Companion.start(host, "411", "401")));
        open(started(() -> FreshGoodsEvaluateList.Companion.start(host, "411")));
        open(started(() -> FreshGoodsFeed.Companion.start(host, "411")));
        open(started(() -> FreshSearch.Companion.start(host, null, null)));
        open(plain(FreshShopCar.class));
        open(started(() -> FreshSpecials.Companion.start(host, "704")));
        open(started(() -> FreshUserCouponList.Companion.start(host)));
        open(plain(FreshRegion.class));
    }

    @Test
    public void orderScreens() {
        open(started(() -> FreshOrder.Companion.start(host, null)));
        open(started(() -> FreshOrderDetails.Companion.start(host, "901")));
        open(started(() -> FreshOrderVerify.Companion.start(host, "401", "411", null, null, 1, 10)));
        open(started(() -> FreshOrderVerify.Companion.start(host, "401", "411", "977", 2, 10)));
        open(started(() -> FreshOrderPay.Companion.start(host, "901", "normal")));
        open(started(() -> FreshPaySucceed.Companion.start(host, "901", "normal")));
        open(started(() -> FreshPayFail.Companion.start(host, "901", "normal")));
        open(started(() -> FreshGroupPaySucceed.Companion.start(host, "901")));
        open(plain(FreshContact.class).putExtra("orderId", "901").putExtra("name", "Alice").putExtra("phone", "0211234567"));
        open(started(() -> FreshAfterSale.Companion.start(host, "901")));
        open(started(() -> FreshAfterSaleList.Companion.start(host)));
        open(plain(FreshOrderEvaluate.class).putExtra("orderId", "902"));
        open(started(() -> FreshOrderEvaluateDetails.Companion.start(host, "902")));
        open(started(() -> VoucherIndex.Companion.start(host, "VoucherDealerList")));
        open(started(() -> VoucherDetails.Companion.start(host, "416", "402")));
        open(plain(VoucherOrderVerify.class).putExtra("goodsId", "416").putExtra("dealerId", "402").putExtra("maxCount", 1));
        open(started(() -> VoucherOrderDetails.Companion.start(host, "901")));
        open(started(() -> VoucherCode.Companion.start(host, "901")));
        open(started(() -> VoucherPaySucceed.Companion.start(host, "901")));
    }

    @Test
    public void addressAndReviewScreens() {
        open(plain(FreshAddressList.class).putExtra("isFromHome", false).putExtra("isClickReturn", true));
        open(plain(FreshAddressCreate.class));
        open(plain(FreshAddressMap.class).putExtra("regionId", "601"));
        open(plain(FreshAddressSearch.class).putExtra("regionId", "601").putExtra("regionName", "Auckland"));
        open(plain(FreshChinaAddress.class));
        open(started(() -> FreshMyEvaluate.Companion.start(host)));
        open(plain(FreshEvaluatingPublish.class));
        open(started(() -> FreshEvaluatingPublishSucceed.Companion.start(host, "502")));
        open(plain(FreshEvaluatingLink.class));
        open(plain(FreshEvaluatingLinkGoods.class).putExtra("json", "[]").putExtra("dealerId", "401"));
        open(plain(FreshEvaluatingRecord.class).putExtra("maxNum", 9).putExtra("isMoreSelectPhoto", true));
        open(plain(FreshEvaluatingVideoEdit.class));
    }
}
