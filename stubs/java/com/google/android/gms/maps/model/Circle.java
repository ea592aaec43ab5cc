// Stand-in for Google Maps' Circle (part of play-services-maps, not served here): a circle kept on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
    private final String id;
    private final CircleOptions options;
    private double radius;

    public Circle(String id, CircleOptions options) {
        this.id = id;
        this.options = options;
        this.radius = options.getRadius();
    }

    public String getId() { return id; }
    public LatLng getCenter() { return options.getCenter(); }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public int getStrokeColor() { return options.getStrokeColor(); }
    public int getFillColor() { return options.getFillColor(); }
    public boolean isClickable() { return options.isClickable(); }
}
