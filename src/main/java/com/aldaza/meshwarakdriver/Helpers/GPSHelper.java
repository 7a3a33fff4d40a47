/*
 * Registers this object with the system LocationManager for location updates. Each fix whose
 * latitude and longitude are both nonzero is forwarded to one registered listener. The
 * startGpsListen overloads choose providers and request updates, changeGPSProvider stops and
 * re-registers on a single provider, and stopListen removes this listener. mLocationManager, Lat
 * and Lng are static, so they are shared by every instance. changeGPSProvider needs
 * mLocationManager to have been set by an earlier startGpsListen or isGpsOpened.
 * setOnLocationChangedListener must be called before the first fix arrives.
 */
package com.aldaza.meshwarakdriver.Helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class GPSHelper implements LocationListener {


    /**
     * Minimum distance in metres between updates. It is used by changeGPSProvider and the
     * two-argument startGpsListen, while the no-argument startGpsListen passes 1 m for GPS
     * instead.
     */
    public static final float GPS_LOCATION_DISTANCE = 100;

    private static final float NETWORK_LOCATION_DISTANCE = 1;

    /**
     * Minimum time in milliseconds, so at most about one update per second for each provider.
     */
    private static final int GPS_LOCATION_INTERVAL = 1000;
    private static final int NETWORK_LOCATION_INTERVAL = 1000;

    private static final String TAG = "GPSHelper";
    /**
     * Shared by every instance. Each call to startGpsListen or isGpsOpened replaces it.
     */
    private static LocationManager mLocationManager = null;
    /**
     * In the shown code, Lat and Lng are only ever reset to 0.0, which stopListen does.
     */
    public static double Lat = 0.0;
    public static double Lng = 0.0;
    public Context context;


    public interface OnLocationChangedListner {
        public void OnLocationChanged(Location location);
    }

    public GPSHelper(Context _context) {
        this.context = _context;
    }

    public void setOnLocationChangedListener(OnLocationChangedListner OnlocationChangedListner) {
        onLocationChanged = OnlocationChangedListner;
    }

    /**
     * onLocationChanged calls this without a null check, so it must be set before updates arrive.
     */
    private OnLocationChangedListner onLocationChanged;

    /**
     * Lat and Lng are zeroed even when updates can't be removed. The SDK test comes first because
     * checkSelfPermission exists only from API 23. Either fine or coarse location is enough.
     */
    public void stopListen() {
        Lat = 0.0;
        Lng = 0.0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || this.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(this);
                Log.v("stopGps", "success");
            }
        }
    }


    /**
     * Network is used when it is enabled, with 1 m and 1000 ms; otherwise GPS is used, with 100 m
     * and 1000 ms. Calling stopListen first also zeroes Lat and Lng.
     */
    public void changeGPSProvider() {
        stopListen();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || this.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_LOCATION_INTERVAL, GPS_LOCATION_DISTANCE, this);
            else
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, NETWORK_LOCATION_INTERVAL, NETWORK_LOCATION_DISTANCE, this);
    }


    public void startGpsListen() {
        // Both providers are registered when both are enabled, so fixes from each arrive through
        // onLocationChanged. GPS here uses a 1 m minimum distance.
        mLocationManager = (LocationManager) this.context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || this.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            try {
                if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_LOCATION_INTERVAL, 1, this);

                if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, NETWORK_LOCATION_INTERVAL, NETWORK_LOCATION_DISTANCE, this);
                }
            } catch (Exception ex) {
                // Any exception, such as a SecurityException, is logged and swallowed. The caller
                // then gets no updates and no error.
                Log.i(TAG, "fail to request location update, ignore", ex);
            }
    }


    /**
     * Returns true when either the network or the GPS provider is enabled, and false on any
     * exception. It also sets mLocationManager as a side effect.
     */
    public boolean isGpsOpened() {
        try {
            mLocationManager = (LocationManager) this.context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if ((!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) && (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        }
        return false;
    }

    /**
     * Replaces the stored context. Whether the GPS provider is enabled decides the branch, but the
     * provider registered in that branch is the GpsProvider argument, with 100 m. Otherwise it
     * falls back to network with 100 m.
     */
    public void startGpsListen(Context _context, String GpsProvider) {
        this.context = _context;
        mLocationManager = (LocationManager) this.context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || this.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            try {
                if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mLocationManager.requestLocationUpdates(GpsProvider, GPS_LOCATION_INTERVAL, GPS_LOCATION_DISTANCE, this);
                    Log.i(TAG, "GPS choosed");
                } else {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, NETWORK_LOCATION_INTERVAL, 100f, this);
                    Log.i(TAG, "Network choosed");
                }
            } catch (Exception ex) {
                Log.i(TAG, "fail to request location update, ignore", ex);
            }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e(TAG, "onLocationChanged: " + location);

        // A fix lying exactly on the equator or the prime meridian is dropped. A missing listener
        // would throw NullPointerException here.
        if (location.getLatitude() != 0 && location.getLongitude() != 0)
            onLocationChanged.OnLocationChanged(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.e(TAG, "onProviderDisabled: " + provider);

    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.e(TAG, "onProviderEnabled: " + provider);

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.e(TAG, "onStatusChanged: " + provider);

    }

}
