/*
 * Implements the location provider with empty methods, so a location request gets no callback and
 * opening a map does nothing.
 */
package com.alrolix.chat.session;

import android.content.Context;

import com.nzme.uikit.api.model.location.LocationProvider;

public class NimDemoLocationProvider implements LocationProvider{
    @Override
    public void requestLocation(Context context, LocationProvider.Callback callback) {
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
    }
}
