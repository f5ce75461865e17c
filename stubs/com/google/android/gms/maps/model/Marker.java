// Stand-in for the Maps SDK's Marker (play-services-maps is not on the class path): a marker the
// map holds (not drawn), with the tag the app gives it.
package com.google.android.gms.maps.model;

public final class Marker {
    final MarkerOptions options;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
