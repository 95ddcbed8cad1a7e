/*
 * A layout that asks GpsUtils to turn GPS on as soon as it is built and, once GPS is reported
 * enabled, fetches the device position through the fused location client. Each fix is stored as
 * the app's own Location and passed to the LocationListener set by addLocationListener.
 * requestLocation first checks permission; with permission it tries the last known location and
 * falls back to live updates through locationCallback. The settings button either retries GPS or
 * refreshes the location and hands the latest fix to the caller's click listener. The Context must
 * be an Activity, since it is cast for the permission request and the success listener.
 */
package com.norvinix.iorder.view.GPSView;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.LocationListener;
import com.norvinix.iorder.model.Location;
import com.norvinix.iorder.utility.GpsUtils;

public class GPSSettingView extends LinearLayout {
    private TextView mTitleTextView;
    private TextView mMsgTextView;
    private TextView mGPSSettingButton;
    private View mGPSSettingView;

    /**
     * Set only by the GpsUtils callback in requestGPSSetting; stays false until that callback
     * reports.
     */
    private boolean mIsGPSEnable;
    private Location mLocation;
    private LocationListener mLocationListener;

    public boolean isGPSEnable(){return mIsGPSEnable;}

    public static final int LOCATION_REQUEST = 1000;
    private FusedLocationProviderClient mFusedLocationClient;
    // Continuously Get location
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    /**
     * Declared but neither read nor written by any method here.
     */
    private double wayLatitude = 0.0, wayLongitude = 0.0;
    /**
     * Starts false and is not changed by any method here, so requestLocation takes the
     * last-location path and the callback stops itself after one fix.
     */
    private boolean isContinue = false;

    private Context mContext;

    private View mainView;

    public GPSSettingView(Context context){
        this(context, null);
    }

    public GPSSettingView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public GPSSettingView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setupGPSSettingView(context);
    }

    private void setupGPSSettingView(Context context){
        this.mContext = context;
        mainView = inflate(mContext, R.layout.view_gps_setting, this);
        mLocation = null;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Update interval of 10000 ms, with fastest delivery capped at every 5000 ms.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                android.location.Location location = locationResult.getLastLocation();
                if (location != null){
                    // The app Location is built with longitude first and latitude second.
                    mLocation = new Location(location.getLongitude(), location.getLatitude());
                    // With isContinue false, the callback unregisters itself after the first
                    // non-null fix, so a fallback request yields one result.
                    if (!isContinue){
                        mFusedLocationClient.removeLocationUpdates(this);
                    }
                    if (mLocationListener != null){
                        mLocationListener.onLocationListener(true, mLocation);
                    }
                }
            }
        };

        mTitleTextView = mainView.findViewById(R.id.title_textview);
        mMsgTextView = mainView.findViewById(R.id.gps_msg_textview);
        mGPSSettingButton = mainView.findViewById(R.id.gps_setting_textview);
        mGPSSettingButton.setVisibility(View.VISIBLE);
        mGPSSettingView = mainView.findViewById(R.id.gps_button_view);

        // The check below runs only if the GpsUtils callback has already set mIsGPSEnable by the
        // time this returns; otherwise location is requested from inside that callback.
        requestGPSSetting();// 請求setting gps
        if (mIsGPSEnable){
            requestLocation();
        }
    }

    public void addClickListener(View.OnClickListener clickListener){
        mGPSSettingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsGPSEnable){
                    requestLocation();
                    if (mLocation != null){
                        // requestLocation finishes asynchronously, so the tag carries the fix from
                        // an earlier request; on a first click with no fix yet, no tag is set.
                        view.setTag(mLocation);
                    }
                    if (clickListener != null){
                        clickListener.onClick(view);
                    }
                }else{
                    // While GPS is off, a click only asks again and is not forwarded to
                    // clickListener.
                    requestGPSSetting();// 請求setting gps
                }
            }
        });
    }


    private void requestGPSSetting(){
        GpsUtils gpsUtils = new GpsUtils(mContext);
        gpsUtils.turnGPSOn(new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                // GPS status result
                mIsGPSEnable = isGPSEnable;
                if (mIsGPSEnable){
                    requestLocation();
                }
            }
        });
    }

    public void addLocationListener(LocationListener locationListener){
        mLocationListener = locationListener;
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(){
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            // Only the permission request happens on this path; no location is fetched. The result
            // goes to the Activity with request code LOCATION_REQUEST (1000).
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, LOCATION_REQUEST);
        }else{
            if (isContinue){
                mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            }else{
                // The success listener is bound to the Activity's lifecycle.
                mFusedLocationClient.getLastLocation().addOnSuccessListener((Activity) mContext, location -> {
                    if (location != null){
                        mLocation = new Location(location.getLongitude(), location.getLatitude());
                        if (mLocationListener != null){
                            mLocationListener.onLocationListener(true, mLocation);
                        }
                    }else{
                        // With no last known location, one-shot updates are started;
                        // locationCallback stores the first fix and notifies the listener.
                        if (locationCallback != null && locationRequest != null){
                            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                        }
                    }
                });
            }
        }
    }

    public void setTitleText(String name){
        // Prepends a fixed label and a space to the given name.
        String msg = "離你最近的 " + name;
        mTitleTextView.setText(msg);
    }

    /**
     * Returns null until the first fix arrives.
     */
    public Location getLocation() {
        return mLocation;
    }

    /**
     * True only after a location fetch that returned a fix. Nothing here clears mLocation
     * after setup.
     */
    public boolean isLocationExisted(){
        return mLocation != null;
    }

}
