/*
 * Holds the state of one search: map position and bounds, filter strings with their labels, a list
 * of SearchAreaDb areas, and display data such as title, sortTime and viewType. As a
 * MultiItemEntity, getItemType maps viewType onto the Login, Empty or Search constants, and
 * compareTo orders beans by sortTime, largest first. The setters never update title, so
 * refreshTitle must be called after list, rect or typeId change, or the title goes stale. The map
 * and filter setters turn null into an empty string; the other setters store exactly what they
 * get.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.utils.SuburbUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.annotation.Column;

public class MainSearchBean implements Serializable, MultiItemEntity, Comparable<MainSearchBean> {

    /**
     * Values meant for searchType; the bean itself never reads searchType, so nothing here checks
     * them.
     */
    public static final String SEARCH_TYPE_MAP = "map";
    public static final String SEARCH_TYPE_LIST = "list";
    public static final String SEARCH_TYPE_LOCATION = "location";
    public static final String SEARCH_TYPE_LIST_ROOMIE = "list_roomie";
    public static final String SEARCH_TYPE_SCHOOL = "school";

    /**
     * Item type codes returned by getItemType; they differ from the viewType values that select
     * them: viewType 1 gives Login = 2 and viewType 2 gives Empty = 3.
     */
    public static final int Login = 2;
    public static final int Search = 1;
    public static final int Empty = 3;

    /**
     * Stays -1 until setDbId is called; no method in this class reads it.
     */
    private long dbId = -1;
    /**
     * The LitePal column annotation declares a default of "0" for historyType; in memory the field
     * still starts as null.
     */
    @Column(defaultValue = "0")
    private String historyType;
    /**
     * These flags, like isProject, have only getters and setters; no method here branches on them.
     */
    private boolean isAddNewDb = false;
    private boolean isIpLocation = false;
    private String zoom;
    private String lat;
    private String lng;
    private String categoryId;//类别id
    private String categoryName;//类别名
    private String makeName;
    private String makeIds;
    private String seriesName;
    private String seriesIds;
    private String typeId;//类型id
    private String rentalType;//出租类型
    /**
     * Read by refreshTitle: a non-empty rect selects the map-range title unless typeId is "-667".
     */
    private String rect;//地图范围
    private String filter;//筛选条件
    private String filterPriceLabel;//筛选条件label 价格
    private String filterCategoryLabel;//筛选条件label 类别
    private String filterKeywords;//筛选条件label 关键字
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String newHouse;
    private String mileageName;
    private String mileage;
    private String marketTime;
    private String price;
    private String sort;
    private String yearName;
    private String years;
    private String openDay;
    private String roomieAge;
    private String roomieAgeNames;
    private String roomieSex;
    private String roomieHouse;
    private String sold;
    private String searchType;
    private String serverId;
    private String pushStatus;
    private String listTime;
    /**
     * Kept as text; getListTimeNewNumInt converts it to an int.
     */
    private String listTimeNewNum;
    private long listTimeNewNumDate;
    /**
     * Starts empty rather than null, but setList may store null, which isAround guards against.
     */
    private List<SearchAreaDb> list = new ArrayList<>();
    private boolean isProject = false;
    /**
     * Starts as an empty map; setAgentFilter replaces the reference rather than merging entries.
     */
    private Map<String, String> agentFilter = new HashMap<>();

    private String type;

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    /**
     * This setter and the map and filter setters down to setFilterKeywords store "" for null, so
     * those getters return null only if the setter was never called.
     */
    public void setSort(String sort) {
        this.sort = sort == null ? "" : sort;
    }

    public String getSort() {
        return sort;
    }

    public String getRect() {
        return rect;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom == null ? "" : zoom;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat == null ? "" : lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng == null ? "" : lng;
    }

    public void setRect(String rect) {
        this.rect = rect == null ? "" : rect;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter == null ? "" : filter;
    }

    public String getFilterPriceLabel() {
        return filterPriceLabel;
    }

    public void setFilterPriceLabel(String filterPriceLabel) {
        this.filterPriceLabel = filterPriceLabel == null ? "" : filterPriceLabel;
    }

    public String getFilterCategoryLabel() {
        return filterCategoryLabel;
    }

    public void setFilterCategoryLabel(String filterCategoryLabel) {
        this.filterCategoryLabel = filterCategoryLabel == null ? "" : filterCategoryLabel;
    }

    public String getFilterKeywords() {
        return filterKeywords;
    }

    public void setFilterKeywords(String filterKeywords) {
        this.filterKeywords = filterKeywords == null ? "" : filterKeywords;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * From here on, setters store the argument unchanged, null included.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getRentalType() {
        return rentalType;
    }

    public void setRentalType(String rentalType) {
        this.rentalType = rentalType;
    }

    public String getNewHouse() {
        return newHouse;
    }

    public void setNewHouse(String newHouse) {
        this.newHouse = newHouse;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMileageName() {
        return mileageName;
    }

    public void setMileageName(String mileageName) {
        this.mileageName = mileageName;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public String getOpenDay() {
        return openDay;
    }

    public void setOpenDay(String openDay) {
        this.openDay = openDay;
    }

    public String getListTime() {
        return listTime;
    }

    public void setListTime(String listTime) {
        this.listTime = listTime;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getMakeIds() {
        return makeIds;
    }

    public void setMakeIds(String makeIds) {
        this.makeIds = makeIds;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesIds() {
        return seriesIds;
    }

    public void setSeriesIds(String seriesIds) {
        this.seriesIds = seriesIds;
    }

    public String getRoomieAge() {
        return roomieAge;
    }

    public void setRoomieAge(String roomieAge) {
        this.roomieAge = roomieAge;
    }

    public String getRoomieAgeNames() {
        return roomieAgeNames;
    }

    public void setRoomieAgeNames(String roomieAgeNames) {
        this.roomieAgeNames = roomieAgeNames;
    }

    public String getRoomieSex() {
        return roomieSex;
    }

    public void setRoomieSex(String roomieSex) {
        this.roomieSex = roomieSex;
    }

    public String getRoomieHouse() {
        return roomieHouse;
    }

    public void setRoomieHouse(String roomieHouse) {
        this.roomieHouse = roomieHouse;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRent() {
        // TextUtils.equals is null-safe, so a null typeId gives false; only "5" and "-1" count.
        return TextUtils.equals(getTypeId(), "5") || TextUtils.equals(getTypeId(), "-1");
    }

    public String getListTimeNewNum() {
        return listTimeNewNum;
    }

    public void setListTimeNewNum(String listTimeNewNum) {
        this.listTimeNewNum = listTimeNewNum;
    }

    public long getListTimeNewNumDate() {
        return listTimeNewNumDate;
    }

    public void setListTimeNewNumDate(long listTimeNewNumDate) {
        this.listTimeNewNumDate = listTimeNewNumDate;
    }

    public int getListTimeNewNumInt() {
        // null and "" return 0 without attempting a parse.
        if(TextUtils.isEmpty(listTimeNewNum))return 0;
        try {
            // For example, "12" gives 12, while "abc" or "99999999999" (beyond int range) throws,
            // prints the stack trace and returns 0.
            return Integer.parseInt(listTimeNewNum);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public List<SearchAreaDb> getList() {
        return list;
    }

    public void setList(List<SearchAreaDb> list) {
        // Stores the caller's list reference, so later changes to that list show up in isAround
        // and refreshTitle.
        this.list = list;
    }

    public boolean isIpLocation() {
        return isIpLocation;
    }

    public void setIpLocation(boolean ipLocation) {
        isIpLocation = ipLocation;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Same LitePal default of "0" as historyType; the field starts as null until
     * setCurrentLocation.
     */
    private
    @Column(defaultValue = "0")
    String currentLocation;

    @Override
    public int compareTo(MainSearchBean o) {
        // With sortTime 200 on this bean and 100 on o, the result is -1, so the 200 bean sorts
        // first. Both values must be non-null, because the Long is unboxed for the comparison.
        if (this.getSortTime() < o.getSortTime()) {
            return 1;
        }
        if (this.getSortTime() > o.getSortTime()) {
            return -1;
        }
        // Equal sortTime values give 0, so a stable sort such as Collections.sort keeps their
        // earlier order.
        return 0;
    }

    @Override
    public int getItemType() {
        // viewType 0, the default, and any value other than 1 or 2 fall through to Search.
        if (getViewType() == 1) {
            return Login;
        }
        if (getViewType() == 2) {
            return Empty;
        }
        return Search;
    }

    private String title;
    private String identity;
    private String surrounding;

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }

    /**
     * A boxed Long that starts as null; set it before sorting.
     */
    private Long sortTime;
    /**
     * Defaults to 0, which getItemType treats as Search.
     */
    private int viewType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getSortTime() {
        return sortTime;
    }

    public void setSortTime(Long sortTime) {
        this.sortTime = sortTime;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Map<String, String> getAgentFilter() {
        return agentFilter;
    }

    public void setAgentFilter(Map<String, String> agentFilter) {
        this.agentFilter = agentFilter;
    }

    public void refreshTitle() {
        // A non-empty title built from the area list takes priority over every other source.
        String titleNew = SuburbUtils.getTitle(getList());
        if (!TextUtils.isEmpty(titleNew)) {
            setTitle(titleNew);
        } else {
            // Used only when the areas give no title. A non-empty rect gives the map-range label,
            // matching the rect field comment, unless typeId is "-667". In that case, as with an
            // empty rect, the label for all of New Zealand is used.
            if (!TextUtils.isEmpty(getRect()) && !TextUtils.equals("-667", getTypeId())) {
                setTitle("地图范围");
            } else {
                setTitle("全新西兰");
            }
        }
    }

    public boolean isAddNewDb() {
        return isAddNewDb;
    }

    public void setAddNewDb(boolean addNewDb) {
        isAddNewDb = addNewDb;
    }

    public boolean isAround() {
        // A null or empty list gives false; the first area whose isSingleSelection is true ends
        // the loop with true.
        if (getList() != null) {
            for (SearchAreaDb searchAreaDb : getList()) {
                if (searchAreaDb.isSingleSelection()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isProject() {
        return isProject;
    }

    public void setProject(boolean project) {
        isProject = project;
    }
}
