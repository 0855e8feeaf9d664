// Stand-in for Mapbox's native map renderer on the host (Robolectric, where its native library can't load;
// robolectric.properties registers it): the drawing surface is reported once the map's view exists, as a
// phone's GL layer would, so the map becomes ready (getMapAsync answers); a style set on the map has loaded
// (getStyle answers, and its URL); the camera stays where the app moves it, an animated move ending at once with
// the camera-changed event, and a camera that fits bounds in the view is found; points and screen pixels convert
// through the Web Mercator projection of the camera and the view's size; added annotations get ids. A tap is
// answered as the renderer answers it: the markers (legacy annotations, and the symbols of the map's symbol layers,
// whose sources ShadowGeoJsonSource and ShadowSymbolLayer keep) at that point are found; the style's layers are
// answered in drawing order. It draws nothing, but reports the frames drawn once a style has loaded (so the map
// view's loading cover, which hides the views laid on the map, is lifted); its other native calls do nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import android.graphics.RectF;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.constants.MapboxConstants;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.renderer.MapRenderer;
import com.mapbox.mapboxsdk.storage.FileSource;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.ShadowSymbolLayer;
import com.mapbox.mapboxsdk.style.sources.ShadowGeoJsonSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(value = NativeMapView.class, isInAndroidSdk = false)
public class ShadowNativeMapView {
    @RealObject
    private NativeMapView map;
    private CameraPosition camera = CameraPosition.DEFAULT;
    private final Handler main = new Handler(Looper.getMainLooper());
    private double width, height;   // the view, in density-independent pixels
    private long annotations;
    private final Map<Long, List<LatLng>> points = new LinkedHashMap<>(), shapes = new LinkedHashMap<>();   // the legacy markers' and shapes' points by id
    private final List<Long> layers = new ArrayList<>();   // the layers added to the map (their native pointers), in drawing order
    private String style;   // the URL of the style set on the map

    @Implementation
    protected void nativeInitialize(NativeMapView nativeMap, FileSource fileSource, MapRenderer renderer,
                                    float pixelRatio, boolean crossSourceCollisions) {
        main.post(() -> ReflectionHelpers.callInstanceMethod(renderer, "onSurfaceCreated",
                ClassParameter.from(GL10.class, null), ClassParameter.from(EGLConfig.class, null)));
    }

    @Implementation
    protected void nativeJumpTo(double angle, double latitude, double longitude, double pitch, double zoom,
                                double[] padding) {
        camera = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(zoom).tilt(pitch)
                .bearing(angle).padding(padding != null ? padding : camera.padding).build();
    }

    @Implementation
    protected void nativeEaseTo(double angle, double latitude, double longitude, long duration, double pitch,
                                double zoom, double[] padding, boolean easingInterpolator) {
        nativeFlyTo(angle, latitude, longitude, duration, pitch, zoom, padding);
    }

    @Implementation
    protected void nativeFlyTo(double angle, double latitude, double longitude, long duration, double pitch,
                               double zoom, double[] padding) {
        nativeJumpTo(angle, latitude, longitude, pitch, zoom, padding);
        main.post(() -> ReflectionHelpers.callInstanceMethod(map, "onCameraDidChange",
                ClassParameter.from(boolean.class, true)));
    }

    @Implementation
    protected CameraPosition nativeGetCameraPosition() {
        return camera;
    }

    @Implementation
    protected void nativeResizeView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected PointF nativePixelForLatLng(double lat, double lon) {
        double[] center = world(camera.target.getLatitude(), camera.target.getLongitude()), at = world(lat, lon);
        return new PointF((float) (width / 2 + at[0] - center[0]), (float) (height / 2 + at[1] - center[1]));
    }

    @Implementation
    protected LatLng nativeLatLngForPixel(float x, float y) {
        double[] center = world(camera.target.getLatitude(), camera.target.getLongitude());
        return latLng(center[0] + x - width / 2, center[1] + y - height / 2);
    }

