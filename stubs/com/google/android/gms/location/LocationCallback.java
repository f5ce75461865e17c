// Stand-in for Play services' LocationCallback (play-services-location is not on the class path):
// what a location update request hands its fixes to.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
