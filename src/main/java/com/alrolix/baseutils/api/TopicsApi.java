/*
 * Static wrappers for topic listing, details and comment requests. Most build a fresh map, leaving
 * out category, topicId or replyId when null or empty, and pass it with the URL_GET path to
 * AlroLixHttpUtils under the caller's request code. The page-only list overload instead goes
 * through AlroLixNewHttpUtils. Pages are zero-based at ten items each.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

import java.util.HashMap;
import java.util.Map;

public class TopicsApi {

    /**
     * A null or empty category adds no entry, so the map may be empty.
     */
    public static void topicsList(int requestCode, String category, Class clazz, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(category)) {
            map.put("category", category);
        }
        AlroLixHttpUtils.get(URL_GET("topics", map)
                , requestCode, clazz
                , listener);
    }

    /**
     * Same as topicsList but always adds isHot set to 1.
     */
    public static void topicsHotList(int requestCode, String category, Class clazz, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(category)) {
            map.put("category", category);
        }
        map.put("isHot", "1");
        AlroLixHttpUtils.get(URL_GET("topics", map)
                , requestCode, clazz
                , listener);
    }

    public static void topicsDetails(int requestCode, String topicsId, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("topic", topicsId)
                , requestCode, clazz
                , listener);
    }

    /**
     * An empty topicsId drops the topicId entry while paging stays; for example, page 0 gives
     * offset 0 and limit 10.
     */
    public static void topicsComment(int requestCode, String topicsId, int currentPage, Class clazz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(topicsId)) {
            params.put("topicId", topicsId);
        }
        params.put("offset", String.valueOf(currentPage * 10));
        params.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(URL_GET("topic/comments", params)
                , requestCode, clazz
                , listener);
    }

    /**
     * publish_dynamic is sent under the key addFeed, and both flags become "1" or "0" strings that
     * are always present. body and topicsId go in as given, even when null. replyId is sent only
     * when non-empty.
     */
    public static void topicsCommentAdd(int requestCode, String topicsId, String replyId,
                                        String body, boolean anonymous,
                                        boolean publish_dynamic, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        params.put("topicId", topicsId);
        if (!TextUtils.isEmpty(replyId)) {
            params.put("replyId", replyId);
        }
        if (publish_dynamic) {
            params.put("addFeed", "1");
        } else {
            params.put("addFeed", "0");
        }
        if (anonymous) {
            params.put("anonymous", "1");
        } else {
            params.put("anonymous", "0");
        }
        AlroLixHttpUtils.post(URL_GET("topic/comment")
                , requestCode, params
                , listener);
    }

    /**
     * Overload with no category or request code; for example, page 1 sends offset 10.
     */
    public static void topicsList(int currentPage, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(currentPage * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(URL_GET("topics", map), listener);
    }
}
