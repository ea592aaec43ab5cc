// Stand-in for Google Play services' FusedLocationProviderClient (a Play services device service, not available here): hands on to Android's LocationManager, gps and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Unlike the fused provider of Play services, each gps or network fix arrives as its own
     * one-location result. Priority and the regular interval are ignored, and the fastest interval
     * serves as the minimum time.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.getFastestInterval(), request.getSmallestDisplacement(), listener, target);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
