// Stand-in for the native peer of Mapbox's symbol layer on the host (Robolectric; robolectric.properties registers
// it, with ShadowNativeMapView): a new layer gets a native pointer of its own and keeps its id and its source's,
// as the renderer's layer does, so that the map's stand-in finds the symbols of a layer added to it.
package com.mapbox.mapboxsdk.style.layers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@Implements(value = SymbolLayer.class, isInAndroidSdk = false)
public class ShadowSymbolLayer {
    private static final Map<Long, String[]> layers = new HashMap<>();
    private static long next;
    @RealObject
    private SymbolLayer layer;

    @Implementation
    protected void initialize(String layerId, String sourceId) {
        long pointer = ++next;
        ReflectionHelpers.setField(Layer.class, layer, "nativePtr", pointer);
        layers.put(pointer, new String[]{layerId, sourceId});
    }

    /** The layer's id and its source's id ({layer, source}), by the layer's native pointer; null for no symbol layer. */
    public static String[] layer(long pointer) {
        return layers.get(pointer);
    }
}
