/*
 * Holds one place from a nearby-places answer: name, vicinity, rating, id and type, plus nested
 * opening-hours, photo and geometry objects. Each accessor reads or writes its field directly, and
 * every object or list field stays null until set.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class GoogleNearbyListBean implements Serializable {

    private String name;
    private String vicinity;
    /**
     * Null when never set. A set GooglePlacesOpenBean whose open_now was absent reads as false, so
     * null and closed are different cases.
     */
    private GooglePlacesOpenBean opening_hours;
    /**
     * May be null or empty, and each element carries a photo_reference. The getter hands back the
     * stored list itself, so edits to it change this bean.
     */
    private List<GooglePlacesOpenPhotoBean> photos;
    private String rating;
    private String place_id;
    private GooglePlacesGeometryBean geometry;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public GooglePlacesOpenBean getOpening_hours() {
        return opening_hours;
    }

    public void setOpening_hours(GooglePlacesOpenBean opening_hours) {
        this.opening_hours = opening_hours;
    }

    public List<GooglePlacesOpenPhotoBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<GooglePlacesOpenPhotoBean> photos) {
        this.photos = photos;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public GooglePlacesGeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GooglePlacesGeometryBean geometry) {
        this.geometry = geometry;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
