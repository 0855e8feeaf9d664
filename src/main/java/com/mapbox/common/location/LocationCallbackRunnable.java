/*
 * Wraps one location delivery so it can be posted as a Runnable. The constructor stores a
 * cancelable, a callback, a location and a kind, and run uses the kind to pick the handler: kind 0
 * goes to the getLastLocation delivery routine of the Google provider, and any other kind goes to
 * AndroidDeviceLocationProvider.deliverLocation.
 */
package com.mapbox.common.location;

public final class LocationCallbackRunnable implements Runnable {
  public final int kind;

  public final BaseDeviceLocationProvider.LocationCancelable cancelable;

  public final GetLocationCallback callback;

  public final android.location.Location location;

  public LocationCallbackRunnable(BaseDeviceLocationProvider.LocationCancelable cancelable, GetLocationCallback callback, android.location.Location location, int kind) {
    this.kind = kind;
    this.cancelable = cancelable;
    this.callback = callback;
    this.location = location;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        GoogleDeviceLocationProvider$getLastLocation$1$1.deliverLocation(this.cancelable, this.callback, this.location);
        return;

      default:
        AndroidDeviceLocationProvider.deliverLocation(this.cancelable, this.callback, this.location);
        return;
    }
  }
}
