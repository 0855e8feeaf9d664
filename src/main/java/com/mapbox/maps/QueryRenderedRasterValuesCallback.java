package com.mapbox.maps;

import androidx.annotation.NonNull;

import com.mapbox.bindgen.Expected;

/**
 * Java interface that runs on native callback
 */
public interface QueryRenderedRasterValuesCallback {
  /**
   * Callback to on query execute result
   *
   * @param result - Expected type that wraps an error string and QueriedRasterValues
   */
  void run(@NonNull Expected<String, QueriedRasterValues> result);
}
