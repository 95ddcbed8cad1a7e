/*
 * Stand-in for Google Play services location (com.google.android.gms:play-services-location).
 * The real library asks Google Play services, which are not on this device (nor under
 * Robolectric), so it never gives a location here. This one hands on to the platform
 * android.location.LocationManager and answers with real play-services Tasks.
 * Only the members the app calls.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mFastestInterval = 10 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    /** Updates come at most once every fastest interval, so the slower one is not kept. */
    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    int getPriority() {
        return mPriority;
    }

    long getFastestInterval() {
        return mFastestInterval;
    }
}
