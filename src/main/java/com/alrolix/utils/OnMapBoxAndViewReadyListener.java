package com.alrolix.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

/**
 * Calls back once the Mapbox map is ready AND its view has been laid out, so that camera moves that
 * need the view size (bounds, padding) work.
 */
public class OnMapBoxAndViewReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface OnGlobalLayoutAndMapReadyListener {
        void onMapReady(MapboxMap mapboxMap);
    }

    private final SupportMapFragment mapFragment;
    private final View mapView;
    private final OnGlobalLayoutAndMapReadyListener devCallback;
    private boolean isViewReady, isMapReady;
    private MapboxMap map;

    public OnMapBoxAndViewReadyListener(SupportMapFragment mapFragment, OnGlobalLayoutAndMapReadyListener devCallback) {
        this.mapFragment = mapFragment;
        this.mapView = mapFragment.getView();
        this.devCallback = devCallback;
        registerListeners();
    }

    private void registerListeners() {
        if (mapView != null && mapView.getWidth() != 0 && mapView.getHeight() != 0) {
            isViewReady = true;
        } else if (mapView != null) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            isViewReady = true;
        }
        mapFragment.getMapAsync(mapboxMap -> {
            map = mapboxMap;
            isMapReady = true;
            fireCallbackIfReady();
        });
    }

    @Override
    public void onGlobalLayout() {
        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        isViewReady = true;
        fireCallbackIfReady();
    }

    private void fireCallbackIfReady() {
        if (isViewReady && isMapReady) devCallback.onMapReady(map);
    }
}
