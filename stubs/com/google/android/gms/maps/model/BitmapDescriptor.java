// Stand-in for the Maps SDK's BitmapDescriptor (play-services-maps is not on the class path): a
// marker's image, a bitmap or the default pin in a hue. Nothing draws it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
