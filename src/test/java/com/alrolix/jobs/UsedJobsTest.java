package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.api.UsedApi;
import com.alrolix.baseutils.api.UsedHomePageApi;
import com.alrolix.baseutils.api.UsedMallApi;
import com.alrolix.baseutils.api.UsedOrderApi;
import com.alrolix.house.R;
import com.alrolix.idles.adapter.IdleMallAdapter;
import com.alrolix.idles.bean.GoodsDetailBean;
import com.alrolix.idles.page.mall.MallSearchActivity;
import com.alrolix.idles.page.publish.IdlesPublishActivity;
import com.alrolix.idles.page.publish.IdlesPublishSuccedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The second-hand marketplace. */
public class UsedJobsTest extends JobsBase {

    /** The market's first tab (the menu's slug) lists the items; the search filters by category; a search with no hit
     *  gets the recommendations (used/more, as MallSearchActivity asks for them) that the search page then shows. */
    @Test
    public void searchByCategory() {
        String slug = s(ok(call(l -> UsedMallApi.INSTANCE.getMenuList(l))).getAsJsonArray().get(0), "slug");
        assertEquals(3, call(l -> UsedMallApi.INSTANCE.getMenuSearch(0, slug, null, l)).total());
        Reply r = call(l -> UsedMallApi.INSTANCE.getUsedSearch(0, HousesJobsTest.map("category_id", "1"), l));
        assertEquals(2, r.total());
        assertEquals(0, call(l -> UsedMallApi.INSTANCE.getUsedSearch(0, HousesJobsTest.map("keyword", "sofa", "order", "0"), l)).total());
        assertEquals(3, call(l -> UsedMallApi.INSTANCE.getUsedSearchMore(HousesJobsTest.map("keyword", "sofa", "order", "0"), l)).total());
        assertEquals("Bookshelf", s(ok(call(l -> UsedMallApi.INSTANCE.getUsedSearch(0, HousesJobsTest.map("isNew", "0", "order", "3"), l))).getAsJsonArray().get(0), "title"));   // 筛选 二手, 按价格从低到高
    }

