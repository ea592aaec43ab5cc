// Stand-in for Google Maps' Marker (part of play-services-maps, not served here): a marker kept on the stand-in GoogleMap; its info window comes from the map's InfoWindowAdapter.
package com.google.android.gms.maps.model;

import android.view.View;
import java.util.List;
import java.util.function.Function;

/**
 * Draws nothing, unlike the real marker: showing an info window only sets a flag and keeps the
 * adapter's view for a run to read.
 */
public final class Marker {
    private final String id;
    private final List<Marker> owner;
    private final Function<Marker, View> infoWindow;
    private final LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;
    private View infoWindowView;

    public Marker(String id, MarkerOptions options, List<Marker> owner, Function<Marker, View> infoWindow) {
        this.id = id;
        this.owner = owner;
        this.infoWindow = infoWindow;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public View getInfoWindowView() { return infoWindowView; }

    public void showInfoWindow() {
        if (!owner.contains(this)) return;
        for (Marker other : owner) other.infoWindowShown = false;
        infoWindowView = infoWindow.apply(this);
        infoWindowShown = infoWindowView != null || title != null;
    }

    public void hideInfoWindow() { infoWindowShown = false; }

    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }
}
