package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A photo of a place (its reference fetches the image). Part of a Google Places / Directions answer (fields as its JSON keys). */
public class GooglePlacesOpenPhotoBean implements Serializable {
    private String photo_reference;

    public String getPhoto_reference() {
        return photo_reference;
    }

    public void setPhoto_reference(String photo_reference) {
        this.photo_reference = photo_reference;
    }
}
