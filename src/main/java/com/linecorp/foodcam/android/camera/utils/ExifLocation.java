package com.linecorp.foodcam.android.camera.utils;

import android.location.Location;

/**
 * The GPS part of a picture's exif, copied from a Location. A null location leaves it empty.
 */
public class ExifLocation {
    public final boolean hasLocation;
    public double latitude;
    public double longitude;
    public double altitude;
    public long time;

    public ExifLocation(Location location) {
        hasLocation = location != null;
        if (hasLocation) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
            time = location.getTime();
        }
    }
}
