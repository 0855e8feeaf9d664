/*
 * Converts between a GeoJSON coordinates array of point arrays and FlattenListOfPoints. That type
 * keeps longitudes and latitudes interleaved in one double array, with altitudes in an optional
 * parallel array. Reading grows both buffers by doubling and trims them to the point count at the
 * end. Writing emits each point through the base adapter's writePointList and drops altitudes
 * stored as NaN.
 */
package com.mapbox.geojson;

import androidx.annotation.Keep;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.mapbox.geojson.exception.GeoJsonException;

import java.io.IOException;

/**
 * Type adapter that reads and writes {@link FlattenListOfPoints} as an array of coordinate arrays.
 */
@Keep
class FlattenListOfPointsTypeAdapter extends BaseCoordinatesTypeAdapter<FlattenListOfPoints> {

  private static final int INITIAL_CAPACITY = 100;

  public FlattenListOfPointsTypeAdapter() {}

  @Override
  public FlattenListOfPoints read(JsonReader in) throws IOException {
    JsonToken jsonToken = in.peek();
    if (jsonToken == JsonToken.NULL) {
      throw null;
    }

    if (in.peek() != JsonToken.BEGIN_ARRAY) {
      throw new GeoJsonException("coordinates should be non-null array of array of double");
    }

    in.beginArray();
    // Starts with room for 100 points at two slots each: index 2i holds the longitude of point i
    // and 2i+1 its latitude.
    double[] flattenLngLatArray = new double[INITIAL_CAPACITY * 2];
    // Stays null until some point carries a third value, so input where every point is 2D produces
    // no altitude array.
    double[] altitudeArray = null;
    int pointCount = 0;

    while (in.peek() == JsonToken.BEGIN_ARRAY) {
      in.beginArray();
      if (!in.hasNext()) {
        throw new IndexOutOfBoundsException(
            "Point coordinates should contain at least two values");
      }
      flattenLngLatArray[pointCount * 2] = in.nextDouble();
      if (!in.hasNext()) {
        throw new IndexOutOfBoundsException(
            "Point coordinates should contain at least two values");
      }
      flattenLngLatArray[pointCount * 2 + 1] = in.nextDouble();

      if (in.hasNext()) {
        if (altitudeArray == null) {
          // Sized to the current point capacity of the lng/lat buffer, and earlier points are
          // back-filled with NaN. For example, if the third point is the first with an altitude,
          // slots 0 and 1 become NaN and slot 2 gets the value.
          altitudeArray = new double[flattenLngLatArray.length / 2];
          for (int i = 0; i < pointCount; i++) {
            altitudeArray[i] = Double.NaN;
          }
        }
        altitudeArray[pointCount] = in.nextDouble();
        // skip remaining elements in point coordinates
        while (in.hasNext()) {
          in.skipValue();
        }
        in.endArray();
      } else {
        in.endArray();
        if (altitudeArray != null) {
          // Once altitudes exist, a 2D point is marked NaN so that altitude indices stay aligned
          // with point indices.
          altitudeArray[pointCount] = Double.NaN;
        }
      }
      pointCount++;

      // Doubles both buffers when full so they keep the same point capacity. For example, after
      // 100 points the lng/lat array grows from 200 to 400 slots and the altitude array from 100
      // to 200.
      if (pointCount * 2 >= flattenLngLatArray.length) {
        double[] newLatLngArray = new double[flattenLngLatArray.length * 2];
        System.arraycopy(flattenLngLatArray, 0, newLatLngArray, 0, flattenLngLatArray.length);
        flattenLngLatArray = newLatLngArray;
        if (altitudeArray != null) {
          double[] newAltitudeArray = new double[altitudeArray.length * 2];
          System.arraycopy(altitudeArray, 0, newAltitudeArray, 0, altitudeArray.length);
          altitudeArray = newAltitudeArray;
        }
      }
    }

    in.endArray();
    // Trims to exactly pointCount points, so an empty outer array yields an empty lng/lat array
    // and a null altitude array.
    double[] resultFlattenLngLatArray = new double[pointCount * 2];
    System.arraycopy(flattenLngLatArray, 0, resultFlattenLngLatArray, 0, pointCount * 2);

    double[] resultAltitudeArray = null;
    if (altitudeArray != null) {
      resultAltitudeArray = new double[pointCount];
      System.arraycopy(altitudeArray, 0, resultAltitudeArray, 0, pointCount);
    }

    return new FlattenListOfPoints(resultFlattenLngLatArray, resultAltitudeArray);
  }

  @Override
  public void write(JsonWriter out, FlattenListOfPoints value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    out.beginArray();
    int size = value.size();
    if (size == 0) {
      out.endArray();
      return;
    }

    double[] flattenLngLatArray = value.getFlattenLngLatArray();
    double[] altitudeArray = value.getAltitudes();

    for (int i = 0; i < size; i++) {
      double[] point;
      // NaN altitudes are written as two-value points, mirroring how read fills in missing
      // altitudes, so 2D points stay 2D after a round trip.
      if (altitudeArray != null && !Double.isNaN(altitudeArray[i])) {
        point = new double[] {
          flattenLngLatArray[i * 2], flattenLngLatArray[i * 2 + 1], altitudeArray[i]
        };
      } else {
        point = new double[] { flattenLngLatArray[i * 2], flattenLngLatArray[i * 2 + 1] };
      }
      writePointList(out, point);
    }

    out.endArray();
  }
}
