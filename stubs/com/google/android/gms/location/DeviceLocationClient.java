// Stand-in for Play services' fused location provider (play-services-location is not on the class
// path): the device's position from Android's own LocationManager, whose enabled providers (GPS,
// network) it fuses: the freshest last known fix, and their updates while requested.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class DeviceLocationClient implements FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    DeviceLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastKnownLocation());
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.myLooper();
        LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Only the request's interval is used, with a minimum distance of 0; its priority
                // and other settings are ignored, whereas the fused provider picks its sources by
                // priority.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
            }
        }
        // The first fix is the freshest one the device already holds, handed on at once.
        Location known = lastKnownLocation();
        if (known != null) {
            new Handler(target).post(() -> {
                synchronized (listeners) {
                    if (listeners.get(callback) != listener) return;
                }
                listener.onLocationChanged(known);
            });
        }
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private Location lastKnownLocation() {
        Location freshest = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (freshest == null || fix.getElapsedRealtimeNanos() > freshest.getElapsedRealtimeNanos())) {
                freshest = fix;
            }
        }
        return freshest;
    }
}