    /**
     * The camera that fits the bounds in the view within the padding (density-independent pixels), as the renderer
     * finds it: their middle, at the camera's zoom changed by as much as fits them (a point: the greatest zoom; where
     * nothing fits, the zoom stays).
     */
    @Implementation
    protected CameraPosition nativeGetCameraForLatLngBounds(LatLngBounds bounds, double top, double left, double bottom,
                                                            double right, double bearing, double tilt) {
        double[] ne = world(bounds.getLatNorth(), bounds.getLonEast()), sw = world(bounds.getLatSouth(), bounds.getLonWest());
        double scale = Math.min((width - left - right) / (ne[0] - sw[0]), (height - top - bottom) / (sw[1] - ne[1]));
        double zoom = scale > 0 ? Math.min(camera.zoom + Math.log(scale) / Math.log(2), MapboxConstants.MAXIMUM_ZOOM) : camera.zoom;
        return new CameraPosition.Builder().target(latLng((ne[0] + sw[0]) / 2, (ne[1] + sw[1]) / 2)).zoom(zoom)
                .bearing(bearing).tilt(tilt).build();
    }

    @Implementation
    protected void nativeSetStyleUrl(String url) {
        style = url;
        main.post(this::styleLoaded);
    }

    @Implementation
    protected String nativeGetStyleUrl() {
        return style;
    }

    @Implementation
    protected void nativeSetStyleJson(String json) {
        main.post(this::styleLoaded);
    }

    /** The style has loaded and its first frames are drawn (the map view lifts its loading cover after the third). */
    private void styleLoaded() {
        ReflectionHelpers.callInstanceMethod(map, "onDidFinishLoadingStyle");
        for (int i = 0; i < 3; i++) ReflectionHelpers.callInstanceMethod(map, "onDidFinishRenderingFrame", ClassParameter.from(boolean.class, true));
    }

    @Implementation
    protected long[] nativeAddMarkers(Marker[] markers) {
        long[] ids = new long[markers.length];
        for (int i = 0; i < markers.length; i++) points.put(ids[i] = ++annotations, Collections.singletonList(markers[i].getPosition()));
        return ids;
    }

    @Implementation
    protected long[] nativeAddPolylines(Polyline[] polylines) {
        long[] ids = new long[polylines.length];
        for (int i = 0; i < polylines.length; i++) shapes.put(ids[i] = ++annotations, polylines[i].getPoints());
        return ids;
    }

    @Implementation
    protected long[] nativeAddPolygons(Polygon[] polygons) {
        long[] ids = new long[polygons.length];
        for (int i = 0; i < polygons.length; i++) shapes.put(ids[i] = ++annotations, polygons[i].getPoints());
        return ids;
    }

    @Implementation
    protected void nativeUpdateMarker(long id, double lat, double lon, String iconId) {
        points.put(id, Collections.singletonList(new LatLng(lat, lon)));
    }

    @Implementation
    protected void nativeRemoveAnnotations(long[] ids) {
        for (long id : ids) {
            points.remove(id);
            shapes.remove(id);
        }
    }

    /** The markers whose point lies in the rectangle (density-independent pixels). */
    @Implementation
    protected long[] nativeQueryPointAnnotations(RectF rect) {
        return in(points, rect);
    }

    /** The lines and shapes with a point in the rectangle. */
    @Implementation
    protected long[] nativeQueryShapeAnnotations(RectF rect) {
        return in(shapes, rect);
    }

