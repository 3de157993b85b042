// Stand-in for the Tencent location SDK's TencentLocationManager, not the library: hands on to the platform LocationManager.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    /**
     * The platform reports WGS84 coordinates whatever type is asked for.
     */
    public void setCoordinateType(int type) {
    }

    /**
     * Returns 0 once the updates are asked for. When the platform refuses (no permission, no such
     * provider) the listener gets ERROR_UNKNOWN with the reason, as the SDK reports a failed fix.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                listener.onLocationChanged(new TencentLocation() {
                    @Override
                    public double getLatitude() {
                        return location.getLatitude();
                    }

                    @Override
                    public double getLongitude() {
                        return location.getLongitude();
                    }
                }, TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, "");
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        String provider = request.allowGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            manager.requestLocationUpdates(provider, request.interval, 0, platformListener, Looper.getMainLooper());
            listeners.put(listener, platformListener);
        } catch (final RuntimeException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
                }
            });
        }
        // In this stub the result is 0 even when the platform call threw, unlike the Tencent SDK,
        // whose non-zero codes report a failed registration, so the failure reaches only the
        // listener.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            manager.removeUpdates(platformListener);
        }
    }
}
