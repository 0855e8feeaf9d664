/*
 * Maps the app's listing and search beans to and from search-history database records. On the save
 * side, mainSearchBeanToSearchHistoryDbSave and savedSearchBeansToSearchHistoryDbSave build
 * SearchHistoryDb rows and their area lists, then pass both to
 * SearchHistoryDbUtils.addSearchHistory. On the read side, getHistorySearchNew loads either saved
 * or plain history rows and drops those that do not fit the requested search type. It turns each
 * remaining row into a MainSearchBean through setBean and then sorts the caller's list.
 * BargainListBeanToHouseListBean is a separate one-shot copy from a sold-deal bean into a fresh
 * house list bean.
 */
package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.SavedSearchBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeanTransformUtils {
    /**
     * Always builds and returns a new HouseListBean, and bargainListBean must be non-null. The
     * single cover image and the single address are each wrapped in one-element lists, and the
     * trade date is stored as the sold date.
     */
    public static HouseListBean BargainListBeanToHouseListBean(BargainListBean bargainListBean, HouseListBean house) {
        HouseListBean newHouse = new HouseListBean();
        List<String> images = new ArrayList<>();
        images.add(bargainListBean.getCover_img());
        newHouse.setImages(images);
        List<String> address = new ArrayList<>();
        address.add(bargainListBean.getAddress());
        newHouse.setAddress(address);
        // The displayed bold price is the bargain's price label after a fixed text prefix, while
        // the raw price is copied separately.
        newHouse.setPrice_bold(String.format("售出价格：%s", bargainListBean.getPrice_label()));
        newHouse.setPrice(bargainListBean.getPrice());
        newHouse.setBathrooms(bargainListBean.getBathrooms());
        newHouse.setBedrooms(bargainListBean.getBedrooms());
        newHouse.setCarspaces(bargainListBean.getCarspaces());
        newHouse.setFloorarea(bargainListBean.getFloorarea());
        newHouse.setLandarea(bargainListBean.getLandarea());
        // The fixed type id "-99" is one of the ids that getHistorySearchNew accepts for the "buy"
        // search type.
        newHouse.setType_id("-99");
        newHouse.setProperty_id(bargainListBean.getProperty_id());
        newHouse.setId(bargainListBean.getId());
        newHouse.setSold_date(bargainListBean.getTrade_date());
        newHouse.setSuburb_id(bargainListBean.getSuburb_id());
        newHouse.setSuburb_name(bargainListBean.getSuburb_name());
        newHouse.setDistrict_id(bargainListBean.getDistrict_id());
        newHouse.setDistrict_name(bargainListBean.getDistrict_name());
        newHouse.setRegion_id(bargainListBean.getRegion_id());
        newHouse.setRegion_name(bargainListBean.getRegion_name());
        newHouse.setStreet_address(bargainListBean.getStreet_address());
        return newHouse;
    }

    /**
     * Appends to historyList in place instead of returning a new list. If either the database
     * result or historyList is null, nothing is added and no sort happens.
     */
    public static void getHistorySearchNew(List<MainSearchBean> historyList, String mainSearchType, boolean isSaved) {
        List<SearchHistoryDb> searchHistoryDbs;
        if (isSaved) searchHistoryDbs = SearchHistoryDbUtils.getSearchSavedDbs();
        else searchHistoryDbs = SearchHistoryDbUtils.getSearchHistoryDbs();

        if (searchHistoryDbs != null && historyList != null) {
            for (SearchHistoryDb searchHistoryDb : searchHistoryDbs) {
                if (searchHistoryDb == null) continue;
                String typeId = searchHistoryDb.getTypeId();
                // A row is skipped for "buy" unless its typeId is one of the listed values, and
                // for "car" unless its history type is "6". For any other mainSearchType every row
                // is kept. Example: with "buy", typeId "4" or a null typeId is skipped and "-99"
                // is kept.
                if ((TextUtils.equals("buy", mainSearchType)
                        && (!TextUtils.equals(typeId, "5")
                        && !TextUtils.equals(typeId, "-1")
                        && !TextUtils.equals(typeId, "-667")
                        && !TextUtils.equals(typeId, "-99")
                        && !TextUtils.equals(typeId, "1")
                        && !TextUtils.equals(typeId, "-99998")
                        && !TextUtils.equals(typeId, "2")
                        && !TextUtils.equals(typeId, "6")
                        && !TextUtils.equals(typeId, "3")
                        && !TextUtils.equals(typeId, "-99994")
                        && !TextUtils.equals(typeId, "-100")
                        && !TextUtils.equals(typeId, "-99996")
                        && !TextUtils.equals(typeId, "-99995")
                        && !TextUtils.equals(typeId, "-99991")))
                        || (TextUtils.equals("car", mainSearchType)
                        && !TextUtils.equals(searchHistoryDb.getHistoryType(), "6"))) {
                    continue;
                }
                MainSearchBean mainSearchBean = new MainSearchBean();
                // setBean runs an extra query for the row's area list, so the cost grows with the
                // number of rows kept.
                setBean(mainSearchBean, searchHistoryDb);
                historyList.add(mainSearchBean);
            }
            // The sort covers entries already in historyList as well as the new ones, using
            // MainSearchBean's own natural ordering.
            Collections.sort(historyList);
        }
    }

    /**
     * A null bean writes nothing. Only non-empty string fields are copied, so an empty title or
     * price leaves that column unset on the new row instead of storing "".
     */
    public static void mainSearchBeanToSearchHistoryDbSave(MainSearchBean mainSearchBean) {
        if (mainSearchBean == null) return;
        SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
        if (!TextUtils.isEmpty(mainSearchBean.getTitle()))
            searchHistoryDb.setTitle(mainSearchBean.getTitle());
        if (!TextUtils.isEmpty(mainSearchBean.getHistoryType()))
            searchHistoryDb.setHistoryType(mainSearchBean.getHistoryType());
        if (!TextUtils.isEmpty(mainSearchBean.getTypeId()))
            searchHistoryDb.setTypeId(mainSearchBean.getTypeId());
        if (!TextUtils.isEmpty(mainSearchBean.getPrice()))
            searchHistoryDb.setPrice(mainSearchBean.getPrice());
        if (!TextUtils.isEmpty(mainSearchBean.getBathrooms()))
            searchHistoryDb.setBathrooms(mainSearchBean.getBathrooms());
        if (!TextUtils.isEmpty(mainSearchBean.getBedrooms()))
            searchHistoryDb.setBedrooms(mainSearchBean.getBedrooms());
        if (!TextUtils.isEmpty(mainSearchBean.getCarspaces()))
            searchHistoryDb.setCarspaces(mainSearchBean.getCarspaces());
        if (!TextUtils.isEmpty(mainSearchBean.getCategoryId()))
            searchHistoryDb.setCategoryId(mainSearchBean.getCategoryId());
        if (!TextUtils.isEmpty(mainSearchBean.getCategoryName()))
            searchHistoryDb.setCategoryName(mainSearchBean.getCategoryName());
        if (!TextUtils.isEmpty(mainSearchBean.getNewHouse()))
            searchHistoryDb.setNewHouse(mainSearchBean.getNewHouse());
        if (!TextUtils.isEmpty(mainSearchBean.getOpenDay()))
            searchHistoryDb.setOpenDay(mainSearchBean.getOpenDay());
        if (!TextUtils.isEmpty(mainSearchBean.getSurrounding()))
            searchHistoryDb.setSurrounding(mainSearchBean.getSurrounding());
        if (!TextUtils.isEmpty(mainSearchBean.getPushStatus()))
            searchHistoryDb.setPushStatus(mainSearchBean.getPushStatus());
        if (!TextUtils.isEmpty(mainSearchBean.getLat()))
            searchHistoryDb.setLat(mainSearchBean.getLat());
        if (!TextUtils.isEmpty(mainSearchBean.getLng()))
            searchHistoryDb.setLng(mainSearchBean.getLng());
        if (!TextUtils.isEmpty(mainSearchBean.getZoom()))
            searchHistoryDb.setZoom(mainSearchBean.getZoom());
        if (!TextUtils.isEmpty(mainSearchBean.getRect()))
            searchHistoryDb.setRect(mainSearchBean.getRect());
        if (!TextUtils.isEmpty(mainSearchBean.getSold()))
            searchHistoryDb.setSold(mainSearchBean.getSold());
        if (!TextUtils.isEmpty(mainSearchBean.getCurrentLocation()))
            searchHistoryDb.setCurrentLocation(mainSearchBean.getCurrentLocation());
        if (!TextUtils.isEmpty(mainSearchBean.getFilter()))
            searchHistoryDb.setFilter(mainSearchBean.getFilter());
        if (!TextUtils.isEmpty(mainSearchBean.getFilterPriceLabel()))
            searchHistoryDb.setFilterPriceLabel(mainSearchBean.getFilterPriceLabel());
        if (!TextUtils.isEmpty(mainSearchBean.getFilterCategoryLabel()))
            searchHistoryDb.setFilterCategoryLabel(mainSearchBean.getFilterCategoryLabel());
        // The bean's own area list is stored with the row as it stands, with no filtering.
        SearchHistoryDbUtils.addSearchHistory(searchHistoryDb, mainSearchBean.getList());
    }

    /**
     * Each saved-search bean becomes one new row marked as collected, with history type "0" and
     * the bean's id kept as the server id. A null array writes nothing.
     */
    public static void savedSearchBeansToSearchHistoryDbSave(SavedSearchBean[] savedSearchBeans) {
        if (savedSearchBeans == null) return;
        for (SavedSearchBean savedSearchBean : savedSearchBeans) {

            SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
            searchHistoryDb.setTitle(savedSearchBean.getName());
            searchHistoryDb.setCollect(true);
            searchHistoryDb.setProject(savedSearchBean.isIs_project());
            searchHistoryDb.setTypeId(savedSearchBean.getType_id());
            searchHistoryDb.setPrice(savedSearchBean.getPrice());
            searchHistoryDb.setBathrooms(savedSearchBean.getBathrooms());
            searchHistoryDb.setBedrooms(savedSearchBean.getBedrooms());
            searchHistoryDb.setCarspaces(savedSearchBean.getCarspaces());
            searchHistoryDb.setFilter(savedSearchBean.getFilter());
            searchHistoryDb.setFilterPriceLabel(savedSearchBean.getPrice_content());
            searchHistoryDb.setFilterCategoryLabel(savedSearchBean.getCategory_content());
            searchHistoryDb.setCategoryId(savedSearchBean.getCategory_id());
            try {
                // Each flag becomes "1" only when its text parses as true, which ignores case.
                // Example: "TRUE" gives "1", but "1" or "yes" leaves the flag unset rather than
                // writing "0".
                if (!TextUtils.isEmpty(savedSearchBean.getNew_house())
                        && Boolean.parseBoolean(savedSearchBean.getNew_house()))
                    searchHistoryDb.setNewHouse("1");
                if (!TextUtils.isEmpty(savedSearchBean.getOpen_day())
                        && Boolean.parseBoolean(savedSearchBean.getOpen_day()))
                    searchHistoryDb.setOpenDay("1");
                if (!TextUtils.isEmpty(savedSearchBean.getSurrounding())
                        && Boolean.parseBoolean(savedSearchBean.getSurrounding()))
                    searchHistoryDb.setSurrounding("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The push status is always written, as "1" or "0", unlike the three flags above,
            // which are either "1" or left unset.
            if (savedSearchBean.isNotify()) searchHistoryDb.setPushStatus("1");
            else searchHistoryDb.setPushStatus("0");

            searchHistoryDb.setLat(savedSearchBean.getLat());
            searchHistoryDb.setLng(savedSearchBean.getLng());
            searchHistoryDb.setZoom(savedSearchBean.getZoom());
            searchHistoryDb.setRect(savedSearchBean.getRect());
            searchHistoryDb.setCategoryName(savedSearchBean.getSubtype_label());

            // Each suburb becomes one area entry holding its coordinates, label and level, with
            // the suburb id stored as the area id. A null suburb list gives an empty area list.
            List<SearchAreaDb> searchAreaDbs = new ArrayList<>();
            if(savedSearchBean.getSuburbs() != null){
                for (SuburbBean suburb : savedSearchBean.getSuburbs()) {
                    SearchAreaDb searchAreaDb = new SearchAreaDb();
                    searchAreaDb.setLng(suburb.getLongitude());
                    searchAreaDb.setLat(suburb.getLatitude());
                    searchAreaDb.setLabel(suburb.getLabel());
                    searchAreaDb.setLevel(suburb.getLevel());
                    searchAreaDb.setAreaId(suburb.getSuburb_id());
                    searchAreaDbs.add(searchAreaDb);
                }
            }
            // The saved name is matched against the app's current-location string resource. On a
            // match, an extra area entry with level "location" and no coordinates is appended and
            // the row is flagged as a current-location search.
            if (TextUtils.equals(savedSearchBean.getName(), BaseApplication.getResString(R.string.houseList_current_location))) {
                SearchAreaDb searchAreaDb = new SearchAreaDb();
                searchAreaDb.setLabel(BaseApplication.getResString(R.string.houseList_current_location));
                searchAreaDb.setLevel("location");
                searchAreaDbs.add(searchAreaDb);
                searchHistoryDb.setCurrentLocation("1");
            }
            searchHistoryDb.setServerId(savedSearchBean.getId());
            searchHistoryDb.setHistoryType("0");
            // The row and all of its collected areas are handed over together in one call, once
            // per saved bean.
            SearchHistoryDbUtils.addSearchHistory(searchHistoryDb, searchAreaDbs);
        }
    }

    /**
     * Fills a list bean from a stored row. View type 0 is used for every history entry, and the
     * type is "saved" or "history" depending on the row's collect flag.
     */
    private static void setBean(MainSearchBean searchBean, SearchHistoryDb searchHistoryDb) {
        searchBean.setViewType(0);
        searchBean.setType(searchHistoryDb.isCollect() ? "saved" : "history");
        searchBean.setTitle(searchHistoryDb.getTitle());
        searchBean.setTypeId(searchHistoryDb.getTypeId());
        searchBean.setNewHouse(searchHistoryDb.getNewHouse());
        searchBean.setOpenDay(searchHistoryDb.getOpenDay());
        searchBean.setSurrounding(searchHistoryDb.getSurrounding());
        searchBean.setSold(searchHistoryDb.getSold());
        searchBean.setPushStatus(searchHistoryDb.getPushStatus());
        searchBean.setLat(searchHistoryDb.getLat());
        searchBean.setLng(searchHistoryDb.getLng());
        searchBean.setZoom(searchHistoryDb.getZoom());
        searchBean.setRect(searchHistoryDb.getRect());
        // The area list is looked up by the row's database id, so the row must already have been
        // stored for its areas to be found.
        searchBean.setList(SearchHistoryDbUtils.getSearchHistoryAreaList(searchHistoryDb.getId()));
        searchBean.setDbId(searchHistoryDb.getId());
        searchBean.setServerId(searchHistoryDb.getServerId());
        searchBean.setSortTime(searchHistoryDb.getSortTime());
        searchBean.setHistoryType(searchHistoryDb.getHistoryType());
        searchBean.setSearchType(searchHistoryDb.getSearchType());
        searchBean.setCurrentLocation(searchHistoryDb.getCurrentLocation());

        // The year, make, series and mileage fields are copied for every row, including the car
        // rows that getHistorySearchNew keeps for the "car" search type.
        searchBean.setYears(searchHistoryDb.getYears());
        searchBean.setYearName(searchHistoryDb.getYearName());
        searchBean.setMakeIds(searchHistoryDb.getMakeIds());
        searchBean.setMakeName(searchHistoryDb.getMakeName());
        searchBean.setSeriesIds(searchHistoryDb.getSeriesIds());
        searchBean.setSeriesName(searchHistoryDb.getSeriesName());
        searchBean.setMileage(searchHistoryDb.getMileage());
        searchBean.setMileageName(searchHistoryDb.getMileageName());

        // The list-time values and the filter labels close the copy, and they come back exactly as
        // they were stored by the save methods above.
        searchBean.setListTime(searchHistoryDb.getListTime());
        searchBean.setListTimeNewNum(searchHistoryDb.getListTimeNewNum());
        searchBean.setListTimeNewNumDate(searchHistoryDb.getListTimeNewNumDate());
        searchBean.setProject(searchHistoryDb.isProject());
        searchBean.setFilter(searchHistoryDb.getFilter());
        searchBean.setFilterPriceLabel(searchHistoryDb.getFilterPriceLabel());
        searchBean.setFilterCategoryLabel(searchHistoryDb.getFilterCategoryLabel());
    }
}
