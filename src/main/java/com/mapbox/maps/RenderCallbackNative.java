/*
 * Implements RenderCallback with a native run method. Each instance owns a native peer pointer
 * that CleanerService frees through cleanNativePeer after the Java object becomes unreachable.
 */
package com.mapbox.maps;

import androidx.annotation.RestrictTo;

import com.mapbox.bindgen.CleanerService;
import com.mapbox.common.BaseMapboxInitializer;
import com.mapbox.maps.loader.MapboxMapsInitializerImpl;

/**
 * Inner class for holding binary compatible instance
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
final class RenderCallbackNative implements RenderCallback {

  /**
   * Run method on native pipeline
   */
  @Override
  public native void run();

  public static native void cleanNativePeer(long peer);

  /**
   * Captures only the peer value and not the callback, so the pending cleanup does not keep the
   * callback alive.
   */
  public static class RenderCallbackPeerCleaner implements Runnable {
    private long peer;

    public RenderCallbackPeerCleaner(long peer) {
      this.peer = peer;
    }

    @Override
    public void run() {
      cleanNativePeer(peer);
    }
  }

  private long peer;

  private RenderCallbackNative(long nativePointer) {
    this.peer = nativePointer;
    CleanerService.register(this, new RenderCallbackPeerCleaner(peer));
  }

  static {
    BaseMapboxInitializer.init(MapboxMapsInitializerImpl.class);
    // An UnsatisfiedLinkError here is swallowed, so class loading does not fail at this point.
    try {
      nativeSelfRegister();
    } catch (java.lang.UnsatisfiedLinkError e) {
    }
  }

  private static native void nativeSelfRegister();
}
