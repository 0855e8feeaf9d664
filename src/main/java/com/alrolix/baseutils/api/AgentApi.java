/*
 * Wraps the agent, company, office and language endpoints as one-call methods that each build a
 * path and a parameter map, hand them to UrlsConfig.URL_GET, and pass the resulting URL to one of
 * two HTTP helpers. Older methods go through AlroLixHttpUtils with a caller-chosen request code
 * and an HttpListener, often with a Class passed alongside; newer ones go through
 * AlroLixNewHttpUtils with an HttpNewListener. Paged lists share one scheme: a zero-based page
 * number becomes offset = page × 10 with a fixed limit of 10. No method keeps state between calls;
 * the only shared field is the lazily created singleton.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AgentApi {
    /**
     * Volatile so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object, which the double-checked locking in getInstance relies on.
     */
    private static volatile AgentApi instance;

    public static AgentApi getInstance() {
        if (instance == null) {
            synchronized (AgentApi.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new AgentApi();
                }
            }
        }
        return instance;
    }

    /**
     * 经纪人列表
     */
    public <T> void agentList(int requestCode, String keyword, String suburbIds, String typeId, String language, int pageNo, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        // Page numbers are zero-based: pageNo 0 gives offset 0, pageNo 3 gives offset 30, so with
        // the limit below the request covers items 30 to 39.
        map.put("offset", String.valueOf(pageNo * 10));
        map.put("limit", String.valueOf(10));
        // Each filter is sent only when non-null and non-empty, so a blank search field drops the
        // parameter instead of sending an empty value; all four filters follow this rule.
        if (null != keyword && !keyword.equals("")) {
            map.put("keyword", keyword);
        }
         if (null != suburbIds && !suburbIds.equals("")) {
            map.put("suburbIds", suburbIds);
        }
        if (null != typeId && !typeId.equals("")) {
            map.put("typeId", typeId);
        }
        if (null != language && !language.equals("")) {
            map.put("language", language);
        }
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agents", map),
                requestCode, listener);
    }

    /**
     * 经纪人详情
     */
    public <T> void agentDetails(int requestCode, String id, Class<T> clazz, HttpListener listener){
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent", id),
                requestCode, clazz, listener);
    }

    /**
     * 经纪人链接
     */
    public void agentLink(String id, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        // Adding a favourite is a POST with the agent id in the body under agentId; the request
        // code is fixed at 0 rather than chosen by the caller.
        map.put("agentId", id);
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("agent/fav"),0, map, listener);
    }
    /**
     * 经纪人链接(取消)
     */
    public void agentLinkCancel(String id, HttpListener listener){
        // Cancelling uses the same agent/fav path but with DELETE and the id as a path part
        // instead of a body field, again with request code 0.
        AlroLixHttpUtils.del(UrlsConfig.URL_GET("agent/fav", id),0, listener);
    }

    /**
     * 经纪人Listing
     */
    public void agentHouseList(int requestCode, String id, Map<String, String> map, HttpListener listener){
        // The caller supplies the whole query map here, including any paging; the overload further
        // down builds offset and limit itself from a page number.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent", id, "houses", map),
                requestCode, listener);
    }

    /**
     * 经纪人成交
     */
    public void agentSoldList(int requestCode, String id, Map<String, String> map, HttpListener listener){
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent", id, "solds", map),
                requestCode, listener);
    }

    /**
     * 经纪人的房源
     */
    public void agentHouseListFromMarket(int requestCode, String id, Map<String, String> map, HttpListener listener){
        // Same caller-supplied map as agentHouseList, sent to the houses/sort-by-date sub-path of
        // the agent.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent", id, "houses/sort-by-date", map),
                requestCode, listener);
    }

    /**
     * 经纪人推广
     */
    public void agentAd(int requestCode, String id, String templateId, String locationIds, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and empty alike, matching the manual checks in agentList;
        // with both arguments empty the map stays empty.
        if (!TextUtils.isEmpty(templateId)){
            map.put("templateId", templateId);
        }
        if (!TextUtils.isEmpty(locationIds)){
            map.put("locationIds", locationIds);
        }
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent", id, "promote", map),
                requestCode, listener);
    }

    /**
     * 经纪人的Filter
     */
    public void agentFilter(HttpNewListener listener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agents/agent-search-options"), true, listener);
    }

    /**
     * 经纪人中心的列表（分享）
     */
    public void agentListShare(HttpNewListener listener){
        Map<String, String> map = new HashMap<>();
        // dataType is fixed at 3 for the share list; the agentList(Map) overload at the end calls
        // the same path but leaves all parameters to the caller.
        map.put("dataType", "3");
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agents/recommend-agents", map), listener);
    }

    /**
     * 经纪人广告推广搜索
     */
    public <T> void agentSuburbSearch(int requestCode, String keyword, Class clazz, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        // The keyword is put without an emptiness check, so a null or empty value reaches the map
        // unchanged.
        map.put("key", keyword);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent-promote", map),
                requestCode, clazz, listener);
    }

    /**
     * 公司分类
     */
    public <T> void companyCategory(int requestCode, Class<T> clazz, HttpListener listener){
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("company-categories"),
                requestCode, clazz, listener);
    }

    /**
     * 公司列表
     */
    public <T> void companyList(int requestCode, String keyword, String suburbIds, String typeId, String language, int pageNo, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        // Same zero-based paging and optional-filter rules as agentList, against the companies
        // endpoint.
        map.put("offset", String.valueOf(pageNo * 10));
        map.put("limit", String.valueOf(10));
        if (null != keyword && !keyword.equals("")) {
            map.put("keyword", keyword);
        }
        if (null != suburbIds && !suburbIds.equals("")) {
            map.put("suburbIds", suburbIds);
        }
        if (null != typeId && !typeId.equals("")) {
            map.put("typeId", typeId);
        }
        if (null != language && !language.equals("")) {
            map.put("language", language);
        }
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("companies", map),
                requestCode, listener);
    }

    /**
     * 公司详情
     */
    public <T> void companyDetails(int requestCode, String id, Class<T> clazz, HttpListener listener){
        // The path is built by string concatenation, so a null id becomes the literal text null in
        // the path.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("company/" + id),
                requestCode, clazz, listener);
    }

    /**
     * 找经纪人记录
     */
    public void findAgentRecord(@NotNull Map<String, String> map, HttpNewListener listener){
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("agent/find-agent-record"),
                map, listener);
    }

    /**
     * Find Agent Question
     */
    public void findAgentQuestion(@NotNull String suburbId, HttpNewListener listener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent/find-agent-questions", suburbId), true, listener);
    }

    /**
     * 办公室经纪人列表
     */
    public <T> void officeAgentList(int requestCode, String id, int pageNo, HttpListener listener){
        Map map = new HashMap<>();
        map.put("offset", String.valueOf(pageNo * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("office/" + id + "/agents", map),
                requestCode, listener);
    }

    /**
     * 办公室详情
     */
    public <T> void officeDetails(int requestCode, String id, Class<T> clazz, HttpListener listener){
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("office/" + id),
                requestCode, clazz, listener);
    }

    /**
     * 办公室房源
     */
    public <T> void officeHouseList(int requestCode, String id, String typeId, int pageNo, HttpListener listener){
        Map map = new HashMap<>();
        // typeId is put without the null or empty check used in agentList and companyList, so
        // whatever the caller passes goes into the map as is.
        map.put("typeId", typeId);
        map.put("offset", String.valueOf(pageNo * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("office/" + id + "/houses", map),
                requestCode, listener);
    }

    /**
     * 办公室列表
     */
    public <T> void officeList(int requestCode, int pageNo, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(pageNo * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("offices", map),
                requestCode, listener);
    }

    /**
     * 语言
     */
    public <T> void languageList(int requestCode, Class<T> clazz, HttpListener listener){
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("languages"),
                requestCode, clazz, listener);
    }

    /**
     * Unpaged request with no parameters; the request code and clazz are passed straight to the
     * helper.
     */
    public void homeHAgentList(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agents/recommended"), requestCode, clazz, listener);
    }

    public void suburbRecommendAgents(@NotNull String suburbId, @NotNull Map<String, String> map, int pageNo, HttpNewListener listener){
        // Writes offset and limit into the caller's own map, so that map is modified and any
        // offset or limit it already held is overwritten; reusing one map across pages works
        // because both keys are reset on each call.
        map.put("offset", String.valueOf(pageNo * 10));
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent/recommend-agents", suburbId, map), true, listener);
    }


    public void agentCountStat(@NotNull String suburbId, HttpNewListener listener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent/summary", suburbId), true, listener);
    }

    public void suburbStat(@NotNull String suburbId, @NotNull Map<String, String> map, HttpNewListener listener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent/suburb-stat", suburbId, map), true, listener);
    }

    public void agentStat(@NotNull String agentId, HttpNewListener listener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent/agent-stat", agentId), true, listener);
    }

    /**
     * Overload of agentDetails for the newer helper: same agent path with the id as a separate
     * part, but no request code or response class.
     */
    public void agentDetails(String agentId, HttpNewListener listener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent", agentId), true, listener);
    }

    /**
     * 经纪人Listing
     */
    public <T> void agentHouseList(int requestCode, String agentId, int pageNo, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(pageNo * 10));
        map.put("limit", String.valueOf(10));
        // Paged variant of agentHouseList: pageNo 1 gives offset 10 and limit 10, and the id is
        // joined into the path by concatenation rather than passed as a separate part.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent/" + agentId + "/houses", map),
                requestCode, listener);
    }

    /**
     * No query map here, unlike the four-argument agentHouseListFromMarket, which forwards the
     * caller's map.
     */
    public void agentHouseListFromMarket(String agentId, HttpNewListener listener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent", agentId, "houses/sort-by-date"), true, listener);
    }

    public <T> void agentSoldList(int requestCode, String agentId, int pageNo, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(pageNo * 10));
        map.put("limit", String.valueOf(10));
        // Same paging as agentHouseList above, against the solds sub-path.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent/" + agentId + "/solds", map),
                requestCode, listener);
    }

    /**
     * Show case of agents
     */
    public void showcaseAgents(@NotNull String suburbId, @NotNull Map<String, String> map, HttpNewListener listener){
        // Suburb-scoped showcase under the agent path, passing false to the helper where the other
        // suburb calls pass true; the overload below uses the agents path with no suburb.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent/showcase-agents", suburbId, map), false, listener);
    }

    /**
     * Show case of agents
     */
    public void showcaseAgents(@NotNull Map<String, String> map, HttpNewListener listener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agents/showcase-agents", map), listener);
    }

    /**
     * 推荐经纪人列表
     */
    public void agentList(Map<String, String> maps, HttpNewListener listener){
        // Every parameter, paging included, comes from the caller's map.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agents/recommend-agents", maps), listener);
    }
}
