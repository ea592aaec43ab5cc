// Stand-in for Google Maps' CameraUpdate (part of play-services-maps, not served here): a camera move that the stand-in GoogleMap applies to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * In the library a CameraUpdate is an opaque handle that the map applies. This stub computes
     * the camera itself, fitting bounds by Web Mercator and clamping the zoom to the map's limits.
     */
    CameraPosition apply(CameraPosition current, float density, float minZoom, float maxZoom) {
        if (bounds == null) {
            float z = Float.isNaN(zoom) ? current.zoom : zoom;
            return new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, z)), current.tilt, current.bearing);
        }
        // Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level.
        double tile = 256 * density;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360;
        double latSpan = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoomX = lngSpan == 0 ? maxZoom : Math.log((width - 2.0 * padding) * 360 / (tile * lngSpan)) / Math.log(2);
        double zoomY = latSpan == 0 ? maxZoom : Math.log((height - 2.0 * padding) / (tile * latSpan)) / Math.log(2);
        double z = Math.min(zoomX, zoomY);
        z = Double.isNaN(z) ? minZoom : Math.max(minZoom, Math.min(maxZoom, z));
        return new CameraPosition(bounds.getCenter(), (float) z, 0f, 0f);
    }

    private static double mercator(double latitude) {
        double rad = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }
}
