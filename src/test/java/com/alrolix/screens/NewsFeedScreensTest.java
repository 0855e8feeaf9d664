/*
 * Opens every screen of the feed, news, knowledge, events, live and media players, product
 * specifications and recipes, plus one Flutter route, each from the intent its callers build. It
 * also checks that closing one live player does not stop the playback a later player screen
 * started. Screens with a start() helper are captured through started() on the paused host; the
 * rest get a plain intent with their extras added here. Each open() collects its own failure, so
 * every broken screen is reported in one run. The player test builds its two screens directly so
 * it can order their lifecycles by hand.
 */
package com.alrolix.screens;


import android.content.Intent;

import com.alrolix.activity.event.*;
import com.alrolix.activity.feed.*;
import com.alrolix.activity.flutter.FlutterRouterUtils;
import com.alrolix.activity.knowledge.*;
import com.alrolix.activity.media.*;
import com.alrolix.activity.news.*;
import com.alrolix.activity.product_spec.*;
import com.alrolix.activity.recipe.*;
import com.alrolix.baseutils.bean.KnowledgeTopicsBean;
import com.alrolix.baseutils.bean.NewCategoryBean;
import com.alrolix.baseutils.bean.NewsFMBean;
import com.alrolix.baseutils.bean.NewsFMCategoryBean;
import com.alrolix.baseutils.bean.ProductSpecParams;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

/** Every screen of news, feed, events, knowledge, product spec, recipes, media and the Flutter host opens. */
public class NewsFeedScreensTest extends ScreensBase {

    /** The audio players' bound services, as the system binds them (Robolectric hands out no binder of its own). */

    @Test
    public void feed() {
        // isTower is put as a boolean and commentNum below as a String; each must keep the type
        // its screen reads, since an Intent getter of another type returns its default.
        open(plain(FeedCommentPublish.class).putExtra("feedId", "501").putExtra("userName", "Bob").putExtra("isTower", false));
        open(plain(FeedCommentTower.class).putExtra("userName", "Bob").putExtra("commentId", "1").putExtra("commentNum", "0"));
        open(plain(FeedDetails.class).putExtra("where_to_gone", true).putExtra("feedId", "501"));
        open(started(() -> FeedNoticeAtList.start(host)));
        open(started(() -> FeedNoticeCommentList.start(host)));
        open(started(() -> FeedNoticeThumbList.start(host)));
        open(started(() -> FeedPublish.start(host)));
        open(started(() -> FeedReport.Companion.start(host, "501")));
        open(plain(FeedRepost.class).putExtra("feedId", "501"));
        open(plain(FeedUserAT.class));
        open(started(() -> FeedUserDetails.start(host, "2")));
        open(started(() -> FeedUserHouse.start(host, "201", "1")));
        open(plain(FeedVideoDetails.class).putExtra("feedId", "501"));
        open(started(() -> FeedVideoGallery.Companion.start(host, "501")));
    }

    @Test
    public void newsAndKnowledge() {
        // The category and tag are filled through setters, while the audio item is parsed by Gson,
        // which fills only the fields named in the JSON.
        NewsFMCategoryBean category = new NewsFMCategoryBean();
        category.setId("1");
        NewsFMBean audio = new Gson().fromJson("{\"id\":\"1201\",\"news_id\":\"511\",\"title\":\"Auckland prices steady\"}", NewsFMBean.class);
        NewCategoryBean tag = new NewCategoryBean();
        tag.setId("property");
        // The single audio item is copied into an ArrayList, and 0 is the only valid position in a
        // one-item list.
        open(started(() -> FMDetails.start(host, new ArrayList<>(Collections.singletonList(audio)), 0)));
        open(started(() -> FMList.start(host, category, null)));
        // Information is opened once for each of its three tab tags, so each tab's start-up path
        // runs.
        open(started(() -> Information.Companion.start(host, Information.TAB_TAG.NEWS)));
        open(started(() -> Information.Companion.start(host, Information.TAB_TAG.FM)));
        open(started(() -> Information.Companion.start(host, Information.TAB_TAG.KNOWLEDGE)));
        open(started(() -> NewsCommentList.start(host, "511", null, "0")));
        open(plain(NewsCommentTower.class).putExtra("userName", "Bob").putExtra("commentId", "1").putExtra("commentNum", "0")
                .putExtra("newsId", "511").putExtra("commentType", "0"));
        open(started(() -> NewsDetails.start(host, "511")));
        open(started(() -> NewsFlashActivity.start(host)));
        open(plain(NewsMenuActivity.class).putExtra("list", new ArrayList<>(Collections.singletonList(tag))).putExtra("currentId", "property"));
        open(started(() -> NewsTagList.start(host, "1", "Auckland")));
        open(started(() -> TopicsDetails.start(host, "531")));
        open(started(() -> VaccineMap.Companion.start(host)));
        open(started(() -> VoteDetails.Companion.start(host, "1")));
        open(started(() -> KnowledgeCategory.Companion.start(host, "0")));
        open(started(() -> KnowledgeDetails.Companion.start(host, "1211")));
        open(plain(KnowledgeDownloadManage.class).putExtra("tag", "fragment_downloading"));
        open(started(() -> KnowledgeList.Companion.start(host, "541", false)));
        // KnowledgeListDownload takes a whole KnowledgeTopicsBean rather than an id, parsed here
        // with Gson from the topic's JSON.
        open(started(() -> KnowledgeListDownload.Companion.start(host, new Gson().fromJson(
                "{\"id\":\"541\",\"subject\":\"Buying your first home\",\"subtitle\":\"\",\"news_count\":\"3\"}", KnowledgeTopicsBean.class))));
    }