    private long[] in(Map<Long, List<LatLng>> annotations, RectF rect) {
        List<Long> in = new ArrayList<>();
        for (Map.Entry<Long, List<LatLng>> e : annotations.entrySet()) {
            for (LatLng p : e.getValue()) {
                PointF at = nativePixelForLatLng(p.getLatitude(), p.getLongitude());
                if (rect.contains(at.x, at.y)) {
                    in.add(e.getKey());
                    break;
                }
            }
        }
        long[] ids = new long[in.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = in.get(i);
        return ids;
    }

    @Implementation
    protected void nativeAddLayer(long layer, String before) {
        layers.add(layer);
    }

    @Implementation
    protected void nativeAddLayerAbove(long layer, String above) {
        layers.add(layer);
    }

    @Implementation
    protected void nativeAddLayerAt(long layer, int index) {
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    @Implementation
    protected boolean nativeRemoveLayer(long layer) {
        return layers.remove(layer);
    }

    /** The style's layers in drawing order, as the SDK's layer objects (peers of their native pointers). */
    @Implementation
    protected Layer[] nativeGetLayers() {
        Layer[] out = new Layer[layers.size()];
        for (int i = 0; i < out.length; i++) out[i] = new Layer(layers.get(i)) {};
        return out;
    }

    /** The symbols of the asked layers (all when none is named) within an icon's reach (20 pixels) of the point, the topmost first. */
    @Implementation
    protected Feature[] nativeQueryRenderedFeaturesForPoint(float x, float y, String[] layerIds, Object[] filter) {
        List<Feature> hit = new ArrayList<>();
        for (Feature f : symbols(layerIds)) {
            PointF at = at(f);
            if (at != null && Math.hypot(at.x - x, at.y - y) <= 20) hit.add(0, f);
        }
        return hit.toArray(new Feature[0]);
    }

    /**
     * The markers that the map shows: the points, in the view's pixels, of the symbols of its layers that are not
     * transparent, then of the markers above them, in drawing order, those on the screen. The start command taps one.
     */
    public List<PointF> markers() {
        float ratio = ReflectionHelpers.getField(map, "pixelRatio");
        List<PointF> shown = new ArrayList<>(), out = new ArrayList<>();
        for (Feature f : symbols(null)) {
            com.google.gson.JsonElement opacity = f.getProperty("icon-opacity");
            if (at(f) != null && (opacity == null || opacity.isJsonNull() || opacity.getAsFloat() > 0)) shown.add(at(f));
        }
        for (List<LatLng> p : points.values()) shown.add(nativePixelForLatLng(p.get(0).getLatitude(), p.get(0).getLongitude()));
        for (PointF at : shown) if (at.x >= 0 && at.y >= 0 && at.x <= width && at.y <= height) out.add(new PointF(at.x * ratio, at.y * ratio));
        return out;
    }

    /** The features of the map's symbol layers with those ids (all when null), in drawing order. */
    private List<Feature> symbols(String[] layerIds) {
        List<Feature> out = new ArrayList<>();
        for (long layer : layers) {
            String[] ids = ShadowSymbolLayer.layer(layer);   // {layer id, source id}
            if (ids != null && (layerIds == null || Arrays.asList(layerIds).contains(ids[0]))) out.addAll(ShadowGeoJsonSource.features(ids[1]));
        }
        return out;
    }

    /** The feature's point on the screen (density-independent pixels), when it is a point. */
    private PointF at(Feature f) {
        if (!(f.geometry() instanceof Point)) return null;
        Point p = (Point) f.geometry();
        return nativePixelForLatLng(p.latitude(), p.longitude());
    }

    /** The world's width in pixels at the camera's zoom (512-pixel tiles). */
    private double worldSize() {
        return 512 * Math.pow(2, camera.zoom);
    }

    /** The point at a pixel of the whole world's square at the camera's zoom. */
    private LatLng latLng(double wx, double wy) {
        double size = worldSize();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size)))), wx / size * 360 - 180);
    }

    /** The point's pixel in the whole world's square at the camera's zoom. */
    private double[] world(double lat, double lon) {
        double sin = Math.sin(Math.toRadians(lat));
        return new double[]{(lon + 180) / 360 * worldSize(), (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize()};
    }
}
