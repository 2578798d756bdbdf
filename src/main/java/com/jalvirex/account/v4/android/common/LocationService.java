package com.jalvirex.account.v4.android.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * The device's position for the opening pages (message 60010): startLocation asks the system for
 * fixes from the GPS and network providers; each fix goes to the listener with its province and
 * city (from the system geocoder, when it has them) until stopLocation. With no provider on, the
 * listener hears a failed position at once.
 */
public class LocationService {

    private static LocationService sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private LocationListener mListener;
    private boolean mStarted;

    private final android.location.LocationListener mSystemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location fix) {
            deliver(toPosition(fix));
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
    };

    public interface LocationListener {
        void onReceiveLocation(Location position);
    }

    /** Longitude and latitude in WGS-84, as the system reports them. */
    public static class Gps {
        private final double wgLon;
        private final double wgLat;

        public Gps(double wgLon, double wgLat) {
            this.wgLon = wgLon;
            this.wgLat = wgLat;
        }

        public double getWgLon() {
            return wgLon;
        }

        public double getWgLat() {
            return wgLat;
        }
    }

    /** One answer: code "0" with the position, or a failure code and message without it. */
    public static class Location {
        private final String code;
        private final String message;
        private String province;
        private String city;
        private Gps gps;

        Location(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public Gps getGps() {
            return gps;
        }
    }

    private LocationService(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationService(context);
        }
        return sInstance;
    }

    public void setLocationListener(LocationListener listener) {
        mListener = listener;
    }

    /** Needs the location permissions (the caller asks for them first). */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        boolean any = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager != null && mLocationManager.isProviderEnabled(provider)) {
                mLocationManager.requestLocationUpdates(provider, 1000L, 0f, mSystemListener, Looper.getMainLooper());
                any = true;
            }
        }
        mStarted = any;
        if (!any) {
            deliver(new Location("-6001001", "定位服务未开启"));
        }
    }

    public void stopLocation() {
        if (mStarted) {
            mLocationManager.removeUpdates(mSystemListener);
            mStarted = false;
        }
    }

    private void deliver(Location position) {
        LocationListener listener = mListener;
        if (listener != null) {
            listener.onReceiveLocation(position);
        }
    }

    private Location toPosition(android.location.Location fix) {
        Location position = new Location("0", "定位成功");
        position.gps = new Gps(fix.getLongitude(), fix.getLatitude());
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    position.province = addresses.get(0).getAdminArea();
                    position.city = addresses.get(0).getLocality();
                }
            } catch (Exception e) {
                // no address for the fix: the coordinates still go out
            }
        }
        return position;
    }
}
