/*
 * Tells a location callback that no location is available, posted as a Runnable and chosen by
 * kind. Kind 0 goes to the Google provider's missing-location routine, and kind 1 goes to the
 * Android provider's. Any other kind gets the Android provider's unavailable-location report.
 */
package com.mapbox.common.location;

public final class LocationRequestRunnable implements Runnable {
    public final int kind;

    public final BaseDeviceLocationProvider.LocationCancelable cancelable;

    public final GetLocationCallback callback;

    public LocationRequestRunnable(BaseDeviceLocationProvider.LocationCancelable cancelable, GetLocationCallback callback, int kind) {
        this.kind = kind;
        this.cancelable = cancelable;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GoogleDeviceLocationProvider$getLastLocation$1$1.deliverMissingLocation(this.cancelable, this.callback);
                return;
            case 1:
                AndroidDeviceLocationProvider.reportMissingLocation(this.cancelable, this.callback);
                return;
        }
        // Reached only for kinds other than 0 and 1, since both of those cases return.
        AndroidDeviceLocationProvider.reportLocationUnavailable(this.cancelable, this.callback);
    }
}
