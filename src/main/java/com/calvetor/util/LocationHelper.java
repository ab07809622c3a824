/*
 * Gets one location fix for a caller: a cached last-known fix from GPS or network if there is one,
 * otherwise a single live update. Each fix is reverse-geocoded to a street line and handed to the
 * callback with a {longitude, latitude} pair. Failures use code 1 when there is no location
 * service, 2 when the provider is off and 3 when location permission is refused.
 */
package com.calvetor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取系统最近一次的定位，没有时请求一次定位，结果交给回调（街道地址、坐标{经度,纬度}）
 */
public class LocationHelper {

    private static LocationHelper instance;

    private Context context;

    public interface LocationCallback {
        void onLocated(String street, double[] coordinate);

        void onLocateFailed(int errorCode, String errorMsg);
    }

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        // The instance is rebuilt when a context with a different application context is passed,
        // so it does not keep an earlier one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(final LocationCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            callback.onLocateFailed(1, "no location service");
            return;
        }
        try {
            // GPS is tried before network, and the first cached fix found is delivered at once,
            // however old it is.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    deliver(location, callback);
                    return;
                }
            }
            // GPS is chosen when it is enabled, otherwise network. If network is also off, the
            // request fails with code 2 without waiting.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                callback.onLocateFailed(2, "location disabled");
                return;
            }
            // The listener runs on the main looper, so live fixes reach the callback on the main
            // thread.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(location, callback);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    callback.onLocateFailed(2, "location disabled");
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without location permission the provider calls throw SecurityException, which is
            // reported as code 3 with its message.
            callback.onLocateFailed(3, e.getMessage());
        }
    }

    private void deliver(Location location, LocationCallback callback) {
        String street = "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only the first address line of the first result is used. No result, or a geocoder
            // error, leaves street empty.
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null) {
                street = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // 没有地址时只上传坐标
        }
        // Longitude comes first. For example, a fix at latitude 31.2 and longitude 121.5 gives
        // {121.5, 31.2}.
        callback.onLocated(street, new double[]{location.getLongitude(), location.getLatitude()});
    }
}
