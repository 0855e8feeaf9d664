/*
 * Contract for a Vulkan render manager: set up from a native pointer, render through a
 * RenderCallback, then release.
 */
package com.mapbox.maps;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface IVulkanManager {
  boolean init(long nativePtr);

  void setAntialiasingSampleCount(int sampleCount);

  void release();

  void resize(int width, int height);

  void render(@NonNull RenderCallback callback);

  void releaseSurface();
}
