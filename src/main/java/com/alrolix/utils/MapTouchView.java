/*
 * Lets the user trace a freehand outline on top of a map and turns it into map coordinates. During
 * one gesture, from down to up, onTouchEvent extends a screen Path that onDraw strokes. When a
 * GoogleMap has been set, each touch point is converted to a LatLng through the map projection. On
 * release the outline is closed back to its first point and the coordinates go to the listener.
 * Further tracing is then blocked until setDrawFinish(false) is called. getMaxLatlng and
 * getMixLatlng give the corners of the box around the traced coordinates.
 */
package com.alrolix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class MapTouchView extends FrameLayout {

    private boolean isDraw = false;
    private Paint paint = new Paint();
    private Path path = new Path();
    private float firstX;
    private float firstY;
    private OnMapTouchListener onMapTouchListener;
    private List<LatLng> latLngs;
    private GoogleMap mMap;
    private Point point;
    private boolean isDrawFinish = false;

    public MapTouchView(Context context) {
        this(context, null);
    }

    public MapTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default, so without this the traced path would never be
        // painted.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.colorBlue));
        paint.setStrokeWidth(ScreenUtil.getPxByDp(2));
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Converts a pixel position with the projection the map has at that moment. Nothing is
     * recorded while no map is set, so latLngs can stay null. The list is created on the first
     * point that is recorded.
     */
    private void saveLatlng(int x, int y) {
        if (mMap != null) {
            if (latLngs == null)
                latLngs = new ArrayList<>();
            point = new Point(x, y);
            latLngs.add(mMap.getProjection().fromScreenLocation(point));
        }
    }

    public boolean getIsDraw() {
        return isDraw;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public GoogleMap getMap() {
        return mMap;
    }

    /**
     * Takes the largest latitude and the largest longitude separately, so the result may not be
     * any traced point: for (1,5) and (3,2) it gives (3,5). Returns null for a null or empty list.
     */
    public LatLng getMaxLatlng() {
        LatLng maxLatLng = null;
        if (latLngs == null)
            return null;
        for (LatLng latLng : latLngs) {
            if (maxLatLng == null)
                maxLatLng = latLng;
            else {
                if (maxLatLng.latitude < latLng.latitude)
                    maxLatLng = new LatLng(latLng.latitude, maxLatLng.longitude);
                if (maxLatLng.longitude < latLng.longitude)
                    maxLatLng = new LatLng(maxLatLng.latitude, latLng.longitude);
            }
        }
        return maxLatLng;
    }

    /**
     * Mirror of getMaxLatlng using the smallest values: for (1,5) and (3,2) it gives (1,2).
     */
    public LatLng getMixLatlng() {
        LatLng mixLatLng = null;
        if (latLngs == null)
            return null;
        for (LatLng latLng : latLngs) {
            if (mixLatLng == null)
                mixLatLng = latLng;
            else {
                if (mixLatLng.latitude > latLng.latitude)
                    mixLatLng = new LatLng(latLng.latitude, mixLatLng.longitude);
                if (mixLatLng.longitude > latLng.longitude)
                    mixLatLng = new LatLng(mixLatLng.latitude, latLng.longitude);
            }
        }
        return mixLatLng;
    }

    public OnMapTouchListener getOnMapTouchListener() {
        return onMapTouchListener;
    }

    public boolean isDrawFinish() {
        return isDrawFinish;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a finished trace, touches go straight to the FrameLayout handling and the path and
        // coordinates are left unchanged.
        if (isDrawFinish)
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture discards the previous coordinates and outline.
                if (latLngs != null)
                    latLngs.clear();
                path.reset();
                firstX = event.getX();
                firstY = event.getY();
                path.moveTo(firstX, firstY);
                saveLatlng((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                invalidate();
                saveLatlng((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A tap with no movement leaves only a moveTo, which counts as empty, so no
                // closing line is added.
                if (!path.isEmpty()) {
                    path.lineTo(firstX, firstY);
                }
                path.close();
                invalidate();
                // Repeating the first point makes the list end where it began.
                // PointUtils.isPointInPolygon only walks consecutive pairs, so it needs this to
                // include the closing edge.
                saveLatlng((int) firstX, (int) firstY);
                // The listener gets the live field list, which is null if no map was set. With a
                // listener the outline is cleared at once; without one it stays on screen.
                if (onMapTouchListener != null) {
                    onMapTouchListener.onTouchUp(latLngs);
                    path.reset();
                    path.close();
                    invalidate();
                }
                setDrawFinish(true);
                break;
        }
        // isDraw only decides whether the event is consumed; the path and coordinates above are
        // updated either way.
        if (isDraw)
            return true;
        else
            return super.onTouchEvent(event);
    }

    public void setDrawFinish(boolean drawFinish) {
        isDrawFinish = drawFinish;
    }

    public void setIsDraw(boolean is_draw) {
        this.isDraw = is_draw;
        // Turning drawing off clears the visible outline but keeps the recorded coordinates.
        if (!is_draw) {
            path.reset();
            invalidate();
        }
    }

    public void setMap(GoogleMap map) {
        mMap = map;
    }

    public void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        this.onMapTouchListener = onMapTouchListener;

    }

    public interface OnMapTouchListener {
        void onTouchUp(List<LatLng> latLngs);
    }

}
