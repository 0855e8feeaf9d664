/*
 * Builds feed, social, upload-signature and report requests: each method assembles a path with
 * UrlsConfig.URL_GET, sometimes with a parameter map, and hands it to one of two HTTP clients,
 * returning nothing. The class keeps no state; the only shared inputs it reads are
 * BaseApplication's Gson instance and its login bean. Paged lists turn a zero-based page number
 * into offset = page × 10 with a fixed limit of 10. Optional text fields go into the map only when
 * TextUtils.isEmpty is false, so null and "" are both left out. Results arrive only through the
 * supplied listener.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders for feed endpoints. Most calls come in two forms: one takes a "what"
 * code and an HttpListener and goes through AlroLixHttpUtils, the other takes an HttpNewListener
 * and goes through AlroLixNewHttpUtils.
 */
public class FeedApi {

    /**
     * POST and DELETE on the same feeds/users/{userId}/f path form a pair, so userLink and
     * userLinkCancel must keep their path pieces identical or a cancel would target a different
     * resource.
     */
    public static void userLink(int what, String userId, HttpListener callBack) {
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds/users", userId, "f"), what, callBack);
    }

    public static void userLinkCancel(int what, String userId, HttpListener callBack) {
        AlroLixHttpUtils.del(UrlsConfig.URL_GET("feeds/users", userId, "f"), what, callBack);
    }

