/*
 * Provides ordinal-indexed tables for TravelModeData and TravelPrefData, each allocated from its
 * enum's constant count and filled in the static block on first use of the class.
 */
package com.fenrofen.mts.ui.tripplanner.activity;

import com.fenrofen.mts.ui.tripplanner.TravelModeData;
import com.fenrofen.mts.ui.tripplanner.TravelPrefData;

// Maps TravelModeData and TravelPrefData ordinals to switch case indices
public final class TravelSwitchMap {
    public static final int[] travelModeDataMap = new int[TravelModeData.values().length];

    public static final int[] travelPrefDataMap = new int[TravelPrefData.values().length];

    public static final int[] travelModeDataMap2 = new int[TravelModeData.values().length];

    static {
        // This table numbers TROLLEY 3 and RAIL 4, while travelModeDataMap below gives RAIL 3 and
        // TROLLEY 4, so the two mode tables cannot be swapped.
        travelModeDataMap2[TravelModeData.ALL.ordinal()] = 1;
        travelModeDataMap2[TravelModeData.BUS.ordinal()] = 2;
        travelModeDataMap2[TravelModeData.TROLLEY.ordinal()] = 3;
        travelModeDataMap2[TravelModeData.RAIL.ordinal()] = 4;
        // Any TravelPrefData constant other than these three reads as 0.
        travelPrefDataMap[TravelPrefData.BEST_ROUTE.ordinal()] = 1;
        travelPrefDataMap[TravelPrefData.LEAST_TRANSIT.ordinal()] = 2;
        travelPrefDataMap[TravelPrefData.LEAST_WALK.ordinal()] = 3;
        travelModeDataMap[TravelModeData.ALL.ordinal()] = 1;
        travelModeDataMap[TravelModeData.BUS.ordinal()] = 2;
        travelModeDataMap[TravelModeData.RAIL.ordinal()] = 3;
        travelModeDataMap[TravelModeData.TROLLEY.ordinal()] = 4;
    }
}
