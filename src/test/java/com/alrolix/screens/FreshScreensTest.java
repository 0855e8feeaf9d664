package com.alrolix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.activity.fresh.*;
import com.alrolix.activity.fresh.bean.FreshDealerSearchModel;
import com.alrolix.activity.fresh.utils.FreshIndex;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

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

    /** Job 60: a home tile's goods list has the room under its toolbar and sort bar (the ad pager took it all); the category
     *  grid's price is one line (it was squeezed beside the add button over three). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groceryGoodsShow() {
        Activity tile = Robolectric.buildActivity(FreshDealerList.class, started(() -> FreshDealerList.Companion.start(host,
                new FreshDealerSearchModel("421", "423", null, "Dairy & bakery")))).setup().get();
        RecyclerView goods = tile.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        settle(() -> ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size() == 2 && goods.getChildCount() > 0);
        assertTrue(goods.getHeight() > 0);
        Activity category = Robolectric.buildActivity(FreshMain.class, started(() -> FreshMain.Companion.start(host, FreshIndex.CATEGORY, null))).setup().get();
        java.util.function.Supplier<TextView> price = () -> category.findViewById(com.alrolix.house.R.id.item_tv_price);
        settle(() -> price.get() != null && price.get().getLineCount() > 0);
        assertEquals(1, price.get().getLineCount());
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