    /**
     * The new client's post receives an empty HashMap here, so the request carries no parameters;
     * the feed id travels only in the path feeds/{id}/thumbs.
     */
    public static void thumb(String id, HttpNewListener callBack) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds", id, "thumbs"), new HashMap<>(), callBack);
    }

    public static void thumbCancel(String id, HttpNewListener callBack) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("feeds", id, "thumbs"), callBack);
    }

    /**
     * Older-client twin of thumb above. Both hit the same path, so a thumb made through one client
     * can be cancelled through the other.
     */
    public static void thumb(int what, String id, HttpListener callBack) {
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds", id, "thumbs"), what, callBack);
    }

    public static void thumbCancel(int what, String id, HttpListener callBack) {
        AlroLixHttpUtils.del(UrlsConfig.URL_GET("feeds", id, "thumbs"), what, callBack);
    }

    public static void collect(String id, HttpNewListener callBack) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("feeds", id, "collections"), new HashMap<>(), callBack);
    }

    public static void collectCancel(String id, HttpNewListener callBack) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("feeds", id, "collections"), callBack);
    }

    public static void collect(int what, String id, HttpListener callBack) {
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds", id, "collections"), what, callBack);
    }

    public static void collectCancel(int what, String id, HttpListener callBack) {
        AlroLixHttpUtils.del(UrlsConfig.URL_GET("feeds", id, "collections"), what, callBack);
    }

    /**
     * Sends only the given string under "src", so the caller passes a reference to an image rather
     * than the image bytes; nothing in this method reads a file.
     */
    public static void uploadingPic(int what, String url, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("src", url);

        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds/image"), what, map, callBack);
    }

    public static void comment(int what, String id, String body, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("body", body);

        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds", id, "comments"), what, map, callBack);
    }

    /**
     * Both body and global are optional: with both null or empty the POST to feeds/{id}/reposts
     * goes out with an empty map, for example repost(what, "42", null, "", cb) sends no fields at
     * all.
     */
    public static void repost(int what, String id, String body, String global, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(body)) {
            map.put("body", body);
        }
        if (!TextUtils.isEmpty(global)) {
            map.put("global", global);
        }

        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds", id, "reposts"), what, map, callBack);
    }

    /**
     * Unlike comment, the id here names a comment, not a feed, because the path starts at
     * feeds/comments; the reply is posted under that comment's own comments list.
     */
    public static void commentTower(int what, String id, String reply, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("body", reply);

        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds/comments", id, "comments"), what, map, callBack);
    }

    /**
     * The whole map is serialized with BaseApplication's Gson into a JSON body, so values may be
     * nested objects or lists, unlike the flat String map of the older publish overload below.
     */
    public static void publish(Map<String, Object> map, HttpNewListener callBack) {
        AlroLixNewHttpUtils.postJson(UrlsConfig.URL_GET("feeds"), BaseApplication.getGson().toJson(map), callBack);
    }

    /**
     * Each of the five fields is added only if non-empty, so a text-only post sends just "body"
     * and an image-only post just "images"; the images and card values are passed through as
     * single strings exactly as the caller formats them.
     */
    public static void publish(int what, String body, String global, String images, String card, String cardId, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(body)) {
            map.put("body", body);
        }
        if (!TextUtils.isEmpty(global)) {
            map.put("global", global);
        }
        if (!TextUtils.isEmpty(images)) {
            map.put("images", images);
        }
        if (!TextUtils.isEmpty(card)) {
            map.put("card", card);
        }
        if (!TextUtils.isEmpty(cardId)) {
            map.put("cardId", cardId);
        }

        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds"), what, map, callBack);
    }

    /**
     * Same JSON serialization as publish(Map), but sent with PUT to feeds/{id}, so editing
     * replaces the feed at that id rather than creating a new one.
     */
    public static void edit(String id, Map<String, Object> map, HttpNewListener callBack) {
        AlroLixNewHttpUtils.putJson(UrlsConfig.URL_GET("feeds", id), BaseApplication.getGson().toJson(map), callBack);
    }

    /**
     * The clazz argument is forwarded unchanged with the what code to AlroLixHttpUtils.get; this
     * method does nothing with it itself.
     */
    public static void details(int what, String id, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds", id), what, clazz, callBack);
    }

    public static void details(String id, HttpNewListener callBack) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds", id), callBack);
    }

    public static void delete(int what, String id, HttpListener callBack) {
        AlroLixHttpUtils.del(UrlsConfig.URL_GET("feeds", id), what, callBack);
    }

    public static void delete(String id, HttpNewListener callBack) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("feeds", id), callBack);
    }

    /**
     * offset is a page index, not a row index: page 0 asks for rows 0–9, page 3 for rows 30–39.
     */
    public static void thumbList(int what, String id, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        // The multiplication is int arithmetic, so a page index above Integer.MAX_VALUE / 10 wraps
        // to a negative offset string.
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));

        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds", id, "thumbs", map), what, clazz, callBack);
    }

    /**
     * Same paging rule as thumbList; the HttpNewListener form needs no what code or clazz because
     * the new client takes only the URL and the listener.
     */
    public static void commentList(String id, int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds", id, "comments", map), callBack);
    }

    public static void commentList(int what, String id, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds", id, "comments", map), what, clazz, callBack);
    }

    public static void repostList(int what, String id, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds", id, "reposts", map), what, clazz, callBack);
    }

    /**
     * Lists replies under a single comment (path feeds/comments/{id}/comments), the read side of
     * commentTower.
     */
    public static void commentTowerList(int what, String id, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));

        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/comments", id, "comments", map), what, clazz, callBack);
    }

    /**
     * Lists with no id, such as this one and the received-thumbs and received-comments lists
     * below, carry only the paging parameters, so the endpoint itself decides which user's items
     * are returned.
     */
    public static void atMeList(int what, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/ats", map), what, clazz, callBack);
    }

    public static void thumbMeList(int what, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/thumbs/received", map), what, clazz, callBack);
    }

    public static void commentMeList(int what, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/comments/received", map), what, clazz, callBack);
    }

    /**
     * Older-client form of the recommended feed list; both overloads request the same path with
     * the same paging.
     */
    public static void recommendFeedList(int what, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/recommended", map), what, clazz, callBack);
    }

    public static void recommendFeedList(int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recommended", map), callBack);
    }

    /**
     * Looks up feeds/recommended/new with the id passed as a query parameter rather than a path
     * segment.
     */
    public static void recommendFeedNew(int what, String id, HttpListener callBack) {
        // A null or empty id returns before any request is made, so the listener is never called;
        // callers waiting on a response must not rely on a callback in that case.
        if (TextUtils.isEmpty(id)) return;
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/recommended/new", map), what, callBack);
    }

    /**
     * Adds a fixed type=recommend parameter on top of paging; the path feeds/recipes/list differs
     * from recommendRecipe's feeds/recipes.
     */
    public static void recommendRecipeFromLife(int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        map.put("type", "recommend");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recipes/list", map), callBack);
    }

    /**
     * Takes no paging or parameters, unlike the other recipe requests.
     */
    public static void recommendRecipeFromLifeChoiceness(HttpNewListener callBack) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recipes/recommend"), callBack);
    }

    /**
     * Paged like the other lists; status is optional and filters only when non-empty.
     */
    public static void selfList(int offset, String status, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        // A null or empty status leaves the parameter out entirely instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/self", map), callBack);
    }

    public static void draftList(int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/draft", map), callBack);
    }

    /**
     * Note the path feeds/recommend, without the trailing "ed" used by recommendFeedList; the two
     * methods reach different endpoints.
     */
    public static void recommendFeedListFromMain(int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recommend", map), callBack);
    }

    public static void recommendRecipe(int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recipes", map), callBack);
    }

    /**
     * Both overloads of userCollectList page through feeds/collections, the list that collect adds
     * to and collectCancel removes from.
     */
    public static void userCollectList(int what, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/collections", map), what, clazz, callBack);
    }

    public static void userCollectList(int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/collections", map), callBack);
    }

    public static void linkUserFeedList(int what, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        // The plain feeds path with only paging parameters; publish posts to the same path, while
        // this GET reads from it.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds", map), what, clazz, callBack);
    }

    public static void linkUserFeedList(int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds", map), callBack);
    }

    /**
     * Same early-return rule as recommendFeedNew: an empty id sends nothing and never calls the
     * listener.
     */
    public static void linkUserFeedNew(int what, String id, HttpListener callBack) {
        if (TextUtils.isEmpty(id)) return;
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/new", map), what, callBack);
    }

    /**
     * Pages through feeds/users/{id}/feeds, one user's feeds, whereas userDetails fetches
     * feeds/users/{id} itself.
     */
    public static void userFeedList(String id, int offset, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/users", id, "feeds", map), callBack);
    }

    public static void userFeedList(int what, String id, int offset, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/users", id, "feeds", map), what, clazz, callBack);
    }

    public static void userDetails(int what, String id, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/users", id), what, clazz, callBack);
    }

    // type 1 requests the logged-in user's "f" list, type 2 the "fed" list
    public static void peopleList(int what, int type, int offset, Class clazz, HttpListener callBack) {
        // The paging map is built before the type check, so for any type other than 1 or 2 it is
        // built and discarded and no request goes out.
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));
        // The user id is read from BaseApplication's login bean at call time, so this list always
        // belongs to whoever is logged in, never to an arbitrary user.
        if (type == 1) {
            AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/users", BaseApplication.getLoginBean().getUserId(), "f", map), what, clazz, callBack);
        }
        if (type == 2) {
            AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/users", BaseApplication.getLoginBean().getUserId(), "fed", map), what, clazz, callBack);
        }
    }

    /**
     * Same type switch as peopleList but with a keyword instead of paging, so search results are
     * not paged here; the keyword is put in the map even when null or empty.
     */
    public static void peopleListSearch(int what, int type, String keyword, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        if (type == 1) {
            AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/users", BaseApplication.getLoginBean().getUserId(), "f", map), what, clazz, callBack);
        }
        if (type == 2) {
            AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/users", BaseApplication.getLoginBean().getUserId(), "fed", map), what, clazz, callBack);
        }
    }

    /**
     * Searches feeds/users with just the keyword; unlike peopleListSearch it is not tied to the
     * logged-in user's id.
     */
    public static void userSearch(int what, String keyword, Class clazz, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("feeds/users", map), what, clazz, callBack);
    }

    /**
     * Fetches from the vod/upload/signature endpoint and takes no parameters; the response is left
     * to the listener.
     */
    public static void videoSignature(HttpNewListener callBack) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("vod/upload/signature"), callBack);
    }

    /**
     * The caller builds the whole report map; it is posted as given to report-listing, with no
     * fields added or checked here.
     */
    public static void report(Map<String, String> map, HttpNewListener callBack) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("report-listing"), map, callBack);
    }

    public static void reportReasons(HttpNewListener callBack) {
        // The extra true argument is passed to AlroLixNewHttpUtils.get; its meaning is defined
        // there.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("report-listing-reasons"), true, callBack);
    }

    /**
     * Overload of userLink whose first parameter is a String, so a call with a string first
     * argument resolves here, not to the int-what form.
     */
    public static void userLink(String liveId, String userId, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(liveId)) map.put("liveId", liveId);
        // The what code is fixed at 0, so callers cannot tell this response apart by what; liveId
        // is included only when non-empty, otherwise the map is empty.
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("feeds/users", userId, "f"), 0, map, callBack);
    }
}
