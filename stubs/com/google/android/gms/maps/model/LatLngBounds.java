// Stand-in for the Maps SDK's LatLngBounds (play-services-maps is not on the class path): the
// smallest box holding the points given to its Builder.
package com.google.android.gms.maps.model;

import java.io.Serializable;

public final class LatLngBounds implements Serializable {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LatLngBounds)) return false;
        LatLngBounds that = (LatLngBounds) other;
        return southwest.equals(that.southwest) && northeast.equals(that.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        /**
         * Longitude takes a plain min and max here, unlike the Maps SDK's Builder, which widens
         * the box across the 180th meridian when that keeps it narrower.
         */
        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        /** Throws IllegalStateException when no point was included. */
        public LatLngBounds build() {
            if (south > north) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
