/*
 * Defers one of two unrelated actions as a Runnable, chosen by kind. Kind 0 passes a
 * LocationObserver and a list to BaseLocationProvider.notifyObserver. Any other kind passes an
 * Intent and a broadcast PendingResult to LocationUpdatesReceiver.handleIntent.
 */
package com.mapbox.common.location;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.List;

public final class LocationDispatchRunnable implements Runnable {
  public final int kind;

  /**
   * Typed as Object so both cases can share one class; run casts it by kind, so a kind that does
   * not match the stored pair throws ClassCastException.
   */
  public final Object first;

  public final Object second;

  public LocationDispatchRunnable(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        BaseLocationProvider.notifyObserver((LocationObserver)this.first, (List)this.second);
        return;

      default:
        LocationUpdatesReceiver.handleIntent((Intent)this.first, (BroadcastReceiver.PendingResult)this.second);
        return;
    }
  }
}
