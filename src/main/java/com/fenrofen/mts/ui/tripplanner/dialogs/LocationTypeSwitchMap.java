/*
 * Holds eight LocationType tables, each indexed by ordinal and sized from the enum's constant
 * count, and the static block gives every one the same entries: SOURCE 1 and DESTINATION 2.
 */
package com.fenrofen.mts.ui.tripplanner.dialogs;

import com.fenrofen.mts.ui.tripplanner.LocationType;

// Maps LocationType ordinals to switch case indices
public final class LocationTypeSwitchMap {
    /**
     * The table length follows LocationType.values(), so any ordinal is in range, and a constant
     * added to the enum gets a slot that stays 0 until it is assigned.
     */
    public static final int[] locationTypeMap = new int[LocationType.values().length];

    public static final int[] locationTypeMap2 = new int[LocationType.values().length];

    public static final int[] locationTypeMap3 = new int[LocationType.values().length];

    public static final int[] locationTypeMap4 = new int[LocationType.values().length];

    public static final int[] locationTypeMap5 = new int[LocationType.values().length];

    public static final int[] locationTypeMap6 = new int[LocationType.values().length];

    public static final int[] locationTypeMap7 = new int[LocationType.values().length];

    public static final int[] locationTypeMap8 = new int[LocationType.values().length];

    static {
        // Filling starts with the last table, but each slot is written once, so the order has no
        // effect. The arrays are final only as references, so a write elsewhere to any slot would
        // change what every reader of that table sees.
        locationTypeMap8[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap8[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap7[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap7[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap6[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap6[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap5[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap5[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap4[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap4[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap3[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap3[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap2[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap2[LocationType.DESTINATION.ordinal()] = 2;
        locationTypeMap[LocationType.SOURCE.ordinal()] = 1;
        locationTypeMap[LocationType.DESTINATION.ordinal()] = 2;
    }
}
