/*
 * Collects location fixes and keeps the newest one. connect does nothing unless fine or coarse
 * location is granted. Otherwise it asks every enabled provider for updates and seeds each with
 * that provider's last known fix. Every fix, requested or seeded, passes through
 * onLocationChanged, which keeps only the fix with the latest time. disconnect stops the updates
 * but keeps the stored fix.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the newest location while connected, from every enabled provider.
 */
public class LocationController implements LocationListener {
    private final Activity activity;
    private final LocationManager locationManager;
    private Location lastLocation;

    public LocationController(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void connect() {
        if (!hasPermission()) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            // Updates come at most every 10000 ms and 10 m apart, and they are delivered on the
            // main looper.
            locationManager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
            // getLastKnownLocation can return null when the provider has no fix yet;
            // onLocationChanged ignores null.
            onLocationChanged(locationManager.getLastKnownLocation(provider));
        }
    }

    public void disconnect() {
        locationManager.removeUpdates(this);
    }

    /**
     * The newest location seen, or null when none is known (or location is not permitted).
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Either permission is enough to go on.
     */
    private boolean hasPermission() {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix replaces the kept one when it is as new or newer. Example: with a kept time of
        // 1000, a fix timed 900 is dropped and one timed 1000 replaces it.
        if (location != null && (lastLocation == null || location.getTime() >= lastLocation.getTime())) {
            lastLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
