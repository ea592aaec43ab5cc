/*
 * Builds two ordinal-indexed tables for BottomNavigationPosition whose sizes follow the enum, so a
 * constant added later still has a slot but reads 0 until it is assigned below.
 */
package com.fenrofen.mts.ui.home.activity;

import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition;

// Maps BottomNavigationPosition ordinals to switch case indices
public final class HomeActivitySwitchMap {
    public static final int[] bottomNavigationPositionMap = new int[BottomNavigationPosition.values().length];

    public static final int[] bottomNavigationPositionMap2 = new int[BottomNavigationPosition.values().length];

    static {
        // The first table covers only two positions. RIDER_SAFETY and MORE keep the default 0,
        // which no assigned entry uses, so they stay distinct from the listed positions.
        bottomNavigationPositionMap[BottomNavigationPosition.TRIP_PLANNER.ordinal()] = 1;
        bottomNavigationPositionMap[BottomNavigationPosition.SCHEDULES.ordinal()] = 2;
        bottomNavigationPositionMap2[BottomNavigationPosition.TRIP_PLANNER.ordinal()] = 1;
        bottomNavigationPositionMap2[BottomNavigationPosition.RIDER_SAFETY.ordinal()] = 2;
        bottomNavigationPositionMap2[BottomNavigationPosition.SCHEDULES.ordinal()] = 3;
        bottomNavigationPositionMap2[BottomNavigationPosition.MORE.ordinal()] = 4;
    }
}
