/*
 * Keeps three LocationType tables filled the same way, each indexed by ordinal and sized from the
 * enum, so any LocationType constant other than SOURCE and DESTINATION reads as 0.
 */
package com.fenrofen.mts.ui.ridersafety.activity;

import com.fenrofen.mts.ui.tripplanner.LocationType;

// Maps LocationType ordinals to switch case indices
public final class RiderSafetyActivitySwitchMap {
    public static final int[] locationTypeMap = new int[LocationType.values().length];

    public static final int[] locationTypeMap2 = new int[LocationType.values().length];

    public static final int[] locationTypeMap3 = new int[LocationType.values().length];

    static {
        // The tables are filled starting with the last one, but no slot is written twice, so the
        // order has no effect on the result.
        locationTypeMap3[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap3[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap2[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap2[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap[LocationType.DESTINATION.ordinal()] = 2;
    }
}
