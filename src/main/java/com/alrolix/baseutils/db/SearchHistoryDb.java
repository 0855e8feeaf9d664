/*
 * Stores one search as a LitePal row. Every filter, map setting and car choice is a field with a
 * plain getter and setter. The setters assign values exactly as given, so nothing is validated,
 * trimmed or defaulted here, and any parsing is left to callers. The row's id is the value
 * SearchAreaDb rows hold in searchHistoryId, so a search's areas are found by querying that table
 * with this id. Sort, collect, removal and sync state sit in the same row as the filters, so one
 * save writes the whole search.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * A house, rental or car search the user ran (history) or saved (isCollect); its areas are SearchAreaDb rows linked by searchHistoryId. historyRemove "1" hides a row from the history without deleting it.
 */
public class SearchHistoryDb extends LitePalSupport {
    /**
     * Primary key that LitePal assigns when a new row is saved. It is 0 on an object that has
     * never been saved, so child SearchAreaDb rows should take it only after this row's first
     * save.
     */
    private long id;
    private String title;
    /**
     * The filter fields from here to sold are text as the caller supplies them. An unset one stays
     * null rather than empty, so readers must handle both.
     */
    private String typeId;
    private String categoryId;
    private String categoryName;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String price;
    private String marketTime;
    private String newHouse;
    private String openDay;
    private String surrounding;
    private String sold;
    /**
     * The map position and zoom are kept as strings, not numbers, so callers parse them before
     * use. An unparsable or null value is stored without complaint.
     */
    private String lat;
    private String lng;
    private String zoom;
    private String rect;
    /**
     * The filter and its two display labels are independent columns. Changing filter does not
     * update filterPriceLabel or filterCategoryLabel, so a caller that edits one must keep the
     * others in step itself.
     */
    private String filter;
    private String filterPriceLabel;
    private String filterCategoryLabel;
    /**
     * Free strings. Nothing in this class checks them against a fixed set of values.
     */
    private String historyType;
    private String searchType;
    private String currentLocation;
    /**
     * The car choices come as id/name pairs (makeIds/makeName, seriesIds/seriesName,
     * mileage/mileageName, years/yearName). The class never derives one from the other, so each
     * pair must be set together.
     */
    private String makeIds;
    private String makeName;
    private String seriesIds;
    private String seriesName;
    private String mileage;
    private String mileageName;
    private String years;
    private String yearName;
    private String listTime;
    private String listTimeNewNum;
    /**
     * A long, not text, so an unset value reads as 0 instead of null.
     */
    private long listTimeNewNumDate;
    /**
     * A primitive with default 0. A row never given a sort time therefore holds 0 and sorts before
     * every row with a positive value in ascending order.
     */
    private long sortTime;
    /**
     * Primitive booleans default to false, so a new row counts as neither a project nor collected
     * until the setters are called.
     */
    private boolean isProject;
    private boolean isCollect;
    /**
     * Kept as a string rather than a boolean, so an unset value reads as null, not false.
     */
    private String historyRemove;
    private String pushStatus;
    /**
     * A separate column from id: id is the local LitePal key, while serverId is only what a caller
     * stores here.
     */
    private String serverId;
    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public String getNewHouse() {
        return newHouse;
    }

    public void setNewHouse(String newHouse) {
        this.newHouse = newHouse;
    }

    public String getOpenDay() {
        return openDay;
    }

    public void setOpenDay(String openDay) {
        this.openDay = openDay;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilterPriceLabel() {
        return filterPriceLabel;
    }

    public void setFilterPriceLabel(String filterPriceLabel) {
        this.filterPriceLabel = filterPriceLabel;
    }

    public String getFilterCategoryLabel() {
        return filterCategoryLabel;
    }

    public void setFilterCategoryLabel(String filterCategoryLabel) {
        this.filterCategoryLabel = filterCategoryLabel;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getMakeIds() {
        return makeIds;
    }

    public void setMakeIds(String makeIds) {
        this.makeIds = makeIds;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getSeriesIds() {
        return seriesIds;
    }

    public void setSeriesIds(String seriesIds) {
        this.seriesIds = seriesIds;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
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

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getListTime() {
        return listTime;
    }

    public void setListTime(String listTime) {
        this.listTime = listTime;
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

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    /**
     * The accessor pair drops the "is" prefix: isProject() reads and setProject(...) writes the
     * isProject field.
     */
    public boolean isProject() {
        return isProject;
    }

    public void setProject(boolean project) {
        this.isProject = project;
    }

    /**
     * Same naming as isProject: setCollect(true) sets isCollect, and isCollect() then returns
     * true.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        this.isCollect = collect;
    }

    public String getHistoryRemove() {
        return historyRemove;
    }

    public void setHistoryRemove(String historyRemove) {
        this.historyRemove = historyRemove;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
