package com.norvinix.iorder.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.norvinix.iorder.listener.LocationListener;
import com.norvinix.iorder.model.Location;

/**
 * GPS state and a single location fix through the platform LocationManager.
 */
public class GpsUtils {

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    private Context mContext;
    private LocationManager mLocationManager;

    public GpsUtils(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reports whether GPS is on. When it is off, the system location settings are opened so the
     * user can turn it on, and false is reported.
     */
    public void turnGPSOn(onGpsListener listener) {
        boolean isGPSEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnable) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        if (listener != null) {
            listener.gpsStatus(isGPSEnable);
        }
    }

    /**
     * Gives one fix to the listener: the last known location if there is one, otherwise the next
     * update, delivered on the main thread. Without a location permission or an enabled provider
     * the listener gets (false, null).
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(Context context, final LocationListener listener) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // GPS needs the fine permission; the network provider works with either.
        String provider = null;
        if (fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if ((fine || coarse) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            listener.onLocationListener(false, null);
            return;
        }

        android.location.Location lastLocation = locationManager.getLastKnownLocation(provider);
        if (lastLocation != null) {
            // model.Location takes longitude first
            listener.onLocationListener(true, new Location(lastLocation.getLongitude(), lastLocation.getLatitude()));
            return;
        }

        locationManager.requestLocationUpdates(provider, 0, 0, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                locationManager.removeUpdates(this);
                listener.onLocationListener(true, new Location(location.getLongitude(), location.getLatitude()));
            }

            // abstract before API 30
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        }, Looper.getMainLooper());
    }
}
