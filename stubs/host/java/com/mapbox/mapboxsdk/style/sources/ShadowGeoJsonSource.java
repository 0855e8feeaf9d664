// Stand-in for the native peer of Mapbox's GeoJSON source on the host (Robolectric; robolectric.properties
// registers it, with ShadowNativeMapView): the source keeps the features the app sets on it, as the renderer's
// source does, so that the map's stand-in finds them where they are drawn.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = GeoJsonSource.class, isInAndroidSdk = false)
public class ShadowGeoJsonSource {
    private static final Map<String, List<Feature>> sources = new HashMap<>();
    private String id;

    @Implementation
    protected void initialize(String id, Object options) {
        this.id = id;
        sources.put(id, new ArrayList<>());
    }

    @Implementation
    protected void nativeSetFeatureCollection(FeatureCollection features) {
        sources.put(id, features.features() == null ? new ArrayList<>() : new ArrayList<>(features.features()));
    }

    @Implementation
    protected void nativeSetFeature(Feature feature) {
        sources.put(id, new ArrayList<>(Collections.singletonList(feature)));
    }

    /** The features of the source with that id (none for an unknown one). */
    public static List<Feature> features(String id) {
        return sources.getOrDefault(id, Collections.emptyList());
    }
}
