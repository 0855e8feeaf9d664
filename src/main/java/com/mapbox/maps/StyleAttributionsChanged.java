package com.mapbox.maps;

import androidx.annotation.NonNull;

import com.mapbox.bindgen.RecordUtils;
import com.mapbox.common.BaseMapboxInitializer;
import com.mapbox.maps.loader.MapboxMapsInitializerImpl;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Event data describing a change of the style's attributions.
 */
public final class StyleAttributionsChanged implements Serializable {
  /**
   * Both fields are stored by reference. The getters return the same list and the same mutable
   * Date that were passed in.
   */
  @NonNull
  private final List<String> attributions;

  @NonNull
  private final Date timestamp;

  /**
   * Check for similarity to another object
   *
   * @param o - another StyleAttributionsChanged
   * @return <ul>
   * <li><code>true</code> - if objects are similar,
   * <li><code>false</code> - otherwise.
   * </ul>
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    StyleAttributionsChanged that = (StyleAttributionsChanged) o;
    if (!Objects.equals(attributions, that.attributions)) return false;
    // The timestamp takes part in equality, so identical attributions with different timestamps
    // are unequal.
    if (!Objects.equals(timestamp, that.timestamp)) return false;
    return true;
  }

  /**
   * Current list of attributions.
   *
   * @return attributions
   */
  @NonNull
  public List<String> getAttributions() {
    return attributions;
  }

  /**
   * Internal time stamp.
   *
   * @return timestamp
   */
  @NonNull
  public Date getTimestamp() {
    return timestamp;
  }

  /**
   * Generate the hash code for object
   *
   * @return hash code
   */
  @Override
  public int hashCode() {
    return java.util.Objects.hash(attributions, timestamp);
  }

  /**
   * Return object as string in readable mode
   *
   * @return string representation of object
   */
  @Override
  public String toString() {
    return "[" +
        "attributions: " + RecordUtils.fieldToString(attributions) + ", " +
        "timestamp: " + RecordUtils.fieldToString(timestamp) +
        "]";
  }

  public StyleAttributionsChanged(@NonNull List<String> attributions,
                                  @NonNull Date timestamp) {
    this.attributions = attributions;
    this.timestamp = timestamp;
  }

  static {
    // Runs the maps initializer the first time the class loads.
    BaseMapboxInitializer.init(MapboxMapsInitializerImpl.class);
  }
}
