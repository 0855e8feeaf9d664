// Stand-in for the Google Places SDK (a Google web service this app has no access to here): nothing is sent, requests fail.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field { ID, LOCATION }

    private final String id;
    private final LatLng location;

    public Place(String id, LatLng location) {
        this.id = id;
        this.location = location;
    }

    public String getId() {
        return id;
    }

    /** Null when the place has no coordinates. */
    public LatLng getLocation() {
        return location;
    }
}
