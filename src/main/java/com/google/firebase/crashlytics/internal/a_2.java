/*
 * Bridges many single-method callback interfaces from task, injection, JSON, map-event and
 * messaging libraries to static helper methods. Each instance holds one target object and an
 * integer tag. A caller registers the instance as whichever interface it needs, and the matching
 * method casts the target and forwards it with the callback's argument. Methods that serve several
 * helpers branch on the tag; the rest ignore it. An instance therefore works only for the
 * interface and tag its target was built for.
 */
package com.google.firebase.crashlytics.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.mapbox.bindgen.Expected;
import com.mapbox.common.crypto.PublicKeyImpl;
import com.mapbox.common.location.GoogleDeviceLocationProvider;
import com.mapbox.maps.CameraChanged;
import com.mapbox.maps.CameraChangedCallback;
import com.mapbox.maps.CameraChangedCoalesced;
import com.mapbox.maps.CameraChangedCoalescedCallback;
import com.mapbox.maps.MapController;
import com.mapbox.maps.MapIdle;
import com.mapbox.maps.MapIdleCallback;
import com.mapbox.maps.MapLoaded;
import com.mapbox.maps.MapLoadedCallback;
import com.mapbox.maps.MapLoadingError;
import com.mapbox.maps.MapLoadingErrorDelegate;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.MapboxMapRecorder;
import com.mapbox.maps.NativeObserver;
import com.mapbox.maps.PerformanceStatistics;
import com.mapbox.maps.PerformanceStatisticsCallback;
import com.mapbox.maps.PlaybackFinished;
import com.mapbox.maps.RenderFrameFinished;
import com.mapbox.maps.RenderFrameFinishedCallback;
import com.mapbox.maps.RenderFrameStarted;
import com.mapbox.maps.RenderFrameStartedCallback;
import com.mapbox.maps.SourceAdded;
import com.mapbox.maps.SourceAddedCallback;
import com.mapbox.maps.SourceDataLoaded;
import com.mapbox.maps.SourceDataLoadedCallback;
import com.mapbox.maps.SourceRemoved;
import com.mapbox.maps.SourceRemovedCallback;
import com.mapbox.maps.StyleDataLoaded;
import com.mapbox.maps.StyleDataLoadedCallback;
import com.mapbox.maps.StyleImageMissing;
import com.mapbox.maps.StyleImageMissingCallback;
import com.mapbox.maps.StyleImageRemoveUnused;
import com.mapbox.maps.StyleImageRemoveUnusedCallback;
import com.mapbox.maps.StyleLoaded;
import com.mapbox.maps.StyleLoadedCallback;
import com.mapbox.maps.debugoptions.DebugOptionsController;
import com.mapbox.maps.extension.style.types.PromoteId;
import com.mapbox.maps.mapbox_maps.PerformanceStatisticsController;
import com.mapbox.maps.mapbox_maps.pigeons._ViewportMessenger;
import com.mapbox.maps.plugin.MapPluginRegistry;
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener;
import com.mapbox.maps.plugin.delegates.listeners.OnMapIdleListener;
import com.mapbox.maps.plugin.delegates.listeners.OnMapLoadedListener;
import com.mapbox.maps.plugin.delegates.listeners.OnRenderFrameFinishedListener;
import com.mapbox.maps.plugin.delegates.listeners.OnRenderFrameStartedListener;
import com.mapbox.maps.plugin.delegates.listeners.OnSourceAddedListener;
import com.mapbox.maps.plugin.delegates.listeners.OnSourceDataLoadedListener;
import com.mapbox.maps.plugin.delegates.listeners.OnSourceRemovedListener;
import com.mapbox.maps.plugin.delegates.listeners.OnStyleDataLoadedListener;
import com.mapbox.maps.plugin.delegates.listeners.OnStyleImageMissingListener;
import com.mapbox.maps.plugin.delegates.listeners.OnStyleImageUnusedListener;
import com.mapbox.maps.plugin.delegates.listeners.OnStyleLoadedListener;

import io.flutter.plugin.common.BasicMessageChannel;

