// Stand-in for Google Play services' LocationRequest (fused location is a Play services device service, not available here): how often and how precisely the app wants locations.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private float smallestDisplacement;

    public LocationRequest() {}

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public int getPriority() { return priority; }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("invalid interval: " + millis);
        interval = millis;
        return this;
    }
    public long getInterval() { return interval; }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("invalid interval: " + millis);
        fastestInterval = millis;
        return this;
    }
    /**
     * Play services derives an unset fastest interval as a sixth of the interval. Here it stays
     * 600000 ms, capped at the interval, so setInterval(10000) alone gives 10000, not about 1666.
     */
    public long getFastestInterval() { return Math.min(fastestInterval, interval); }

    public LocationRequest setSmallestDisplacement(float meters) {
        if (meters < 0) throw new IllegalArgumentException("invalid displacement: " + meters);
        smallestDisplacement = meters;
        return this;
    }
    public float getSmallestDisplacement() { return smallestDisplacement; }
}
