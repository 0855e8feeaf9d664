package com.alrolix.marker;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MyGeoHashMapBox {
    private LatLng leftLatlng, rightLatlng;
    private double latGap;
    private double lngGap;
    private int num = 4;
    private static volatile MyGeoHashMapBox instance;

    /**
     * Same 4 x 4 grid as MyGeoHash, built from Mapbox coordinates. Each gap is a quarter of the
     * span between the two corners.
     */
    public MyGeoHashMapBox(LatLng leftLatlng, LatLng rightLatlng) {
        this.leftLatlng = leftLatlng;
        this.rightLatlng = rightLatlng;
        latGap = Math.abs(rightLatlng.getLatitude() - leftLatlng.getLatitude()) / num;
        lngGap = Math.abs(rightLatlng.getLongitude() - leftLatlng.getLongitude()) / num;
    }

    /**
     * The instance is created once. Every later call returns it unchanged, whatever corners it is
     * passed.
     */
    public static MyGeoHashMapBox getInstance(LatLng leftLatlng, LatLng rightLatlng) {
        if (instance == null) {
            synchronized (MyGeoHashMapBox.class) {
                if (instance == null) {
                    instance = new MyGeoHashMapBox(leftLatlng, rightLatlng);
                }
            }
        }
        return instance;
    }

    // Index of the grid cell holding the point, counted row by row from the left corner
    public int calculate(double lat, double lng) {
        // ceil turns the distance from the left corner into a 1-based row. A point lying exactly
        // on the corner's latitude or longitude gives 0.
        int lastLat = (int) Math.ceil(Math.abs(lat - leftLatlng.getLatitude()) / latGap);
        int lastLng = (int) Math.ceil(Math.abs(lng - leftLatlng.getLongitude()) / lngGap);
        // Rows and columns are clamped to 1..4, so points on the corner's lines or beyond the box
        // map into the edge cells.
        lastLat = lastLat > 4 ? 4 : (lastLat < 1 ? 1 : lastLat);
        lastLng = lastLng > 4 ? 4 : (lastLng < 1 ? 1 : lastLng);
        // The index is row-major and runs 1 to 16. Row 2, column 3 gives (2-1)*4+3 = 7.
        return (lastLat - 1) * num + lastLng;
    }
}
