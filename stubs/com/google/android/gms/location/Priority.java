// Stand-in for Play services' location priorities (play-services-location is not on the class
// path).
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private Priority() {
    }
}