import java.lang.reflect.Constructor;
import java.security.Signature;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function0;

/**
 * Implements every listed interface at once, yet each method reads only b and, in some cases, a.
 * Both fields are final and set only in the constructor, so every callback sees the same target
 * and tag.
 */
public final class a_2 implements Deferred.DeferredHandler, Continuation, ObjectConstructor, Expected.Transformer, OnFailureListener, CameraChangedCoalescedCallback, MapLoadingErrorDelegate, PlaybackFinished, MapIdleCallback, StyleImageMissingCallback, MapLoadedCallback, StyleImageRemoveUnusedCallback, RenderFrameFinishedCallback, SourceRemovedCallback, StyleDataLoadedCallback, CameraChangedCallback, RenderFrameStartedCallback, StyleLoadedCallback, SourceAddedCallback, SourceDataLoadedCallback, PerformanceStatisticsCallback, BasicMessageChannel.MessageHandler {
    /**
     * Checked only by the methods that serve more than one helper. The explicit cases are 0, 2, 3,
     * 4, 6, 8, 10 and 11. Any tag a method does not list lands in that method's default branch, so
     * the same tag can mean different things in different methods.
     */
    public final int a;
    /**
     * Target object; its runtime type must match the cast in whichever method the caller invokes,
     * or that method throws ClassCastException.
     */
    public final Object b;

