/*
 * Static helpers keep local search history rows, the area rows linked to them, and a capped list
 * of recently picked areas in a LitePal database. History rows can be hidden with a flag,
 * collected with a push status and server id, or hard-deleted together with the area rows whose
 * searchHistoryId points at them. Adding a search normalizes empty fields and can first look for
 * an identical stored search, in which case only that row is refreshed. Otherwise a new row is
 * saved before its area rows, because they need its generated id. Most updates build a fresh
 * entity and call update(id), so LitePal writes only the fields set to non-default values.
 */
package com.alrolix.baseutils.db;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.SuburbUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SearchHistoryDbUtils {
    public static List<SearchAreaDb> getSearchHistoryAreaList(long searchHistoryId) {
        return LitePal.where("searchHistoryId = ?", String.valueOf(searchHistoryId)).find(SearchAreaDb.class);
    }

    /**
     * Lists only rows whose historyRemove is "0", newest sortTime first, capped at 1000 rows;
     * isExistSearchHistory scans this same list.
     */
    public static List<SearchHistoryDb> getSearchHistoryDbs() {
        return LitePal
                .where("historyRemove = ?", "0")
                .limit(1000)
                .order("sortTime desc")
                .find(SearchHistoryDb.class);
    }

    /**
     * Filters on isCollect alone, so collected rows hidden by removeSearchHistory are still
     * returned; no order is applied.
     */
    public static List<SearchHistoryDb> getSearchSavedDbs() {
        return LitePal
                .where("isCollect = ?", "1")
                .find(SearchHistoryDb.class);
    }

    public static List<AreaHistoryDb> getSearchAreaDbs() {
        return LitePal.findAll(AreaHistoryDb.class);
    }

    /**
     * Hides the row from getSearchHistoryDbs without deleting it; its area rows stay and a
     * collected row still appears as saved.
     */
    public static void removeSearchHistory(long dbId) {
        SearchHistoryDb db = new SearchHistoryDb();
        db.setHistoryRemove("1");
        db.update(dbId);
    }


    public static void cancelCollectSearchHistory(long dbId, String serviceId) {
        SearchHistoryDb db = new SearchHistoryDb();
        // LitePal's update skips fields holding default values, so setCollect(false) would not be
        // written; setToDefault forces the column back to its default.
        db.setToDefault("isCollect");
        db.setSortTime(DateUtils.getNowDateLong());
        db.update(dbId);
        // The server-side delete is requested only when a server id is known; the local row is
        // updated either way.
        if (!TextUtils.isEmpty(serviceId)) {
            HouseApi.getInstance().findHouseDel(0, serviceId, null);
        }
    }

    public static void collectSearchHistory(long dbId, String serviceId) {
        collectSearchHistory(dbId, serviceId, "0");
    }

    /**
     * Marks the row collected and records push status, server id and the logged-in user's id;
     * getId is called on the login bean, so a user must be logged in. The new sortTime moves the
     * row to the top of the history list.
     */
    public static void collectSearchHistory(long dbId, String serviceId, String notify) {
        SearchHistoryDb db = new SearchHistoryDb();
        db.setCollect(true);
        db.setPushStatus(notify);
        db.setServerId(serviceId);
        db.setUserId(String.valueOf(BaseApplication.getLoginBean().getId()));
        db.setSortTime(DateUtils.getNowDateLong());
        db.update(dbId);
    }

    public static void changeCollectSearchHistoryPush(long dbId, String notify) {
        SearchHistoryDb db = new SearchHistoryDb();
        db.setPushStatus(notify);
        db.setSortTime(DateUtils.getNowDateLong());
        db.update(dbId);
    }

    /**
     * Area rows are deleted first by searchHistoryId, then the history row itself by its local id.
     */
    public static void delSearchHistory(Long searchHistoryId) {
        LitePal.deleteAll(SearchAreaDb.class, "searchHistoryId = ?", String.valueOf(searchHistoryId));
        LitePal.delete(SearchHistoryDb.class, searchHistoryId);
    }

    /**
     * Upper bound on stored recent areas used by addSearchArea.
     */
    private static final int SearchAreaHistoryMaxNum = 20;

    /**
     * Returns without saving for a null bean or an areaId already stored, so a repeated area is
     * not moved or duplicated. With 20 stored, one areaId is deleted and the new one saved,
     * leaving 20.
     */
    public static void addSearchArea(SearchAreaDb addAreaHistoryBean) {
        if (addAreaHistoryBean == null) return;
        List<AreaHistoryDb> areaHistoryDbList = getSearchAreaDbs();
        if (areaHistoryDbList != null && !areaHistoryDbList.isEmpty()) {
            for (AreaHistoryDb db : areaHistoryDbList) {
                if (TextUtils.equals(db.getAreaId(), addAreaHistoryBean.getAreaId())) {
                    return;
                }
            }
            // Drop the oldest stored entry once the history is full
            if (areaHistoryDbList.size() >= SearchAreaHistoryMaxNum) {
                AreaHistoryDb lastDb = areaHistoryDbList.get(0);
                LitePal.deleteAll(AreaHistoryDb.class, "areaId = ?", lastDb.getAreaId());
            }
        }
        AreaHistoryDb db = new AreaHistoryDb();
        db.setAreaId(addAreaHistoryBean.getAreaId());
        db.setLng(addAreaHistoryBean.getLng());
        db.setLat(addAreaHistoryBean.getLat());
        db.setLabel(addAreaHistoryBean.getLabel());
        db.setLevel(addAreaHistoryBean.getLevel());
        db.save();
    }

    public static boolean addSearchHistory(SearchHistoryDb db, List<SearchAreaDb> searchAreaDbList) {
        return addSearchHistory(db, searchAreaDbList, false);
    }

    /**
     * Returns true only when a new row and its area rows were saved; false for null input or when
     * an identical stored search was found.
     */
    public static boolean addSearchHistory(SearchHistoryDb db, List<SearchAreaDb> searchAreaDbList, boolean compareToSearchHistory) {
        if (db == null) {
            return false;
        }
        // sortTime is set before the comparison; isExistSearchHistory does not compare it, so the
        // fresh time is what gets written onto a matched row.
        db.setSortTime(DateUtils.getNowDateLong());
        // Turns null fields into "" so this row and stored rows normalized the same way compare
        // equal under TextUtils.equals, where null and "" differ.
        disposeEmpty(db);
        if (compareToSearchHistory && isExistSearchHistory(db, searchAreaDbList)) {
            // isExistSearchHistory has copied the matching row's id into db, so this update writes
            // db's non-default fields onto that row; its area rows are left as they are.
            db.update(db.getId());
            return false;
        } else {
            // save assigns the generated id, which the area rows below must carry; a null area
            // list saves the history row alone.
            db.save();
            long searchHistoryId = db.getId();
            if (searchAreaDbList != null) {
                for (SearchAreaDb dbHistory : searchAreaDbList) {
                    dbHistory.setSearchHistoryId(searchHistoryId);
                }
                LitePal.saveAll(searchAreaDbList);
            }
            return true;
        }
    }

    public static void updateSearchHistory(MainSearchBean mainSearch) {
        if (mainSearch == null) {
            return;
        }
        // A negative dbId marks a search that was never stored, so there is no row to update.
        if (mainSearch.getDbId() < 0) {
            return;
        }
        // Fields left null on this entity are skipped by LitePal's update, so the stored values
        // stay; likewise a false project flag is not written.
        SearchHistoryDb db = new SearchHistoryDb();
        db.setTitle(mainSearch.getTitle());
        db.setCarspaces(mainSearch.getCarspaces());
        db.setBedrooms(mainSearch.getBedrooms());
        db.setBathrooms(mainSearch.getBathrooms());
        db.setTypeId(mainSearch.getTypeId());
        db.setPrice(mainSearch.getPrice());
        db.setCategoryId(mainSearch.getCategoryId());
        db.setCategoryName(mainSearch.getCategoryName());
        db.setMarketTime(mainSearch.getMarketTime());
        db.setNewHouse(mainSearch.getNewHouse());
        db.setOpenDay(mainSearch.getOpenDay());
        db.setSurrounding(mainSearch.getSurrounding());
        db.setSold(mainSearch.getSold());
        db.setLat(mainSearch.getLat());
        db.setLng(mainSearch.getLng());
        db.setZoom(mainSearch.getZoom());
        db.setRect(mainSearch.getRect());
        db.setSearchType(mainSearch.getSearchType());
        db.setSortTime(DateUtils.getNowDateLong());
        db.setProject(mainSearch.isProject());
        db.setFilter(mainSearch.getFilter());
        db.setFilterPriceLabel(mainSearch.getFilterPriceLabel());
        db.setFilterCategoryLabel(mainSearch.getFilterCategoryLabel());
        db.update(mainSearch.getDbId());
        updateSearchAreaDb(mainSearch.getDbId(), mainSearch.getList());
    }

    /**
     * Rewrites area rows only when the ordered id lists differ. Stored [a,b] against new [b,a]
     * gives "a,b" versus "b,a", so the rows are rewritten; no stored rows and a null list both
     * give "" and nothing happens.
     */
    private static void updateSearchAreaDb(long searchHistoryId, List<SearchAreaDb> searchAreaDbList) {
        List<SearchAreaDb> dbList = getSearchHistoryAreaList(searchHistoryId);
        List<String> areaIdList = new ArrayList<>();
        List<String> areaIdList1 = new ArrayList<>();
        for (SearchAreaDb db : dbList) {
            areaIdList.add(db.getAreaId());
        }
        if (searchAreaDbList != null) {
            for (SearchAreaDb db : searchAreaDbList) {
                areaIdList1.add(db.getAreaId());
            }
        }
        String areaIdStr = TextUtils.join(",", areaIdList);
        String areaIdStr1 = TextUtils.join(",", areaIdList1);
        if (TextUtils.equals(areaIdStr, areaIdStr1)) {
            return;
        }
        // Old rows are deleted before the insert so the history keeps only the new areas; a null
        // or empty new list just clears them.
        LitePal.deleteAll(SearchAreaDb.class, "searchHistoryId = ?", String.valueOf(searchHistoryId));
        if (searchAreaDbList == null || searchAreaDbList.isEmpty()) return;
        for (SearchAreaDb dbHistory : searchAreaDbList) {
            dbHistory.setSearchHistoryId(searchHistoryId);
        }
        LitePal.saveAll(searchAreaDbList);
    }

    /**
     * Scans visible history newest first, so the most recent identical search wins. Area ids are
     * compared per type only when a list is given, and each type comparison queries that row's
     * area rows again. Title, category name, push status and collect state are not compared.
     */
    private static boolean isExistSearchHistory(SearchHistoryDb db, List<SearchAreaDb> searchAreaDbList) {
        List<SearchHistoryDb> dbList = getSearchHistoryDbs();
        if (dbList == null || dbList.isEmpty() || db == null) {
            return false;
        }
        for (SearchHistoryDb history : dbList) {
            if (TextUtils.equals(history.getTypeId(), db.getTypeId())
                    && TextUtils.equals(history.getBedrooms(), db.getBedrooms())
                    && TextUtils.equals(history.getBathrooms(), db.getBathrooms())
                    && TextUtils.equals(history.getCarspaces(), db.getCarspaces())
                    && TextUtils.equals(history.getPrice(), db.getPrice())
                    && TextUtils.equals(history.getCategoryId(), db.getCategoryId())
                    && TextUtils.equals(history.getOpenDay(), db.getOpenDay())
                    && TextUtils.equals(history.getNewHouse(), db.getNewHouse())
                    && TextUtils.equals(history.getSurrounding(), db.getSurrounding())
                    && TextUtils.equals(history.getSold(), db.getSold())
                    && TextUtils.equals(history.getMarketTime(), db.getMarketTime())
                    && TextUtils.equals(history.getZoom(), db.getZoom())
                    && TextUtils.equals(history.getRect(), db.getRect())
                    && (searchAreaDbList == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbList, "region"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(history.getId()), "region")))
                    && (searchAreaDbList == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbList, "district"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(history.getId()), "district")))
                    && (searchAreaDbList == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbList, "suburb"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(history.getId()), "suburb")))
                    && (searchAreaDbList == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbList, "school"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(history.getId()), "school")))
                    && TextUtils.equals(history.getLat(), db.getLat())
                    && TextUtils.equals(history.getLng(), db.getLng())
                    && TextUtils.equals(history.getHistoryType(), db.getHistoryType())
                    && TextUtils.equals(history.getYears(), db.getYears())
                    && TextUtils.equals(history.getMileage(), db.getMileage())
                    && TextUtils.equals(history.getMakeIds(), db.getMakeIds())
                    && TextUtils.equals(history.getSeriesIds(), db.getSeriesIds())
                    && TextUtils.equals(history.getListTime(), db.getListTime())
                    && TextUtils.equals(history.getListTimeNewNum(), db.getListTimeNewNum())
                    && history.getListTimeNewNumDate() == db.getListTimeNewNumDate()
                    && history.isProject() == db.isProject()
                    && TextUtils.equals(history.getFilter(), db.getFilter())
            ) {
                // Side effect: the caller's entity takes the matched row's id, which
                // addSearchHistory then uses for its update.
                db.setId(history.getId());
                return true;
            }
        }
        return false;
    }

    /**
     * TextUtils.isEmpty is true for null and "", so in effect each listed null becomes "". The
     * entity is changed in place; title, historyType, years, mileage, makeIds and seriesIds are
     * not normalized, so null versus "" there still counts as a difference.
     */
    private static SearchHistoryDb disposeEmpty(SearchHistoryDb db) {
        if (TextUtils.isEmpty(db.getBathrooms())) {
            db.setBathrooms("");
        }
        if (TextUtils.isEmpty(db.getBedrooms())) {
            db.setBedrooms("");
        }
        if (TextUtils.isEmpty(db.getCarspaces())) {
            db.setCarspaces("");
        }
        if (TextUtils.isEmpty(db.getCategoryId())) {
            db.setCategoryId("");
        }
        if (TextUtils.isEmpty(db.getTypeId())) {
            db.setTypeId("");
        }
        if (TextUtils.isEmpty(db.getPrice())) {
            db.setPrice("");
        }
        if (TextUtils.isEmpty(db.getOpenDay())) {
            db.setOpenDay("");
        }
        if (TextUtils.isEmpty(db.getNewHouse())) {
            db.setNewHouse("");
        }
        if (TextUtils.isEmpty(db.getMarketTime())) {
            db.setMarketTime("");
        }
        if (TextUtils.isEmpty(db.getSurrounding())) {
            db.setSurrounding("");
        }
        if (TextUtils.isEmpty(db.getSold())) {
            db.setSold("");
        }
        if (TextUtils.isEmpty(db.getLat())) {
            db.setLat("");
        }
        if (TextUtils.isEmpty(db.getLng())) {
            db.setLng("");
        }
        if (TextUtils.isEmpty(db.getZoom())) {
            db.setZoom("");
        }
        if (TextUtils.isEmpty(db.getRect())) {
            db.setRect("");
        }
        if (TextUtils.isEmpty(db.getListTime())) {
            db.setListTime("");
        }
        if (TextUtils.isEmpty(db.getListTimeNewNum())) {
            db.setListTimeNewNum("");
        }
        if (TextUtils.isEmpty(db.getFilter())) {
            db.setFilter("");
        }
        return db;
    }

    /**
     * Writes only listTime; any exception is printed and swallowed.
     */
    public static void updateSearchHistoryListTime(long historyId, String listTime) {
        try {
            SearchHistoryDb db = new SearchHistoryDb();
            db.setListTime(listTime);
            db.update(historyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new count with the current time in listTimeNewNumDate; sortTime is untouched, so
     * the row keeps its place in the history list.
     */
    public static void updateSearchHistoryListTimeNewNum(long historyId, String notify) {
        try {
            SearchHistoryDb db = new SearchHistoryDb();
            db.setListTimeNewNum(notify);
            db.setListTimeNewNumDate(DateUtils.getNowDateLong());
            db.update(historyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ids is a comma-separated list of server ids. Each id is matched against serverId; the area
     * rows of each matching history row are removed through its local id.
     */
    public static void clearSavedSearch(String ids) {
        // A null or empty string deletes nothing.
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        String[] idList = ids.split(",");
        if (idList == null) {
            return;
        }
        // Ids are not trimmed, so "12, 15" looks up " 15". Every row with a matching serverId is
        // hard-deleted, whether collected or not.
        for (String id : idList) {
            for (SearchHistoryDb match : LitePal.where("serverId = ?", id).find(SearchHistoryDb.class)) {
                delSearchHistory(match.getId());
            }
        }
    }

    /**
     * Area rows are removed per collected row first, since the bulk delete below filters history
     * rows only; hidden collected rows are removed too.
     */
    public static void clearSavedSearch() {
        List<SearchHistoryDb> dbList = getSearchSavedDbs();
        if (dbList != null) {
            for (SearchHistoryDb db : dbList) {
                LitePal.deleteAll(SearchAreaDb.class, "searchHistoryId = ?", String.valueOf(db.getId()));

            }
        }
        LitePal.deleteAll(SearchHistoryDb.class, "isCollect = ?", "1");

    }
}
