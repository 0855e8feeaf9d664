/*
 * Sends the app's server requests for listings, properties, schools, maps, rentals, saved
 * searches, appointments, notes and ads. Each method chooses GET, POST, PUT or DELETE and
 * assembles path segments and an optional String map through URL_GET. It then hands the result to
 * one of the two clients, and the reply reaches the caller's listener. The only values returned
 * are the Disposables from the two map-based filter calls. Optional arguments are mostly added
 * only when non-empty, so null and "" both drop out of the request. Apart from the shared instance
 * reference no state is kept, so calls need no particular order.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

/**
 * Single entry point that maps app actions to server endpoints. Each method only builds a path
 * plus query or form parameters and hands them to one of two clients: AlroLixHttpUtils, which
 * reports back through HttpListener keyed by requestCode, and AlroLixNewHttpUtils, which reports
 * through HttpNewListener and in some calls returns a Disposable.
 */
public class HouseApi {
    /**
     * The only field. It is volatile so that a thread reading it outside the lock sees a fully
     * constructed object, not a reference published before the constructor finished.
     */
    private static volatile HouseApi instance;

    /**
     * Double-checked locking. The unlocked null test keeps later calls free of the lock. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static HouseApi getInstance() {
        if (instance == null) {
            synchronized (HouseApi.class) {
                if (instance == null) {
                    instance = new HouseApi();
                }
            }
        }
        return instance;
    }

    /**
     * Delegates with all three notification flags set to null, so the favourite request carries
     * only houseId.
     */
    @Deprecated
    public void collectHouse(int requestCode, String houseId, HttpListener listener) {
        collectHouse(requestCode, houseId, null, null, null, listener);
    }

    /**
     * houseId is always put, even when null or empty, while each notify flag is added only when
     * non-empty. For example, notifyPrice "1" with the other flags null sends houseId and
     * notifyPrice only. TextUtils.isEmpty is true for both null and "", so passing "" behaves the
     * same as leaving a flag out.
     */
    public void collectHouse(int requestCode, String houseId, String notifyOpenHome, String notifyStatus, String notifyPrice, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        if (!TextUtils.isEmpty(notifyPrice)) {
            params.put("notifyPrice", notifyPrice);
        }
        if (!TextUtils.isEmpty(notifyStatus)) {
            params.put("notifyStatus", notifyStatus);
        }
        if (!TextUtils.isEmpty(notifyOpenHome)) {
            params.put("notifyOpenHome", notifyOpenHome);
        }
        AlroLixHttpUtils.post(URL_GET("user/favourite"), requestCode, params, listener);
    }

