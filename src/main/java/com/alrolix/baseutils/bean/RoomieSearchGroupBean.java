/*
 * Groups the two kinds of roommate-search results, location entries and university entries, as
 * separate lists that are stored and returned as given; each list stays null until its setter is
 * called.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class RoomieSearchGroupBean {

    private List<HomePageSearchSuburbBean> locations;
    private List<RoomieSearchSchoolBean> universities;

    public List<HomePageSearchSuburbBean> getLocations() {
        return locations;
    }

    public void setLocations(List<HomePageSearchSuburbBean> locations) {
        this.locations = locations;
    }

    public List<RoomieSearchSchoolBean> getUniversities() {
        return universities;
    }

    public void setUniversities(List<RoomieSearchSchoolBean> universities) {
        this.universities = universities;
    }
}