    /** 筛选's 全新 ticked, then 重置 and 确定, leaves the search unfiltered: "book" still finds Bookshelf (二手) (重置 left 全新 ticked: isNew=1 went, nothing found). */
    @Test
    public void filterResetThenDoneKeepsSecondHand() {
        MallSearchActivity page = Robolectric.buildActivity(MallSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MallSearchActivity.class).putExtra("mall_search_keywords_input", "book")).setup().get();   // as MallSearchActivity.startKeyWords
        IdleMallAdapter goods = (IdleMallAdapter) ((RecyclerView) page.findViewById(R.id.ms_rcv)).getAdapter();
        await(() -> goods.getData().size() == 1 ? goods : null);   // Bookshelf, the one item with "book"
        page.findViewById(R.id.ms_tab_3).performClick();   // 筛选
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CheckBox fresh = filter.findViewById(R.id.ms_slt_new);
        fresh.performClick();   // 全新
        filter.findViewById(R.id.ms_slt_reset).performClick();   // 重置: nothing was stored, so nothing stays ticked
        filter.findViewById(R.id.ms_slt_done).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();   // the page's loading, up while the search goes
        await(() -> loading.isShowing() ? null : goods);
        assertEquals("[Bookshelf] false false", goods.getData().stream().map(b -> b.getTitle()).collect(java.util.stream.Collectors.toList())
                + " " + fresh.isChecked() + " " + ((CheckBox) filter.findViewById(R.id.ms_slt_old)).isChecked());
    }

    /** An item's page, and saving it to my list. */
    @Test
    public void viewAndSaveItem() {
        loginAlice();
        com.google.gson.JsonElement item = ok(call(l -> UsedMallApi.INSTANCE.getGoodsDetail("801", l)));
        assertEquals("Oak dining table", s(item, "title"));
        assertEquals("250", s(item, "pure_price"));   // what 编辑 (IdlesPublishActivity.inclouldData) reads, with its area and category
        ok(call(l -> UsedMallApi.INSTANCE.postCollect("801", l)));
        assertEquals("Oak dining table", s(ok(call(l -> UsedMallApi.INSTANCE.getCollect(l))).getAsJsonArray().get(0), "title"));
    }

    /** 我想要 keeps my want: the item's 想要 count (like_count, on its page and in the lists) grows once per user. */
    @Test
    public void wantItem() {
        java.util.function.Supplier<String> wants = () -> s(ok(call(l -> UsedMallApi.INSTANCE.getUsedSearch(0, HousesJobsTest.map("keyword", "Oak"), l))).getAsJsonArray().get(0), "like_count");
        loginAlice();
        UsedMallApi.INSTANCE.getIWant("801");
        UsedMallApi.INSTANCE.getIWant("801");   // wanted again: not counted again
        await(() -> "4".equals(wants.get()) ? "" : null);
        login("carol@example.com", "carol123");
        UsedMallApi.INSTANCE.getIWant("801");
        await(() -> "5".equals(wants.get()) ? "" : null);
        assertEquals("5", wants.get());
    }

    /** 问答 lists the questions on my items with the item; my reply is kept under the question. */
    @Test
    public void questionsToMeAndReply() {
        loginAlice();
        com.google.gson.JsonElement q = ok(call(l -> UsedMallApi.INSTANCE.getQuestionToMe(0, l))).getAsJsonArray().get(1);
        assertEquals("27in monitor", s(q.getAsJsonObject().get("object"), "title"));
        ok(call(l -> UsedMallApi.INSTANCE.postAnswer("No dead pixels.", s(q, "id"), l)));
        com.google.gson.JsonElement asked = ok(call(l -> UsedMallApi.INSTANCE.getQuestionList(0, "802", l))).getAsJsonArray().get(0);
        assertEquals("No dead pixels.", s(asked.getAsJsonObject().getAsJsonArray("replies").get(0), "body"));
    }

    /** An order is in my bought list and is finished by the buyer. */
    @Test
    public void buyItemAndFinish() {
        loginAlice();
        String id = s(ok(call(l -> UsedOrderApi.INSTANCE.postOrder(HousesJobsTest.map("listingId", "803"), l))), "id");
        assertEquals("803", s(ok(call(l -> UsedOrderApi.INSTANCE.getMyBought("", l))).getAsJsonArray().get(0), "listingId"));
        assertEquals("done", s(ok(call(l -> UsedOrderApi.INSTANCE.postOrderDoneBuyer(id, l))), "status"));
    }

    /** A published item is among mine for sale, with its days to the take-down (我发布的); an edit changes it, and its page reads it
     *  (an edit's pictures were kept as one string: 数据解析出错), and a delete removes it. */
    @Test
    public void publishEditDeleteItem() {
        loginAlice();
        String id = s(ok(call(l -> UsedApi.usedPublish(null, HousesJobsTest.map("title", "Bike", "price", "120"), l))), "id");
        ok(call(l -> UsedApi.usedPublish(id, HousesJobsTest.map("price", "100", "images", "a.jpg,b.jpg"), l)));
        GoodsDetailBean edited = bean(call(l -> UsedMallApi.INSTANCE.getGoodsDetail(id, l)), GoodsDetailBean.class);
        assertEquals("100 [a.jpg, b.jpg]", edited.getPrice() + " " + edited.getImages());
        Reply mine = call(l -> UsedApi.usedMineSaling(new java.util.HashMap<>(), l));
        assertEquals(2, mine.total());
        assertEquals("100", s(ok(mine).getAsJsonArray().get(1), "price"));
        assertEquals("30", String.valueOf(ok(mine).getAsJsonArray().get(1).getAsJsonObject().get("lasting_days")));
        ok(call(l -> UsedApi.usedGoodsEdit(true, id, null, l)));
        assertEquals(1, call(l -> UsedApi.usedMineSaling(new java.util.HashMap<>(), l)).total());
    }

    /** A photo added to 编辑 whose upload meets no network is sent again by 发布, and the edit goes out (the failed upload was
     *  dropped for good: 发布 waited under 加载中 and PUT used/{id} was never sent). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the photo decoded and shrunk as on a phone
    public void failedPhotoUploadIsSentAgain() throws Exception {
        loginAlice();
        java.util.concurrent.atomic.AtomicInteger uploads = new java.util.concurrent.atomic.AtomicInteger();
        com.alrolix.http.EasyHttp.getInstance().addInterceptor(chain -> {   // the first upload meets no network
            if (chain.request().url().encodedPath().endsWith("used/upload-image") && uploads.incrementAndGet() == 1) throw new java.io.IOException("offline");
            return chain.proceed(chain.request());
        });
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "monitor.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.android.controller.ActivityController<IdlesPublishActivity> form = Robolectric.buildActivity(IdlesPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IdlesPublishActivity.class).putExtra("Key_Goods_ID_To_Get_More_Info", "802")).setup();   // 编辑 of my 27in monitor
        await(() -> ((android.widget.TextView) form.get().findViewById(R.id.pbTitleEdt)).length() > 0 ? form : null);
        form.newIntent(new Intent().putStringArrayListExtra("images", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));   // as the photo picker hands it on
        await(org.robolectric.shadows.ShadowToast::getTextOfLatestToast);   // the failed upload's toast
        form.get().findViewById(R.id.pbPublish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm).performClick();   // 照片数量太少…是否需要再上传？ 是
        Thread.sleep(300);   // the check listens on its own thread before its first pass, posted 100 ms on
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(IdlesPublishSuccedActivity.class.getName(), await(() -> shadowOf(form.get()).getNextStartedActivity()).getComponent().getClassName());
    }

    /** A seller's home page: the profile, the items they sell (and the count of their articles), and following them. */
    @Test
    public void sellerHomePage() {
        loginAlice();
        assertEquals("Bob", s(ok(call(l -> UsedHomePageApi.INSTANCE.getUserInfo("2", l))), "nickname"));
        Reply page = call(l -> UsedHomePageApi.INSTANCE.getHomePageList(0, "2", l));
        assertEquals("2", s(ok(page).getAsJsonObject().get("used"), "num"));
        assertEquals("1", page.headers.get("x-article-count"));   // Bob's one article: HPPublishFrag adds the 文章 tab by this count
        assertEquals("used", s(ok(call(l -> UsedHomePageApi.INSTANCE.getHomePageListSortDate(0, "2", l))).getAsJsonArray().get(1), "data_type"));
        ok(call(l -> UsedHomePageApi.INSTANCE.postUserFeed("2", l)));
        assertEquals("Bob", s(ok(legacy(l -> FeedApi.peopleList(0, 1, 0, null, l))).getAsJsonArray().get(0), "nickname"));
    }
}
