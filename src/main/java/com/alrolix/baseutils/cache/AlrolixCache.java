/*
 * Stores and returns raw JSON strings for many app screens under fixed keys in a few ACache
 * instances. One entry, the banner click data, is kept in ConfigManager instead. Each setting has
 * a Get method that reads its key and a Saved method that writes it. A Saved method deletes the
 * entry when given null or empty data, and stores it otherwise. Some methods take an argument that
 * picks the key: a sale-type code, or a news type that falls back to "news_flash" when empty. The
 * only shared state is the backing stores, and clear() empties a chosen set of keys and then the
 * default ACache instance.
 */
package com.alrolix.baseutils.cache;

import android.text.TextUtils;

import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.ConfigManager;

/**
 * Holds no fields apart from key constants, so every method is static and works on the named
 * ACache instances and the ConfigManager singleton.
 */
public class AlrolixCache {

    /**
     * 用户信息
     */
    private static final String TAG_USER_INFO = "user_info_tag";
    /**
     * 主页广告广告(轮播图)或banner点击数据
     */
    private static final String TAG_BANNER_CLICK = "main_home_banner_click_tag";
    /**
     * viewPager轮播图数据
     */
    private static final String TAG_VIEW_PAGER = "main_home_view_pager_tag";

    /**
     * 地图地址图层数据
     */
    private static final String TAG_MAP_LAYERS = "map_layers_url";

    //买房
    private static final String TAG_BUY_DATA = "main_home_buy_data_tag";
    //租房
    private static final String TAG_RENT_DATA = "main_home_rent_data_tag";
    //周边学区
    private static final String TAG_RENT_SCHOOL_AROUND = "main_home_rent_school_around_tag";
    //找Roomie的推荐数据
    private static final String TAG_RENT_ROOMIE_RECOMMEND = "main_home_rent_roomie_recommend_tag";
    //租房类型
    private static final String TAG_RENT_TAGS = "rent_tags_tag";

    //交屋期
    private static final String TAG_ROOMIE_PUBLISH_TERM = "roomie_publish_term";
    //年龄范围
    private static final String TAG_ROOMIE_AGE = "roomie_age";
    //人员明细
    private static final String TAG_ROOMIE_DETAILS = "roomie_details";
    //出租类型
    private static final String TAG_RENT_CATEGORY_LIST = "rent_category_List";
    //租房-家具类型
    private static final String TAG_RENT_FURNITURE = "rent_furniture_List";

    //房屋类型列表
    private static final String TAG_CATEGORY_BUY = "category_list_buy";
    /**
     * Together with TAG_CATEGORY_BUY and TAG_CATEGORY_SOLD, this is one of three keys that
     * categoryListGet and categoryListSaved choose from by sale-type code.
     */
    private static final String TAG_CATEGORY_RENT = "category_list_rent";
    private static final String TAG_CATEGORY_SOLD = "category_list_sold";

    //homeAlrolixAd
    private static final String TAG_HOME_ALROLIX_AD = "home_alrolix_ad";

    //Estimate
    private static final String TAG_ESTIMATE_LISTING = "main_home_estimate_listing_data_tag";
    private static final String TAG_ESTIMATE_SOLD = "main_home_estimate_sold_data_tag";
    private static final String TAG_ESTIMATE_CLAIMS = "main_home_estimate_claims_data_tag";

    /*TAG_ROOMIE_USER_AGE*/
    private static final String TAG_ROOMIE_USER_AGE = "roomie_user_age";
    private static final String TAG_ROOMIE_STUDENT_SCHOOL = "roomie_student_school";

    //carMileage
    private static final String TAG_CAR_MILEAGE = "car_mileage";

    //news:Topics List
    private static final String TAG_TOPICS_LIST = "news_topics_list";//话题
    private static final String TAG_NEWS_FLASH_LIST = "news_flash_list_tag";//快讯
    private static final String TAG_FINANCE_DATA = "news_finance_data_tag";//周刊
    /**
     * Read and written through the "NEWS_BANNER" cache instance by newsBannerListGet() and
     * newsCategorySaved, not through "JSON" like most other keys.
     */
    private static final String TAG_NEWS_CATEGORY_DATA = "news_category_data_tag";//新闻类型

    //FM精选列表
    private static final String TAG_NEWS_FM_BANNER = "news_fm_banner";//顶部banner
    private static final String TAG_NEWS_FM_FINE_COLUMNS = "news_fm_fine_columns";//精选列表

