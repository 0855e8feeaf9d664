package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.MyApplication;
import com.alrolix.StartApp;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.MainHomeProductSpec;
import com.alrolix.activity.feed.FeedPublish;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.feed.FeedUserVideoShare;
import com.alrolix.activity.fresh.FreshEvaluatingRecord;
import com.alrolix.activity.media.LiveDetails;
import com.alrolix.activity.news.Information;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.activity.recipe.RecipePublish;
import com.alrolix.activity.recipe.RecipeStepTag;
import com.alrolix.activity.utils.PhotoSelectorActivity;

import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.api.EventApi;
import com.alrolix.baseutils.api.FMApi;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.KnowledgeApi;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.api.ProductSpecApi;
import com.alrolix.activity.product_spec.ProductSpecUtils;
import com.alrolix.baseutils.bean.ProductSpecFilterBean;
import com.alrolix.baseutils.bean.ProductSpecParams;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.activity.feed.bean.FeedVideoBean;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.bean.KnowledgeListBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.db.KnowledgeDownloadHelper;
import com.alrolix.baseutils.okhttp.callback.FileCallBack;
import com.alrolix.baseutils.bean.RecipeBean;
import com.alrolix.baseutils.bean.RecipeMaterialBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.repository.FMRepository;
import com.alrolix.baseutils.repository.NewsRepository;
import com.alrolix.chat_new.MsgHelper;
import com.alrolix.chat_new.listener.OnChatRoomMessageArrivedObserver;
import com.alrolix.receiver.KnowledgeService;
import com.alrolix.receiver.MessageService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.util.Base64Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** News, FM, knowledge, events, product specs, the social feed and recipes. */
public class NewsFeedJobsTest extends JobsBase {

    /** News by category, a story's details, a comment on it and saving it. */
    @Test
    public void readCommentAndSaveNews() {
        assertEquals("本地", settled(new NewsRepository().getNewsCategory()).getBean()[0].getLabel());
        NewsListBean[] list = (NewsListBean[]) legacy(l -> NewApi.getInstance().newList(0, null, "motors", null, 0, NewsListBean[].class, l)).bean;
        assertEquals(1, list.length);
        assertEquals("Best EVs this year", list[0].getSubject());
        assertEquals("Rates to rise 4%", s(ok(legacy(l -> NewApi.getInstance().newDetails(0, "512", null, l))), "subject"));
        loginAlice();
        ok(legacy(l -> NewApi.getInstance().addComment(0, "512", null, "Ouch", false, false, l)));
        String ouch = s(ok(legacy(l -> NewApi.getInstance().commentList(0, "512", 0, null, l))).getAsJsonArray().get(0), "id");
        ok(legacy(l -> NewApi.getInstance().addComment(0, "512", ouch, "Ouch indeed", false, false, l)));   // a reply: NewsCommentTower lists its comment's children_comment
        assertEquals("Ouch indeed", s(ok(legacy(l -> NewApi.getInstance().commentTowerList(0, ouch, null, l))).getAsJsonObject().getAsJsonArray("children_comment").get(0), "body"));
        ok(legacy(l -> com.alrolix.baseutils.api.TopicsApi.topicsCommentAdd(0, "531", null, "Wait for spring", false, false, l)));   // a topic's comment, listed by TopicsDetails
        assertEquals("Wait for spring", s(ok(legacy(l -> com.alrolix.baseutils.api.TopicsApi.topicsDetails(0, "531", null, l))).getAsJsonObject().getAsJsonArray("hot_comment_models").get(0), "body"));
        ok(legacy(l -> NewApi.getInstance().collectNew(0, "511", l)));
        assertEquals(1, legacy(l -> NewApi.getInstance().collectNewList(0, 0, l)).total());
    }

