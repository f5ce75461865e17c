// Stand-in for Play services' availability check (play-services-base's GoogleApiAvailability, left
// out when tools/android-prep.sh unpacks that AAR): its real check looks for Google's signed Play
// services package, which this device lacks, while the stand-ins in stubs/ (location, maps, wallet)
// are there. It answers the app's check with success. It is a GoogleApiAvailabilityLight, as the
// served play-services-base code that ML Kit runs takes it; that code's own checks
// (isGooglePlayServicesAvailable(Context, int)) still find no Play services program to connect to.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No error can be resolved by the user here (the check always succeeds): no dialog. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
