/*
 * MapView that can be registered as a lifecycle observer. The owner's start, resume, pause, stop
 * and destroy events then call the matching MapView methods without forwarding them by hand.
 */
package com.alrolix.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.mapbox.mapboxsdk.maps.MapView;

/**
 * The annotated methods run only once this view is added with addObserver on a Lifecycle.
 */
public class MapBoxLifecycle extends MapView {
    public MapBoxLifecycle(@NonNull Context context) {
        super(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        onDestroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        onStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        onStop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void lowMemory() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void saveInstanceState() {
    }
}
