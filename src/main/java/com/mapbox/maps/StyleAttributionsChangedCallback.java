/*
 * Receives StyleAttributionsChanged events with the current attribution list.
 */
package com.mapbox.maps;

import androidx.annotation.NonNull;

public interface StyleAttributionsChangedCallback {
  void run(@NonNull StyleAttributionsChanged data);
}
