/*
 * Picks the map's render backend, either OpenGL or Vulkan.
 */
package com.mapbox.maps;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public enum RenderBackendType {
  OPEN_GL,
  VULKAN;

  /**
   * Returns the ordinal, so reordering the constants changes each value.
   */
  private int getValue() {
    return ordinal();
  }
}