    /**
     * The id is joined into the path by string concatenation, so a null houseId becomes the
     * literal text "null" in the URL.
     */
    @Deprecated
    public void collectHouseCancel(int requestCode, String houseId, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("user/favourite/" + houseId), requestCode, listener);
    }

    /**
     * Builds the same request as locationByKey below: the key goes under "key" to location-by-key,
     * decoded against sClass.
     */
    public void searchSuburbs(int requestCode, String key, Class sClass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        AlroLixHttpUtils.get(URL_GET("location-by-key", params), requestCode, sClass, listener);
    }

    /**
     * Only this method and houseKeywordsFilter return the client's Disposable, so the caller can
     * dispose the pending request. Both send identical requests to houses/filter, with the
     * caller's map as query.
     */
    public Disposable houseFilter(Map<String, String> params, HttpNewListener listener) {
        return AlroLixNewHttpUtils.get(URL_GET("houses/filter", params), listener);
    }

    public Disposable houseKeywordsFilter(Map<String, String> params, HttpNewListener listener) {
        return AlroLixNewHttpUtils.get(URL_GET("houses/filter", params), listener);
    }

    /**
     * Passes the id as a separate URL_GET segment rather than concatenating it, and sends no query
     * entries.
     */
    @Deprecated
    public void houseDetails(int requestCode, String houseId, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("house", houseId), requestCode, sClass, listener);
    }

    /**
     * Same endpoint as the Disposable-returning houseFilter. Here the reply goes through
     * HttpListener, keyed by requestCode and decoded against sClass.
     */
    public void houseFilter(int requestCode, Map<String, String> params, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("houses/filter", params), requestCode, sClass, listener);
    }

    public void houseDetails(String houseId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("house", houseId), true, listener);
    }

    /**
     * accessSource is added only when non-empty. Otherwise an empty map still goes to URL_GET, so
     * nothing is added to the house/<houseId> path from here.
     */
    public void houseDetails(int requestCode, String houseId, String accessSource, Class sClass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(accessSource)) {
            params.put("accessSource", accessSource);
        }
        AlroLixHttpUtils.get(URL_GET("house", houseId, params), requestCode, sClass, listener);
    }

    /**
     * page is zero-based and each page holds ten items: page 0 gives offset 0 and page 3 gives
     * offset 30, while limit is always 10. Every paged call below uses this same offset and limit
     * rule.
     */
    public void houseDetailsRecommend(int requestCode, String houseId, int page, Class sClass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(10 * page));
        params.put("limit", String.valueOf(10));
        // The house id sits between "house" and "guess-what-you-like", with offset and limit as
        // the query.
        AlroLixHttpUtils.get(URL_GET("house", houseId, "guess-what-you-like", params), requestCode, sClass, listener);
    }

    public void allHouseConfig(Map<String, String> params, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("property-search-combine-count", params), listener);
    }

    /**
     * Sends the caller's map as a POST body rather than as query entries, unlike the GET calls
     * that pass their maps to URL_GET.
     */
    public void houseExpectCalculate(Map<String, String> params, HttpNewListener listener) {
        AlroLixNewHttpUtils.post(URL_GET("find-house/calculate-purchase-budget"), params, listener);
    }

    /**
     * These find-house reads differ only in path and in the boolean given to the client.
     * get-application and is-display pass false, and preference-options passes true.
     */
    public void houseExpectDetails(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("find-house/get-application"), false, listener);
    }

    public void houseExpectOptions(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("find-house/preference-options"), true, listener);
    }

    public void houseExpectDisplay(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("find-house/is-display"), false, listener);
    }

    /**
     * The map goes out unchanged as the POST body, so the caller decides which application fields
     * are updated.
     */
    public void houseExpectPublish(Map<String, String> params, HttpNewListener listener) {
        AlroLixNewHttpUtils.post(URL_GET("find-house/update-application"), params, listener);
    }

    /**
     * Uses the plural "houses" segment before the id. propertySuburbReport below builds the same
     * shape under "properties".
     */
    public void houseSuburbReport(String houseId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("houses", houseId, "suburb-report"), true, listener);
    }


    public void filterCount(Map<String, String> params, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("houses-filter-count", params), listener);
    }

    /**
     * Changes the caller's map in place. A typeId of "-99994" or "-99996" is rewritten to "1", and
     * dataType is set to "3", overwriting any value already there. Any other typeId, including a
     * missing one, passes through unchanged. params must not be null, because get is called on it
     * first.
     */
    public void houseListShare(Map<String, String> params, HttpNewListener listener) {
        if (TextUtils.equals(params.get("typeId"), "-99994") || TextUtils.equals(params.get("typeId"), "-99996")) {
            params.put("typeId", "1");
        }
        params.put("dataType", "3");
        AlroLixNewHttpUtils.get(URL_GET("houses", params), listener);
    }

    /**
     * The houseList overloads differ in listener type and path. The district id goes as a segment
     * under map/houses, while the map overloads send query entries to houses.
     */
    public void houseList(int requestCode, String districtId, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("map/houses", districtId), requestCode, sClass, listener);
    }

    public void houseList(String districtId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("map/houses", districtId), listener);
    }

    public void houseList(Map<String, String> params, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("houses", params), listener);
    }

    public void houseListOpenHome(int requestCode, String districtId, Map<String, String> params, Class sClass, HttpListener listener) {
        // The district id goes as a path segment after houses/openhomes, and the caller's map
        // supplies the query.
        AlroLixHttpUtils.get(URL_GET("houses/openhomes", districtId, params), requestCode, sClass, listener);
    }

    public void houseRecommendList(int requestCode, Map<String, String> params, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("houses/recommended", params), requestCode, sClass, listener);
    }

    /**
     * This method and houseInfoClaimDelete target the same property-track/<houseId> path, one with
     * PUT and one with DELETE. Neither sends a body map.
     */
    @Deprecated
    public void houseInfoClaim(int requestCode, String houseId, HttpListener listener) {
        AlroLixHttpUtils.put(URL_GET("property-track", houseId), requestCode, listener);

    }

    @Deprecated
    public void houseInfoClaimDelete(int requestCode, String houseId, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("property-track", houseId), requestCode, listener);
    }

    /**
     * All four fields are put unconditionally, so null values reach the client as given. The
     * caller has to supply each of them.
     */
    public void houseReportError(int requestCode, String type, String contact, String message, String id, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("contact", contact);
        params.put("message", message);
        params.put("type", type);
        params.put("id", id);
        AlroLixHttpUtils.post(URL_GET("submit-error"), requestCode, params, listener);
    }

    /**
     * Both getMapImage overloads build an identical query, using the keys "long" and "lat" rather
     * than the parameter names. This version passes true to the new client, and the requestCode
     * version below takes no response class.
     */
    public void getMapImage(String zoom, String longitude, String latitude, String width, String height, HttpNewListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("zoom", zoom);
        params.put("long", longitude);
        params.put("lat", latitude);
        params.put("width", width);
        params.put("height", height);
        AlroLixNewHttpUtils.get(URL_GET("map/shortcut", params), true, listener);
    }

    public void getMapImage(int requestCode, String zoom, String longitude, String latitude, String width, String height, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("zoom", zoom);
        params.put("long", longitude);
        params.put("lat", latitude);
        params.put("width", width);
        params.put("height", height);
        AlroLixHttpUtils.get(URL_GET("map/shortcut", params), requestCode, listener);
    }

    public void voiceToTextSdkToken(int requestCode, HttpListener listener) {
        // Takes no parameters and no response class, so the listener receives the reply for this
        // requestCode without a target type.
        AlroLixHttpUtils.get(URL_GET("ali-nls-token"), requestCode, listener);
    }

    public void areaLocationList(int requestCode, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("area-locations"), requestCode, sClass, listener);
    }

    /**
     * The deprecated locations list, next to area-locations above. Both send a bare GET with no
     * query.
     */
    @Deprecated
    public void locationList(int requestCode, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("locations"), requestCode, sClass, listener);
    }

    public void hotTags(int requestCode, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("hot-locations"), requestCode, sClass, listener);
    }

    public void searchSuggestions(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("house-search-suggestion"), true, listener);
    }

    /**
     * Static, so it can be called without getInstance. A typeId of exactly "5" is widened to
     * "5,-1", and any other value, null included, is put as given. For example, keyword "park"
     * with typeId "5" queries keyword=park and typeId=5,-1.
     */
    public static void searchSuburbAndHouse(String keyword, String typeId, HttpNewListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);

        if (TextUtils.equals(typeId, "5")) {
            params.put("typeId", "5,-1");
        } else {
            params.put("typeId", typeId);
        }
        AlroLixNewHttpUtils.get(URL_GET("property-search-combine", params), listener);
    }

    public static void searchSuburbAndHouseFromAgent(String keyword, String agentId, HttpNewListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The agent id sits between the "agent" and "autocomplate" segments, and keyword is the
        // only query entry.
        AlroLixNewHttpUtils.get(URL_GET("agent", agentId, "autocomplate", params), listener);
    }

    public void houseTrackList(int requestCode, Class sClass, HttpListener listener) {
        // Delegates with a null status, which the isEmpty check turns into a request with no
        // status entry.
        houseTrackList(requestCode, null, sClass, listener);
    }

    public void houseTrackList(int requestCode, String status, Class sClass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        AlroLixHttpUtils.get(URL_GET("claimed-list", params), requestCode, sClass, listener);
    }


    /**
     * Same query rule as the requestCode overload: status is sent only when non-empty. The reply
     * comes through the new client.
     */
    public void houseTrackList(String status, HttpNewListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        AlroLixNewHttpUtils.get(URL_GET("claimed-list", params), listener);
    }


    /**
     * This method and houseTrack share the property-claim/<houseId> path. houseTrack POSTs the
     * caller's params to claim, and this method sends a DELETE with no body to cancel.
     */
    public void houseTrackCancel(int requestCode, String houseId, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("property-claim", houseId), requestCode, listener);
    }

    public void houseTrack(int requestCode, Map<String, String> params, String houseId, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("property-claim", houseId), requestCode, params, listener);
    }

    /**
     * Passes null where the other calls pass a listener, so callers of this method get no
     * callback. event and agentId are always put. houseId is checked only against null, so an
     * empty string is still sent as an empty houseId entry.
     */
    public void callAnalyze(int requestCode, String event, String agentId, String houseId) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("agentId", agentId);
        if (houseId != null) {
            params.put("houseId", houseId);
        }
        AlroLixHttpUtils.get(URL_GET("click-event", params), requestCode, null);
    }

    /**
     * src is sent as an ordinary form field; whatever string the caller holds goes out as is.
     */
    public void houseTrackUploadImage(int requestCode, String src, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("src", src);
        AlroLixHttpUtils.post(URL_GET("property-claim/upload"), requestCode, params, listener);
    }

    public void regionList(int requestCode, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("regions"), requestCode, sClass, listener);
    }

    public void districtList(int requestCode, String regionId, Class sClass, HttpListener listener) {
        // regionId is concatenated into the path, so null produces "region/null".
        AlroLixHttpUtils.get(URL_GET("region/" + regionId), requestCode, sClass, listener);
    }

    /**
     * The language argument is sent under the key "type". Latitude and longitude use the keys lat
     * and lng.
     */
    public void locationToAddress(int requestCode, String lat, String lng, String language, Class sClass, HttpListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("type", language);
        AlroLixHttpUtils.get(URL_GET("coor-to-location", params), requestCode, sClass, listener);
    }

    public void locationByKey(int requestCode, String key, Class sClass, HttpListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        AlroLixHttpUtils.get(URL_GET("location-by-key", params), requestCode, sClass, listener);
    }

    /**
     * UrlsConfig.URL_GET here is the same method that is statically imported and called as URL_GET
     * elsewhere.
     */
    public void locationByAddress(int requestCode, String address, Class sClass, HttpListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("address", address);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("listing-by-address", params), requestCode, sClass, listener);
    }

    /**
     * schoolid goes under the generic "key" query name for schools. The other schoolSearch
     * overload instead puts region and schoolid in the path.
     */
    public void schoolSearch(int requestCode, String schoolid, Class sclass, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("key", schoolid);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("schools", map), requestCode, sclass, listener);
    }

    public void uploadingPic(String src, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("image", src);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("user/note/uploadImage"), map, listener);
    }

    /**
     * Serializes the whole map with the application's shared Gson into a JSON body. Non-String and
     * nested values therefore survive, unlike the Map<String, String> form posts.
     */
    public void houseNoteEdit(Map<String, Object> map, HttpNewListener listener) {
        AlroLixNewHttpUtils.postJson(URL_GET("user/note"), BaseApplication.getGson().toJson(map), listener);
    }

    public void noteTags(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("user/note/tags"), listener);
    }

    public void noteTagAdd(String name, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("user/note/tag/add"), map, listener);
    }

    public void noteTagEdit(String id, String name, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("user/note/tag/update"), map, listener);
    }

    /**
     * The list is wrapped in a map before serializing, so the body is a JSON object: ids ["3","7"]
     * becomes {"ids":["3","7"]}. noteTagSort instead sends ids as one already-joined string in a
     * form field.
     */
    public void noteTagDelete(List<String> ids, HttpNewListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        AlroLixNewHttpUtils.postJson(UrlsConfig.URL_GET("user/note/tag/delete"), BaseApplication.getGson().toJson(map), listener);
    }

    public void noteTagSort(String ids, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("user/note/tag/sort"), map, listener);
    }

    public void liveList(String houseId, HttpNewListener listener) {
        // The house id follows "live/openhome" as its own segment.
        AlroLixNewHttpUtils.get(URL_GET("live/openhome", houseId), true, listener);
    }

    // home

    public void homeBanner(int requestCode, Class sclass, HttpListener listener) {
        // Each of the home-screen calls from here to projectHot takes no query and differs only in
        // path. The reply is decoded against sclass and routed by requestCode.
        AlroLixHttpUtils.get(URL_GET("home/top-banner"), requestCode, sclass, listener);
    }

    public void homeBuy(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("house-landing-page"), requestCode, sclass, listener);
    }

    public void homeEstimateSold(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("property-nearby-sold"), requestCode, sclass, listener);
    }

    public void homeEstimateListing(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("property-nearby-listings"), requestCode, sclass, listener);
    }

    public void homeHouseList(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("home/guess-what-you-like"), requestCode, sclass, listener);
    }

    public void homeNews(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("home/news"), requestCode, sclass, listener);
    }

    public void homePromotion(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("home/promotion"), requestCode, sclass, listener);
    }

    public void homeRecommendationList(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("home/daily-recommendation"), requestCode, sclass, listener);
    }

    public void homeRent(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("house-for-rent/module"), requestCode, sclass, listener);
    }

    public void homeRentRoomieRecommend(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("house-for-rent/flatmates"), requestCode, sclass, listener);
    }

    public void homeRentSchoolAround(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("house-for-rent/aroundun"), requestCode, sclass, listener);
    }

    public void projectHot(int requestCode, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("houses/carousel"), requestCode, sclass, listener);
    }

    // project

    public void houseProjectChildDetails(int requestCode, String id, Class sclass, HttpListener listener) {
        // The id is concatenated, so null produces "home-plan/null".
        AlroLixHttpUtils.get(URL_GET("home-plan/" + id), requestCode, sclass, listener);
    }

    // rent

    public void regionList(HttpNewListener listener) {
        // New-client twin of regionList above; it hits the same regions path and passes true to
        // the client.
        AlroLixNewHttpUtils.get(URL_GET("regions"), true, listener);
    }

    /**
     * Posts to rental/image/new, while uploadingRentPic posts to rental/image. Both send the value
     * under "src".
     */
    public void rentImage(int requestCode, String url, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("src", url);
        AlroLixHttpUtils.post(URL_GET("rental/image/new"), requestCode, map, listener);
    }

    public void rentFurnitureList(int requestCode, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("rental/furniture"), requestCode, sClass, listener);
    }


    public void rentTemplateTitle(int requestCode, Map<String, String> map, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("rental/teaser", map), requestCode, sClass, listener);
    }

    public void rentTemplateDetails(int requestCode, Map<String, String> map, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("rental/description", map), requestCode, sClass, listener);
    }

    public void rentTags(int requestCode, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("rental/tags"), requestCode, sClass, listener);
    }

    /**
     * Posts the caller's map to rental/new. The deprecated releaseRent below posts to rental
     * instead.
     */
    public void rentPublish(int requestCode, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("rental/new"), requestCode, map, listener);
    }

    @Deprecated
    public void releaseRent(int requestCode, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("rental"), requestCode, map, listener);
    }

    public void uploadingRentPic(int requestCode, String url, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("src", url);
        AlroLixHttpUtils.post(URL_GET("rental/image"), requestCode, map, listener);
    }

    /**
     * The key goes in the path between "rental" and "image", and value is sent as "src".
     */
    @Deprecated
    public void uploadingRentPic(int requestCode, String key, String value, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("src", value);
        AlroLixHttpUtils.post(URL_GET("rental", key, "image"), requestCode, map, listener);
    }

    /**
     * Ten per page as above, with no response class given. findPropertyList, by contrast, passes
     * sClass.
     */
    public void myReleaseList(int requestCode, int page, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(10 * page));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(URL_GET("rental", map), requestCode, listener);
    }

    public void findPropertyList(int requestCode, int page, Class sClass, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(10 * page));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(URL_GET("my/property-sub", map), requestCode, sClass, listener);
    }

    public void findPropertyDel(int requestCode, String id, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("property-sub", id), requestCode, listener);
    }

    /**
     * userId is optional. Without it, this sends the same rental GET as myReleaseList but with no
     * offset or limit.
     */
    public void rentListFromUser(int requestCode, String userId, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        AlroLixHttpUtils.get(URL_GET("rental", map), requestCode, listener);
    }

    /**
     * PUTs the map to rental/new with houseId as a segment. changeRentStatus hits this same path
     * with only a status field.
     */
    public void rentEdit(int requestCode, String houseId, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.put(URL_GET("rental/new", houseId), requestCode, map, listener);
    }

    /**
     * Builds rental/<houseId> by concatenation, the same path refreshRent writes to.
     */
    @Deprecated
    public void editRent(int requestCode, String houseId, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.put(URL_GET("rental/" + houseId), requestCode, map, listener);
    }

    /**
     * Refreshing is a PUT of the single field feature=1; no other listing fields are sent.
     */
    public void refreshRent(int requestCode, String houseId, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("feature", "1");
        AlroLixHttpUtils.put(URL_GET("rental/" + houseId), requestCode, map, listener);
    }

    public void getRentImages(int requestCode, String houseId, Class sClass, HttpListener listener) {
        // The path house/<houseId>/md5 is built by concatenation, so a null id appears as "null".
        AlroLixHttpUtils.get(URL_GET("house/" + houseId + "/md5"), requestCode, sClass, listener);
    }

    /**
     * Both the category path type/5 and rentalType=2 are fixed, so nothing about the request comes
     * from the caller.
     */
    public void singleRentCategoryList(int requestCode, Class sClass, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("rentalType", "2");
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("type/5", map), requestCode, sClass, listener);
    }

    public void changeRentStatus(int requestCode, String houseId, String isStatus, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("status", isStatus);
        AlroLixHttpUtils.put(UrlsConfig.URL_GET("rental/new", houseId), requestCode, map, listener);
    }
