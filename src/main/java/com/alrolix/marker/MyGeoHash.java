package com.alrolix.marker;

import com.google.android.gms.maps.model.LatLng;

public class MyGeoHash {
    private LatLng leftLatlng, rightLatlng;
    private double latGap;
    private double lngGap;
    private int num = 4;
    private static volatile MyGeoHash instance;

    /**
     * Each gap is a quarter of the box's span, giving a 4 x 4 grid. For example, corners (0,0) and
     * (4,8) give latGap 1 and lngGap 2.
     */
    public MyGeoHash(LatLng leftLatlng, LatLng rightLatlng) {
        this.leftLatlng = leftLatlng;
        this.rightLatlng = rightLatlng;
        latGap = Math.abs(rightLatlng.latitude - leftLatlng.latitude) / num;
        lngGap = Math.abs(rightLatlng.longitude - leftLatlng.longitude) / num;
    }

    /**
     * Only the first call builds the grid. Later calls return that instance and ignore their
     * corner arguments.
     */
    public static MyGeoHash getInstance(LatLng leftLatlng, LatLng rightLatlng) {
        if (instance == null) {
            synchronized (MyGeoHash.class) {
                if (instance == null) {
                    instance = new MyGeoHash(leftLatlng, rightLatlng);
                }
            }
        }
        return instance;
    }

    // Index of the grid cell holding the point, counted row by row from the left corner
    public int calculate(double lat, double lng) {
        // Row and column numbers run from 1 to 4 for points inside the box. Math.abs makes the
        // count work in either direction from the left corner.
        int lastLat = (int) Math.ceil(Math.abs(lat - leftLatlng.latitude) / latGap);
        int lastLng = (int) Math.ceil(Math.abs(lng - leftLatlng.longitude) / lngGap);
        // Rows and columns are clamped to 1..4, so points on the corner's lines or beyond the box
        // map into the edge cells.
        lastLat = lastLat > 4 ? 4 : (lastLat < 1 ? 1 : lastLat);
        lastLng = lastLng > 4 ? 4 : (lastLng < 1 ? 1 : lastLng);
        // With the grid above, the point (2.5, 3) gives row 3 and column 2, so the index is
        // (3-1)*4+2 = 10.
        return (lastLat - 1) * num + lastLng;
    }
}
