// Stand-in for Google Play services' LocationCallback (fused location is a Play services device service, not available here): receives location updates.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {}
}
