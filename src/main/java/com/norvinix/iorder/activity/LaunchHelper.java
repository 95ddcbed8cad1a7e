/*
 * Preloads the user's location. With enableLocation set, it asks GpsUtils to turn GPS on, and once
 * GPS is reported enabled, it requests a location and stores it in iOrder.
 */
package com.norvinix.iorder.activity;

import android.content.Context;

import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.LocationListener;
import com.norvinix.iorder.model.Location;
import com.norvinix.iorder.utility.GpsUtils;

public class LaunchHelper {

    public static void initHomePreloadData(final Context context, boolean enableLocation) {
        // With enableLocation false, or with GPS left off, nothing is requested and iOrder's
        // location is left as it was.
        if (enableLocation) {
            // lat lng
            GpsUtils gpsUtils = new GpsUtils(context);
            gpsUtils.turnGPSOn(new GpsUtils.onGpsListener() {
                @Override
                public void gpsStatus(boolean isGPSEnable) {
                    if (isGPSEnable) {
                        GpsUtils.requestLocation(context, new LocationListener() {
                            @Override
                            public void onLocationListener(boolean success, Location location) {
                                iOrder.setUserLocation(location);
                            }
                        });
                    }
                }
            });
        }
    }
}
