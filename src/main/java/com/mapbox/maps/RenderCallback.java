package com.mapbox.maps;

import androidx.annotation.RestrictTo;

/**
 * Java interface for passing render events from the native layer to the Android layer.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface RenderCallback {

  /**
   * Invoked when a render is requested.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
  void run();
}