    public a_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    /**
     * Tag 6 passes the stored Constructor to one helper; every other tag treats the target as a
     * Class and uses the other helper. A Constructor stored under another tag would therefore fail
     * the cast.
     */
    @Override // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        switch (this.a) {
            case 6:
                return ConstructorConstructor.s((Constructor) this.b);
            default:
                return ConstructorConstructor.e((Class) this.b);
        }
    }

    /**
     * Receives the provider from a deferred dependency. Tag 0 routes it to the native-component
     * proxy helper. Any other tag routes it to the remote-config helper, with the target cast to
     * the listener type.
     */
    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        switch (this.a) {
            case 0:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.b, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.b, provider);
                return;
        }
    }

    /**
     * Continuation for a Play services Task. Whatever the chosen helper returns becomes the
     * continuation's result, and an exception thrown here fails the continuation task. Tags 2, 3
     * and 4 pick the coordinator, latch and Runnable helpers; any other tag treats the target as a
     * SuccessContinuation.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 2:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.b, task);
            case 3:
                return Utils.a((CountDownLatch) this.b, task);
            case 4:
                return CrashlyticsWorker.d((Runnable) this.b, task);
            default:
                return CrashlyticsWorker.e((SuccessContinuation) this.b, task);
        }
    }

    /**
     * Transforms the value carried by an Expected. Tag 8 pairs the stored JDK Signature with the
     * map library's own Signature argument; the two share a simple name, so the second is fully
     * qualified. Other tags treat the target as a PromoteId and the value as a String.
     */
    @Override // com.mapbox.bindgen.Expected.Transformer
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 8:
                return PublicKeyImpl.a((Signature) this.b, (com.mapbox.common.crypto.Signature) obj);
            default:
                return PromoteId.a((PromoteId) this.b, (String) obj);
        }
    }

    /**
     * Ignores the tag: every failure goes to the location provider helper together with the
     * exception.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        GoogleDeviceLocationProvider.g((GoogleDeviceLocationProvider) this.b, exc);
    }

    /**
     * Ignores the tag. Nothing here answers the message; the message and its reply object are
     * passed on unchanged to the messenger helper.
     */
    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        _ViewportMessenger.Companion.a((_ViewportMessenger) this.b, obj, reply);
    }

    /**
     * Tag 10 treats the target as the plugin registry; other tags treat it as the debug options
     * controller. Both receive the same coalesced camera event.
     */
    @Override // com.mapbox.maps.CameraChangedCoalescedCallback
    public final void run(CameraChangedCoalesced cameraChangedCoalesced) {
        switch (this.a) {
            case 10:
                MapController.b((MapPluginRegistry) this.b, cameraChangedCoalesced);
                return;
            default:
                DebugOptionsController.a((DebugOptionsController) this.b, cameraChangedCoalesced);
                return;
        }
    }

    /**
     * Tag 11 casts the target to the native observer; other tags cast it to the map itself.
     */
    @Override // com.mapbox.maps.MapLoadingErrorDelegate
    public final void sendMapLoadingError(MapLoadingError mapLoadingError) {
        switch (this.a) {
            case 11:
                MapboxMap.t((NativeObserver) this.b, mapLoadingError);
                return;
            default:
                MapboxMap.v((MapboxMap) this.b, mapLoadingError);
                return;
        }
    }

    /**
     * This and the following event overloads ignore the tag and differ only in event type. Java
     * picks the overload from the argument's static type, and each overload forwards the event
     * with the stored listener to its own observer helper, so the target must be the listener type
     * for that event.
     */
    @Override // com.mapbox.maps.MapIdleCallback
    public final void run(MapIdle mapIdle) {
        NativeObserver.l((OnMapIdleListener) this.b, mapIdle);
    }

    @Override // com.mapbox.maps.StyleImageMissingCallback
    public final void run(StyleImageMissing styleImageMissing) {
        NativeObserver.a((OnStyleImageMissingListener) this.b, styleImageMissing);
    }

    @Override // com.mapbox.maps.MapLoadedCallback
    public final void run(MapLoaded mapLoaded) {
        NativeObserver.k((OnMapLoadedListener) this.b, mapLoaded);
    }

    @Override // com.mapbox.maps.StyleImageRemoveUnusedCallback
    public final void run(StyleImageRemoveUnused styleImageRemoveUnused) {
        NativeObserver.c((OnStyleImageUnusedListener) this.b, styleImageRemoveUnused);
    }

    @Override // com.mapbox.maps.RenderFrameFinishedCallback
    public final void run(RenderFrameFinished renderFrameFinished) {
        NativeObserver.j((OnRenderFrameFinishedListener) this.b, renderFrameFinished);
    }

    @Override // com.mapbox.maps.SourceRemovedCallback
    public final void run(SourceRemoved sourceRemoved) {
        NativeObserver.m((OnSourceRemovedListener) this.b, sourceRemoved);
    }

    @Override // com.mapbox.maps.StyleDataLoadedCallback
    public final void run(StyleDataLoaded styleDataLoaded) {
        NativeObserver.i((OnStyleDataLoadedListener) this.b, styleDataLoaded);
    }

    @Override // com.mapbox.maps.CameraChangedCallback
    public final void run(CameraChanged cameraChanged) {
        NativeObserver.e((OnCameraChangeListener) this.b, cameraChanged);
    }

    @Override // com.mapbox.maps.RenderFrameStartedCallback
    public final void run(RenderFrameStarted renderFrameStarted) {
        NativeObserver.h((OnRenderFrameStartedListener) this.b, renderFrameStarted);
    }

    @Override // com.mapbox.maps.StyleLoadedCallback
    public final void run(StyleLoaded styleLoaded) {
        NativeObserver.b((OnStyleLoadedListener) this.b, styleLoaded);
    }

    @Override // com.mapbox.maps.SourceAddedCallback
    public final void run(SourceAdded sourceAdded) {
        NativeObserver.d((OnSourceAddedListener) this.b, sourceAdded);
    }

    @Override // com.mapbox.maps.SourceDataLoadedCallback
    public final void run(SourceDataLoaded sourceDataLoaded) {
        NativeObserver.f((OnSourceDataLoadedListener) this.b, sourceDataLoaded);
    }

    /**
     * Here the target must be the statistics controller rather than a listener; the statistics
     * object is handed over as delivered.
     */
    @Override // com.mapbox.maps.PerformanceStatisticsCallback
    public final void run(PerformanceStatistics performanceStatistics) {
        PerformanceStatisticsController.a((PerformanceStatisticsController) this.b, performanceStatistics);
    }

    /**
     * The only no-argument method. It treats the target as a Kotlin Function0 and passes it to the
     * recorder helper.
     */
    @Override
    public final void run() {
        MapboxMapRecorder.a((Function0) this.b);
    }
}