    /** A story's 赞 likes it once: a second tap sends no second like (each tap liked the story again). */
    @Test
    @Config(application = MyApplication.class)
    public void likeNewsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);   // the story's page binds the FM player's service
        loginAlice();
        NewsDetails page = Robolectric.buildActivity(NewsDetails.class, new Intent(app, NewsDetails.class).putExtra("newId", "511")).setup().get();   // as NewsDetails.start
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(com.alrolix.house.R.id.newDetails_webView)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());   // its page is in: the story loads
        android.widget.TextView like = page.findViewById(com.alrolix.house.R.id.newDetails_tv_like);
        await(() -> like.getText().toString().startsWith("5 ") ? like : null);   // 511's five likes
        like.performClick();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();   // the page's loading, up while a like is sent
        await(() -> like.getText().toString().startsWith("6 ") ? like : null);
        like.performClick();
        await(() -> loading.isShowing() ? null : like);   // a second like, if one went, has had its answer
        assertEquals(1, legacy(l -> com.alrolix.baseutils.okhttp.AlroLixHttpUtils.get(
                com.alrolix.baseutils.utils.UrlsConfig.URL_GET("news", "511", "thumb"), 0, l)).total());   // the server holds one like of 511
    }

    /** The recommended feed; a like is listed on the post, counted and marked mine when the post is read again, and taken back;
     *  我的收藏 → 生活 (FeedCollectList) lists the posts I saved (it answered "not found"). */
    @Test
    public void browseFeedAndLike() {
        loginAlice();
        assertEquals(7, ok(call(l -> FeedApi.recommendFeedList(0, l))).getAsJsonArray().size());   // the seed's seven posts (506 a zhenxian post, 507 a review)
        ok(call(l -> FeedApi.thumb("501", l)));
        assertEquals(1, ok(legacy(l -> FeedApi.thumbList(0, "501", 0, null, l))).getAsJsonArray().size());
        FeedVideoBean post = bean(call(l -> FeedApi.details("501", l)), FeedVideoBean[].class)[0];   // as FeedVideoGallery reads it
        assertTrue(post.isThumbed());
        assertEquals("3", post.getThumb_count());
        ok(call(l -> FeedApi.thumbCancel("501", l)));
        assertEquals(0, ok(legacy(l -> FeedApi.thumbList(0, "501", 0, null, l))).getAsJsonArray().size());
        post = bean(call(l -> FeedApi.recommendFeedList(0, l)), FeedVideoBean[].class)[0];   // as the 动态 list reads it
        assertFalse(post.isThumbed());
        assertEquals("2", post.getThumb_count());
        ok(call(l -> FeedApi.collect("503", l)));
        FeedVideoBean[] saved = bean(call(l -> FeedApi.userCollectList(0, l)), FeedVideoBean[].class);
        assertEquals("503 507 true", saved[0].getId() + " " + saved[1].getId() + " " + saved[1].isCollected());   // mine, and the seed's 507
    }

    /** A like in a post's page (FeedVideoAdapter's event 139811) shows on that post's row of 动态, not on the first post's. */
    @Test
    @Config(application = MyApplication.class)
    public void likeShowsOnItsRow() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        Information feed = Robolectric.buildActivity(Information.class, new Intent(app, Information.class).putExtra("tabTag", Information.TAB_TAG.FEED)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = feed.findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        await(() -> list.findViewHolderForAdapterPosition(2));   // the 动态 list has loaded Carol's 503
        FeedVideoBean carol = bean(call(l -> FeedApi.details("503", l)), FeedVideoBean[].class)[0];
        carol.setThumbed(true);
        carol.setThumb_count("1");
        MessageEvent<Object> liked = new MessageEvent<>();
        liked.setCode(139811);
        liked.setData(carol);
        EventBus.getDefault().post(liked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.TextView row = list.findViewHolderForAdapterPosition(2).itemView.findViewById(com.alrolix.house.R.id.item_tv_thumb);   // Carol's 503
        assertEquals("1", row.getText().toString());
    }

    /** A post's page (FeedVideoGallery) reloads the post when its edit (RecipePublish) answers 30: the post shows once, as edited
     *  (the reload was added after the old copy). */
    @Test
    @Config(application = MyApplication.class)
    public void galleryShowsAnEditedPostOnce() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        login("bob@example.com", "bob12345");
        com.alrolix.activity.feed.FeedVideoGallery gallery = Robolectric.buildActivity(com.alrolix.activity.feed.FeedVideoGallery.class,
                new Intent(app, com.alrolix.activity.feed.FeedVideoGallery.class).putExtra("feedId", "501")).setup().get();   // as FeedVideoGallery.start
        BaseQuickAdapter<FeedVideoBean, ?> posts = (com.alrolix.activity.feed.adapter.FeedVideoAdapter) ((RecyclerView) gallery.findViewById(com.alrolix.house.R.id.recyclerView)).getAdapter();
        await(() -> posts.getData().isEmpty() ? null : true);
        Map<String, Object> edit = new HashMap<>();
        edit.put("body", "Salmon with capers");
        ok(call(l -> FeedApi.edit("501", edit, l)));   // Bob's 501 edited, as RecipePublish saves it
        RecipePublish.Companion.start(gallery, "501");
        shadowOf(gallery).receiveResult(new Intent(app, RecipePublish.class), 30, null);   // its answer to a saved edit
        await(() -> "Salmon with capers".equals(posts.getData().get(posts.getData().size() - 1).getBody()) ? true : null);
        assertEquals(1, posts.getData().size());
    }

    /** A post's author carries my relation to them, which FeedVideoAdapter's 关注 reads: self on my own, f once I follow them. */
    @Test
    public void feedAuthorsCarryMyRelation() {
        login("bob@example.com", "bob12345");
        FeedVideoBean[] posts = bean(call(l -> FeedApi.recommendFeedList(0, l)), FeedVideoBean[].class);
        assertEquals("self", posts[0].getUser().getRelation());   // Bob's 501
        assertNull(posts[2].getUser().getRelation());   // Carol's 503
        ok(legacy(l -> FeedApi.userLink(0, "3", l)));
        assertEquals("f", bean(call(l -> FeedApi.details("503", l)), FeedVideoBean[].class)[0].getUser().getRelation());
    }

    /** A new post is mine, and a comment on a post is listed under it. */
    @Test
    public void postAndComment() {
        loginAlice();
        Map<String, Object> post = new HashMap<>();
        post.put("body", "Just moved in!");
        assertEquals("1", s(ok(call(l -> FeedApi.publish(post, l))), "user_id"));
        ok(legacy(l -> FeedApi.comment(0, "503", "Welcome!", l)));   // 503 had no comments
        FeedCommentBean comment = bean(call(l -> FeedApi.commentList("503", 0, l)), FeedCommentBean[].class)[0];
        assertEquals("Welcome!", comment.getBody());
        assertFalse(DateUtils.getFeedTime(comment.getCreate_at()).isEmpty());   // the row's date, as FeedCommentAdapter shows it
        ok(legacy(l -> FeedApi.commentTower(0, comment.getId(), "Thanks!", l)));   // a reply, as FeedCommentTower lists it: its sender and date
        FeedCommentBean reply = bean(legacy(l -> FeedApi.commentTowerList(0, comment.getId(), 0, null, l)), FeedCommentBean[].class)[0];
        assertEquals("Alice", reply.getFrom().getNickname());
        assertFalse(DateUtils.getFeedTime(reply.getCreate_at()).isEmpty());
    }

    /** A post with text only (FeedPublish sends no images) reads back with an empty images list, which its page (FeedVideoAdapter) counts. */
    @Test
    public void textOnlyPostHasNoImages() {
        loginAlice();
        String id = s(ok(legacy(l -> FeedApi.publish(0, "Quiet street", null, "", null, null, l))), "id");
        assertEquals(0, bean(call(l -> FeedApi.details(id, l)), FeedVideoBean[].class)[0].getImages().size());
    }

    /** Two users picked in 联系人 are published as the feed reads a mention ({%{@name::id}%}). */
    @Test
    @Config(application = MyApplication.class)
    public void publishWithMentions() {
        loginAlice();
        FeedPublish form = Robolectric.buildActivity(FeedPublish.class).setup().get();
        ((android.widget.EditText) form.findViewById(com.alrolix.house.R.id.feed_publish_et)).setText("see you there");
        for (String[] user : new String[][]{{"Bob", "2"}, {"Carol", "3"}}) {
            form.findViewById(com.alrolix.house.R.id.feed_publish_btn_at).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 16, new Intent().putExtra("userName", user[0]).putExtra("userId", user[1]));
        }
        form.findViewById(com.nzme.uikit.R.id.toolbar_common_tv_right).performClick();
        await(() -> form.isFinishing() ? true : null);
        FeedVideoBean[] feed = bean(call(l -> FeedApi.recommendFeedList(0, l)), FeedVideoBean[].class);
        assertEquals("{%{@Bob::2}%} {%{@Carol::3}%} see you there", feed[feed.length - 1].getBody());
    }

    /** 联系人 shows each user its search finds, a row each (a row was as tall as the list and hid the others). */
    @Test
    @Config(application = MyApplication.class, qualifiers = "zh-rCN-w360dp-h720dp-xhdpi")   // the start command's phone
    public void mentionPickerShowsEachUser() {
        loginAlice();
        com.alrolix.activity.feed.FeedUserAT picker = Robolectric.buildActivity(com.alrolix.activity.feed.FeedUserAT.class).setup().get();
        ((android.widget.EditText) picker.findViewById(com.alrolix.house.R.id.feed_user_at_et)).setText("o");   // Bob and Carol
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));   // SearchEditText's pause before it searches
        RecyclerView rows = picker.findViewById(com.alrolix.house.R.id.mrv);
        assertTrue(await(() -> rows.getChildCount() > 1 ? rows.getChildAt(1) : null).getGlobalVisibleRect(new Rect()));
    }

    /** 联系人's search (搜索用户昵称) finds users by their nicknames: "ar" Carol, "B" Bob (it matched field names such as avatar: all three). */
    @Test
    public void contactSearchMatchesNicknames() {
        loginAlice();
        for (String[] k : new String[][]{{"ar", "Carol"}, {"B", "Bob"}}) {
            com.google.gson.JsonArray found = ok(legacy(l -> FeedApi.userSearch(0, k[0], null, l))).getAsJsonArray();
            assertEquals(k[0], 1, found.size());
            assertEquals(k[1], s(found.get(0), "nickname"));
        }
    }

    /** Following a user puts them in my "following" list and me in their followers; unfollow undoes it. */
    @Test
    public void followUser() {
        loginAlice();
        ok(legacy(l -> FeedApi.userLink(0, "2", l)));
        assertEquals("Bob", s(ok(legacy(l -> FeedApi.peopleList(0, 1, 0, null, l))).getAsJsonArray().get(0), "nickname"));
        login("bob@example.com", "bob12345");
        assertEquals("Alice", s(ok(legacy(l -> FeedApi.peopleList(0, 2, 0, null, l))).getAsJsonArray().get(0), "nickname"));
        loginAlice();
        ok(legacy(l -> FeedApi.userLinkCancel(0, "2", l)));
        assertEquals(0, ok(legacy(l -> FeedApi.peopleList(0, 1, 0, null, l))).getAsJsonArray().size());
    }

    /** A user's 分享 tab (FeedUserVideoShare) shows the user's posts as cards: its list has the room (the layout's other list took it). */
    @Test
    @Config(application = MyApplication.class, qualifiers = "zh-rCN-w360dp-h720dp-xhdpi")   // the start command's phone
    public void userPageShareTabShowsPosts() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        FeedUserDetails page = Robolectric.buildActivity(FeedUserDetails.class, new Intent(app, FeedUserDetails.class).putExtra("userId", "2")).setup().get();
        RecyclerView list = await(() -> {   // Bob's three posts (507 reviews the salmon)
            for (Fragment f : page.getSupportFragmentManager().getFragments())
                if (f instanceof FeedUserVideoShare && f.getView() != null) {
                    RecyclerView r = f.getView().findViewById(com.alrolix.house.R.id.recyclerView);
                    if (((BaseQuickAdapter<?, ?>) r.getAdapter()).getData().size() == 3) return r;
                }
            return null;
        });
        ((ViewPager) page.findViewById(com.alrolix.house.R.id.feed_user_details_viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View card = list.getChildAt(0);
        assertTrue(card.getGlobalVisibleRect(new Rect()));                // the first card shows on the screen
        assertTrue(card.getWidth() > list.getRootView().getWidth() / 3);   // as wide as its column
    }

    /** My notices: others' comments and likes on my posts and their posts that mention me, each with who. */
    @Test
    public void notices() {
        loginAlice();
        assertEquals("Bob", s(ok(legacy(l -> FeedApi.commentMeList(0, 0, null, l))).getAsJsonArray().get(0).getAsJsonObject().get("from"), "nickname"));
        assertEquals("Carol", s(ok(legacy(l -> FeedApi.thumbMeList(0, 0, null, l))).getAsJsonArray().get(0).getAsJsonObject().get("from"), "nickname"));
        assertEquals("505", s(ok(legacy(l -> FeedApi.atMeList(0, 0, null, l))).getAsJsonArray().get(0).getAsJsonObject().get("feed"), "id"));
    }

    /** The recipe list holds only recipes; a recipe published as RecipePublish sends it is listed among them, and the feed still reads. */
    @Test
    public void recipes() {
        assertEquals("Kiwifruit pavlova", s(ok(call(l -> FeedApi.recommendRecipeFromLife(0, l))).getAsJsonArray().get(0), "body"));
        assertEquals(2, call(l -> FeedApi.recommendRecipeFromLife(0, l)).total());
        loginAlice();
        Map<String, Object> recipe = new HashMap<>();
        recipe.put("body", "Hangi chicken");
        recipe.put("listings", Base64Utils.encode("[]".getBytes()));
        recipe.put("recipe", new RecipeBean("2", "45", Arrays.asList(new RecipeMaterialBean("鸡腿", "4只"), new RecipeMaterialBean("红薯", "2个")),
                Arrays.asList(new RecipeBean.Step("腌制", null, null, null, null, null, null, true), new RecipeBean.Step("烤90分钟", null, null, null, null, null, null, true))));
        ok(call(l -> FeedApi.publish(recipe, l)));
        assertEquals(3, call(l -> FeedApi.recommendRecipeFromLife(0, l)).total());
        FeedVideoBean[] feed = bean(call(l -> FeedApi.recommendFeedList(0, l)), FeedVideoBean[].class);
        assertEquals(2, feed[feed.length - 1].getRecipe().getMaterials().size());
        assertEquals("0", feed[feed.length - 1].getRate());   // as the seed's recipes: FeedVideoListAdapter's star bar reads it
        assertEquals("Milk 2L", bean(call(l -> com.alrolix.baseutils.api.EventApi.INSTANCE.linkSearch("milk", l)), com.alrolix.baseutils.bean.EventLinkSearchBean.class).getListings().get(0).getPureLabel());   // 关联商品's search
    }

    /** A recipe is served under the goods it links (a goods page's 菜谱) and their store (its 食谱), not under another store; its page gets those goods. */
    @Test
    public void recipesUnderTheirGoodsAndStore() {
        assertEquals("Kiwifruit pavlova", s(ok(call(l -> FreshApi.INSTANCE.goodsRecipe("411", 0, l))).getAsJsonArray().get(0), "body"));
        assertEquals(2, call(l -> FreshApi.INSTANCE.dealerRecipe("401", 0, l)).total());
        assertEquals(0, call(l -> FreshApi.INSTANCE.dealerRecipe("402", 0, l)).total());
        Map<String, Object> linked = new HashMap<>();
        linked.put("listings", Base64Utils.encode("[{\"listingId\":\"413\",\"dealerId\":\"401\"}]".getBytes()));
        assertEquals("Sourdough loaf", s(ok(call(l -> FreshApi.INSTANCE.goodsFromIds(linked, l))).getAsJsonArray().get(0), "title"));
    }

    /** A recipe's cover and step pictures go up (Base64 under src, as RecipePublish sends them) and each is served at its address as sent. */
    @Test
    public void recipePicturesComeBack() throws java.io.IOException {
        loginAlice();
        for (byte[] jpeg : new byte[][]{{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1}, {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 2}}) {
            String src = s(ok(legacy(l -> FeedApi.uploadingPic(0, android.util.Base64.encodeToString(jpeg, android.util.Base64.DEFAULT), l))), "src");
            try (okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(src).build()).execute()) {
                assertEquals("image/jpeg", got.header("Content-Type"));
                org.junit.Assert.assertArrayEquals(jpeg, got.body().bytes());
            }
        }
    }

    /** A step's picture comes from the recorder's album: the pick goes back through the recorder to the form, which opens the step's tags. */
    @Test
    @Config(application = MyApplication.class)
    public void recipeStepPictureThroughRecorder() {
        RecipePublish form = Robolectric.buildActivity(RecipePublish.class).setup().get();
        form.findViewById(com.alrolix.house.R.id.btn_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the click's handler runs on the main thread
        Intent record = shadowOf(form).getNextStartedActivity();
        FreshEvaluatingRecord recorder = Robolectric.buildActivity(FreshEvaluatingRecord.class, record).setup().get();
        recorder.findViewById(com.alrolix.house.R.id.btn_album).performClick();
        Intent pick = shadowOf(recorder).getNextStartedActivity();
        while (!pick.getComponent().getClassName().equals(PhotoSelectorActivity.class.getName())) pick = shadowOf(recorder).getNextStartedActivity();
        shadowOf(recorder).receiveResult(pick, 6, new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("/sdcard/DCIM/IMG_1.png"))));
        assertTrue(recorder.isFinishing());
        shadowOf(form).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent tag = shadowOf(form).getNextStartedActivity();
        assertEquals(RecipeStepTag.class.getName(), tag.getComponent().getClassName());
        assertTrue(tag.getStringExtra("json").contains("IMG_1.png"));
    }

    /** The 专题 and 投票 tabs open (their headers' ad pagers take the indicator row); a vote cast is counted. */
    @Test
    @Config(application = MyApplication.class)
    public void topicsAndVotes() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        for (Information.TAB_TAG tab : new Information.TAB_TAG[]{Information.TAB_TAG.TOPIC, Information.TAB_TAG.VOTE})
            Robolectric.buildActivity(Information.class, new Intent(app, Information.class).putExtra("tabTag", tab)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String answers = java.util.Base64.getEncoder().encodeToString("[{\"question\":0,\"fields\":[1]}]".getBytes());
        assertEquals(2, ok(call(l -> NewApi.getInstance().voteSubmit("581", answers, l))).getAsJsonObject()
                .getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonArray("fields").get(1).getAsJsonObject().get("voteCount").getAsInt());
    }

    /** FM: today's playlist and its tracks through FMRepository. */
    @Test
    public void fmPlaylist() {
        AlrolixCallBack<NewsFMBannerBean> banner = settled(new FMRepository().getBanner());
        assertEquals("7 o'clock news", banner.getBean().getTitle());
        assertEquals(2, settled(new FMRepository().getBannerDetails(banner.getBean().getId(), 0, 1)).getBean().length);
        assertEquals(2, legacy(l -> FMApi.fineColumnsDetails(0, "2", 0, null, l)).total());   // 地产观察's two tracks
        java.io.File[] audio = new java.io.File[1];   // a track's audio downloads (FMService plays it from the preload cache)
        FMApi.download(banner.getBean().getAudios().get(0).getAudio(), new FileCallBack(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "1201.wav") {
            @Override public void onError(okhttp3.Call call, Exception e, int id) { }
            @Override public void onResponse(java.io.File file, okhttp3.Headers headers, int id) { audio[0] = file; }
        });
        assertTrue(await(() -> audio[0]).length() > 0);
    }

    /** Knowledge: a category's courses, a course, its lessons and one lesson. */
    @Test
    public void knowledgeCourses() {
        String topic = s(ok(call(l -> KnowledgeApi.INSTANCE.categoryDetails("1", 0, l))).getAsJsonArray().get(0), "id");
        assertEquals("Buying your first home", s(ok(call(l -> KnowledgeApi.INSTANCE.topicsDetails(topic, l))), "title"));
        assertEquals(2, call(l -> KnowledgeApi.INSTANCE.topicsNewsList(topic, 0, l)).total());
        assertEquals("Setting a budget", s(ok(call(l -> KnowledgeApi.INSTANCE.newsDetails("1211", l))), "title"));
    }

    /** A course's two lessons picked for download (KnowledgeListDownload) are fetched by KnowledgeService from the server and listed as downloaded. */
    @Test
    public void knowledgeDownload() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        KnowledgeListBean[] lessons = bean(call(l -> KnowledgeApi.INSTANCE.topicsNewsList("541", 0, l)), KnowledgeListBean[].class);
        KnowledgeDownloadHelper.INSTANCE.addList(Arrays.asList(lessons));
        Robolectric.buildService(KnowledgeService.class).create().get().addDownloadTask(KnowledgeDownloadHelper.INSTANCE.getKnowLedgeDownloadingListFromDb());
        await(() -> KnowledgeDownloadHelper.INSTANCE.getKnowLedgeDownloadedList().size() == 2 ? true : null);
        assertTrue(KnowledgeDownloadHelper.INSTANCE.isDownloadDone(lessons[1].getAudio()));
    }

    /** The event list, an event's page, and signing up to it. */
    @Test
    public void browseEventsAndSignUp() {
        loginAlice();
        assertEquals(3, call(l -> EventApi.INSTANCE.liveList(null, 0, l)).total());
        assertEquals("First home buyers seminar", s(ok(call(l -> EventApi.INSTANCE.details("521", l))), "name"));
        assertEquals(3, ok(call(l -> EventApi.INSTANCE.signUpInfo("521", l))).getAsJsonObject().getAsJsonArray("signupFields").size());
        assertEquals("521", s(ok(call(l -> EventApi.INSTANCE.signUp("521", HousesJobsTest.map("name", "Alice"), l))), "event_id"));
        assertTrue(ok(call(l -> HouseApi.getInstance().liveList("101", l))).getAsJsonArray().get(1).getAsJsonObject().get("signup").getAsBoolean());   // the house's row of 521 now offers 观看直播, not 报名
        assertEquals("ok", s(ok(call(l -> EventApi.INSTANCE.lottery("523", "9211", l))), "status"));   // 抽奖 in her live (live/{id}/draw/{draw} was not served)
        // 提交报名 opens the live's page: an upcoming live has nothing to play, and its player toasts no 出错了，请稍后再试
        LiveDetails page = Robolectric.buildActivity(LiveDetails.class, new Intent(RuntimeEnvironment.getApplication(), LiveDetails.class).putExtra("eventId", "521")).setup().get();
        await(() -> page.findViewById(com.alrolix.house.R.id.tv_name) != null && "First home buyers seminar".contentEquals(((android.widget.TextView) page.findViewById(com.alrolix.house.R.id.tv_name)).getText()) ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A live page's linked goods card (LiveDetailsIntro) shows the price and, after it, the earlier price, as the search sends them (it read
     *  purePrice, which a link doesn't carry, so the earlier price was missing). */
    @Test
    public void liveLinkedGoodsShowTheEarlierPrice() {
        com.alrolix.baseutils.bean.EventLinkSearchBean.List voucher = bean(call(l -> EventApi.INSTANCE.linkSearch("dining", l)), com.alrolix.baseutils.bean.EventLinkSearchBean.class).getListings().get(0);
        com.alrolix.activity.event.adapter.EventLinkCardAdapter cards = new com.alrolix.activity.event.adapter.EventLinkCardAdapter(new ArrayList<>(Arrays.asList(voucher)));
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get());
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(list.getContext()));
        com.alrolix.baseutils.utils.AlrolixViewHolder row = cards.createViewHolder(list, cards.getItemViewType(0));
        cards.bindViewHolder(row, 0);
        assertEquals("$45.00 $50.00", ((android.widget.TextView) row.itemView.findViewById(com.alrolix.house.R.id.item_tv_content)).getText().toString());
    }

    /** A live's chat room joined and spoken in before the app's socket is open: both reach the server, so the message
     *  comes back to the room (only the last waiting message was sent on open, and one sent meanwhile was lost). */
    @Test
    @Config(application = MyApplication.class)   // the socket's host is MyApplication.getSocketHost, as MessageService opens it
    public void chatRoomMessagesSentBeforeTheSocketOpens() {
        loginAlice();
        AtomicReference<String> echoed = new AtomicReference<>();
        OnChatRoomMessageArrivedObserver room = (id, message) -> { if ("523".equals(id)) echoed.set(message.getType()); };
        MsgHelper.getInstance().observeChatRoomMessageArrived(room, true);
        MsgHelper.getInstance().joinChatRoom("523");
        MsgHelper.getInstance().sendChatRoomMessage("523", "Hello everyone");
        Robolectric.setupService(MessageService.class);
        assertEquals("chat_room", await(echoed::get));   // the server relays a message only to a socket that joined its room
        MsgHelper.getInstance().observeChatRoomMessageArrived(room, false);
    }

    /** A business user (the 我的 tab offers live management to one) has a new live event in her list, live when started. */
    @Test
    public void publishAndHostEvent() {
        loginAlice();
        assertEquals("1", bean(call(l -> UserApi.getInstance().getUserInfo(l)), UserInfoBean.class).getBusiness_user());
        Map<String, Object> event = new HashMap<>();
        event.put("brief", "Auction night");
        String id = s(ok(call(l -> EventApi.INSTANCE.publish(event, l))), "id");
        assertEquals("2", s(ok(call(l -> EventApi.INSTANCE.liveStart(id, l))), "status"));
        assertEquals(3, call(l -> EventApi.INSTANCE.userLiveList(l)).total());
    }

    /** 编辑直播 (管理直播's 编辑) of an event that needs sign-up shows 需要报名 on with its rows, so a save sends them again
     *  (the switch stayed off, and the save turned sign-up off and dropped the headcount and display). */
    @Test
    @Config(application = MyApplication.class)
    public void editedEventKeepsItsSignUp() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        loginAlice();
        Map<String, Object> event = new HashMap<>();
        event.put("name", "Auction night");
        event.put("signRequire", true);
        event.put("headcount", "30");
        event.put("listDisplay", "2");
        String id = s(ok(call(l -> EventApi.INSTANCE.publish(event, l))), "id");
        com.alrolix.activity.event.EventPublishAppoint form = Robolectric.buildActivity(com.alrolix.activity.event.EventPublishAppoint.class,
                new Intent(app, com.alrolix.activity.event.EventPublishAppoint.class).putExtra("eventId", id)).setup().get();   // as EventPublishAppoint.start(context, eventId)
        android.widget.TextView headcount = form.findViewById(com.alrolix.house.R.id.et_signUp_max);
        await(() -> "30".contentEquals(headcount.getText()) ? headcount : null);   // the event is in
        assertTrue(((com.alrolix.utils.ShSwitchView) form.findViewById(com.alrolix.house.R.id.shsBtn_signUp)).isOn());
        assertTrue(headcount.isShown());
    }

    /** The building-products directory: a company, its products, one product and an enquiry. */
    @Test
    public void productDirectory() {
        assertEquals("BuildCo", s(ok(call(l -> ProductSpecApi.INSTANCE.companyDetails("561", l))), "name"));
        assertEquals(2, ok(call(l -> ProductSpecApi.INSTANCE.companyProduct("561", new HashMap<>(), l))).getAsJsonArray().size());
        assertEquals("Thermal window", s(ok(call(l -> ProductSpecApi.INSTANCE.details("552", l))), "name"));
        assertEquals("552", s(ok(call(l -> ProductSpecApi.INSTANCE.contact(HousesJobsTest.map("productId", "552"), l))), "productId"));
    }

    /** A product's gallery reads 1/2 over its first picture, which the server serves (it read 0/0 over a grey area: the products had no images). */
    @Test
    @Config(application = MyApplication.class)   // the gallery's pictures load through MyApplication.getInstance()
    public void productGalleryShowsItsPictures() throws java.io.IOException {
        android.app.Activity details = Robolectric.buildActivity(com.alrolix.activity.product_spec.ProductSpecDetails.class, new Intent(RuntimeEnvironment.getApplication(),
                com.alrolix.activity.product_spec.ProductSpecDetails.class).putExtra("id", "552")).setup().get();
        android.widget.TextView count = details.findViewById(com.alrolix.house.R.id.photos_tv_count_fragment);
        await(() -> "1/2".equals(count.getText().toString()) ? count : null);
        String first = ok(call(l -> ProductSpecApi.INSTANCE.details("552", l))).getAsJsonObject().getAsJsonArray("images").get(0).getAsString();
        try (okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(first).build()).execute()) {
            assertEquals("image/png", got.header("Content-Type"));
        }
    }

    /** The home's 建材 tab shows its page (the tall header heads the 房产 page only) and looks chosen. */
    @Test
    @Config(application = MyApplication.class, qualifiers = "zh-rCN-w360dp-h720dp-xhdpi")   // the start command's phone
    public void homeTabShowsItsPage() {
        StartApp.bindPlayers(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.RadioButton house = main.findViewById(com.alrolix.house.R.id.main_home_tab_house);
        android.widget.RadioButton products = main.findViewById(com.alrolix.house.R.id.main_home_tab_product_spec);
        products.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("mainHome").getChildFragmentManager().findFragmentByTag(MainHomeProductSpec.TAG);
        assertTrue(page.requireView().findViewById(com.alrolix.house.R.id.btn_search).getGlobalVisibleRect(new Rect()));   // its search bar is on the screen
        assertNotEquals(house.getCurrentTextColor(), products.getCurrentTextColor());
    }

    /** The filter's count is what its choices find; each company counts its products among the other choices. */
    @Test
    public void productFilterCounts() {
        Map<String, String> windows = ProductSpecUtils.INSTANCE.createParams(new ProductSpecParams(null, null, "581", null, null, null, null));
        assertEquals("2", call(l -> ProductSpecApi.INSTANCE.filterCount(windows, l)).json);
        ProductSpecFilterBean filters = bean(call(l -> ProductSpecApi.INSTANCE.filter(windows, l)), ProductSpecFilterBean.class);
        assertEquals("1", filters.getCompany().get(1).getCount());
    }
}
