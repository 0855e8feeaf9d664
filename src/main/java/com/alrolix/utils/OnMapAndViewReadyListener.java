package com.alrolix.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Calls back once the Google map is ready AND its view has been laid out (the camera can then be
 * moved with sizes that need the view).
 */
public class OnMapAndViewReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface OnGlobalLayoutAndMapReadyListener {
        void onMapReady(GoogleMap googleMap);
    }

    private final View mapView;
    private final OnGlobalLayoutAndMapReadyListener devCallback;
    private boolean isViewReady, isMapReady;
    private GoogleMap map;

    public OnMapAndViewReadyListener(SupportMapFragment mapFragment, OnGlobalLayoutAndMapReadyListener devCallback) {
        this.mapView = mapFragment.getView();
        this.devCallback = devCallback;
        if (mapView == null || (mapView.getWidth() != 0 && mapView.getHeight() != 0)) {
            isViewReady = true;
        } else {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        mapFragment.getMapAsync(googleMap -> {
            map = googleMap;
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
