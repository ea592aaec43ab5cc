// Stand-in for Google Maps' PatternItem (part of play-services-maps, not served here): one stroke element of a polyline pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    final int type;
    final Float length;

    PatternItem(int type, Float length) { this.type = type; this.length = length; }

    @Override public String toString() { return "[PatternItem: type=" + type + " length=" + length + "]"; }
}
