/*
 * Implements QueryRenderedRasterValuesCallback with native code. run is a native method, and each
 * instance holds a native peer pointer. The instance is registered with CleanerService so that
 * cleanNativePeer frees the peer once the Java object becomes unreachable.
 */
package com.mapbox.maps;

import androidx.annotation.NonNull;

import com.mapbox.bindgen.CleanerService;
import com.mapbox.bindgen.Expected;
import com.mapbox.common.BaseMapboxInitializer;
import com.mapbox.maps.loader.MapboxMapsInitializerImpl;

/**
 * Inner class for holding binary compatible instance
 */
final class QueryRenderedRasterValuesCallbackNative implements QueryRenderedRasterValuesCallback {

  /**
   * Run method on native pipeline
   */
  @Override
  public native void run(@NonNull Expected<String, QueriedRasterValues> result);

  public static native void cleanNativePeer(long peer);

  /**
   * Holds only the peer value and no reference to the callback, so registering it does not keep
   * the callback reachable, and cleanup can run.
   */
  public static class QueryRenderedRasterValuesCallbackPeerCleaner implements Runnable {
    private long peer;

    public QueryRenderedRasterValuesCallbackPeerCleaner(long peer) {
      this.peer = peer;
    }

    @Override
    public void run() {
      cleanNativePeer(peer);
    }
  }

  private long peer;

  private QueryRenderedRasterValuesCallbackNative(long nativePointer) {
    this.peer = nativePointer;
    CleanerService.register(this, new QueryRenderedRasterValuesCallbackPeerCleaner(peer));
  }

  static {
    BaseMapboxInitializer.init(MapboxMapsInitializerImpl.class);
    // An UnsatisfiedLinkError from native registration is caught and ignored, so the class still
    // finishes loading.
    try {
      nativeSelfRegister();
    } catch (java.lang.UnsatisfiedLinkError e) {
    }
  }

  private static native void nativeSelfRegister();
}
