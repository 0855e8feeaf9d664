package com.mapbox.maps;

import androidx.annotation.NonNull;

import com.mapbox.bindgen.RecordUtils;
import com.mapbox.common.BaseMapboxInitializer;
import com.mapbox.maps.loader.MapboxMapsInitializerImpl;

import java.io.Serializable;
import java.util.Objects;

/**
 * Structure representing main coordinates of tile
 */
@com.mapbox.annotation.MapboxExperimental
public final class OverscaledTileID implements Serializable {
  /**
   * The zoom is a byte, so it holds -128 to 127, and wrap is a short. Both stay 0 if the builder
   * never sets them.
   */
  private final byte overscaledZ;

  private final short wrap;

  @NonNull
  private final CanonicalTileID canonical;

  /**
   * Check for similarity to another object
   *
   * @param o - another OverscaledTileID
   * @return <ul>
   * <li><code>true</code> - if objects are similar,
   * <li><code>false</code> - otherwise.
   * </ul>
   */
  @Override
  public boolean equals(Object o) {
    // Equality covers the same three fields that hashCode hashes. Keep the two methods in step
    // when adding a field.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    OverscaledTileID that = (OverscaledTileID) o;
    if (overscaledZ != that.overscaledZ) return false;
    if (wrap != that.wrap) return false;
    if (!Objects.equals(canonical, that.canonical)) return false;
    return true;
  }

  /**
   * The canonical coordinates of the tile
   *
   * @return canonical
   */
  @NonNull
  public CanonicalTileID getCanonical() {
    return canonical;
  }

  /**
   * The z-level of the tile to be rendered (can overscale).
   *
   * @return overscaledZ
   */
  public byte getOverscaledZ() {
    return overscaledZ;
  }

  /**
   * Wrapped coordinates of the tile
   *
   * @return wrap
   */
  public short getWrap() {
    return wrap;
  }

  /**
   * Generate the hash code for object
   *
   * @return hash code
   */
  @Override
  public int hashCode() {
    return java.util.Objects.hash(overscaledZ, wrap, canonical);
  }

  /**
   * Create a Builder class for constructing a new object using mutability
   *
   * @return builder
   */
  public Builder toBuilder() {
    // The copy shares the same CanonicalTileID reference instead of making a new instance.
    return new Builder()
        .overscaledZ(overscaledZ)
        .wrap(wrap)
        .canonical(canonical);
  }

  /**
   * Return object as string in readable mode
   *
   * @return string representation of object
   */
  @Override
  public String toString() {
    return "[" +
        "overscaledZ: " + RecordUtils.fieldToString(overscaledZ) + ", " +
        "wrap: " + RecordUtils.fieldToString(wrap) + ", " +
        "canonical: " + RecordUtils.fieldToString(canonical) +
        "]";
  }

  private OverscaledTileID(byte overscaledZ,
                           short wrap,
                           @NonNull CanonicalTileID canonical) {
    this.overscaledZ = overscaledZ;
    this.wrap = wrap;
    this.canonical = canonical;
  }

  static {
    // Runs the maps initializer when the class is first loaded, before any instance exists.
    BaseMapboxInitializer.init(MapboxMapsInitializerImpl.class);
  }

  /**
   * Builder class for OverscaledTileID
   */
  public static final class Builder {
    private byte overscaledZ;

    private short wrap;

    @NonNull
    private CanonicalTileID canonical;

    /**
     * Construct object of this builder's state
     *
     * @return OverscaledTileID
     */
    public OverscaledTileID build() {
      // canonical is the only required field, and building without it throws NullPointerException.
      // The numeric fields fall back to 0.
      if (canonical == null) {
        throw new NullPointerException("canonical shouldn't be null");
      }
      return new OverscaledTileID(
          overscaledZ,
          wrap,
          canonical
      );
    }

    /**
     * Mutate state for canonical field
     *
     * @param canonical state for mutation
     * @return current builder class
     */
    public Builder canonical(@NonNull CanonicalTileID canonical) {
      this.canonical = canonical;
      return this;
    }

    /**
     * Mutate state for overscaledZ field
     *
     * @param overscaledZ state for mutation
     * @return current builder class
     */
    public Builder overscaledZ(byte overscaledZ) {
      this.overscaledZ = overscaledZ;
      return this;
    }

    /**
     * Mutate state for wrap field
     *
     * @param wrap state for mutation
     * @return current builder class
     */
    public Builder wrap(short wrap) {
      this.wrap = wrap;
      return this;
    }
  }
}
