package com.mapbox.maps;

import androidx.annotation.Nullable;

import com.mapbox.bindgen.RecordUtils;
import com.mapbox.common.BaseMapboxInitializer;
import com.mapbox.maps.loader.MapboxMapsInitializerImpl;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Options for querying rendered raster values.
 */
public final class RenderedRasterQueryOptions implements Serializable {
  /**
   * Null means no layers were set. The list is kept as passed, not copied, so later changes by the
   * caller show up in getLayers, equals and hashCode.
   */
  @Nullable
  private final List<String> layers;

  /**
   * Check for similarity to another object
   *
   * @param o - another RenderedRasterQueryOptions
   * @return <ul>
   * <li><code>true</code> - if objects are similar,
   * <li><code>false</code> - otherwise.
   * </ul>
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    RenderedRasterQueryOptions that = (RenderedRasterQueryOptions) o;
    // Two options that both have null layers are equal.
    if (!Objects.equals(layers, that.layers)) return false;
    return true;
  }

  /**
   * Contains all layer IDs and Source IDs to be considered in query action.
   *
   * @return layers
   */
  @Nullable
  public List<String> getLayers() {
    return layers;
  }

  /**
   * Generate the hash code for object
   *
   * @return hash code
   */
  @Override
  public int hashCode() {
    return java.util.Objects.hash(layers);
  }

  /**
   * Create a Builder class for constructing a new object using mutability
   *
   * @return builder
   */
  public Builder toBuilder() {
    return new Builder()
        .layers(layers);
  }

  /**
   * Return object as string in readable mode
   *
   * @return string representation of object
   */
  @Override
  public String toString() {
    return "[" +
        "layers: " + RecordUtils.fieldToString(layers) +
        "]";
  }

  private RenderedRasterQueryOptions(@Nullable List<String> layers) {
    this.layers = layers;
  }

  static {
    // Runs the maps initializer the first time the class loads.
    BaseMapboxInitializer.init(MapboxMapsInitializerImpl.class);
  }

  /**
   * Builder class for RenderedRasterQueryOptions
   */
  public static final class Builder {
    @Nullable
    private List<String> layers;

    /**
     * Construct object of this builder's state
     *
     * @return RenderedRasterQueryOptions
     */
    public RenderedRasterQueryOptions build() {
      // No field is required, so a builder that was never given layers yields null layers.
      return new RenderedRasterQueryOptions(
          layers
      );
    }

    /**
     * Mutate state for layers field
     *
     * @param layers state for mutation
     * @return current builder class
     */
    public Builder layers(@Nullable List<String> layers) {
      this.layers = layers;
      return this;
    }
  }
}