    @Test
    public void eventsAndMedia() {
        // EventLink gets an empty list, so this covers only its start with no items.
        open(plain(EventLink.class).putExtra("list", new ArrayList<>()));
        open(started(() -> EventLiveManage.Companion.start(host)));
        open(plain(EventLiveSetting.class).putExtra("eventId", "522").putExtra("speak", true).putExtra("anonymous", true));
        open(started(() -> EventPublishAppoint.Companion.start(host)));
        open(started(() -> EventPublishAppointSucceed.Companion.start(host, "521")));
        open(started(() -> EventPublishLive.Companion.start(host, null)));
        open(started(() -> EventPublishType.Companion.start(host)));
        open(started(() -> EventSignUp.Companion.start(host, "521")));
        open(started(() -> EventSignUpList.Companion.start(host)));
        open(started(() -> LiveMemberManage.Companion.start(host, "522", "522")));
        open(started(() -> MyEventList.Companion.start(host)));
        open(started(() -> SpecialEventList.Companion.start(host, "705", null)));
        open(started(() -> LiveDetails.Companion.start(host, "522")));
        open(started(() -> LiveFinish.Companion.start(host, "522")));
        open(started(() -> LivePlayerActivity.start(host, "https://static.example/live/522.m3u8", null, true)));
        open(started(() -> TCVideoEffectActivity.start(host, 1)));
        open(started(() -> TxLivePlayerActivity.Companion.start(host, "https://static.example/live/522.flv")));
        // FlutterRouterUtils is a Kotlin object reached through INSTANCE; its start() takes a
        // route name and a map of arguments, here a single order id.
        open(started(() -> FlutterRouterUtils.INSTANCE.start(host, "FreshAfterSaleRecord", Collections.singletonMap("orderId", "901"))));
    }

    /** A player screen closed after a later player screen took the shared player over leaves that one playing. */
    @Test
    public void closedPlayerKeepsTheLaterPlayback() {
        // Both player screens share the one intent built by TxLivePlayerActivity's own start().
        Intent live = started(() -> TxLivePlayerActivity.Companion.start(host, "https://static.example/live/522.flv"));
        // The first screen is left paused, as when another screen comes over it, and stays alive
        // until the second has started.
        ActivityController<TxLivePlayerActivity> first = Robolectric.buildActivity(TxLivePlayerActivity.class, live).setup().pause();
        // The second screen is set up and stays resumed, so it is the later player when the first
        // one closes.
        Robolectric.buildActivity(TxLivePlayerActivity.class, live).setup();
        // Stopping and destroying the first screen only after the second has resumed is the order
        // under test; closing it earlier would leave no later player involved.
        first.stop().destroy();
        // The player is read through the companion's getInstance(), so the check sees the state
        // the second screen left on it.
        assertTrue(FloatingLivePlayer.Companion.getInstance().getVodPlayer().isPlaying());
    }

    @Test
    public void productSpecAndRecipes() {
        // One step JSON holding just an image serves the crop, edit and tag screens.
        String step = "{\"image\":\"https://static.example/f/502.jpg\"}";
        open(started(() -> ProductSpecArticle.Companion.start(host)));
        open(started(() -> ProductSpecCase.Companion.start(host)));
        open(started(() -> ProductSpecCompany.Companion.start(host, "561")));
        open(started(() -> ProductSpecDetails.Companion.start(host, "551")));
        // ProductSpecFiles and ProductSpecFilter each take a value of their own nested Index type.
        open(plain(ProductSpecFiles.class).putExtra("json", "{\"id\":\"551\",\"title\":\"Acoustic ceiling tile\"}").putExtra("index", ProductSpecFiles.Index.CAD));
        open(started(() -> ProductSpecFilter.Companion.start(host, new ProductSpecParams(), ProductSpecFilter.Index.CATEGORY)));
        open(started(() -> ProductSpecHome.Companion.start(host)));
        open(started(() -> ProductSpecList.Companion.start(host, new ProductSpecParams())));
        open(started(() -> ProductSpecSearch.Companion.start(host)));
        open(plain(RecipeDetails.class).putExtra("feedId", "502"));
        open(started(() -> RecipeList.Companion.start(host, "411", "401")));
        open(plain(RecipePublish.class));
        open(plain(RecipeStepCrop.class).putExtra("json", step));
        open(plain(RecipeStepEdit.class).putExtra("position", -1).putExtra("json", step));
        open(plain(RecipeStepTag.class).putExtra("json", step));
        // RecipeStepTagSearch gets a JSON with x, y, width and height rather than the step JSON.
        open(plain(RecipeStepTagSearch.class).putExtra("json", "{\"x\":100,\"y\":100,\"width\":720,\"height\":720}"));
    }
}
