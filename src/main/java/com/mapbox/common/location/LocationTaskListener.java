/*
 * Adapts Play services Task listeners to static handlers in GoogleDeviceLocationProvider. Its two
 * untyped slots mean different things depending on which listener method fires, so each instance
 * is usable in only one role.
 */
package com.mapbox.common.location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class LocationTaskListener implements OnCompleteListener, OnFailureListener {
  public final Object first;

  public final Object second;

  public LocationTaskListener(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public void onComplete(Task task) {
    // Works only when the instance was built with a cancelable and a GetLocationCallback;
    // otherwise the casts throw.
    GoogleDeviceLocationProvider.onLastLocationTaskComplete((BaseDeviceLocationProvider.LocationCancelable)this.first, (GetLocationCallback)this.second, task);
  }

  @Override
  public void onFailure(Exception exception) {
    // Expects a PermissionStatus and a provider in the slots instead of the completion pair.
    GoogleDeviceLocationProvider.onLocationUpdatesFailure((PermissionStatus)this.first, (GoogleDeviceLocationProvider)this.second, exception);
  }
}
