// Stand-in for Play services' LocationRequest (play-services-location is not on the class path):
// how accurate and how often the fixes asked for are.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    private int priority;
    private long interval;
    private long fastestInterval;

    private LocationRequest(int priority, long interval, long fastestInterval) {
        this.priority = priority;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
    }

    /** A request to be set up through its setters: balanced accuracy, hourly, at most every 10 min. */
    public static LocationRequest create() {
        return new LocationRequest(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 3_600_000L, 600_000L);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long millis) {
        fastestInterval = millis;
    }

    public static final class Builder {
        private final int priority;
        private final long interval;
        private long minUpdateInterval;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.interval = intervalMillis;
            this.minUpdateInterval = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            minUpdateInterval = millis;
            return this;
        }

        /** The stand-in hands on the first fix at once in any case. */
        public Builder setWaitForAccurateLocation(boolean wait) {
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, interval, minUpdateInterval);
        }
    }
}
