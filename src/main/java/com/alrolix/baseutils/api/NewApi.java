/*
 * Each request is a path plus an optional query map built with URL_GET and passed to one of two
 * HTTP helpers; the class keeps no state beyond its lazily created instance. Most query maps come
 * from two private helpers: page turns a 0-based page into offset and limit, and putNotEmpty
 * leaves out optional filters that are null or empty. All embedded cards go through the private
 * card method, which always calls AlroLixNewHttpUtils with the extra flag set to true.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.NewsUpdateNumUtils;

import java.util.HashMap;
import java.util.Map;

import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

/**
 * News, comments, votes, history and the cards that web pages embed. Methods taking an int tag
 * and an HttpListener go through AlroLixHttpUtils (the tag comes back to the listener); those
 * taking an HttpNewListener go through AlroLixNewHttpUtils. Lists page 10 at a time
 * (offset = page * 10).
 */
public class NewApi {
    /**
     * Volatile, so a thread that reads instance outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile NewApi instance;

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, keeps
     * two threads that both passed the first check from creating two instances.
     */
    public static NewApi getInstance() {
        if (instance == null) {
            synchronized (NewApi.class) {
                if (instance == null) {
                    instance = new NewApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a fresh mutable map on every call so callers can add their own keys; page 0 gives
     * offset 0 and page 3 gives offset 30, always with limit 10.
     */
    private static Map<String, String> page(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", "10");
        return map;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either leaves the key out entirely rather
     * than sending it blank; a string of spaces still counts as a value and is sent.
     */
    private static void putNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    // news lists and details

    /** location and baseListId (the category) are sent only when not empty, as is keyword. */
    public void newList(int tag, String location, String baseListId, String keyword, int page, Class clazz, HttpListener listener) {
        // Starts from the paging map so the filters share one query; page 1 with only a keyword
        // set gives offset=10, limit=10 and that keyword, while location and category are left
        // out.
        Map<String, String> map = page(page);
        putNotEmpty(map, "location", location);
        putNotEmpty(map, "category", baseListId);
        putNotEmpty(map, "keyword", keyword);
        AlroLixHttpUtils.get(URL_GET("news", map), tag, clazz, listener);
    }

    /** Search of the other news kinds ("1" or "2"); the reply holds the list under "news". */
    public void newList_other(int tag, String type, String keyword, int page, HttpListener listener) {
        Map<String, String> map = page(page);
        // type is always put, even when null or empty, while keyword is dropped when empty.
        map.put("type", type);
        putNotEmpty(map, "keyword", keyword);
        AlroLixHttpUtils.get(URL_GET("news/search", map), tag, listener);
    }

    public void newListBanner(int tag, String location, String baseListId, Class clazz, HttpListener listener) {
        // There is no paging here; with both filters empty the map stays empty and neither key is
        // sent.
        Map<String, String> map = new HashMap<>();
        putNotEmpty(map, "location", location);
        putNotEmpty(map, "category", baseListId);
        AlroLixHttpUtils.get(URL_GET("news/banner", map), tag, clazz, listener);
    }

    public void newListTag(int tag, String tagId, int page, Class clazz, HttpListener listener) {
        // tagId is put without the empty check, so it is sent on every call.
        Map<String, String> map = page(page);
        map.put("tagId", tagId);
        AlroLixHttpUtils.get(URL_GET("news", map), tag, clazz, listener);
    }

    public void newListLast(int tag, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news/latest"), tag, clazz, listener);
    }

    public void userNewsList(int tag, String userId, int page, Class clazz, HttpListener listener) {
        // userId sits in the path between "user" and "newses", and the paging goes into the query.
        AlroLixHttpUtils.get(URL_GET("user", userId, "newses", page(page)), tag, clazz, listener);
    }

    public void newsFlashList(int tag, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news/flash"), tag, clazz, listener);
    }

    public void newCategory(int tag, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news/categories"), tag, clazz, listener);
    }

    public void getNewsListCommon(int tag, String code, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news/common", code), tag, clazz, listener);
    }

    public void newsFinance(int tag, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news/finance"), tag, clazz, listener);
    }

    /** How many news of the category came out after baseId; the reply is the count. */
    public void getNewsUpdateNum(int tag, String categoryId, String baseId, HttpListener listener) {
        // Both ids are optional and are sent only when not empty.
        Map<String, String> map = new HashMap<>();
        putNotEmpty(map, "categoryId", categoryId);
        putNotEmpty(map, "baseId", baseId);
        AlroLixHttpUtils.get(URL_GET("news/update-num", map), tag, listener);
    }

    /** Same count for the home badge, after the last news id and category stored by NewsUpdateNumUtils. */
    public void getNewsUpdateNum(HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        // Reads the stored ids at call time, so the request follows whatever NewsUpdateNumUtils
        // saved last; this overload has no tag and answers an HttpNewListener.
        putNotEmpty(map, "categoryId", NewsUpdateNumUtils.INSTANCE.getLastNewsCategoryId());
        putNotEmpty(map, "baseId", NewsUpdateNumUtils.INSTANCE.getLastNewsId());
        AlroLixNewHttpUtils.get(URL_GET("news/update-num", map), listener);
    }

    public void newDetails(int tag, String newsId, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news", newsId), tag, clazz, listener);
    }

    public void newDetailsFromSlug(int tag, String slug, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news/slug", slug), tag, clazz, listener);
    }

    public void newTopicsList(int tag, String newsId, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news", newsId, "topics"), tag, clazz, listener);
    }

    public void thumbNew(int tag, String newsId, HttpListener listener) {
        // Posts an empty form map; the news id in the path identifies the item.
        AlroLixHttpUtils.post(URL_GET("news", newsId, "thumb"), tag, new HashMap<String, String>(), listener);
    }

    // favourites and history

    public void collectNew(int tag, String newsId, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        // The id travels in the form body here, while cancelling puts ids in the path.
        map.put("newsId", newsId);
        AlroLixHttpUtils.post(URL_GET("news/fav"), tag, map, listener);
    }

    /** ids are comma-joined, or "all" to empty the list. */
    public void collectNewCancel(int tag, String ids, HttpListener listener) {
        // The comma-joined ids form one path segment, so a single call can delete several saved
        // news.
        AlroLixHttpUtils.del(URL_GET("news/fav", ids), tag, listener);
    }

    /** The reply holds the saved news under "news". */
    public void collectNewList(int tag, int page, HttpListener listener) {
        // No result class is passed, so the listener gets the reply without the typed parsing the
        // other list calls ask for.
        AlroLixHttpUtils.get(URL_GET("news/fav", page(page)), tag, listener);
    }

    public void historyList(int tag, int page, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news/history", page(page)), tag, clazz, listener);
    }

    /** id of one record, or "all". */
    public void historyDel(int tag, String id, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("news/history", id), tag, listener);
    }

    // comments

    public void commentList(int tag, String newsId, int page, Class clazz, HttpListener listener) {
        Map<String, String> map = page(page);
        // The news id is a query parameter here, while commentTowerList puts the comment id in the
        // path.
        map.put("newsId", newsId);
        AlroLixHttpUtils.get(URL_GET("news/comments", map), tag, clazz, listener);
    }

    /** One comment with its replies (children_comment). */
    public void commentTowerList(int tag, String commentId, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("news/comment", commentId), tag, clazz, listener);
    }

    /**
     * As TopicsApi.topicsCommentAdd: replyId only when not empty (a reply), the booleans as "1"
     * or "0".
     */
    public void addComment(int tag, String newsId, String replyId, String body, boolean anonymous,
                           boolean addFeed, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("newsId", newsId);
        // body is put even when empty; only replyId is optional, so a top-level comment just lacks
        // the key.
        map.put("body", body);
        putNotEmpty(map, "replyId", replyId);
        // For example, anonymous true and addFeed false send anonymous=1 and addFeed=0.
        map.put("anonymous", anonymous ? "1" : "0");
        map.put("addFeed", addFeed ? "1" : "0");
        AlroLixHttpUtils.post(URL_GET("news/comment"), tag, map, listener);
    }

    public void thumbComment(int tag, String commentId, HttpListener listener) {
        // Same path as thumbComment cancel: a POST adds the thumb and a DELETE removes it.
        AlroLixHttpUtils.post(URL_GET("news/comment", commentId, "thumb"), tag, new HashMap<String, String>(), listener);
    }

    public void thumbCommentCancel(int tag, String commentId, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("news/comment", commentId, "thumb"), tag, listener);
    }

    // votes

    public void voteList(int page, HttpNewListener listener) {
        // Votes use the newer helper with no tag, but page the same way, 10 items from offset page
        // * 10.
        AlroLixNewHttpUtils.get(URL_GET("votes", page(page)), listener);
    }

    public void voteDetails(String voteId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("vote", voteId), listener);
    }

    /** answers: the chosen options, Base64 of their JSON; the reply is the vote with its results. */
    public void voteSubmit(String voteId, String answers, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        // answers is sent exactly as the caller built it; no encoding happens here.
        map.put("answers", answers);
        AlroLixNewHttpUtils.post(URL_GET("vote", voteId), map, listener);
    }

    // covid pages

    public void covid(String country, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        // With no country the map stays empty and no country key is sent.
        putNotEmpty(map, "country", country);
        AlroLixNewHttpUtils.get(URL_GET("covid", map), listener);
    }

    public void vaccine(String lat, String lng, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        // lat and lng are always put, as the strings the caller formatted, with no empty check.
        map.put("lat", lat);
        map.put("lng", lng);
        AlroLixNewHttpUtils.get(URL_GET("covid/vaccine-sites", map), listener);
    }

    // cards embedded in news pages ({kind}/{id}/card, as FreshApi.dealerDetailsToNews)

    private void card(String kind, String id, Map<String, String> map, HttpNewListener listener) {
        // The path is kind, id, then "card", with the map as the query; kind may hold a slash,
        // such as "knowledge/topics", which gives a deeper path.
        AlroLixNewHttpUtils.get(URL_GET(kind, id, "card", map), true, listener);
    }

    public void cardFromHouse(String id, String type, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        // When type is empty this passes an empty map, while the other card methods pass null.
        putNotEmpty(map, "type", type);
        card("house", id, map, listener);
    }

    public void cardFromSold(String id, HttpNewListener listener) {
        // Cards that need no query pass null for the map.
        card("sold", id, null, listener);
    }

    public void cardFromProperty(String id, HttpNewListener listener) {
        card("property", id, null, listener);
    }

    public void cardFromCar(String id, HttpNewListener listener) {
        card("motors", id, null, listener);
    }

    public void cardFromAgent(String id, HttpNewListener listener) {
        card("agent", id, null, listener);
    }

    public void cardFromOffice(String id, HttpNewListener listener) {
        card("office", id, null, listener);
    }

    public void cardFromEvent(String id, HttpNewListener listener) {
        card("events", id, null, listener);
    }

    public void cardFromKnowledgeTopics(String id, HttpNewListener listener) {
        card("knowledge/topics", id, null, listener);
    }

    public void cardFromKnowledgeNews(String id, HttpNewListener listener) {
        card("knowledge/news", id, null, listener);
    }

    public void cardFromUsedGoods(String id, HttpNewListener listener) {
        card("used", id, null, listener);
    }

    /** Recommended houses ("买房") or cars ("汽车") for the news page id. */
    public void cardFromRecommend(String category, String id, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        // category is always put, with no empty check, since it picks between houses and cars.
        map.put("category", category);
        card("news", id, map, listener);
    }
}
