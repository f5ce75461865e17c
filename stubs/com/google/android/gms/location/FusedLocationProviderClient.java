// Stand-in for Play services' fused location client (play-services-location is not on the class
// path): the members the app calls. LocationServices hands out DeviceLocationClient.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;
import com.google.android.gms.tasks.Task;

public interface FusedLocationProviderClient {
    /** The freshest fix the device holds, or null when it has none. */
    Task<Location> getLastLocation();

    /** Hands each new fix to [callback] on [looper] (the calling thread's when null) until removed. */
    Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper);

    Task<Void> removeLocationUpdates(LocationCallback callback);
}
