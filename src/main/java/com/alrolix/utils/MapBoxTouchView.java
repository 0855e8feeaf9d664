/*
 * Overlay that lets the user draw a freehand closed shape over a Mapbox map. Each touch point is
 * added to a Path for display and converted through the map projection into a LatLng list. Drawing
 * runs until the first finger lift; then isDrawFinish sends touches to normal FrameLayout handling
 * until setDrawFinish(false) is called. setMap must be called before drawing, because without a
 * map no coordinates are recorded. On lift the shape is closed back to its first point and the
 * list goes to the listener.
 */
package com.alrolix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class MapBoxTouchView extends FrameLayout {

    /**
     * When true, onTouchEvent returns true for every event so the gesture stays with this view;
     * when false the FrameLayout result is returned, even while a stroke is being drawn.
     */
    private boolean isDraw = false;
    private Paint paint;
    private Path path;
    private float firstX;
    private float firstY;
    private PointF point;
    private List<LatLng> latLngs;
    private OnMapTouchListener onMapTouchListener;
    private MapboxMap mMap;
    /**
     * Set after each completed stroke; while true, touches are not drawn or recorded.
     */
    private boolean isDrawFinish = false;

    public MapBoxTouchView(Context context) {
        this(context, null);
    }

    public MapBoxTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapBoxTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        path = new Path();
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default; clearing this flag lets the path be painted.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.colorBlue));
        paint.setStrokeWidth(ScreenUtil.getPxByDp(2));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isDrawFinish){
            return super.onTouchEvent(event);
        }else{
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new stroke discards the previous coordinates and outline.
                    if(latLngs != null){
                        latLngs.clear();
                    }
                    path.reset();
                    firstX = event.getX();
                    firstY = event.getY();
                    path.moveTo(firstX, firstY);
                    // Screen coordinates are truncated to whole pixels before projection.
                    saveLatlng((int) event.getX(), (int) event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    invalidate();
                    saveLatlng((int) event.getX(), (int) event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Ending at the start point makes the LatLng list begin and end with the same
                    // point, which the ray-casting test in MapBoxPointUtils needs to include the
                    // closing edge.
                    if (!path.isEmpty()) {
                        path.lineTo(firstX, firstY);
                    }
                    path.close();
                    invalidate();
                    saveLatlng((int) firstX, (int) firstY);
                    // The listener receives this view's own list, so the next ACTION_DOWN clears
                    // what it was given; the list is null if no map was set. With a listener the
                    // outline is erased right after the callback; without one it stays on screen.
                    if (onMapTouchListener != null) {
                        onMapTouchListener.onTouchUp(latLngs);
                        path.reset();
                        path.close();
                        invalidate();
                    }
                    // Set whether or not a listener is present, so one stroke per
                    // setDrawFinish(false).
                    setDrawFinish(true);
                    break;
            }
        }

        // isDraw only chooses the return value; drawing above happens either way while not
        // finished.
        if (isDraw) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void saveLatlng(int x, int y){
        if(mMap != null){
            if(latLngs == null){
                latLngs = new ArrayList<>();
            }
            point = new PointF(x, y);
            latLngs.add(mMap.getProjection().fromScreenLocation(point));
        }
    }

    public boolean getIsDraw() {
        return isDraw;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public MapboxMap getMap() {
        return mMap;
    }

    /**
     * Takes the maximum latitude and maximum longitude separately, so the result may not be a
     * drawn point; null when nothing is recorded. E.g. points (1,5) and (3,2) give (3,5).
     */
    public LatLng getMaxLatlng(){
        LatLng maxLatLng = null;
        if(latLngs != null){
            for(LatLng latLng : latLngs){
                if(maxLatLng == null){
                    maxLatLng = latLng;
                }else {
                    if(maxLatLng.getLatitude() < latLng.getLatitude()){
                        maxLatLng = new LatLng(latLng.getLatitude(), maxLatLng.getLongitude());
                    }
                    if(maxLatLng.getLongitude() < latLng.getLongitude()){
                        maxLatLng = new LatLng(maxLatLng.getLatitude(), latLng.getLongitude());
                    }
                }
            }
        }
        return maxLatLng;
    }

    /**
     * Takes the minimum latitude and minimum longitude separately: (1,5) and (3,2) give (1,2);
     * null when nothing is recorded.
     */
    public LatLng getMixLatlng(){
        LatLng maxLatLng = null;
        if(latLngs != null){
            for(LatLng latLng : latLngs){
                if(maxLatLng == null){
                    maxLatLng = latLng;
                }else {
                    if(maxLatLng.getLatitude() > latLng.getLatitude()){
                        maxLatLng = new LatLng(latLng.getLatitude(), maxLatLng.getLongitude());
                    }
                    if(maxLatLng.getLongitude() > latLng.getLongitude()){
                        maxLatLng = new LatLng(maxLatLng.getLatitude(), latLng.getLongitude());
                    }
                }
            }
        }
        return maxLatLng;
    }

    public OnMapTouchListener getOnMapTouchListener() {
        return onMapTouchListener;
    }

    public boolean isDrawFinish() {
        return isDrawFinish;
    }

    public void setDrawFinish(boolean drawFinish) {
        isDrawFinish = drawFinish;
    }

    /**
     * Turning drawing off clears the visible outline but keeps the recorded LatLngs and
     * isDrawFinish.
     */
    public void setIsDraw(boolean isDraw) {
        this.isDraw = isDraw;
        if(!isDraw){
            path.reset();
            invalidate();
        }
    }

    public void setMap(MapboxMap mMap) {
        this.mMap = mMap;
    }

    public void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        this.onMapTouchListener = onMapTouchListener;
    }

    public interface OnMapTouchListener{
        public void onTouchUp(List<LatLng> latLngs);
    }

}