    /**
     * categoryList
     *
     * @param saleType
     * @return
     */
    public static String  categoryListGet(String saleType) {
        // Matches only the exact codes "1", "5" and "-99", and a null saleType matches none of
        // them. For example, "5" picks TAG_CATEGORY_RENT, while "2" leaves tag null.
        String tag = null;
        if(TextUtils.equals(saleType,"1")){
            tag = TAG_CATEGORY_BUY;
        }
        if(TextUtils.equals(saleType,"5")){
            tag = TAG_CATEGORY_RENT;
        }
        if(TextUtils.equals(saleType,"-99")){
            tag = TAG_CATEGORY_SOLD;
        }
        // For a code that is not mapped, returns null without reading the cache, so getAsString is
        // never called with a null key.
        if(null == tag) return null;
        return ACache.get("JSON").getAsString(tag);
    }

    /**
     * Must map the same codes to the same keys as categoryListGet, or saved lists could not be
     * read back for that sale type.
     */
    public static void categoryListSaved(String saleType,String data) {
        String tag = null;
        if(TextUtils.equals(saleType,"1")){
            tag = TAG_CATEGORY_BUY;
        }
        if(TextUtils.equals(saleType,"5")){
            tag = TAG_CATEGORY_RENT;
        }
        if(TextUtils.equals(saleType,"-99")){
            tag = TAG_CATEGORY_SOLD;
        }
        // Covers the null tag from an unknown saleType: the call does nothing, so it neither
        // stores nor removes anything.
        if(TextUtils.isEmpty(tag))return;
        // Null or empty data deletes the entry instead of storing an empty string, so a later
        // categoryListGet finds no entry for that sale type.
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(tag);
        } else {
            ACache.get("JSON").put(tag, data);
        }

    }


    /**
     * estimateListing
     *
     * @return
     */
    public static String  estimateListingGet() {
        // Passes back exactly what ACache holds under this key; nothing here parses or checks the
        // JSON.
        return ACache.get("JSON").getAsString(TAG_ESTIMATE_LISTING);
    }

    /**
     * Follows the same rule as the other single-key Saved methods: empty or null input removes the
     * entry, and anything else replaces it whole.
     */
    public static void estimateListingSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_ESTIMATE_LISTING);
        } else {
            ACache.get("JSON").put(TAG_ESTIMATE_LISTING, data);
        }

    }

    /**
     * estimateSold
     *
     * @return
     */
    public static String  estimateSoldGet() {
        return ACache.get("JSON").getAsString(TAG_ESTIMATE_SOLD);
    }

    public static void estimateSoldSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_ESTIMATE_SOLD);
        } else {
            ACache.get("JSON").put(TAG_ESTIMATE_SOLD, data);
        }

    }

    /**
     * estimateClaim
     *
     * @return
     */
    public static String  estimateClaimeListGet() {
        return ACache.get("JSON").getAsString(TAG_ESTIMATE_CLAIMS);
    }

    public static void estimateClaimeListSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_ESTIMATE_CLAIMS);
        } else {
            ACache.get("JSON").put(TAG_ESTIMATE_CLAIMS, data);
        }

    }

    /**
     * carMileage
     *
     * @return
     */
    public static String  carMileageGet() {
        // Reads from the same "JSON" instance as the estimate and category data, so clear() on the
        // default instance may or may not reach it, depending on how ACache maps instance names.
        return ACache.get("JSON").getAsString(TAG_CAR_MILEAGE);
    }

    public static void carMileageSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_CAR_MILEAGE);
        } else {
            ACache.get("JSON").put(TAG_CAR_MILEAGE, data);
        }

    }

    /**
     * homeAlrolixAd
     *
     * @return
     */
    public static String  homeAlrolixAdGet() {
        // Not among the keys that clear() removes one by one.
        return ACache.get("JSON").getAsString(TAG_HOME_ALROLIX_AD);
    }

    public static void homeAlrolixAdSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_HOME_ALROLIX_AD);
        } else {
            ACache.get("JSON").put(TAG_HOME_ALROLIX_AD, data);
        }

    }

    /**
     * rentFurnitureList
     *
     * @return
     */
    public static String  rentFurnitureListGet() {
        return ACache.get("JSON").getAsString(TAG_RENT_FURNITURE);
    }

    public static void rentFurnitureListSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_RENT_FURNITURE);
        } else {
            ACache.get("JSON").put(TAG_RENT_FURNITURE, data);
        }

    }

    /**
     * rentCategoryList
     *
     * @return
     */
    public static String  rentCategoryListGet() {
        return ACache.get("JSON").getAsString(TAG_RENT_CATEGORY_LIST);
    }

    public static void rentCategoryListSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_RENT_CATEGORY_LIST);
        } else {
            ACache.get("JSON").put(TAG_RENT_CATEGORY_LIST, data);
        }

    }

    /**
     * userInfo
     *
     * @return
     */
    public static String  userInfoGet() {
        // The user info entry is also left out of the per-key removals in clear().
        return ACache.get("JSON").getAsString(TAG_USER_INFO);
    }

    /**
     * An empty string clears the cached user info, so callers can pass "" to delete it.
     */
    public static void userInfoSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_USER_INFO);
        } else {
            ACache.get("JSON").put(TAG_USER_INFO, data);
        }

    }

    /**
     * bannerClick
     *
     * @return
     */
    public static String  bannerClickGet() {
        // Unlike most getters, this reads from ConfigManager, so this value lives apart from every
        // ACache instance.
        return ConfigManager.getInstance().loadString(TAG_BANNER_CLICK);
    }

    /**
     * Removal and storage both go through ConfigManager, and clear() deletes this key there as its
     * first step.
     */
    public static void bannerClickSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ConfigManager.getInstance().remove(TAG_BANNER_CLICK);
        } else {
            ConfigManager.getInstance().putString(TAG_BANNER_CLICK, data);
        }

    }

    /**
     * viewPager
     *
     * @return
     */
    public static String  viewPagerGet() {
        return ACache.get("JSON").getAsString(TAG_VIEW_PAGER);
    }

    public static void viewPagerSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_VIEW_PAGER);
        } else {
            ACache.get("JSON").put(TAG_VIEW_PAGER, data);
        }

    }

    /**
     * mapLayers地图地址图层数据
     * 地址图层缓存一周
     *
     * @return
     */
    public static String  mapLayersGet() {
        // Reads the same key that mapLayersSaved writes with a lifetime, so once that time has
        // passed the entry may no longer be returned.
        return ACache.get("JSON").getAsString(TAG_MAP_LAYERS);
    }

    /**
     * The only Saved method that passes a save time to put. Every other method stores without one.
     */
    public static void mapLayersSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_MAP_LAYERS);
        } else {
            // 604800 秒 = 一周
            ACache.get("JSON").put(TAG_MAP_LAYERS, data, 604800);
        }

    }

    /**
     * rentData
     *
     * @return
     */
    public static String  rentDataGet() {
        return ACache.get("JSON").getAsString(TAG_RENT_DATA);
    }

    public static void rentDataSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_RENT_DATA);
        } else {
            ACache.get("JSON").put(TAG_RENT_DATA, data);
        }

    }

    /**
     * buyData
     *
     * @return
     */
    public static String  buyDataGet() {
        // Both the buy data and the rent data below are among the keys that clear() removes.
        return ACache.get("JSON").getAsString(TAG_BUY_DATA);
    }

    public static void buyDataSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_BUY_DATA);
        } else {
            ACache.get("JSON").put(TAG_BUY_DATA, data);
        }

    }

    /**
     * 周边学区
     *
     * @return
     */
    public static String  rentSchoolAroundGet() {
        return ACache.get("JSON").getAsString(TAG_RENT_SCHOOL_AROUND);
    }

    public static void rentSchoolAroundSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_RENT_SCHOOL_AROUND);
        } else {
            ACache.get("JSON").put(TAG_RENT_SCHOOL_AROUND, data);
        }

    }

    /**
     * rentRoomieRecommend
     *
     * @return
     */
    public static String  RentRoomieRecommendGet() {
        // These two methods start with a capital letter, so callers must use
        // RentRoomieRecommendGet and RentRoomieRecommendSaved exactly as spelled.
        return ACache.get("JSON").getAsString(TAG_RENT_ROOMIE_RECOMMEND);
    }

    public static void RentRoomieRecommendSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_RENT_ROOMIE_RECOMMEND);
        } else {
            ACache.get("JSON").put(TAG_RENT_ROOMIE_RECOMMEND, data);
        }

    }

    /**
     * 交屋期
     *
     * @return
     */
    public static String  publishTermGet() {
        // Reads the key TAG_ROOMIE_PUBLISH_TERM, even though the method name has no roomie prefix.
        return ACache.get("JSON").getAsString(TAG_ROOMIE_PUBLISH_TERM);
    }

    public static void publishTermSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_ROOMIE_PUBLISH_TERM);
        } else {
            ACache.get("JSON").put(TAG_ROOMIE_PUBLISH_TERM, data);
        }

    }

    /**
     * 租房类型
     *
     * @return
     */
    public static String  rentTagsGet() {
        // The rent tags entry is not removed by clear()'s per-key calls.
        return ACache.get("JSON").getAsString(TAG_RENT_TAGS);
    }

    public static void rentTagsSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_RENT_TAGS);
        } else {
            ACache.get("JSON").put(TAG_RENT_TAGS, data);
        }

    }

    /**
     * 年龄范围
     *
     * @return
     */
    public static String  roomieAgeGet() {
        return ACache.get("JSON").getAsString(TAG_ROOMIE_AGE);
    }

    public static void roomieAgeSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_ROOMIE_AGE);
        } else {
            ACache.get("JSON").put(TAG_ROOMIE_AGE, data);
        }

    }

    /**
     * 人员明细
     *
     * @return
     */
    public static String  roomieDetailsGet() {
        return ACache.get("JSON").getAsString(TAG_ROOMIE_DETAILS);
    }

    public static void roomieDetailsSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_ROOMIE_DETAILS);
        } else {
            ACache.get("JSON").put(TAG_ROOMIE_DETAILS, data);
        }

    }

    /**
     * 新闻-话题列表
     *
     * @return
     */
    public static String  topicsListGet() {
        // Topics are stored in "JSON", while the news banners and lists below use their own ACache
        // instances.
        return ACache.get("JSON").getAsString(TAG_TOPICS_LIST);
    }

    public static void topicsListSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_TOPICS_LIST);
        } else {
            ACache.get("JSON").put(TAG_TOPICS_LIST, data);
        }

    }

    /**
     * 新闻-快讯列表
     *
     * @return
     */
    public static String  newsFlashListGet() {
        return ACache.get("JSON").getAsString(TAG_NEWS_FLASH_LIST);
    }

    public static void newsFlashListSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_NEWS_FLASH_LIST);
        } else {
            ACache.get("JSON").put(TAG_NEWS_FLASH_LIST, data);
        }

    }
    /**
     * 新闻-周刊列表
     *
     * @return
     */
    public static String  newsFinanceGet() {
        return ACache.get("JSON").getAsString(TAG_FINANCE_DATA);
    }

    public static void newsFinanceSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_FINANCE_DATA);
        } else {
            ACache.get("JSON").put(TAG_FINANCE_DATA, data);
        }

    }
    /**
     * 新闻-类型
     *
     * @return
     */
    public static String  newsBannerListGet() {
        // Takes no argument and reads the category key from "NEWS_BANNER". Its writer is
        // newsCategorySaved, not newsBannerListSaved.
        return ACache.get("NEWS_BANNER").getAsString(TAG_NEWS_CATEGORY_DATA);
    }

    /**
     * Writes to "NEWS_BANNER", the same instance that the no-argument newsBannerListGet reads.
     */
    public static void newsCategorySaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("NEWS_BANNER").remove(TAG_NEWS_CATEGORY_DATA);
        } else {
            ACache.get("NEWS_BANNER").put(TAG_NEWS_CATEGORY_DATA, data);
        }

    }
    /**
     * 新闻-Banner数据类型
     *
     * @return
     */
    public static String newsBannerListGet(String type) {
        // A null or empty type becomes "news_flash". So newsBannerListGet(null) and
        // newsBannerListGet("news_flash") read the same entry. Any other type string is used as
        // the key as given.
        if (TextUtils.isEmpty(type)) {
            type = "news_flash";
        }
        return ACache.get("NEWS_BANNER").getAsString(type);
    }

    /**
     * Applies the same "news_flash" default as the reader, so a save and a read with an empty type
     * land on one entry. A type equal to TAG_NEWS_CATEGORY_DATA would share that key, since both
     * live in "NEWS_BANNER".
     */
    public static void newsBannerListSaved(String type,String data) {
        if (TextUtils.isEmpty(type)) {
            type = "news_flash";
        }
        if (TextUtils.isEmpty(data)) {
            ACache.get("NEWS_BANNER").remove(type);
        } else {
            ACache.get("NEWS_BANNER").put(type, data);
        }

    }
    /**
     * 新闻-数据类型
     *
     * @return
     */
    public static String newsListGet(String type) {
        // Uses the separate "NEWS_LIST" instance, so one type such as "news_flash" can hold a
        // banner entry and a list entry without the two overwriting each other.
        if (TextUtils.isEmpty(type)) {
            type = "news_flash";
        }
        return ACache.get("NEWS_LIST").getAsString(type);
    }

    /**
     * Mirrors newsListGet's default type, then removes the entry for empty data or stores it
     * otherwise.
     */
    public static void newsListSaved(String type,String data) {
        if (TextUtils.isEmpty(type)) {
            type = "news_flash";
        }
        if (TextUtils.isEmpty(data)) {
            ACache.get("NEWS_LIST").remove(type);
        } else {
            ACache.get("NEWS_LIST").put(type, data);
        }

    }
    /**
     * FM精选列表-顶部banner
     *
     * @return
     */
    public static String  FMBannerGet() {
        // The FM banner and the FM columns are both kept in "JSON", and clear() does not remove
        // either one by key.
        return ACache.get("JSON").getAsString(TAG_NEWS_FM_BANNER);
    }

    public static void FMBannerSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_NEWS_FM_BANNER);
        } else {
            ACache.get("JSON").put(TAG_NEWS_FM_BANNER, data);
        }

    }
    /**
     * FM精选列表数据
     *
     * @return
     */
    public static String  FMChannelGet() {
        // Reads the key TAG_NEWS_FM_FINE_COLUMNS. The method name says Channel, but the key is
        // fixed here.
        return ACache.get("JSON").getAsString(TAG_NEWS_FM_FINE_COLUMNS);
    }

    public static void FMChannelSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_NEWS_FM_FINE_COLUMNS);
        } else {
            ACache.get("JSON").put(TAG_NEWS_FM_FINE_COLUMNS, data);
        }

    }

    /**
     * 年龄区间
     *
     * @return
     */
    public static String  roomieUserAgeGet() {
        // This key differs from TAG_ROOMIE_AGE: roomieAgeGet and roomieUserAgeGet read separate
        // entries.
        return ACache.get("JSON").getAsString(TAG_ROOMIE_USER_AGE);
    }

    public static void roomieUserAgeSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_ROOMIE_USER_AGE);
        } else {
            ACache.get("JSON").put(TAG_ROOMIE_USER_AGE, data);
        }

    }

    /**
     * 学生学校
     *
     * @return
     */
    public static String  roomieStudentSchoolGet() {
        // Like roomieUserAge, this student school entry is left out of the per-key removals in
        // clear().
        return ACache.get("JSON").getAsString(TAG_ROOMIE_STUDENT_SCHOOL);
    }

    public static void roomieStudentSchoolSaved(String data) {
        if (TextUtils.isEmpty(data)) {
            ACache.get("JSON").remove(TAG_ROOMIE_STUDENT_SCHOOL);
        } else {
            ACache.get("JSON").put(TAG_ROOMIE_STUDENT_SCHOOL, data);
        }

    }
    /**
     * Removes the banner click data from ConfigManager and a fixed list of keys from "JSON", then
     * clears the default instance. These per-key calls leave out user info, map layers, home ad,
     * car mileage, rent tags, rent category list, topics, FM data and the two roomie user keys.
     */
    public static void clear() {
        ConfigManager.getInstance().remove(TAG_BANNER_CLICK);
        ACache.get("JSON").remove(TAG_BUY_DATA);
        ACache.get("JSON").remove(TAG_RENT_DATA);
        ACache.get("JSON").remove(TAG_VIEW_PAGER);
        ACache.get("JSON").remove(TAG_RENT_SCHOOL_AROUND);
        ACache.get("JSON").remove(TAG_RENT_ROOMIE_RECOMMEND);

        ACache.get("JSON").remove(TAG_ROOMIE_PUBLISH_TERM);
        ACache.get("JSON").remove(TAG_ROOMIE_AGE);
        ACache.get("JSON").remove(TAG_ROOMIE_DETAILS);
        ACache.get("JSON").remove(TAG_RENT_FURNITURE);
        ACache.get("JSON").remove(TAG_CATEGORY_BUY);
        ACache.get("JSON").remove(TAG_CATEGORY_RENT);
        ACache.get("JSON").remove(TAG_CATEGORY_SOLD);
        ACache.get("JSON").remove(TAG_ESTIMATE_LISTING);
        ACache.get("JSON").remove(TAG_ESTIMATE_SOLD);
        ACache.get("JSON").remove(TAG_ESTIMATE_CLAIMS);
        ACache.get("JSON").remove(TAG_NEWS_FLASH_LIST);
        ACache.get("JSON").remove(TAG_FINANCE_DATA);
        ACache.get("JSON").remove(TAG_NEWS_CATEGORY_DATA);

        // Runs after the per-key removals and clears the default ACache instance. The
        // "NEWS_BANNER" and "NEWS_LIST" instances are not named anywhere in clear().
        ACache.get().clear();
    }
}
