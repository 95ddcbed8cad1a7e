/*
 * Stand-in for Google Play services location (com.google.android.gms:play-services-location).
 * The real library asks Google Play services, which are not on this device (nor under
 * Robolectric), so it never gives a location here. This one hands on to the platform
 * android.location.LocationManager and answers with real play-services Tasks.
 * Only the members the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
