// Stand-in for Mapbox's native map renderer on the host (Robolectric, where its native library can't load;
// robolectric.properties registers it): the drawing surface is reported once the map's view exists, as a
// phone's GL layer would, so the map becomes ready (getMapAsync answers); the camera stays where the app
// moves it, an animated move ending at once with the camera-changed event; points and screen pixels convert
// through the Web Mercator projection of the camera and the view's size; added annotations get ids. It draws
// nothing; its other native calls do nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.renderer.MapRenderer;
import com.mapbox.mapboxsdk.storage.FileSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Implements(value = NativeMapView.class, isInAndroidSdk = false)
public class ShadowNativeMapView {
    @RealObject
    private NativeMapView map;
    private CameraPosition camera = CameraPosition.DEFAULT;
    private final Handler main = new Handler(Looper.getMainLooper());
    private double width, height;   // the view, in density-independent pixels
    private long annotations;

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
        double size = worldSize(), wx = center[0] + x - width / 2, wy = center[1] + y - height / 2;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size)))), wx / size * 360 - 180);
    }

    @Implementation
    protected long[] nativeAddMarkers(Marker[] markers) {
        return ids(markers.length);
    }

    @Implementation
    protected long[] nativeAddPolylines(Polyline[] polylines) {
        return ids(polylines.length);
    }

    @Implementation
    protected long[] nativeAddPolygons(Polygon[] polygons) {
        return ids(polygons.length);
    }

    private long[] ids(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) ids[i] = ++annotations;
        return ids;
    }

    /** The world's width in pixels at the camera's zoom (512-pixel tiles). */
    private double worldSize() {
        return 512 * Math.pow(2, camera.zoom);
    }

    /** The point's pixel in the whole world's square at the camera's zoom. */
    private double[] world(double lat, double lon) {
        double sin = Math.sin(Math.toRadians(lat));
        return new double[]{(lon + 180) / 360 * worldSize(), (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize()};
    }
}
