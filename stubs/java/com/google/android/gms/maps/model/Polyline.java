// Stand-in for Google Maps' Polyline (part of play-services-maps, not served here): a line kept on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed once added, unlike the real Polyline, whose points, width, color and pattern have setters.
 */
public final class Polyline {
    private final String id;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final List<PatternItem> pattern;

    public Polyline(String id, PolylineOptions options) {
        this.id = id;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.pattern = options.getPattern() == null ? null : new ArrayList<>(options.getPattern());
    }

    public String getId() { return id; }
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public List<PatternItem> getPattern() { return pattern; }
}
