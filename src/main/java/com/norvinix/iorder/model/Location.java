package com.norvinix.iorder.model;

import java.io.Serializable;

/**
 * A longitude/latitude pair. The longitude comes first in the constructor.
 */
public class Location implements Serializable {

    private double longitude;
    private double latitude;

    public Location(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Two nulls are equal; a null and a location are not.
     */
    public static boolean isEqual(Location a, Location b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.longitude == b.longitude && a.latitude == b.latitude;
    }
}
