// Stand-in for the AMap location helper JsInterface uses. No AMap service is reached:
// startLocation() answers with the device's last known location from LocationManager (GPS, then
// network provider), with an address from Geocoder when it has one, on the main thread. With no
// known location (or no permission) it reports nothing.
package com.amap.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class LocationUtil {

    public interface OnGetLocation {
        void onLocationResult(double lat, double lon, String address);
    }

    private final Context context;
    private OnGetLocation listener;

    public LocationUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGetLocation(OnGetLocation listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final Location location = lastKnownLocation();
        final OnGetLocation target = listener;
        if (location == null || target == null) {
            return;
        }
        final String address = addressOf(location);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onLocationResult(location.getLatitude(), location.getLongitude(), address);
            }
        });
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider on this device
            }
        }
        return null;
    }

    private String addressOf(Location location) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder service: the caller takes an empty address
        }
        return "";
    }
}
