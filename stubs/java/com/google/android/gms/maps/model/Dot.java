// Stand-in for Google Maps' Dot (part of play-services-maps, not served here): a dot in a polyline pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() { super(1, null); }
}
