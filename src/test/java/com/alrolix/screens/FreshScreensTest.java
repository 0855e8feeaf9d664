package com.alrolix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

    /** A home tile's goods list has the room under its toolbar and sort bar (the ad pager took it all); the category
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

    /** 常买's list has the width, so a row shows its title, and the cart bar (去结算) is on the screen below it. */
    @Test
    public void oftenListAndCartBarShow() {
        FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(FreshMain.class, started(() -> FreshMain.Companion.start(host, FreshIndex.SHOP_CAR, null))).setup().get();
        main.findViewById(com.alrolix.house.R.id.btn_often).performClick();
        java.util.function.Supplier<Fragment> often = () -> main.getSupportFragmentManager().findFragmentByTag(FreshIndex.SHOP_CAR).getChildFragmentManager().findFragmentByTag("FreshOften");
        java.util.function.Supplier<View> title = () -> often.get() == null ? null : often.get().requireView().findViewById(com.alrolix.house.R.id.item_tv_title);
        settle(() -> title.get() != null && title.get().getWidth() > 0);
        assertTrue(title.get().getWidth() > 0);
        assertTrue(often.get().requireView().findViewById(com.alrolix.house.R.id.btn_pay).getGlobalVisibleRect(new Rect()));
    }

    /** In 常买's cart panel, as in the cart, a cart line's tick box looks different ticked and unticked (it was one green square). */
    @Test
    public void cartTickShowsItsState() {
        android.graphics.drawable.Drawable tick = app.getDrawable(com.nzme.uikit.R.drawable.drawable_check_fresh);
        tick.setState(new int[]{android.R.attr.state_checked});
        android.graphics.drawable.Drawable on = tick.getCurrent();
        tick.setState(new int[0]);
        assertNotEquals(on, tick.getCurrent());
    }

    /** The search's hot words are separate chips, each with room around its word and a gap to the next (they ran together). */
    @Test
    public void hotWordsAreSeparateChips() {
        Activity search = Robolectric.buildActivity(FreshSearch.class, started(() -> FreshSearch.Companion.start(host, null, null))).setup().get();
        ViewGroup hot = search.findViewById(com.alrolix.house.R.id.flowLayout_suggestions);
        settle(() -> hot.getChildCount() == 3 && hot.getChildAt(1).getLeft() > 0);
        assertTrue(hot.getChildAt(0).getPaddingLeft() > 0);
        assertTrue(hot.getChildAt(1).getLeft() > hot.getChildAt(0).getRight());
    }

    /** A store's 优惠 tab has its tabs (the layout had none, so 优惠券 could not be reached): the voucher row sets its title
     *  beside its picture (it was one narrow column under a tiny picture), and 优惠券 lists the store's coupon. */
    @Test
    public void dealerDiscountsTabs() {
        FragmentActivity store = (FragmentActivity) Robolectric.buildActivity(FreshDealerDetails.class, started(() -> FreshDealerDetails.Companion.start(host, "402", null, null, false, null, null))).setup().get();
        settle(() -> store.findViewById(com.alrolix.house.R.id.item_tv_title) != null);
        store.findViewById(com.alrolix.house.R.id.btn_discounts).performClick();
        java.util.function.Supplier<Fragment> page = () -> store.getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getChildFragmentManager().findFragmentByTag("FreshDealerDiscounts")).filter(java.util.Objects::nonNull).findFirst().orElse(null);
        java.util.function.Supplier<ViewGroup> vouchers = () -> page.get() == null ? null : page.get().requireView().findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        settle(() -> vouchers.get() != null && vouchers.get().getChildCount() > 0 && vouchers.get().getChildAt(0).getWidth() > 0);
        View row = vouchers.get().getChildAt(0), image = row.findViewById(com.alrolix.house.R.id.item_image);
        int[] at = new int[2];
        row.findViewById(com.alrolix.house.R.id.item_tv_title).getLocationInWindow(at);
        int titleX = at[0];
        image.getLocationInWindow(at);
        assertTrue(image.getWidth() > 0 && titleX >= at[0] + image.getWidth());   // the title beside its picture, not under it
        ((com.google.android.material.tabs.TabLayout) page.get().requireView().findViewById(com.alrolix.house.R.id.tabs)).getTabAt(1).view.performClick();
        java.util.function.Supplier<TextView> coupon = () -> java.util.Optional.ofNullable(page.get().getChildFragmentManager().findFragmentByTag("FreshDealerCoupon"))
                .map(f -> (TextView) f.requireView().findViewById(com.alrolix.house.R.id.tv_ticket_type)).orElse(null);
        settle(() -> coupon.get() != null);
        assertEquals("10% off noodles", coupon.get().getText().toString());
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

    /** The review's photo grid holds its "add photo" tile (FreshEvaluatePostBean.getImages), through which a photo is picked. */
    @Test
    public void reviewOffersPhotoTile() {
        Activity review = Robolectric.buildActivity(FreshOrderEvaluate.class, plain(FreshOrderEvaluate.class).putExtra("orderId", "902")).setup().get();
        RecyclerView images = review.findViewById(com.alrolix.house.R.id.recyclerView_images);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) images.getAdapter()).getData().size());
    }

    /** The rating bars' marks are stars: the filled and the empty one differ in colour and are clear at the corners (they were squares). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratingMarksAreStars() {
        Bitmap on = BitmapFactory.decodeResource(app.getResources(), com.nzme.uikit.R.mipmap.icon_fresh_remark_yes);
        Bitmap off = BitmapFactory.decodeResource(app.getResources(), com.nzme.uikit.R.mipmap.icon_fresh_remark_no);
        assertEquals(0, Color.alpha(on.getPixel(0, 0)));
        assertNotEquals(on.getPixel(on.getWidth() / 2, on.getHeight() / 2), off.getPixel(off.getWidth() / 2, off.getHeight() / 2));
    }

    /** The address list, region, street search, checkout and order screens show the title their code gives in the
     *  shared toolbar, and its back closes them (their layouts held no toolbar_common_* views for BaseActivity to bind). */
    @Test
    public void screensShowTitleAndBack() {
        titleAndBack(plain(FreshAddressList.class).putExtra("isClickReturn", false), "我的收货地址");
        titleAndBack(plain(FreshRegion.class), "选择地区");
        titleAndBack(plain(FreshAddressSearch.class).putExtra("regionId", "601").putExtra("regionName", "Auckland"), "选择收货地址");
        titleAndBack(started(() -> FreshOrderVerify.Companion.start(host, "401", "411", null, null, 1, 10)), "确认订单");
        titleAndBack(started(() -> FreshOrderDetails.Companion.start(host, "901")), "订单详情");
        titleAndBack(started(() -> FreshOrder.Companion.start(host, null)), "我的订单");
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
