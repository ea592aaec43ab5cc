// Stand-in for Google Play services' LocationSettingsResponse (location settings are a Play services device service, not available here): the answer of a successful settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {}
}
