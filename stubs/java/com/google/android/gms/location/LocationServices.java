// Stand-in for Google Play services' LocationServices (a Play services device service, not available here): the entry point to the stand-in fused location and settings clients.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) { return new FusedLocationProviderClient(context); }

    public static SettingsClient getSettingsClient(Context context) { return new SettingsClient(context); }
}