// search

    public void historyDel(int requestCode, String houseId, HttpListener listener) {
        // The id is concatenated onto user/history/, and a DELETE with no body is sent.
        AlroLixHttpUtils.del(URL_GET("user/history/" + houseId), requestCode, listener);
    }
    /**
     * idsStr is passed as a single segment whatever separators it contains, and the client
     * receives false.
     */
    public void houseIdsList(String idsStr, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("houses", idsStr), false, listener);
    }

    public void adDetails(int requestCode, String id, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("ads/" + id), requestCode, sClass, listener);
    }

    /**
     * Sends the caller's map as query to houses with no response class, unlike the sClass
     * overloads.
     */
    public void houseList(int requestCode, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("houses", map), requestCode, listener);
    }


    // 搜索历史
    public void findHouseList(int requestCode, int page, Class sClass, HttpListener listener) {
        // Paged list of saved search criteria: page 1 asks for offset 10 and limit 10.
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(10 * page));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(URL_GET("user/criteria", map), requestCode, sClass, listener);

    }

    public void findHouseSearchList(int requestCode, String criteriaId, int page, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(10 * page));
        map.put("limit", String.valueOf(10));
        // The criteria id goes as a segment after criteria-houses, and paging comes from the
        // query.
        AlroLixHttpUtils.get(URL_GET("criteria-houses", criteriaId, map), requestCode, listener);
    }

    public void findHouseDetails(int requestCode, String criteriaId, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("user/criteria", criteriaId), requestCode, sClass, listener);

    }

    /**
     * This method and delSearchHistory send identical DELETEs to user/criteria/<id>. Likewise
     * addFindHouse and addSearchHistory send identical POSTs, so either name reaches the same
     * endpoint.
     */
    public void findHouseDel(int requestCode, String criteriaId, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("user/criteria", criteriaId), requestCode, listener);

    }

    public void editFindHouse(int requestCode, String criteriaId, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.put(URL_GET("user/criteria", criteriaId), requestCode, map, listener);
    }

    public void addFindHouse(int requestCode, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("user/criteria"), requestCode, map, listener);
    }

    public void delSearchHistory(int requestCode, String id, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("user/criteria", id), requestCode, listener);
    }

    public void addSearchHistory(int requestCode, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("user/criteria"), requestCode, map, listener);
    }

    /**
     * isPush travels under the key "notify" in the PUT body, and no other criteria fields are
     * sent.
     */
    public void changeSearchHistoryPush(int requestCode, String id, String isPush, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("notify", isPush);
        AlroLixHttpUtils.put(URL_GET("user/criteria", id), requestCode, map, listener);
    }

    /**
     * isAuction is put unconditionally, even when null, alongside the usual ten-per-page offset
     * and limit.
     */
    public void houseAppointmentsList(int requestCode, String isAuction, int page, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("isAuction", isAuction);
        map.put("offset", String.valueOf(10 * page));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(URL_GET("user/appointments", map), requestCode, listener);
    }

    public void sortAppointment(int requestCode, String type, HttpListener listener) {
        // type is concatenated after user/appointments-sort/, and no query is sent.
        AlroLixHttpUtils.get(URL_GET("user/appointments-sort/" + type), requestCode, listener);
    }

    /**
     * Every field is optional and only non-empty ones enter the POST body. A call with all fields
     * empty posts an empty map.
     */
    public void addAppointment(int requestCode, String type, String houseId, String start, String end, String email, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(houseId)) {
            map.put("houseId", houseId);
        }
        if (!TextUtils.isEmpty(start)) {
            map.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            map.put("end", end);
        }
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        AlroLixHttpUtils.post(URL_GET("user/appointment"), requestCode, map, listener);
    }

    /**
     * id must not be null, because equals is called on it. isAuction is added only when id is
     * "all", with null defaulting to "0". For example, ("1", "all") adds isAuction=1 and (null,
     * "all") adds isAuction=0. Any other id sends no query.
     */
    @Deprecated
    public void cancelAppointment(int requestCode, String isAuction, String id, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (id.equals("all")) {
            if (isAuction == null) {
                map.put("isAuction", "0");
            } else {
                map.put("isAuction", isAuction);
            }
        }
        AlroLixHttpUtils.del(URL_GET("user/appointment/" + id, map), requestCode, listener);
    }

    public void cancelAppointment(int requestCode, String houseId, HttpListener listener) {
        // Deletes user/appointment/<houseId> with no query, whatever the id.
        AlroLixHttpUtils.del(URL_GET("user/appointment/" + houseId), requestCode, listener);
    }

    /**
     * The houseId here and the zoom value in the next overload both go as the segment after
     * trading-records/map, the same shape as bargainMapDetails.
     */
    public void bargainList(String houseId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("trading-records/map", houseId), listener);
    }

    public void bargainList(int requestCode, String zoom, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("trading-records/map", zoom), requestCode, sClass, listener);
    }

    public void bargainList(int requestCode, Map<String, String> adParams, HttpListener listener) {
        // Unlike the map-segment overloads, this one queries trading-records with the caller's map
        // and no response class.
        AlroLixHttpUtils.get(URL_GET("trading-records", adParams), requestCode, listener);
    }


    public void bargainMap(int requestCode, Map<String, String> map, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("trading-records/map", map), requestCode, sClass, listener);
    }

    public void bargainMapDetails(int requestCode, String id, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("trading-records/map", id), requestCode, sClass, listener);
    }

    public void bargainSurrounding(int requestCode, String id, Map<String, String> map, Class sClass, HttpListener listener) {
        // The id sits between trading-records/map and "surrounding", and the map supplies the
        // query.
        AlroLixHttpUtils.get(URL_GET("trading-records/map", id, "surrounding", map), requestCode, sClass, listener);
    }

    public void bargainDetails(int requestCode, String id, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("trading-record", id), requestCode, sClass, listener);
    }

    public void enquiryList(int requestCode, String type, Class sClass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // type is the only query entry and is put even when null.
        AlroLixHttpUtils.get(URL_GET("enquiry/spec", params), requestCode, sClass, listener);
    }

    public void addEnquiry(int requestCode, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("user/enquiry"), requestCode, map, listener);
    }

    /**
     * The map calls come in pairs. The new-client overloads forward false and an extra url string
     * to the client, while the requestCode overloads do neither.
     */
    public void houseOnMap(int requestCode, Map<String, String> params, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("map", params), requestCode, sClass, listener);
    }

    public void houseOnMap(Map<String, String> params, String url, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("map", params), false, url, listener);
    }

    public void valuationMap(int requestCode, Map<String, String> params, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("map/valuation", params), requestCode, sClass, listener);
    }

    public void valuationMap(Map<String, String> params, String url, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("map/valuation", params), false, url, listener);
    }

    /**
     * The argument is sent under the key "rect", not "districtId".
     */
    public void schoolMap(int requestCode, String districtId, Class sClass, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("rect", districtId);
        AlroLixHttpUtils.get(URL_GET("map/schools", map), requestCode, sClass, listener);
    }

    public void schoolMap(Map<String, String> params, String url, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("map/schools", params), false, url, listener);
    }

    /**
     * Parameter names map to different keys: suburb to suburbId, regionSuburb to districtId and
     * region to regionId. Each is added only when non-empty. For example, region "2", regionSuburb
     * null and suburb "15" send regionId=2 and suburbId=15.
     */
    public void suburbIdToLatLng(int requestCode, String region, String regionSuburb, String suburb, Class sclass, HttpListener listener) {
        Map<String, String> areaMap = new HashMap<>();
        if (!TextUtils.isEmpty(suburb)) {
            areaMap.put("suburbId", suburb);
        }
        if (!TextUtils.isEmpty(regionSuburb)) {
            areaMap.put("districtId", regionSuburb);
        }
        if (!TextUtils.isEmpty(region)) {
            areaMap.put("regionId", region);
        }
        AlroLixHttpUtils.get(URL_GET("zoom-n-center", areaMap), requestCode, sclass, listener);
    }

    public void suburbIdToLatLng(String region, String regionSuburb, String suburb, HttpNewListener listener) {
        Map<String, String> areaMap = new HashMap<>();
        if (!TextUtils.isEmpty(suburb)) {
            areaMap.put("suburbId", suburb);
        }
        if (!TextUtils.isEmpty(regionSuburb)) {
            areaMap.put("districtId", regionSuburb);
        }
        if (!TextUtils.isEmpty(region)) {
            areaMap.put("regionId", region);
        }
        AlroLixNewHttpUtils.get(URL_GET("zoom-n-center", areaMap), listener);
    }

    public void suburbIdToLatLng(Map<String, String> params, String url, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("zoom-n-center", params), false, url, listener);
    }

    /**
     * Same three optional keys, plus typeId taken from type. The url argument is forwarded to the
     * client overload that accepts it.
     */
    public void suburbIdToLatLng(int requestCode, String region, String regionSuburb, String suburb, String type, String url, Class sclass, HttpListener listener) {
        Map<String, String> areaMap = new HashMap<>();
        if (!TextUtils.isEmpty(suburb)) {
            areaMap.put("suburbId", suburb);
        }
        if (!TextUtils.isEmpty(regionSuburb)) {
            areaMap.put("districtId", regionSuburb);
        }
        if (!TextUtils.isEmpty(region)) {
            areaMap.put("regionId", region);
        }
        if (!TextUtils.isEmpty(type)) {
            areaMap.put("typeId", type);
        }
        AlroLixHttpUtils.get(URL_GET("zoom-n-center", areaMap), requestCode, sclass, url, listener);
    }


    public void schoolType(int requestCode, String schoolid, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("school-types", schoolid), requestCode, sclass, listener);
    }

    public void schools(String schoolid, HttpNewListener listener) {
        // The argument fills the segment after "house", giving house/<value>/schools.
        AlroLixNewHttpUtils.get(URL_GET("house", schoolid, "schools"), listener);
    }

    public void schoolFromRegion(int requestCode, String schoolid, Class sclass, HttpListener listener) {
        // The value becomes the middle segment of region-schools/<value>/university.
        AlroLixHttpUtils.get(URL_GET("region-schools", schoolid, "university"), requestCode, sclass, listener);
    }

    public void schoolSearch(int requestCode, String region, String schoolid, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("district-schools", region, schoolid), requestCode, sclass, listener);
    }

    public void schoolDetails(int requestCode, String id, Class sclass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("school/" + id), requestCode, sclass, listener);
    }

    public void schoolDetails(String id, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("school/" + id), true, listener);
    }

    public void busInfo(String houseId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("house", houseId, "bus-stops"), true, listener);
    }

    public void busInfo(int requestCode, String houseId, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("house", houseId, "bus-stops"), requestCode, sClass, listener);
    }

    public void categoryList(int requestCode, String typeId, Class sClass, HttpListener listener) {
        // typeId is concatenated as given. Only the new-client overload below rewrites "-99".
        AlroLixHttpUtils.get(URL_GET("type/" + typeId), requestCode, sClass, listener);
    }

    public void categoryList(String typeId, HttpNewListener listener) {
        // Before the request, "-99" is rewritten to "1", so "-99" fetches type/1 while "3" stays
        // type/3.
        if (TextUtils.equals(typeId, "-99")) {
            typeId = "1";
        }
        AlroLixNewHttpUtils.get(URL_GET("type", typeId), true, listener);
    }

    public void houseInfoDetails(int requestCode, String houseId, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("property", houseId), requestCode, sClass, listener);
    }

    public void houseInfoDetailsNearbyData(int requestCode, String houseId, String typeId, int page, Class sClass,
                                           HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        // typeId is put even when null, with the standard ten-per-page paging.
        map.put("typeId", typeId);
        map.put("offset", String.valueOf(10 * page));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(URL_GET("property-nearby", houseId, map), requestCode, sClass, listener);
    }

    public void propertyNearbyData(String houseId, String typeId, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("typeId", typeId);
        // Always fetches the first ten: offset is fixed at "0" rather than derived from a page.
        map.put("offset", "0");
        map.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(URL_GET("property-nearby", houseId, map), true, listener);
    }

    public void propertyList(String houseId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("property-simple", houseId), listener);
    }
    public void propertyDetails(String houseId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("property", houseId), true, listener);
    }
    public void propertyDetailsNearbySold(String houseId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("property-near-sold-records", houseId), true, listener);
    }

    public void houseInfoDetailsNearbySold(int requestCode, String houseId, Class sClass, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("property-near-sold-records", houseId), requestCode, sClass, listener);
    }

    public void houseInfoSearch(int requestCode, String key, Class sClass, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", key);
        // houseInfoSearch and propertySearch send the same keyword query to estimate-search and
        // differ only in client.
        AlroLixHttpUtils.get(URL_GET("estimate-search", map), requestCode, sClass, listener);
    }

    public void propertySearch(String key, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", key);
        AlroLixNewHttpUtils.get(URL_GET("estimate-search", map), listener);
    }
    public void propertySuburbReport(String houseId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("properties", houseId, "suburb-report"), true, listener);
    }

    public void recentSoldList(int requestCode, String houseId, int page, Class sClass,
                               HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(10 * page));
        map.put("limit", String.valueOf(10));
        // The house id sits between "house" and "near-by-trading-records", and the query carries
        // ten-per-page paging.
        AlroLixHttpUtils.get(URL_GET("house", houseId, "near-by-trading-records", map), requestCode, sClass, listener);
    }


    /**
     * Unlike suburbIdToLatLng, only null is filtered here, so an empty districtId or suburbId is
     * still sent.
     */
    public void listToMap(int requestCode, String districtId, String suburbId, Class sclass, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        if (districtId != null) {
            map.put("districtId", districtId);
        }
        if (suburbId != null) {
            map.put("suburbId", suburbId);
        }
        AlroLixHttpUtils.get(URL_GET("zoom-n-center", map), requestCode, sclass, listener);
    }


    /**
     * All five values are put unconditionally and sent as query entries on the loan GET, with no
     * response class.
     */
    public void houseCalculator(int requestCode, String value, String rate, String years, String frequency, String interest, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        map.put("rate", rate);
        map.put("years", years);
        map.put("frequency", frequency);
        map.put("interest", interest);
        AlroLixHttpUtils.get(URL_GET("loan", map), requestCode, listener);
    }

    /**
     * Static, so it needs no instance. The date argument is sent under the key "month".
     */
    public static void journeyList(int requestCode, String date, Class sClass, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("month", date);
        AlroLixHttpUtils.get(URL_GET("user/appointments/calendar", map), requestCode, sClass, listener);
    }

    public void md5Boundry(String md5, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("boundaries-by-md5", md5), listener);
    }


    public void adList(String adId, String limit, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        // limit is optional. The two-argument overload below passes null, so no limit is sent.
        if (!TextUtils.isEmpty(limit)) {
            map.put("limit", limit);
        }
        AlroLixNewHttpUtils.get(URL_GET("multiple-ads", adId, map), true, listener);
    }

    public void adList(String adId, HttpNewListener listener) {
        adList(adId, null, listener);
    }

    /**
     * Both filters are optional, and the ad id goes as a segment after "ads".
     */
    public void adFreshDetails(String id, String groceriesCategoryId, String keyword, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(groceriesCategoryId)) {
            map.put("groceriesCategoryId", groceriesCategoryId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        AlroLixNewHttpUtils.get(URL_GET("ads", id, map), true, listener);
    }

    /**
     * Chain: this calls adDetails(adId, true, listener), which calls adDetails(adId, true, null,
     * listener), which passes URL_GET("ads", adId, null) to the client.
     */
    public void adDetails(String adId, HttpNewListener listener) {
        adDetails(adId, true, listener);
    }

    /**
     * newsCategoryId is always put together with random=0. tag is forwarded as an extra argument
     * to the client.
     */
    public void adDetails(String adId, @NotNull String newsCategoryId, String tag, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("newsCategoryId", newsCategoryId);
        map.put("random", "0");
        AlroLixNewHttpUtils.get(URL_GET("ads", adId, map), true, tag, listener);
    }

    public void adDetails(String adId, String newCategoryId, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        // The query holds only random=0, and the client receives true.
        map.put("random", "0");
        AlroLixNewHttpUtils.get(URL_GET("ads", adId, map), true, listener);
    }

    public void adDetails(String adId, boolean refresh, HttpNewListener listener) {
        adDetails(adId, refresh, null, listener);
    }

    /**
     * params may be null, which is exactly what the three-argument overload passes.
     */
    public void adDetails(String adId, boolean refresh, Map<String, String> params, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("ads", adId, params), refresh, listener);
    }

    /**
     * Both report posts use the fixed requestCode 0, so the caller's listener sees 0 for either of
     * them.
     */
    public void achilandReportAdPost(Map<String, String> params, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("user/enquiry-ad"), 0, params, listener);
    }

    public void achilandReportContactPost(Map<String, String> params, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("user/enquiry-achiland"), 0, params, listener);
    }

    public void achilandReportAd(String adId, Class sClass, HttpListener listener) {
        // Also uses requestCode 0, and passes the string "global" as an extra argument to the
        // client.
        AlroLixHttpUtils.get(URL_GET("ads", adId), 0, sClass, "global", listener);
    }

    /**
     * Static, so it needs no instance. id is sent under the key "sold" only when non-empty.
     */
    public static void houseInfoSimpleDetails(int requestCode, String houseId, String id, Class sClass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("sold", id);
        }
        AlroLixHttpUtils.get(URL_GET("property-simple", houseId, params), requestCode, sClass, listener);
    }

    public void linkUserList(int requestCode, String houseId, int page, Class sClass, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(10 * page));
        map.put("limit", String.valueOf(10));
        // The house id follows house-watch-list as a segment, with ten-per-page paging as the
        // query.
        AlroLixHttpUtils.get(URL_GET("house-watch-list", houseId, map), requestCode, sClass, listener);

    }

    /**
     * Posts to the same user/favourite endpoint as collectHouse, sending a note field instead of
     * the notification flags.
     */
    @Deprecated
    public void addHouseNote(int requestCode, String houseId, String note, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("note", note);
        AlroLixHttpUtils.post(URL_GET("user/favourite"), requestCode, params, listener);
    }
}
